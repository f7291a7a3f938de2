package home.guide

import android.view.View
import android.widget.AdapterView
import app.popup.CommentReportDialog
import com.zalmetra.mobileshop.biz.account.profile.PendantImgActivity

/**
 * One list item click listener for two screens: the report dialog's reason list and the pendant
 * grid. Each constructor fixes which screen handles the click.
 */
class BonusItemClickListener private constructor(private val target: Any) : AdapterView.OnItemClickListener {

    constructor(dialog: CommentReportDialog) : this(dialog as Any)

    constructor(activity: PendantImgActivity) : this(activity as Any)

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when (target) {
            is CommentReportDialog -> target.onReasonClick(parent, view, position, id)
            is PendantImgActivity -> target.onPendantItemSelected(parent, view, position, id)
        }
    }
}
