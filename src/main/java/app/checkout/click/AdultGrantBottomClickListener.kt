/*
 * Routes a click on the adult grant bottom dialog to one fragment action, chosen by the index
 * fixed at construction.
 */
package app.checkout.click

import android.os.Bundle
import android.view.View
import com.zalmetra.mobileshop.biz.account.setting.identify.IdentifyListActivity
import com.zalmetra.mobileshop.biz.checkout.fragment.AdultGrantBottomDialogFragment

/**
 * Click listener for the adult grant bottom dialog; the index selects the action.
 */
class AdultGrantBottomClickListener(
        val fragment: AdultGrantBottomDialogFragment,
        val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            // Index 0 dismisses with choice NONE and an empty Bundle.
            0 -> fragment.dismissWithResult(AdultGrantBottomDialogFragment.AdultGrantChoice.NONE, Bundle())
            // Indexes 1 and 2 require a non-null view.
            1 -> fragment.onSendCodeClick(v!!)
            2 -> fragment.onSubmitClick(v!!)
            else -> IdentifyListActivity.start(fragment.activity, true, 1)
        }
    }

}
