/*
 * Shows the Photo passed in the fragment arguments and ties viewing it to interstitial ads set in
 * AdConfig. onViewCreated prepares an ad for the network named by AdConfig.selectAds and loads the
 * photo with Glide. A tap on the photo container opens a full-screen viewer and advances
 * AdConfig.counter, which every instance shares; the ad shows and the count resets once the
 * counter reaches the interstitial interval.
 */
package app.photo.list

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.wallpaper.main.config.AdConfig
import app.photo.model.Photo
import app.wallpaper.core.util.gone
import com.adhelper.core.AdLauncher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.huda.wallpaper_sasuke_2021.R
import com.stfalcon.imageviewer.StfalconImageViewer
import kotlinx.android.synthetic.main.fragment_photo_view.*
import timber.log.Timber

class PhotoViewFragment : Fragment() {

    /**
     * Set only from the "photo" argument in onCreate, and stays null when there are no arguments
     * or that key is absent.
     */
    private var photo: Photo? = null

    private fun openViewer(view: View) {
        val context = requireContext()
        // A one-element list holding the photo path, or null when photo is null; the viewer hands
        // each entry to loadImage as url.
        val images = listOf(photo?.path)
        // The viewer shows only a non-empty image list; the ad counter below advances either way.
        StfalconImageViewer.Builder(context, images) { imageView, url -> loadImage(imageView, url) }.show()
        // With interstitialInterval 3 and counter at 0, taps one to three raise the counter to 3,
        // and the fourth tap shows an ad and resets it. An interval of 0 or less shows an ad on
        // every tap.
        if (AdConfig.counter >= AdConfig.interstitialInterval) {
            // Only these three exact strings show an ad; any other value shows none.
            when (AdConfig.selectAds) {
                "ADMOB" -> {
                    AdLauncher.showAdMob(
                        context = requireActivity(), backupAds = AdConfig.selectBackupAds, mainAdsInter = AdConfig.mainAdsInter,
                        backupAdsInter = AdConfig.backupAdsInter, emulator = 0,
                        appLovinIdMain = AdConfig.admobHpk1, appLovinIdBackup1 = AdConfig.admobHpk2,
                        appLovinTopOnIdMain = AdConfig.admobHpk3, appLovinTopOnIdBackup1 = AdConfig.admobHpk4,
                        appLovinTopOnIdBackup2 = AdConfig.admobHpk5
                    )
                }
                "APPLOVIN-D" -> {
                    AdLauncher.showAppLovinD(
                        context = requireActivity(), backupAds = AdConfig.selectBackupAds, mainAdsInter = AdConfig.mainAdsInter,
                        backupAdsInter = AdConfig.backupAdsInter, emulator = 0,
                        appLovinIdMain = AdConfig.admobHpk1, appLovinIdBackup1 = AdConfig.admobHpk2,
                        appLovinTopOnIdMain = AdConfig.admobHpk3, appLovinTopOnIdBackup1 = AdConfig.admobHpk4,
                        appLovinTopOnIdBackup2 = AdConfig.admobHpk5
                    )
                }
                "APPLOVIN-M" -> {
                    AdLauncher.showAppLovinM(
                        context = requireActivity(), backupAds = AdConfig.selectBackupAds, mainAdsInter = AdConfig.mainAdsInter,
                        backupAdsInter = AdConfig.backupAdsInter, emulator = 0
                    )
                }
            }
            // The reset runs even when no branch above matched, so an unknown selectAds still
            // restarts the count.
            AdConfig.counter = 0
        } else {
            AdConfig.counter++
        }
        // %S prints the value as an uppercase string; counterSlide and the slide interval are only
        // logged here and never changed.
        Timber.d("COUNTER = %S ", AdConfig.counter)
        Timber.d("COUNTER_SLIDE = %S ", AdConfig.counterSlide)
        Timber.d("INTERSTITIAL_INTERVAL = %S ", AdConfig.interstitialInterval)
        Timber.d("INTERSTITIAL_INTERVAL_SLIDE = %S ", AdConfig.interstitialIntervalSlide)
    }

    /**
     * requireContext throws if the viewer asks for an image after the fragment is detached.
     */
    private fun loadImage(view: ImageView, url: String?) {
        Glide.with(requireContext())
            .load(url)
            .into(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            photo = it.getParcelable("photo")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photo_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // show ads
        when (AdConfig.selectAds) {
            "ADMOB" -> {
                // Uses the same selectAds key and AdConfig ids that openViewer later shows with,
                // so this runs again on every view creation.
                AdLauncher.prepareAdMob(
                    context = requireActivity(), backupAds = AdConfig.selectBackupAds, mainAdsInter = AdConfig.mainAdsInter,
                    backupAdsInter = AdConfig.backupAdsInter, appLovinIdMain = AdConfig.admobHpk1,
                    appLovinIdBackup1 = AdConfig.admobHpk2, appLovinTopOnIdMain = AdConfig.admobHpk3,
                    appLovinTopOnIdBackup1 = AdConfig.admobHpk4, appLovinTopOnIdBackup2 = AdConfig.admobHpk5
                )
            }
            "APPLOVIN-D" -> {
                AdLauncher.prepareAppLovinD(
                    context = requireActivity(), backupAds = AdConfig.selectBackupAds, mainAdsInter = AdConfig.mainAdsInter,
                    backupAdsInter = AdConfig.backupAdsInter, appLovinIdMain = AdConfig.admobHpk1,
                    appLovinIdBackup1 = AdConfig.admobHpk2, appLovinTopOnIdMain = AdConfig.admobHpk3,
                    appLovinTopOnIdBackup1 = AdConfig.admobHpk4, appLovinTopOnIdBackup2 = AdConfig.admobHpk5
                )
            }
            "APPLOVIN-M" -> {
                AdLauncher.prepareAppLovinM(
                    context = requireActivity(), backupAds = AdConfig.selectBackupAds, mainAdsInter = AdConfig.mainAdsInter,
                    backupAdsInter = AdConfig.backupAdsInter
                )
            }
        }

        // With no photo, nothing is loaded and the loading card stays visible.
        photo?.let {
            // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk,
            // so reopening the same path can skip the network.
            Glide.with(this)
                .load(photo?.path)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(object : RequestListener<Drawable> {

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves the failure to Glide. The loading card is hidden
                        // only on success, so it stays visible after a failed load.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        cardLoading.gone()
                        containerPhoto.setBackgroundResource(R.drawable.bg_photo)
                        // Returning false lets Glide still set the drawable into imgPhoto after
                        // the card is hidden.
                        return false
                    }
                })
                .into(imgPhoto)
        }

        // Each tap both opens the viewer and counts toward the next interstitial.
        containerPhoto?.setOnClickListener {
            openViewer(it)
        }
    }

}
