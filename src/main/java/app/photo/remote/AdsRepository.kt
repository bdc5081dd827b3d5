package app.photo.remote

import id.lorlarex.wallsasuke.data.remote.response.AdsJsonResponse
import id.lorlarex.wallsasuke.data.remote.service.ApiService
import io.reactivex.Observable

/** Loads the ads JSON from the URL it is given. */
class AdsRepository(private val apiService: ApiService) : AdsService {
    override fun getAdsJson(appId: String): Observable<AdsJsonResponse> = apiService.getAdsJson(appId).toObservable()
}
