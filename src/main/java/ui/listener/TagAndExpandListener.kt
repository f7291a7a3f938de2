/*
 * One listener type serves two screens, chosen by constructor. The three untyped fields hold
 * either an agreement view, expand icon and click view, or a label, preference activity and tag
 * list view. Each callback casts the fields back to the types of its own constructor, so invoking
 * the callback of the other role throws ClassCastException.
 */
package ui.listener

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.model4.FilterGroup
import com.zalmetra.component.ui.view.ExpandableTextView
import com.zalmetra.component.ui.view.tagview.CheckedTag
import com.zalmetra.component.ui.view.tagview.CheckedTagListView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailAgreementView

class TagAndExpandListener : CheckedTagListView.OnTagCheckChangedListener, ExpandableTextView.OnExpandStateChangeListener {
    override fun onTagChecked(view: View?, tag: CheckedTag?) {
        // The actual tag handling lives in the static UserPreferenceTagActivity.onTagChecked,
        // which gets the stored label, activity and list.
        UserPreferenceTagActivity.onTagChecked(owner as FilterGroup.Label, host as UserPreferenceTagActivity, container as CheckedTagListView, view, tag)
    }

    override fun onExpandStateChanged(textView: TextView?, isExpanded: Boolean) {
        val expandIcon = host as ImageView
        val clickView = container as View
        // Hide the expand arrow once the text is expanded
        if (isExpanded) {
            expandIcon.visibility = View.GONE
        } else {
            expandIcon.visibility = View.VISIBLE
            // The icon is reset each time the text collapses.
            expandIcon.setImageResource(R.drawable.ic_agreement_expand)
        }
        // The click view becomes non-clickable after every state change, in either direction.
        clickView.isClickable = false
    }

    constructor(agreementView: GoodsDetailAgreementView, expandIcon: ImageView, clickView: View) {
        // The agreement view is stored but never read by onExpandStateChanged.
        owner = agreementView
        host = expandIcon
        container = clickView
    }

    constructor(label: FilterGroup.Label, userPreferenceTagActivity: UserPreferenceTagActivity, checkedTagListView: CheckedTagListView) {
        owner = label
        host = userPreferenceTagActivity
        container = checkedTagListView
    }

    val owner: Any
    val host: Any
    val container: Any
}
