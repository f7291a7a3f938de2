/*
 * A goods card view that shows one SimpleGoods: image, name, activity icon, corner badge, warning
 * strip, slogan, praise text, add-cart button and price fields. onFinishInflate creates the
 * binding and wires both the card and its add-cart button to handleClick, so it must run before
 * bindGoods or setVisibleData. bindGoods stores the goods and sets it as the tag of both clickable
 * views. handleClick reads that tag back, so clicks need an earlier non-null bind. Clicks go to
 * the registered GoodsClickCallback, or else open goods.addCartAction through SchemeRouter.
 */
package com.zalmetra.international.home.card

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.click.SchemeRouter
import app.goods.listener.GoodsClickCallback
import analysis.judge.AnalysisView as AnalysisViewListener
import text.StringUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.databinding.DmnGoodsItemTwoOneV3Binding

class DmnGoodsCardV3View @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : AnalysisLinearLayout(context, attrs) {

    /**
     * Set only in onFinishInflate; any use before inflation finishes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DmnGoodsItemTwoOneV3Binding
    private var addCartListener: GoodsClickCallback? = null
    /**
     * Kept only for setVisibleData; a null bind returns before assigning, so this still holds the
     * previously bound goods.
     */
    private var goods: SimpleGoods? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The card itself is the root of the bound layout, so bind is used rather than inflate.
        binding = DmnGoodsItemTwoOneV3Binding.bind(this)

        // 设置价格字体
        val typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding.price.typeface = typeface

        binding.addCartSmall.setOnClickListener { v -> handleClick(v) }

        setOnClickListener { v -> handleClick(v) }
    }

    // The card and the add-to-cart button both carry the bound goods as their tag
    private fun handleClick(v: View) {
        // The cast needs a tag set by a non-null bindGoods; with no tag the cast of null throws.
        val goods = v.tag as SimpleGoods
        // A registered callback takes priority; with none, the click does nothing unless
        // addCartAction is non-empty.
        if (addCartListener != null) {
            addCartListener!!.onGoodsClick(goods)
        } else if (!StringUtils.isEmpty(goods.addCartAction)) {
            SchemeRouter.openLink(context, goods.addCartAction)
        }
    }

    /**
     * Replaces any earlier callback; passing null restores the addCartAction fallback in
     * handleClick.
     */
    fun setOnAddCartClickListener(addCartListener: GoodsClickCallback?) {
        this.addCartListener = addCartListener
    }

    /**
     * The border drawable replaces the whole background, and false resets it to plain white.
     */
    fun setShowItemBorder(isShow: Boolean) {
        if (isShow) {
            setBackgroundResource(R.drawable.bg_white_stroke1px_gray)
        } else {
            setBackgroundColor(Color.WHITE)
        }
    }

    fun setShowSpu(isShow: Boolean) {
    }

    /**
     * The exposure item is attached to binding.itemView, using the action of the last non-null
     * goods, or null if none was ever bound.
     */
    fun setVisibleData(act: String?) {
        val data = ExposureItem(goods?.action, act)
        (binding.itemView as AnalysisViewListener).setData(data)
    }

    fun bindGoods(goods: SimpleGoods?, showAdd: Boolean) {
        // INVISIBLE keeps the card's space in the layout, and the earlier contents and tags stay
        // in place.
        if (goods == null) {
            visibility = View.INVISIBLE
            return
        }
        this.goods = goods
        visibility = View.VISIBLE

        binding.image.setImageURI(Uri.parse(goods.photo.url))
        binding.goodsName.text = goods.goodsName

        if (goods.hasSpecialIcon()) {
            binding.activityImage.visibility = View.VISIBLE
            binding.activityImage.setImageURI(goods.specialIcon)
        } else {
            binding.activityImage.visibility = View.GONE
        }

        // 处理角标
        if (!StringUtils.isEmpty(goods.rightCornerImg)) {
            binding.type.setImageURI(Uri.parse(goods.rightCornerImg))
            binding.type.visibility = View.VISIBLE
        } else {
            binding.type.visibility = View.GONE
        }

        // Only one warning shows, in this order: off sale, then out of stock, then imgBottomDesc.
        // For example, goods on sale with residueCount 0 and a non-empty imgBottomDesc show the
        // no-stock text, not the description.
        if (!goods.isOnsell) {
            binding.warnDesc.visibility = View.VISIBLE
            binding.warnDesc.setText(R.string.not_on_sale_tips)
            binding.warnDesc.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_20))
        } else if (goods.residueCount <= 0) {
            binding.warnDesc.visibility = View.VISIBLE
            binding.warnDesc.setText(R.string.no_stock)
            binding.warnDesc.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_20))
        } else if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
            binding.warnDesc.text = goods.imgBottomDesc
            binding.warnDesc.visibility = View.VISIBLE
            binding.warnDesc.setBackgroundColor(ContextCompat.getColor(context, R.color.red_transparent60))
        } else {
            binding.warnDesc.visibility = View.GONE
        }

        // A non-empty feature tag description replaces the slogan and turns the text red.
        // Otherwise the slogan shows in dark gray.
        if (StringUtils.isEmpty(goods.featureTagImg!!.description)) {
            binding.slogon.text = goods.slogan
            binding.slogon.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
        } else {
            binding.slogon.text = goods.featureTagImg!!.description
            binding.slogon.setTextColor(ContextCompat.getColor(context, R.color.Red))
        }

        if (!StringUtils.isEmpty(goods.praiseDesc)) {
            binding.actAppraise.visibility = View.VISIBLE
            binding.actAppraise.text = goods.praiseDesc
        } else {
            binding.actAppraise.visibility = View.GONE
        }

        // Stock overrides the caller. With showAdd true but residueCount 0, the button is still
        // hidden.
        if (goods.residueCount <= 0 || !showAdd) {
            binding.addCartSmall.visibility = View.GONE
        } else {
            binding.addCartSmall.visibility = View.VISIBLE
        }

        // These tags are what handleClick casts back to SimpleGoods for both the button and the
        // whole card.
        binding.addCartSmall.tag = goods
        tag = goods

        // With no dmnInfo, all three price texts are set to null, which clears values left from an
        // earlier bind.
        val info = goods.dmnInfo
        binding.price.text = info?.finalPrice
        binding.feeType.text = info?.feeType
        binding.priceSymbol.text = info?.symbol
    }

    fun setPriceColor(color: Int) {
    }

    companion object {
        const val STYLE_DEFAULT = 0
    }
}
