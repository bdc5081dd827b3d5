/*
 * Declares a call that fetches the ads JSON for an app id as an Observable.
 */
package app.photo.remote

import id.lorlarex.wallsasuke.data.remote.response.AdsJsonResponse
import io.reactivex.Observable

interface AdsService {
    fun getAdsJson(
        appId: String,
    ): Observable<AdsJsonResponse>
}
