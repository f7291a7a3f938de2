/*
 * Click listener for a DmnSwitchDialog: type 0 dismisses the dialog, and any other type passes the
 * dialog and the clicked view to DmnSwitchDialog.handleClick.
 */
package home.guide

import android.view.View
import com.zalmetra.international.home.DmnSwitchDialog

class LoginTipClickHandler(val target: DmnSwitchDialog, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.type) {
            0 -> {
                val dmnSwitchDialog = this.target
                dmnSwitchDialog.dismiss()
            }
            else -> {
                val dmnSwitchDialog = this.target
                DmnSwitchDialog.handleClick(dmnSwitchDialog, view)
            }
        }
    }
}
