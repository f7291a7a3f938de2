/*
 * Wraps a PopupWindow that holds a title and a message text view, pinned to the top of an anchor's
 * window. The setters change the text at any time, and showAtAnchor toggles the popup instead of
 * showing it twice.
 */
package app.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.zalmetra.mobileshop.R

class RequestPermissionPopup(context: Context) {
    private var titleView: TextView
    private var messageView: TextView
    private var popupWindow: PopupWindow

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_req_permission, null, false)
        titleView = view.findViewById<TextView>(R.id.dialog_title)
        messageView = view.findViewById<TextView>(R.id.dialog_msg)
        popupWindow = PopupWindow(view, -1, -2)
        // The background is transparent and the popup is focusable; touches outside it do not
        // dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = false
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun setMessage(s: String?) {
        messageView.text = s
    }

    fun setTitle(s: String?) {
        titleView.text = s
    }

    fun showAtAnchor(view: View?) {
        // A null anchor throws here, before PopupWindow is ever called.
        if (view == null) {
            throw RuntimeException(RequestPermissionPopup::class.java.name + " anchorView can not be null")
        }
        // Calling this while the popup is showing hides it and returns, so a second call works as
        // a close.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            return
        }
        // The popup is pinned to the top of the anchor's window at offset 0,0.
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0)
    }
}
