/*
 * Fills a product card from a SimpleGoods: image, name with an optional icon or text prefix, sale
 * and stock warnings, prices, slogan or feature tag, and an add-to-cart button. onFinishInflate
 * must run before bind, because it looks up every child view held in the lateinit fields and
 * installs the click listeners. bind stores the goods as the tag of both the card and the button.
 * handleAddCartClick reads a tag back and passes the goods to the callback set through
 * setOnAddCartClickListener, or else opens the goods' addCartAction link. One card may be bound
 * many times, so the if/else pairs in bind set the visibility in both branches.
 */
package com.zalmetra.mobileshop.biz.goods.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import app.goods.listener.GoodsCardClickListener
import app.goods.listener.GoodsClickCallback
import app.click.SchemeRouter
import app.security.FontUtils
import app.security.TextSpans
import app.util3.ViewUtils
import image.loading.ImageHelper
import app.text2.LinkSpan
import span.DrawableSpan
import text.StringUtils
import com.heytap.mcssdk.ShopUtils

/**
 * 商品卡片
 */
open class GoodsCardV4View constructor(context: Context, attributeSet: AttributeSet) :
    AnalysisLinearLayout(context, attributeSet) {
    /**
     * Assigned in onFinishInflate; touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var image: NetImageView
    private lateinit var goodsName: TextView
    private lateinit var activityImage: NetImageView
    private lateinit var typeImage: NetImageView
    private lateinit var warnDesc: TextView
    private lateinit var price: TextView
    private lateinit var pricePrefix: TextView
    private lateinit var priceJp: TextView
    private lateinit var priceJpSuffix: TextView
    private lateinit var priceJpContainer: ViewGroup
    private lateinit var slogan: TextView
    private lateinit var featureTagsImage: NetImageView
    private lateinit var addCartButton: ImageView
    private lateinit var goodsInfoContainer: View

    /**
     * Read only by handleAddCartClick; while it is null, an add-to-cart click falls back to the
     * goods' addCartAction link.
     */
    private var addCartListener: GoodsClickCallback? = null

    /**
     * A null goods hides the card with INVISIBLE, which keeps its space in the layout, and leaves
     * the child views showing what the previous bind set.
     */
    fun bind(goods: SimpleGoods?, showAddCartButton: Boolean, style: String?) {
        if (null == goods) {
            visibility = View.INVISIBLE
            return
        }

        visibility = View.VISIBLE
        // The slogan is shown only for hot goods, though its text and colour are still set further
        // down.
        slogan.visibility = if (goods.isHot) View.VISIBLE else View.GONE

        val layoutParams = goodsInfoContainer.layoutParams as LinearLayout.LayoutParams
        // New goods show the name and get a 132dp info area; other goods hide the name and get
        // 96dp.
        if (goods.isNew) {
            goodsName.visibility = View.VISIBLE
            layoutParams.height = ViewUtils.dpToPxOrZero(context, 132)
        } else {
            goodsName.visibility = View.GONE
            layoutParams.height = ViewUtils.dpToPxOrZero(context, 96)
        }
        goodsInfoContainer.layoutParams = layoutParams

        image.setImageURI(Uri.parse(goods.photo.url))

        // Each bind makes a fresh builder and stores it as the tag of goodsName. The image
        // callbacks compare that tag by identity and return early when a later bind has replaced
        // it, so a slow download never writes an old icon into a reused card.
        val sbuBuilder = SpannableStringBuilder()
        goodsName.tag = sbuBuilder
        val popInfo = goods.popInfo
        // 图片浮层
        if (popInfo != null && StringUtils.isNotEmpty(popInfo.iconUrl)) {
            // One placeholder character sits at index 0 so that the image span can later cover
            // exactly the range 0 to 1.
            sbuBuilder.append("图")
            val h = ViewUtils.dpToPxOrZero(context, 14)
            // The icon is 14dp high and its width follows popInfo.iconScale. For example, 42px high at
            // scale 2 gives 84px wide.
            val w = (h * popInfo.iconScale).toInt()
            // On success the icon span covers the placeholder, and a space is inserted at index 1
            // between the icon and the name appended below. The text is then set again so the view
            // shows the changed builder. On failure the text is set again without a span, so the
            // placeholder stays as plain text.
            ImageHelper.prefetch(
                popInfo.iconUrl,
                object : ImageHelper.ImageCallback {
                    override fun onSuccess(bitmap: Bitmap?) {
                        if (goodsName.tag !== sbuBuilder) return
                        val drawable = BitmapDrawable(resources, bitmap)
                        drawable.setBounds(0, 0, w, h)
                        val imageSpan = DrawableSpan(drawable)
                        sbuBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        sbuBuilder.insert(1, " ")
                        goodsName.text = sbuBuilder
                    }

                    override fun onFailure() {
                        if (goodsName.tag !== sbuBuilder) return
                        goodsName.text = sbuBuilder
                    }
                }
            )
        } // 只有文字浮层
        else if (popInfo != null && StringUtils.isNotEmpty(popInfo.desc)) {
            // The text prefix is coloured by a LinkSpan over the whole desc and followed by one
            // space, all before the name is appended.
            sbuBuilder.append(popInfo.desc)
            sbuBuilder.setSpan(
                LinkSpan(popInfo.textColor, ""),
                0,
                popInfo.desc.length,
                Spanned.SPAN_MARK_MARK
            )
            sbuBuilder.append(" ")
        }

        // The name is appended after any prefix and shown at once; an image callback may later
        // replace the text with the icon version.
        sbuBuilder.append(goods.goodsName)
        goodsName.text = sbuBuilder

        if (goods.hasSpecialIcon()) {
            activityImage.visibility = View.VISIBLE
            activityImage.setImageURI(goods.specialIcon)
        } else {
            activityImage.visibility = View.GONE
        }

        if (!StringUtils.isEmpty(goods.rightCornerImg)) {
            typeImage.setImageURI(Uri.parse(goods.rightCornerImg))
            typeImage.visibility = View.VISIBLE
        } else {
            typeImage.visibility = View.GONE
        }
        when {
            !goods.isOnsell -> {
                warnDesc.visibility = View.VISIBLE
                warnDesc.setText(R.string.not_on_sale_tips)
                warnDesc.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black_transparent_20
                    )
                )
            }
            goods.residueCount <= 0 -> {
                warnDesc.visibility = View.VISIBLE
                warnDesc.setText(R.string.no_stock)
                warnDesc.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black_transparent_20
                    )
                )
            }
            !StringUtils.isEmpty(goods.imgBottomDesc) -> {
                warnDesc.text = goods.imgBottomDesc
                warnDesc.visibility = View.VISIBLE
                warnDesc.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.red_transparent60
                    )
                )
            }
            else -> warnDesc.visibility = View.GONE
        }
        // When ShopUtils.isYenPriceShown(goods) holds, the prefix is hidden and finalPriceJp is shown with its suffix
        // sized 11. Otherwise finalPrice is shown with the prefix.
        if (ShopUtils.isYenPriceShown(goods)) {
            pricePrefix.visibility = View.GONE
            price.text =
                TextSpans.appendSizedSuffix(goods.finalPriceJp, 11)
        } else {
            pricePrefix.visibility = View.VISIBLE
            price.text = goods.finalPrice
        }
        // A null featureTagImg counts as empty here through the safe call. Without a description,
        // the goods' own slogan shows in gray and the tag icon is hidden. With one, the
        // description replaces the slogan in red, and featureTagImg.title is loaded as the icon.
        if (StringUtils.isEmpty(goods.featureTagImg?.description)) {
            slogan.text = goods.slogan
            slogan.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.TextColorGrayDark
                )
            )
            featureTagsImage.visibility = View.GONE
        } else {
            slogan.text = goods.featureTagImg?.description
            featureTagsImage.setImageURI(goods.featureTagImg?.title)
            featureTagsImage.visibility = View.VISIBLE
            slogan.setTextColor(ContextCompat.getColor(context, R.color.Red))
        }

        // The button shows only when stock is above zero and the caller passes showAddCartButton
        // as true.
        addCartButton.visibility =
            if (goods.residueCount <= 0 || !showAddCartButton) View.GONE else View.VISIBLE
        // Both tags hold the bound goods, so handleAddCartClick gets the goods from whichever of
        // the two views it is given.
        addCartButton.tag = goods
        setTag(goods)

        priceJp.text = goods.jpFinalPrice

        // Only the exact style "drugstore" gets the filled background, padding of 6, 4, 6 and 3
        // dp, and two fonts from the assets. Any other value, null included, resets background,
        // padding and fonts, so a reused card drops that look.
        if ("drugstore" == style) {
            priceJpContainer.setBackgroundColor(Color.parseColor("#FFE273"))
            priceJpContainer.setPadding(
                ViewUtils.dpToPxOrZero(context, 6),
                ViewUtils.dpToPxOrZero(context, 4),
                ViewUtils.dpToPxOrZero(context, 6),
                ViewUtils.dpToPxOrZero(context, 3)
            )
            var typeface = Typeface.createFromAsset(context.assets, "fonts/Alibaba-PuHuiTi-Bold.ttf")
            priceJp.typeface = typeface

            typeface = Typeface.createFromAsset(context.assets, "fonts/SourceHanSansCN-Heavy-2.ttf")
            priceJpSuffix.typeface = typeface
        } else {
            priceJpContainer.setBackgroundColor(Color.TRANSPARENT)
            priceJpContainer.setPadding(0, 0, 0, 0)

            priceJp.typeface = FontUtils.getPriceTypeface(context)
            priceJpSuffix.typeface = FontUtils.getPriceTypeface(context)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        image = findViewById(R.id.image)
        goodsName = findViewById(R.id.goods_name)
        activityImage = findViewById(R.id.activity_image)
        typeImage = findViewById(R.id.type)
        warnDesc = findViewById(R.id.warn_desc)
        price = findViewById(R.id.price)
        pricePrefix = findViewById(R.id.price_prefix)
        // The fonts for price and prefix are set once here, not in bind, so they hold for every
        // goods bound later.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        price.typeface = typeface
        val pricePrefixTypeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
        pricePrefix.typeface = pricePrefixTypeface
        priceJp = findViewById(R.id.price_jp)
        priceJpContainer = findViewById(R.id.vgPriceJp)
        priceJpSuffix = findViewById(R.id.price_jp_suffix)
        slogan = findViewById(R.id.slogon)
        featureTagsImage = findViewById(R.id.feature_tags_img)
        addCartButton = findViewById(R.id.add_cart_small)
        // The button and the card get separate GoodsCardClickListener instances, told apart by the
        // second argument: 0 for the button and 1 for the card.
        addCartButton.setOnClickListener(GoodsCardClickListener(this, 0))
        goodsInfoContainer = findViewById(R.id.goods_info_container)

        setOnClickListener(GoodsCardClickListener(this, 1))
    }

    /**
     * Passing null removes the callback, so later add-to-cart clicks fall back to the goods' link.
     */
    fun setOnAddCartClickListener(callback: GoodsClickCallback?) {
        addCartListener = callback
    }

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * 点击添加商品
         */
        @JvmStatic
        fun handleAddCartClick(viewV4View: GoodsCardV4View, view: View) {
            // bind sets the tag on every call; a registered callback takes the goods as non-null
            // (GoodsClickCallback).
            val goods = view.getTag() as SimpleGoods?
            val callback = viewV4View.addCartListener

            // A registered callback always takes the click, even when addCartAction is set. The
            // link opens only when there is no callback and the action is non-empty.
            if (callback != null)
                callback.onGoodsClick(goods!!)
            else if (goods != null && !StringUtils.isEmpty(goods.addCartAction))
                SchemeRouter.openLink(viewV4View.context, goods.addCartAction)
        }
    }
}
