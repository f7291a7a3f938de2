/*
 * Holds one product's data and fills it from a server JSONObject through fromJson or from an
 * Android Parcel through the protected constructor. fromJson reads keys one at a time with the
 * org.json opt getters, so a missing key gives an empty string, 0 or false rather than an error.
 * Nested sub-objects such as pop info, houses, activities, instalments, SPU attributes and version
 * extras are each built from their own JSON block. writeToParcel and the parcel constructor mirror
 * each other field by field, and CREATOR connects that constructor to Android's Parcelable
 * machinery. All fields are public and mutable, and some nested holders are updated in place
 * rather than replaced.
 */
package com.zalmetra.mobileshop.biz.goods.protocol

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import text.StringUtils

import com.zalmetra.component.protocol.ImgDesc
import com.zalmetra.component.protocol.Photo
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.international.goodsdetail.DmnGoodsInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsGiftInfo
import com.zalmetra.mobileshop.biz.payment.protocol.PaymentFq
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods

import app.config.AppConfig

import org.json.JSONObject

/**
 * 简单商品信息简单处理类
 *
 */
open class SimpleGoods() : Parcelable {

    /**
     * Created once with the object and only changed in place by fromJson, never replaced there, so
     * its earlier values stay when version_ext is absent; the parcel constructor replaces it with
     * the last value in the parcel.
     */
    @JvmField var versionExt: GoodsVersionExt = GoodsVersionExt()
    @JvmField var goodsId: String? = null
    @JvmField var shopPrice: String? = null        // 本购价格
    @JvmField var marketPrice: String? = null     // 市场价格
    @JvmField var marketPriceDesc: String? = null     // 市场价描述
    @JvmField var finalPrice: String? = null      // 最终价格
    /**
     * Set only when after_coupon_info is present; otherwise it keeps whatever value it held
     * before.
     */
    @JvmField var afterCouponFinalPrice: String? = null//优惠券后价格
    @JvmField var afterCouponName: String? = null //优惠券后标签
    @JvmField var finalPriceJp: String? = null    // 日本价格
    @JvmField var nonActivityFinalPrice: String? = null   // 去除活动和红包之后的商品价格
    @JvmField var taxPrice: String? = null        // 税费金额
    @JvmField var goodsName: String? = ""    // 商品名
    @JvmField var isNew: Boolean = false       // 是否新品
    @JvmField var slogan: String? = null           // 副标题
    @JvmField var isHot: Boolean = false       // 是否热门
    @JvmField var residueCount: Int = 0      // 剩余库存
    @JvmField var brief: String? = null           // 商品简介
    @JvmField var photo: Photo = Photo()      // 图片
    @JvmField var collected: Int = 0        // 是否被收藏
    @JvmField var collectCount: Int = 0     // 收藏次数
    @JvmField var actName: String? = null         // 活动名称
    /**
     * fromJson assigns a new list on every call, so this is non-null after parsing even without
     * display_flag_v2; it is null only on a fresh object, and it stays null through a parcel round
     * trip.
     */
    @JvmField var displayTags: MutableList<Tag>? = null
    @JvmField var displayFlag1Names: MutableList<String> = ArrayList()  // 标签
    /**
     * Taken from the first display_flag2 entry only; later entries add names but no colours, and
     * both colour fields keep their earlier values when the array is empty or absent.
     */
    @JvmField var flag2Color: String? = null
    @JvmField var flag2BgColor: String? = null
    @JvmField var displayFlag2Names: MutableList<String> = ArrayList()
    @JvmField var discount: String? = null        // 折扣
    @JvmField var isPurchaseOnly: Boolean = false       // 是否限时限购
    @JvmField var isOnsell: Boolean = false                    // 是否在售
    @JvmField var buyLimit: Int = 0            // 限购
    @JvmField var minSellCount: Int = 0      // 起售数量
    @JvmField var orderBuyLimit: Int = 0   // 订单限购
    @JvmField var attrGroupId: String? = null
    @JvmField var isPreSale: Boolean = false    // 是否预售
    @JvmField var brandImg: String? = null
    @JvmField var brandName: String? = null
    // 点击事件
    @JvmField var action: String? = null
    // 打赏
    @JvmField var rewardText: String? = null
    @JvmField var rewardAction: String? = null
    // 加购
    @JvmField var addCartAction: String? = null
    // 活动标签
    @JvmField var actIcon: String? = null
    @JvmField var rightCornerImg: String? = null
    @JvmField var upperLeftImg: String? = null
    //主图右下角
    @JvmField var imgBottomDesc: String? = null
    //商品卖点
    @JvmField var sellPoint: String? = null
    //特色标签图标
    @JvmField var featureTagImg: ImgDesc? = null
    //是否换房了 true-是 false-否
    @JvmField var isChangeHouse: Boolean = false
    /**
     * Replaced with a new list on each fromJson call, holding one GoodsHouse per house_list
     * element.
     */
    @JvmField var houseList: ArrayList<GoodsHouse>? = null
    @JvmField var houseName: String? = null
    @JvmField var houseId: String? = null
    // 买赠
    @JvmField var giftInfo: GoodsGiftInfo? = null
    //活动列表
    @JvmField var activities = ArrayList<GoodsActivityInfo>()
    @JvmField var popInfo: PopInfo? = null
    // 已赞数量描述
    @JvmField var praiseDesc: String? = null
    @JvmField var actId: String? = null
    @JvmField var goodsIntro: String? = null
    // 商品被wd选中
    @JvmField var isWdSelected: Boolean = false
    // 是否是处女单
    @JvmField var isVirgin: Boolean = false
    // 日韩cps国内价格
    @JvmField var pcsPrice: String? = null
    //标签属性
    @JvmField var icon: Icon? = null
    //标签slogan
    @JvmField var tagSlogan: String? = null
    //倒计时模块
    @JvmField var countdownName: String? = null
    @JvmField var countdownDesc: String? = null
    @JvmField var activityEndTime: Int = 0

