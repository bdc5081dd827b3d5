// Stand-in for Meta's Audience Network SDK: ad services are not rebuilt. Each call is only logged;
// no ad is loaded or shown and nothing is paid.
package com.facebook.ads

import android.content.Context
import android.util.Log

object AdSettings {
    fun setDataProcessingOptions(options: Array<String>) {
        Log.d("AudienceNetworkAds", "data processing options ${options.joinToString()}")
    }
}

object AudienceNetworkAds {
    private var initialized = false

    interface InitListener {
        fun onInitialized()
    }

    class InitSettingsBuilder {
        private var listener: InitListener? = null

        fun withInitListener(listener: InitListener) = apply { this.listener = listener }

        fun initialize() {
            Log.d("AudienceNetworkAds", "initialize")
            initialized = true
            listener?.onInitialized()
        }
    }

    fun isInitialized(context: Context) = initialized

    fun buildInitSettings(context: Context) = InitSettingsBuilder()
}
