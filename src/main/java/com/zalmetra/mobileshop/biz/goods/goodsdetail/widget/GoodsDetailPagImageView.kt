/*
 * A PAG-capable image view that reports its visibility to an optional analytics session, using the
 * same rules as GoodsDetailImageView.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import app.analytics.EventTracker
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.component.ui.view.NetPagImageView

class GoodsDetailPagImageView : NetPagImageView {
    var itemViewType: Int = 0
    var imgAnalysisMgr: EventTracker.Session? = null
    var imageURL: String = ""

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Types 18 and 20 only. Becoming visible counts the URL's hash, and any other visibility
        // ends the session with code 12 or 14 by type. Nothing happens without a session.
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
