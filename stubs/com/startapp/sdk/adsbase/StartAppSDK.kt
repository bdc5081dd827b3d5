// Stand-in for the Start.io (StartApp) SDK: ad services are not rebuilt. Each call is only logged;
// no ad is loaded or shown and nothing is paid.
package com.startapp.sdk.adsbase

import android.content.Context
import android.util.Log

object StartAppSDK {
    fun init(context: Context, appId: String, returnAds: Boolean) {
        Log.d("StartAppSDK", "init $appId")
    }

    fun setUserConsent(context: Context, consentType: String, timestamp: Long, enabled: Boolean) {
        Log.d("StartAppSDK", "consent $consentType $enabled")
    }
}

object StartAppAd {
    fun disableSplash() {
        Log.d("StartAppSDK", "splash disabled")
    }
}
