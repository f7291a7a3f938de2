/*
 * Renders one goods card from a GoodsItemBlock. It shows the image, price, title, description,
 * stock overlay, special icon and tags, and it reports exposure and opens links. createContentView
 * inflates the binding, configures fonts and tag lists, and wires the add-cart button. It has to
 * run before renderModule, because every view access uses ?. and silently does nothing while
 * binding is null. renderModule stores the block in goodsModule, which updateTimeRange,
 * openLinkUrl and openDetailUrl read with !!, so they throw if called before any render.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.click.SchemeRouter
import app.card.PageCard
import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ModuleGoodsOneLeftV3Binding
import exposure.ExposureTracker
import app.home.block.GoodsItemBlock
import app.ui.drawable.ImageDrawableLoader
import span.DrawableSpan
import text.StringUtils
import app.text2.LinkSpan
import app.security.TextSpans
import app.security.ToastUtils2

/**
 * 基础商品3
 */
class GoodsOneLeftV3ModuleView(context: Context?) : ModuleView(context, null) {
    /**
     * Stays null until createContentView inflates the layout.
     */
    private var binding: ModuleGoodsOneLeftV3Binding? = null
    /**
     * Assigned by renderModule, even for cards it then hides.
     */
    private var goodsModule: GoodsItemBlock? = null

    override fun updateTimeRange(startTime: Long, endTime: Long) {
        // The same exposure window is recorded twice, once for the goods action and once for the
        // add-cart action.
        ExposureTracker.track(goodsModule!!.goods.action, TrackingConstants.EXPOSURE_TYPE, startTime, endTime)
        ExposureTracker.track(goodsModule!!.goods.addCartAction, TrackingConstants.EXPOSURE_TYPE, startTime, endTime)
    }

    override fun fillPlaceholder(module: PageCard, placeholderContainer: FrameLayout) {
        // Color 0 is fully transparent.
        setBackgroundColor(0)
    }

