/*
 * Tests the app's start, from the splash screen to Home, and how the ads config is applied. Some
 * tests launch SplashActivity through AppDriver and then read the global UserSession and AdConfig
 * objects. Others build AdsViewModel directly around a fake AdsService that answers with a fixed
 * Observable, call fetchAdsJson, and wait for its result LiveData. AppDriver.waitUntil runs the
 * main looper while they wait. AdConfig and UserSession are process-wide objects, so a test sets
 * any field whose starting value its assertions depend on.
 */
package id.lorlarex.wallsasuke

import app.data.state.Resource
import app.photo.remote.AdsService
import app.ui.ads.AdsViewModel
import app.wallpaper.main.config.AdConfig
import app.wallpaper.main.config.UserSession
import app.wallpaper.main.util.scheduler.AppSchedulerProvider
import id.lorlarex.wallsasuke.data.remote.response.AdsJsonResponse
import id.lorlarex.wallsasuke.presentation.main.SplashActivity
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AppDriver
import java.io.IOException

class StartTest : AppTest() {
    @Test
    fun splashLoadsTheConfigThenOpensHomeAndAsksForTheChosenNetworksAds() {
        AdConfig.doInterstitialSplash = false
        assertNotNull(AppDriver.launchToHome())
        // The expected username, album and primary network are the ones from the config that the
        // splash loaded.
        assertEquals("sample", UserSession.username)
        assertEquals("wallpapers", UserSession.album)
        assertEquals("ADMOB", AdConfig.primaryNetwork)
        // With ADMOB as the primary network, each of the two AdMob calls is expected exactly once.
        assertEquals(1, adCalls("showAdMob"))
        assertEquals(1, adCalls("loadAdmobBanner"))
    }

    @Test
    fun splashOpensHomeWhenTheConfigCannotBeLoaded() {
        // Only the ads config URL changes. The API base URL still points at the server, so only
        // the config load is meant to fail.
        AppDriver.pointAppAt(app, server, "missing.json")
        assertNotNull(AppDriver.launchToHome())
    }

    @Test
    fun aSplashResumedAgainLoadsTheConfigAndOpensHomeOnce() {
        // setup() takes the activity through create, start and resume.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val loads = mutableListOf<Resource<*>>()
        // Only Success values are kept, so the list counts completed config loads.
        splash.get().getViewModel<AdsViewModel>().result.observeForever { if (it is Resource.Success) loads += it }
        assertTrue(AppDriver.waitUntil { loads.size == 1 })
        // Pausing and resuming gives the splash a second resume. The assertions below expect no
        // second load and no second navigation from it.
        splash.pause().resume()
        // The condition is never true, so this runs the looper for the full 12 real seconds, in
        // 100 ms steps of its clock. This leaves time for any late load or activity start to
        // appear.
        AppDriver.waitUntil(12) { false }
        assertEquals(1, loads.size)
        // Each nextStartedActivity call removes one started intent, so the sequence empties the
        // queue until null. Exactly one intent may have been started.
        assertEquals(1, generateSequence { shadowOf(splash.get()).nextStartedActivity }.count())
    }

    /**
     * The fake service ignores appId and hands back the given Observable, so the test controls
     * both success and failure.
     */
    private fun fetch(answer: Observable<AdsJsonResponse>) = AdsViewModel(object : AdsService {
        override fun getAdsJson(appId: String) = answer
    }, AppSchedulerProvider()).apply { fetchAdsJson("ads.json") }

    @Test
    fun theConfigIsCopiedUnderEveryNameItsReadersUse() {
        UserSession.initJumlahPhoto = 7
        // Every field gets a distinct value, so each AdConfig reader can be traced back to its
        // source field.
        val config = AdsJsonResponse(
            username = "user", album = "board", appId = "app", selectAds = "APPLOVIN-M", selectBackupAds = "ADMOB",
            interstitialInterval = 3, interstitialIntervalSlide = 5, doInterstitialSplash = true, initJumlahPhoto = 0,
            mainAdsInter = "main", backupAdsInter = "backup",
            admobHpk1 = "h1", admobHpk2 = "h2", admobHpk3 = "h3", admobHpk4 = "h4", admobHpk5 = "h5",
        )
        val first = fetch(Observable.just(config))
        assertTrue(AppDriver.waitUntil { first.result.value is Resource.Success })
        assertEquals("board", UserSession.album)
        assertEquals(7, UserSession.initJumlahPhoto)
        // selectAds is copied into four AdConfig fields.
        assertEquals(listOf("APPLOVIN-M", "APPLOVIN-M", "APPLOVIN-M", "APPLOVIN-M"),
            listOf(AdConfig.adProvider, AdConfig.primaryNetwork, AdConfig.adNetwork, AdConfig.ad_network))
        assertEquals(listOf("ADMOB", "app"), listOf(AdConfig.backupNetwork, AdConfig.app_id))
        // interstitialInterval 3 feeds both interval fields, and interstitialIntervalSlide 5 feeds
        // slideInterval.
        assertEquals(listOf(3, 3, 5), listOf(AdConfig.interval, AdConfig.interstitial_interval, AdConfig.slideInterval))
        assertTrue(AdConfig.showAdAfterSplash)
        // mainAdsInter, backupAdsInter and the five admobHpk values land, in order, in the seven
        // unit fields.
        assertEquals(listOf("main", "backup", "h1", "h2", "h3", "h4", "h5"),
            listOf(AdConfig.mainAdUnit, AdConfig.backupAdUnit, AdConfig.extraFirst, AdConfig.extraSecond,
                AdConfig.extraThird, AdConfig.extraFourth, AdConfig.extraFifth))

        val second = fetch(Observable.just(config.copy(initJumlahPhoto = 30)))
        assertTrue(AppDriver.waitUntil { second.result.value is Resource.Success })
        assertEquals(30, UserSession.initJumlahPhoto)
    }

    @Test
    fun aFailedConfigPostsTheErrorAndKeepsTheConfig() {
        // The Observable fails at once with an IOException. After the Error result, adProvider is
        // expected to still match this selectAds value.
        AdConfig.selectAds = "ADMOB"
        val model = fetch(Observable.error(IOException("offline")))
        assertTrue(AppDriver.waitUntil { model.result.value is Resource.Error })
        assertEquals("ADMOB", AdConfig.adProvider)
    }
}
