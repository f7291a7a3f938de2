/*
 * Provides one click listener shared by several goods-detail widgets. Each constructor overload
 * fixes a kind code and stores its widget as target, and onClick casts target back to that type to
 * run its action. Most kinds delegate to a static handler on the widget class. The diary kind
 * opens the holder's link, the regular-buy kind launches a card list, and the share bubble fades
 * itself out.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.view.View
import android.view.animation.AlphaAnimation
import com.zalmetra.mobileshop.biz.cardlist.CardListActivity
import app.click.SchemeRouter

class GoodsDetailClickListener : View.OnClickListener {

    /**
     * Each branch's cast matches the type its constructor stored. Kind and target stay in step
     * only because both are set together once and are never reassigned.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The View given to the first constructor must carry a DiaryViewHolder as its tag,
                // or this cast throws. A null diary passes a null action to openLink.
                val holder = (target as View).tag as GoodsDetailDiaryViewPager.DiaryAdapter.DiaryViewHolder
                SchemeRouter.openLink(v.context, holder.diary?.action)
            }
            1 -> GoodsDetailBrandView.onBrandClick(target as GoodsDetailBrandView, v)
            2 -> GoodsDetailBuyView.openTuanDetail(target as GoodsDetailBuyView, v)
            3 -> GoodsDetailExpressWarnView.onConfirmClick(target as GoodsDetailExpressWarnView, v)
            4 -> GoodsDetailExtraDiscountView.onDiscountClick(target as GoodsDetailExtraDiscountView, v)
            5 -> (target as GoodsDetailPhotoView.GoodsDetailPhotoAdapter).onItemClick(v)

            6 -> VideoPlayerView.onPlayClick(target as VideoPlayerView, v)
            7 -> {
                val view = target as GoodsDetailRegularBuyView
                CardListActivity.launch(view.context, "42587")
            }
            else -> {
                val view = target as GoodsDetailShareBubbleView
                val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
                alphaAnimation.duration = 600L
                // fillAfter keeps the bubble at alpha 0 once the 600 ms fade ends. Its visibility
                // is not changed, so it stays in the layout.
                alphaAnimation.fillAfter = true
                view.startAnimation(alphaAnimation)
            }
        }
    }

    /** 分发种类：0=日记 1=品牌 2=购买 3=快递提醒 4=额外折扣 5=图册 6=视频播放 7=定期购 8=分享气泡。 */
    private val kind: Int

    /**
     * Typed as Any, and its real type is set by the same constructor that set kind.
     */
    private val target: Any

    constructor(b: View) {
        this.kind = 0
        this.target = b
    }

    constructor(b: GoodsDetailBrandView) {
        this.kind = 1
        this.target = b
    }

    constructor(b: GoodsDetailBuyView) {
        this.kind = 2
        this.target = b
    }

    constructor(b: GoodsDetailExpressWarnView) {
        this.kind = 3
        this.target = b
    }

    constructor(b: GoodsDetailExtraDiscountView) {
        this.kind = 4
        this.target = b
    }

    constructor(b: GoodsDetailPhotoView.GoodsDetailPhotoAdapter) {
        this.kind = 5
        this.target = b
    }

    constructor(b: VideoPlayerView) {
        this.kind = 6
        this.target = b
    }

    constructor(b: GoodsDetailRegularBuyView) {
        this.kind = 7
        this.target = b
    }

    constructor(b: GoodsDetailShareBubbleView) {
        this.kind = 8
        this.target = b
    }
}
