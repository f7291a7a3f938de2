package com.zalmetra.component.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.zalmetra.mobileshop.R

/**
 * Base of the screens that pop up from the bottom edge as a sheet: full width, pinned to the
 * bottom, sliding in on open and out on finish.
 */
open class PopBottomActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.no_anim)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.dialog_exit_bottom)
    }
}
