package home.guide

import android.view.View
import android.widget.AdapterView
import app.popup.CommentReportDialog
import com.zalmetra.mobileshop.biz.account.profile.PendantImgActivity
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderMoneyBonusFragment

/**
 * One list item click listener for three screens: the report dialog's reason list, the pendant
 * grid and the checkout voucher list. Each constructor fixes which screen handles the click.
 */
class BonusItemClickListener private constructor(private val kind: Int, private val target: Any) : AdapterView.OnItemClickListener {

    constructor(dialog: CommentReportDialog) : this(0, dialog)

    constructor(activity: PendantImgActivity) : this(1, activity)

    constructor(fragment: CheckOrderMoneyBonusFragment) : this(2, fragment)

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when (kind) {
            0 -> (target as CommentReportDialog).onReasonClick(parent, view, position, id)
            1 -> (target as PendantImgActivity).onPendantItemSelected(parent, view, position, id)
            else -> CheckOrderMoneyBonusFragment.onBonusItemClick(target as CheckOrderMoneyBonusFragment, parent, view, position, id)
        }
    }
}
