/*
 * Binds a single-goods card that shows the goods image, price, tags, status, a rank badge or
 * recommend flag, and an optional tips strip. createContentView inflates the layout and caches the
 * child views. addDefaultImage supplies the placeholder layout. renderModule takes a
 * GoodsTypedBlock, fills the cached views and stores the block in goodsModule. The click handlers
 * and updateTimeRange read goodsModule, so they act on whatever block renderModule bound last, or
 * on null before the first render.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.home.block.GoodsTypedBlock
import app.card.PageCard
import app.click.SchemeRouter
import text.StringUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView
import app.security.TextSpans
import exposure.ExposureTracker
import app.util3.ViewUtils

/**
 * @desc: 单品，图文（左）+ 排名 类型
 */
class GoodsOneLeftIndexView(context: Context?) : ModuleView(context, null) {
    /**
     * View references are nullable and assigned in createContentView; every use goes through a
     * safe call, so a view missing from the layout is skipped rather than crashing.
     */
    private var cardBgImage: NetImageView? = null
    private var goodsImage: SimpleDraweeView? = null
    private var vipTagView: VipTagView? = null
    private var installmentTag: TextView? = null
    private var finalPriceView: TextView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var recommendFlag: ImageView? = null
    private var newUserPriceTag: TextView? = null
    private var contentCard: View? = null
    private var statusView: TextView? = null
    private var indexIcon: ImageView? = null
    private var activityImage: SimpleDraweeView? = null
    private var descContainer: View? = null
    private var tipsIcon: NetImageView? = null
    private var tipsContent: TextView? = null

    /**
     * Last block passed to renderModule, kept for the click handlers and exposure tracking; null
     * until the first render.
     */
    private var goodsModule: GoodsTypedBlock? = null

    public override fun renderModule(module: PageCard) {
        // Unchecked cast: passing any PageCard that is not a GoodsTypedBlock throws
        // ClassCastException.
        val m = module as GoodsTypedBlock
        goodsModule = m
        val g = m.goods
        // With an empty goodsId the content is made INVISIBLE, so it keeps its size, and the
        // placeholder is shown; the early return leaves every other view with the values from the
        // previous bind.
        if (StringUtils.isEmpty(g.goodsId)) {
            contentView.visibility = View.INVISIBLE
            placeholderContainer.visibility = View.VISIBLE
            return
        } else {
            contentView.visibility = View.VISIBLE
            placeholderContainer.visibility = View.GONE
        }
        goodsImage?.setImageURI(Uri.parse(g.photo.url))
        // For VIP goods this plain price is overwritten further down by the VIP price display
        // text.
        finalPriceView?.text = TextSpans.toPlainText(g.finalPrice)

        if (m.showGoodsName) {
            titleView?.text = g.goodsName
        } else {
            titleView?.text = g.slogan
        }

        descView?.text = m.goodsIntro

        // Off-sale takes precedence over sold-out: isOnsell false with residueCount 0 shows the
        // not-on-sale text, and an on-sale item with residueCount 0 or below shows the sold-out
        // text.
        if (!g.isOnsell) {
            statusView?.visibility = View.VISIBLE
            statusView?.setText(R.string.not_on_sale_tips)
        } else if (g.residueCount <= 0) {
            statusView?.visibility = View.VISIBLE
            statusView?.setText(R.string.sale_all_tips)
        } else {
            statusView?.visibility = View.GONE
        }

        // Replaced on every render so the click always opens the goods just bound.
        setOnClickListener { openGoodsLink(g) }

        if (!StringUtils.isEmpty(g.actIcon)) {
            activityImage?.visibility = View.VISIBLE
            activityImage?.setImageURI(Uri.parse(g.actIcon))
        } else {
            activityImage?.visibility = View.GONE
        }

        // The new-user price tag appears only when the goods is not VIP and isVirgin is true.
        newUserPriceTag?.visibility = if (!g.vipInfo.isVip && g.isVirgin) View.VISIBLE else View.GONE
        if (g.vipInfo.isVip) {
            vipTagView?.setVipInfo(g)
            finalPriceView?.text = TextSpans.toDisplayText(g.vipInfo.price)
        } else {
            vipTagView?.visibility = View.GONE
        }

        // The installment tag is shown only when fqTag.name is non-empty.
        if (StringUtils.isEmpty(g.fqTag.name)) {
            installmentTag?.visibility = View.GONE
        } else {
            installmentTag?.visibility = View.VISIBLE
            installmentTag?.text = g.fqTag.name
        }

        // A missing, white or transparent block colour selects the gray-stroked rounded card; any
        // other colour selects the white rounded card.
        val cardBg = m.bgColor?.argb
        if (cardBg == null || cardBg == Color.WHITE || cardBg == Color.TRANSPARENT) {
            contentCard?.setBackgroundResource(R.drawable.bg_gray_stroke_gray_round10dp)
        } else {
            contentCard?.setBackgroundResource(R.drawable.bg_white_round10dp)
        }

        // Non-recommended blocks show a rank badge chosen by index (0 gives ic_rank_top1, 9 gives
        // ic_rank_top10); recommended blocks show only the recommend flag.
        if (!m.isRecommend) {
            indexIcon?.visibility = View.VISIBLE
            recommendFlag?.visibility = View.GONE
            indexIcon?.setImageResource(rankIcons[m.index])
        } else {
            indexIcon?.visibility = View.GONE
            recommendFlag?.visibility = View.VISIBLE
        }

        val tips = goodsModule?.goodsDataType
        if (tips != null) {
            descContainer?.visibility = View.VISIBLE
            tipsIcon?.setGifUrl(tips.icon)
            tipsContent?.text = tips.text
            tipsContent?.setTextColor(tips.textColor.argb)

            // Both gradient stops use the same colour, giving a solid fill with 8dp corners; a
            // missing bgColor falls back to transparent.
            val round = ViewUtils.dpToPxOrZero(context, 8).toFloat()
            val c = tips.bgColor?.argb ?: Color.TRANSPARENT
            val drawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(c, c))
            drawable.cornerRadius = round
            descContainer?.background = drawable
        } else {
            descContainer?.visibility = View.GONE
        }

