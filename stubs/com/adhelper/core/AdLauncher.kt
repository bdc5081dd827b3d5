// Stand-in for the ad launcher library (package com.adhelper.core): ad services are not rebuilt.
// Each call is only logged (tag "AdLauncher"); no ad is loaded or shown and nothing is paid.
package com.adhelper.core

import android.content.Context
import android.util.Log
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.OnInitializationCompleteListener

object AdLauncher {
    private fun log(call: String, vararg args: Any?) = Log.d("AdLauncher", "$call ${args.joinToString()}")

    fun prepareAdMob(
        context: Context, backupAds: String, mainAdsInter: String, backupAdsInter: String,
        appLovinIdMain: String, appLovinIdBackup1: String, appLovinTopOnIdMain: String,
        appLovinTopOnIdBackup1: String, appLovinTopOnIdBackup2: String,
    ) = log("prepareAdMob", backupAds, mainAdsInter, backupAdsInter)

    fun prepareAppLovinD(
        context: Context, backupAds: String, mainAdsInter: String, backupAdsInter: String,
        appLovinIdMain: String, appLovinIdBackup1: String, appLovinTopOnIdMain: String,
        appLovinTopOnIdBackup1: String, appLovinTopOnIdBackup2: String,
    ) = log("prepareAppLovinD", backupAds, mainAdsInter, backupAdsInter)

    fun prepareAppLovinM(context: Context, backupAds: String, mainAdsInter: String, backupAdsInter: String) =
        log("prepareAppLovinM", backupAds, mainAdsInter, backupAdsInter)

    fun showAdMob(
        context: Context, backupAds: String, mainAdsInter: String, backupAdsInter: String, emulator: Int,
        appLovinIdMain: String, appLovinIdBackup1: String, appLovinTopOnIdMain: String,
        appLovinTopOnIdBackup1: String, appLovinTopOnIdBackup2: String,
    ) = log("showAdMob", backupAds, mainAdsInter, backupAdsInter)

    fun showAppLovinD(
        context: Context, backupAds: String, mainAdsInter: String, backupAdsInter: String, emulator: Int,
        appLovinIdMain: String, appLovinIdBackup1: String, appLovinTopOnIdMain: String,
        appLovinTopOnIdBackup1: String, appLovinTopOnIdBackup2: String,
    ) = log("showAppLovinD", backupAds, mainAdsInter, backupAdsInter)

    fun showAppLovinM(context: Context, backupAds: String, mainAdsInter: String, backupAdsInter: String, emulator: Int) =
        log("showAppLovinM", backupAds, mainAdsInter, backupAdsInter)
}

class AdMobInitConfigListener(context: Context) : OnInitializationCompleteListener {
    override fun onInitializationComplete() {
        Log.d("AdLauncher", "AdMob initialised with config")
    }
}

class AdMobInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete() {
        Log.d("AdLauncher", "AdMob initialised")
    }
}

class GoogleAdsInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete() {
        Log.d("AdLauncher", "Google Ads initialised")
    }
}

class FacebookInitListener : AudienceNetworkAds.InitListener {
    override fun onInitialized() {
        Log.d("AdLauncher", "Audience Network initialised")
    }
}
