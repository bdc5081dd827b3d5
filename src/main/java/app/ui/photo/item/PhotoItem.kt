/*
 * A Groupie list row that loads a photo's thumbnail with Glide and hands that photo to the given
 * listener when the row is tapped.
 */
package app.ui.photo.item

import android.view.View
import android.widget.ImageView
import app.photo.model.Photo
import com.bumptech.glide.Glide
import com.huda.wallpaper_sasuke_2021.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import timber.log.Timber

class PhotoItem(
    private val photo: Photo,
    private val listener: (Photo) -> Unit
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_photo

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // The !! throws if the item_photo layout lacks imgThumbnail.
        val image = viewHolder.itemView.findViewById<ImageView>(R.id.imgThumbnail)!!
        Glide.with(image).load(photo.thumbnail).into(image)
        // Position is captured at bind time and is only used for logging; the listener always gets
        // this item's photo.
        viewHolder.itemView.setOnClickListener { onItemClick(position, it) }
    }

    /**
     * The click is logged only when a Timber tree is planted; the listener runs either way.
     */
    fun onItemClick(position: Int, view: View?) {
        if (Timber.treeCount() > 0) {
            Timber.d(": clicked $position")
        }
        listener(this.photo)
    }

}
