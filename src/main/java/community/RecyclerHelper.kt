package community

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets a list inside a bottom sheet scroll its own content: while the list can still scroll up,
 * the sheet (the parent) is asked not to take the drag, so only a list already at its top drags
 * the sheet down.
 */
class RecyclerHelper {
    @SuppressLint("ClickableViewAccessibility")
    fun attachTo(recyclerView: RecyclerView) {
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE) {
                view.parent?.requestDisallowInterceptTouchEvent(view.canScrollVertically(-1))
            }
            false
        }
    }
}
