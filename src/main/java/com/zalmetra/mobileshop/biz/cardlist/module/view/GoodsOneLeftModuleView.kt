/*
 * Renders one goods item block: image, price, title, a description with an image or text badge in
 * front, and optional activity, new-user, VIP and installment tags. createContentView must run
 * first to look up the child views. renderModule then binds a block and keeps it in module6, which
 * the add-cart click and exposure reporting read later. A block with an empty goods id hides the
 * whole view instead of being bound.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import app.click.SchemeRouter
import exposure.ExposureTracker
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.card.PageCard
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView
import app.ui.drawable.ImageDrawableLoader
import app.text2.LinkSpan
import span.DrawableSpan
import app.home.block.GoodsItemBlock
import text.StringUtils
import app.security.TextSpans
import app.security.ToastUtils2

/**
 * 展示一个商品
 */
class GoodsOneLeftModuleView(context: Context?) : ModuleView(context, null) {
    /**
     * Last rendered block; it is null until renderModule runs, and updateTimeRange and the
     * add-cart click read it with !!.
     */
    private var module6: GoodsItemBlock? = null

    // 下面是每个控件的声明
    private var goodsImage: SimpleDraweeView? = null
    private var finalPriceView: TextView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var activityImage: SimpleDraweeView? = null
    private var newUserPriceView: TextView? = null
    private var vipTagView: VipTagView? = null
    private var fqTagView: TextView? = null

    /**
     * Exposure for the span from start to end is tied to the goods action of whichever block was
     * rendered last.
     */
    override fun updateTimeRange(start: Long, end: Long) {
        ExposureTracker.report(module6!!.goods.action, TrackingConstants.EXPOSURE_SOURCE, start, end)
    }

    public override fun renderModule(module: PageCard) {
        module as GoodsItemBlock
        module6 = module
        val goods = module.goods
        // The early return hides only the container, so the child views keep whatever the previous
        // block set.
        if (StringUtils.isEmpty(goods.goodsId)) {
            setVisibility(View.GONE)
            return
        }
        setVisibility(View.VISIBLE)
        goodsImage?.setImageURI(Uri.parse(goods.photo.url))
        // Set here as plain text, and replaced below by the VIP price when that price is shown.
        finalPriceView?.text = TextSpans.toPlainText(goods.finalPrice)
        if (module.showGoodsName) {
            titleView?.text = goods.goodsName
        } else {
            titleView?.text = goods.slogan
        }
        // 角标（图片或文字）加在介绍前面
        val builder = SpannableStringBuilder()
        val popInfo = goods.popInfo
        if (popInfo != null) {
            val imageUrl = popInfo.iconUrl
            if (StringUtils.isNotEmpty(imageUrl)) {
                // A one-character placeholder that the DrawableSpan below covers, so the icon
                // takes exactly position 0 to 1.
                builder.append("图")
                val fontPixelSize = ToastUtils2.dpToPx(context, 14)
                // The icon height equals the font size and the width scales with iconScale; if
                // dpToPx returns 42 and iconScale is 2, the icon is 84 by 42.
                val imageWidth = (fontPixelSize * popInfo.iconScale).toInt()
                val imageHeight = fontPixelSize
                val imageDrawable = ImageDrawableLoader(context, descView).loadDrawable(imageUrl, imageWidth, imageHeight)
                builder.setSpan(DrawableSpan(imageDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(" ")
            } else if (StringUtils.isNotEmpty(popInfo.desc)) {
                builder.append(popInfo.desc)
                // Colors only the badge text; the trailing space and the intro are appended after
                // the end of the span.
                builder.setSpan(LinkSpan(popInfo.textColor, ""), 0, popInfo.desc.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(" ")
            }
        }
        builder.append(module.goodsIntro)
        descView?.text = builder
        // A new listener is set on every render, so clicks go to the block that was just bound.
        setOnClickListener(ModuleClickListener2(goods, this, module))
        if (StringUtils.isNotEmpty(goods.actIcon)) {
            activityImage?.visibility = View.VISIBLE
            activityImage?.setImageURI(Uri.parse(goods.actIcon))
        } else {
            activityImage?.visibility = View.GONE
        }
        // The new-user price shows only when no VIP price is shown and the goods is flagged
        // isVirgin.
        val needShowNewUserPrice = !goods.vipInfo.isVipPriceShown() && goods.isVirgin
        newUserPriceView?.visibility = if (needShowNewUserPrice) View.VISIBLE else View.GONE
        // vip价格
        if (goods.vipInfo.isVipPriceShown()) {
            vipTagView?.setVipInfo(goods)
            val priceString = TextSpans.toDisplayText(goods.vipInfo.price)
            // 展示vip价
            finalPriceView?.text = priceString
        } else {
            vipTagView?.visibility = View.GONE
        }
        // 分期
        if (StringUtils.isNotEmpty(goods.fqTag.name)) {
            fqTagView?.visibility = View.VISIBLE
            fqTagView?.text = goods.fqTag.name
        } else {
            fqTagView?.visibility = View.GONE
        }
    }

    override fun fillPlaceholder(module: PageCard, frameLayout: FrameLayout) {
        // Only clears the background; the placeholder layout itself comes from addDefaultImage.
        setBackgroundColor(Color.TRANSPARENT)
    }

    public override fun createContentView(parent: FrameLayout) {
        FrameLayout.inflate(context, R.layout.module_goods_one_left_v1, parent)
        goodsImage = findViewById(R.id.module_goods_image)
        finalPriceView = findViewById(R.id.module_goods_final_price)
        descView = findViewById(R.id.module_goods_desc)
        titleView = findViewById(R.id.module_goods_title)
        val addCartView = findViewById<ImageView>(R.id.module_one_left_add_cart)
        // Reads module6 at click time, so the action comes from the latest rendered block and not
        // from one captured here.
        addCartView?.setOnClickListener {
            SchemeRouter.openLinkWithSource(context, module6!!.goods.addCartAction, module6!!.extraParams)
        }
        activityImage = findViewById(R.id.module_goods_activity_image)
        newUserPriceView = findViewById(R.id.goods_tag_new_user_price)
        vipTagView = findViewById(R.id.vip_tag_view)
        fqTagView = findViewById(R.id.goods_tag_fq)
    }

    // 添加占位view的差异化显示
    protected override fun addDefaultImage(placeholderContainer: FrameLayout) {
        FrameLayout.inflate(context, R.layout.module_goods_one_left_with_index_placeholder, placeholderContainer)
    }
}
