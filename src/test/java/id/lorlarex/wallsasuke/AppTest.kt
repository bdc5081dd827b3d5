package id.lorlarex.wallsasuke

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.photo.model.Photo
import app.wallpaper.main.config.UserSession
import com.bumptech.glide.Glide
import id.lorlarex.wallsasuke.presentation.main.PhotoViewActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import start.AppDriver
import stubserver.BoardServer
import timber.log.Timber

/** The app on the stub board server with the sample images and ads config. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: BoardServer
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = AppDriver.startServer()
        AppDriver.pointAppAt(app, server)
    }

    @After
    fun stopApp() {
        server.stop()
        stopKoin()
        Glide.tearDown()
        Timber.uprootAll()
    }

    /** Every text shown in the view tree. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** How often the ad stand-ins were asked for this call. */
    fun adCalls(call: String) = ShadowLog.getLogsForTag("AdLauncher").count { it.msg.startsWith("$call ") }

    /** A sample photo as the board service lists it. */
    fun photo(file: String) = server.baseUrl.let { Photo(file.substringBefore('.'), "wallpapers", "", "${it}images/$file", "${it}images/$file") }

    /** Opens the viewer the way the grid does, and waits for the album's photos. */
    fun openViewer(photo: Photo): PhotoViewActivity {
        UserSession.setUsername("sample")
        val intent = Intent(app, PhotoViewActivity::class.java).putExtra("photo", photo).putExtra("album", photo.album)
        val viewer = Robolectric.buildActivity(PhotoViewActivity::class.java, intent).setup().get()
        AppDriver.waitUntil { viewer.photos.isNotEmpty() }
        return viewer
    }
}
