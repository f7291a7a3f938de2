/*
 * Binds a ranked goods card from a GoodsTypedBlock: renderModule casts the PageCard, keeps it in
 * currentModule and fills the views held by binding, or shows the placeholder when the goods has
 * no id. createContentView inflates the layout and sets up the tag lists and fonts once, and
 * binding stays null until it runs, so the safe calls on binding do nothing before then. The click
 * handlers and exposure tracking read currentModule with !!, so they need a prior renderModule
 * call.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.home.block.GoodsTypedBlock
import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ModuleGoodsOneLeftWithIndexV3Binding
import app.text.SumTextHelper
import app.ui.drawable.ImageDrawableLoader
import kotlin.math.min
import app.card.PageCard
import app.text2.LinkSpan
import app.click.SchemeRouter
import span.DrawableSpan
import text.StringUtils
import exposure.ExposureTracker
import app.security.TextSpans
import app.security.ToastUtils2

class GoodsOneLeftWithIndexModuleView(context: Context?) : ModuleView(context, null) {
    /**
     * The last block passed to renderModule; it stays null until the first render.
     */
    private var currentModule: GoodsTypedBlock? = null
    /**
     * Set only by createContentView.
     */
    private var binding: ModuleGoodsOneLeftWithIndexV3Binding? = null

    @SuppressLint("SetTextI18n")
    override fun renderModule(module: PageCard) {
        // Only GoodsTypedBlock data is accepted; any other PageCard throws ClassCastException
        // here.
        val goodsModule = module as GoodsTypedBlock
        currentModule = goodsModule
        val goods = goodsModule.goods

        // With no goods id, the content is hidden but keeps its space (INVISIBLE), the placeholder
        // is shown, and the rest of the card is left as it was.
        if (StringUtils.isEmpty(goods.goodsId)) {
            contentView.visibility = View.INVISIBLE
            placeholderContainer.visibility = View.VISIBLE
            return
        }

        contentView.visibility = View.VISIBLE
        placeholderContainer.visibility = View.GONE

        binding?.goodsImage?.setGifUrl(goods.photo.url)

        // A non-empty versionName is shown in place of finalPrice.
        val displayPrice = if (StringUtils.isEmpty(goods.versionExt.versionName)) {
            goods.finalPrice
        } else {
            goods.versionExt.versionName
        }

        // The version color, or TextColorGrayDark when it is absent, goes to the price, its
        // prefix, its tag and the colored decimal span, so all four always match.
        val priceColor = goods.versionExt.versionColor
        if (priceColor != null) {
            binding?.price?.setTextColor(priceColor.argb)
            binding?.pricePrefix?.setTextColor(priceColor.argb)
            binding?.priceTag?.setTextColor(priceColor.argb)
            binding?.price?.text = TextSpans.colorDecimalPart(context, displayPrice, 10, priceColor.argb)
        } else {
            val color = ContextCompat.getColor(context, R.color.TextColorGrayDark)
            binding?.price?.setTextColor(color)
            binding?.pricePrefix?.setTextColor(color)
            binding?.priceTag?.setTextColor(color)
            binding?.price?.text = TextSpans.colorDecimalPart(context, displayPrice, 10, color)
        }

        // The text is cleared when there is no description, so a desc from an earlier render on
        // this view does not stay.
        goods.versionExt.versionDesc?.let {
            binding?.priceTag?.text = it
        } ?: run {
            binding?.priceTag?.text = ""
        }

        if (goodsModule.showGoodsName) {
            binding?.goodsTitle?.text = goods.goodsName
        } else {
            binding?.goodsTitle?.text = goods.slogan
        }

        val builder = SpannableStringBuilder()
        val popInfo = goods.popInfo
        // An icon takes priority over text; the desc branch runs only when there is popInfo but no
        // iconUrl.
        if (popInfo != null && StringUtils.isNotEmpty(popInfo.iconUrl)) {
            // A single placeholder character that the DrawableSpan at range 0 to 1 draws over.
            builder.append("图")
            val baseSize = ToastUtils2.dpToPx(context, 14)
            // Scales the 14 dp base by iconScale and truncates; for example, a baseSize of 42 and
            // an iconScale of 1.5 give 63.
            val targetSize = (baseSize * popInfo.iconScale).toInt()
            val icon = ImageDrawableLoader(context, binding?.goodsDesc).loadDrawable(popInfo.iconUrl, targetSize, baseSize)
            val sp = DrawableSpan(icon)
            builder.setSpan(sp, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(" ")
        } else if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo!!.desc)) {
            builder.append(goods.popInfo!!.desc)
            // Colors the whole desc with textColor; the trailing space appended next is left
            // outside the span.
            builder.setSpan(LinkSpan(goods.popInfo!!.textColor, ""), 0, goods.popInfo!!.desc.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(" ")
        }

        builder.append(goodsModule.goodsIntro)
        binding?.goodsDesc?.text = builder

        // The banner shows one message in priority order: not on sale, then out of stock (any
        // count of zero or less), then imgBottomDesc, and otherwise it is hidden.
        if (!goods.isOnsell) {
            binding?.warnDesc?.visibility = View.VISIBLE
            binding?.warnDesc?.setText(R.string.not_on_sale_tips)
            binding?.warnDesc?.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_20))
        } else if (goods.residueCount <= 0) {
            binding?.warnDesc?.visibility = View.VISIBLE
            binding?.warnDesc?.setText(R.string.no_stock)
            binding?.warnDesc?.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_20))
        } else if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
            binding?.warnDesc?.text = goods.imgBottomDesc
            binding?.warnDesc?.visibility = View.VISIBLE
            binding?.warnDesc?.setBackgroundColor(ContextCompat.getColor(context, R.color.red_transparent60))
        } else {
            binding?.warnDesc?.visibility = View.GONE
        }

        setOnClickListener { openJumpUrl() }
        if (goods.hasSpecialIcon()) {
            binding?.activityImage?.visibility = View.VISIBLE
            binding?.activityImage?.setImageURI(goods.specialIcon)
        } else {
            binding?.activityImage?.visibility = View.GONE
        }

        // 标签数据处理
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

        // 营销角标
        val saleTags = goods.versionExt.subTags
        if (saleTags.isNotEmpty()) {
            // Only the first sub tag is shown.
            binding?.saleTag?.text = saleTags[0].text
        } else {
            binding?.saleTag?.text = ""
        }

        // Recommended items show the recommend flag instead of a rank number.
        if (goodsModule.isRecommend) {
            binding?.iconIndexView?.visibility = View.GONE
            binding?.recommendFlagView?.visibility = View.VISIBLE
        } else {
            binding?.iconIndexView?.visibility = View.VISIBLE
            binding?.recommendFlagView?.visibility = View.GONE
            binding?.iconIndexView?.let { SumTextHelper.showSum(goodsModule.index, 1, it) }
            // Caps the index at the last array slot; index 0 uses bg_rank1, index 2 uses bg_rank3,
            // and 3 or more all use bg_rank_others.
            val index = min(goodsModule.index, 3)
            binding?.iconIndexView?.setBackgroundResource(rankBackgrounds[index])
        }

        val bg = goodsModule.bgColor
        // When there is no bgColor, the background keeps whatever was set before, such as the
        // transparent color from fillPlaceholder.
        if (bg != null) {
            setBackgroundColor(bg.argb)
        }
        setOnClickListener { openJumpUrl() }
    }

    override fun updateTimeRange(listStartTime: Long, listEndTime: Long) {
        // Reports the time window under the goods action; it throws if renderModule has not run
        // yet.
        ExposureTracker.trackExposure(currentModule!!.goods.action, TrackingConstants.EXPOSURE_TYPE, listStartTime, listEndTime)
    }

    override fun fillPlaceholder(module: PageCard, frameLayout: FrameLayout) {
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun createContentView(parent: FrameLayout) {
        // The binding is attached to the parent straight away, and the later calls in renderModule
        // write to these same views.
        binding = ModuleGoodsOneLeftWithIndexV3Binding.inflate(LayoutInflater.from(context), parent, true)
        binding?.addCart?.setOnClickListener { openMarkUrl() }
        // Both tag lists are styled the same way, a single line of 11-size text with no border,
        // and this is done once here rather than on every render.
        binding?.tagListView?.setMaxLines(1)
        binding?.tagListView?.setTagTextSize(11)
        binding?.tagListView?.setTagPadding(5, 2, 5, 2)
        binding?.tagListView?.setTagBdWidth(0)

        binding?.customTagListView?.setMaxLines(1)
        binding?.customTagListView?.setTagTextSize(11)
        binding?.customTagListView?.setTagPadding(5, 2, 5, 2)
        binding?.customTagListView?.setTagBdWidth(0)

        // 宽体字体
        val boldFont = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding?.price?.typeface = boldFont
        val mediumFont = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
        binding?.pricePrefix?.typeface = mediumFont
        binding?.priceTag?.typeface = mediumFont
        val boldFont2 = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding?.iconIndexView?.typeface = boldFont2
    }

    fun openJumpUrl() {
        // Does nothing when the action is empty.
        if (!StringUtils.isEmpty(currentModule!!.goods.action)) {
            SchemeRouter.openLinkWithSource(context, currentModule!!.goods.action, currentModule!!.extraParams)
        }
    }

    fun openJumpUrlSafely() {
        // Returns quietly when there is no module yet, instead of throwing.
        val action = currentModule?.goods?.action ?: return
        SchemeRouter.openLinkWithSource(context, action, currentModule?.extraParams)
    }

    fun openMarkUrl() {
        // Unlike openJumpUrl, addCartAction is not checked for emptiness before it is passed on.
        SchemeRouter.openLinkWithSource(context, currentModule!!.goods.addCartAction, currentModule!!.extraParams)
    }

    override fun addDefaultImage(placeholderContainer: FrameLayout) {
        // Inflates the placeholder layout into the given container.
        inflate(context, R.layout.module_goods_one_left_with_index_placeholder, placeholderContainer)
    }

    companion object {
        private val rankBackgrounds = intArrayOf(
            R.drawable.bg_rank1,
            R.drawable.bg_rank2,
            R.drawable.bg_rank3,
            R.drawable.bg_rank_others
        )
    }
}
