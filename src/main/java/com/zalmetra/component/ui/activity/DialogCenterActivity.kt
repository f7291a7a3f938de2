package com.zalmetra.component.ui.activity

import android.os.Bundle
import android.view.Gravity
import com.zalmetra.mobileshop.R

/**
 * Base of the screens that show as a dialog in the middle of the screen, fading in and out.
 * BaseActivity shows no customer-service badge over them.
 */
open class DialogCenterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.CENTER)
        overridePendingTransition(R.anim.alpha_in, R.anim.no_anim)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_out)
    }
}
