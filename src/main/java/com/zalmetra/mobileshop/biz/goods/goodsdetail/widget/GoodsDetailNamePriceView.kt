package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.heytap.mcssdk.ShopUtils
import com.nostra13.universalimageloader.core.ImageLoader
import com.zalmetra.component.ui.view.ExpandableLayout
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.databinding.GoodsDetailGoodsNamePriceCouponBinding
import com.zalmetra.mobileshop.databinding.GoodsDetailGoodsNamePriceDaigouBinding
import com.zalmetra.mobileshop.databinding.GoodsDetailGoodsNamePriceNormalBinding
import com.zalmetra.mobileshop.databinding.GoodsDetailGoodsNamePricePresaleBinding
import app.security.TextSpans
import span.DrawableSpan
import app.text2.LinkSpan
import app.ui.drawable.ImageDrawableLoader
import span.TagSpan
import text.StringUtils
import app.util3.ViewUtils
import kotlin.jvm.JvmOverloads

/**
 * Shows the goods name, price block, slogan or feature tag, and the optional Japanese name. Each
 * bind swaps in one of four price layouts: daigou, presale, coupon or normal.
 */
class GoodsDetailNamePriceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : GoodsDetailCell(context, attrs) {

    private lateinit var goodsDetailGoodsName: TextView
    private lateinit var goodsDetailSlogon: TextView
    private lateinit var goodsDetailFeatureTagsDesc: TextView
    private lateinit var goodsDetailFeatureTagsImg: NetImageView
    private lateinit var goodsDetailFeatureTagsLayout: LinearLayout
    private lateinit var vgPriceContainer: ViewGroup

    private lateinit var translationExpandBtnContainer: LinearLayout
    private lateinit var translationExpandBtn: TextView
    private lateinit var translationExpandArrow: ImageView
    private lateinit var translationExpandContainer: ExpandableLayout
    private lateinit var translationContent: TextView

    /**
     * 简约模式，不显示优惠券入口
     */
    var simplyMode: Boolean = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        vgPriceContainer = findViewById(R.id.goods_price_container)

        translationExpandContainer = findViewById(R.id.translation_expand_container)
        translationExpandBtnContainer = findViewById(R.id.translation_expand_btn_container)
        translationExpandBtn = findViewById(R.id.translation_expand_btn)
        translationExpandArrow = findViewById(R.id.translation_expand_arrow)
        goodsDetailGoodsName = findViewById(R.id.goods_detail_goods_name)
        translationContent = findViewById(R.id.translation_content)

        goodsDetailFeatureTagsLayout = findViewById(R.id.goods_detail_feature_tags_layout)
        goodsDetailSlogon = findViewById(R.id.goods_detail_slogon)
        goodsDetailFeatureTagsDesc = findViewById(R.id.goods_detail_feature_tags_desc)
        goodsDetailFeatureTagsImg = findViewById(R.id.goods_detail_feature_tags_img)

