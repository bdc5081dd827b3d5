/*
 * Shorthands that hide a view, freeing its space, or show it.
 */
package app.wallpaper.core.util

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
