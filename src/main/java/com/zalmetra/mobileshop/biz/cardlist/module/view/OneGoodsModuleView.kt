/*
 * Fills a card with the first goods of a GoodsRowBlock: its image, a name with an optional leading
 * icon or colored tag, labels, sale status, price, version tags and an add-to-cart button.
 * createContentView inflates the binding and sets up the tag list. renderModule depends on that
 * binding, and until it exists every binding?. call is skipped. renderModule stores the block in
 * goodsRowBlock, which updateTimeRange later reads to report exposure for the goods and add-cart
 * actions. Both click handlers open links with the block's extraParams.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import app.click.SchemeRouter
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.home.block.GoodsRowBlock
import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ModuleOneGoodsBinding
import text.StringUtils
import exposure.ExposureTracker
import app.ui.drawable.ImageDrawableLoader
import span.DrawableSpan
import app.card.PageCard
import app.text2.LinkSpan
import dimen.DimenUtils
import app.security.TextSpans

class OneGoodsModuleView(context: Context?) :
    ModuleView(context, null) {
    /**
     * Set by createContentView; while it is null, renderModule changes only this view's visibility
     * and listener.
     */
    private var binding: ModuleOneGoodsBinding? = null
    /**
     * Latest rendered block, kept for exposure tracking and click routing; before the first
     * render, updateTimeRange passes null actions to the tracker.
     */
    private var goodsRowBlock: GoodsRowBlock? = null

    /**
     * Reports the same time window twice, once for the goods click action and once for its
     * add-cart action, under this module's type.
     */
    override fun updateTimeRange(startTime: Long, endTime: Long) {
        val action = goodsRowBlock?.firstGoods?.action
        ExposureTracker.track(action, module.type, startTime, endTime)
        val addCartAction = goodsRowBlock?.firstGoods?.addCartAction
        ExposureTracker.track(addCartAction, module.type, startTime, endTime)
    }


    override fun renderModule(moduleData: PageCard) {
        // Unchecked cast, so any other PageCard type throws ClassCastException.
        val goodsRow = moduleData as GoodsRowBlock
        goodsRowBlock = goodsRow
        val oneGoodsOld = goodsRow.firstGoods
        // goodsRowBlock is already updated when an empty id hides the module, so exposure tracking
        // still sees this block.
        if (StringUtils.isEmpty(oneGoodsOld.goodsId)) {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        binding?.goodsImage?.setGifUrl(oneGoodsOld.photo.url)
        val spannableStringBuilder = SpannableStringBuilder()
        val tagLabel = oneGoodsOld.popInfo
        // An icon URL wins over desc, so when both are set only the icon is shown.
        if (tagLabel != null && StringUtils.isNotEmpty(tagLabel.iconUrl)) {
            // Placeholder character that the image span replaces
            spannableStringBuilder.append("图")
            val textSize = DimenUtils.dpToPx(context, 14)
            // Width scales with iconScale while height stays the text size, e.g. 42px text at
            // scale 1.5 gives a 63x42 icon.
            val intrinsicWidth = (textSize * tagLabel.iconScale).toInt()
            val drawable = ImageDrawableLoader(context, binding?.goodsName).loadDrawable(
                tagLabel.iconUrl,
                intrinsicWidth,
                textSize
            )
            // The image covers only the placeholder at 0..1 and text appended later never joins
            // the span.
            spannableStringBuilder.setSpan(DrawableSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Keeps the goods name from touching the icon.
            spannableStringBuilder.append(" ")
        } else if (tagLabel != null && StringUtils.isNotEmpty(tagLabel.desc)) {
            spannableStringBuilder.append(tagLabel.desc)
            val builder = LinkSpan(tagLabel.textColor, "")
            // The separating space and the goods name appended after it stay outside the colored
            // tag span.
            spannableStringBuilder.setSpan(builder, 0, tagLabel.desc.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(" ")
        }
        spannableStringBuilder.append(oneGoodsOld.goodsName)
        binding?.goodsName?.text = spannableStringBuilder

        // Replaced on every render; goodsRow.firstGoods and oneGoodsOld are the same goods, so the
        // emptiness check and the opened action match.
        this.setOnClickListener {
            if (!StringUtils.isEmpty(goodsRow.firstGoods.action)) {
                SchemeRouter.openLinkWithSource(context, oneGoodsOld.action, goodsRowBlock?.extraParams)
            }
        }
        binding?.decor?.text = goodsRow.label
        binding?.goodsSubTitle?.text = goodsRow.subTitle
        // Each optional image is hidden when its URL is empty, so a recycled view drops the
        // previous goods' image.
        if (StringUtils.isEmpty(oneGoodsOld.rightCornerImg)) {
            binding?.brandImage?.visibility = View.GONE
        } else {
            binding?.brandImage?.visibility = View.VISIBLE
            binding?.brandImage?.setImageURI(oneGoodsOld.rightCornerImg)
        }
        if (StringUtils.isEmpty(goodsRow.firstGoods.actIcon)) {
            binding?.actImage?.visibility = View.GONE
        } else {
            binding?.actImage?.visibility = View.VISIBLE
            binding?.actImage?.setImageURI(oneGoodsOld.actIcon)
        }
        if (StringUtils.isEmpty(oneGoodsOld.featureTagImg?.description)) {
            binding?.featureTagsLayout?.visibility = View.GONE
            binding?.goodsSlogan?.visibility = View.VISIBLE
            binding?.goodsSlogan?.text = oneGoodsOld.slogan
        } else {
            binding?.featureTagsLayout?.visibility = View.VISIBLE
            binding?.goodsSlogan?.visibility = View.GONE
            binding?.goodsSlogan?.text = oneGoodsOld.featureTagImg?.description
            binding?.featureTagsImage?.setImageURI(oneGoodsOld.featureTagImg?.title)
        }
        // Off-sale takes precedence over sold out; a residueCount of zero or below counts as sold
        // out.
        if (!oneGoodsOld.isOnsell) {
            binding?.status?.visibility = View.VISIBLE
            binding?.status?.setText(R.string.not_on_sale_tips)
        } else if (goodsRow.firstGoods.residueCount <= 0) {
            binding?.status?.visibility = View.VISIBLE
            binding?.status?.setText(R.string.sale_all_tips)
        } else {
            binding?.status?.visibility = View.GONE
        }
        if (!StringUtils.isEmpty(oneGoodsOld.imgBottomDesc)) {
            binding?.warnDesc?.text = oneGoodsOld.imgBottomDesc
            binding?.warnDesc?.visibility = View.VISIBLE
        } else {
            binding?.warnDesc?.visibility = View.GONE
        }
        // A non-empty versionName is shown in place of the final price.
        val priceText =
            if (!StringUtils.isEmpty(oneGoodsOld.versionExt.versionName)) oneGoodsOld.versionExt.versionName else oneGoodsOld.finalPrice
        val goodVersionColor = oneGoodsOld.versionExt.versionColor
        // Price, prefix and tag share one color, the version color if present or dark gray
        // otherwise; both branches build the price text the same way.
        if (goodVersionColor != null) {
            binding?.price?.setTextColor(goodVersionColor.argb)
            binding?.pricePrefix?.setTextColor(oneGoodsOld.versionExt.versionColor.argb)
            binding?.priceTag?.setTextColor(oneGoodsOld.versionExt.versionColor.argb)
            val priceSpannable1 = TextSpans.colorDecimalPart(
                context,
                priceText,
                10,
                oneGoodsOld.versionExt.versionColor.argb
            )
            binding?.price?.text = priceSpannable1
        } else {
            val grayColor = ContextCompat.getColor(context, R.color.TextColorGrayDark)
            binding?.price?.setTextColor(grayColor)
            binding?.pricePrefix?.setTextColor(grayColor)
            binding?.priceTag?.setTextColor(grayColor)
            val priceSpannable1 = TextSpans.colorDecimalPart(context, priceText, 10, grayColor)
            binding?.price?.text = priceSpannable1
        }
        // A null description clears the tag text instead of leaving the previous goods' text.
        val priceTag = oneGoodsOld.versionExt.versionDesc
        if (priceTag != null) {
            binding?.priceTag?.text = priceTag
        } else {
            binding?.priceTag?.text = ""
        }
        // The container is hidden when there are no tags, and only the first sub tag's text is
        // used.
        if (oneGoodsOld.versionExt.tags.isEmpty()) {
            binding?.tagContainer?.visibility = View.GONE
        } else {
            binding?.tagContainer?.visibility = View.VISIBLE
            binding?.tagListView?.setTags(Tag.fromGoodsTags(oneGoodsOld.versionExt.tags))
            val tagList = oneGoodsOld.versionExt.subTags
            if (tagList.isNotEmpty()) {
                binding?.saleTag?.text = tagList[0].text
            } else {
                binding?.saleTag?.text = ""
            }
        }
        // Unlike the card click, this opens addCartAction without checking it for emptiness.
        binding?.goodsAddCart?.setOnClickListener {
            SchemeRouter.openLinkWithSource(context, oneGoodsOld.addCartAction, goodsRowBlock?.extraParams)
        }
    }

    override fun createContentView(frameLayout: FrameLayout) {
        // Passing true attaches the inflated layout to frameLayout.
        binding =
            ModuleOneGoodsBinding.inflate(LayoutInflater.from(context), frameLayout, true)
        // The tag list is kept to a single line of small, borderless tags.
        binding?.tagListView?.run {
            setMaxLines(1)
            setTagTextSize(11)
            setTagPadding(5, 2, 5, 2)
            setTagBdWidth(0)
        }
    }
}
