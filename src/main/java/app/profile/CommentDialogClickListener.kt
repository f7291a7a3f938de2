/*
 * Routes a click on an AppCommentDialog view by its fixed type code: 0 goes to the market handler,
 * 1 goes to the feedback handler, and any other value dismisses the dialog.
 */
package app.profile

import android.view.View
import com.zalmetra.mobileshop.biz.account.profile.AppCommentDialog

class CommentDialogClickListener(@JvmField val dialog: AppCommentDialog, @JvmField val type: Int) :
        View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> dialog.onMarketClick(view)
            1 -> dialog.onFeedbackClick(view)
            else -> dialog.dismiss()
        }
    }
}
