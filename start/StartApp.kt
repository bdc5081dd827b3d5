/*
 * Runs the whole app once, as its start instructions describe. It starts the stub server, points
 * the app's settings at it and launches from SplashActivity to HomeActivity. It then waits for the
 * photo grid to fill, renders the window into a PNG and stops the server. With the
 * w360dp-h640dp-xhdpi qualifiers, density is 2, so the screen and the image are 720 by 1280
 * pixels.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huda.wallpaper_sasuke_2021.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: the stub server with the sample images and ads config, then the app from its
 * launcher activity under Robolectric. Prints the screen it reached and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = AppDriver.startServer()
        println("Stub server: ${server.baseUrl}")
        AppDriver.pointAppAt(RuntimeEnvironment.getApplication(), server)
        // error() throws IllegalStateException, which fails the test when the splash never opens
        // Home.
        val home = AppDriver.launchToHome() ?: error("The app did not reach HomeActivity")
        val grid = home.findViewById<RecyclerView>(R.id.rvPhoto)!!
        // The result is not checked, so the next line reports the item count even when the grid
        // stayed empty.
        AppDriver.waitUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        println("Reached ${home.javaClass.simpleName}: ${grid.adapter?.itemCount} photos in the grid")
        AppDriver.waitUntil(3) { false } // lets the thumbnails load
        val root: View = home.window.decorView
        val (width, height) = home.resources.displayMetrics.let { it.widthPixels to it.heightPixels }
        // EXACTLY specs force the root to the full screen size before layout, so drawing covers
        // the whole 720 by 1280 bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        // ARGB_8888 takes 4 bytes per pixel, so 720 × 1280 × 4 = 3,686,400 bytes.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless and ignores the quality value of 100. The target directory must already
        // exist, or opening the stream throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screen.png")
        server.stop()
    }
}
