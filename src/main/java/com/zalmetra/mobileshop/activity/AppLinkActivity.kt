package com.zalmetra.mobileshop.activity

import android.os.Bundle

import com.zalmetra.framework.activity.BaseActivity
import com.zalmetra.mobileshop.util.ActionUtil

class AppLinkActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleAppLink()
    }

    private fun handleAppLink() {
        val intent = intent
        val uri = intent.dataString
        if (uri != null) {
            ActionUtil.openUri(this, uri)
        }
        finish()
    }
}
