package app.photo.list

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.wallpaper.main.config.AdConfig
import app.photo.model.Photo
import c.b.a.AdLauncher
import c.d.a.b
import c.d.a.m.t.k_2
import c.d.a.q.e_2
import c.d.a.q.f_2
import c.d.a.q.j.h_2
import c.g.b.c.i0.i_2
import c.j.a.c_2
import com.bumptech.glide.load.engine.GlideException
import com.huda.wallpaper_sasuke_2021.R
import kotlinx.android.synthetic.main.fragment_photo_view.*
import p.a.a

/**
 * Shows one photo passed in as the "photo" argument; tapping it opens a full-screen viewer and may
 * show an interstitial ad.
 */
class PhotoViewFragment : Fragment() {

    private var photo: Photo? = null

    private fun openViewer(view: View) {
        val context = requireContext()
        val images = i_2.U(photo?.path)
        val imageLoader = c.j.a.f.a<String> { imageView, url -> loadImage(imageView, url) }
        val builderData = c.j.a.g.b.a(images, imageLoader)
        val viewer = c.j.a.g.c.a(context, builderData)
        // The viewer is shown only when the image list is non-empty. Otherwise a warning is
        // logged, and the ad counter below still advances.
        if (builderData.f.isNotEmpty()) {
            viewer.c_5 = true
            viewer.a.show()
        } else {
            Log.w(context.getString(c_2.library_name), "Images list cannot be empty! Viewer ignored.")
        }
        // With interstitialInterval 3, counter goes 0, 1, 2, 3 over three opens, and the fourth
        // open launches an ad and resets it to 0. An interval of 0 launches on every open.
        if (AdConfig.counter >= AdConfig.interstitialInterval) {
            // A selectAds value matching none of these branches launches nothing, but the counter
            // is still reset.
            when (AdConfig.selectAds) {
                "ADMOB" -> {
                    AdLauncher.d(
                        context = c(), backupAds = AdConfig.selectBackupAds, mainAdsInter = AdConfig.mainAdsInter,
                        backupAdsInter = AdConfig.backupAdsInter, emulator = 0,
                        appLovinIdMain = AdConfig.admobHpk1, appLovinIdBackup1 = AdConfig.admobHpk2,
                        appLovinTopOnIdMain = AdConfig.admobHpk3, appLovinTopOnIdBackup1 = AdConfig.admobHpk4,
                        appLovinTopOnIdBackup2 = AdConfig.admobHpk5
                    )
                }
                "APPLOVIN-D" -> {
                    AdLauncher.e(
                        context = c(), backupAds = AdConfig.selectBackupAds, mainAdsInter = AdConfig.mainAdsInter,
                        backupAdsInter = AdConfig.backupAdsInter, emulator = 0,
                        appLovinIdMain = AdConfig.admobHpk1, appLovinIdBackup1 = AdConfig.admobHpk2,
                        appLovinTopOnIdMain = AdConfig.admobHpk3, appLovinTopOnIdBackup1 = AdConfig.admobHpk4,
                        appLovinTopOnIdBackup2 = AdConfig.admobHpk5
                    )
                }
                "APPLOVIN-M" -> {
                    AdLauncher.f(
                        context = c(), backupAds = AdConfig.selectBackupAds, mainAdsInter = AdConfig.mainAdsInter,
                        backupAdsInter = AdConfig.backupAdsInter, emulator = 0
                    )
                }
            }
            AdConfig.counter = 0
        } else {
            AdConfig.counter++
        }
        // The slide counter and slide interval are only logged here; this method never changes
        // them.
        a.d.a("COUNTER = %S ", AdConfig.counter)
        a.d.a("COUNTER_SLIDE = %S ", AdConfig.counterSlide)
        a.d.a("INTERSTITIAL_INTERVAL = %S ", AdConfig.interstitialInterval)
        a.d.a("INTERSTITIAL_INTERVAL_SLIDE = %S ", AdConfig.interstitialIntervalSlide)
    }

    /**
     * Used as the viewer's image loader, once for each url it displays.
     */
    private fun loadImage(view: ImageView, url: String?) {
        b.d(requireContext())
            .l(url)
            .D(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // photo stays null if there are no arguments or no "photo" entry, and then no image is
        // loaded in onViewCreated.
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
                AdLauncher.a(
                    context = c(), backupAds = AdConfig.selectBackupAds, mainAdsInter = AdConfig.mainAdsInter,
                    backupAdsInter = AdConfig.backupAdsInter, appLovinIdMain = AdConfig.admobHpk1,
                    appLovinIdBackup1 = AdConfig.admobHpk2, appLovinTopOnIdMain = AdConfig.admobHpk3,
                    appLovinTopOnIdBackup1 = AdConfig.admobHpk4, appLovinTopOnIdBackup2 = AdConfig.admobHpk5
                )
            }
            "APPLOVIN-D" -> {
                AdLauncher.b(
                    context = c(), backupAds = AdConfig.selectBackupAds, mainAdsInter = AdConfig.mainAdsInter,
                    backupAdsInter = AdConfig.backupAdsInter, appLovinIdMain = AdConfig.admobHpk1,
                    appLovinIdBackup1 = AdConfig.admobHpk2, appLovinTopOnIdMain = AdConfig.admobHpk3,
                    appLovinTopOnIdBackup1 = AdConfig.admobHpk4, appLovinTopOnIdBackup2 = AdConfig.admobHpk5
                )
            }
            "APPLOVIN-M" -> {
                AdLauncher.c(
                    context = c(), backupAds = AdConfig.selectBackupAds, mainAdsInter = AdConfig.mainAdsInter,
                    backupAdsInter = AdConfig.backupAdsInter
                )
            }
        }

        // The loading card is hidden only on success. On failure the listener leaves it visible.
        photo?.let {
            b.d(requireContext())
                .l(photo?.path)
                .c(f_2().g(k_2.c_5))
                .E(object : e_2<Drawable> {

                    override fun a(
                        e: GlideException?,
                        model: Any?,
                        target: h_2<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets the failure continue through the normal handling.
                        return false
                    }

                    override fun b(
                        resource: Drawable,
                        model: Any?,
                        target: h_2<Drawable>?,
                        dataSource: c.d.a.m.a?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false below still lets the drawable be set into imgPhoto; this
                        // only adds UI changes.
                        i_2.N(cardLoading)
                        containerPhoto.setBackgroundResource(R.drawable.bg_photo)
                        return false
                    }
                })
                .D(imgPhoto)
        }

        // Safe call: if containerPhoto is absent, taps open no viewer.
        containerPhoto?.setOnClickListener {
            openViewer(it)
        }
    }

}
