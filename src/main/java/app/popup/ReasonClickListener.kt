/*
 * Routes a click on a GoodsFqDialog view: index 0 calls openFqInfo, and any other index dismisses
 * the dialog.
 */
package app.popup

import android.view.View

class ReasonClickListener(val owner:GoodsFqDialog, val index:Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> owner.openFqInfo(view)
            else -> owner.dismiss()
        }
    }
}
