/*
 * Animated switcher that cycles text items, each a Triple of icon url, middle text and last text,
 * bound into the try_out_loop_text_item layout.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.WDAnimatorViewSwitcher
import com.zalmetra.mobileshop.R

class DiaryMainTryOutTextLoopView(context: Context, attrs: AttributeSet?) : WDAnimatorViewSwitcher<Triple<String, String, String>>(context, attrs) {
    override fun getLoopItemLayoutID(): Int = R.layout.try_out_loop_text_item

    /**
     * The position is not used; the binding depends only on the item.
     */
    override fun bindItem(item: Triple<String, String, String>, view: View, position: Int) {
        // Without an icon url the default horn icon is shown
        if (item.first.isNullOrBlank()) {
            view.findViewById<NetImageView>(R.id.iconView)?.setActualImageResource(R.drawable.ic_horn)
        } else {
            view.findViewById<NetImageView>(R.id.iconView)?.setImageURI(item.first)
        }
        // Safe calls skip any of these views that the item layout lacks, while the others are
        // still bound.
        view.findViewById<TextView>(R.id.middleText)?.text = item.second
        view.findViewById<TextView>(R.id.lastText)?.text = item.third
    }

}
