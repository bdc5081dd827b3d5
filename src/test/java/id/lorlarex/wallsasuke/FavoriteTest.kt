/*
 * Checks favourites end to end: starring in the viewer, the stored state a fresh viewer sees, the
 * favourites grid with its single ad, opening a favourite from the grid, and the empty view after
 * unstarring.
 */
package id.lorlarex.wallsasuke

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.photo.local.FavoriteStore
import com.huda.wallpaper_sasuke_2021.R
import id.lorlarex.wallsasuke.presentation.main.FavoriteActivity
import id.lorlarex.wallsasuke.presentation.main.HomeActivity
import id.lorlarex.wallsasuke.presentation.main.PhotoViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import start.AppDriver

class FavoriteTest : AppTest() {
    private fun PhotoViewActivity.star() = findViewById<ImageView>(R.id.btnFav)!!

    private fun PhotoViewActivity.tapStar(text: String) {
        star().performClick()
        // The star tap writes in the background, so the check waits for the confirmation text to
        // appear anywhere in the window.
        assertTrue(AppDriver.waitUntil { text in texts(window.decorView) })
    }

    private fun openFavorites(): FavoriteActivity {
        val home = AppDriver.launchToHome()!!
        home.findViewById<View>(R.id.btnFavorite)!!.performClick()
        val favorites = AppDriver.follow<FavoriteActivity>(home)!!
        // The condition is never true, so this only waits out the period, letting the favourites
        // load finish before callers count items.
        AppDriver.waitUntil(2) { false }
        return favorites
    }

    private val FavoriteActivity.grid get() = findViewById<RecyclerView>(R.id.rvPhoto)!!
    private val FavoriteActivity.empty get() = findViewById<View>(R.id.txtEmpty)!!

    @Test
    fun starredPhotosAreListedWithOneAdAndStayStarredAfterARestart() {
        val starred = photo("photo07.png")
        openViewer(starred).tapStar("Added to favorites")
        val again = openViewer(starred)
        assertTrue(again.isFavorite)
        assertEquals(R.drawable.ic_star, shadowOf(again.star().drawable).createdFromResId)

        // Stores a second favourite directly, without the viewer, so the grid should hold two.
        GlobalContext.get().get<FavoriteStore>().add(photo("photo09.png"))
        val favorites = openFavorites()
        assertEquals(2, favorites.grid.adapter!!.itemCount)
        assertEquals(1, adCalls("showAdmob"))
        assertEquals(View.GONE, favorites.empty.visibility)
        favorites.grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Position 0 is the starred photo because it was stored first and the store lists rows in
        // rowid order.
        assertEquals(starred.path, AppDriver.follow<PhotoViewActivity>(favorites)!!.currentPhoto!!.path)
    }

    @Test
    fun unstarringRemovesThePhotoAndTheListShowsItIsEmpty() {
        val viewer = openViewer(photo("photo08.png"))
        viewer.tapStar("Added to favorites")
        viewer.tapStar("Removed from favorites")
        assertFalse(viewer.isFavorite)
        assertEquals(R.drawable.ic_star_border, shadowOf(viewer.star().drawable).createdFromResId)

        val favorites = openFavorites()
        // Adding and then removing leaves no row, so the grid is empty and the empty text shows.
        assertEquals(0, favorites.grid.adapter!!.itemCount)
        assertEquals(View.VISIBLE, favorites.empty.visibility)
    }
}
