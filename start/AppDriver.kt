package start

import android.app.Activity
import android.content.Context
import android.os.Looper
import app.wallpaper.core.data.prefs.PreferencesHelper
import id.lorlarex.wallsasuke.presentation.main.HomeActivity
import id.lorlarex.wallsasuke.presentation.main.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.BoardServer
import java.io.File
import java.time.Duration

/**
 * Drives the app under Robolectric as a person would, against the stub board server on this machine:
 * the main looper's clock moves on while real threads (network, disk) do their work.
 */
object AppDriver {
    val sampleDir = File("stubs/sample")

    /** Starts the stub server on a loopback port, serving the sample images and ads config. */
    fun startServer() = BoardServer(File(sampleDir, "images").absoluteFile, File(sampleDir, "ads.json").absoluteFile).start()

    /** Points the app's two address settings at the server. */
    fun pointAppAt(context: Context, server: BoardServer, adsConfigPath: String = "ads.json") {
        context.getSharedPreferences(PreferencesHelper.NAME, Context.MODE_PRIVATE).edit()
            .putString(PreferencesHelper.KEY_API_BASE_URL, server.baseUrl)
            .putString(PreferencesHelper.KEY_ADS_CONFIG_URL, server.baseUrl + adsConfigPath)
            .commit()
    }

    /** Lets the main looper run, 100 ms of its clock at a time, until the condition holds. */
    fun waitUntil(seconds: Long = 15, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** Follows the activity that [from] started, or null when it started none. */
    inline fun <reified T : Activity> follow(from: Activity): T? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        return if (intent.component?.className == T::class.java.name) Robolectric.buildActivity(T::class.java, intent).setup().get() else null
    }

    /** Launches the launcher activity and waits until it has opened Home. */
    fun launchToHome(): HomeActivity? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var home: HomeActivity? = null
        waitUntil { splash.isFinishing.also { if (it) home = follow<HomeActivity>(splash) } }
        return home
    }
}
