/*
 * Animated switcher whose looping items are goods image urls: each item uses the
 * try_out_loop_goods_item layout, and bindItem loads the url into its image view, passing a null
 * url through as is.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.WDAnimatorViewSwitcher
import com.zalmetra.mobileshop.R

class DiaryMainTryOutGoodsLoopView(context: Context, attrs: AttributeSet?) : WDAnimatorViewSwitcher<String?>(context, attrs) {
    override fun getLoopItemLayoutID(): Int = R.layout.try_out_loop_goods_item

    override fun bindItem(item: String?, view: View, position: Int) {
        val goodsIcon = view.findViewById<NetImageView>(R.id.imageView)
        goodsIcon.setImageURI(item)
    }
}
