/*
 * Holds the full detail record of one goods item. fromJson fills it from a JSON object on top of
 * what SimpleGoods parses. writeToParcel and the protected Parcel constructor carry it between
 * Android components. fromJson runs super.fromJson first, then reads each top-level key into a
 * scalar, a nested model object or one of the lists the no-argument constructor creates. Most of
 * those lists are appended to, so a second fromJson on the same instance adds duplicate entries.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order after the
 * SimpleGoods part, or every later read is shifted.
 */
package com.zalmetra.mobileshop.biz.goods.protocol

import android.os.Parcel
import android.os.Parcelable

import com.zalmetra.component.protocol.IconName
import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.component.protocol.ImgName
import com.zalmetra.component.protocol.Photo
import com.zalmetra.component.protocol.TipsAction
import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand
import com.zalmetra.mobileshop.biz.community.protocol.WXGroupAdInfo
import com.zalmetra.mobileshop.biz.discover.Discover
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.Barrage
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.BondGoods
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodDetailRecommendGoodsRankInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsActionImage
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsAd
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsAttr
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsComment
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsCommentInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsCouponInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsCover
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDaigouFee
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDetailAgreement
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDetailBrand
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDetailDiary
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDetailImage
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsIllustrateTagInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsPopularity
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsTriggerPointInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.NewGuyPopInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.PreSaleBuyInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.PreSaleGoodsInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.SimilarGoods
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.SwitchInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.VipCardAd
import com.zalmetra.mobileshop.biz.magazine.protocol.Magazine
import com.zalmetra.mobileshop.biz.order.protocol.regular.GoodsRegularInfo
import com.zalmetra.mobileshop.biz.order.protocol.regular.GoodsRegularPeriods
import com.zalmetra.mobileshop.biz.order.protocol.regular.GoodsRegularRate
import com.zalmetra.mobileshop.biz.rank.protocol.GoodsMustBuyBoard
import com.zalmetra.mobileshop.biz.share.protocol.Share
import com.zalmetra.mobileshop.biz.video.protocol.common.Video

import action.ActivityCountdown
import action.TopicList
import dutyfree.DutyfreeAirports
import text.StringUtils

import org.json.JSONArray
import org.json.JSONObject

/**
 * 商品详情
 */
open class Goods : SimpleGoods {
    /**
     * Built from the "topics" array only when that array has at least one element; an absent or
     * empty array leaves it null. The same array is parsed again into discovers. It is not written
     * to the parcel, so a copy rebuilt through CREATOR always has it null.
     */
    @JvmField var topicList: TopicList? = null
    /**
     * jpTextBtn is assigned at the end of fromJson and in the Parcel constructor. Reading it before
     * that throws, because it is lateinit.
     */
    lateinit var jpTextBtn: JpTextBtn//日文按钮

    // 预售商品信息
    @JvmField var preSaleInfo: PreSaleGoodsInfo? = null
    /**
     * Like the other String fields read with optString, this becomes the empty string, not null,
     * when the key is missing, because optString returns "" for absent keys. It stays null only if
     * fromJson never reaches this assignment.
     */
    @JvmField var goodsSn: String? = null
    @JvmField var catId: String? = null
    /**
     * Created only when "brand_info" is an object. Its brandDesc is then taken from the top-level
     * "brand_desc" key, not from inside brand_info.
     */
    @JvmField var brandInfo: GoodsDetailBrand? = null
    @JvmField var goodsWeight: String? = null
    @JvmField var actStartTime: String? = null
    @JvmField var actEndTime: String? = null

    //活动剩余时间
    @JvmField var actLeftTime: Long = 0
    /**
     * True only when "is_post_free" is exactly 1; a missing key, 0 or any other number gives
     * false. isBondedArea, isLowResidue, isMultiSpec, showJpText and isDrug follow the same rule.
     * The parcel stores each of them as a single byte, 1 or 0.
     */
    @JvmField var isPostFree: Boolean = false
    @JvmField var isBondedArea: Boolean = false

    /**
     * Read from the "sell_point" key.
     */
    @JvmField var sellPoint2: String? = null
    @JvmField var displayDesc: String? = null
    @JvmField var goodsSpec: String? = null
    @JvmField var goodsIntroAction: String? = null
    /**
     * Set only when "shop_info" is an object; otherwise it keeps whatever it held before.
     */
    @JvmField var shopInfo: ShopInfo? = null
    // 优惠券活动信息
    @JvmField var couponActivityInfo: GoodsCouponInfo? = null
    // 是否多规格商品
    @JvmField var isMultiSpec: Boolean = false
    /**
     * fromJson always replaces this with a new SwitchInfo, even when "switching_popup_info" is
     * missing. In that case houseId, desc and actId keep SwitchInfo's own defaults.
     */
    @JvmField var switchInfo: SwitchInfo? = null
    @JvmField var activityAdImage: ImageAction? = null
    // 商品详情排序
    @JvmField var detailSort: MutableList<String>? = null
    @JvmField var predictShippingDesc: String? = null // 预计发货描述
    /**
     * Its goodsList entries are full Goods objects, each filled by a recursive fromJson on an
     * element of "selected_info".goods_list. It becomes null when that key is missing.
     */
    @JvmField var mustBuyBoard: GoodsMustBuyBoard? = null
    /**
     * Null when "alike_goods" is missing; its selected flag comes from "show_price" == 1.
     */
    @JvmField var similarGoods: SimilarGoods? = null
    @JvmField var recommendRankInfo: GoodDetailRecommendGoodsRankInfo? = null
    /**
     * Null when "login_pop" is missing or StringUtils.isEmptyObject treats it as empty.
     */
    @JvmField var newGuyPopInfo: NewGuyPopInfo? = null               // 新人弹窗信息
    /**
     * Null when "wxgroup" is missing or empty by StringUtils.isEmptyObject.
     */
    @JvmField var wxGroupAdInfo: WXGroupAdInfo? = null                // 商品详情微信群广告
    @JvmField var goodsNameJp: String? = null
    /**
     * One of the three conditions checked by isJpTextButtonShown.
     */
    @JvmField var showJpText: Boolean = false
    @JvmField var vipCardAd: VipCardAd? = null
    @JvmField var tipsAction: TipsAction? = null
    @JvmField var triggerPointInfo: GoodsTriggerPointInfo? = null

