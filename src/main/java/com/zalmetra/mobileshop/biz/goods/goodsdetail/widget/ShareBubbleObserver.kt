/*
 * Drives the share bubble's dismissal from an Observable<Long>. Emitted values and the
 * subscription are ignored, an error hides the view at once, and completion fades it out.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.view.View
import android.view.animation.AlphaAnimation
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ShareBubbleObserver(val goodsDetailShareBubbleView: GoodsDetailShareBubbleView) : Observer<Long> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        goodsDetailShareBubbleView.visibility = View.GONE
    }

    override fun onNext(t: Long) {
    }

    override fun onComplete() {
        // The null check avoids starting a second fade while any animation is attached. The 600 ms
        // alpha fade with fillAfter leaves the view transparent but still VISIBLE.
        if (goodsDetailShareBubbleView.animation == null) {
            val alphaAnimation = AlphaAnimation(1f, 0f)
            alphaAnimation.duration = 600
            alphaAnimation.fillAfter = true
            goodsDetailShareBubbleView.startAnimation(alphaAnimation)
        }
    }
}
