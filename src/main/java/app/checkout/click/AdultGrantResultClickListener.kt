/*
 * Maps a click on the adult grant result dialog to a dismissal result chosen by the construction
 * index: 0 and 2 give true, 1 and 3 give false.
 */
package app.checkout.click

import android.view.View
import com.zalmetra.mobileshop.biz.account.setting.identify.IdentifyListActivity
import com.zalmetra.mobileshop.biz.checkout.fragment.AdultGrantResultDialogFragment

/**
 * Click listener for the adult grant result dialog; the index selects the action.
 */
class AdultGrantResultClickListener(
        val fragment: AdultGrantResultDialogFragment,
        val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Indexes outside 0 to 3 open IdentifyListActivity instead of dismissing.
        when (index) {
            0 -> fragment.dismissWithResult(true)
            1 -> fragment.dismissWithResult(false)
            2 -> fragment.dismissWithResult(true)
            3 -> fragment.dismissWithResult(false)
            else -> IdentifyListActivity.start(fragment.activity, true, 1)
        }
    }

}
