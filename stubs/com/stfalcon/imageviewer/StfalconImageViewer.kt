// Replacement for Stfalcon's image viewer, which no registry here serves: a full-screen dialog that
// pages through the images, each loaded into its view by the given loader.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun interface ImageLoader<T> {
    fun loadImage(imageView: ImageView, image: T)
}

class StfalconImageViewer<T> private constructor(val dialog: Dialog) {

    class Builder<T>(private val context: Context, private val images: List<T>, private val imageLoader: ImageLoader<T>) {

        /**
         * The pager always opens at the first image. The library's Builder also has options such
         * as withStartPosition, which this Builder lacks.
         */
        fun show(): StfalconImageViewer<T> {
            val pager = ViewPager2(context)
            pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = images.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    // This is a plain ImageView. In the library's viewer, images can be zoomed and
                    // swiped away to close the dialog.
                    val imageView = ImageView(parent.context)
                    imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    return object : RecyclerView.ViewHolder(imageView) {}
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                    imageLoader.loadImage(holder.itemView as ImageView, images[position])
            }
            val viewer = StfalconImageViewer<T>(Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen))
            viewer.dialog.setContentView(pager)
            if (images.isEmpty()) {
                Log.w("StfalconImageViewer", "Images list cannot be empty! Viewer ignored.")
            } else {
                viewer.dialog.show()
            }
            return viewer
        }
    }
}
