/*
 * A NetImageView that passes each window visibility change to an optional listener after the
 * parent class has handled it.
 */
package com.zalmetra.component.ui.view

import android.content.Context
import android.util.AttributeSet
import ui.visibility.WindowVisibilityListener

class WDNetImageView(context: Context, attrs: AttributeSet?) :
        NetImageView(context, attrs) {
    var onWindowVisibilityChangedListener: WindowVisibilityListener? = null

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }
}
