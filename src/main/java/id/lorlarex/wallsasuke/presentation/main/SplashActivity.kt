/*
 * Shows the splash layout while it sets up ad SDKs, checks for an app update and loads the ads
 * config, then moves on to HomeActivity. onCreate initializes the SDKs for AdConfig.primaryNetwork
 * and its backupNetwork, prepares ads through AdLauncher and starts observing adsManager.result.
 * The first onResume runs the Play update check, and its outcomes lead to fetchAdsConfig. That
 * method either schedules the redirect itself when the config URL is blank, or leaves it to
 * onSplashAdState, which redirects 5 seconds after a Success or Error state. Every redirect opens
 * Home, finishes the splash and may show an ad through initAdNetworks.
 */
package id.lorlarex.wallsasuke.presentation.main

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.adhelper.core.AdLauncher
import com.adhelper.core.AdMobInitConfigListener
import com.adhelper.core.AdMobInitListener
import com.adhelper.core.FacebookInitListener
import com.adhelper.core.GoogleAdsInitListener

import com.applovin.sdk.AppLovinSdk
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.huda.wallpaper_sasuke_2021.R
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.unity3d.ads.UnityAds

import app.wallpaper.main.config.AdConfig
import app.wallpaper.core.data.prefs.PreferencesHelper

import app.data.state.Resource
import app.ui.ads.AdsViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : AppCompatActivity() {

    /**
     * Supplied by Koin and tied to this activity's lifecycle; its result LiveData is what the
     * splash waits on before leaving.
     */
    private val adsManager: AdsViewModel by viewModel()
    /**
     * Injected lazily, so it is first resolved inside fetchAdsConfig, where it provides the config
     * URL.
     */
    private val preferences: PreferencesHelper by inject()
    /**
     * Passed to startUpdateFlowForResult and compared in onActivityResult; a result with any other
     * request code is not treated as the update flow returning.
     */
    private val updateRequestCode = 123

    /**
     * Each delayed redirect waits this long, 5000 ms or 5 seconds, after its trigger.
     */
    private val redirectDelayMillis = 5000L

    /** Set by the first resume, so later resumes do not check for an update or redirect again. */
    private var updateChecked = false

    /**
     * Starts the immediate update flow only when Play reports UPDATE_AVAILABLE; any other
     * availability, including an update already in progress, goes straight to loading the ads
     * config.
     */
    private fun onAppUpdateInfo(
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo,
    ) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // With IMMEDIATE the result comes back through onActivityResult with
            // updateRequestCode, which then continues to fetchAdsConfig.
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                this,
                updateRequestCode,
            )
        } else {
            fetchAdsConfig()
        }
    }

    /**
     * A failed update lookup does not stop the splash; the error is dropped and startup continues
     * as if no update were available.
     */
    private fun onAppUpdateFailed(error: Exception) {
        fetchAdsConfig()
    }

    /**
     * Redirect used for the blank config URL path. The splash is finished before the optional ad,
     * so pressing back from Home does not return here.
     */
    private fun openHomeAfterAdsConfig() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
        if (AdConfig.showAdAfterSplash) initAdNetworks()
    }

    /**
     * Only Success and Error trigger a redirect; any other state, such as loading, leaves the
     * splash waiting for the next emission.
     */
    private fun onSplashAdState(state: Resource<*>) {
        when (state) {
            is Resource.Success -> {
                // The observer runs on the main thread, so the handler posts to the main looper;
                // if there were no looper, no redirect would be scheduled.
                Looper.myLooper()?.let { looper ->
                    Handler(looper).postDelayed({
                        // The isFinishing check stops a late callback from opening Home a second
                        // time once an earlier redirect has already called finish(), or after the
                        // user has left.
                        if (!isFinishing) openHomeAfterAdLoaded()
                    }, redirectDelayMillis)
                }
            }
            is Resource.Error -> {
                Looper.myLooper()?.let { looper ->
                    Handler(looper).postDelayed({
                        if (!isFinishing) openHomeAfterAdFailed()
                    }, redirectDelayMillis)
                }
            }
            else -> {
                // nothing happens
            }
        }
    }

    /**
     * Same steps as the other two redirect methods: launch Home, finish the splash, then call
     * initAdNetworks only if AdConfig.showAdAfterSplash is true.
     */
    private fun openHomeAfterAdLoaded() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
        if (AdConfig.showAdAfterSplash) initAdNetworks()
    }

    private fun openHomeAfterAdFailed() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
        if (AdConfig.showAdAfterSplash) initAdNetworks()
    }

    /**
     * fetch configuration online
     */
    private fun fetchAdsConfig() {
        // The stored value chooses the path below: a blank result, meaning empty or whitespace
        // only, uses cached ads, while anything else is fetched.
        val adsConfigUrl = preferences.adsConfigUrl("https://drive.google.com/uc?export=view&id=FILE_ID")
        if (adsConfigUrl.isBlank()) {
            // In this branch nothing arrives through the observer path here, so the redirect is
            // scheduled directly below.
            adsManager.refreshCachedAds()
            Looper.myLooper()?.let { looper ->
                Handler(looper).postDelayed({ if (!isFinishing) openHomeAfterAdsConfig() }, redirectDelayMillis)
            }
        } else {
            // No redirect is scheduled in this branch; leaving the splash then depends on
            // onSplashAdState receiving a Success or Error through the observer set up in
            // onCreate.
            adsManager.fetchAdsJson(adsConfigUrl)
        }
    }

    /**
     * Picks the AdLauncher show call matching the primary network, passing the backup network and
     * unit so AdLauncher can fall back. A primary value other than these three shows nothing.
     */
    private fun initAdNetworks() {
        when (AdConfig.primaryNetwork) {
            "APPLOVIN-M" -> AdLauncher.showAppLovinM(
                this,
                AdConfig.backupNetwork,
                AdConfig.mainAdUnit,
                AdConfig.backupAdUnit,
                0,
            )
            "APPLOVIN-D" -> AdLauncher.showAppLovinD(
                this,
                AdConfig.backupNetwork,
                AdConfig.mainAdUnit,
                AdConfig.backupAdUnit,
                0,
                AdConfig.extraFirst,
                AdConfig.extraSecond,
                AdConfig.extraThird,
                AdConfig.extraFourth,
                AdConfig.extraFifth,
            )
            "ADMOB" -> AdLauncher.showAdMob(
                this,
                AdConfig.backupNetwork,
                AdConfig.mainAdUnit,
                AdConfig.backupAdUnit,
                0,
                AdConfig.extraFirst,
                AdConfig.extraSecond,
                AdConfig.extraThird,
                AdConfig.extraFourth,
                AdConfig.extraFifth,
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the update flow's request code is handled; a result of OK continues silently, and
        // anything else, such as the user declining, shows a short toast first.
        if (requestCode == updateRequestCode) {
            if (resultCode != Activity.RESULT_OK) {
                val toast = Toast.makeText(this, "Failed to update application", Toast.LENGTH_SHORT)
                toast.show()
            }
            // after request, back to initialize ads config
            fetchAdsConfig()
        }
    }

    /**
     * The SDK setup and the ad preparation both branch on the same three primary network values,
     * so an unknown primary network skips both and only the config observer is registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // splash screen
        setContentView(R.layout.activity_splash)
        // initialize ads network
        when (AdConfig.primaryNetwork) {
            "APPLOVIN-M" -> {
                // Each primary branch initializes its own SDK and then only the backup SDK named
                // in its inner when; a backup equal to the primary or not listed adds nothing.
                val backup = AdConfig.backupNetwork
                AdSettings.setDataProcessingOptions(arrayOf())
                AppLovinSdk.getInstance(this).mediationProvider = "max"
                val sdk = AppLovinSdk.getInstance(this)
                sdk.settings.setMuted(!sdk.settings.isMuted)
                when (backup) {
                    "APPLOVIN-D" -> AppLovinSdk.initializeSdk(this)
                    "MOPUB" -> {
                    }
                    "IRON" -> {
                        IronSource.init(this, "")
                        IntegrationHelper.validateIntegration(this)
                    }
                    "STARTAPP" -> {
                        StartAppSDK.init(this, "", true)
                        StartAppAd.disableSplash()
                        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true)
                    }
                    "ADMOB", "GOOGLE-ADS" -> MobileAds.initialize(this, GoogleAdsInitListener())
                    "FACEBOOK" -> if (!AudienceNetworkAds.isInitialized(this)) {
                        AudienceNetworkAds.buildInitSettings(this).withInitListener(FacebookInitListener()).initialize()
                    }
                    "UNITY" -> UnityAds.initialize(this, "", false)
                }
            }
            "APPLOVIN-D" -> {
                val backup = AdConfig.backupNetwork
                // Under this primary, backup ADMOB and GOOGLE-ADS use AdMobInitListener, whereas
                // the APPLOVIN-M primary uses GoogleAdsInitListener for the same backups.
                AppLovinSdk.initializeSdk(this)
                when (backup) {
                    "APPLOVIN-M" -> {
                        AdSettings.setDataProcessingOptions(arrayOf())
                        AppLovinSdk.getInstance(this).mediationProvider = "max"
                        val sdk = AppLovinSdk.getInstance(this)
                        sdk.settings.setMuted(!sdk.settings.isMuted)
                    }
                    "MOPUB" -> {
                    }
                    "IRON" -> {
                        IronSource.init(this, "")
                        IntegrationHelper.validateIntegration(this)
                    }
                    "STARTAPP" -> {
                        StartAppSDK.init(this, "", true)
                        StartAppAd.disableSplash()
                        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true)
                    }
                    "ADMOB", "GOOGLE-ADS" -> MobileAds.initialize(this, AdMobInitListener())
                    "FACEBOOK" -> if (!AudienceNetworkAds.isInitialized(this)) {
                        AudienceNetworkAds.buildInitSettings(this).withInitListener(FacebookInitListener()).initialize()
                    }
                    "UNITY" -> UnityAds.initialize(this, "", false)
                }
            }
            "ADMOB" -> {
                val backup = AdConfig.backupNetwork
                // Under the ADMOB primary only ADMOB is handled, not GOOGLE-ADS, and the listener
                // takes this activity.
                MobileAds.initialize(this, AdMobInitConfigListener(this))
                when (backup) {
                    "APPLOVIN-M" -> {
                        AdSettings.setDataProcessingOptions(arrayOf())
                        AppLovinSdk.getInstance(this).mediationProvider = "max"
                        val sdk = AppLovinSdk.getInstance(this)
                        sdk.settings.setMuted(!sdk.settings.isMuted)
                    }
                    "MOPUB" -> {
                    }
                    "IRON" -> {
                        IronSource.init(this, "")
                        IntegrationHelper.validateIntegration(this)
                    }
                    "STARTAPP" -> {
                        StartAppSDK.init(this, "", true)
                        StartAppAd.disableSplash()
                        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true)
                    }
                    "APPLOVIN-D" -> AppLovinSdk.initializeSdk(this)
                    "FACEBOOK" -> if (!AudienceNetworkAds.isInitialized(this)) {
                        AudienceNetworkAds.buildInitSettings(this).withInitListener(FacebookInitListener()).initialize()
                    }
                    "UNITY" -> UnityAds.initialize(this, "", false)
                }
            }
        }
        // Ads are prepared after the SDK setup above, with the same AdConfig values that
        // initAdNetworks later uses to show them.
        when (AdConfig.primaryNetwork) {
            "APPLOVIN-M" -> AdLauncher.prepareAppLovinM(
                this,
                AdConfig.backupNetwork,
                AdConfig.mainAdUnit,
                AdConfig.backupAdUnit,
            )
            "APPLOVIN-D" -> AdLauncher.prepareAppLovinD(
                this,
                AdConfig.backupNetwork,
                AdConfig.mainAdUnit,
                AdConfig.backupAdUnit,
                AdConfig.extraFirst,
                AdConfig.extraSecond,
                AdConfig.extraThird,
                AdConfig.extraFourth,
                AdConfig.extraFifth,
            )
            "ADMOB" -> AdLauncher.prepareAdMob(
                this,
                AdConfig.backupNetwork,
                AdConfig.mainAdUnit,
                AdConfig.backupAdUnit,
                AdConfig.extraFirst,
                AdConfig.extraSecond,
                AdConfig.extraThird,
                AdConfig.extraFourth,
                AdConfig.extraFifth,
            )
        }
        // leave the splash once the ads config state arrives
        adsManager.result.observe(this, ::onSplashAdState)
    }

    /**
     * The update check runs only once. Each outcome ends in fetchAdsConfig(): directly when
     * there is no update, when the lookup fails, or below Lollipop, and through onActivityResult
     * once the immediate flow returns.
     */
    override fun onResume() {
        // updateChecked lives on this instance, so a recreated activity, for example after
        // rotation, starts at false and checks again.
        super.onResume()
        if (updateChecked) return
        updateChecked = true
        // check for application update
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The update check needs Lollipop or later; older devices skip it and go straight to
            // the ads config.
            val appUpdateManager = AppUpdateManagerFactory.create(this)
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            // Exactly one of these listeners runs for the task, so fetchAdsConfig is reached once
            // per check.
            appUpdateInfoTask.addOnSuccessListener { onAppUpdateInfo(appUpdateManager, it) }
            appUpdateInfoTask.addOnFailureListener { onAppUpdateFailed(it) }
        } else {
            fetchAdsConfig()
        }
    }

}
