/*
 * One click listener that serves two kinds of list rows, chosen by which constructor built it.
 * Order rows either open the cancel dialog or start the order detail screen; bonus rows toggle
 * their expandable explanation. The holder and data object are kept in untyped fields and cast
 * back in onClick according to type.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment

import android.content.Intent
import android.view.View
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.profile.bonus.BonusAdapter
import com.zalmetra.mobileshop.biz.checkout.RegularOrderDetailActivity
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.order.protocol.regular.RegularOrder
import app.popup.DialogFactory

/**
 * 常规商品订单及代金券点击事件
 */
internal class RegularOrderClickListener : View.OnClickListener {
    /**
     * 0 opens the cancel dialog and 1 opens the order detail; 2 is set only by the bonus
     * constructor and is handled by the else branch.
     */
    private val type: Int
    private val item: Any
    /**
     * The two constructors fill source and item the other way round: orders put the holder in
     * source and the order in item, bonuses put the bonus in source and the holder in item.
     */
    private val source: Any

    /**
     * 常规商品订单item点击事件
     *
     * @param order       订单
     * @param type        类型 0 取消订单 1 订单详情
     * @param holder      列表项
     */
    constructor(holder: RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder, order: RegularOrder, type: Int) {
        this.type = type
        this.source = holder
        this.item = order
    }

    /**
     * 代金券点击事件
     *
     * @param bonus       代金券数据
     * @param holder      代金券列表项
     */
    constructor(bonus: Bonus, holder: BonusAdapter.BonusViewHolder) {
        type = 2
        source = bonus
        item = holder
    }

    override fun onClick(v: View) {
        when (type) {
            // The cancel dialog gets the row's context (the list's activity), and the
            // callback carries the holder and order so the result can be applied to that row.
            0 -> DialogFactory.showCancelOrderDialog((source as RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder).itemView.context, RegularOrderSelectCallback(source, item as RegularOrder))
            1 -> {
                val holder = source as RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder
                val order = item as RegularOrder
                val activity = holder.itemView.context
                val intent = Intent(activity, RegularOrderDetailActivity::class.java)
                // The detail screen receives the order's userRegularId under the key
                // "regular_order_id".
                intent.putExtra("regular_order_id", order.userRegularId)
                activity.startActivity(intent)
            }
            else -> {
                val bonus = source as Bonus
                val holder = item as BonusAdapter.BonusViewHolder
                // The expired flag serves as the row's expanded state: true means expanded, so a
                // click on an expanded row sets it false, collapses it and shows the down arrow,
                // and the next click reverses that.
                if (bonus.expired) {
                    bonus.expired = false
                    holder.expandableLayout.animateCollapse()
                    holder.explainIcon.setImageResource(R.drawable.ic_bonus_explain_down)
                } else {
                    bonus.expired = true
                    holder.expandableLayout.animateExpand()
                    holder.explainIcon.setImageResource(R.drawable.ic_bonus_explain_up)
                }
            }
        }
    }
}
