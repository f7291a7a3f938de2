/*
 * Routes clicks on SettingCommonActivity rows by index: 0 opens push settings, 1 opens privacy
 * settings, and any other index clears the app cache and confirms it with a bottom toast.
 */
package app.config

import android.content.Intent
import android.view.View
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.ZalmetraApp
import com.zalmetra.mobileshop.biz.config.SettingCommonActivity
import com.zalmetra.mobileshop.biz.push.activity.PrivacySettingActivity
import com.zalmetra.mobileshop.biz.push.activity.PushSettingActivity
import app.util3.ViewUtils

class SettingClickListener(private val activity: SettingCommonActivity, private val index: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (index != 1) {
            when (index) {
                0 -> this.activity.startActivity(Intent(this.activity, PushSettingActivity::class.java))
                else -> {
                    val s = this.activity
                    // The cache is cleared before the toast, so the tip appears only after
                    // clearCache returns.
                    ZalmetraApp.clearCache()
                    ViewUtils.showBottomToastRes(s, R.string.setting_clear_tips)
                }
            }
        } else {
            this.activity.startActivity(Intent(this.activity, PrivacySettingActivity::class.java))
        }
    }
}
