/*
 * Checks the home grid against the test board server: the first page size, paging while scrolling,
 * opening the viewer from a late item, keeping a single page after the view is rebuilt, page
 * slicing, and a failed load.
 */
package id.lorlarex.wallsasuke

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.photo.list.PhotoListFragment
import app.photo.model.Photo
import app.wallpaper.core.common.EndlessScrollListener
import app.wallpaper.core.data.prefs.PreferencesHelper
import com.github.ybq.android.spinkit.SpinKitView
import com.huda.wallpaper_sasuke_2021.R
import id.lorlarex.wallsasuke.presentation.main.HomeActivity
import id.lorlarex.wallsasuke.presentation.main.PhotoViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppDriver

class PhotoGridTest : AppTest() {
    private lateinit var home: HomeActivity
    private val grid get() = home.findViewById<RecyclerView>(R.id.rvPhoto)!!
    private val spinner get() = home.findViewById<SpinKitView>(R.id.spin_kit)!!

    private fun launch(): Boolean {
        home = AppDriver.launchToHome()!!
        // Either outcome ends the wait: items arrive, or the spinner hides, which also happens
        // when loading fails.
        return AppDriver.waitUntil { grid.adapter!!.itemCount > 0 || spinner.visibility == View.GONE }
    }

    private fun scrollToEnd() {
        grid.scrollToPosition(grid.adapter!!.itemCount - 1)
        AppDriver.waitUntil(1) { false }
    }

    @Test
    fun theAlbumFillsTheGridTwentyAtATimeAndATapOpensTheViewerOnThatPhoto() {
        assertTrue(launch())
        assertEquals(20, grid.adapter!!.itemCount)
        assertEquals(View.GONE, spinner.visibility)
        val pages = mutableListOf<Int>()
        grid.addOnScrollListener(object : EndlessScrollListener(grid.layoutManager as StaggeredGridLayoutManager) {
            override fun loadMore(page: Int) {
                pages += page
            }
        })
        // Traced through the listener: the first scroll sees 20 items, more than the 0 seen
        // before, so it arms and asks for page 1. Once the list grows to 25, the second scroll
        // asks for page 2, and the third sees no growth and stays quiet, giving [1, 2].
        repeat(3) { scrollToEnd() }
        assertEquals(25, grid.adapter!!.itemCount)
        assertEquals(listOf(1, 2), pages)

        val fragment = home.supportFragmentManager.fragments.single() as PhotoListFragment
        // Position 24 is the last item and belongs to the five added by the later page.
        val tapped = grid.findViewHolderForAdapterPosition(24)!!
        tapped.itemView.performClick()
        val viewer = AppDriver.follow<PhotoViewActivity>(home)!!
        assertTrue(AppDriver.waitUntil { viewer.photos.size == 25 })
        val photo = viewer.currentPhoto!!
        // The viewer must open on the tapped photo, and its pager must sit on that same photo.
        assertTrue(photo in fragment.photos.takeLast(5))
        assertEquals(photo.path, viewer.photos[viewer.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)!!.currentItem].path)
    }

    @Test
    fun aRecreatedGridShowsTheFirstPageOnce() {
        assertTrue(launch())
        val fragment = home.supportFragmentManager.fragments.single()
        home.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        // Detaching and reattaching rebuilds the fragment's view; a count still at 20 shows the
        // first page was not added a second time.
        home.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        AppDriver.waitUntil(1) { false }
        assertEquals(20, grid.adapter!!.itemCount)
    }

    @Test
    fun pagesAreSlicesOfTwentyAndEmptyPastTheEnd() {
        val fragment = PhotoListFragment()
        assertEquals(emptyList<Photo>(), fragment.getPage(0))
        // 25 photos make one full page of 20, a page of 5, and empty pages after that.
        fragment.photos += (1..25).map { Photo(photoId = "$it") }
        assertEquals((1..20).map { "$it" }, fragment.getPage(0).map { it.photoId })
        assertEquals((21..25).map { "$it" }, fragment.getPage(1).map { it.photoId })
        assertEquals(emptyList<Photo>(), fragment.getPage(2))
    }

    @Test
    fun aFailedLoadHidesTheSpinner() {
        // A path the server does not serve makes the board load fail; commit stores it
        // synchronously, before the app is launched.
        PreferencesHelper(app).sharedPreferences.edit().putString(PreferencesHelper.KEY_API_BASE_URL, server.baseUrl + "missing/").commit()
        assertTrue(launch())
        assertEquals(0, grid.adapter!!.itemCount)
    }
}
