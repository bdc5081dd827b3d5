// Stand-in for the AppLovin SDK: ad services are not rebuilt. Each call is only logged; no ad is
// loaded or shown and nothing is paid.
package com.applovin.sdk

import android.content.Context
import android.util.Log

class AppLovinSdk private constructor() {
    val settings = AppLovinSdkSettings()

    var mediationProvider: String? = null
        set(value) {
            field = value
            Log.d(TAG, "mediationProvider $value")
        }

    companion object {
        private const val TAG = "AppLovinSdk"
        private var instance: AppLovinSdk? = null

        fun getInstance(context: Context): AppLovinSdk = instance ?: AppLovinSdk().also { instance = it }

        fun initializeSdk(context: Context) {
            Log.d(TAG, "initializeSdk")
        }
    }
}

class AppLovinSdkSettings {
    private var muted = false
    val isMuted: Boolean get() = muted

    fun setMuted(muted: Boolean) {
        this.muted = muted
        Log.d("AppLovinSdk", "muted $muted")
    }
}