        // Starts collapsed, so the first tap on the button expands the translation.
        translationExpandContainer.collapseImmediately()
        // The view is passed in because toggle lives in the companion and reads the private fields
        // through it.
        translationExpandBtnContainer.setOnClickListener { toggle(this, it) }
    }

    override fun bindGoods(goods: Goods) {
        // Every branch inflates with attachToRoot = true. Without this clear, each rebind would
        // stack another price layout under the old one.
        vgPriceContainer.removeAllViews()
        // The literal is on the left, so a null houseId is just false and falls through to the
        // other branches.
        val isDaigou = "6" == goods.houseId
        if (isDaigou) {
            // Attached straight into the price container; the binding is not kept after this bind.
            val daigouNamePriceBinding = GoodsDetailGoodsNamePriceDaigouBinding.inflate(LayoutInflater.from(context), vgPriceContainer, true)
            daigouNamePriceBinding.daigouCouponTitle.setOnClickListener(NamePriceClickListener(this, 0))
            // Font assets are loaded on every bind. createFromAsset throws if the file is missing
            // from assets.
            daigouNamePriceBinding.goodsDetailDaigouFinalPrice.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
            daigouNamePriceBinding.daigouPricePrefix.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
            daigouNamePriceBinding.daigouJpPrice.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-R.ttf")
            // fill view
            daigouNamePriceBinding.daigouPricePrefix.visibility = View.VISIBLE
            daigouNamePriceBinding.goodsDetailDaigouFinalPrice.text = goods.finalPrice
            daigouNamePriceBinding.daigouJpPrice.text = context.resources.getString(R.string.common_price_jp, goods.jpFinalPrice)
            daigouNamePriceBinding.daigouCouponTitle.text = context.resources.getString(R.string.goods_detail_exchange_rate, goods.jpTodayExchangeRate)
            daigouNamePriceBinding.daigouPriceTipsContent.text = goods.daigouName
            daigouNamePriceBinding.daigouVipTag.text = goods.daigouTag
            // The tag is hidden when daigouTag is null or empty; its text is still assigned.
            daigouNamePriceBinding.daigouVipTag.visibility = if (StringUtils.isEmpty(goods.daigouTag)) View.GONE else View.VISIBLE

            // Only this branch tints the arrow. The other branches never clear it, so the tint
            // stays on later binds of a different kind.
            translationExpandArrow.setColorFilter(ContextCompat.getColor(context, R.color.BgColorBlack))
            val activityInfo = goods.couponActivityInfo
            // The coupon row is hidden when there is no coupon info, when the title is empty, when
            // ShopUtils.isYenPriceShown(goods) is true, or in simply mode.
            if (activityInfo == null || StringUtils.isEmpty(activityInfo.title) || ShopUtils.isYenPriceShown(goods) || simplyMode) {
                daigouNamePriceBinding.daigouGetCouponView.visibility = View.GONE
            } else {
                daigouNamePriceBinding.daigouCouponSubTitle.text = activityInfo.title
                daigouNamePriceBinding.daigouCouponNum.text = activityInfo.subTitle
                // The count label only appears for more than one coupon. Its text is set either
                // way.
                daigouNamePriceBinding.daigouExchangeRate.visibility = if (activityInfo.couponCount > 1) View.VISIBLE else View.GONE
                daigouNamePriceBinding.daigouExchangeRate.text = resources.getString(R.string.goods_detail_coupon_count, activityInfo.couponCount)
                daigouNamePriceBinding.daigouGetCouponView.visibility = View.VISIBLE
            }
            // Attached even when the row is GONE; a gone view receives no clicks.
            daigouNamePriceBinding.daigouGetCouponView.setOnClickListener(CouponClickListener(this, goods, 0))

            // Unlike fillName, the prefix tag and the select icon are not exclusive here, so both
            // can lead the name.
            val builder = SpannableStringBuilder()
            val airport = goods.goodsNamePrefix
            if (airport != null) {
                builder.append(airport.name)
                val tagSpan = TagSpan(
                        context,
                        R.color.BgColorBlack,
                        airport.name,
                        ViewUtils.dpToPxOrZero(context, 13).toFloat(),
                        ViewUtils.dpToPxOrZero(context, 8).toFloat() + StringUtils.measureTextWidth(context, airport.name, 10),
                        0.0f,
                        ViewUtils.dpToPxOrZero(context, 10).toFloat(),
                        R.color.white
                )
                // The span covers exactly the prefix characters. With INCLUSIVE_EXCLUSIVE, the
                // space appended after it stays outside the span.
                builder.setSpan(tagSpan, 0, airport.name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(" ")
            }
            if (goods.popInfo != null && "豌豆甄选" == goods.popInfo?.desc) {
                // This space is a placeholder character that the drawable span below draws over.
                builder.append(" ")
                // 裁剪精选
                var drawable = ContextCompat.getDrawable(context, R.drawable.ic_goods_tag_select)
                // Without bounds the drawable would draw at 0x0. Intrinsic minimum size is used.
                if (drawable != null) drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                val drawableSpan = DrawableSpan(drawable)
                // The span covers only the last character, the placeholder just appended.
                builder.setSpan(drawableSpan, builder.length - 1, builder.length, 1)
                builder.append(" ")
            }
            builder.append(goods.goodsName)
            goodsDetailGoodsName.text = builder

            translationContent.text = goods.goodsNameJp
            //增加开关
            if (goods.showJpText && !StringUtils.isEmpty(goods.goodsNameJp)) {
                translationExpandContainer.visibility = View.VISIBLE
            } else {
                translationExpandContainer.visibility = View.GONE
            }
            //文字slogon，不展示红色标签
            if (StringUtils.isEmpty(goods.featureTagImg!!.description)) {
                goodsDetailFeatureTagsLayout.visibility = View.GONE
                if (StringUtils.isEmpty(goods.slogan)) {
                    goodsDetailSlogon.visibility = View.GONE
                } else {
                    goodsDetailSlogon.visibility = View.VISIBLE
                    goodsDetailSlogon.text = goods.slogan
                }
            } else {
                //红色标签，文字slogon隐藏
                goodsDetailSlogon.visibility = View.GONE
                goodsDetailFeatureTagsLayout.visibility = View.VISIBLE
                goodsDetailFeatureTagsDesc.text = goods.featureTagImg!!.description
                goodsDetailFeatureTagsImg.setImageURI(goods.featureTagImg!!.title)
            }
        } else if (goods.preSaleInfo != null) {
            val typeface = Typeface.createFromAsset(context.assets,
                    "fonts/OPPOSans-B.ttf")
            val typefaceM = Typeface.createFromAsset(context.assets,
                    "fonts/OPPOSans-M.ttf")
            val binding = GoodsDetailGoodsNamePricePresaleBinding.inflate(LayoutInflater.from(context), vgPriceContainer, true)
            val preSaleGoodsInfo = goods.preSaleInfo
            // This local copy lets the following lines read the presale fields without another
            // null check.
            if (preSaleGoodsInfo != null) {
                // A positive deduction picks the format with both down payment and deduction. Zero
                // or less shows the down payment only.
                if (preSaleGoodsInfo.matchPrice.toFloat() > 0) {
                    binding.deliveryTimeAfterPayment.text = context.getString(R.string.goods_detail_down_payment_and_deduction,
                            TextSpans.toDisplayText(goods.preSaleInfo!!.basePrice),
                            TextSpans.toDisplayText(goods.preSaleInfo!!.matchPrice))
                } else {
                    binding.deliveryTimeAfterPayment.text = context.getString(R.string.goods_detail_down_payment,
                            TextSpans.toDisplayText(goods.preSaleInfo!!.basePrice))
                }
                binding.finalPaymentTimeTextView.typeface = typefaceM
                binding.presalePrice.typeface = typefaceM
                binding.finalPaymentPrice.typeface = typeface
                binding.downPaymentTextView.typeface = typefaceM
                binding.finalPaymentTimeTextView.text = context.getString(R.string.goods_detail_final_payment_time,
                        goods.preSaleInfo!!.finalPayStartTime,
                        goods.preSaleInfo!!.finalPayEndTime)
                binding.presalePricePrefix.text = context.getString(R.string.goods_detail_delivery_time_after_payment,
                        goods.preSaleInfo!!.delayShipTime)
                binding.downPaymentTextView.text = context.getString(R.string.goods_detail_final_payment,
                        TextSpans.toDisplayText(goods.preSaleInfo!!.tailPrice))
                binding.finalPaymentPrice.text = goods.preSaleInfo!!.finalPayPrice
                // The tag is visible only when vip is exactly true; a null vipInfo or a null vip
                // hides it.
                binding.presaleVipTagTip.visibility = if (preSaleGoodsInfo?.vipInfo?.vip == true) View.VISIBLE else View.GONE
            }
            // The presale branch fills the name through fillName, where prefix tags are mutually
            // exclusive.
            fillName(goods)
        } else {
            //颜色设定
            var textColor = ContextCompat.getColor(context, R.color.TextColorWhite)
            var tagColor = ContextCompat.getColor(context, R.color.TextColorGrayDark)
            val sendColor = ContextCompat.getColor(context, R.color.TextColorRed)

            //字体定制
            val typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
            val typefaceM = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")

            // priceOverride replaces finalPrice unless it is null or blank. For example, "" or "
            // " falls back to finalPrice.
            val price: String = (if (!goods.versionExt.versionName.isNullOrBlank()) goods.versionExt.versionName else goods.finalPrice) ?: ""

            //定时购价格，特殊处理
            if (goods.regularInfo != null) {
                // This mutates the Goods itself, so the changes persist if the same object is
                // bound again. It must run before the layout switch below, because it forces
                // layout 1 and clears the coupons that later checks read.
                goods.coverImgNumber = 1
                goods.activityInfo.title = "定期购抄低价"
                goods.couponActivityInfo = null
                goods.afterCouponInfo = null
            }
            // 1 and 2 use the coupon layout and 0 uses the normal layout. Any other value inflates
            // nothing, so the price container stays empty while the name is still filled.
            when (goods.coverImgNumber) {
                1, 2 -> {
                    val binding = GoodsDetailGoodsNamePriceCouponBinding.inflate(LayoutInflater.from(context), vgPriceContainer, true)
                    binding.goodsStoreStatusContainer.visibility = View.VISIBLE
                    binding.goodsDetailActivityTimer.visibility = if (ShopUtils.isYenPriceShown(goods)) View.VISIBLE else View.GONE
                    binding.pricePrefix.visibility = if (ShopUtils.isYenPriceShown(goods)) View.GONE else View.VISIBLE
                    //默认OPPOSANS
                    binding.goodsDetailFinalPrice.typeface = typeface
                    binding.pricePrefix.typeface = typefaceM
                    // Counts as an activity price only without regular purchase, when ShopUtils.isYenPriceShown(goods)
                    // is false, and when finalPrice differs from nonActivityFinalPrice.
                    val isActivityPrice = (goods.regularInfo == null
                            && !ShopUtils.isYenPriceShown(goods)
                            && goods.finalPrice != goods.nonActivityFinalPrice)
                    // Colors by case. Layout 1 with bgImg gives white text, or red text and tag
                    // when fgStyle is 1. Layout 1 without bgImg gives a red drawable with white
                    // tag. Layout 2 gives red text on gold with the gray tag. An activity price
                    // gives white on a solid color.
                    if (!isActivityPrice) {
                        if (goods.coverImgNumber == 1) {
                            if (StringUtils.isNotEmpty(goods.activityInfo.bgImg)) {
                                ImageLoader.getInstance().displayImage(goods.activityInfo.bgImg, binding.goodsPriceBgImg)
                                if (goods.activityInfo.fgStyle == 1) {
                                    textColor = sendColor
                                }
                                if (goods.activityInfo.fgStyle == 1) {
                                    tagColor = sendColor
                                }
                            } else {
                                binding.goodsPriceBgImg.setImageResource(R.drawable.bg_goods_detail_name_price_red)
                                tagColor = textColor
                            }
                        } else {
                            textColor = sendColor
                            binding.goodsPriceBgImg.setImageResource(R.drawable.bg_goods_detail_name_price_gold)
                        }
                    } else {
                        // The solid color stays as the backdrop when bgImg is blank or until the
                        // async image load finishes.
                        binding.goodsPriceBgImg.setImageDrawable(null)
                        binding.goodsPriceBgImg.setBackgroundColor(Color.parseColor("#F6333F"))
                        if (!goods.activityInfo.bgImg.isNullOrBlank())
                            ImageLoader.getInstance().displayImage(goods.activityInfo.bgImg, binding.goodsPriceBgImg)
                        // Tag color matches the white text on the solid background.
                        tagColor = textColor
                    }
                    binding.pricePrefix.setTextColor(textColor)
                    binding.goodsDetailFinalPrice.setTextColor(textColor)
                    binding.goodsRegularPriceTag.setTextColor(tagColor)
                    binding.goodsPromotionTitle.setTextColor(tagColor)
                    binding.goodsPromotionPrice.setTextColor(textColor)
                    //价格文字绘制
                    binding.goodsDetailFinalPrice.text = TextSpans.colorDecimalPart(context, price, 10, textColor)
                    if (!goods.versionExt.versionDesc.isNullOrBlank()) {
                        binding.goodsDetailFreeTaxTag.visibility = View.VISIBLE
                        binding.goodsDetailFreeTaxTag.text = goods.versionExt.versionDesc
                        //精选特殊颜色
                        if (goods.vipInfo.isVipPriceShown || goods.coverImgNumber == 2) {
                            binding.goodsDetailFreeTaxTag.setBackgroundResource(R.drawable.ic_gd_vip_coupon_price_bg)
                            binding.goodsDetailFreeTaxTag.setTextColor(ContextCompat.getColor(context, R.color.TextColorGold))
                        } else {
                            binding.goodsDetailFreeTaxTag.setTextColor(sendColor)
                            binding.goodsDetailFreeTaxTag.setBackgroundResource(R.drawable.ic_gd_seckill_coupon_price_bg)
                        }
                    } else {
                        binding.goodsDetailFreeTaxTag.visibility = View.GONE
                    }

                    //特殊标签
                    if (!goods.versionExt.versionIcon.isNullOrBlank()) {
                        binding.goodsOriginPrice.visibility = View.VISIBLE
                        binding.goodsOriginPriceDesc.visibility = View.VISIBLE
                        binding.goodsOriginPrice.setTextColor(tagColor)
                        binding.goodsOriginPriceDesc.setTextColor(tagColor)
                        binding.goodsOriginPrice.text = TextSpans.toDisplayText(goods.versionExt.versionIcon)
                        binding.goodsOriginPriceDesc.text = goods.versionExt.versionTip
                    } else {
                        binding.goodsOriginPrice.visibility = View.GONE
                        binding.goodsOriginPriceDesc.visibility = View.GONE
                    }

                    // Only the activity case touches these views. Otherwise they keep the
                    // visibility set in the layout file.
                    if (isActivityPrice) {
                        binding.goodsPriceSaleTag.visibility = View.GONE
                        binding.activityPriceSummary.visibility = View.VISIBLE
                        buildPriceSummaryText(binding.activityPriceSummary, goods, price, true)
                    }

                    //标签
                    if (goods.versionExt.subTags.isNotEmpty()) {
                        binding.goodsPriceSaleTag.visibility = View.VISIBLE
                        binding.goodsPriceSaleTag.setTextColor(textColor)
                        // Only the first sale tag is shown; the rest are ignored.
                        binding.goodsPriceSaleTag.text = goods.versionExt.subTags[0].text
                    } else {
                        binding.goodsPriceSaleTag.visibility = View.GONE
                    }

                    // A null activityInfo hides the whole promotion row through the run block.
                    goods.activityInfo?.let {
                        binding.goodsPromotion.visibility = if (StringUtils.isEmpty(it.title)) View.GONE else View.VISIBLE
                        binding.goodsPromotionTitle.visibility = if (StringUtils.isEmpty(goods.activityInfo.subTitle)) View.GONE else View.VISIBLE
                        binding.goodsPromotionPrice.text = goods.activityInfo.title
                        binding.goodsPromotionTitle.text = goods.activityInfo.subTitle
                        // Only this exact title reveals the daily price, which shows
                        // nonActivityFinalPrice in bold.
                        if ("日常价" == goods.activityInfo.title) {
                            binding.couponPriceDesc.visibility = View.VISIBLE
                            binding.couponPriceDesc.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
                            binding.couponPriceDesc.text = TextSpans.toPlainText(goods.nonActivityFinalPrice)
                        } else {
                            binding.couponPriceDesc.visibility = View.GONE
                        }
                    } ?: run {
                        binding.goodsPromotion.visibility = View.GONE
                    }
                    //优惠券
                    if (goods.couponActivityInfo != null && !StringUtils.isEmpty(goods.couponActivityInfo?.title) && !ShopUtils.isYenPriceShown(goods) && !simplyMode) {
                        binding.goodsCouponTitle.text = goods.couponActivityInfo?.title
                        binding.goodsCouponSubTitle.text = goods.couponActivityInfo?.subTitle
                        // A null count is treated as 0, which hides the label and formats the text
                        // with 0.
                        binding.goodsCouponNum.visibility = if ((goods.couponActivityInfo?.couponCount ?: 0) > 1)
                            View.VISIBLE else View.GONE
                        binding.goodsCouponNum.text = resources.getString(R.string.goods_detail_coupon_count, goods.couponActivityInfo?.couponCount ?: 0)
                        binding.goodsStoreStatusAlarm.visibility = View.VISIBLE
                        //查看活动优惠券
                        binding.goodsStoreStatusAlarm.setOnClickListener(CouponClickListener(this, goods, 1))
                    } else {
                        binding.goodsStoreStatusAlarm.visibility = View.GONE
                    }
                    if (StringUtils.isNotEmpty(goods.activityInfo.actIco)) {
                        binding.goodsDetailActivityIcon.visibility = View.VISIBLE
                        binding.goodsDetailActivityIcon.setImageURI(goods.activityInfo.actIco)
                    } else {
                        binding.goodsDetailActivityIcon.visibility = View.GONE
                    }

                    // 3 * 24 * 3600 = 259200. The countdown shows only for a positive remaining
                    // time below that, i.e. under three days if the value is in seconds. Otherwise
                    // the timer hides and the low-stock status can show instead.
                    if (goods.actLeftTime > 0 && goods.actLeftTime < 3 * 24 * 3600) {
                        //展示倒计时
                        binding.goodsDetailActivityTimer.setData(goods)
                        binding.goodsDetailActivityTimer.setTitleColor(tagColor)
                        binding.goodsStoreStatus.visibility = View.GONE
                    } else {
                        binding.goodsDetailActivityTimer.visibility = View.GONE
                        binding.goodsStoreStatus.visibility = if (goods.isLowResidue) View.VISIBLE else View.GONE
                    }

                    if (goods.regularInfo != null) {
                        binding.goodsPromotionSubTitle.visibility = View.VISIBLE
                    } else {
                        binding.goodsPromotionSubTitle.visibility = View.GONE
                    }

                }
                // In this layout only tagColor is used for the price; textColor plays no part.
                0 -> {
                    val binding = GoodsDetailGoodsNamePriceNormalBinding.inflate(LayoutInflater.from(context), vgPriceContainer, true)

                    //限量发售显示一个tag
                    binding.goodsPriceStatusContainer.visibility = if (ShopUtils.isYenPriceShown(goods)) View.VISIBLE else View.GONE
                    binding.pricePrefix.visibility = if (ShopUtils.isYenPriceShown(goods)) View.GONE else View.VISIBLE

                    //首先设定字体
                    binding.goodsDetailFinalPrice.typeface = typeface
                    binding.pricePrefix.typeface = typefaceM

                    //设定色彩
                    if (StringUtils.isZeroValue(goods.afterCouponFinalPrice) || goods.vipInfo.isVipPriceShown) {
                        tagColor = sendColor
                    }
                    binding.pricePrefix.setTextColor(tagColor)
                    binding.goodsDetailFinalPrice.setTextColor(tagColor)
                    //价格文字绘制
                    binding.goodsDetailFinalPrice.text = TextSpans.colorDecimalPart(context, price, 10, tagColor)
                    if (!goods.versionExt.versionDesc.isNullOrBlank()) {
                        binding.couponPriceDesc.visibility = View.VISIBLE
                        binding.couponPriceDesc.text = goods.versionExt.versionDesc
                        //精选特殊颜色
                        if (goods.vipInfo.isVipPriceShown) {
                            binding.couponPriceDesc.setBackgroundResource(R.drawable.ic_gd_vip_coupon_price_bg)
                            binding.couponPriceDesc.setTextColor(ContextCompat.getColor(context, R.color.TextColorGold))
                        } else {
                            binding.couponPriceDesc.setTextColor(tagColor)
                            binding.couponPriceDesc.background = null
                        }
                    } else {
                        binding.couponPriceDesc.visibility = View.GONE
                    }
                    //特殊标签
                    if (!goods.versionExt.versionIcon.isNullOrBlank()) {
                        binding.goodsCouponNum.visibility = View.VISIBLE
                        binding.goodsCouponSubTitle.visibility = View.VISIBLE
                        binding.goodsCouponNum.text = TextSpans.toDisplayText(goods.versionExt.versionIcon)
                        binding.goodsCouponSubTitle.text = goods.versionExt.versionTip
                    } else {
                        binding.goodsCouponNum.visibility = View.GONE
                        binding.goodsCouponSubTitle.visibility = View.GONE
                    }
                    // The summary shows only when ShopUtils.isYenPriceShown(goods) is false. In that case the price
                    // row is bottom-aligned to the summary.
                    if (!ShopUtils.isYenPriceShown(goods)) {
                        binding.goodsDetailFreeTaxTag.visibility = View.GONE
                        binding.goodsDetailPriceSummary.visibility = View.VISIBLE
                        buildPriceSummaryText(binding.goodsDetailPriceSummary, goods, price, false)

                        // The cast requires the container's parent to be a RelativeLayout, or it
                        // throws ClassCastException.
                        val relativeLayoutParams = binding.goodsPriceNormalContainer.layoutParams as RelativeLayout.LayoutParams
                        relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.goods_detail_price_summary)
                        // Reassigning the params makes the view pick up the added rule.
                        binding.goodsPriceNormalContainer.layoutParams = relativeLayoutParams
                    }

                    // Low stock takes priority over sale tags; at most one of the two shows.
                    if (goods.isLowResidue) {
                        binding.goodsPriceSaleTag.visibility = View.VISIBLE
                        binding.goodsCouponTitle.visibility = View.GONE
                    } else if (goods.versionExt.subTags.isNotEmpty()) {
                        binding.goodsCouponTitle.visibility = View.VISIBLE
                        binding.goodsPriceSaleTag.visibility = View.GONE
                        binding.goodsCouponTitle.text = goods.versionExt.subTags[0].text
                    } else {
                        binding.goodsCouponTitle.visibility = View.GONE
                        binding.goodsPriceSaleTag.visibility = View.GONE
                    }

                    if (goods.couponActivityInfo != null
                            && !StringUtils.isEmpty(goods.couponActivityInfo?.title) && !ShopUtils.isYenPriceShown(goods) && !simplyMode) {
                        binding.goodsOriginPrice.text = goods.couponActivityInfo?.title
                        binding.goodsCouponSubTitle.text = goods.couponActivityInfo?.subTitle
                        binding.goodsOriginPriceDesc.visibility = if ((goods.couponActivityInfo?.couponCount ?: 0) > 1)
                            View.VISIBLE else View.GONE
                        binding.goodsOriginPriceDesc.text = resources.getString(R.string.goods_detail_coupon_count, goods.couponActivityInfo?.couponCount ?: 0)
                        binding.normalGetCouponView.visibility = View.VISIBLE
                        //查看活动优惠券
                        binding.normalGetCouponView.setOnClickListener(CouponClickListener(this, goods, 0))
                    } else {
                        binding.normalGetCouponView.visibility = View.GONE
                    }

                    if (goods.regularInfo != null) {
                        binding.goodsRegularPriceTag.visibility = View.VISIBLE
                    } else {
                        binding.goodsRegularPriceTag.visibility = View.GONE
                    }
                }
            }
            // Layout params and visibilities changed above, so a new layout pass is requested.
            requestLayout()
            fillName(goods)
        }
    }

    /**
     * The line under the price: on an activity price the daily price (nonActivityFinalPrice)
     * first, then the after-coupon price ("<afterCouponName> <afterCouponFinalPrice>") when it
     * differs from the price shown. An empty line hides the view.
     */
    private fun buildPriceSummaryText(view: TextView, goods: Goods, price: String, isActivityPrice: Boolean) {
        val builder = StringBuilder()
        if (isActivityPrice && !StringUtils.isEmpty(goods.nonActivityFinalPrice)) {
            builder.append(context.getString(R.string.goods_detail_daily_price)).append(' ')
                .append(TextSpans.toDisplayText(goods.nonActivityFinalPrice))
        }
        if (!StringUtils.isEmpty(goods.afterCouponFinalPrice) && goods.afterCouponFinalPrice != price) {
            if (builder.isNotEmpty()) builder.append("  ")
            builder.append(goods.afterCouponName ?: "").append(' ').append(TextSpans.toDisplayText(goods.afterCouponFinalPrice))
        }
        view.text = builder
        view.visibility = if (builder.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * At most one prefix leads the name, in this order: airport tag, select icon, pop icon, pop

     * text tag. A space always follows the prefix.
     */
    private fun fillName(goods: Goods) {
        val builder = SpannableStringBuilder()
        val airport = goods.goodsNamePrefix
        if (airport != null) {
            builder.append(airport.name)
            val tagSpan = TagSpan(
                    context,
                    R.color.BgColorBlack,
                    airport.name,
                    ViewUtils.dpToPxOrZero(context, 13).toFloat(),
                    ViewUtils.dpToPxOrZero(context, 8).toFloat() + StringUtils.measureTextWidth(context, airport.name, 10),
                    0.0f,
                    ViewUtils.dpToPxOrZero(context, 10).toFloat(),
                    R.color.white
            )
            builder.setSpan(tagSpan, 0, airport.name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(" ")
        } else if (goods.popInfo != null && "豌豆甄选" == goods.popInfo?.desc) {
            builder.append(" ")
            // 裁剪精选
            var drawable = ContextCompat.getDrawable(context, R.drawable.ic_goods_tag_select)
            if (drawable != null) drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            val drawableSpan = DrawableSpan(drawable)
            builder.setSpan(drawableSpan, builder.length - 1, builder.length, 1)
            builder.append(" ")
        } else if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo!!.iconUrl)) {
            // This one-character placeholder is drawn over by the image span at 0..1.
            builder.append("图")
            // Width is fixed at 14dp and height follows iconScale. For example, at density 3 the
            // width is 42px, and with iconScale 0.5 the height is 21px.
            val w = ViewUtils.dpToPxOrZero(context, 14)
            val h = (w * goods.popInfo!!.iconScale).toInt()
            val drawable = ImageDrawableLoader(context, goodsDetailGoodsName).loadDrawable(goods.popInfo!!.iconUrl, h, w)
            val icon = DrawableSpan(drawable)
            builder.setSpan(icon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(" ")
        } else if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo!!.desc)) {
            builder.append(goods.popInfo!!.desc)
            val tagSpan = LinkSpan(goods.popInfo!!.textColor, "")
            // The span covers exactly the tag text; the trailing space is outside it.
            builder.setSpan(tagSpan, 0, goods.popInfo!!.desc.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(" ")
        }
        builder.append(goods.goodsName)
        goodsDetailGoodsName.text = builder

        translationContent.text = goods.goodsNameJp
        //增加开关
        if (goods.showJpText && !StringUtils.isEmpty(goods.goodsNameJp)) {
            translationExpandContainer.visibility = View.VISIBLE
        } else {
            translationExpandContainer.visibility = View.GONE
        }
        //文字slogon，不展示红色标签
        if (StringUtils.isEmpty(goods.featureTagImg!!.description)) {
            goodsDetailFeatureTagsLayout.visibility = View.GONE
            if (StringUtils.isEmpty(goods.slogan)) {
                goodsDetailSlogon.visibility = View.GONE
            } else {
                goodsDetailSlogon.visibility = View.VISIBLE
                goodsDetailSlogon.text = goods.slogan
            }
        } else {
            goodsDetailSlogon.visibility = View.GONE
            //红色标签，文字slogon隐藏
            goodsDetailFeatureTagsLayout.visibility = View.VISIBLE
            goodsDetailFeatureTagsDesc.text = goods.featureTagImg!!.description
            goodsDetailFeatureTagsImg.setImageURI(goods.featureTagImg!!.title)
        }
    }

    companion object {

        const val DEFAULT_KIND = 0

        /**
         * Flips the state, and the label and arrow follow the new state: collapsed shows the
         * view-original label with a down arrow, expanded shows the collapse label with an up
         * arrow.
         */
        fun toggle(goodsDetailNamePriceView: GoodsDetailNamePriceView, view: View) {
            if (goodsDetailNamePriceView.translationExpandContainer.isExpanded()) {
                goodsDetailNamePriceView.translationExpandContainer.animateCollapse()
                goodsDetailNamePriceView.translationExpandBtn.text = "查看原文"
                goodsDetailNamePriceView.translationExpandArrow.setImageResource(R.drawable.ic_arrow_orange_down)
            } else {
                goodsDetailNamePriceView.translationExpandContainer.animateExpand()

                goodsDetailNamePriceView.translationExpandBtn.text = "收起原文"
                goodsDetailNamePriceView.translationExpandArrow.setImageResource(R.drawable.ic_arrow_orange_up)
            }
        }
    }
}
