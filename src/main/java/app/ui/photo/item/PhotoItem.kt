package app.ui.photo.item

import android.view.View
import app.photo.model.Photo
import c.l.a.h.b
import p.a.a

class PhotoItem(
    private val photo: Photo,
    private val listener: (Photo) -> Unit
) : b() {

    /**
     * The click is logged only when a.c() is above zero; the listener runs either way.
     */
    fun onItemClick(position: Int, view: View?) {
        if (a.c() > 0) {
            a.d.b(null, ": clicked $position")
        }
        listener(this.photo)
    }

}
