/*
 * Handles clicks on the brand flash-sale detail page, and what it does depends on kind. Kind 0
 * opens the goods, using its action link or the goods detail page when that link is empty. Kind 1
 * follows the add-cart link and kind 2 the goods action link. Any other kind switches the activity
 * to the act id held in a Triple and loads page 1. The Triple constructor always sets kind 3 and
 * the payload-first constructor always sets kind 0, while the other takes the kind from its
 * caller.
 */
package com.zalmetra.mobileshop.biz.brand

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods
import text.StringUtils

class BrandFlashBuyClickListener : View.OnClickListener {
    /**
     * Picks the branch in onClick; kinds 0, 1 and 2 read the payload as SeckillGoods, and every
     * other kind reads it as a Triple.
     */
    private val kind: Int
    private val payload: Any
    private val activity: BrandFlashBuyDetailActivity

    constructor(activity: BrandFlashBuyDetailActivity, payload: SeckillGoods, kind: Int) {
        this.kind = kind
        this.activity = activity
        this.payload = payload
    }

    /**
     * The first element of the Triple (act id, act name, selected) is the act id used to switch
     * tabs.
     */
    constructor(activity: BrandFlashBuyDetailActivity, payload: Triple<String, *, *>) {
        this.kind = 3
        this.activity = activity
        this.payload = payload
    }

    constructor(payload: SeckillGoods, activity: BrandFlashBuyDetailActivity) {
        this.kind = 0
        this.activity = activity
        this.payload = payload
    }

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val goods = payload as SeckillGoods
                // An empty action falls back to the goods detail page, opened by goods id and
                // house id.
                if (StringUtils.isEmpty(goods.action)) {
                    GoodsDetailActivity.startGoodsDetail(activity.activity, goods.goodsId, goods.houseId)
                } else {
                    SchemeRouter.openLink(activity.activity, goods.action)
                }
            }
            1 -> {
                SchemeRouter.openLink(activity.activity, (payload as SeckillGoods).addCartAction)
            }
            2 -> {
                SchemeRouter.openLink(activity.activity, (payload as SeckillGoods).action)
            }
            else -> {
                val activity = activity
                val triple = payload as Triple<String, *, *>
                // The act id is set before loadPage, so the reload starting at page 1 fetches the
                // newly chosen act.
                BrandFlashBuyDetailActivity.setActId(activity, triple.first)
                BrandFlashBuyDetailActivity.loadPage(activity, 1, true)
            }
        }
    }
}
