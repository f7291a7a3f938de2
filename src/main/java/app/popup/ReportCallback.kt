/*
 * Receives the loaded report reasons, hides the dialog's loading view, replaces its reason list
 * and refreshes the adapter so the rows redraw.
 */
package app.popup

import action.ActionItem
import android.content.Context
import app.net.callback.RequestCallback2

class ReportCallback(val owner:CommentReportDialog, context: Context) : RequestCallback2<List<ActionItem>>(context) {
    override fun onSuccess(s: String, z: Boolean, obj: List<ActionItem>) {
        val list = obj as List<ActionItem>
        owner.binding.loadView.hideLoading()
        owner.reasons.clear()
        owner.reasons.addAll(list)
        owner.adapter?.notifyDataSetChanged()
    }
}
