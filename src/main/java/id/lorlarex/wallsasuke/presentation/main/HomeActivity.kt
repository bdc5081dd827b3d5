/*
 * Sets up the home screen: a button that opens FavoriteActivity and, on first creation, a
 * PhotoListFragment for the session's album.
 */
package id.lorlarex.wallsasuke.presentation.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.photo.list.PhotoListFragment
import app.wallpaper.main.config.UserSession
import com.huda.wallpaper_sasuke_2021.R

/** Shows the photo grid of the session's album, and opens the favourites. */
class HomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<View>(R.id.btnFavorite).setOnClickListener {
            startActivity(Intent(this, FavoriteActivity::class.java))
        }
        // After a recreation the fragment manager restores the existing fragment, so adding one
        // only when there is no saved state keeps a single list fragment.
        if (savedInstanceState == null) {
            val fragment = PhotoListFragment()
            fragment.arguments = bundleOf("album" to UserSession.album)
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }
}
