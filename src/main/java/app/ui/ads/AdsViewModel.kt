/*
 * Fetches the ad configuration JSON from a URL and publishes the outcome as a Resource through
 * result. The request runs on the io scheduler and its callbacks run on the ui scheduler. On
 * success the response fields are copied into the shared AdConfig and UserSession objects before
 * Success is posted, so observers of Success already see the new settings. On failure Error is
 * posted and AdConfig keeps whatever values it held before.
 */
package app.ui.ads

import app.wallpaper.main.config.AdConfig
import app.wallpaper.main.config.UserSession
import app.photo.remote.AdsService
import app.base.BaseViewModel
import app.data.state.Resource
import app.wallpaper.main.util.scheduler.SchedulerProvider
import androidx.lifecycle.MutableLiveData
import id.lorlarex.wallsasuke.data.remote.response.AdsJsonResponse
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class AdsViewModel(private val adsJsonRepository: AdsService,
                   private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    /**
     * Created on first access, so result always returns the same instance.
     */
    private val resultLiveData by lazy { MutableLiveData<Resource<AdsJsonResponse>>() }
    val result get() = resultLiveData

    fun fetchAdsJson(url: String) {
        // The subscription is added to disposables so it is disposed together with the view
        // model's others.
        adsJsonRepository
            .getAdsJson(url)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(this::onAdsLoaded, this::onAdsFailed)
            .addTo(disposables)
        // Loading is posted after the request is already subscribed, through postValue's
        // main-thread queue.
        resultLiveData.postValue(Resource.Loading())
    }

    private fun onAdsLoaded(response: AdsJsonResponse) {
        UserSession.setUsername(response.username)
        UserSession.album = response.album
        AdConfig.appId = response.appId
        AdConfig.admobNativeId = response.admobNativeId
        AdConfig.admobHpk1 = response.admobHpk1
        AdConfig.admobHpk2 = response.admobHpk2
        AdConfig.admobHpk3 = response.admobHpk3
        AdConfig.admobHpk4 = response.admobHpk4
        AdConfig.admobHpk5 = response.admobHpk5
        AdConfig.interstitialInterval = response.interstitialInterval
        AdConfig.interstitialIntervalSlide = response.interstitialIntervalSlide
        AdConfig.selectAds = response.selectAds
        AdConfig.selectBackupAds = response.selectBackupAds
        AdConfig.mainAdsInter = response.mainAdsInter
        AdConfig.backupAdsInter = response.backupAdsInter
        AdConfig.doInterstitialSplash = response.doInterstitialSplash
        Timber.d("onCreate: Inside INTERSTITIAL_INTERVAL = %S ", response.interstitialInterval)
        Timber.d("onCreate: Inside INTERSTITIAL_SLIDE = %S ", response.interstitialIntervalSlide)
        refreshCachedAds()
        // A zero count keeps what UserSession already holds; for example, a response of 0 leaves
        // an earlier 24 in place.
        if (response.initJumlahPhoto != 0)
            UserSession.initJumlahPhoto = response.initJumlahPhoto
        result.postValue(Resource.Success(response))
    }

    private fun onAdsFailed(error: Throwable) {
        refreshCachedAds()
        // Observers get the throwable wrapped in Error and no response fields are applied.
        result.postValue(Resource.Error(error))
    }

    fun refreshCachedAds() {
        AdConfig.appId = AdConfig.appId
        AdConfig.admobNativeId = AdConfig.admobNativeId
        AdConfig.admobHpk1 = AdConfig.admobHpk1
        AdConfig.admobHpk2 = AdConfig.admobHpk2
        AdConfig.admobHpk3 = AdConfig.admobHpk3
        AdConfig.admobHpk4 = AdConfig.admobHpk4
        AdConfig.admobHpk5 = AdConfig.admobHpk5
        AdConfig.interstitialInterval = AdConfig.interstitialInterval
        AdConfig.interstitialIntervalSlide = AdConfig.interstitialIntervalSlide
        AdConfig.selectAds = AdConfig.selectAds
        AdConfig.selectBackupAds = AdConfig.selectBackupAds
        AdConfig.mainAdsInter = AdConfig.mainAdsInter
        AdConfig.doInterstitialSplash = AdConfig.doInterstitialSplash
    }

}
