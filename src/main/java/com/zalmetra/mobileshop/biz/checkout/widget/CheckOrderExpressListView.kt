/*
 * Declares an express list layout whose listener interface has no members and whose setter ignores
 * the listener passed in.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class CheckOrderExpressListView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnExpressChangeListener {

    }

    fun setOnExpressChangeListener(listener: OnExpressChangeListener) {

    }
}
