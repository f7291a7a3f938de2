/*
 * A vlayout DelegateAdapter section that renders each string in titleList as one title row with
 * view type 1. Its layout helper comes from the creator, and rows hold no state beyond the
 * inflated view.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.zalmetra.mobileshop.R

/**
 * 可用优惠券不可用优惠券 title
 */
class CouponTitleAdapter(private var layoutHelper: LayoutHelper, private val titleList: ArrayList<String>) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return titleList.size
    }

    /**
     * Returns the helper given by the creator, so this section's placement is decided outside the
     * adapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TitleViewHolder
        // TitleViewHolder caches no views, so the title TextView is looked up again on every bind.
        viewHolder.itemView.findViewById<TextView>(R.id.bonus_item_title).text = titleList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.cart_bonus_item_title, parent, false)
        return TitleViewHolder(inflate)
    }

    override fun getItemViewType(position: Int): Int {
        // Fixed at 1, which differs from the 2 used by CartVoucherAdapter's coupon cards.
        return 1
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
