package id.lorlarex.wallsasuke.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * The ads config JSON. Every parameter has a default, so fields missing from the JSON keep these
 * values.
 */
data class AdsJsonResponse(
    @SerializedName("username")
    val username: String = "",
    @SerializedName("album")
    val album: String = "",
    @SerializedName("init_jumlah_photo")
    val initJumlahPhoto: Int = 0,
    @SerializedName("app_id")
    val appId: String = "",
    @SerializedName("admob_native_id")
    val admobNativeId: String = "",
    @SerializedName("admob_hpk1")
    val admobHpk1: String = "",
    @SerializedName("admob_hpk2")
    val admobHpk2: String = "",
    @SerializedName("admob_hpk3")
    val admobHpk3: String = "",
    @SerializedName("admob_hpk4")
    val admobHpk4: String = "",
    @SerializedName("admob_hpk5")
    val admobHpk5: String = "",
    @SerializedName("interstitial_interval")
    val interstitialInterval: Int = 0,
    @SerializedName("interstitial_interval_slide")
    val interstitialIntervalSlide: Int = 0,
    @SerializedName("select_ads")
    val selectAds: String = "",
    @SerializedName("select_backup_ads")
    val selectBackupAds: String = "",
    @SerializedName("main_ads_inter")
    val mainAdsInter: String = "",
    @SerializedName("backup_ads_inter")
    val backupAdsInter: String = "",
    @SerializedName("do_interstitial_splash")
    val doInterstitialSplash: Boolean = false
)
