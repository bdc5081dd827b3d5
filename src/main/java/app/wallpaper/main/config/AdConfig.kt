/*
 * Holds the ads settings as process-wide mutable fields, which are empty strings, zero or false
 * until set. The alias properties have no storage of their own: each getter and setter goes to one
 * backing field, so writing any alias changes every other name for that field. Because the object
 * lives as long as the process, counters and choices persist until some code resets them.
 */
package app.wallpaper.main.config

/**
 * The ads config that AdsViewModel copies from the ads JSON. Some screens read a value under
 * another name; those names are the same value, kept here as properties over it.
 */
object AdConfig {
    var appId = ""
    var admobNativeId = ""
    var admobHpk1 = ""
    var admobHpk2 = ""
    var admobHpk3 = ""
    var admobHpk4 = ""
    var admobHpk5 = ""
    /**
     * interstitialInterval is also reached as interval and interstitial_interval, and
     * interstitialIntervalSlide as slideInterval.
     */
    var interstitialInterval = 0
    var interstitialIntervalSlide = 0
    var selectAds = ""
    var selectBackupAds = ""
    var mainAdsInter = ""
    var backupAdsInter = ""
    var doInterstitialSplash = false
    var counter = 0
    var counterSlide = 0

    // ad unit names read by one screen each
    var bannerUnitId = ""
    var interstitialUnitId = ""
    var nativeUnitId = ""
    var secondaryBannerUnitId = ""
    var secondaryInterstitialUnitId = ""
    var secondaryNativeUnitId = ""
    var tertiaryBannerUnitId = ""
    var tertiaryInterstitialUnitId = ""
    var bannerId = ""
    var interstitialId = ""
    var nativeId = ""
    var appOpenId = ""
    var mrecId = ""
    var sdkKey = ""
    var privacyUrl = ""
    var rewardedId = ""
    var interstitial_id = ""
    var banner_id = ""
    var applovin_banner = ""
    var applovin_zone = ""
    var applovin_interstitial = ""
    var applovin_media = ""
    var applovin_reward = ""

    // the chosen ad network
    var adProvider: String
        get() = selectAds
        set(value) { selectAds = value }
    var primaryNetwork: String
        get() = selectAds
        set(value) { selectAds = value }
    var adNetwork: String
        get() = selectAds
        set(value) { selectAds = value }
    /**
     * Example: setting ad_network to "ADMOB" stores it in selectAds, so adProvider, primaryNetwork
     * and adNetwork also read "ADMOB".
     */
    var ad_network: String
        get() = selectAds
        set(value) { selectAds = value }

    var backupNetwork: String
        get() = selectBackupAds
        set(value) { selectBackupAds = value }
    /**
     * ad_counter and counter are one value: after three increments through either name both read
     * 3, and a reset through one zeroes the other.
     */
    var ad_counter: Int
        get() = counter
        set(value) { counter = value }
    var interval: Int
        get() = interstitialInterval
        set(value) { interstitialInterval = value }
    var interstitial_interval: Int
        get() = interstitialInterval
        set(value) { interstitialInterval = value }
    var slideCounter: Int
        get() = counterSlide
        set(value) { counterSlide = value }
    var slideInterval: Int
        get() = interstitialIntervalSlide
        set(value) { interstitialIntervalSlide = value }
    var showAdAfterSplash: Boolean
        get() = doInterstitialSplash
        set(value) { doInterstitialSplash = value }
    var app_id: String
        get() = appId
        set(value) { appId = value }

    // the splash's ad units, the same values that PhotoViewFragment passes to the same calls
    var mainAdUnit: String
        get() = mainAdsInter
        set(value) { mainAdsInter = value }
    var backupAdUnit: String
        get() = backupAdsInter
        set(value) { backupAdsInter = value }
    /**
     * The extra names map one to one onto admobHpk1 through admobHpk5, in that order.
     */
    var extraFirst: String
        get() = admobHpk1
        set(value) { admobHpk1 = value }
    var extraSecond: String
        get() = admobHpk2
        set(value) { admobHpk2 = value }
    var extraThird: String
        get() = admobHpk3
        set(value) { admobHpk3 = value }
    var extraFourth: String
        get() = admobHpk4
        set(value) { admobHpk4 = value }
    var extraFifth: String
        get() = admobHpk5
        set(value) { admobHpk5 = value }
}
