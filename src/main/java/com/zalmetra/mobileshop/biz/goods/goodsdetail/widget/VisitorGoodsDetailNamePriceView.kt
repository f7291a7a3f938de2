/*
 * Fills the visitor goods-detail name and price cell from a Goods. The name line is a spannable
 * built in order: an optional styled prefix tag, an optional icon for one popInfo value, then the
 * goods name. The method then applies asset fonts to the price and shows the final price. Last, it
 * shows either the feature tag block or the market price slogan, never both.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import span.DrawableSpan
import app.util3.ViewUtils
import text.StringUtils
import span.TagSpan

class VisitorGoodsDetailNamePriceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : GoodsDetailCell(context, attrs) {

    override fun bindGoods(goods: Goods) {
        // The builder is created fresh on each bind, so the prefix tag always starts at index 0.
        // The setSpan range of 0 to text.length depends on this.
        val spannableStringBuilder = SpannableStringBuilder()
        goods.goodsNamePrefix?.apply {
            spannableStringBuilder.append(this.text)
            // The tag width argument is 8 dp added to the prefix text's measured width at size 10.
            spannableStringBuilder.setSpan(
                TagSpan(context,

                    R.color.BgColorBlack,
                    this.text,
                    ViewUtils.dpToPxOrZero(context, 13),
                    ViewUtils.dpToPxOrZero(context, 8) + StringUtils.measureTextWidth(context, this.text, 10),
                    0f,
                    ViewUtils.dpToPxOrZero(context, 10),
                    R.color.white),
                0,
                this.text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            spannableStringBuilder.append(" ")
        }
        goods.popInfo?.apply {
            // Only this exact desc adds the icon; any other popInfo adds nothing.
            if (this.desc == "豌豆甄选") {
                // A space is appended first so that the DrawableSpan on the last character draws
                // the icon in its place. The bounds use the drawable's minimum size, and a null
                // drawable skips setBounds.
                spannableStringBuilder.append(" ")
                val placeholder = ContextCompat.getDrawable(context, R.drawable.ic_goods_tag_select)
                placeholder?.setBounds(0, 0, placeholder.minimumWidth, placeholder.minimumHeight)
                spannableStringBuilder.setSpan(DrawableSpan(placeholder),
                    spannableStringBuilder.length - 1,
                    spannableStringBuilder.length, ImageSpan.ALIGN_BASELINE)
                spannableStringBuilder.append(" ")
            }
        }

        spannableStringBuilder.append(goods.goodsName)
        findViewById<TextView>(R.id.goods_detail_goods_name).text = spannableStringBuilder

        // The typefaces are loaded from assets again on every bind.
        val boldTypeface: Typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OPPOSans-B.ttf")
        findViewById<TextView>(R.id.goods_detail_final_price).typeface = boldTypeface

        val mediumTypeface: Typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OPPOSans-M.ttf")
        findViewById<TextView>(R.id.price_prefix).typeface = mediumTypeface

        val regularTypeface: Typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OPPOSans-R.ttf")
        // The price prefix is made visible on every bind, whatever the goods.
        findViewById<TextView>(R.id.price_prefix).visibility = VISIBLE
        findViewById<TextView>(R.id.goods_detail_final_price).text = goods.finalPrice

        // featureTagImg must be non-null here, or the !! throws. An empty description hides the
        // tag block and shows the slogan only if marketPriceDesc is non-empty. Otherwise the
        // slogan is hidden, and the tag block shows the description with an image loaded from the
        // title field.
        if (StringUtils.isEmpty(goods.featureTagImg!!.description)) {
            findViewById<View>(R.id.goods_detail_feature_tags_layout).visibility = View.GONE
            if (StringUtils.isEmpty(goods.marketPriceDesc)) {
                findViewById<View>(R.id.goods_detail_slogon).visibility = View.GONE
            } else {
                findViewById<View>(R.id.goods_detail_slogon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.goods_detail_slogon).text =
                    goods.marketPriceDesc
            }
        } else {
            findViewById<View>(R.id.goods_detail_slogon).visibility = View.GONE
            findViewById<View>(R.id.goods_detail_feature_tags_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.goods_detail_feature_tags_desc).text =
                goods.featureTagImg!!.description

            findViewById<NetImageView>(R.id.goods_detail_feature_tags_img).setImageURI(
                goods.featureTagImg!!.title)

        }
    }
}
