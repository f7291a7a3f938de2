/*
 * Shows a share bubble for a goods item at most once per calendar day per goodsId, and runs a
 * per-second countdown while it is shown. The view starts hidden. setData checks the share panel
 * and the last stored show time, then records the new time. It then builds a coloured text from
 * the text items, loads an animated image from the image items and starts the countdown, which
 * ShareBubbleObserver consumes on the main thread. Only that path makes the view visible. In every
 * other case it stays GONE.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.databinding.GoodsDetailShareBubbleBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.util3.DisplayOptionPrefs
import time.TimeFormatter

class GoodsDetailShareBubbleView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    companion object {
        @JvmField
        val NONE = 0
    }

    private val binding: GoodsDetailShareBubbleBinding = GoodsDetailShareBubbleBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(goods: Goods) {
        if (goods.share?.bubblePanel != null) {
            // The key includes goodsId, so each goods item has its own once-a-day limit.
            val key = "share_bubble_show_time${goods.goodsId}"
            // A key that was never stored reads as 0, which is not the same day as now, so the
            // first call for a goods item always passes this check.
            if (!TimeFormatter.isSameDay(DisplayOptionPrefs.getLong(key, 0), System.currentTimeMillis())) {
                // If bubbleItems is null, the method returns before storing the time, so a later
                // call the same day can still show the bubble.
                val bubbleItems = goods.share!!.bubblePanel!!.bubbleItems ?: return
                DisplayOptionPrefs.putLong(key, System.currentTimeMillis())
                val spannableStringBuilder = SpannableStringBuilder()
                // length is where the next text item starts in the builder, so each span covers
                // only the text that item appended.
                var length = 0
                for (bubbleItem in bubbleItems) {
                    if (bubbleItem.type == "text") {
                        spannableStringBuilder.append(bubbleItem.value)
                        // Items with no colour fall back to white.
                        spannableStringBuilder.setSpan(ForegroundColorSpan(bubbleItem.color?.argb ?: Color.parseColor("#ffffff")), length, spannableStringBuilder.length, 17)
                        length += bubbleItem.value?.length ?: 0
                    }
                    if (bubbleItem.type == "image") {
                        // If there are several image items, each one replaces the URL set by the
                        // one before, so the last one is shown.
                        binding.shareImage.setGifUrl(bubbleItem.value)
                    }
                }
                binding.shareText.text = spannableStringBuilder
                // Example: displayTime 3 gives ticks 0..3 from interval/take, which map to 3, 2,
                // 1, 0, one per second, starting right away.
                val displayTime: Int = goods.share!!.bubblePanel!!.displayTime
                // ticks once per second for the display time
                Observable.interval(0, 1, TimeUnit.SECONDS).take(displayTime + 1L).map { displayTime - it }.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(ShareBubbleObserver(this))

                visibility = View.VISIBLE
                return
            }
        }
    }

    init {
        // The view stays hidden until setData reaches the show path.
        visibility = View.GONE
        binding.closeButton.setOnClickListener(GoodsDetailClickListener(this))
    }
}
