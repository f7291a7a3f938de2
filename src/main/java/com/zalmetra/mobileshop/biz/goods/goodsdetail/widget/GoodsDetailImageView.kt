/*
 * An image view that reports its own visibility to an optional analytics session.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import app.analytics.EventTracker
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.component.ui.view.NetImageView

class GoodsDetailImageView : NetImageView {
    var itemViewType: Int = 0
    var imgAnalysisMgr: EventTracker.Session? = null
    var imageURL: String = ""

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context?): super(context, null)

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Only item types 18 and 20 are tracked. Becoming visible adds a count keyed by the URL's
        // hash. Any other visibility ends the session with recordTypeCode(12) for type 18 or
        // recordTypeCode(14) for type 20. With no session set, nothing happens.
        if (itemViewType == 18 || itemViewType == 20) {
            imgAnalysisMgr?.apply {
                if (visibility == View.VISIBLE) {
                    addCount(imageURL.hashCode())
                } else {
                    end(EnumValueUtils.recordTypeCode(if (itemViewType == 18) 12 else 14))
                }
            }
        }
    }
}
