/*
 * Wraps one private SharedPreferences file, whose API base URL and ads config URL fall back to
 * defaults when unset.
 */
package app.wallpaper.core.data.prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's preferences, also the settings of the addresses it loads from. */
class PreferencesHelper(context: Context) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * Retrofit requires a base URL that ends in a slash, so any stored value must keep one.
     */
    val apiBaseUrl: String get() = sharedPreferences.getString(KEY_API_BASE_URL, DEFAULT_API_BASE_URL)!!

    fun adsConfigUrl(default: String): String = sharedPreferences.getString(KEY_ADS_CONFIG_URL, default)!!

    companion object {
        const val NAME = "wallpaper_preferences"
        const val KEY_API_BASE_URL = "api_base_url"
        const val KEY_ADS_CONFIG_URL = "ads_config_url"
        const val DEFAULT_API_BASE_URL = "https://widgets.pinterest.com/v3/"
    }
}
