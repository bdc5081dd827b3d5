/*
 * Builds the dependency graph and starts it when the application is created. Singletons cover
 * preferences, the favourites store, schedulers, the Retrofit ApiService and the ads service, and
 * both view models receive their constructor arguments from these by type.
 */
package id.lorlarex.wallsasuke

import android.app.Application
import app.photo.local.FavoriteStore
import app.photo.remote.AdsRepository
import app.photo.remote.AdsService
import app.ui.ads.AdsViewModel
import app.ui.ads.PhotoViewModel
import app.wallpaper.core.data.prefs.PreferencesHelper
import app.wallpaper.main.util.scheduler.AppSchedulerProvider
import app.wallpaper.main.util.scheduler.SchedulerProvider
import id.lorlarex.wallsasuke.data.remote.service.ApiService
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

val appModule = module {
    single { PreferencesHelper(androidContext()) }
    single { FavoriteStore(androidContext()) }
    single<SchedulerProvider> { AppSchedulerProvider() }
    single {
        Retrofit.Builder()
            .baseUrl(get<PreferencesHelper>().apiBaseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
    single<AdsService> { AdsRepository(get()) }
    viewModel { AdsViewModel(get(), get()) }
    viewModel { PhotoViewModel(get(), get(), get()) }
}

class WallpaperApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        // startKoin can run only once per process; a second call without stopKoin fails.
        startKoin {
            androidContext(this@WallpaperApp)
            modules(appModule)
        }
    }
}
