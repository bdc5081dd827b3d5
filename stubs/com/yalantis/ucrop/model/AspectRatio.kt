// Replacement for uCrop's AspectRatio, which no registry here serves: a titled x:y crop ratio.
package com.yalantis.ucrop.model

class AspectRatio(val aspectRatioTitle: String?, val aspectRatioX: Float, val aspectRatioY: Float)
