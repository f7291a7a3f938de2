/*
 * Holds an order's price breakdown and checkout extras, filled from a server JSON object by
 * loadFromJson and passed between Android components as a Parcelable. loadFromJson maps snake_case
 * keys onto fields and builds nested objects such as tags, express options, voucher, VIP and
 * buy-privilege info. writeToParcel and the Parcel constructor form one contract and must list
 * fields in the same order. Only some fields are parceled, so a copy made by a parcel round trip
 * keeps prices, tips, flags, express and tag data but loses voucherInfo, houseId, houseName,
 * customsTips, elawInfoList, buyPriInfo, serviceCharge, vipInfo, shippingWeight and the virgin
 * fields.
 */
package com.zalmetra.mobileshop.biz.order.protocol

import android.os.Parcel
import android.os.Parcelable
import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.component.protocol.NameAction
import com.zalmetra.international.order.DmnOrderInfo
import com.zalmetra.mobileshop.biz.checkout.protocol.PrivilegeType
import com.zalmetra.mobileshop.biz.express.protocol.CheckOutTag
import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress
import app.model2.GoodsInfo
import app.model2.TextInfo
import org.json.JSONObject
import text.StringUtils
import app.checkout.PrivilegeInfo

/**
 * Open, with a protected Parcel constructor, so a subclass can read these fields from the parcel
 * before its own.
 */
open class OrderTotal : Parcelable {
    @JvmField var preTaxPrice: String? = null
    @JvmField var marketPrice: String? = null
    @JvmField var nonActivityFinalPrice: String? = null // 非活动商品最终兑换价
    @JvmField var taxPrice: String? = null
    @JvmField var actualTaxPrice: String? = null
    @JvmField var shippingFee: String? = null
    @JvmField var actualShippingFee: String? = null
    @JvmField var couponPrice: String? = null
    @JvmField var orderCouponTips: String? = null
    @JvmField var activityPrice: String? = null // 活动折扣
    @JvmField var orderPrice: String? = null
    @JvmField var payAmount: String? = null // 支付总额
    @JvmField var afterTaxPrice: String? = null
    @JvmField var couponTips: String? = null
    @JvmField var postFreeTips: String? = null
    /**
     * Parsed from a JSON double and narrowed to float; when the key is missing, optDouble yields
     * NaN, so this becomes NaN rather than 0.
     */
    @JvmField var postFreeDiffPrice = 0f
    @JvmField var goodsWeight = 0
    @JvmField var scoreTips: String? = null
    @JvmField var useScore = 0
    @JvmField var scoreCouponCash: String? = null
    @JvmField var isPostFree = false
    @JvmField var isTaxDelLine = false
    @JvmField var taxTips: String? = null
    @JvmField var exciseTaxTips: String? = null
    @JvmField var exciseTaxPrice: String? = null
    @JvmField var priCoupon: String? = null
    @JvmField var promoAmount: String? = null
    @JvmField var priCouponTips: String? = null
    @JvmField var orderDetailTag: OrderTotalTag? = null
    @JvmField var isUseScore = false
    @JvmField var isForceUseScore = false
    @JvmField var virginDiscount: String? = null
    @JvmField var scoreToCash: String? = null
    @JvmField var userCouponId: String? = null
    @JvmField var isCanBuy = false
    @JvmField var houseIcon: String? = null
    @JvmField var src: String? = null // 来源
    @JvmField var useCouponType = 0
    @JvmField var vipDiscount: String? = null
    @JvmField var totalDiffText: String? = null
    @JvmField var delayShipTips: String? = null
    @JvmField var voucherInfo: Bonus? = null
    @JvmField var customsTips: String? = null
    /**
     * Never null on a new object; loadFromJson only appends to it.
     */
    @JvmField var expressList: ArrayList<OrderExpress> = ArrayList()
    @JvmField var expressUpgrade: OrderExpress? = null
    @JvmField var houseId: String? = null
    @JvmField var houseName: String? = null
    @JvmField var afterTaxPriceJp: String? = null
    @JvmField var daigouInfo: OrderDaigouInfo? = null
    @JvmField var tagList: ArrayList<String> = ArrayList()
    @JvmField var checkOutTags: ArrayList<CheckOutTag> = ArrayList()
    @JvmField var crossBorderExcessReason: String? = null
    @JvmField var adAction: ImageAction? = null
    @JvmField var dmnOrderInfo: DmnOrderInfo? = null
    @JvmField var daigouServiceCharge: String? = null
    /**
     * Stays null unless loadFromJson sees a non-empty elaw_info array; the list may hold null
     * entries.
     */
    @JvmField var elawInfoList: MutableList<TextInfo?>? = null
    @JvmField var buyPriInfo: GoodsInfo? = null
    @JvmField var serviceCharge: String? = null
    @JvmField var vipInfo: PrivilegeInfo? = null
    @JvmField var shippingWeight = 0
    @JvmField var jpExpress: String? = null
    @JvmField var virginNameAction: NameAction? = null
    @JvmField var benefitAmount: String? = null // 新客权益文案
    /**
     * Stays 0 when virgin_info or expire_time is absent; it is not parceled.
     */
    @JvmField var expireTime: Long = 0 // 新客权益失效时间
    @JvmField var needAlcoholCheck = false // 下单前需核验是否可购买酒类

