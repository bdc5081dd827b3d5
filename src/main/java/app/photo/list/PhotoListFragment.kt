/*
 * Shows an album's photos in a two-column staggered grid, paged in memory twenty at a time.
 * onResume asks the view model for the album only while the local list is empty. The observed
 * Success result replaces the list with a shuffled copy and adds the first page to the adapter,
 * and PhotoScrollListener adds later pages through getPage and appendPhotos. Tapping a photo opens
 * the viewer and advances a counter in AdConfig that decides when an interstitial is shown. The
 * photo list and the adapter are fields, so they outlast a destroyed view.
 */
package app.photo.list

import ads.mediation.core.AdLauncher
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.wallpaper.main.config.AdConfig
import app.wallpaper.core.common.GridSpacingDecoration
import app.photo.model.Photo
import app.ui.photo.item.PhotoItem
import app.data.state.Resource
import app.ui.ads.PhotoViewModel
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.github.ybq.android.spinkit.SpinKitView
import com.huda.wallpaper_sasuke_2021.R
import id.lorlarex.wallsasuke.presentation.main.PhotoViewActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

// PhotoListFragment adalah class untuk showing list of photos
class PhotoListFragment : Fragment() {
    /**
     * Holds the full shuffled result of the last Success. getPage slices pages from it, and
     * onResume uses its emptiness to decide whether to reload.
     */
    val photos = mutableListOf<Photo>()
    /**
     * Resolved lazily by Koin on first access.
     */
    val viewModel: PhotoViewModel by viewModel()
    /**
     * Kept across view recreation, and each new view attaches it again in onViewCreated.
     */
    val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Read from the "album" argument in onCreate. While it is null, onResume never loads photos.
     */
    var albumName: String? = null

    private fun hideSpinKit() {
        view?.findViewById<SpinKitView>(R.id.spin_kit)?.visibility = View.GONE
    }

    /**
     * Loading changes nothing, so the spinner stays until a non-empty Success or an Error hides
     * it.
     */
    fun onStateChanged(it: Resource<List<Photo>>) {
        when (it) {
            is Resource.Loading<*> -> Unit
            is Resource.Success -> {
                // An empty Success leaves the spinner visible and adds no items.
                if (it.data.isNotEmpty()) {
                    hideSpinKit()
                }
                // Clearing first keeps a repeated Success, such as the one redelivered to a new
                // view, from doubling the entries in photos and in the adapter.
                photos.clear()
                adapter.clear()
                // The list is shuffled on every Success, so a redelivered result gives a new
                // order. For example, 45 photos make pages 0, 1 and 2 of 20, 20 and 5 photos.
                photos += it.data.shuffled()
                // Only page 0 is added here, and later pages come from PhotoScrollListener.
                appendPhotos(getPage(0))
            }
            is Resource.Error -> {
                hideSpinKit()
                // The error is only logged, and the list and adapter keep whatever they held.
                Timber.e(it.throwable)
            }
        }
    }

    /**
     * Wraps each photo in a PhotoItem whose click handler opens the viewer and runs the ad
     * counter. The items go after whatever the adapter already holds.
     */
    fun appendPhotos(newPhotos: List<Photo>) {
        newPhotos.forEach { photo ->
            adapter.add(
                PhotoItem(photo) {
                    val intent = Intent(requireActivity(), PhotoViewActivity::class.java)

                    // it is the value PhotoItem passes to the click callback, and it goes to the
                    // viewer under the "photo" key next to the album name.
                    intent.putExtra("photo", it)
                    intent.putExtra("album", albumName)

                    // The viewer is started before the ad counter is checked.
                    requireActivity().startActivity(intent)

                    Timber.d("Pilih gambar")
                    // Resets the slide counter that PhotoPageListener uses, so each newly opened
                    // viewer starts its slide count from -1.
                    AdConfig.slideCounter = -1

                    // an interstitial is shown once the counter reaches the interval
                    if (AdConfig.counter >= AdConfig.interval) {
                        // For example, with interval 3, taps one to three raise counter from 0 to
                        // 3, and the fourth tap finds 3 >= 3, shows an interstitial and resets it
                        // to 0. A provider string that matches none of the branches shows nothing
                        // but still resets the counter.
                        when (AdConfig.adProvider) {
                            "ADMOB" -> AdLauncher.showAdmobInterstitial(
                                requireActivity(),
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
                                requireActivity(),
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
                                requireActivity(),
                                AdConfig.bannerUnitId,
                                AdConfig.interstitialUnitId,
                                AdConfig.nativeUnitId,
                                0,
                            )
                        }
                        AdConfig.counter = 0
                    } else {
                        AdConfig.counter++
                    }

                    // %S prints the value in upper case.
                    Timber.d("COUNTERS_SLIDE = %S ", AdConfig.slideCounter)
                    Timber.d("COUNTERS = %S ", AdConfig.counter)
                    Timber.d("INTERSTITIAL_INTERVAL_SLIDE = %S ", AdConfig.slideInterval)
                    Timber.d("INTERSTITIAL_INTERVAL = %S ", AdConfig.interval)
                },
            )
        }
    }

