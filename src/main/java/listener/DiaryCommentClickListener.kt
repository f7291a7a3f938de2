package listener

import android.view.View
import com.zalmetra.mobileshop.biz.community.dialog.DiaryCommentDialog

/**
 * The comment sheet's buttons: kind 0 closes the sheet, any other kind opens the comment input.
 */
class DiaryCommentClickListener(private val dialog: DiaryCommentDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> dialog.dismiss()
            else -> DiaryCommentDialog.openInput(dialog, v)
        }
    }
}
