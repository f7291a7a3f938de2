/*
 * Builds the spanned price label for the goods detail page. bindPrice picks the price text and
 * chooses discount or plain style. It then appends, in order, a small prefix, the bold price, an
 * optional VIP badge and an optional pre-discount price. The VIP badge is drawn by VipBadgeSpan as
 * a background drawable behind gold text, and the text view's own color is set to the chosen price
 * color.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ReplacementSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import android.text.style.TypefaceSpan as WDTypefaceSpan
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import kotlin.math.ceil
import app.security.TextSpans

object GoodsPriceText {

    @JvmStatic
    @JvmOverloads
    fun bindPrice(view: TextView, goods: Goods, displayPrice: String, hasSpecialInfo: Boolean = false) {
        val context = view.context
        // With special info the caller's displayPrice is shown; otherwise the goods' version name
        // is used, or an empty string if it is null.
        val price = if (hasSpecialInfo) displayPrice else goods.versionExt.versionName ?: ""

        val originPrice = goods.nonActivityFinalPrice
        val priceVal = price.toBigDecimalOrNull()
        val originPriceVal = originPrice?.toBigDecimalOrNull()
        val isVip = goods.vipInfo.isVip()
        // compareTo ignores scale, so "10.0" against "10" is plain style while "9.9" against "10"
        // is discount style. If either string is not a number, only hasSpecialInfo can give
        // discount style.
        val isDiscountStyle = hasSpecialInfo ||
            (priceVal != null && originPriceVal != null && priceVal.compareTo(originPriceVal) != 0)

        val priceColor = ContextCompat.getColor(
            context,
            when {
                // Order matters: special info wins over the red discount color even though it also
                // makes isDiscountStyle true.
                hasSpecialInfo -> R.color.TextColorWhite
                isDiscountStyle -> R.color.TextColorRed
                else -> R.color.TextColorGrayDark
            }
        )
        val builder = SpannableStringBuilder()

        // 前缀
        val prefix = context.getString(
            if (isDiscountStyle) R.string.goods_detail_discount_price_prefix
            else R.string.goods_detail_price_symbol
        )
        appendSmallText(builder, prefix)

        // 价格主体（粗体）
        val priceStart = builder.length
        builder.append(TextSpans.colorDecimalPart(context, price, 14, priceColor))
        // The font is loaded from assets again on every call.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        builder.setSpan(WDTypefaceSpan(typeface), priceStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // VIP 标（可选）
        if (isVip) {
            appendSmallText(builder, " ")
            val vipStart = builder.length
            appendSmallText(builder, context.getString(R.string.goods_detail_vip_badge))
            builder.setSpan(VipBadgeSpan(context), vipStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 折前价（可选）
        if (isDiscountStyle && !originPrice.isNullOrBlank()) {
            val beforeDiscount = context.getString(R.string.goods_detail_before_discount_price, originPrice)
            appendSmallText(builder, beforeDiscount)
        }

        view.setTextColor(priceColor)
        view.text = builder
    }

    /** 追加一段字号为 12dp 的文字。 */
    private fun appendSmallText(builder: SpannableStringBuilder, text: String) {
        val start = builder.length
        builder.append(text)
        // The true flag makes 12 a dip value, so the size scales with screen density.
        builder.setSpan(AbsoluteSizeSpan(12, true), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** VIP 标（金色文字，字号 12sp，文字前内缩 4dp）。 */
    private class VipBadgeSpan(context: Context) : ReplacementSpan() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Uses scaledDensity, so the badge text follows the user's font-size setting.
            textSize = 12f * context.resources.displayMetrics.scaledDensity
            typeface = Typeface.DEFAULT
        }
        /**
         * mutate gives this span its own drawable state instead of sharing it with other users of
         * the same resource. A missing drawable throws here, when the span is built.
         */
        private val badgeDrawable = requireNotNull(ContextCompat.getDrawable(context, R.drawable.ic_gd_vip_coupon_price_bg)).mutate()
        private val goldColor = ContextCompat.getColor(context, R.color.TextColorGold)
        private val density = context.resources.displayMetrics.density
        private val inset = 4f * context.resources.displayMetrics.density

        /**
         * Width is the badge text width plus the inset, rounded up. For example, 23.2 px of text
         * plus a 12 px inset at density 3 gives 36.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
            ceil(this.paint.measureText(text, start, end) + inset).toInt()

        /**
         * The background reaches 1 dp above the ascent and 1 dp below the descent around baseline
         * y. It starts at x and is as wide as getSize reports.
         */
        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val fm = this.paint.fontMetrics
            badgeDrawable.setBounds(
                x.toInt(),
                (y + fm.ascent - density).toInt(),
                x.toInt() + getSize(paint, text, start, end, null),
                (y + fm.descent + density).toInt()
            )
            badgeDrawable.draw(canvas)
            this.paint.color = goldColor
            // Drawn with the span's own paint and not the TextView paint passed in, so the price
            // color and size do not apply to the badge.
            canvas.drawText(text, start, end, x + inset, y.toFloat(), this.paint)
        }
    }
}
