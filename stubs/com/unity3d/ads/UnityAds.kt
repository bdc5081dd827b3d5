// Stand-in for the Unity Ads SDK: ad services are not rebuilt. The call is only logged; no ad is
// loaded or shown and nothing is paid.
package com.unity3d.ads

import android.content.Context
import android.util.Log

object UnityAds {
    fun initialize(context: Context, gameId: String, testMode: Boolean) {
        Log.d("UnityAds", "initialize $gameId")
    }
}
