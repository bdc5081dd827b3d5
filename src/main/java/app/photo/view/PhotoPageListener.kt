/*
 * Reacts to page changes in the photo viewer. It clears the favorite flag, loads the newly
 * selected photo, and counts page selections in AdConfig.slideCounter to show an interstitial
 * every so many pages. PhotoListFragment shares that counter and sets it to -1 whenever a viewer
 * is opened from the list.
 */
package app.photo.view

import ads.mediation.core.AdLauncher
import androidx.viewpager2.widget.ViewPager2
import app.wallpaper.main.config.AdConfig
import id.lorlarex.wallsasuke.presentation.main.PhotoViewActivity
import timber.log.Timber

class PhotoPageListener(val activity: PhotoViewActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {

        // Negative positions are ignored, and the current photo and the counter stay as they were.
        if (position < 0) {
            return
        }

        activity.isFavorite = false
        // If the entry is null, currentPhoto becomes null and no load runs, but the counter below
        // still advances.
        activity.currentPhoto = activity.photos[position]?.also {
            activity.loadPhoto(it.photoId)
            Timber.d("SLIDE ")
        }

        // an interstitial is shown once the slide counter reaches the slide interval
        if (AdConfig.slideCounter >= AdConfig.slideInterval) {
            // For example, with slideInterval 2 and the counter at -1 after a tap in the list,
            // selections bring it to 0, 1 and 2. The next selection finds 2 >= 2, shows an
            // interstitial and resets it to 0. A provider string that matches no branch shows
            // nothing but still resets the counter.
            when (AdConfig.adProvider) {
                "ADMOB" -> AdLauncher.showAdmobInterstitial(
                    activity,
                    AdConfig.bannerUnitId,
                    AdConfig.interstitialUnitId,
                    AdConfig.nativeUnitId,
                    0,
                    AdConfig.secondaryBannerUnitId,
                    AdConfig.secondaryInterstitialUnitId,
                    AdConfig.secondaryNativeUnitId,
                    AdConfig.tertiaryBannerUnitId,
                    AdConfig.tertiaryInterstitialUnitId,
                )
                "APPLOVIN-D" -> AdLauncher.showDirectInterstitial(
                    activity,
                    AdConfig.bannerUnitId,
                    AdConfig.interstitialUnitId,
                    AdConfig.nativeUnitId,
                    0,
                    AdConfig.secondaryBannerUnitId,
                    AdConfig.secondaryInterstitialUnitId,
                    AdConfig.secondaryNativeUnitId,
                    AdConfig.tertiaryBannerUnitId,
                    AdConfig.tertiaryInterstitialUnitId,
                )
                "APPLOVIN-M" -> AdLauncher.showMaxInterstitial(
                    activity,
                    AdConfig.bannerUnitId,
                    AdConfig.interstitialUnitId,
                    AdConfig.nativeUnitId,
                    0,
                )
            }
            AdConfig.slideCounter = 0
        } else {
            AdConfig.slideCounter++
        }
        // Logs the list's tap counter, which this listener reads but never changes.
        Timber.d("COUNTERS di slide = %s ", AdConfig.counter)
        Timber.d("COUNTERS_SLIDE =  %s ", AdConfig.slideCounter)
        Timber.d("INTERSTITIAL_INTERVAL_SLIDE =  %s ", AdConfig.slideInterval)
    }
}
