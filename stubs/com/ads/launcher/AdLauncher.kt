// Stand-in for the ad launcher library (package com.ads.launcher): ad services are not rebuilt.
// Each call is only logged (tag "AdLauncher"); no ad is loaded or shown and nothing is paid.
package com.ads.launcher

import android.app.Activity
import android.util.Log

object AdLauncher {
    private fun log(call: String, vararg args: Any?) = Log.d("AdLauncher", "$call ${args.joinToString()}")

    fun initAdmob(
        activity: Activity, bannerId: String, interstitialId: String, nativeId: String, appOpenId: String,
        mrecId: String, sdkKey: String, appId: String, privacyUrl: String,
    ) = log("initAdmob", appId, bannerId)

    fun initAppLovinMax(activity: Activity, bannerId: String, interstitialId: String, nativeId: String) =
        log("initAppLovinMax", bannerId)

    fun initAppLovinDetailed(
        activity: Activity, bannerId: String, interstitialId: String, nativeId: String, appOpenId: String,
        mrecId: String, sdkKey: String, appId: String, privacyUrl: String,
    ) = log("initAppLovinDetailed", appId, bannerId)

    fun showAdmob(
        activity: Activity, bannerId: String, interstitialId: String, nativeId: String, appOpenId: String,
        rewardedId: String, mrecId: String, sdkKey: String, appId: String, privacyUrl: String,
    ) = log("showAdmob", bannerId)

    fun showAppLovinMax(activity: Activity, bannerId: String, interstitialId: String, nativeId: String, rewardedId: String) =
        log("showAppLovinMax", bannerId)

    fun showAppLovinDetailed(
        activity: Activity, bannerId: String, interstitialId: String, nativeId: String, rewardedId: String,
        appOpenId: String, mrecId: String, sdkKey: String, appId: String, privacyUrl: String,
    ) = log("showAppLovinDetailed", bannerId)
}
