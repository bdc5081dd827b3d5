// Replacement for uCrop, which no registry here serves: UCrop starts UCropActivity, which crops the
// source image to the chosen aspect ratio (centred), writes it to the destination as JPEG and returns
// it the way the library does (RESULT_OK with the output URI, or RESULT_ERROR with the error).
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.yalantis.ucrop.model.AspectRatio
import kotlin.math.roundToInt

/**
 * UCrop.start packs both URIs and the Options bundle into one intent; the Crop button in
 * UCropActivity reads them back, crops the image and answers through setResult.
 */
class UCrop private constructor(private val source: Uri, private val destination: Uri) {
    private var options = Options()

    fun withOptions(options: Options) = apply { this.options = options }

    fun start(activity: Activity) {
        val intent = Intent(activity, UCropActivity::class.java)
            .putExtra(EXTRA_INPUT_URI, source)
            .putExtra(EXTRA_OUTPUT_URI, destination)
            .putExtras(options.bundle)
        activity.startActivityForResult(intent, REQUEST_CROP)
    }

    class Options {
        internal val bundle = Bundle()

        fun setAspectRatioOptions(selectedByDefault: Int, vararg aspectRatio: AspectRatio) {
            // Unlike uCrop, which throws IllegalArgumentException for an index that is not below
            // the ratio count, nothing is checked here; UCropActivity clamps it.
            bundle.putInt(EXTRA_SELECTED_RATIO, selectedByDefault)
            bundle.putStringArray(EXTRA_RATIO_TITLES, aspectRatio.map { it.aspectRatioTitle }.toTypedArray())
            bundle.putFloatArray(EXTRA_RATIO_X, aspectRatio.map { it.aspectRatioX }.toFloatArray())
            bundle.putFloatArray(EXTRA_RATIO_Y, aspectRatio.map { it.aspectRatioY }.toFloatArray())
        }
    }

    companion object {
        const val REQUEST_CROP = 69
        const val RESULT_ERROR = 96
        internal const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        internal const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        internal const val EXTRA_ERROR = "com.yalantis.ucrop.Error"
        internal const val EXTRA_SELECTED_RATIO = "com.yalantis.ucrop.AspectRatioSelectedByDefault"
        internal const val EXTRA_RATIO_TITLES = "com.yalantis.ucrop.AspectRatioTitles"
        internal const val EXTRA_RATIO_X = "com.yalantis.ucrop.AspectRatioX"
        internal const val EXTRA_RATIO_Y = "com.yalantis.ucrop.AspectRatioY"

        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        fun getError(intent: Intent): Throwable? = intent.getSerializableExtra(EXTRA_ERROR) as Throwable?
    }
}

class UCropActivity : Activity() {
    private var selected = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titles = intent.getStringArrayExtra(UCrop.EXTRA_RATIO_TITLES) ?: arrayOf("ORIGINAL")
        selected = intent.getIntExtra(UCrop.EXTRA_SELECTED_RATIO, 0).coerceIn(titles.indices)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val preview = ImageView(this)
        preview.setImageURI(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI))
        layout.addView(preview, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        titles.forEachIndexed { index, title ->
            val button = Button(this)
            button.text = title
            button.setOnClickListener { selected = index; highlight(layout, titles.size) }
            layout.addView(button)
        }
        highlight(layout, titles.size)
        val crop = Button(this)
        crop.text = "Crop"
        crop.setOnClickListener { crop() }
        layout.addView(crop)
        setContentView(layout)
    }

    /** The selected ratio's button is amber, the others grey. */
    private fun highlight(layout: LinearLayout, count: Int) {
        for (index in 0 until count) {
            layout.getChildAt(index + 1).setBackgroundColor(if (index == selected) Color.rgb(245, 180, 0) else Color.LTGRAY)
        }
    }

    /** Crops the largest centred part of the source that has the selected x:y ratio. */
    private fun crop() {
        try {
            val input: Uri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)!!
            val output: Uri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)!!
            val ratioX = intent.getFloatArrayExtra(UCrop.EXTRA_RATIO_X)
            val ratioY = intent.getFloatArrayExtra(UCrop.EXTRA_RATIO_Y)
            val source = contentResolver.openInputStream(input)!!.use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("Cannot decode $input")
            val ratio = if (ratioX == null || ratioY == null) source.width.toFloat() / source.height
            else ratioX[selected] / ratioY[selected]
            var width = source.width
            var height = (width / ratio).roundToInt().coerceAtLeast(1)
            if (height > source.height) {
                height = source.height
                width = (height * ratio).roundToInt().coerceAtLeast(1)
            }
            val cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
            contentResolver.openOutputStream(output)!!.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // Unlike uCrop, no crop ratio, size or offset extras are added.
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }
}
