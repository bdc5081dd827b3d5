/*
 * Exercises the photo viewer against the sample board: swiping and favourite state, interstitial
 * counting, full screen, saving, cropping and setting a wallpaper, the GIF live wallpaper,
 * sharing, and the offline message. Because AdConfig is a process-wide object, tests that count
 * ads reset it through useAdmob first.
 */
package id.lorlarex.wallsasuke

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.SurfaceHolder
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import app.photo.list.PhotoViewFragment
import app.photo.local.FavoriteStore
import app.photo.view.PhotoPageListener
import app.wallpaper.core.data.prefs.PreferencesHelper
import app.wallpaper.main.config.AdConfig
import com.huda.wallpaper_sasuke_2021.R
import com.yalantis.ucrop.UCropActivity
import id.lorlarex.wallsasuke.presentation.main.PhotoViewActivity
import id.lorlarex.wallsasuke.service.MaterialLiveWallpaperService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.AppDriver
import java.io.File
import java.io.IOException
import java.lang.reflect.Proxy

/**
 * NATIVE mode renders real pixels, which the crop ratio check and the live wallpaper's getPixel
 * check both read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoViewTest : AppTest() {
    private fun PhotoViewActivity.shows(text: String) = AppDriver.waitUntil { text in texts(window.decorView) }

    /**
     * Polls until the activity starts another one and returns that intent; nextStartedActivity
     * removes the intent from the queue, so each start is returned only once.
     */
    private fun PhotoViewActivity.started(): Intent? {
        var intent: Intent? = null
        AppDriver.waitUntil { shadowOf(this).nextStartedActivity?.also { intent = it } != null }
        return intent
    }

    /** The progress dialog is gone and a toast tells the user. */
    private fun PhotoViewActivity.failsVisibly() =
        AppDriver.waitUntil { !progressLoadingDialog.isShowing && ShadowToast.getLatestToast() != null }

    /**
     * Chooses the ADMOB network through the ad_network alias, sets both intervals and zeroes both
     * counters, so counts in a test start from nothing left over by an earlier one.
     */
    private fun useAdmob(interval: Int) {
        AdConfig.ad_network = "ADMOB"
        AdConfig.interstitialInterval = interval
        AdConfig.interstitialIntervalSlide = interval
        AdConfig.counter = 0
        AdConfig.counterSlide = 0
    }

    @Test
    fun swipingMakesTheNewPageCurrentAndLoadsItsFavouriteState() {
        // photo02 is stored before the viewer opens, so swiping to it must load a true favourite
        // state.
        GlobalContext.get().get<FavoriteStore>().add(photo("photo02.png"))
        val viewer = openViewer(photo("photo01.png"))
        assertEquals(false, viewer.isFavorite)
        val pager = viewer.findViewById<ViewPager2>(R.id.viewPager)!!
        // Setting currentItem acts as the swipe; the index comes from the loaded album, not from a
        // fixed position.
        pager.currentItem = viewer.photos.indexOfFirst { it.photoId == "photo02" }
        assertTrue(AppDriver.waitUntil { viewer.currentPhoto?.photoId == "photo02" && viewer.isFavorite })
    }

    @Test
    fun theSlideAndTapIntervalsAskForOneInterstitialInFourAndResetTheCounter() {
        val viewer = openViewer(photo("photo01.png"))
        useAdmob(3)
        // With interval 3, four page selections lead to one interstitial and leave the slide
        // counter reset to 0.
        repeat(4) { PhotoPageListener(viewer).onPageSelected(0) }
        assertEquals(1, adCalls("showAdmobInterstitial"))
        assertEquals(0, AdConfig.slideCounter)
        // Three taps only count up to 3; the fourth tap shows the second interstitial and resets
        // the tap counter.
        repeat(3) { viewer.findViewById<Button>(R.id.btnFullscreen)!!.performClick() }
        assertEquals(3, AdConfig.ad_counter)
        viewer.findViewById<Button>(R.id.btnFullscreen)!!.performClick()
        assertEquals(2, adCalls("showAdmobInterstitial"))
        assertEquals(0, AdConfig.ad_counter)
    }

    @Test
    fun fullScreenOpensTheViewerFromTheButtonAndFromATapOnThePhoto() {
        val viewer = openViewer(photo("photo01.png"))
        // Interval 10 keeps interstitials out of the way, while each full-screen open still adds
        // one to counter, which ends at 2.
        useAdmob(10)
        viewer.findViewById<Button>(R.id.btnFullscreen)!!.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        val page = viewer.supportFragmentManager.fragments.filterIsInstance<PhotoViewFragment>().first()
        // A tap on the page's photo container must open the same full-screen dialog as the button
        // does.
        page.requireView().findViewById<android.view.View>(R.id.containerPhoto)!!.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(2, AdConfig.counter)
    }

    @Test
    fun saveCopiesThePhotoIntoThePicturesFolder() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val viewer = openViewer(photo("photo03.png"))
        viewer.findViewById<Button>(R.id.btnSavePhoto)!!.performClick()
        assertTrue(viewer.shows("Photo saved in Wallpapers Folder"))
        val saved = File(Environment.getExternalStorageDirectory(), "Pictures/Wallpapers").listFiles()!!.single()
        // The saved file having the sample file's length is the check that the photo was copied
        // unchanged.
        assertEquals(File(AppDriver.sampleDir, "images/photo03.png").length(), saved.length())
    }

    @Test
    fun aSaveThatCannotWriteItsFolderSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A plain file named Pictures takes the folder's place, so the Wallpapers folder inside it
        // cannot be created.
        File(Environment.getExternalStorageDirectory(), "Pictures").apply { parentFile!!.mkdirs() }.writeText("")
        val viewer = openViewer(photo("photo03.png"))
        viewer.findViewById<Button>(R.id.btnSavePhoto)!!.performClick()
        assertTrue(viewer.failsVisibly())
    }

    @Test
    fun setWallpaperCropsToTheScreenRatioAndSetsTheBitmap() {
        val viewer = openViewer(photo("photo04.png"))
        viewer.findViewById<Button>(R.id.btnSetWallpaper)!!.performClick()
        // Set wallpaper on a still image first asks for a crop.
        val cropRequest = viewer.started()!!
        assertEquals(UCropActivity::class.java.name, cropRequest.component!!.className)
        // Runs the crop screen for real and taps its Crop button, then hands its result back to
        // the viewer.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest).setup().get()
        val cropButton = ArrayList<android.view.View>()
        crop.window.decorView.findViewsWithText(cropButton, "Crop", android.view.View.FIND_VIEWS_WITH_TEXT)
        cropButton.single().performClick()
        val result = shadowOf(crop)
        shadowOf(viewer).receiveResult(cropRequest, result.resultCode, result.resultIntent)
        val cropped = BitmapFactory.decodeFile(File(viewer.filesDir, "photo_temp.jpg").path)
        val screen = viewer.resources.displayMetrics
        // The cropped image must match the screen's width-to-height ratio within 0.01.
        assertEquals(screen.widthPixels.toFloat() / screen.heightPixels, cropped.width.toFloat() / cropped.height, 0.01f)

        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnBoth)!!.performClick()
        assertTrue(viewer.shows("Wallpaper set"))
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    /** Decodes the image as the device does; Robolectric's own answer is a blank bitmap whatever the file holds. */
    @Implements(MediaStore.Images.Media::class)
    class DecodingMedia {
        companion object {
            /**
             * Replaces MediaStore.Images.Media.getBitmap: it decodes the stream and throws
             * IOException when decoding yields null.
             */
            @JvmStatic @Implementation
            fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap =
                resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) } ?: throw IOException("Cannot decode $uri")
        }
    }

    @Test @Config(shadows = [DecodingMedia::class])
    fun aCropThatCannotBeDecodedSaysSoInsteadOfSettingTheWallpaper() {
        val viewer = openViewer(photo("photo04.png"))
        viewer.findViewById<Button>(R.id.btnSetWallpaper)!!.performClick()
        val cropRequest = viewer.started()!!
        // Overwrites the cropped file with text, so decoding it fails.
        File(viewer.filesDir, "photo_temp.jpg").writeText("not an image")
        // Hands back a success result as if the crop had finished, reusing the request as the
        // result data.
        shadowOf(viewer).receiveResult(cropRequest, Activity.RESULT_OK, cropRequest)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnBoth)!!.performClick()
        assertTrue(viewer.failsVisibly())
        // The failure must not also report success.
        assertTrue("Wallpaper set" !in texts(viewer.window.decorView))
    }

    @Test
    fun aGifBecomesTheLiveWallpaperThatPlaysIt() {
        val viewer = openViewer(photo("animated.gif"))
        viewer.findViewById<Button>(R.id.btnSetWallpaper)!!.performClick()
        // A GIF skips cropping and opens the system live wallpaper picker aimed at
        // MaterialLiveWallpaperService.
        val picker = viewer.started()!!
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        assertEquals(ComponentName(viewer, MaterialLiveWallpaperService::class.java),
            picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // The viewer stores the GIF's file path under wallpaper_path, the key the service reads.
        val path = PreferencesHelper(viewer).sharedPreferences.getString("wallpaper_path", null)
        assertTrue(File(path!!).isFile)

        val frame = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888)
        // A proxy SurfaceHolder whose lockCanvas draws into the 60 by 100 bitmap; every other call
        // returns null.
        val surface = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, method, _ ->
            if (method.name == "lockCanvas") Canvas(frame) else null
        } as SurfaceHolder
        // One redraw draws a single frame, and because the new engine is not visible, no further
        // frame is scheduled.
        Robolectric.setupService(MaterialLiveWallpaperService::class.java).onCreateEngine().onSurfaceRedrawNeeded(surface)
        // The centre pixel must hold the expected colour, showing the frame covered the surface.
        assertEquals(Color.rgb(0xC0, 0x39, 0x2B), frame.getPixel(30, 50))
    }

    @Test
    fun shareSendsACopyThroughTheAppsFileProvider() {
        val viewer = openViewer(photo("photo05.png"))
        viewer.findViewById<Button>(R.id.btnShare)!!.performClick()
        val chooser = viewer.started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The stream Uri sits inside the send intent that the chooser wraps.
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.huda.wallpaper_sasuke_2021.fileprovider", stream.authority)
        // The shared copy is written to photo_temp.jpg in the app's files folder.
        assertTrue(File(viewer.filesDir, "photo_temp.jpg").isFile)
    }

    @Test
    fun withoutANetworkTheViewerSaysSo() {
        // A null active network makes the device look offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val viewer = openViewer(photo("photo01.png"))
        assertTrue(viewer.shows("No internet connection"))
    }
}
