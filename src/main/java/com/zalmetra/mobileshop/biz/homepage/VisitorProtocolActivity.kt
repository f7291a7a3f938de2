/*
 * Shows the user agreement dialog over a plain layout and acts on the answer. Agreeing records
 * show_protocol as true, runs ZalmetraApp.init(true), posts position event 45 on the default
 * EventBus, opens main tab 0 and finishes. Disagreeing only finishes.
 */
package com.zalmetra.mobileshop.biz.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.popup.ProtocolDialogs
import app.util3.DisplayOptionPrefs
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.ZalmetraApp
import de.greenrobot.event.EventBus
import events.EventPoster

class VisitorProtocolActivity : BaseActivity() {

    companion object{

        /**
         * JvmStatic lets Java callers call VisitorProtocolActivity.start directly, without going
         * through the Companion reference.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, VisitorProtocolActivity::class.java)
            context.startActivity(intent)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_protocol)

        ProtocolDialogs.createAgreeDialog(this, object : ProtocolDialogs.ProtocolCallback {
            override fun onAgree() {
                DisplayOptionPrefs.putBoolean2("show_protocol", true)
                ZalmetraApp.init(true)
                EventPoster.postPositionEvent(45, EventBus.getDefault())
                ActivityUtils.openMainTab(activity, 0)
                finish()
            }

            override fun onDisagree() {
                finish()
            }
        })



    }
}