    // 结算类型
    @JvmField var settlementType: Int = 0
    // 位置
    @JvmField var position: Int = 0

    /**
     * Filled in place by parseJson only when vip_info is present. The parcel constructor asserts
     * it non-null because writeToParcel always writes this non-null field.
     */
    @JvmField var vipInfo = VipInfo()

    /**
     * Assigned only when vip_button_info is present; fromJson never resets it to null.
     */
    @JvmField var vipBuyInfo: VipBuyInfo? = null

    //分期列表
    @JvmField var fqList = mutableListOf<PaymentFq>()
    /**
     * Its name and url are overwritten in place from fq_tag; the same object is kept across
     * parses.
     */
    @JvmField var fqTag = NameIcon()

    @JvmField var recommendDesc: String? = null
    @JvmField var buyDesc: String? = null

    @JvmField var actType: Int = 0            // 商品活动类型
    @JvmField var displayActTag: String? = null
    @JvmField var specialIcon: String? = null
    @JvmField var activityType: String? = null

    // 代购
    @JvmField var daigouServiceCharge: String? = null
    @JvmField var daigouActivityDiscount: String? = null
    @JvmField var daigouActivityDesc: String? = null
    //代购标签名
    @JvmField var daigouTag: String? = null

    // JP
    @JvmField var jpTodayExchangeRate: String? = null
    /**
     * Read from the same final_price_jp key as finalPriceJp, so both hold the same text after
     * fromJson, but each has its own parcel slot.
     */
    @JvmField var jpFinalPrice: String? = null

    @JvmField var coverImgNumber: Int = 0

    /**
     * fromJson creates a new instance on every call, even when after_coupon_info is absent, so it
     * is non-null after parsing; what it holds then depends on GoodsAfterCouponInfo.parseJson.
     */
    @JvmField var afterCouponInfo: GoodsAfterCouponInfo? = null

    //是否是可购商品
    @JvmField var isCartable: Boolean = false

    //商品数据类型文字
    @JvmField var goodsDataText: String? = null

    // 本地使用，不参与解析与序列化
    @JvmField var extraCode: String? = null
    @JvmField var extraCode2: String? = null
    @JvmField var defaultIndex: Int = -1

    // spu
    @JvmField var spuName: String? = null
    /**
     * Set only when spu is present. It is then null if spu has no list array; otherwise it holds
     * one SpuPrimaryAttr per object element, and elements that are not objects are skipped.
     */
    @JvmField var spuAttrs: List<SpuPrimaryAttr>? = null

    //是否推荐商品
    @JvmField var isRecommend: Boolean = false
    /**
     * Always a new DmnGoodsInfo after fromJson, parsed from dmn_info whether or not that key
     * exists.
     */
    @JvmField var dmnInfo: DmnGoodsInfo? = null
    // query_type==0 时为true
    @JvmField var isQueryTypeZero: Boolean = false
    //补贴价
    @JvmField var subsidyPrice: String? = null

    //拼团
    @JvmField var tuanAttr: TuanAttr? = null


