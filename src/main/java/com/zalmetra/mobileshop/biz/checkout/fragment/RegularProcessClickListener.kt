/*
 * Responds to the three actions of one delivery step of a regular order. Skip opens the order info
 * screen for that step's order, modify shows a calendar dialog carrying the step and the whole
 * order, and cancel hands the step to RegularOrderFragment.onProcessAction. Skip and modify need
 * the fragment to be attached, since they use its activity and child fragment manager.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment

import android.content.Intent
import android.os.Bundle
import com.zalmetra.mobileshop.biz.checkout.widget.RegularBuyProcessView
import com.zalmetra.mobileshop.biz.order.OrderInfoActivity
import com.zalmetra.mobileshop.biz.order.protocol.regular.RegularOrder
import com.zalmetra.mobileshop.biz.order.protocol.regular.RegularProcess

/**
 * 常规商品订单配送流程操作回调
 */
class RegularProcessClickListener (private val order: RegularOrder, private val fragment: RegularOrderFragment) : RegularBuyProcessView.RegularBuyProcessListener {

    override fun onSkip(regularProcess: RegularProcess) {
        val activity = fragment.activity
        val orderId = regularProcess.orderId
        val intent = Intent(activity, OrderInfoActivity::class.java)
        // The order_id extra is added only when the step has an id, so the info screen may start
        // without it.
        if (orderId != null) {
            intent.putExtra("order_id", orderId)
        }
        // Started from the activity with request code 0, so the result goes to the activity's
        // onActivityResult rather than the fragment's.
        activity!!.startActivityForResult(intent, 0)
    }

    override fun onModify(regularProcess: RegularProcess) {
        val dialog = RegularCalendarDialogFragment()
        val args = Bundle()
        args.putParcelable("curr_regular_item", regularProcess)
        args.putParcelable("regular", order)
        dialog.arguments = args
        // Shown on the child fragment manager, so the dialog's parent fragment is this fragment.
        dialog.show(fragment.childFragmentManager, "test-simple-calendar")
    }

    override fun onCancel(regularProcess: RegularProcess) {
        RegularOrderFragment.onProcessAction(fragment, regularProcess)
    }
}
