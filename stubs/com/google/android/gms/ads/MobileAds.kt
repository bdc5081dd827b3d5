// Stand-in for the Google Mobile Ads SDK: ad services are not rebuilt. Each call is only logged;
// no ad is loaded or shown and nothing is paid.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}

object MobileAds {
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Log.d("MobileAds", "initialize")
        listener.onInitializationComplete()
    }
}