    constructor() {
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. Adding,
     * removing or reordering a write without the matching read shifts every later value.
     */
    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(preTaxPrice)
        dest.writeString(marketPrice)
        dest.writeString(nonActivityFinalPrice)
        dest.writeString(taxPrice)
        dest.writeString(actualTaxPrice)
        dest.writeString(shippingFee)
        dest.writeString(actualShippingFee)
        dest.writeString(couponPrice)
        dest.writeString(orderCouponTips)
        dest.writeString(activityPrice)
        dest.writeString(orderPrice)
        dest.writeString(payAmount)
        dest.writeString(afterTaxPrice)
        dest.writeString(couponTips)
        dest.writeString(postFreeTips)
        dest.writeFloat(postFreeDiffPrice)
        dest.writeInt(goodsWeight)
        dest.writeString(scoreTips)
        dest.writeInt(useScore)
        dest.writeString(scoreCouponCash)
        // Booleans travel as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte((if (isPostFree) 1 else 0).toByte())
        dest.writeByte((if (isTaxDelLine) 1 else 0).toByte())
        dest.writeString(taxTips)
        dest.writeString(exciseTaxTips)
        dest.writeString(exciseTaxPrice)
        dest.writeString(priCoupon)
        dest.writeString(promoAmount)
        dest.writeString(priCouponTips)
        dest.writeParcelable(orderDetailTag, flags)
        dest.writeByte((if (isUseScore) 1 else 0).toByte())
        dest.writeByte((if (isForceUseScore) 1 else 0).toByte())
        dest.writeString(virginDiscount)
        dest.writeString(scoreToCash)
        dest.writeString(userCouponId)
        dest.writeByte((if (isCanBuy) 1 else 0).toByte())
        dest.writeString(houseIcon)
        dest.writeString(src)
        dest.writeInt(useCouponType)
        dest.writeString(vipDiscount)
        dest.writeString(totalDiffText)
        dest.writeString(delayShipTips)
        // Paired with createTypedArrayList(OrderExpress.CREATOR) on the read side; a different
        // list call on either side breaks the format.
        dest.writeTypedList(expressList)
        dest.writeParcelable(expressUpgrade, flags)
        dest.writeString(afterTaxPriceJp)
        dest.writeParcelable(daigouInfo, flags)
        // Paired with createStringArrayList in the Parcel constructor.
        dest.writeStringList(tagList)
        dest.writeString(crossBorderExcessReason)
        dest.writeParcelable(adAction, flags)
        dest.writeTypedList(checkOutTags)
        dest.writeParcelable(dmnOrderInfo, flags)
        dest.writeString(daigouServiceCharge)
        dest.writeString(jpExpress)
        // Last field written; a new field is safest appended here and at the end of the Parcel
        // constructor together.
        dest.writeByte((if (needAlcoholCheck) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null json returns with every field unchanged. Missing string keys become "" through
     * optString, and missing int flags become 0, which gives false. This is not a reset: fields
     * this call assigns only conditionally (express upgrade, ad, virgin info, elaw list) keep
     * earlier values, and the three lists are appended to.
     */
    fun loadFromJson(json: JSONObject?) {
        if (json == null) {
            return
        }
        preTaxPrice = json.optString("pre_tax_price")
        marketPrice = json.optString("market_price")
        nonActivityFinalPrice = json.optString("non_activity_final_price")
        taxPrice = json.optString("tax_price")
        actualTaxPrice = json.optString("actual_tax_price")
        shippingFee = json.optString("shipping_fee")
        actualShippingFee = json.optString("actual_shipping_fee")
        orderPrice = json.optString("order_price")
        couponPrice = json.optString("coupon_price")
        orderCouponTips = json.optString("order_coupon_tips")
        afterTaxPrice = json.optString("after_tax_price")
        payAmount = json.optString("pay_amount")
        activityPrice = json.optString("activity_price")
        couponTips = json.optString("coupon_tips")
        postFreeTips = json.optString("post_free_tips")
        postFreeDiffPrice = json.optDouble("post_free_diff_price").toFloat()
        goodsWeight = json.optInt("goods_weight")
        // The explicit "" fallback matches what plain optString already returns for a missing key.
        scoreTips = json.optString("score_tips", "")
        scoreCouponCash = json.optString("score_coupon_cash")
        scoreToCash = json.optString("score_to_cash")
        useScore = json.optInt("use_score")
        // 是否免邮
        val isPostFree = json.optInt("is_post_free")
        // The local val shadows the property, so this. is needed. Only exactly 1 counts as
        // post-free; 2 gives false.
        this.isPostFree = isPostFree == 1
        isTaxDelLine = json.optInt("is_tax_del_line") == 1
        taxTips = json.optString("tax_tips")
        exciseTaxTips = json.optString("excise_tax_tips")
        exciseTaxPrice = json.optString("excise_tax_price")
        priCoupon = json.optString("pri_coupon")
        promoAmount = json.optString("promo_amount")
        priCouponTips = json.optString("pri_coupon_tips")
        // 1|0|是否使用积分
        isUseScore = json.optInt("is_use_score") == 1
        // 1|0|是否强制使用所有积分
        isForceUseScore = json.optInt("is_force_use_score") == 1
        virginDiscount = json.optString("virgin_discount")
        userCouponId = json.optString("user_coupon_id")
        customsTips = json.optString("customs_tips")
        houseId = json.optString("house_id")
        houseName = json.optString("house_name")
        isCanBuy = json.optInt("is_can_buy") == 1
        houseIcon = json.optString("house_icon")
        src = json.optString("src")
        useCouponType = json.optInt("use_coupon_type")
        vipDiscount = json.optString("vip_discount")
        val existTip = json.optJSONObject("order_detail_tip")
        // Always non-null after this call, even without order_detail_tip, because updateFromJson
        // is handed whatever optJSONObject returned, null included.
        orderDetailTag = OrderTotalTag()
        orderDetailTag!!.updateFromJson(existTip)
        // Like orderDetailTag, a Bonus is always created, even when voucher_info is absent.
        voucherInfo = Bonus()
        voucherInfo!!.parseJson(json.optJSONObject("voucher_info"))

        crossBorderExcessReason = json.optString("cross_border_excess_reason")
        // 每项含 name、color、action
        val elawInfoArray = json.optJSONArray("elaw_info")
        // A null or empty array leaves elawInfoList as it was. An entry that is empty or not an
        // object adds null, so positions match the JSON indexes: [{...}, {}] gives [TextInfo,
        // null].
        if (!StringUtils.isArrayEmpty(elawInfoArray)) {
            elawInfoList = ArrayList()
            for (i in 0 until elawInfoArray.length()) {
                val eJson = elawInfoArray.optJSONObject(i)
                var info: TextInfo? = null
                if (!StringUtils.isObjectEmpty(eJson)) {
                    info = TextInfo()
                    info.name = eJson.optString("name")
                    // The JSON color goes into code and the action into value.
                    info.code = eJson.optString("color")
                    info.value = eJson.optString("action")
                }
                elawInfoList!!.add(info)
            }
        }
        val buyPriObject = json.optJSONObject("buy_pri_info")
        // Replaced on every call: null when buy_pri_info is absent, otherwise a fresh GoodsInfo.
        buyPriInfo = if (buyPriObject == null) null else {
            val info = GoodsInfo()
            info.name = buyPriObject.optString("name")
            info.title = buyPriObject.optString("title")
            info.desc = buyPriObject.optString("desc")
            info.serviceCharge = buyPriObject.optString("service_charge")
            info.timeDesc = buyPriObject.optString("time_desc")
            val questionObject = buyPriObject.optJSONObject("question")
            if (questionObject != null) {
                info.questionImageUrl = questionObject.optString("imgurl")
                // scale defaults to 1.0. Without a question object, questionImageUrl and ratio
                // keep GoodsInfo's own defaults.
                info.ratio = questionObject.optDouble("scale", 1.0).toFloat()
            }
            info.discountDesc = buyPriObject.optString("discount_desc")
            info.serviceId = buyPriObject.optString("service_id")
            info.vipCouponPrice = buyPriObject.optString("vip_coupon_price")
            info.discountPrice = buyPriObject.optString("discount_price")
            info.cardTypeName = buyPriObject.optString("card_type_name")
            info.vipDiscountTip = buyPriObject.optString("open_vip_use_coupon_tip")
            info.goodsPayAmount = buyPriObject.optString("goods_pay_amount")
            info
        }
        serviceCharge = json.optString("service_charge")
        val vipObject = json.optJSONObject("vip_info")
        // Replaced on every call: null without vip_info, otherwise a fresh PrivilegeInfo.
        vipInfo = if (vipObject == null) null else {
            val info = PrivilegeInfo()
            // A missing vip key reads as 0, so disabled. use_discount_type defaults to 1, so only
            // an explicit 2 marks it selected.
            info.isEnabled = vipObject.optInt("vip", 0) == 1
            info.isSelected = vipObject.optInt("use_discount_type", 1) == 2
            vipObject.optString("vip_desc")
            info.text = vipObject.optString("tips")
            vipObject.optString("tag_desc")
            // Two PrivilegeType entries with literal titles and descriptions are appended, the
            // member one first, whatever the JSON holds.
            val memberType = PrivilegeType()
            memberType.title = "会员专享特权"
            memberType.description = "2"
            val discountType = PrivilegeType()
            discountType.title = "樱花殿95折特权"
            discountType.description = "1"
            info.privileges.add(memberType)
            info.privileges.add(discountType)
            info
        }
        // An explicit default of 0, the same as optInt's own fallback.
        shippingWeight = json.optInt("shipping_weight", 0)
        totalDiffText = json.optString("total_diff_text")
        delayShipTips = json.optString("delay_ship_tips")
        val expressArray = json.optJSONArray("express_list")
        // Entries are appended, not replaced, so a second call on the same object doubles the
        // list. Each index adds an OrderExpress, even when optJSONObject returns null for it.
        if (expressArray != null) {
            for (i in 0 until expressArray.length()) {
                val `object` = OrderExpress()
                `object`.parseFromJson(expressArray.optJSONObject(i))
                expressList.add(`object`)
            }
        }
        val upgradeJson = json.optJSONObject("express_upgrade")
        // Assigned only when express_upgrade is an object; otherwise the previous value stays.
        if (upgradeJson != null) {
            expressUpgrade = OrderExpress()
            expressUpgrade!!.parseFromJson(upgradeJson)
        }
        afterTaxPriceJp = json.optString("after_tax_price_jp")
        daigouInfo = OrderDaigouInfo.parse(json.optJSONObject("daigou_info"))
        // One local holds first the tag_list array of strings, then the tags array of objects,
        // which become CheckOutTag. Because the local shadows the field, this.tagList is needed to
        // reach the field.
        var tagList = json.optJSONArray("tag_list")
        if (tagList != null) {
            for (i in 0 until tagList.length()) {
                this.tagList.add(tagList.optString(i))
            }
        }
        tagList = json.optJSONArray("tags")
        if (tagList != null) {
            for (i in 0 until tagList.length()) {
                val `object` = CheckOutTag()
                `object`.parseFromJson(tagList.optJSONObject(i))
                checkOutTags.add(`object`)
            }
        }
        val adJson = json.optJSONObject("ad")
        if (adJson != null) {
            adAction = ImageAction()
            adAction!!.readFromJson(adJson)
        }
        // Always created; fromJson gets null when dmn_info is absent.
        dmnOrderInfo = DmnOrderInfo()
        dmnOrderInfo!!.fromJson(json.optJSONObject("dmn_info"))
        val v = json.optJSONObject("virgin_info")
        // Without virgin_info, virginNameAction, benefitAmount and expireTime keep their earlier
        // values.
        if (v != null) {
            virginNameAction = NameAction()
            virginNameAction!!.name = v.optString("pri_coupon")
            virginNameAction!!.desc = v.optString("pri_desc")
            virginNameAction!!.action = v.optString("action")
            benefitAmount = v.optString("benefit_amount")
            expireTime = v.optLong("expire_time")
        }
        daigouServiceCharge = json.optString("daigou_service_charge")
        jpExpress = json.optString("jp_express")
        // Only 1 requires the check; a missing key reads as 0.
        needAlcoholCheck = json.optInt("need_alcohol_check") == 1
    }

    /**
     * Reads in exactly the order writeToParcel writes. The lists are set to empty first and then
     * replaced by the parcel reads, and isUseScore is overwritten again further down. Fields that
     * writeToParcel skips keep their declared defaults.
     */
    protected constructor(parcel: Parcel) {
        isUseScore = false
        expressList = ArrayList()
        tagList = ArrayList()
        checkOutTags = ArrayList()
        preTaxPrice = parcel.readString()
        marketPrice = parcel.readString()
        nonActivityFinalPrice = parcel.readString()
        taxPrice = parcel.readString()
        actualTaxPrice = parcel.readString()
        shippingFee = parcel.readString()
        actualShippingFee = parcel.readString()
        couponPrice = parcel.readString()
        orderCouponTips = parcel.readString()
        activityPrice = parcel.readString()
        orderPrice = parcel.readString()
        payAmount = parcel.readString()
        afterTaxPrice = parcel.readString()
        couponTips = parcel.readString()
        postFreeTips = parcel.readString()
        postFreeDiffPrice = parcel.readFloat()
        goodsWeight = parcel.readInt()
        scoreTips = parcel.readString()
        useScore = parcel.readInt()
        scoreCouponCash = parcel.readString()
        isPostFree = parcel.readByte().toInt() != 0
        isTaxDelLine = parcel.readByte().toInt() != 0
        taxTips = parcel.readString()
        exciseTaxTips = parcel.readString()
        exciseTaxPrice = parcel.readString()
        priCoupon = parcel.readString()
        promoAmount = parcel.readString()
        priCouponTips = parcel.readString()
        // Each nested Parcelable read passes its own class's loader so that the parcel can build
        // that type.
        orderDetailTag = parcel.readParcelable(OrderTotalTag::class.java.classLoader)
        isUseScore = parcel.readByte().toInt() != 0
        isForceUseScore = parcel.readByte().toInt() != 0
        virginDiscount = parcel.readString()
        scoreToCash = parcel.readString()
        userCouponId = parcel.readString()
        isCanBuy = parcel.readByte().toInt() != 0
        houseIcon = parcel.readString()
        src = parcel.readString()
        useCouponType = parcel.readInt()
        vipDiscount = parcel.readString()
        totalDiffText = parcel.readString()
        delayShipTips = parcel.readString()
        // Uses the element type's CREATOR to rebuild each OrderExpress, matching writeTypedList.
        expressList = parcel.createTypedArrayList(OrderExpress.CREATOR)
        expressUpgrade = parcel.readParcelable(OrderExpress::class.java.classLoader)
        afterTaxPriceJp = parcel.readString()
        daigouInfo = parcel.readParcelable(OrderDaigouInfo::class.java.classLoader)
        tagList = parcel.createStringArrayList()
        crossBorderExcessReason = parcel.readString()
        adAction = parcel.readParcelable(ImageAction::class.java.classLoader)
        // Same typed-list pairing as expressList, here for CheckOutTag.
        checkOutTags = parcel.createTypedArrayList(CheckOutTag.CREATOR)
        dmnOrderInfo = parcel.readParcelable(DmnOrderInfo::class.java.classLoader)
        daigouServiceCharge = parcel.readString()
        jpExpress = parcel.readString()
        needAlcoholCheck = parcel.readByte().toInt() != 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderTotal> = object : Parcelable.Creator<OrderTotal> {
            override fun createFromParcel(parcel: Parcel): OrderTotal {
                return OrderTotal(parcel)
            }

            override fun newArray(size: Int): Array<OrderTotal?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Picks the fee by the post-free flag: with isPostFree true, actualShippingFee "0" and
     * shippingFee "12", it returns "0"; with the flag false, it returns "12".
     */
    val actualShippingFee2: String?
        get() = if (isPostFree) actualShippingFee else shippingFee

    /**
     * The constant goes first, so a null houseId gives false. After a parcel round trip houseId is
     * null, so this is always false on the copy.
     */
    val isCrossBorderHouse: Boolean
        get() = "6" == houseId

    /**
     * False for null or empty src; otherwise it needs an exact, case-sensitive match.
     */
    val isDutyFree: Boolean
        get() = !StringUtils.isEmpty(src) && src == "dutyfree"
}
