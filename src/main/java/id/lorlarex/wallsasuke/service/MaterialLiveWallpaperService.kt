/*
 * Plays a stored GIF as a live wallpaper. Each engine opens the GIF lazily on its first draw, from
 * the path saved in preferences. It then draws one frame per call and, while visible, reposts
 * itself on the main looper after that frame's delay, so visibility changes start and stop the
 * loop.
 */
package id.lorlarex.wallsasuke.service

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import app.wallpaper.core.data.prefs.PreferencesHelper
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import org.koin.android.ext.android.inject
import java.io.File
import kotlin.math.max

/** The live wallpaper that plays the GIF stored at the preference wallpaper_path. */
class MaterialLiveWallpaperService : WallpaperService() {
    private val preferences: PreferencesHelper by inject()

    override fun onCreateEngine(): Engine = GifEngine()

    inner class GifEngine : Engine() {
        private val handler = Handler(Looper.getMainLooper())
        private val nextFrame = Runnable { drawFrame(surfaceHolder) }
        private var gif: GifDecoder? = null
        private var visible = false

        override fun onVisibilityChanged(visible: Boolean) {
            this.visible = visible
            if (visible) drawFrame(surfaceHolder) else handler.removeCallbacks(nextFrame)
        }

        override fun onSurfaceRedrawNeeded(holder: SurfaceHolder) = drawFrame(holder)

        override fun onDestroy() {
            handler.removeCallbacks(nextFrame)
            super.onDestroy()
        }

        /** Draws the GIF's next frame, centred to fill the surface, and while visible plans the one after. */
        private fun drawFrame(holder: SurfaceHolder) {
            // Dropping any pending frame first keeps a redraw or a visibility change from leaving
            // two loops running.
            handler.removeCallbacks(nextFrame)
            // With no saved path, or no file at that path, nothing is drawn and no frame is
            // scheduled; the next call tries to open the GIF again.
            val decoder = gif ?: openGif() ?: return
            decoder.advance()
            val frame = decoder.nextFrame ?: return
            holder.lockCanvas()?.let { canvas ->
                try {
                    // The larger ratio makes the frame cover the whole surface: a 30 by 30 frame
                    // on a 60 by 100 canvas gets scale 3.33 and is drawn 100 by 100, shifted left
                    // by 20, so both sides are cropped evenly.
                    val scale = max(canvas.width.toFloat() / frame.width, canvas.height.toFloat() / frame.height)
                    canvas.drawColor(Color.BLACK)
                    canvas.translate((canvas.width - frame.width * scale) / 2, (canvas.height - frame.height * scale) / 2)
                    canvas.scale(scale, scale)
                    canvas.drawBitmap(frame, 0f, 0f, null)
                } finally {
                    // Unlocking in finally releases the canvas back to the surface even if drawing
                    // throws.
                    holder.unlockCanvasAndPost(canvas)
                }
            }
            if (visible) handler.postDelayed(nextFrame, decoder.nextDelay.toLong())
        }

        private fun openGif(): GifDecoder? {
            val file = File(preferences.sharedPreferences.getString("wallpaper_path", null) ?: return null)
            if (!file.isFile) return null
            return StandardGifDecoder(GifBitmapProvider(BitmapPoolAdapter())).also {
                it.read(file.readBytes())
                gif = it
            }
        }
    }
}