    @JvmField var topCatShopImg: ImgName? = null
    /**
     * Null when "goods_name_prefix_flag" is missing or empty. Not written to the parcel, so it is
     * null after a round trip.
     */
    @JvmField var goodsNamePrefix: DutyfreeAirports? = null
    @JvmField var tasting: String? = null
    @JvmField var daigouIcon: String? = null// 代购icon
    @JvmField var daigouName: String? = null
    /**
     * Holds the "content" string of "express_notice". Unlike most String fields here, it becomes
     * null after fromJson when that object is absent.
     */
    @JvmField var expressNotice: String? = null
    @JvmField var regularInfo: GoodsRegularInfo? = null// 周期购
    /**
     * Built only from element 0 of "custom_advertising"; later elements are ignored.
     */
    @JvmField var customAdvertising: AdImageAction? = null
    @JvmField var tuanInfo: TuanInfo? = null// 团购
    @JvmField var isDrug: Boolean = false
    /**
     * Fixed at GOODS_TAGS_COUNT slots by the no-argument constructor. The slots stay null until a
     * fromJson sees "goods_show_name". The Parcel constructor keeps whatever length was written.
     */
    @JvmField var goodsShowNames: Array<String?>
    /**
     * Album photos in JSON order, with the "cover_post_info" photo inserted at index 0 when one
     * qualifies. Index 0 is therefore the cover only in that case.
     */
    @JvmField var photos: ArrayList<Photo>
    @JvmField var discovers: ArrayList<Discover>
    @JvmField var magazines: ArrayList<Magazine>
    /**
     * Appended from "user_comment_info".comment_list, one Comment per JSON index.
     */
    @JvmField var comments: ArrayList<Comment>
    @JvmField var guessGoods: ArrayList<SimpleGoods>
    @JvmField var diaries: MutableList<GoodsDetailDiary>
    /**
     * Every entry carries the enclosing video_info's "action" in its extra field.
     */
    @JvmField var videos: MutableList<Video>
    @JvmField var attributes: MutableList<GoodsAttr>
    @JvmField var daigouFees: MutableList<GoodsDaigouFee>
    /**
     * optInt gives 0 when "attribute_collapse_style" is missing.
     */
    @JvmField var attributeCollapseStyle: Int = 0
    @JvmField var guaranteeAd: GoodsAd? = null
    @JvmField var goodsAd: GoodsAd? = null
    /**
     * Filled from the "list" array inside the "best_partner" object.
     */
    @JvmField var bestPartnerGoods: ArrayList<SimpleGoods>
    @JvmField var productImages: MutableList<GoodsDetailImage>
    @JvmField var agreements: MutableList<GoodsDetailAgreement>
    @JvmField var questionAnswerImages: MutableList<GoodsDetailImage>
    @JvmField var cover: GoodsCover? = null
    @JvmField var coverVideo: Video? = null
    @JvmField var actCoverImage: GoodsActionImage? = null
    @JvmField var supplierImage: GoodsActionImage? = null
    @JvmField var commentCount: Int = 0
    @JvmField var commentInfo: GoodsCommentInfo? = null
    @JvmField var userCommentAction: String? = null
    @JvmField var share: Share? = null
    /**
     * Replaced by a new list on every fromJson that gets non-null JSON, so unlike the other lists
     * it never accumulates. It stays null only until such a call.
     */
    @JvmField var goodsTags: ArrayList<Tag>? = null

    @JvmField var isLowResidue: Boolean = false
    /**
     * One Barrage per index of "bomb_info".list, appended.
     */
    @JvmField var barrages: ArrayList<Barrage>

    //商品介绍tag
    @JvmField var illustrateTags: ArrayList<GoodsIllustrateTagInfo?>

    /**
     * Starts as an empty list. Each fromJson that finds "top_rank" swaps in a new list, so
     * repeated parses do not pile up here. bondGoods below follows the same rule with
     * "bundle_list".
     */
    @JvmField var topRanks: MutableList<GoodsPopularity>? = ArrayList()

    @JvmField var bondGoods: MutableList<BondGoods>? = ArrayList()

    /**
     * Appended with one ImageAction per index of "ad_wall".
     */
    @JvmField var adWall: MutableList<ImageAction>
    /**
     * Created once by the no-argument constructor and updated in place by fromJson, never replaced
     * there. Only the Parcel constructor assigns a new instance.
     */
    @JvmField var activityInfo: SimpleTitle
    /**
     * Appended with one IconName per index of "express_list".
     */
    @JvmField var expressList: ArrayList<IconName>//快递列表

    /**
     * Neither fromJson nor the parcel code assigns it, so it is true on both creation paths unless
     * a caller changes it.
     */
    @JvmField var isAvailable: Boolean = true

    /**
     * Null when "activity_countdown" is missing or empty. Not written to the parcel.
     */
    @JvmField var activityCountdown: ActivityCountdown? = null

    /**
     * Allocates every non-null list and the name array; the Parcel constructor builds them from
     * the parcel instead. jpTextBtn is not set here, so an instance made this way needs a fromJson
     * with non-null JSON before isJpTextButtonShown is called.
     */
    constructor() : super() {
        photos = ArrayList()
        comments = ArrayList()
        diaries = ArrayList()
        videos = ArrayList()
        attributes = ArrayList()
        daigouFees = ArrayList()
        productImages = ArrayList()
        agreements = ArrayList()
        questionAnswerImages = ArrayList()
        guessGoods = ArrayList()
        discovers = ArrayList()
        magazines = ArrayList()
        bestPartnerGoods = ArrayList()
        goodsShowNames = arrayOfNulls(GOODS_TAGS_COUNT)
        barrages = ArrayList()
        illustrateTags = ArrayList()
        adWall = ArrayList()
        activityInfo = SimpleTitle()
        expressList = ArrayList()
    }