    /**
     * The no-arg constructor's field initializers run first, then fromJson. Because fromJson is
     * open, a subclass override is called here before that subclass's own property initializers
     * have run.
     */
    constructor(json: JSONObject):this(){
        fromJson(json)
    }

    /**
     * Returns the negation of StringUtils.isEmpty on specialIcon, which fromJson fills from
     * special_icon.
     */
    open fun hasSpecialIcon(): Boolean {
        return !StringUtils.isEmpty(this.specialIcon)
    }

    /**
     * Overwrites this object's fields from a goods JSON object; a null argument returns at once
     * and changes nothing. Top-level scalar fields are reassigned on every call. Some optional
     * blocks (the after_coupon_info prices, activity_countdown, vip_button_info, daigou_activity,
     * spu, tuan_attr, version_ext) write only when present, so parsing again into a used instance
     * can keep old values there. Lists are cleared or replaced before filling, so repeated calls
     * do not pile up entries.
     */
    open fun fromJson(json: JSONObject?) {

        if (json == null) {
            return
        }

        // optString returns an empty string for a missing key, so string fields parsed this way
        // become empty rather than null; optInt likewise returns 0.
        this.goodsId = json.optString("goods_id")
        this.shopPrice = json.optString("shop_price")
        this.marketPrice = json.optString("market_price")
        this.finalPrice = json.optString("final_price")
        var after: JSONObject? = json.optJSONObject("after_coupon_info")
        if (after != null) {
            this.afterCouponFinalPrice = after.optString("after_coupon_final_price")
            this.afterCouponName = after.optString("after_coupon_name")
        }
        this.taxPrice = json.optString("tax_price")
        this.finalPriceJp = json.optString("final_price_jp")
        this.goodsName = json.optString("goods_name")
        this.residueCount = json.optInt("residue_count")

        this.brief = json.optString("brief")
        this.buyLimit = json.optInt("buy_limit")
        this.minSellCount = json.optInt("min_sell_count")
        this.orderBuyLimit = json.optInt("order_buy_limit")
        this.attrGroupId = json.optString("attr_group_id")

        // A flag is true only for the exact integer 1. A missing key reads as 0, so both an absent
        // key and a value of 2 give false.
        this.isOnsell = json.optInt("is_onsell") == 1
        this.isPreSale = json.optInt("is_pre_sale") == 1

        this.brandImg = json.optString("brand_img")
        this.brandName = json.optString("brand_name")

        // 点击事件
        this.action = json.optString("action")
        // 打赏
        this.rewardText = json.optString("reward_text")
        this.rewardAction = json.optString("reward_action")
        // 加购
        this.addCartAction = json.optString("add_cart_action")
        this.sellPoint = json.optString("sell_point")

        //非活动价
        this.nonActivityFinalPrice = json.optString("non_activity_final_price")

        this.actIcon = json.optString("act_ico")
        this.rightCornerImg = json.optString("right_corner_img")
        this.upperLeftImg = json.optString("upper_left_img")
        this.slogan = json.optString("slogan")
        //主图底部
        this.imgBottomDesc = json.optString("img_bottom_desc")
        this.marketPriceDesc = json.optString("market_price_desc")
        this.actId = json.optString("act_id")
        this.goodsIntro = json.optString("goods_intro")
        this.pcsPrice = json.optString("pcs_price")

        // popInfo is rebuilt from scratch and assigned even when it is null, so a response without
        // pop_info clears an earlier value.
        val popInfoJson = json.optJSONObject("pop_info")
        var popInfo: PopInfo? = null
        if (popInfoJson != null) {
            popInfo = PopInfo()
            popInfo.desc = popInfoJson.optString("desc")
            val colorStr = popInfoJson.optString("text_color")
            val icon = popInfoJson.optJSONObject("icon")
            if (icon != null) {
                popInfo.iconUrl = icon.optString("url")
                // A missing scale defaults to 3.0, and the double is narrowed to Float.
                popInfo.iconScale = icon.optDouble("scale", 3.0).toFloat()
            }
            // 颜色解析失败时使用默认红色
            try {
                // When text_color is missing, colorStr is empty, and Color.parseColor rejects it
                // with IllegalArgumentException, so the catch branch sets the fallback colour; a
                // malformed colour string takes the same path.
                popInfo.textColor = Color.parseColor(colorStr)
            } catch (e: Exception) {
                popInfo.textColor = Color.parseColor("#ec0000")
            }

        }
        this.popInfo = popInfo
        this.praiseDesc = json.optString("praise_desc")
        this.actName = json.optString("act_name")
        this.isWdSelected = json.optInt("wd_selected_sp") == 1

        displayTags = ArrayList()
        val flag_array = json.optJSONArray("display_flag_v2")
        if (null != flag_array) {
            val size = flag_array.length()
            (0 until size).forEach { i ->
                val tag_item = flag_array.optJSONObject(i)
                // The second argument passes whether this instance is a CartGoods or one of its
                // subclasses. An element that is not a JSON object reaches Tag as null.
                val t = Tag(tag_item, this is CartGoods)
                displayTags?.add(t)
            }
        }

        // The list is cleared in place rather than replaced. For an empty array, 0..(size - 1) is
        // 0..-1, which has no elements, so nothing is added.
        displayFlag1Names.clear()
        val flag1_array = json.optJSONArray("display_flag1")
        if (null != flag1_array) {
            val size = flag1_array.length()
            (0..(size - 1)).forEach { i ->
                val tag_item = flag1_array.optJSONObject(i)
                this.displayFlag1Names.add(tag_item.optString("name"))
            }
        }
        displayFlag2Names.clear()
        // Cleared and filled in array order, in the same way as the flag1 names.
        val flag2_array = json.optJSONArray("display_flag2")
        if (null != flag2_array) {
            val size = flag2_array.length()
            (0..(size - 1)).forEach { i ->
                val tag_item = flag2_array.optJSONObject(i)
                this.displayFlag2Names.add(tag_item.optString("name"))
                if (i == 0) {
                    this.flag2Color = tag_item.optString("color")
                    this.flag2BgColor = tag_item.optString("bg_color")
                }
            }
        }

        // featureTagImg is always a new ImgDesc and keeps its default title and description when
        // feature_tag_info is absent; logo goes to title and desc goes to description.
        val imgDesc = ImgDesc()
        featureTagImg = imgDesc
        val featureTagInfo = json.optJSONObject("feature_tag_info")
        if (featureTagInfo != null) {
            imgDesc.title = featureTagInfo.optString("logo")
            imgDesc.description = featureTagInfo.optString("desc")
        }

        // Photo reads its own keys from the top-level goods object, not from a nested block.
        this.photo = Photo()
        this.photo.readFromJson(json)

        houseList = arrayListOf()
        val houseListJSONAry = json.optJSONArray("house_list")
        // Each element's keys are copied onto GoodsHouse fields in the pairing below. The
        // element's promote_panel activities are built with the GoodsActivityInfo JSON
        // constructor.
        houseListJSONAry?.let {
            (0..(houseListJSONAry.length() - 1)).forEach { i ->
                val houseListJSONObj = houseListJSONAry.optJSONObject(i)
                val goodsHouse = GoodsHouse()
                houseListJSONObj?.let {
                    goodsHouse.title = houseListJSONObj.optString("house_id")
                    goodsHouse.subtitle = houseListJSONObj.optString("house_name")
                    goodsHouse.icon = houseListJSONObj.optString("residue_count")
                    goodsHouse.isOpen = houseListJSONObj.optInt("is_selected") == 1
                    goodsHouse.startTime = houseListJSONObj.optString("activity_desc")
                    goodsHouse.endTime = houseListJSONObj.optString("post_free_tips")

                    val promote_panel = houseListJSONObj.optJSONObject("promote_panel")
                    promote_panel?.let {
                        val activities = promote_panel.optJSONArray("activities")
                        activities?.let {
                            (0..(activities.length() - 1)).forEach { i ->
                                val activity = activities.optJSONObject(i)
                                goodsHouse.activityInfos.add(GoodsActivityInfo(activity))
                            }
                        }
                    }
                }
                // The house is added even when its element is not a JSON object, so houseList
                // always has as many entries as house_list has elements.
                houseList?.add(goodsHouse)
            }
        }

        this.collected = json.optInt("collected")
        this.collectCount = json.optInt("collect_count")
        this.discount = json.optString("discount")
        this.isPurchaseOnly = json.optInt("is_purchase_only") == 1

        // These house fields are read from the top level and do not depend on the values inside
        // each house_list element.
        this.isChangeHouse = json.optInt("is_change_house") == 1
        this.houseId = json.optString("house_id")
        this.houseName = json.optString("house_name")

        this.isVirgin = (json.optInt("virgin_flag") == 1)
        // While AppConfig.isFreeTaxActive() is true, isVirgin is forced to false whatever
        // virgin_flag says; for example, virgin_flag 1 still ends as false.
        if ( AppConfig.isFreeTaxActive()) {
            this.isVirgin = false
        }

        //买赠
        val displayActInfo = json.optJSONObject("display_act_info")
        // Built on every call, possibly from a null display_act_info, so giftInfo is never null
        // after fromJson.
        this.giftInfo = GoodsGiftInfo(displayActInfo)

        val promotePanel = json.optJSONObject("promote_panel")
        // Cleared here but filled only when promote_panel has an activities array, so a missing
        // panel leaves the list empty. Elements go through parseJson on an empty instance, unlike
        // the house activities, which use the JSON constructor.
        activities.clear()
        promotePanel?.let {
            val activitiesJSONAry = promotePanel.optJSONArray("activities")
            activitiesJSONAry?.let {
                (0..(activitiesJSONAry.length() - 1)).forEach { i ->
                    val activity = activitiesJSONAry.optJSONObject(i)
                    val goodsActivityInfo = GoodsActivityInfo()
                    goodsActivityInfo.parseJson(activity)
                    activities.add(goodsActivityInfo)
                }
            }
        }

        // Icon parses from the top-level object, and a new instance replaces the old one on every
        // call.
        val iconObj = Icon()
        iconObj.fromJson(json)
        this.icon = iconObj
        this.tagSlogan = json.optString("tag_slogan")

        //倒计时标签
        val activityCountdownJSon = json.optJSONObject("activity_countdown")
        // The countdown fields change only when activity_countdown is present; activityEndTime
        // keeps the raw Int the server sends.
        activityCountdownJSon?.let {
            this.countdownName = activityCountdownJSon.optString("name")
            this.countdownDesc = activityCountdownJSon.optString("desc")
            this.activityEndTime = activityCountdownJSon.optInt("activity_end_time")
        }

        this.settlementType = json.optInt("settlement_type")
        this.position = json.optInt("position")


        val vipInfoJson = json.optJSONObject("vip_info")
        vipInfoJson?.let {
            this.vipInfo.parseJson(vipInfoJson)
        }

        val vipButtonInfoJson = json.optJSONObject("vip_button_info")
        vipButtonInfoJson?.let {
            this.vipBuyInfo = VipBuyInfo().apply {
                name = vipButtonInfoJson.optString("name")
                desc = vipButtonInfoJson.optString("desc")
                action = vipButtonInfoJson.optString("action")
            }
        }

        // Cleared, then refilled; each PaymentFq parses its own element, which is null when the
        // element is not an object.
        this.fqList.clear()
        val fqListArySon = json.optJSONArray("fq_list")
        fqListArySon?.let {
            (0..(fqListArySon.length() - 1)).forEach { i ->
                val fqJSon = fqListArySon.optJSONObject(i)
                this.fqList.add(PaymentFq().apply {
                    parseJson(fqJSon)
                })
            }
        }

        val fqTagJson = json.optJSONObject("fq_tag")
        fqTagJson?.let {
            this.fqTag.name = fqTagJson.optString("name")
            this.fqTag.url = fqTagJson.optString("icon")
        }

        this.recommendDesc = json.optString("recommend_desc")
        this.buyDesc = json.optString("buy_desc")

        this.actType = json.optInt("act_type")
        this.displayActTag = json.optString("display_act_tag")
        this.specialIcon = json.optString("special_icon")
        this.activityType = json.optString("activity_type")


        this.daigouServiceCharge = json.optString("daigou_service_charge")
        // The service charge is read from the top level on every call, while the discount and
        // description change only when daigou_activity is present.
        val daigouJson = json.optJSONObject("daigou_activity")
        daigouJson?.let {
            this.daigouActivityDiscount = daigouJson.optString("activity_discount")
            this.daigouActivityDesc = daigouJson.optString("activity_desc")
        }

        this.jpTodayExchangeRate = json.optString("jp_today_exchange_rate")
        this.jpFinalPrice = json.optString("final_price_jp")

        // The explicit fallback of 0 is the same as optInt's default.
        this.coverImgNumber = json.optInt("cover_img_number", 0)

        this.afterCouponInfo = GoodsAfterCouponInfo()
        afterCouponInfo?.parseJson(json.optJSONObject("after_coupon_info"))

        //代购标签名
        json.optJSONArray("daigou_tags")?.let {
            if (it.length() > 0) {
                daigouTag = it.optJSONObject(0).optString("name")
            }
        }

        //是否是可购商品
        this.isCartable = json.optInt("is_cartable") == 1

        // goodsDataText changes only when goods_data_type is an object.
        json.optJSONObject("goods_data_type")?.let {
            //商品数据类型文字
            this.goodsDataText = it.optString("text")
        }

        json.optJSONObject("spu")?.let { spu ->
            this.spuName = spu.optString("name")

            // Each list object's keys map onto SpuPrimaryAttr fields in the pairing below.
            // isPrimary is true for any nonzero stock, so stock 5 or -1 gives true, and a missing
            // stock gives false.
            spuAttrs = spu.optJSONArray("list")?.let { list ->
                val attrs = arrayListOf<SpuPrimaryAttr>()
                (0 until list.length()).forEach { index ->
                    list.optJSONObject(index)?.let { item ->
                        attrs += SpuPrimaryAttr().apply {
                            value = item.optString("goods_id")
                            imageUrl = item.optString("goods_img")
                            subValue = item.optString("option_name")
                            label = item.optString("action")
                            unit = item.optString("tips")
                            isPrimary = item.optInt("stock") != 0
                        }
                    }
                }
                attrs
            }
        }

        this.isRecommend = json.optInt("recommend") == 1

        dmnInfo = DmnGoodsInfo().apply {
            parseFrom(json.optJSONObject("dmn_info"))
        }
        // A missing query_type reads as 0, so this is true unless the server sends some other
        // value; query_type 2, for example, gives false.
        isQueryTypeZero = json.optInt("query_type") == 0

        subsidyPrice = json.optString("subsidy_price")

        // 拼团数据
        json.optJSONObject("tuan_attr")?.let { tuanJson ->
            this.tuanAttr = TuanAttr().apply {
                title = tuanJson.optString("tuan_price")
                tuanJson.optJSONArray("tags")?.let { tags ->
                    (0 until tags.length()).forEach { index ->
                        values.add(tags.optJSONObject(index).optString("name"))
                    }
                }
            }
        }

        // Updates the existing versionExt in place. The price fields change only when
        // price_info_dict is present, but the three tag lists are reassigned from
        // GoodsTag.parseList whenever version_ext exists, with null passed for any missing array.
        json.optJSONObject("version_ext")?.let {

            //版本信息
            this.versionExt.also { ext ->
                it.optJSONObject("price_info_dict")?.let {
                    ext.versionName = it.optString("final_price")
                    ext.versionDesc = it.optString("final_price_desc")
                    ext.versionColor = UIColor.parse(it.optString("color"))
                    ext.versionIcon = it.optString("non_activity_final_price")
                    ext.versionTip = it.optString("non_activity_final_price_desc")
                }

                // activity_tags
                ext.tags = GoodsTag.parseList(it.optJSONArray("activity_tags"))
                // sales_tags
                ext.subTags = GoodsTag.parseList(it.optJSONArray("sales_tags"))
                // custom_tag_list
                ext.extraTags = GoodsTag.parseList(it.optJSONArray("custom_tag_list"))

                // extra_discounts
                it.optJSONObject("extra_discounts")?.let {
                    // extraDiscount is replaced only when extra_discounts is present.
                    ext.extraDiscount = GoodsExtraDiscount(it)
                }
            }
        }
    }

