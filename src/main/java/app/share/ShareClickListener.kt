/*
 * A click listener bound to one share activity and to an action code fixed when it is built; each
 * click is routed by that code.
 */
package app.share

import android.view.View
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.share.ui.ShareBaseActivity
import app.thread.ClipboardUtils
import app.util3.ViewUtils

class ShareClickListener(
    val activity: ShareBaseActivity,
    val action: Int // 0 and 1 hand the click to the activity, 2 closes it, any other value copies to the clipboard
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> ShareBaseActivity.onShareWxClick(activity, view)
            1 -> {
                ShareBaseActivity.onShareMoreClick(activity, view)
            }
            2 -> {
                activity.finish()
            } else -> {
                // If copying or showing the toast throws, the exception is only printed and finish
                // is skipped, so the activity stays open.
                try {
                    ClipboardUtils.copyText(activity.getActivity(), activity.getShare().checked)
                    ViewUtils.showBottomToast(activity.getActivity(), activity.getString(R.string.share_url_info_copy))
                    activity.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
