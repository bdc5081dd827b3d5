// Stand-in for the ironSource SDK: ad services are not rebuilt. Each call is only logged; no ad is
// loaded or shown and nothing is paid.
package com.ironsource.mediationsdk

import android.app.Activity
import android.util.Log

object IronSource {
    fun init(activity: Activity, appKey: String) {
        Log.d("IronSource", "init $appKey")
    }
}
