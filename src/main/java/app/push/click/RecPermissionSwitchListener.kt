/*
 * Opens SecretRecPermissionActivity for a result with request code 1, passing recIsOpen as the
 * rec_is_open extra.
 */
package app.push.click

import android.content.Intent
import android.view.View
import com.zalmetra.mobileshop.biz.push.activity.PrivacySettingActivity
import com.zalmetra.mobileshop.biz.push.activity.SecretRecPermissionActivity

class RecPermissionSwitchListener(private val activity: PrivacySettingActivity, private val recIsOpen: Boolean) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(activity, SecretRecPermissionActivity::class.java)
        // The value is fixed when the listener is built, so a later change in state needs a new
        // listener.
        intent.putExtra("rec_is_open", recIsOpen)
        activity.startActivityForResult(intent, 1)
    }
}
