package app.wallpaper.core.common

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Asks for the next page once the list is scrolled within [visibleThreshold] items of its end, and
 * asks again only after the list has grown.
 */
abstract class EndlessScrollListener(private val manager: StaggeredGridLayoutManager) : RecyclerView.OnScrollListener() {
    private val visibleThreshold = 4
    private var currentPage = 0
    private var previousTotal = 0
    private var loading = true

    abstract fun loadMore(page: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val total = manager.itemCount
        val lastVisible = manager.findLastVisibleItemPositions(null).maxOrNull() ?: return
        if (loading && total > previousTotal) {
            loading = false
            previousTotal = total
        }
        if (!loading && lastVisible + visibleThreshold >= total) {
            loading = true
            currentPage++
            loadMore(currentPage)
        }
    }
}
