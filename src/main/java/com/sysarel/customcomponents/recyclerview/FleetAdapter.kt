package com.sysarel.customcomponents.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a fixed [itemList]: every row is inflated from [itemLayoutFactory], bound by
 * [bindings] and reports taps on the whole row to [itemInteractions] with the item as receiver.
 */
class FleetAdapter<T>(
    val itemList: List<T>,
    private val itemLayoutFactory: () -> Int,
    private val bindings: View.(T, Int) -> Unit,
    private val itemInteractions: T.(View, Int) -> Unit
) : RecyclerView.Adapter<FleetAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayoutFactory(), parent, false))

    override fun getItemCount() = itemList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemList[position]
        holder.itemView.bindings(item, position)
        holder.itemView.setOnClickListener { item.itemInteractions(it, position) }
    }
}