    override fun renderModule(module: PageCard) {
        // The cast throws ClassCastException for any other PageCard type; this local shadows the
        // parameter.
        val module = module as GoodsItemBlock

        goodsModule = module

        val goods = module.goods

        // Missing goods or an empty goodsId hides the whole card and skips all binding below.
        if (goods==null||StringUtils.isEmpty(goods.goodsId)) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        // 商品图
        binding?.goodsImage?.setGifUrl(goods.photo.url)

        // 价格
        val price = if (!StringUtils.isEmpty(goods.versionExt.versionName)) {
            goods.versionExt.versionName
        } else {
            goods.finalPrice
        }
        val priceTextColor = goods.versionExt.versionColor
        // One color is applied to the price, its prefix and its tag, and it is also passed to
        // colorDecimalPart for the price text; without a version color, TextColorGrayDark is used
        // for all of them.
        if (priceTextColor != null) {
            binding?.price?.setTextColor(priceTextColor.argb)
            binding?.pricePrefix?.setTextColor(priceTextColor.argb)
            binding?.priceTag?.setTextColor(priceTextColor.argb)

            binding?.price?.text = TextSpans.colorDecimalPart(context, price, 10, priceTextColor.argb)
        } else {
            val color = ContextCompat.getColor(context, R.color.TextColorGrayDark)
            binding?.price?.setTextColor(color)
            binding?.pricePrefix?.setTextColor(color)
            binding?.priceTag?.setTextColor(color)

            binding?.price?.text = TextSpans.colorDecimalPart(context, price, 10, ContextCompat.getColor(context, R.color.TextColorGrayDark))
        }

        val priceTagText = goods.versionExt.versionDesc
        // A null description becomes empty text, so a reused view does not keep an old tag.
        binding?.priceTag?.text = priceTagText ?: ""

        // 文字信息
        binding?.goodsTitle?.text = if (module.showGoodsName) {
            goods.goodsName
        } else {
            goods.slogan
        }

        // The text is built as an optional pop icon or pop text, a space, then goodsIntro.
        val spannableStringBuilder = SpannableStringBuilder()
        val englishPop = goods.popInfo
        if (englishPop != null && StringUtils.isNotEmpty(englishPop.iconUrl)) {
            // This one placeholder character is drawn as the icon by the DrawableSpan on range
            // 0..1. The height is 14dp and the width is height times iconScale; for example, 42px
            // and a scale of 1.5 give 63px.
            spannableStringBuilder.append("图")
            val height = ToastUtils2.dp2px(context, 14)
            val drawableLoader = ImageDrawableLoader(context, binding?.goodsDesc)
            var width = (height * englishPop.iconScale).toInt()
            val drawable = drawableLoader.loadDrawable(englishPop.iconUrl, width, height)
            spannableStringBuilder.setSpan(DrawableSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(" ")
        } else if (englishPop != null && StringUtils.isNotEmpty(englishPop.desc)) {
            spannableStringBuilder.append(englishPop.desc)
            spannableStringBuilder.setSpan(LinkSpan(englishPop.textColor, ""), 0, englishPop.desc.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(" ")
        }
        spannableStringBuilder.append(module.goodsIntro)
        binding?.goodsDesc?.text = spannableStringBuilder

        // 售罄遮罩
        if (!goods.isOnsell) {
            binding?.warnDesc?.visibility = View.VISIBLE
            binding?.warnDesc?.setText(R.string.not_on_sale_tips)
            binding?.warnDesc?.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_20))
        } else if (goods.residueCount <= 0) {
            binding?.warnDesc?.visibility = View.VISIBLE
            binding?.warnDesc?.setText(R.string.no_stock)
            binding?.warnDesc?.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_20))
        } else if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
            binding?.warnDesc?.text = module.goods.imgBottomDesc
            binding?.warnDesc?.visibility = View.VISIBLE
            binding?.warnDesc?.setBackgroundColor(ContextCompat.getColor(context, R.color.red_transparent60))
        } else {
            binding?.warnDesc?.visibility = View.GONE
        }

        // 宫格点击
        setOnClickListener(DispatchClickListener(this, 0))

        // 特殊Icon
        if (module.goods.hasSpecialIcon()) {
            binding?.activityImage?.visibility = View.VISIBLE
            binding?.activityImage?.setImageURI(module.goods.specialIcon)
        } else {
            binding?.activityImage?.visibility = View.GONE
        }

        // 标签
        if (goods.versionExt.tags.isEmpty()) {
            binding?.tagListView?.clearTags()
        } else {
            binding?.tagListView?.setTags(Tag.fromGoodsTags(goods.versionExt.tags))
        }
        if (goods.versionExt.extraTags.isEmpty()) {
            binding?.customTagListView?.clearTags()
        } else {
            binding?.customTagListView?.setTags(Tag.fromGoodsTags(goods.versionExt.extraTags))
        }
        // Only the first subTag's text is shown.
        binding?.saleTag?.text = if (goods.versionExt.subTags.isNotEmpty()) {
            goods.versionExt.subTags[0].text
        } else {
            ""
        }

        val moduleBgColor = module.bgColor
        // The background changes only when bgColor is present.
        if (moduleBgColor != null) {
            setBackgroundColor(moduleBgColor.argb)
        }
    }

    override fun createContentView(layout: FrameLayout) {
        // The binding is attached directly to the given layout.
        binding = ModuleGoodsOneLeftV3Binding.inflate(LayoutInflater.from(context), layout, true)
        binding?.addCart?.setOnClickListener(DispatchClickListener(this, 1))

        val fontTypeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding?.price?.setTypeface(fontTypeface)

        val font = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
        binding?.pricePrefix?.typeface = font

        // Both tag lists share the same style: one line, text size 11, fixed padding and no
        // border.
        binding?.tagListView?.setMaxLines(1)
        binding?.tagListView?.setTagTextSize(11)
        binding?.tagListView?.setTagPadding(5, 2, 5, 2)
        binding?.tagListView?.setTagBdWidth(0)

        binding?.customTagListView?.setMaxLines(1)
        binding?.customTagListView?.setTagTextSize(11)
        binding?.customTagListView?.setTagPadding(5, 2, 5, 2)
        binding?.customTagListView?.setTagBdWidth(0)
    }

    override fun addDefaultImage(placeholderContainer: FrameLayout) {
        inflate(context, R.layout.module_goods_one_left_with_index_placeholder, placeholderContainer)
    }

    /**
     * The view argument is unused; the link opens only when goods.action is non-empty, with
     * extraParams passed along.
     */
    fun openLinkUrl(ignore: View) {
        if (!StringUtils.isEmpty(goodsModule!!.goods.action)) {
            SchemeRouter.openLinkWithSource(context, goodsModule!!.goods.action, goodsModule!!.extraParams)
        }
    }

    fun openDetailUrl(ignore: View) {
        // Opens addCartAction with extraParams, without an emptiness check.
        SchemeRouter.openLinkWithSource(context, goodsModule!!.goods.addCartAction, goodsModule!!.extraParams)
    }
}
