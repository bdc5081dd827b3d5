/*
 * Shows the user's favourite photos in a two-column staggered grid and drives the configured ad
 * network. onCreate builds the grid and initialises ads for the network named by
 * AdConfig.adNetwork. It then observes the view model's photosState and only afterwards asks for
 * the favourites, so the results arrive through onPhotosStateChanged. Each Success rebuilds the
 * adapter and toggles the empty-state text, and if photos exist it calls that network's show
 * method. Tapping a photo opens PhotoViewActivity with the photo and its album as extras.
 */
package id.lorlarex.wallsasuke.presentation.main

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.wallpaper.main.config.AdConfig
import app.photo.model.Photo
import app.ui.photo.item.PhotoItem
import app.base.BaseActivity
import app.data.state.Resource
import app.ui.ads.PhotoViewModel
import app.wallpaper.core.common.GridSpacingDecoration
import app.wallpaper.core.util.gone
import app.wallpaper.core.util.show
import com.ads.launcher.AdLauncher
import com.huda.wallpaper_sasuke_2021.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FavoriteActivity : BaseActivity() {

    /**
     * Koin resolves the view model on first access, which happens in onCreate once the activity
     * exists, not when the activity is constructed.
     */
    private val viewModel by lazy { getViewModel<PhotoViewModel>() }
    /**
     * One adapter lives as long as the activity; each update clears and refills it instead of
     * replacing it.
     */
    private val photoAdapter = GroupAdapter<GroupieViewHolder>()

    override fun getLayoutId(): Int = R.layout.activity_favorite

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recyclerView = findViewById<RecyclerView>(R.id.rvPhoto)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // This has to happen before the adapter is attached below, because RecyclerView rejects
        // changes to stable IDs once the adapter has observers.
        photoAdapter.setHasStableIds(true)
        recyclerView.apply {
            setLayoutManager(layoutManager)
            // Lets the layout manager move items between the two columns to close gaps when item
            // heights differ.
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
            addItemDecoration(GridSpacingDecoration(context, R.dimen.grid_margin))
            // With no animator, a clear-and-refill redraws at once instead of animating every
            // removal and insertion.
            setItemAnimator(null)
            adapter = photoAdapter
        }
        // An adNetwork value other than these three strings matches no branch, so no ad SDK is
        // initialised; the show call later matches the same strings.
        when (AdConfig.adNetwork) {
            "ADMOB" -> {
                AdLauncher.initAdmob(
                    this,
                    bannerId = AdConfig.bannerId,
                    interstitialId = AdConfig.interstitialId,
                    nativeId = AdConfig.nativeId,
                    appOpenId = AdConfig.appOpenId,
                    mrecId = AdConfig.mrecId,
                    sdkKey = AdConfig.sdkKey,
                    appId = AdConfig.appId,
                    privacyUrl = AdConfig.privacyUrl
                )
            }
            "APPLOVIN-M" -> {
                AdLauncher.initAppLovinMax(
                    this,
                    bannerId = AdConfig.bannerId,
                    interstitialId = AdConfig.interstitialId,
                    nativeId = AdConfig.nativeId
                )
            }
            "APPLOVIN-D" -> {
                AdLauncher.initAppLovinDetailed(
                    this,
                    bannerId = AdConfig.bannerId,
                    interstitialId = AdConfig.interstitialId,
                    nativeId = AdConfig.nativeId,
                    appOpenId = AdConfig.appOpenId,
                    mrecId = AdConfig.mrecId,
                    sdkKey = AdConfig.sdkKey,
                    appId = AdConfig.appId,
                    privacyUrl = AdConfig.privacyUrl
                )
            }
        }
        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener { onBackPressed() }
        // The observer uses this activity as its lifecycle owner and is registered before the
        // favourites are requested.
        viewModel.photosState.observe(this) { onPhotosStateChanged(it) }
        viewModel.getFavoriteList()
    }

    /**
     * Only Success changes the screen; Error and Loading do nothing, so whatever list was shown
     * last stays.
     */
    private fun onPhotosStateChanged(resource: Resource<List<Photo>>) {
        when (resource) {
            is Resource.Success -> {
                // Clearing first makes the grid match resource.data exactly; without it, a second
                // Success would duplicate every card.
                photoAdapter.clear()
                if (resource.data.isNotEmpty()) {
                    findViewById<AppCompatTextView>(R.id.txtEmpty).gone()
                    for (photo in resource.data) {
                        photoAdapter.add(
                            PhotoItem(photo = photo) {
                                // The tapped Photo goes in as "photo", and its album goes in
                                // separately as "album".
                                startActivity<PhotoViewActivity>(
                                    Pair("photo", it),
                                    Pair("album", it.album)
                                )
                            }
                        )
                    }
                    // This runs once per list update, after the loop, so five favourites make one
                    // show call for the configured network.
                    when (AdConfig.adNetwork) {
                        "ADMOB" -> {
                            // The show calls pass rewardedId, which none of the init calls in
                            // onCreate take.
                            AdLauncher.showAdmob(
                                this@FavoriteActivity,
                                bannerId = AdConfig.bannerId,
                                interstitialId = AdConfig.interstitialId,
                                nativeId = AdConfig.nativeId,
                                appOpenId = AdConfig.appOpenId,
                                rewardedId = AdConfig.rewardedId,
                                mrecId = AdConfig.mrecId,
                                sdkKey = AdConfig.sdkKey,
                                appId = AdConfig.appId,
                                privacyUrl = AdConfig.privacyUrl
                            )
                        }
                        "APPLOVIN-M" -> {
                            AdLauncher.showAppLovinMax(
                                this@FavoriteActivity,
                                bannerId = AdConfig.bannerId,
                                interstitialId = AdConfig.interstitialId,
                                nativeId = AdConfig.nativeId,
                                rewardedId = AdConfig.rewardedId
                            )
                        }
                        "APPLOVIN-D" -> {
                            AdLauncher.showAppLovinDetailed(
                                this@FavoriteActivity,
                                bannerId = AdConfig.bannerId,
                                interstitialId = AdConfig.interstitialId,
                                nativeId = AdConfig.nativeId,
                                rewardedId = AdConfig.rewardedId,
                                appOpenId = AdConfig.appOpenId,
                                mrecId = AdConfig.mrecId,
                                sdkKey = AdConfig.sdkKey,
                                appId = AdConfig.appId,
                                privacyUrl = AdConfig.privacyUrl
                            )
                        }
                    }
                }else {
                    // The adapter was already cleared above, so an empty list leaves the grid
                    // blank and shows only this message, with no ad show call.
                    findViewById<AppCompatTextView>(R.id.txtEmpty).show()
                }
            }
            is Resource.Error -> {

            }
            is Resource.Loading -> {

            }
            else -> {
            }
        }
    }

}