    /**
     * super.fromJson must run first so the SimpleGoods fields are set. The method then returns at
     * once for null JSON, leaving every field here untouched and jpTextBtn unassigned. Fields
     * assigned from a ?.let or if expression, such as mustBuyBoard or preSaleInfo, become null
     * when their key is missing. Fields set inside a ?.let block, such as shopInfo or guaranteeAd,
     * keep their previous value instead.
     */
    override fun fromJson(json: JSONObject?) {
        super.fromJson(json)

        json ?: return

        val topicArray = json.optJSONArray("topics")
        // The "topics" array is read twice: here into topicList, and further down into discovers.
        topicList = if (topicArray == null || topicArray.length() == 0) null else TopicList().apply { parse(topicArray) }
        showJpText = json.optInt("show_jp_txt") == 1
        goodsNameJp = json.optString("goods_name_jp")

        val preSale = json.optJSONObject("pre_sale_info")
        // Null when "pre_sale_info" is absent. The first apply copies the flat price and time
        // strings, and isClosed is true only for is_closed == 1.
        preSaleInfo = if (preSale == null) null else PreSaleGoodsInfo().apply {
            basePrice = preSale.optString("base_price")
            matchPrice = preSale.optString("match_price")
            finalPayStartTime = preSale.optString("final_pay_start_time")
            finalPayEndTime = preSale.optString("final_pay_end_time")
            delayShipTime = preSale.optString("delay_ship_time")
            payBtnTitle = preSale.optString("pay_btn_title")
            payBtnDesc = preSale.optString("pay_btn_desc")
            isClosed = preSale.optInt("is_closed") == 1
            tailPrice = preSale.optString("tail_price")
            finalPayPrice = preSale.optString("final_pay_price")
            preSale.optString("origin_final_pay_price")
        }.apply {
            // The second apply adds the nested vip_info and buy_now_info objects, each only when
            // present. Otherwise vipInfo and buyNowInfo keep PreSaleGoodsInfo's defaults.
            val vipJson = preSale.optJSONObject("vip_info")
            vipJson?.let { vipInfo = VipInfo().apply { this.parseJson(vipJson) } }
            val preJs = preSale.optJSONObject("buy_now_info")
            preJs?.let { buyNowInfo = PreSaleBuyInfo().apply { parseJson(preJs) } }
        }

        goodsSn = json.optString("goods_sn")
        catId = json.optString("cat_id")

        json.optJSONObject("brand_info")?.let {
            brandInfo = GoodsDetailBrand().apply { fromJson(it) }
            // Overwrites brandDesc after GoodsDetailBrand.fromJson, using the outer JSON object
            // rather than brand_info.
            brandInfo!!.brandDesc = json.optString("brand_desc")
        }
        goodsWeight = json.optString("goods_weight")

        actStartTime = json.optString("act_start_time")
        actEndTime = json.optString("act_end_time")
        // optLong gives 0 when "act_left_time" is missing.
        actLeftTime = json.optLong("act_left_time")
        isPostFree = json.optInt("is_post_free") == 1
        isBondedArea = json.optInt("is_bonded_area") == 1

        sellPoint2 = json.optString("sell_point")
        displayDesc = json.optString("display_desc")
        goodsSpec = json.optString("goods_spec")

        isLowResidue = json.optInt("is_low_residue") == 1
        isMultiSpec = json.optInt("is_multi_spec") == 1
        predictShippingDesc = json.optString("predict_shipping_desc")

        val supplierJs = json.optJSONObject("supplier_info")
        // Each GoodsActionImage is built only when its object exists, so supplierImage and
        // actCoverImage otherwise keep their earlier values.
        supplierJs?.let { supplierImage = GoodsActionImage(it) }
        val actCoverJson = json.optJSONObject("act_cover_info")
        actCoverJson?.let { actCoverImage = GoodsActionImage(it) }
        val commentInfoJson = json.optJSONObject("comment_info")
        commentInfoJson?.let {
            // The generic fields of GoodsCommentInfo carry this block's keys: title holds
            // "action", subtitle holds "comment_cnt" and count holds "praise_percentage".
            commentInfo = GoodsCommentInfo().apply {
                this.title = it.optString("action")
                this.subtitle = it.optString("comment_cnt")
                this.count = it.optInt("praise_percentage")
                val imgs = it.optJSONArray("user_imgs")
                imgs?.let { i ->
                    for (index in 0 until i.length()) {
                        // The "user_imgs" strings are collected into labels, in JSON order.
                        this.labels.add(i.optString(index))
                    }
                }
                val comments = it.optJSONArray("comments")
                comments?.let { i ->
                    for (index in 0 until i.length()) {
                        // A GoodsComment is added for every index, even one whose element is not
                        // an object. Such an element yields a comment with only default values.
                        val comment = GoodsComment()
                        i.optJSONObject(index)?.let { c ->
                            with(comment) {
                                this.content = c.optString("content")
                                this.imgCount = c.optInt("img_cnt")
                                this.displayName = c.optString("display_name")
                                this.imgMiddle = c.optString("img_middle")
                                this.userImgUrl = c.optString("user_imgurl")
                                this.action = c.optString("action")
                                this.levelIcon = c.optString("level_icon")
                                val imgJs = c.optJSONArray("imgs")
                                this.isVip = c.optInt("is_vip") == 1
                                imgJs?.let { img ->
                                    for (index2 in 0 until img.length()) {
                                        // The comment's image URLs, appended in JSON order.
                                        this.imgs.add(img.optString(index2))
                                    }
                                }
                                this.score = c.optInt("score")
                                this.isRepeatBuy = c.optInt("is_repeat_buy") == 1
                                this.goodsSpec = c.optString("goods_spec")
                            }
                        }
                        this.comments.add(comment)
                    }
                }

                val tagsJson = it.optJSONArray("tag_list")
                tagsJson?.let { tt ->
                    for (index in 0 until tt.length()) {
                        val t = Tag()
                        val tag = tt.optString(index)
                        // Each tag string is split on its first and last '#'. "Fresh#12#" gives
                        // num1 = 5 and num2 = 8, so text is "Fresh" and desc is "12". A single
                        // '#', as in "Fresh#12", makes num1 equal num2, giving text "Fresh" and
                        // desc "". With no '#' both are -1, so text is the whole string and desc
                        // is "".
                        val num1 = tag.indexOf("#")
                        val num2 = tag.lastIndexOf("#")
                        t.text = if (num1 < 0) tag else tag.substring(0, num1)
                        t.desc = if (num2 > num1) tag.substring(num1 + 1, num2) else ""
                        this.tags.add(t)
                    }
                }
            }
        }

        val shopInfoJs = json.optJSONObject("shop_info")
        shopInfoJs?.let {
            shopInfo = ShopInfo().apply {
                this.name = it.optString("name")
                this.shopId = it.optString("shop_id")
                this.topUrl = it.optString("top_url")
                this.action = it.optString("action")
                this.intro = it.optString("intro")
            }
        }
        // Always constructed, with null passed when "coupon_activity_info_new" is absent. So
        // couponActivityInfo is never null once fromJson reaches this line.
        couponActivityInfo = GoodsCouponInfo(json.optJSONObject("coupon_activity_info_new"))

        val switching = json.optJSONObject("switching_popup_info")
        // switchInfo is replaced even without "switching_popup_info"; only the three fields depend
        // on that object.
        switchInfo = SwitchInfo().apply {
            if (switching != null) {
                houseId = switching.optString("house_id")
                desc = switching.optString("desc")
                actId = switching.optString("act_id")
            }
        }

        val magazineJson = json.optJSONObject("magazine_info")
        magazineJson?.let {
            val magazineArray = it.optJSONArray("list")
            if (magazineArray != null) {
                for (pos in 0 until magazineArray.length()) {
                    val json1 = magazineArray.optJSONObject(pos)
                    // Elements of "list" that are not objects are skipped, so magazines may be
                    // shorter than the JSON array.
                    json1?.let { m ->
                        magazines.add(Magazine().apply {
                            parseJson(m)
                        })
                    }
                }
            }
        }
        // 用户评价信息
        json.optJSONObject("user_comment_info")?.let {
            commentCount = it.optInt("comment_count")
            userCommentAction = it.optString("action")
            val commentListArray = it.optJSONArray("comment_list")
            if (commentListArray != null) {
                for (pos in 0 until commentListArray.length()) {
                    val json1 = commentListArray.optJSONObject(pos)
                    // Unlike magazines, a Comment is added for every index; a non-object element
                    // passes null to parseJson.
                    comments.add(Comment().apply {
                        parseJson(json1)
                    })
                }
            }
        }
        val guarantee = json.optJSONObject("guarantee_info")
        guarantee?.let {
            guaranteeAd = GoodsAd().apply {
                action = it.optString("action")
                // optDouble returns NaN for a missing "scale", so scale becomes NaN rather than 0.
                // goodsAd's scale below behaves the same way for "ad_img_scale".
                scale = it.optDouble("scale").toFloat()
                image = it.optString("img")
                qaAction = it.optString("qa_action")
            }
        }

        val ad = json.optJSONObject("goods_ad")
        ad?.let {
            goodsAd = GoodsAd().apply {
                action = it.optString("action")
                image = it.optString("ad_img")
                scale = it.optDouble("ad_img_scale").toFloat()
            }
        }

        val albums = json.optJSONArray("albums")
        if (albums != null) {
            for (pos in 0 until albums.length()) {
                val album = albums.optJSONObject(pos)
                // Every index yields a Photo, including elements that are not objects, for which
                // readFromJson receives null.
                val photo = Photo().apply {
                    readFromJson(album)
                }
                photos.add(photo)
            }
        }

        val coverJson = json.optJSONObject("cover_post_info")
        // isNull is true both when "img_middle" is absent and when it is JSON null, so a cover
        // needs a real img_middle value. Albums are appended before this step, so a repeated
        // fromJson puts each new cover ahead of all earlier photos.
        if (coverJson != null && !coverJson.isNull("img_middle")) {
            cover = GoodsCover(coverJson)
            val coverPhoto = Photo(coverJson)
            photos.add(0, coverPhoto)  // 如果存在封面信息的话，插入到第一个
        }
        val videoObject = json.optJSONObject("cover_video_info")
        if (videoObject != null) {
            // Set only when "cover_video_info" is an object; otherwise the earlier value stays.
            coverVideo = Video(videoObject)
        }
        val showNames = json.optJSONArray("goods_show_name")
        if (showNames != null) {
            // The loop runs over the fixed array size, not the JSON length. Five names keep only
            // the first three. Two names leave slot 2 holding what optString returns for a missing
            // index, the empty string.
            for (pos in 0 until goodsShowNames.size) {
                goodsShowNames[pos] = if (showNames.optString(pos) == null) "" else showNames
                        .optString(pos)
            }

        }
        val topicData = json.optJSONArray("topics")
        if (topicData != null) {
            for (i in 0 until topicData.length()) {
                val topic = topicData.optJSONObject(i)
                val d = Discover()
                // One Discover per index, with parseJson receiving null for non-object elements.
                d.parseJson(topic)
                discovers.add(d)
            }
        }

        // A fresh list each call, so goodsTags is never null after a non-null fromJson, even
        // without "goods_tags".
        goodsTags = ArrayList()
        val tagsJson = json.optJSONArray("goods_tags")
        if (tagsJson != null) {
            val count = tagsJson.length()
            for (i in 0 until count) {
                val tagJson = tagsJson.optJSONObject(i)

                // A Tag is built for every index, including non-object elements.
                val tag = Tag(tagJson)
                goodsTags!!.add(tag)
            }
        }

        // share is always replaced, with parseJson receiving null when "share" is missing.
        share = Share().apply {
            parseJson(json.optJSONObject("share"))
        }

        val guessGoodsArray = json.optJSONArray("guess_goods")
        if (guessGoodsArray != null) {
            for (i in 0 until guessGoodsArray.length()) {
                val guessGoodsJson = guessGoodsArray.optJSONObject(i)
                // Each guess entry is a SimpleGoods, so only the base fields are parsed, not this
                // class's detail fields.
                val g = SimpleGoods().apply { fromJson(guessGoodsJson) }
                guessGoods.add(g)
            }
        }
        val bestPartner = json.optJSONObject("best_partner")
        // Only the "list" array of "best_partner" is used; a missing object or list adds nothing.
        val postInfo = bestPartner?.optJSONArray("list")
        postInfo?.let {
            for (pos in 0 until it.length()) {
                val j = it.optJSONObject(pos)
                val pG = SimpleGoods().apply { fromJson(j) }
                bestPartnerGoods.add(pG)
            }
        }

        val diaryJson = json.optJSONArray("post_info")
        if (diaryJson != null) {
            for (i in 0 until diaryJson.length()) {
                val diaryObject = diaryJson.optJSONObject(i)
                val d = GoodsDetailDiary(diaryObject)
                // The diary's user image URL comes from the element's own "user_imgurl" and is set
                // after the GoodsDetailDiary constructor has run.
                d.user.imgUrl = diaryObject.optString("user_imgurl")
                diaries.add(d)
            }
        }
        val video = json.optJSONObject("video_info")
        video?.let {
            val action = it.optString("action")
            val videosJson = it.optJSONArray("list")
            if (videosJson != null) {
                val count = videosJson.length()
                for (i in 0 until count) {
                    val videoJson = videosJson.optJSONObject(i)
                    val v = Video(videoJson)
                    // All videos in this list share the enclosing object's "action" as their
                    // extra.
                    v.extra = action
                    videos.add(v)
                }
            }
        }
        val attributesJson = json.optJSONArray("attribute_info")
        if (attributesJson != null) {
            val count = attributesJson.length()
            for (pos in 0 until count) {
                val attributeJson = attributesJson.optJSONObject(pos)
                // One GoodsAttr per index. isJpTextButtonShown later scans these for non-empty
                // contentJp.
                val a = GoodsAttr(attributeJson)
                attributes.add(a)
            }
        }

        val feesJson = json.optJSONArray("daigou_fee_detail")
        if (feesJson != null) {
            val count = feesJson.length()
            for (pos in 0 until count) {
                val feeJson = feesJson.optJSONObject(pos)
                val fee = GoodsDaigouFee(feeJson)
                daigouFees.add(fee)
            }
        }
        attributeCollapseStyle = json.optInt("attribute_collapse_style")
        val imagesJson = json.optJSONArray("product_imgs")
        imagesJson?.let {
            for (pos in 0 until it.length()) {
                val imageJson = imagesJson.optJSONObject(pos)
                productImages.add(GoodsDetailImage(imageJson))
            }
        }
        val list2 = json.optJSONArray("agreement_list")
        // The agreement list is walked only when StringUtils.isEmptyArray reports it non-empty.
        if (!StringUtils.isEmptyArray(list2)) {
            for (i in 0 until list2.length()) {
                val agreementJson = list2.optJSONObject(i)
                val agreement = GoodsDetailAgreement(agreementJson)
                agreements.add(agreement)
            }
        }

        val imagesJson2 = json.optJSONArray("question_answer")
        if (imagesJson2 != null) {
            val count = imagesJson2.length()
            for (pos in 0 until count) {
                val imageUrl = imagesJson2.optJSONObject(pos)
                // Question-and-answer images reuse GoodsDetailImage, one per index.
                questionAnswerImages.add(GoodsDetailImage(imageUrl))
            }
        }

        val bombInfo = json.optJSONObject("bomb_info")
        bombInfo?.let {
            val bombList = bombInfo.optJSONArray("list")
            bombList?.let { b ->
                for (pos in 0 until b.length()) {
                    // A Barrage is added per index. Non-object entries leave its content, cover
                    // and interval at their defaults.
                    val barrage = Barrage().apply {
                        b.optJSONObject(pos)?.let {
                            content = it.optString("content")
                            cover = it.optString("cover")
                            interval = it.optInt("interval")
                        }
                    }
                    barrages.add(barrage)
                }
            }

        }

        val introTags = json.optJSONObject("goods_intro_tags")
        introTags?.let {
            it.optJSONArray("list")?.let { list ->
                for (pos in 0 until list.length()) {
                    val introTag = list.optJSONObject(pos)
                    // Entries that StringUtils.isEmptyObject treats as empty are stored as null,
                    // which keeps the list aligned with the JSON indexes. The label comes from
                    // "name", defaulting to "", and the sort order from "icon_style".
                    illustrateTags.add(if (StringUtils.isEmptyObject(introTag)) null else GoodsIllustrateTagInfo().apply { GoodsIllustrateTagInfo.setLabel(this, introTag.optString("name", ""))
                    setSortOrder(introTag.optInt("icon_style")) })
                }
            }
            // goodsIntroAction is set only when "goods_intro_tags" exists, alongside the tag list.
            goodsIntroAction = it.optString("action")
        }

        val activityAdInfo = json.optJSONObject("activity_ad_info")
        activityAdInfo?.let {
            activityAdImage = ImageAction().apply {
                readFromJson(it)
            }
        }

        val detailSortArray = json.optJSONArray("detail_sort") //商品详情顺序
        detailSortArray?.let {
            detailSort = ArrayList()
            for (pos in 0 until it.length()) {
                detailSort!!.add(it.optString(pos))
            }
        }
        val topRanksJson = json.optJSONArray("top_rank")

        topRanksJson?.let {
            topRanks = ArrayList()
            for (pos in 0 until topRanksJson.length()) {
                topRanks!!.add(GoodsPopularity(topRanksJson.optJSONObject(pos)))
            }
        }

        val bundleList = json.optJSONArray("bundle_list")

        bundleList?.let {
            bondGoods = ArrayList()
            for (pos in 0 until it.length()) {
                // A BondGoods is added per index. A non-object element leaves every field at its
                // default.
                val b = BondGoods()
                it.optJSONObject(pos)?.let { bondJS ->
                    b.pcs = bondJS.optInt("pcs")
                    b.action = bondJS.optString("action")
                    b.avgPrice = bondJS.optString("avg_price")
                    b.goodsId = bondJS.optString("goods_id")
                    b.actId = bondJS.optString("act_id")
                    b.houseId = bondJS.optString("house_id")
                    b.specName = bondJS.optString("spec_name")
                    b.avgPriceName = bondJS.optString("avg_price_name")
                }

                bondGoods!!.add(b)
            }
        }
        mustBuyBoard = json.optJSONObject("selected_info")?.let {
            GoodsMustBuyBoard().apply {
                title = it.optString("title")
                bgImg = it.optString("bg_img")
                desc = it.optString("desc")
                action = it.optString("action")
                it.optJSONArray("goods_list")?.let { goodsArray ->
                    for (i in 0 until goodsArray.length()) {
                        // Each nested Goods runs this whole method, including its own
                        // "selected_info", so the nesting depth follows the JSON.
                        goodsList.add(Goods().apply {
                            fromJson(goodsArray.optJSONObject(i))
                        })
                    }
                }
            }
        }
        json.optJSONObject("alike_goods")?.let { js ->
            similarGoods = SimilarGoods().apply {
                js.optJSONArray("goods_list")?.let { goodsArray ->
                    for (i in 0 until goodsArray.length()) {
                        goods.add(SimpleGoods(goodsArray.optJSONObject(i)))
                    }
                }
                // selected reflects "show_price" == 1.
                selected = js.optInt("show_price") == 1
                title = js.optString("title")
            }
        }

        recommendRankInfo = json.optJSONObject("recommend")?.let {
            GoodDetailRecommendGoodsRankInfo().apply {
                // leftItem and rightItem come from the "similar_user_selected" and "best_partner"
                // objects nested under "recommend". Item.fromJson receives null for a missing one.
                leftItem = GoodDetailRecommendGoodsRankInfo.Item.fromJson(it.optJSONObject("similar_user_selected"))
                rightItem = GoodDetailRecommendGoodsRankInfo.Item.fromJson(it.optJSONObject("best_partner"))

            }
        }

        activityCountdown = json.optJSONObject("activity_countdown")?.let {
            // endTime is optLong, so it is 0 when "end_time" is missing.
            if (StringUtils.isEmptyObject(it)) null else ActivityCountdown().apply {
                isBlack = it.optInt("is_black") == 1
                adImg =  it.optString("ad_img")
                action = it.optString("action")
                endTime = it.optLong("end_time")
            }
        }
        newGuyPopInfo = json.optJSONObject("login_pop")?.let {
            if (StringUtils.isEmptyObject(it)) null else NewGuyPopInfo().apply {
                // title holds the "money" value and subtitle holds "action".
                title = it.optString("money")
                subtitle = it.optString("action")
                // extras is always a non-null map, empty when "boot_ad_extend" is missing or
                // empty. Each key's value is copied as a string.
                val ext2 = HashMap<String, String>()
                this.extras = ext2
                val ext = it.optJSONObject("boot_ad_extend")
                if (!StringUtils.isEmptyObject(ext)) {
                    for (key in ext.keys()) {
                        ext2[key] = ext.optString(key)
                    }
                }
            }
        }

        wxGroupAdInfo = json.optJSONObject("wxgroup")?.let {
            if (StringUtils.isEmptyObject(it)) null else WXGroupAdInfo().apply {
                adTitle = it.optString("img")
                adImageUrl = it.optString("action")
                adType = it.optInt("index")
                // optDouble with a fallback gives 3.6 when "scale" is missing or not a number.
                ratio = it.optDouble("scale", 3.6).toFloat()
            }
        }
        goodsNamePrefix = json.optJSONObject("goods_name_prefix_flag")?.let {
            if (StringUtils.isEmptyObject(it)) null else DutyfreeAirports(1).apply {
                text = it.optString("text")
            }
        }
        json.optJSONObject("vip_activity_info")?.let {
            vipCardAd = VipCardAd().apply {
                title = it.optString("title")
                name = it.optString("name")
                desc = it.optString("desc")
                actionDesc = it.optString("action_desc")
                action = it.optString("action")
            }
        }

        // activityInfo is updated in place rather than replaced, and receives null when
        // "activity_info" is absent.
        activityInfo.updateFromJson(json.optJSONObject("activity_info"))
        json.optJSONArray("ad_wall")?.let {
            for (pos in 0 until it.length()) {
                // Appended to adWall; a non-object element passes null to readFromJson.
                adWall.add(ImageAction().apply { readFromJson(it.optJSONObject(pos)) })
            }
        }
        json.optJSONObject("trigger_point")?.let {
            triggerPointInfo = GoodsTriggerPointInfo().apply { parseJson(it) }
        }
        json.optJSONObject("special_info")?.let {
            tipsAction = TipsAction().apply { readFromJson(it) }
        }

        json.optJSONArray("express_list")?.let {
            for (pos in 0 until it.length()) {
                expressList.add(IconName().apply {
                    it.optJSONObject(pos).let { item ->
                        icon = item.optString("icon")
                        name = item.optString("name")
                        action = item.optString("action")
                    }
                })
            }
        }

        json.optJSONObject("top_cat_shop")?.let {
            topCatShopImg = ImgName().apply { readFromJson(it) }
        }
        tasting = json.optString("tasting")
        json.optJSONObject("daigou_activity")?.let {
            daigouIcon = it.optString("icon")
            daigouName = it.optString("name")
        }
        // Null when "express_notice" is absent; otherwise its "content" string.
        expressNotice = json.optJSONObject("express_notice")?.let {
            it.optString("content")
        }

        regularInfo = json.optJSONObject("regular_rule")?.let {
            GoodsRegularInfo().apply {
                it.optJSONArray("periods")?.let { periods ->
                    for (index in 0 until periods.length()) {
                        // One GoodsRegularPeriods per index of "periods". Non-object elements keep
                        // their defaults, and discountPrice is NaN when "discount_price" is
                        // missing.
                        this.periods.add(GoodsRegularPeriods().apply {
                            periods.optJSONObject(index)?.let { item ->
                                periodsNums = item.optInt("nums")
                                finalPrice = item.optString("price")
                                name = item.optString("name")
                                discountPrice = item.optDouble("discount_price")
                            }
                        })
                    }
                }
                it.optJSONArray("cycle_times")?.let { periods ->
                    for (index in 0 until periods.length()) {
                        // One GoodsRegularRate per index of "cycle_times", filled in the same way
                        // as periods.
                        this.rates.add(GoodsRegularRate().apply {
                            periods.optJSONObject(index)?.let { item ->
                                duration = item.optString("duration")
                                nums = item.optString("nums")
                                type = item.optString("type")
                                cycleDesc = item.optString("name")
                            }
                        })
                    }
                }
                it.optJSONObject("ad_info")?.let { ad ->
                    image = ImageAction().apply { readFromJson(ad) }
                }
                // The remaining regular_rule values go into GoodsRegularInfo's fields as named
                // here: price takes "optional_periods", duration takes "discount_price", type
                // takes "order_limit_count", subtitle takes "vip_action" and tag takes
                // "shipping_cycle".
                price = it.optString("optional_periods")
                duration = it.optString("discount_price")
                type = it.optInt("order_limit_count")
                subtitle = it.optString("vip_action")
                tag = it.optString("shipping_cycle")
            }
        }

        json.optJSONArray("custom_advertising")?.let { conArray ->
            customAdvertising = conArray.optJSONObject(0)?.let { item ->
                AdImageAction().apply {
                    adImg = item.optString("ad_img")
                    adImgPag = item.optString("ad_img_pag")
                    action = item.optString("action")
                    // The fallback 0.0 applies when "ad_img_scale" is missing or not a number.
                    adImgScale = item.optDouble("ad_img_scale", 0.0).toFloat()
                }
            }
        }

        json.optJSONObject("tuan_info")?.let {
            tuanInfo = TuanInfo().apply {
                name = it.optString("name")
                foldName = it.optString("fold_name")
                desc = it.optString("desc")
                price = it.optString("price")
                action = it.optString("action")
            }
        }

        // Read from the "drug" key.
        isDrug = json.optInt("drug") == 1
        // 日文按钮
        jpTextBtn = JpTextBtn().apply {
            // display, btnName and foldBtnName are filled only when both show_jp_txt_btn and its
            // "detail" object exist. Otherwise the new JpTextBtn keeps its own defaults, and it
            // still replaces any earlier button.
            json.optJSONObject("show_jp_txt_btn")?.apply {
                optJSONObject("detail")?.apply {
                    display = optString("display")
                    btnName = optString("btn_name")
                    foldBtnName = optString("fold_btn_name")
                }
            }
        }
    }

