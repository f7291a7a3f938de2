/*
 * Renders one goods card from a GoodsItemBlock. createContentView inflates the layout and caches
 * the child views. renderModule then fills the image, prices, title, description, status and tags,
 * and stores the block in goodsModule. updateTimeRange reads that stored block for exposure
 * tracking, and so do both companion click handlers, so all of them rely on renderModule having
 * run. The placeholder path inflates a separate layout and resets the background.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import exposure.ExposureTracker
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.home.block.GoodsItemBlock
import app.card.PageCard
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView
import app.ui.drawable.ImageDrawableLoader
import app.text2.LinkSpan
import app.click.SchemeRouter
import span.DrawableSpan
import text.StringUtils
import app.security.TextSpans
import app.security.ToastUtils2

class GoodsOneLeftV2ModuleView(context: Context?): ModuleView(context, null) {
    private var goodsImage: SimpleDraweeView? = null
    private var finalPriceView: TextView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var activityImage: SimpleDraweeView? = null
    private var newUserPriceTag: TextView? = null
    private var cardContentView: View? = null
    private var statusView: TextView? = null
    private var vipTagView: VipTagView? = null
    private var fqTagView: TextView? = null
    /**
     * Assigned at the start of renderModule, before the goods check, and read with !! by
     * updateTimeRange and the click handlers.
     */
    private var goodsModule: GoodsItemBlock? = null

    override fun updateTimeRange(timeStart: Long, duration: Long) {
        // Each call reports two exposures for the same time window, one for the main action and
        // one for the add-cart action.
        ExposureTracker.track(goodsModule!!.goods.action, TrackingConstants.EXPOSURE_KIND, timeStart, duration)
        ExposureTracker.track(goodsModule!!.goods.addCartAction, TrackingConstants.EXPOSURE_KIND, timeStart, duration)
    }

    override fun renderModule(module: PageCard) {
        val itemModule = module as GoodsItemBlock
        goodsModule = itemModule
        val goods = itemModule.goods
        // Missing goods or an empty goodsId hides the whole card and leaves the child views as the
        // previous render set them.
        if (goods == null || StringUtils.isEmpty(goods.goodsId)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        goodsImage?.setImageURI(Uri.parse(goods.photo.url))
        finalPriceView?.text = TextSpans.toPlainText(goods.finalPrice)
        if (itemModule.showGoodsName) {
            titleView?.text = goods.goodsName
        } else {
            titleView?.text = goods.slogan
        }
        // The description is an optional prefix, then a space, then goodsIntro; an icon prefix
        // wins over a text prefix when popInfo has both.
        val spannableStringBuilder = SpannableStringBuilder()
        val popInfo = goods.popInfo
        if (popInfo != null && StringUtils.isNotEmpty(popInfo.iconUrl)) {
            // One character is appended only so the drawable span over index 0 to 1 has text to
            // cover.
            spannableStringBuilder.append("图")
            // The first size passed is dpToPx times iconScale, truncated to Int, and the second is
            // dpToPx; with 42 px and iconScale 1.5 they are 63 and 42.
            val dpToPx = ToastUtils2.dpToPx(context, 14)
            spannableStringBuilder.setSpan(
                DrawableSpan(ImageDrawableLoader(context, descView).loadDrawable(
                    popInfo.iconUrl,
                    (dpToPx.toFloat() * popInfo.iconScale).toInt(),
                    dpToPx
                )), 0, 1, 33)
            spannableStringBuilder.append(" ")
        } else if (popInfo != null && StringUtils.isNotEmpty(popInfo.desc)) {
            spannableStringBuilder.append(popInfo.desc)
            spannableStringBuilder.setSpan(
                LinkSpan(popInfo.textColor, ""),
                0,
                popInfo.desc.length,
                17
            )
            spannableStringBuilder.append(" ")
        }
        spannableStringBuilder.append(itemModule.goodsIntro)
        descView?.text = spannableStringBuilder
        // Not-on-sale takes priority, so an off-sale goods shows that tip even when residueCount
        // is also 0 or below.
        if (!goods.isOnsell) {
            statusView!!.visibility = View.VISIBLE
            statusView!!.setText(R.string.not_on_sale_tips)
        } else if (goods.residueCount <= 0) {
            statusView!!.visibility = View.VISIBLE
            statusView!!.setText(R.string.sale_all_tips)
        } else {
            statusView!!.visibility = View.GONE
        }
        setOnClickListener { openPrimaryLink(this, it) }
        if (!StringUtils.isEmpty(goods.actIcon)) {
            activityImage!!.visibility = View.VISIBLE
            activityImage!!.setImageURI(Uri.parse(goods.actIcon))
        } else {
            activityImage!!.visibility = View.GONE
        }
        // Shown only for non-VIP goods with isVirgin set, so it never appears beside the VIP
        // price.
        newUserPriceTag!!.visibility = if (!goods.vipInfo.isVip() && goods.isVirgin) View.VISIBLE else View.GONE
        // VIP goods replace the price set above with the VIP price and fill vipTagView without
        // touching its visibility here; other goods hide the tag.
        if (goods.vipInfo.isVip()) {
            vipTagView!!.setVipInfo(goods)
            finalPriceView!!.text = TextSpans.toDisplayText(goods.vipInfo.price)
        } else {
            vipTagView!!.visibility = View.GONE
        }
        if (!StringUtils.isEmpty(goods.fqTag.name)) {
            fqTagView!!.visibility = View.VISIBLE
            fqTagView!!.text = goods.fqTag.name
        } else {
            fqTagView!!.visibility = View.GONE
        }
        val bgColor = itemModule.bgColor
        // A missing bgColor or an argb of -1 or 0 selects the stroked gray drawable, and any other
        // value selects the white one; a non-null bgColor is still applied to this view's own
        // background, even -1 or 0.
        if (bgColor == null || bgColor.argb == -1 || bgColor.argb == 0) {
            cardContentView!!.setBackgroundResource(R.drawable.bg_gray_stroke_gray_round10dp)
        } else {
            cardContentView!!.setBackgroundResource(R.drawable.bg_white_round10dp)
        }
        if (bgColor != null) {
            setBackgroundColor(bgColor.argb)
        }
    }

    override fun fillPlaceholder(module: PageCard, frameLayout: FrameLayout) {
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Must run before renderModule, whose !! accesses on cached views such as statusView and
     * cardContentView throw while they are still null.
     */
    override fun createContentView(parent: FrameLayout) {
        View.inflate(context, R.layout.module_goods_one_left_v2, parent)
        statusView = findViewById<View>(R.id.status) as TextView?
        cardContentView = findViewById(R.id.card_content)
        goodsImage = findViewById<View>(R.id.module_goods_image) as SimpleDraweeView?
        finalPriceView = findViewById<View>(R.id.module_goods_final_price) as TextView?
        descView = findViewById<View>(R.id.module_goods_desc) as TextView?
        titleView = findViewById<View>(R.id.module_goods_title) as TextView?
        findViewById<ImageView>(R.id.module_one_left_add_cart)?.setOnClickListener { openSecondaryLink(this, it) }
        activityImage =
            findViewById<View>(R.id.module_goods_activity_image) as SimpleDraweeView?
        newUserPriceTag = findViewById<View>(R.id.goods_tag_new_user_price) as TextView?
        vipTagView = findViewById<View>(R.id.vip_tag_view) as VipTagView?
        fqTagView = findViewById<View>(R.id.goods_tag_fq) as TextView?
    }

    override fun addDefaultImage(placeholderContainer: FrameLayout) {
        View.inflate(context, R.layout.module_goods_one_left_v2_placeholder, placeholderContainer)
    }

    companion object {
        @JvmStatic
        fun openSecondaryLink(moduleView: GoodsOneLeftV2ModuleView, view: View?) {
            // Opens addCartAction with the block's extraParams, without checking whether the
            // action is empty.
            SchemeRouter.openLinkWithSource(moduleView.context,
                moduleView.goodsModule!!.goods.addCartAction, moduleView.goodsModule!!.extraParams)
        }

        @JvmStatic
        fun openPrimaryLink(moduleView: GoodsOneLeftV2ModuleView, view: View?) {
            if (!StringUtils.isEmpty(moduleView.goodsModule!!.goods.action)) {
                SchemeRouter.openLinkWithSource(moduleView.context,
                    moduleView.goodsModule!!.goods.action, moduleView.goodsModule!!.extraParams)
            }
        }
    }
}
