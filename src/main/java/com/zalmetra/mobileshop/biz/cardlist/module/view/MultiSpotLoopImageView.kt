/*
 * Alternates between two item views, each bound from a pair of image URL and tag object. bindItem
 * loads the image into the item's NetImageView and stores the second value as the item view's tag,
 * so the click listeners set in init are invoked with a view carrying that tag.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.WDAnimatorViewSwitcher
import com.zalmetra.mobileshop.R

class MultiSpotLoopImageView(context: Context, attrs: AttributeSet?) : WDAnimatorViewSwitcher<Pair<String, Any?>>(context, attrs) {

    companion object {
        const val INITIAL_INDEX = 0
    }

    init {

        itemViewA.setOnClickListener(TagUrlClickListener.INSTANCE)
        itemViewB.setOnClickListener(TagClickListener.INSTANCE)
    }

    override fun bindItem(data: Pair<String, Any?>, itemView: View, index: Int) {

        val imageView = itemView.findViewById<NetImageView>(R.id.imageView)
        val iamgeUrl = data.first
        val tag = data.second
        imageView.setGifUrl(iamgeUrl)
        itemView.tag = tag
    }

    override fun getLoopItemLayoutID(): Int {
        return R.layout.module_multi_spot_loop_image_item
    }
}
