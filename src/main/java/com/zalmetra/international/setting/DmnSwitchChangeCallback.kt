/*
 * Handles the result of a region change. A true result opens the first main tab and switches
 * DmnState to the activity's selectedDmn. A false result opens the phone-binding screen with the
 * "dmn_change" flag set.
 */
package com.zalmetra.international.setting

import android.content.Intent
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.config.DmnHelper
import app.net.callback.RequestCallback2

class DmnSwitchChangeCallback(private val act: DmnSwitchAct) : RequestCallback2<Boolean>(act) {
    override fun onResult(method: String, success: Boolean, data: Boolean?) {
        if (data as Boolean) {
            // The main tab is opened before DmnState is switched.
            ActivityUtils.openMainTab(act, 0)
            DmnHelper.DmnState.switchDmn(act.selectedDmn)
        } else {
            val intent = Intent(act, BindPhoneInputNumberActivity::class.java)
            // Tells the phone-binding screen it was opened because of a region change.
            intent.putExtra("dmn_change", true)
            act.startActivity(intent)
        }
    }
}
