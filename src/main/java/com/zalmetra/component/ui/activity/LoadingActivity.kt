package com.zalmetra.component.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import java.lang.ref.WeakReference

/**
 * A see-through screen with a spinner that covers the app while a login page of another
 * component (the one-key login) is being opened; dismiss() closes it.
 */
class LoadingActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.addView(ProgressBar(this), FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setContentView(root)
        current = WeakReference(this)
    }

    override fun onDestroy() {
        if (current?.get() === this) {
            current = null
        }
        super.onDestroy()
    }

    companion object {
        private var current: WeakReference<LoadingActivity>? = null

        /**
         * Closes the loading screen if one is open.
         */
        @JvmStatic
        fun dismiss() {
            current?.get()?.finish()
            current = null
        }
    }
}
