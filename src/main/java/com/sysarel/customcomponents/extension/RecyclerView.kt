package com.sysarel.customcomponents.extension

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.customcomponents.recyclerview.FleetAdapter

/**
 * Shows [data] in this list with a [FleetAdapter] and returns it. Rows come from the layout that
 * [itemLayoutFactory] names and are bound by [outBindings] (receiver: the row). A tap on a row
 * calls [outItemInteractions] with the item as receiver. A vertical LinearLayoutManager is set if
 * the list has none.
 */
fun <T> RecyclerView.setUp(
    data: List<T>,
    itemLayoutFactory: () -> Int,
    outBindings: View.(T, Int) -> Unit,
    outItemInteractions: T.(View, Int) -> Unit = { _, _ -> }
): FleetAdapter<T> {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    return FleetAdapter(data, itemLayoutFactory, outBindings, outItemInteractions).also { adapter = it }
}

/**
 * Puts [space] pixels between neighbouring rows (above every row but the first).
 */
fun RecyclerView.setItemPadding(space: Float) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) > 0) outRect.top = space.toInt()
        }
    })
}
