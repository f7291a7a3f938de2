/*
 * Handles clicks for SecretRecPermissionActivity in the same way as ClipboardPermissionListener:
 * mode 0 returns RESULT_OK and finishes, and other modes forward to onSwitchClick.
 */
package app.push.click

import android.app.Activity
import android.view.View
import com.zalmetra.mobileshop.biz.push.activity.SecretRecPermissionActivity

class RecPermissionListener(private val activity: SecretRecPermissionActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode){
            0 -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            else -> SecretRecPermissionActivity.onSwitchClick(activity,v)
        }

    }
}
