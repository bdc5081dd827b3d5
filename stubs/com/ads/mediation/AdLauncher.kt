// Stand-in for the ad launcher library (package com.ads.mediation): ad services are not rebuilt.
// Each call is only logged (tag "AdLauncher"); no ad is loaded or shown and nothing is paid.
package com.ads.mediation

import android.app.Activity
import android.util.Log

object AdLauncher {
    private fun log(call: String, vararg args: Any?) = Log.d("AdLauncher", "$call ${args.joinToString()}")

    fun initAdmob(
        activity: Activity, appId: String, interstitialId: String, bannerId: String, applovinBanner: String,
        applovinZone: String, applovinInterstitial: String, applovinMedia: String, applovinReward: String,
    ) = log("initAdmob", appId)

    fun initApplovinDiscovery(
        activity: Activity, appId: String, interstitialId: String, bannerId: String, applovinBanner: String,
        applovinZone: String, applovinInterstitial: String, applovinMedia: String, applovinReward: String,
    ) = log("initApplovinDiscovery", appId)

    fun initApplovinMax(activity: Activity, appId: String, interstitialId: String, bannerId: String) =
        log("initApplovinMax", appId)

    fun showAdmobInterstitial(
        activity: Activity, appId: String, interstitialId: String, bannerId: String, interval: Int,
        applovinBanner: String, applovinZone: String, applovinInterstitial: String, applovinMedia: String,
        applovinReward: String,
    ) = log("showAdmobInterstitial", interstitialId, interval)

    fun showApplovinDiscoveryInterstitial(
        activity: Activity, appId: String, interstitialId: String, bannerId: String, interval: Int,
        applovinBanner: String, applovinZone: String, applovinInterstitial: String, applovinMedia: String,
        applovinReward: String,
    ) = log("showApplovinDiscoveryInterstitial", interstitialId, interval)

    fun showApplovinMaxInterstitial(activity: Activity, appId: String, interstitialId: String, bannerId: String, interval: Int) =
        log("showApplovinMaxInterstitial", interstitialId, interval)
}
