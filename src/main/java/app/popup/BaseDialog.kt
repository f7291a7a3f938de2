/*
 * Base dialog that tracks its id in DialogQueue. show shows the dialog only if DialogQueue allows
 * that id, and pushes the tag first; onDismiss removes the tag again.
 */
package app.popup

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.zalmetra.component.ui.activity.DismissDispatcher

open class BaseDialog(context: Context, private val dialogId: Int, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setOnDismissListener(DismissDispatcher(this))
    }
    fun onDismiss(di: DialogInterface?) {
        DialogQueue.removeTagById(dialogId)
    }

    override fun show() {
        if (DialogQueue.canShow(dialogId)) {
            DialogQueue.pushTag(dialogId)
            try {
                super.show()
            } catch (e: RuntimeException) {
                // Undoes the push so a show that throws does not leave the id marked as showing.
                DialogQueue.removeTagById(dialogId)
                throw e
            }
        }
    }
}
