package app.checkout.click

import android.view.View
import com.zalmetra.mobileshop.biz.checkout.fragment.RegularCalendarDialogFragment

/**
 * Click listener for the regular calendar dialog; the index selects the action.
 */
class RegularCalendarClickListener(
    val fragment: RegularCalendarDialogFragment,
    val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Indexes 0 and 1 both just dismiss; 2 cancels, and every other index, negatives included,
        // goes to the modify handler.
        when (index) {
            0 -> fragment.dismiss()
            1 -> fragment.dismiss()
            2 -> RegularCalendarDialogFragment.onCancelClick(fragment, v)
            else -> RegularCalendarDialogFragment.onModifyClick(fragment, v)
        }
    }

}
