// Stand-in for the ad launcher library (package ads.mediation.core): ad services are not rebuilt.
// Each call is only logged (tag "AdLauncher"); no ad is loaded or shown and nothing is paid.
package ads.mediation.core

import android.app.Activity
import android.util.Log

object AdLauncher {
    private fun log(call: String, vararg args: Any?) = Log.d("AdLauncher", "$call ${args.joinToString()}")

    fun showAdmobInterstitial(
        activity: Activity, bannerId: String, interstitialId: String, nativeId: String, interval: Int,
        secondaryBannerId: String, secondaryInterstitialId: String, secondaryNativeId: String,
        tertiaryBannerId: String, tertiaryInterstitialId: String,
    ) = log("showAdmobInterstitial", interstitialId, interval)

    fun showDirectInterstitial(
        activity: Activity, bannerId: String, interstitialId: String, nativeId: String, interval: Int,
        secondaryBannerId: String, secondaryInterstitialId: String, secondaryNativeId: String,
        tertiaryBannerId: String, tertiaryInterstitialId: String,
    ) = log("showDirectInterstitial", interstitialId, interval)

    fun showMaxInterstitial(activity: Activity, bannerId: String, interstitialId: String, nativeId: String, interval: Int) =
        log("showMaxInterstitial", interstitialId, interval)

    fun loadAdmobBanner(
        activity: Activity, bannerId: String, interstitialId: String, nativeId: String,
        secondaryBannerId: String, secondaryInterstitialId: String, secondaryNativeId: String,
        tertiaryBannerId: String, tertiaryInterstitialId: String,
    ) = log("loadAdmobBanner", bannerId)

    fun loadDirectBanner(
        activity: Activity, bannerId: String, interstitialId: String, nativeId: String,
        secondaryBannerId: String, secondaryInterstitialId: String, secondaryNativeId: String,
        tertiaryBannerId: String, tertiaryInterstitialId: String,
    ) = log("loadDirectBanner", bannerId)

    fun loadMaxBanner(activity: Activity, bannerId: String, interstitialId: String, nativeId: String) =
        log("loadMaxBanner", bannerId)
}
