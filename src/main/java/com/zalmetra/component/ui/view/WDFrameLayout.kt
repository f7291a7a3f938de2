/*
 * A FrameLayout that passes each window visibility change to an optional listener after the
 * framework has handled it.
 */
package com.zalmetra.component.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ui.visibility.WindowVisibilityListener

open class WDFrameLayout(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs) {
    var onWindowVisibilityChangedListener: WindowVisibilityListener? = null

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Visibility is one of the View constants, such as VISIBLE, INVISIBLE or GONE.
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }
}