    /**
     * Equality depends on goodsId alone, and two null ids count as equal. Because the check is an
     * is test, a subclass instance can equal a plain SimpleGoods that has the same id.
     */
    override fun equals(other: Any?): Boolean {
        return other is SimpleGoods && this.goodsId == other.goodsId
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side but not the other shifts every later read. Each !! holds because the
     * matching written field has a non-null type, so its object or list comes back non-null.
     */
    protected constructor(parcel: Parcel) : this() {
        this.goodsId = parcel.readString()
        this.shopPrice = parcel.readString()
        this.marketPrice = parcel.readString()
        this.marketPriceDesc = parcel.readString()
        this.finalPrice = parcel.readString()
        this.afterCouponFinalPrice = parcel.readString()
        this.afterCouponName = parcel.readString()
        this.finalPriceJp = parcel.readString()
        this.nonActivityFinalPrice = parcel.readString()
        this.taxPrice = parcel.readString()
        this.goodsName = parcel.readString()
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        this.isNew = parcel.readByte().toInt() != 0
        this.slogan = parcel.readString()
        this.isHot = parcel.readByte().toInt() != 0
        this.residueCount = parcel.readInt()
        this.brief = parcel.readString()
        // Each nested parcelable is read with its own class's loader, which has to resolve the
        // concrete type that was written.
        this.photo = parcel.readParcelable(Photo::class.java.getClassLoader())!!
        this.collected = parcel.readInt()
        this.collectCount = parcel.readInt()
        this.actName = parcel.readString()
        // Typed lists come back as new ArrayLists, and a null list written by writeTypedList reads
        // back as null.
        this.displayTags = parcel.createTypedArrayList(Tag.CREATOR)
        this.displayFlag1Names = parcel.createStringArrayList()!!
        this.displayFlag2Names = parcel.createStringArrayList()!!
        this.discount = parcel.readString()
        this.isPurchaseOnly = parcel.readByte().toInt() != 0
        this.isOnsell = parcel.readByte().toInt() != 0
        this.buyLimit = parcel.readInt()
        this.minSellCount = parcel.readInt()
        this.orderBuyLimit = parcel.readInt()
        this.attrGroupId = parcel.readString()
        this.isPreSale = parcel.readByte().toInt() != 0
        this.brandImg = parcel.readString()
        this.brandName = parcel.readString()
        this.action = parcel.readString()
        this.rewardText = parcel.readString()
        this.rewardAction = parcel.readString()
        this.addCartAction = parcel.readString()
        this.actIcon = parcel.readString()
        this.rightCornerImg = parcel.readString()
        this.upperLeftImg = parcel.readString()
        this.imgBottomDesc = parcel.readString()
        this.sellPoint = parcel.readString()
        this.featureTagImg = parcel.readParcelable(ImgDesc::class.java.getClassLoader())
        this.isChangeHouse = parcel.readByte().toInt() != 0
        this.houseList = parcel.createTypedArrayList(GoodsHouse.CREATOR)
        this.houseName = parcel.readString()
        this.houseId = parcel.readString()
        this.giftInfo = parcel.readParcelable(GoodsGiftInfo::class.java.getClassLoader())
        this.activities = parcel.createTypedArrayList(GoodsActivityInfo.CREATOR)!!
        this.popInfo = parcel.readParcelable(PopInfo::class.java.getClassLoader())

        this.praiseDesc = parcel.readString()
        this.actId = parcel.readString()
        this.goodsIntro = parcel.readString()
        this.isWdSelected = parcel.readByte().toInt() != 0
        this.isVirgin = parcel.readByte().toInt() != 0
        this.pcsPrice = parcel.readString()
        this.icon = parcel.readParcelable(Icon::class.java.getClassLoader())
        this.tagSlogan = parcel.readString()
        this.countdownName = parcel.readString()
        this.countdownDesc = parcel.readString()
        this.activityEndTime = parcel.readInt()

        this.settlementType = parcel.readInt()
        this.position = parcel.readInt()

        this.vipInfo = parcel.readParcelable(VipInfo::class.java.getClassLoader())!!
        this.vipBuyInfo = parcel.readParcelable(VipBuyInfo::class.java.getClassLoader())
        this.fqList = parcel.createTypedArrayList(PaymentFq.CREATOR)!!
        this.fqTag = parcel.readParcelable(NameIcon::class.java.classLoader)!!

        this.recommendDesc = parcel.readString()
        this.buyDesc = parcel.readString()
        this.actType = parcel.readInt()

        this.displayActTag = parcel.readString()
        this.specialIcon = parcel.readString()
        this.activityType = parcel.readString()
        this.daigouServiceCharge = parcel.readString()
        this.daigouActivityDiscount = parcel.readString()
        this.daigouActivityDesc = parcel.readString()

        this.jpTodayExchangeRate = parcel.readString()
        this.jpFinalPrice = parcel.readString()

        this.coverImgNumber = parcel.readInt()

        this.afterCouponInfo = parcel.readParcelable(GoodsAfterCouponInfo::class.java.classLoader)
        this.daigouTag = parcel.readString()
        this.isCartable = parcel.readByte().toInt() != 0
        this.goodsDataText = parcel.readString()

        this.spuAttrs = parcel.createTypedArrayList(SpuPrimaryAttr.CREATOR)
        this.isRecommend = parcel.readByte().toInt() != 0
        this.dmnInfo = parcel.readParcelable(DmnGoodsInfo::class.java.classLoader)
        // 序列化时取反写入
        this.isQueryTypeZero = parcel.readByte() == 0.toByte()
        this.subsidyPrice = parcel.readString()
        this.tuanAttr = parcel.readParcelable(TuanAttr::class.java.classLoader)
        // versionExt is read last because writeToParcel writes it last.
        this.versionExt = parcel.readParcelable(GoodsVersionExt::class.java.classLoader)!!
    }

    /**
     * Writes in the same order the parcel constructor reads, and passes flags on to every nested
     * writeParcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(goodsId)
        dest.writeString(shopPrice)
        dest.writeString(marketPrice)
        dest.writeString(marketPriceDesc)
        dest.writeString(finalPrice)
        dest.writeString(afterCouponFinalPrice)
        dest.writeString(afterCouponName)
        dest.writeString(finalPriceJp)
        dest.writeString(nonActivityFinalPrice)
        dest.writeString(taxPrice)
        dest.writeString(goodsName)
        dest.writeByte((if (isNew) 1 else 0).toByte())
        dest.writeString(slogan)
        dest.writeByte((if (isHot) 1 else 0).toByte())
        dest.writeInt(residueCount)
        dest.writeString(brief)
        dest.writeParcelable(photo, flags)
        dest.writeInt(collected)
        dest.writeInt(collectCount)
        dest.writeString(actName)
        dest.writeTypedList(displayTags)
        dest.writeStringList(displayFlag1Names)
        dest.writeStringList(displayFlag2Names)
        dest.writeString(discount)
        dest.writeByte((if (isPurchaseOnly) 1 else 0).toByte())
        dest.writeByte((if (isOnsell) 1 else 0).toByte())
        dest.writeInt(buyLimit)
        dest.writeInt(minSellCount)
        dest.writeInt(orderBuyLimit)
        dest.writeString(attrGroupId)
        dest.writeByte((if (isPreSale) 1 else 0).toByte())
        dest.writeString(brandImg)
        dest.writeString(brandName)
        dest.writeString(action)
        dest.writeString(rewardText)
        dest.writeString(rewardAction)
        dest.writeString(addCartAction)
        dest.writeString(actIcon)
        dest.writeString(rightCornerImg)
        dest.writeString(upperLeftImg)
        dest.writeString(imgBottomDesc)
        dest.writeString(sellPoint)
        dest.writeParcelable(featureTagImg, flags)
        dest.writeByte((if (isChangeHouse) 1 else 0).toByte())
        dest.writeTypedList(houseList)
        dest.writeString(houseName)
        dest.writeString(houseId)
        dest.writeParcelable(giftInfo, flags)
        dest.writeTypedList(activities)
        dest.writeParcelable(popInfo, flags)
        dest.writeString(praiseDesc)
        dest.writeString(actId)
        dest.writeString(goodsIntro)
        dest.writeByte((if (isWdSelected) 1 else 0).toByte())
        dest.writeByte((if (isVirgin) 1 else 0).toByte())
        dest.writeString(pcsPrice)
        dest.writeParcelable(icon, flags)
        dest.writeString(tagSlogan)
        dest.writeString(countdownName)
        dest.writeString(countdownDesc)
        dest.writeInt(activityEndTime)
        dest.writeInt(settlementType)
        dest.writeInt(position)
        dest.writeParcelable(vipInfo, flags)
        dest.writeParcelable(vipBuyInfo, flags)
        dest.writeTypedList(fqList)
        dest.writeParcelable(fqTag, flags)
        dest.writeString(recommendDesc)
        dest.writeString(buyDesc)
        dest.writeInt(actType)
        dest.writeString(displayActTag)
        dest.writeString(specialIcon)
        dest.writeString(activityType)
        dest.writeString(daigouServiceCharge)
        dest.writeString(daigouActivityDiscount)
        dest.writeString(daigouActivityDesc)
        dest.writeString(jpTodayExchangeRate)
        dest.writeString(jpFinalPrice)
        dest.writeInt(coverImgNumber)
        dest.writeParcelable(afterCouponInfo, flags)
        dest.writeString(daigouTag)
        dest.writeByte((if (isCartable) 1 else 0).toByte())
        dest.writeString(goodsDataText)
        dest.writeTypedList(spuAttrs)
        dest.writeByte((if (isRecommend) 1 else 0).toByte())
        dest.writeParcelable(dmnInfo, flags)
        // Unlike the other booleans, true is written as 0 here, matching the == 0 test in the
        // reader; these two lines have to change together.
        dest.writeByte((if (isQueryTypeZero) 0 else 1).toByte())
        dest.writeString(subsidyPrice)
        dest.writeParcelable(tuanAttr, flags)
        dest.writeParcelable(versionExt, flags)
    }

    /**
     * Returns 0, so the parcel reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * Android finds this field by name on the Parcelable class. createFromParcel always builds
         * a plain SimpleGoods, so a subclass instance comes back as SimpleGoods unless that
         * subclass has its own CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleGoods> = object : Parcelable.Creator<SimpleGoods> {
            override fun createFromParcel(parcel: Parcel): SimpleGoods {
                return SimpleGoods(parcel)
            }

            // Returns an array of the requested size filled with nulls, for Parcel to use when it
            // reads a typed array.
            override fun newArray(size: Int): Array<SimpleGoods?> {
                return arrayOfNulls(size)
            }
        }
    }
}