    // 需要显示日文且有日文属性内容、按钮文案不为空时才显示日文按钮
    fun isJpTextButtonShown(): Boolean {
        // Shown only when all three conditions hold: showJpText is set, at least one attribute has
        // non-empty contentJp, and jpTextBtn.display is non-empty. With no attributes, any() is
        // false and so is the result. jpTextBtn is read on every call, so this throws after a
        // fromJson that returned early on null JSON.
        val hasJpContent = showJpText && attributes.any { !StringUtils.isEmpty(it.contentJp) }
        return !StringUtils.isEmpty(jpTextBtn.display) && hasJpContent
    }

    /**
     * Writes the SimpleGoods part first, then each field in exactly the order the Parcel
     * constructor reads them. Adding or moving a field means changing both places together.
     * topicList, activityCountdown, goodsNamePrefix and isAvailable are not written, so a copy
     * rebuilt through CREATOR has the first three null and isAvailable true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(this.preSaleInfo, flags)
        dest.writeStringArray(this.goodsShowNames)
        dest.writeString(this.goodsSn)
        dest.writeString(this.catId)
        dest.writeParcelable(this.brandInfo, flags)
        dest.writeString(this.goodsWeight)
        dest.writeString(this.actStartTime)
        dest.writeString(this.actEndTime)
        dest.writeLong(this.actLeftTime)
        dest.writeByte((if (this.isPostFree) 1 else 0).toByte())
        dest.writeByte((if (this.isBondedArea) 1 else 0).toByte())
        dest.writeTypedList(this.photos)
        dest.writeTypedList(this.discovers)
        dest.writeTypedList(this.magazines)
        dest.writeString(this.sellPoint2)
        dest.writeInt(this.commentCount)
        dest.writeParcelable(this.commentInfo, flags)
        dest.writeString(this.userCommentAction)
        dest.writeTypedList(this.comments)
        dest.writeParcelable(this.share, flags)
        // goodsTags may be null. writeTypedList writes a null marker in that case, and
        // createTypedArrayList reads it back as null.
        dest.writeTypedList(this.goodsTags)
        dest.writeTypedList(this.guessGoods)
        dest.writeTypedList(this.diaries)
        dest.writeTypedList(this.videos)
        dest.writeTypedList(this.attributes)
        dest.writeTypedList(this.daigouFees)
        dest.writeInt(this.attributeCollapseStyle)
        dest.writeParcelable(this.guaranteeAd, flags)
        dest.writeParcelable(this.goodsAd, flags)
        dest.writeTypedList(this.bestPartnerGoods)
        dest.writeTypedList(this.productImages)
        dest.writeTypedList(this.agreements)
        dest.writeTypedList(this.questionAnswerImages)
        dest.writeParcelable(this.cover, flags)
        dest.writeParcelable(this.coverVideo, flags)
        dest.writeString(this.displayDesc)
        dest.writeParcelable(this.actCoverImage, flags)
        dest.writeParcelable(this.supplierImage, flags)
        dest.writeString(this.goodsSpec)
        dest.writeByte((if (this.isLowResidue) 1 else 0).toByte())
        dest.writeString(this.goodsIntroAction)
        dest.writeTypedList(this.barrages)
        dest.writeParcelable(this.shopInfo, flags)
        dest.writeParcelable(this.couponActivityInfo, flags)
        // illustrateTags may hold null items. writeTypedList writes a marker for each one, and
        // createTypedArrayList restores it as null, so the positions survive.
        dest.writeTypedList(this.illustrateTags)
        dest.writeByte((if (this.isMultiSpec) 1 else 0).toByte())
        dest.writeParcelable(this.switchInfo, flags)
        dest.writeParcelable(this.activityAdImage, flags)
        dest.writeStringList(this.detailSort)
        dest.writeString(this.predictShippingDesc)
        dest.writeTypedList(this.topRanks)
        dest.writeParcelable(this.mustBuyBoard, flags)
        dest.writeTypedList(this.bondGoods)
        dest.writeParcelable(this.similarGoods, flags)
        dest.writeParcelable(this.recommendRankInfo, flags)
        dest.writeParcelable(this.newGuyPopInfo, flags)
        dest.writeParcelable(this.wxGroupAdInfo, flags)
        dest.writeString(this.goodsNameJp)
        dest.writeByte((if (this.showJpText) 1 else 0).toByte())
        dest.writeParcelable(this.vipCardAd, flags)
        dest.writeTypedList(this.adWall)
        dest.writeParcelable(this.activityInfo, flags)
        dest.writeParcelable(this.tipsAction, flags)
        dest.writeParcelable(this.triggerPointInfo, flags)
        dest.writeTypedList(this.expressList)
        dest.writeParcelable(this.topCatShopImg, flags)
        dest.writeString(this.tasting)
        dest.writeString(this.daigouIcon)
        dest.writeString(this.daigouName)
        dest.writeString(this.expressNotice)
        dest.writeParcelable(this.regularInfo, flags)
        dest.writeParcelable(this.customAdvertising, flags)
        dest.writeParcelable(this.tuanInfo, flags)
        dest.writeByte((if (this.isDrug) 1 else 0).toByte())
        // When jpTextBtn was never assigned, a fresh JpTextBtn is written in its place so
        // parceling does not throw. Its three strings follow in the order the Parcel constructor
        // reads them.
        val jp = if (::jpTextBtn.isInitialized) jpTextBtn else JpTextBtn()
        dest.writeString(jp.display)
        dest.writeString(jp.btnName)
        dest.writeString(jp.foldBtnName)
    }

    /**
     * After SimpleGoods' constructor consumes its own part, this reads each field in the order
     * writeToParcel wrote it. Lists come from createTypedArrayList with each element type's
     * CREATOR, which must match the type written for that slot.
     */
    protected constructor(`in`: Parcel) : super(`in`) {
        this.preSaleInfo = `in`.readParcelable(PreSaleGoodsInfo::class.java.classLoader)
        // Restores the name array with the length that was written, normally GOODS_TAGS_COUNT.
        this.goodsShowNames = `in`.createStringArray()
        this.goodsSn = `in`.readString()
        this.catId = `in`.readString()
        this.brandInfo = `in`.readParcelable(Brand::class.java.classLoader)
        this.goodsWeight = `in`.readString()
        this.actStartTime = `in`.readString()
        this.actEndTime = `in`.readString()
        this.actLeftTime = `in`.readLong()
        this.isPostFree = `in`.readByte().toInt() != 0
        this.isBondedArea = `in`.readByte().toInt() != 0
        this.photos = `in`.createTypedArrayList(Photo.CREATOR)
        this.discovers = `in`.createTypedArrayList(Discover.CREATOR)
        this.magazines = `in`.createTypedArrayList(Magazine.CREATOR)
        this.sellPoint2 = `in`.readString()
        this.commentCount = `in`.readInt()
        this.commentInfo = `in`.readParcelable(GoodsCommentInfo::class.java.classLoader)
        this.userCommentAction = `in`.readString()
        this.comments = `in`.createTypedArrayList(Comment.CREATOR)
        this.share = `in`.readParcelable(Share::class.java.classLoader)
        this.goodsTags = `in`.createTypedArrayList(Tag.CREATOR)
        this.guessGoods = `in`.createTypedArrayList(SimpleGoods.CREATOR)
        this.diaries = `in`.createTypedArrayList(GoodsDetailDiary.CREATOR)
        this.videos = `in`.createTypedArrayList(Video.CREATOR)
        this.attributes = `in`.createTypedArrayList(GoodsAttr.CREATOR)
        this.daigouFees = `in`.createTypedArrayList(GoodsDaigouFee.CREATOR)
        this.attributeCollapseStyle = `in`.readInt()
        this.guaranteeAd = `in`.readParcelable(GoodsAd::class.java.classLoader)
        this.goodsAd = `in`.readParcelable(GoodsAd::class.java.classLoader)
        this.bestPartnerGoods = `in`.createTypedArrayList(SimpleGoods.CREATOR)
        this.productImages = `in`.createTypedArrayList(GoodsDetailImage.CREATOR)
        this.agreements = `in`.createTypedArrayList(GoodsDetailAgreement.CREATOR)
        this.questionAnswerImages = `in`.createTypedArrayList(GoodsDetailImage.CREATOR)
        this.cover = `in`.readParcelable(GoodsCover::class.java.classLoader)
        this.coverVideo = `in`.readParcelable(Video::class.java.classLoader)
        this.displayDesc = `in`.readString()
        this.actCoverImage = `in`.readParcelable(GoodsActionImage::class.java.classLoader)
        this.supplierImage = `in`.readParcelable(GoodsActionImage::class.java.classLoader)
        this.goodsSpec = `in`.readString()
        this.isLowResidue = `in`.readByte().toInt() != 0
        this.goodsIntroAction = `in`.readString()
        this.barrages = `in`.createTypedArrayList(Barrage.CREATOR)
        this.shopInfo = `in`.readParcelable(ShopInfo::class.java.classLoader)
        this.couponActivityInfo = `in`.readParcelable(GoodsCouponInfo::class.java.classLoader)
        this.illustrateTags = `in`.createTypedArrayList(GoodsIllustrateTagInfo.CREATOR)
        this.isMultiSpec = `in`.readByte().toInt() != 0
        this.switchInfo = `in`.readParcelable(SwitchInfo::class.java.classLoader)
        this.activityAdImage = `in`.readParcelable(ImageAction::class.java.classLoader)
        this.detailSort = `in`.createStringArrayList()
        this.predictShippingDesc = `in`.readString()
        this.topRanks = `in`.createTypedArrayList(GoodsPopularity.CREATOR)
        this.mustBuyBoard = `in`.readParcelable(GoodsMustBuyBoard::class.java.classLoader)
        this.bondGoods = `in`.createTypedArrayList(BondGoods.CREATOR)
        this.similarGoods = `in`.readParcelable(SimilarGoods::class.java.classLoader)
        this.recommendRankInfo = `in`.readParcelable(GoodDetailRecommendGoodsRankInfo::class.java
                .classLoader)
        this.newGuyPopInfo = `in`.readParcelable(NewGuyPopInfo::class.java.classLoader)
        this.wxGroupAdInfo = `in`.readParcelable(WXGroupAdInfo::class.java.classLoader)
        this.goodsNameJp = `in`.readString()
        this.showJpText = `in`.readByte().toInt() != 0
        this.vipCardAd = `in`.readParcelable(VipCardAd::class.java.classLoader)
        this.adWall = `in`.createTypedArrayList(ImageAction.CREATOR)
        this.activityInfo = `in`.readParcelable(SimpleTitle::class.java.classLoader)
        this.tipsAction = `in`.readParcelable(TipsAction::class.java.classLoader)
        this.triggerPointInfo = `in`.readParcelable(GoodsTriggerPointInfo::class.java.classLoader)
        this.expressList = `in`.createTypedArrayList(IconName.CREATOR)
        this.topCatShopImg = `in`.readParcelable(ImgName::class.java.classLoader)
        this.tasting = `in`.readString()
        this.daigouIcon = `in`.readString()
        this.daigouName = `in`.readString()
        this.expressNotice = `in`.readString()
        this.regularInfo = `in`.readParcelable(GoodsRegularInfo::class.java.classLoader)
        this.customAdvertising = `in`.readParcelable(AdImageAction::class.java.classLoader)
        this.tuanInfo = `in`.readParcelable(TuanInfo::class.java.classLoader)
        this.isDrug = `in`.readByte().toInt() != 0
        // Strings written as null come back as "", so after a round trip none of the three button
        // texts is null.
        this.jpTextBtn = JpTextBtn().apply {
            display = `in`.readString() ?: ""
            btnName = `in`.readString() ?: ""
            foldBtnName = `in`.readString() ?: ""
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Goods> = object : Parcelable.Creator<Goods> {
            override fun createFromParcel(source: Parcel): Goods {
                return Goods(source)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<Goods?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Sets the length of goodsShowNames in the no-argument constructor.
         */
        private val GOODS_TAGS_COUNT = 3
    }
}