    // returns the photos of the given page, pageSize photos per page
    fun getPage(page: Int): List<Photo> {
        // For example, with 45 photos, page 1 covers indices 20..39, and page 2 covers 40..44
        // because the end is capped at size - 1. Page 3 gives the empty range 60..44, so an empty
        // list comes back, and an empty photos list also gives an empty result.
        val result = mutableListOf<Photo>()
        if (photos.isNotEmpty()) {
            for (i in page * pageSize..((page + 1) * pageSize - 1).coerceAtMost(photos.size - 1)) {
                result += photos[i]
            }
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, albumName stays null.
        arguments?.apply { albumName = getString("album") }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.fragment_photo_list, container, false)

    override fun onResume() {
        super.onResume()
        // Loads only when an album name is set and no photos are held, so coming back to the
        // fragment keeps the current order.
        albumName?.also { album ->
            if (photos.isEmpty()) {
                viewModel.loadPhotos(album)
            }
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view. The old list lets go of it, so a new view can set it up again.
        view?.findViewById<RecyclerView>(R.id.rvPhoto)?.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // gridSpanCount sets the number of columns, and scrolling is vertical.
        val manager = StaggeredGridLayoutManager(gridSpanCount, StaggeredGridLayoutManager.VERTICAL)

        // RecyclerView.Adapter throws if this is called while the adapter has observers, so it
        // runs before the adapter is attached below and after onDestroyView has detached it from
        // the old list.
        adapter.setHasStableIds(true)

        requireView().findViewById<RecyclerView>(R.id.rvPhoto).also { recyclerView ->
            recyclerView.layoutManager = manager
            // Lets the manager move items between columns to close the gaps that differing item
            // heights leave.
            manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
            recyclerView.addItemDecoration(GridSpacingDecoration(recyclerView.context, R.dimen.grid_margin))
            // With no item animator, cleared and appended pages show up without animation.
            recyclerView.itemAnimator = null
            recyclerView.adapter = adapter

            // Each new view gets its own listener, bound to its own layout manager.
            recyclerView.addOnScrollListener(PhotoScrollListener(this, manager))

            // Loads a banner for the configured provider, and a provider string that matches no
            // branch loads none.
            when (AdConfig.adProvider) {
                "ADMOB" -> AdLauncher.loadAdmobBanner(
                    requireActivity(),
                    AdConfig.bannerUnitId,
                    AdConfig.interstitialUnitId,
                    AdConfig.nativeUnitId,
                    AdConfig.secondaryBannerUnitId,
                    AdConfig.secondaryInterstitialUnitId,
                    AdConfig.secondaryNativeUnitId,
                    AdConfig.tertiaryBannerUnitId,
                    AdConfig.tertiaryInterstitialUnitId,
                )
                "APPLOVIN-D" -> AdLauncher.loadDirectBanner(
                    requireActivity(),
                    AdConfig.bannerUnitId,
                    AdConfig.interstitialUnitId,
                    AdConfig.nativeUnitId,
                    AdConfig.secondaryBannerUnitId,
                    AdConfig.secondaryInterstitialUnitId,
                    AdConfig.secondaryNativeUnitId,
                    AdConfig.tertiaryBannerUnitId,
                    AdConfig.tertiaryInterstitialUnitId,
                )
                "APPLOVIN-M" -> AdLauncher.loadMaxBanner(
                    requireActivity(),
                    AdConfig.bannerUnitId,
                    AdConfig.interstitialUnitId,
                    AdConfig.nativeUnitId,
                )
            }
        }

        // Bound to the view's lifecycle, so this observer is removed when the view is destroyed
        // and a new one is added for the next view.
        viewModel.photosState.observe(viewLifecycleOwner, {
            onStateChanged(it)
        })
    }

    companion object {
        /**
         * Number of photos that getPage returns per page.
         */
        private const val pageSize: Int = 20
        private const val gridSpanCount: Int = 2
    }
}
