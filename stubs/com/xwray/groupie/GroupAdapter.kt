// Replacement for Groupie (com.xwray.groupie), which no registry here serves: a small working
// RecyclerView adapter of items, with only the members this app calls.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicLong

open class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/** One row: its layout is also its view type, and each item gets its own id. */
abstract class Item<VH : GroupieViewHolder> {
    val id: Long = ID_COUNTER.decrementAndGet()

    @LayoutRes
    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: VH, position: Int)

    @Suppress("UNCHECKED_CAST")
    open fun createViewHolder(itemView: View): VH = GroupieViewHolder(itemView) as VH

    companion object {
        private val ID_COUNTER = AtomicLong(0)
    }
}

class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {
    private val items = mutableListOf<Item<VH>>()

    fun add(item: Item<VH>) {
        items += item
        notifyItemInserted(items.size - 1)
    }

    fun clear() {
        val count = items.size
        items.clear()
        notifyItemRangeRemoved(0, count)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getLayout()

    override fun getItemId(position: Int) = items[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return items.first { it.getLayout() == viewType }.createViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VH, position: Int) = items[position].bind(holder, position)
}
