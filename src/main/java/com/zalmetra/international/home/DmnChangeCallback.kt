/*
 * Handles the Boolean reply to a dmn switch request for DmnHomeCardFragment. True applies the
 * chosen LandingGuideInfo through DmnHelper and closes the fragment's dmnRegionDialog. False opens
 * the phone-binding screen.
 */
package com.zalmetra.international.home

import android.content.Context
import android.content.Intent
import app.net.callback.RequestCallback2
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.config.DmnHelper
import home.guide.LandingGuideInfo

internal class DmnChangeCallback(private val fragment: DmnHomeCardFragment, owner: Any, private val dmn: LandingGuideInfo?) : RequestCallback2<Boolean>(owner) {

    override fun onSuccess(code: String?, fromCache: Boolean, config: Boolean?) {
        if (config as Boolean) {
            DmnHelper.DmnState.switchDmn(dmn)
            fragment.dmnRegionDialog!!.dismiss()
        } else {
            val context: Context = fragment.activity!!
            val intent = Intent(context, BindPhoneInputNumberActivity::class.java)
            // Marks the launch as coming from a dmn change, so the bind-phone screen can tell it
            // apart from other entries.
            intent.putExtra("dmn_change", true)
            context.startActivity(intent)
        }
    }
}
