/*
 * Click listener that dismisses the given dialog. Each type branch (0 through 3 and the fallback)
 * calls dismiss in the same way, so the type value never changes the outcome.
 */
package app.profile

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(@JvmField val dialog: Dialog, @JvmField val type: Int) :
        View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
            }
            3 -> {
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
