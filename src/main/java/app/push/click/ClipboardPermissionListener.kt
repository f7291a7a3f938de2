/*
 * Handles clicks for SecretClipboardPermissionActivity: mode 0 returns RESULT_OK and finishes, and
 * other modes forward the click to onSwitchClick.
 */
package app.push.click

import android.app.Activity
import android.view.View
import com.zalmetra.mobileshop.biz.push.activity.SecretClipboardPermissionActivity

class ClipboardPermissionListener(private val activity: SecretClipboardPermissionActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode){
            0 -> {
                // setResult has to come before finish for the caller to receive RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            else -> SecretClipboardPermissionActivity.onSwitchClick(activity,v)
        }

    }
}
