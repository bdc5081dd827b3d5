package app.photo.list

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.wallpaper.core.common.EndlessScrollListener
import com.github.ybq.android.spinkit.SpinKitView
import com.huda.wallpaper_sasuke_2021.R

// PhotoScrollListener adalah class item untuk EndlessScrollListener, fetching foto dari "photos" sejumlah pageSize foto per page
class PhotoScrollListener(
    val fragment: PhotoListFragment,
    manager: StaggeredGridLayoutManager,
) : EndlessScrollListener(manager) {
    /**
     * A page past the end of photos yields an empty slice, so nothing is appended but the spinner
     * is still hidden.
     */
    override fun loadMore(page: Int) {
        fragment.appendPhotos(fragment.getPage(page))
        fragment.view?.findViewById<SpinKitView>(R.id.spin_kit)?.visibility = View.GONE
    }
}
