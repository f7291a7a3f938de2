/*
 * Shows a repurchase recall strip: a title, a row of goods cards ending in a "more" card, and a
 * close button, inside a container painted with a vertical gradient. The view starts hidden, and
 * bind uses RecallGoodsRules.shouldShow for the scene to decide whether to show it. When the check
 * passes and info is non-null, bind rebuilds the content and its listeners. Goods cards each get a
 * listener for their own goods entry, while the "more" card, container and title share one
 * listener built from the whole info.
 */
package com.zalmetra.mobileshop.biz.repurchase

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.DispatchClickListener
import com.zalmetra.mobileshop.databinding.ViewRepurchaseRecallEntryBinding

import app.profile.DispatchClickListener as CloseClickListener
import app.recall.RecallGoodsRules
import app.recall.RepurchaseRecallInfo

class RepurchaseRecallEntryView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object { const val DEFAULT_VALUE = 0 }

    /**
     * attachToRoot is true, so the layout's views become children of this FrameLayout during
     * construction and the binding fields are ready before any bind call.
     */
    private val binding: ViewRepurchaseRecallEntryBinding = ViewRepurchaseRecallEntryBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        setBackgroundColor(Color.parseColor("#F7F7F7"))
        // The view stays hidden until bind accepts data, so an unbound view takes no space.
        visibility = GONE
    }

    /**
     * JvmOverloads adds a two-argument overload for Java callers that leave out callback.
     */
    @JvmOverloads
    fun bind(info: RepurchaseRecallInfo?, scene: String, callback: RecallCallback? = null) {
        // Each rejected call hides the view, so rebinding with data that no longer qualifies hides
        // a strip that was shown before.
        if (!RecallGoodsRules.shouldShow(scene, info)) {
            visibility = GONE
            return
        }
        // If the rule accepts a null info, the method returns here and leaves visibility and
        // content as they were.
        info ?: return
        visibility = VISIBLE

        binding.title.text = info.title

        // 容器背景：自上而下由传入色渐变到底色，颜色无效时用默认色
        val c = try { Color.parseColor(info.bgColor) } catch (e: IllegalArgumentException) { Color.parseColor("#FFFED8") }
        // A new drawable is made on every bind, and its gradient shader is built later, once the
        // container gives it bounds.
        binding.container.background = GradientBackgroundDrawable(c)

        // 渲染商品卡
        binding.goodsList.removeAllViews()
        // goodsList is cleared just before this loop, so each bind ends with exactly
        // goodsList.size goods cards plus one "more" card. Inflating with attachToRoot false takes
        // layout params from goodsList, while addView fixes the order.
        info.goodsList.forEach { g ->
            val card = LayoutInflater.from(context).inflate(R.layout.view_repurchase_recall_goods_item, binding.goodsList, false)
            card.findViewById<NetImageView>(R.id.repurchase_goods_image).setGifUrl(g.image)
            card.findViewById<TextView>(R.id.repurchase_goods_price).text = g.priceText
            card.setOnClickListener(DispatchClickListener(this, g))
            binding.goodsList.addView(card)
        }

        // 末尾"更多"卡
        val moreListener = DispatchClickListener(this, info)
        val more = LayoutInflater.from(context).inflate(R.layout.view_repurchase_recall_more_item, binding.goodsList, false)
        more.setOnClickListener(moreListener)
        binding.goodsList.addView(more)

        binding.container.setOnClickListener(moreListener)
        binding.title.setOnClickListener(moreListener)
        // 关闭按钮
        binding.close.setOnClickListener(CloseClickListener(scene, this, callback))
    }

    interface RecallCallback { fun onAction() }

    /**
     * 竖向渐变：传入色 → #F7F7F7（约 62% 处起保持底色）
     */
    private class GradientBackgroundDrawable(private val color: Int) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        /**
         * Until onBoundsChange has set a shader, this fills the bounds with the paint's plain
         * color.
         */
        override fun draw(canvas: Canvas) { canvas.drawRect(bounds, paint) }
        override fun setAlpha(alpha: Int) { paint.alpha = alpha; invalidateSelf() }
        override fun setColorFilter(cf: ColorFilter?) { paint.colorFilter = cf; invalidateSelf() }
        @Deprecated("Deprecated in Java") override fun getOpacity() = PixelFormat.TRANSLUCENT
        override fun onBoundsChange(b: Rect) {
            super.onBoundsChange(b)
            // A zero or negative height skips the gradient, and any shader set earlier stays in
            // place.
            if (b.height() <= 0) return
            val a = Color.parseColor("#F7F7F7")
            // For example, with bounds from 0 to 200 px, the passed color at y=0 blends into
            // #F7F7F7 by y=124 (0.62 × 200), then stays flat down to 200. CLAMP holds the end
            // colors outside that span.
            paint.shader = LinearGradient(
                0f, b.top.toFloat(), 0f, b.bottom.toFloat(),
                intArrayOf(color, a, a), // 三段色：传入色 -> 中部 -> 底部
                floatArrayOf(0f, 0.62f, 1f), // 中部停留到 ~62%
                Shader.TileMode.CLAMP
            )
        }
    }
}
