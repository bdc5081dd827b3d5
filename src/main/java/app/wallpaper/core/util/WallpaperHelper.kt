package app.wallpaper.core.util

import android.content.Context
import android.graphics.Bitmap
import kotlin.math.roundToInt

enum class WallpaperTarget { HOME, LOCK, BOTH }

object WallpaperHelper {
    /** Scales the bitmap to the screen's height, keeping its aspect ratio. */
    fun scaleBitmap(context: Context, bitmap: Bitmap): Bitmap {
        val height = context.resources.displayMetrics.heightPixels
        val width = (bitmap.width.toFloat() * height / bitmap.height).roundToInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
