/*
 * Acts on the constructor's view, not necessarily the clicked one: mode 0 sets the login checkbox
 * and hides it, mode 1 only hides it, and other modes route its tag as a link.
 */
package app.login.listeners

import android.view.View
import app.click.SchemeRouter
import com.chuanglan.shanyan_sdk.OneKeyLoginManager

class ViewClickListener(private val view: View, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                OneKeyLoginManager.getInstance().setCheckBoxValue(true)
                view.visibility = View.GONE
            }
            1 -> view.visibility = View.GONE
            else -> SchemeRouter.openLink(v.context, view.tag as? String)
        }

    }
}
