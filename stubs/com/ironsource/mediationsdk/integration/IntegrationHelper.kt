// Stand-in for the ironSource SDK's integration check: ad services are not rebuilt. The call is
// only logged.
package com.ironsource.mediationsdk.integration

import android.app.Activity
import android.util.Log

object IntegrationHelper {
    fun validateIntegration(activity: Activity) {
        Log.d("IronSource", "validateIntegration")
    }
}
