/*
 * Declares two Retrofit calls as RxJava streams: ads JSON fetched from a URL given at call time,
 * and a board's pin list.
 */
package id.lorlarex.wallsasuke.data.remote.service

import id.lorlarex.wallsasuke.data.remote.response.AdsJsonResponse
import id.lorlarex.wallsasuke.data.remote.response.ListPhotoPinterestResponse
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

interface ApiService {
    @GET
    fun getAdsJson(
        @Url url: String
    ): Single<AdsJsonResponse>
    /**
     * Both path values are URL-encoded before they are inserted.
     */
    @GET("pidgets/boards/{username}/{album}/pins/")
    fun getPhoto(
        @Path("username") username:String,
        @Path("album") album:String
    ):Observable<ListPhotoPinterestResponse>
}
