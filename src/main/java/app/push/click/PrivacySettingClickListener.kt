/*
 * Dispatches clicks on PrivacySettingActivity by mode: modes 0 to 2 open settings, 3 launches the
 * clipboard permission screen, and 4 to 6 and any other value go to the activity's static click
 * handlers.
 */
package app.push.click

import android.content.Intent
import android.view.View
import com.zalmetra.mobileshop.biz.push.activity.PrivacySettingActivity
import com.zalmetra.mobileshop.biz.push.activity.SecretClipboardPermissionActivity
import app.util3.ContextUtils

class PrivacySettingClickListener(private val activity: PrivacySettingActivity, private val mode: Int) : View.OnClickListener {


    override fun onClick(v: View) {
        when(mode) {
            0 -> ContextUtils.openSettings(activity)
            1 -> ContextUtils.openSettings(activity)
            2 -> ContextUtils.openSettings(activity)
            // Request code 2 sets this result apart from the request code 1 used by
            // RecPermissionSwitchListener.
            3 -> activity.startActivityForResult(Intent(activity, SecretClipboardPermissionActivity::class.java), 2)
            4 -> PrivacySettingActivity.onArticle478Click(activity,v)
            5 -> PrivacySettingActivity.onArticle479Click(activity,v)
            6 -> PrivacySettingActivity.onArticle480Click(activity,v)
            else -> PrivacySettingActivity.onRetryClick(activity, v)
        }
    }
}