        // The block's background image and colour are applied last, on the module view itself.
        cardBgImage?.setImageURI(m.bgImg)
        setBackgroundColor(m.bgColor?.argb ?: Color.TRANSPARENT)
    }

    /**
     * Reports exposure of the bound goods' action under the module type for the given time window;
     * g is null if renderModule has not run.
     */
    public override fun updateTimeRange(startTime: Long, endTime: Long) {
        var g = goodsModule?.goods
        ExposureTracker.track(g?.action, module.type, startTime, endTime)
    }

    /**
     * 未加载数据时，清除背景色
     * @param module 模块对象
     * @param placeholderFrame 容纳占位符的容器
     */
    override fun fillPlaceholder(module: PageCard, placeholderFrame: FrameLayout) {
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Inflates into parent and caches the views that renderModule fills.
     */
    public override fun createContentView(parent: FrameLayout) {
        inflate(context, R.layout.module_goods_one_left_with_index, parent)
        cardBgImage = findViewById(R.id.card_bg_img)
        recommendFlag = findViewById(R.id.ic_recommend_flag_view)
        indexIcon = findViewById(R.id.icon_index_view)
        statusView = findViewById(R.id.status)
        contentCard = findViewById(R.id.card_content)
        goodsImage = findViewById(R.id.module_goods_image)
        finalPriceView = findViewById(R.id.module_goods_final_price)
        descView = findViewById(R.id.module_goods_desc)
        titleView = findViewById(R.id.module_goods_title)
        // The add-cart button is wired here once and is not kept in a field; it always acts on the
        // block bound most recently.
        findViewById<ImageView>(R.id.module_one_left_add_cart)?.setOnClickListener { openShop() }
        newUserPriceTag = findViewById(R.id.goods_tag_new_user_price)
        activityImage = findViewById(R.id.module_goods_activity_image)
        vipTagView = findViewById(R.id.vip_tag_view)
        installmentTag = findViewById(R.id.goods_tag_fq)
        descContainer = findViewById(R.id.module_goods_desc_container)
        tipsIcon = findViewById(R.id.module_one_left_tips_icon)
        tipsContent = findViewById(R.id.module_one_left_tips_content)
    }

    /**
     * Inflates the placeholder layout that renderModule shows when goodsId is empty.
     */
    override fun addDefaultImage(placeholderContainer: FrameLayout) {
        inflate(context, R.layout.module_goods_one_left_with_index_placeholder, placeholderContainer)
    }

    /**
     * Navigates only when the goods has a non-empty action, passing the block's extraParams along.
     */
    internal fun openGoodsLink(g: SimpleGoods) {
        if (!StringUtils.isEmpty(g.action)) {
            SchemeRouter.openLinkWithSource(context, g.action, goodsModule?.extraParams)
        }
    }

    /**
     * Routes the add-cart action of the bound goods, with the block's extraParams.
     */
    internal fun openShop() {
        SchemeRouter.openLinkWithSource(context, goodsModule?.goods?.addCartAction, goodsModule?.extraParams)
    }

    companion object {
        /**
         * Ten rank badges ordered from first to tenth, indexed by the block's index.
         */
        private val rankIcons = intArrayOf(R.drawable.ic_rank_top1, R.drawable.ic_rank_top2, R.drawable.ic_rank_top3
                ,R.drawable.ic_rank_top4, R.drawable.ic_rank_top5, R.drawable.ic_rank_top6, R.drawable.ic_rank_top7
                ,R.drawable.ic_rank_top8, R.drawable.ic_rank_top9, R.drawable.ic_rank_top10)
    }
}
