/*
 * Forwards skip, modify and cancel requests for a regular process to one listener, and lays
 * children out vertically. A listener set through either mListener or setOnChangeRegularListener
 * replaces the previous one, and with none set the three calls do nothing.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zalmetra.mobileshop.biz.order.protocol.regular.RegularProcess

class RegularBuyProcessView (
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs) {



    /**
     * Reads and writes the same private listener field that setOnChangeRegularListener sets.
     */
    var mListener: RegularBuyProcessListener?
        set(processListener) {
            listener = processListener
        }
        get() = listener

    private var listener: RegularBuyProcessListener? = null

    companion object {
        const val DEFAULT_MODE = 0
    }

    init {
        orientation = VERTICAL
    }


    fun onSkipClick(process: RegularProcess) {
        listener?.onSkip(process)
    }

    fun onModifyClick(process: RegularProcess) {
        listener?.onModify(process)
    }

    fun onCancelClick(process: RegularProcess) {
        listener?.onCancel(process)
    }

    fun setOnChangeRegularListener(listener: RegularBuyProcessListener) {
        this.listener = listener
    }

    interface RegularBuyProcessListener {


        fun onSkip(process: RegularProcess)


        fun onModify(process: RegularProcess)


        fun onCancel(process: RegularProcess)
    }

}
