/*
 * Runs the photo screens' loads and favourite writes on the io scheduler and delivers their
 * results on the ui scheduler. Loads and store reads land in LiveData as Resource values (Loading
 * only for loadPhotos, then Success or Error), while writes report only through the caller's
 * onDone. Every subscription goes into disposables from BaseViewModel.
 */
package app.ui.ads

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.data.state.Resource
import app.photo.local.FavoriteStore
import app.photo.model.Photo
import app.wallpaper.main.config.UserSession
import app.wallpaper.main.util.scheduler.SchedulerProvider
import id.lorlarex.wallsasuke.data.remote.service.ApiService
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class PhotoViewModel(
    private val apiService: ApiService,
    private val favoriteStore: FavoriteStore,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    val photosState = MutableLiveData<Resource<List<Photo>>>()

    /** The same load as photosState, under the name the photo viewer reads. */
    val photos: LiveData<Resource<List<Photo>>> get() = photosState

    /** The stored favourites with the id last asked for: empty when that photo is no favourite. */
    val favorites = MutableLiveData<Resource<List<Photo>>>()

    /** Loads the board of the session's user and this album, one Photo per pin. */
    fun loadPhotos(album: String) {
        photosState.value = Resource.Loading()
        apiService.getPhoto(UserSession.username, album)
            .map { response ->
                response.data.pins.map { Photo(it.id, album, it.createdAt, it.images.large.url, it.images.small.url) }
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ photosState.value = Resource.Success(it) }, { photosState.value = Resource.Error(it) })
            .addTo(disposables)
    }

    fun loadPhoto(photoId: String) = query(favorites) { favoriteStore.findById(photoId) }

    /**
     * The favourites are posted to photosState, the same LiveData that photos exposes, so any
     * observer of photos receives the stored list in the store's order.
     */
    fun getFavoriteList() = query(photosState) { favoriteStore.getAll() }

    fun addFavorite(photo: Photo, onDone: () -> Unit) = write(onDone) { favoriteStore.add(photo) }

    fun removeFavorite(photo: Photo, onDone: () -> Unit) = write(onDone) { favoriteStore.remove(photo) }

    /**
     * loadPhoto and getFavoriteList both use this: load runs on io, and its list or its exception
     * reaches the given state as Success or Error.
     */
    private fun query(state: MutableLiveData<Resource<List<Photo>>>, load: () -> List<Photo>) {
        Single.fromCallable(load)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ state.value = Resource.Success(it) }, { state.value = Resource.Error(it) })
            .addTo(disposables)
    }

    /**
     * A failed write is only logged; onDone runs only on success.
     */
    private fun write(onDone: () -> Unit, change: () -> Unit) {
        Completable.fromAction(change)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onDone() }, { Timber.e(it) })
            .addTo(disposables)
    }
}
