/*
 * Routes a CommentReportDialog click: index 0 submits through onSubmitClick, and any other index
 * dismisses the dialog.
 */
package app.popup

import android.view.View

class ReportClickListener(val owner: CommentReportDialog, val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> owner.onSubmitClick(view)
            else -> owner.dismiss()
        }
    }
}
