/*
 * Builds a promotion goods card. createContentView inflates the layout, and only after that can
 * the child views be looked up. renderModule stores the block in discountModule and then sets
 * colors, images, texts, price, click listeners and sale status from it. updateTimeRange later
 * reads the stored block and reports the goods action's visible time window to ExposureTracker.
 * The card fill and the root background are picked together so the card stands out from the page
 * color.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R

import exposure.ExposureTracker
import text.StringUtils
import app.card.PageCard
import app.home.block.PromotionGoodsBlock
import app.security.TextSpans
import dimen.DimenUtils

/**
 * Renders a PromotionGoodsBlock card. renderModule casts its argument, so any other PageCard
 * throws ClassCastException.
 */
internal class DiscountModuleView(context: Context) : ModuleView(context, null) {
    /**
     * Ten dp converted to pixels. It is used only to round the right-hand corners of the shade
     * gradient built in renderModule.
     */
    private val cornerRadius: Float = DimenUtils.dpToPxOrZero(context, 10).toFloat()
    /**
     * Null until renderModule runs, so updateTimeRange reports nothing before the first render.
     */
    var discountModule: PromotionGoodsBlock? = null

    /**
     * Each child view is looked up on first access, which works only after createContentView has
     * inflated the layout into this view.
     */
    private val rootLayout: View by lazy { findViewById<View>(R.id.root_view) }

    private val cardContainer: View by lazy { findViewById<View>(R.id.card_container) }

    private val cardBgImage: NetImageView by lazy { findViewById<NetImageView>(R.id.card_bg_img) }

    private val goodsImage: NetImageView by lazy { findViewById<NetImageView>(R.id.goods_image) }

    private val goodsTitle: TextView by lazy { findViewById<TextView>(R.id.goods_title) }

    private val goodsDesc: TextView by lazy { findViewById<TextView>(R.id.goods_desc) }

    private val goodsPrice: TextView by lazy { findViewById<TextView>(R.id.goods_price) }

    private val middleDescIcon: NetImageView by lazy { findViewById<NetImageView>(R.id.middle_desc_icon) }

    private val middleDescContent: TextView by lazy { findViewById<TextView>(R.id.middle_desc_content) }

    private val middleTagContainer: View by lazy { findViewById<View>(R.id.middle_tag_container) }

    private val buyBtn: TextView by lazy { findViewById<TextView>(R.id.buy_btn) }

    private val goodsIcon: NetImageView by lazy { findViewById<NetImageView>(R.id.goods_icon) }

    private val bottomTag: TextView by lazy { findViewById<TextView>(R.id.bottom_tag) }

    private val rightContainer: View by lazy { findViewById<View>(R.id.right_container) }

    private val status: TextView by lazy { findViewById<TextView>(R.id.status) }

    override fun updateTimeRange(visibleBeginTime: Long, visibleEndTime: Long) {
        discountModule?.apply {
            // Reports the goods action with the window in which the card was visible, tagged as a
            // module exposure.
            ExposureTracker.track(goods.action, TrackingConstants.MODULE, visibleBeginTime, visibleEndTime)
        }
    }

    override fun createContentView(rootView: FrameLayout?) {
        View.inflate(context, R.layout.module_discount_text, rootView)
    }

