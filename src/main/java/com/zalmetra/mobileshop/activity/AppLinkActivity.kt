/*
 * Passes the incoming link URI to SchemeRouter and then finishes right away.
 */
package com.zalmetra.mobileshop.activity

import android.os.Bundle

import app.click.SchemeRouter
import com.zalmetra.component.ui.activity.BaseActivity

class AppLinkActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleAppLink()
    }

    private fun handleAppLink() {
        val intent = intent
        val uri = intent.dataString
        if (uri != null) {
            SchemeRouter.openLink(this, uri)
        }
        // finish runs whether or not a URI was present.
        finish()
    }
}
