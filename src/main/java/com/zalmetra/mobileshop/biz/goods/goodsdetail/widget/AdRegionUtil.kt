package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsTriggerPointInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.VipCardAd
import com.zalmetra.mobileshop.biz.video.VideoPlayActivity
import com.zalmetra.mobileshop.biz.video.protocol.common.Video
import text.StringUtils

/**
 * Clicks on the goods detail's ad regions: the trigger point and the vip card open their links,
 * the video region plays the video full screen.
 */
object AdRegionUtil {
    @JvmStatic
    fun clickTriggerPointInfoRegion(info: GoodsTriggerPointInfo?, context: Context) {
        if (info != null && !StringUtils.isEmpty(info.action)) {
            SchemeRouter.openLink(context, info.action)
        }
    }

    @JvmStatic
    fun clickVipCardInfoRegion(info: VipCardAd?, context: Context) {
        if (info != null && !StringUtils.isEmpty(info.action)) {
            SchemeRouter.openLink(context, info.action)
        }
    }

    @JvmStatic
    fun clickVideoRegion(video: Video, context: Context) {
        VideoPlayActivity.launch(context, video, 0, 0)
    }
}