    override fun renderModule(module: PageCard) {
        // Stored before anything is drawn, so exposure tracking refers to the block now shown.
        discountModule = module as PromotionGoodsBlock
        val backgroundDrawable = GradientDrawable()
        // One-pixel border. Without a borderColor the color is 0, a fully transparent ARGB value,
        // so no border shows.
        backgroundDrawable.setStroke(1, module.borderColor?.argb ?: 0)
        backgroundDrawable.cornerRadius = DimenUtils.dpToPxOrZero(context, 10).toFloat()

        val bgColor = module.bgColor
        // A missing, white or transparent page color would hide a white card, so the card gets a
        // light grey fill on a transparent root. Any other color goes on the root, and the card is
        // drawn white on top of it.
        if (bgColor == null || bgColor.argb == Color.WHITE || bgColor.argb == Color.TRANSPARENT) {
            backgroundDrawable.setColor(0xFFF8F8F8.toInt())
            rootLayout.setBackgroundColor(Color.TRANSPARENT)
        } else {
            backgroundDrawable.setColor(Color.WHITE)
            rootLayout.setBackgroundColor(bgColor.argb)
        }
        cardContainer.background = backgroundDrawable

        cardBgImage.setImageURI(module.cardBgImg)

        module.goods.let {
            goodsImage.setGifUrl(it.photo.url)
            goodsTitle.text = it.slogan
            goodsDesc.text = it.goodsIntro
            // The versionExt final price (parsed into versionName) takes precedence. The goods' own
            // finalPrice is only the fallback when it is empty.
            val levelPrice = it.versionExt.versionName
            // Both branches pass the same size 10 and red color to TextSpans, so only the source
            // string differs.
            if (!StringUtils.isEmpty(levelPrice)) {
                goodsPrice.text = TextSpans.colorDecimalPart(
                    context,
                    levelPrice,
                    10,
                    ContextCompat.getColor(context, R.color.TextColorRed)
                )
            } else {
                goodsPrice.text = TextSpans.colorDecimalPart(
                    context,
                    it.finalPrice,
                    10,
                    ContextCompat.getColor(context, R.color.TextColorRed)
                )
            }
        }

        // When the URL is null, empty or whitespace, the sub-tag icon is hidden rather than left
        // showing an earlier image.
        if (module.promotionSubTagImg.isNullOrBlank().not()) {
            middleDescIcon.setGifUrl(module.promotionSubTagImg)
            middleDescIcon.visibility = View.VISIBLE
        } else {
            middleDescIcon.visibility = View.GONE
        }

        middleDescContent.text = module.promotionSubImgFollowText
        middleDescContent.setTextColor(module.titleColor?.argb ?: Color.BLACK)
        // SRC_ATOP keeps the shape of the container's background but paints it in the title color,
        // matching the text color set just above. Black is the fallback for both.
        middleTagContainer.background.colorFilter =
            PorterDuffColorFilter(module.titleColor?.argb ?: Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        // Blank follow text hides the whole tag container, whatever tint it was given.
        if (module.promotionSubImgFollowText.isNullOrBlank()) {
            middleTagContainer.visibility = View.GONE
        } else {
            middleTagContainer.visibility = View.VISIBLE
        }
        // Both listeners get this view and the block. The last argument tells the buy button (0)
        // apart from a tap on the card container (1).
        buyBtn.setOnClickListener(DiscountLinkClickListener(this, module, 0))
        cardContainer.setOnClickListener(DiscountLinkClickListener(this, module, 1))
        goodsIcon.setGifUrl(module.promotionTagImg)
        goodsTitle.setTextColor(module.titleColor?.argb ?: Color.BLACK)
        goodsDesc.setTextColor(module.descColor?.argb ?: Color.BLACK)
        bottomTag.text = module.closedownText
        buyBtn.text = module.addBtnText

        val shadeColor = module.bgColorShade
        // Without a shade color, the right container gets a plain transparent background in place
        // of any gradient it had.
        if (shadeColor == null) {
            rightContainer.setBackgroundColor(Color.TRANSPARENT)
        } else {
            // Fades from the shade color at the top to transparent at the bottom.
            val dr = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(shadeColor.argb, Color.TRANSPARENT)
            )
            // Radii are given as x,y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the two right corners are rounded.
            dr.cornerRadii = floatArrayOf(
                0f,
                0f,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                0f,
                0f
            )
            rightContainer.background = dr
        }

        // Off-sale is checked first, so an item that is both off sale and out of stock shows the
        // not-on-sale text. A negative residueCount also counts as sold out.
        if (!module.goods.isOnsell) {
            status.visibility = View.VISIBLE
            status.setText(R.string.not_on_sale_tips)
        } else if (module.goods.residueCount <= 0) {
            status.visibility = View.VISIBLE
            status.setText(R.string.sale_all_tips)
        } else {
            status.visibility = View.GONE
        }
    }
}
