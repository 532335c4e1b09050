/*
 * Keeps its own copy of the items. A subclass's onBindViewHolder must call this one, which stores
 * the position in the row's tag, and onClick reads that tag back to find the item.
 */
package voca.tech.cjapp.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Tags each row with its position and sends row clicks to onClick, which hands the item to the
 * listener.
 */
abstract class BaseAdapter<VH : RecyclerView.ViewHolder, T>(items: List<T>) :
    RecyclerView.Adapter<VH>(), View.OnClickListener {

    interface OnItemClickListener<T> {
        fun onItemClick(item: T)
    }

    /**
     * The list passed in is copied, so later changes to it by the caller do not reach the adapter.
     */
    private val items = ArrayList(items)
    private var listener: OnItemClickListener<T>? = null

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        this.listener = listener
    }

    fun changeDataSet(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        // Every row is rebound, and that refreshes each position tag.
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // Clicks are ignored while no listener is set.
        listener?.onItemClick(getItem(view.tag as Int))
    }
}
