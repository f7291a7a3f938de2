/*
 * Configures ItemTouchHelper for horizontal drag-reordering without swipe. A long press starts a
 * drag, and each move, drag start and release is forwarded to the optional ItemDragListener. A
 * null listener turns those callbacks into no-ops.
 */
package com.zalmetra.mobileshop.biz.community.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemDragListener

class SimpleItemTouchHelperCallback(private var listener: ItemDragListener?) : ItemTouchHelper.Callback() {

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Holders of view type 1 get no movement flags, so they cannot be dragged; all others drag
        // left or right only.
        return if (viewHolder.itemViewType == 1) {
            ItemTouchHelper.Callback.makeMovementFlags(0, 0)
        } else {
            ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
        }
    }

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder):
            Boolean {
        listener?.onItemSwapped(source, target)
        // Reports the move as accepted even when there is no listener.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Selection is reported only when a drag starts, not on return to idle; clearView reports
        // the end.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener?.onItemSelected(viewHolder)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        listener?.onItemCleared(recyclerView, viewHolder)
    }
}
