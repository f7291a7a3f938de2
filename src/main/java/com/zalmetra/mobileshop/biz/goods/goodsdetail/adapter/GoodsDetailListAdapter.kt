/*
 * Turns one Goods object into the goods detail page as a single flat RecyclerView list. setGoods
 * walks the Goods and an optional section order and builds ListItem rows keyed by integer view
 * types; the rows are narrowed by typeFilter, which showSimplified fills. addRecommend later
 * appends recommendation cards and a spacer to the same list. onCreateViewHolder maps each view
 * type to a view and holder, and onBindViewHolder gives each holder its payload, which for most
 * rows is the shared Goods. Positions recorded during the build, such as skuIndex, commentIndex,
 * guaranteeIndex, sectionStart and recommendIndex, are read back through getters so the host can
 * scroll or refresh single rows. showSimplified has to run before setGoods, and setScrollView has
 * to run before the photo row is created.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.component.ui.view.HorRecyclerView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.WDFrameLayout
import com.zalmetra.component.ui.view.WDLinearLayout
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsDetailCommentView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.BondGoods
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodDetailRecommendGoodsRankInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDetailImage
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailActCouponView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailActivityCountDownView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailAdWallView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailAgreementView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailArticleView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailAttrView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailBrandView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailCell
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailDaigouFeeView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailDiaryView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailExpressWarnView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailExtraDiscountView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailHbFqView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailIllustrateView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailImageView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailMustBuyBoardView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailNamePriceView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailPagImageView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailPartnerGoodsView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailPhotoView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailPopularityView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailQualityView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailRegularBuyView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailScrollView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailShopInfoView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailSkuView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailSpuTabView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailTastingView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailTriggerPointView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailVideoView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailVipAdView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.OfficialRecListView
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3View
import com.zalmetra.mobileshop.biz.goods.widget.VipTagViewV3
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.databinding.GoodsDetailBondGoodsCellBinding

import app.analytics.EventTracker
import app.goods.list.GoodsListHelper
import math.Arithmetic
import model.ListItem
import data.RecordData
import app.click.SchemeRouter
import app.comment.SearchResultData
import app.security.TextSpans
import text.StringUtils
import ui.visibility.WindowVisibilityListener

import java.util.ArrayList

/**
 * context is kept for the whole adapter life. Nested holders use it for inflating, colours,
 * dimensions and dp conversions, so it should outlive the list.
 */
class GoodsDetailListAdapter(@JvmField internal val context: Context) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Host hooks fired from rows. The photo row's comment tap passes the current commentIndex, the
     * SPU tab passes the chosen index and id, and a bond-goods tap passes four strings taken from
     * the tapped BondGoods.
     */
    interface AdapterCallback {
        fun onCommentClick(index: Int)
        fun onSpuSelected(index: Int, name: String)
        fun onDetailRefresh()
        /**
         * Called from BondItemHolder with the BondGoods goodsId, actId as type, houseId as source,
         * and the "loc" query parameter parsed from its action.
         */
        fun onBondGoodsClick(goodsId: String?, type: String?, source: String?, loc: String?)
    }

    // 用于筛选类型
    private val typeFilter = mutableListOf<Int>()
    /**
     * Must be set before a photo row (type 1) is created, because onCreateViewHolder dereferences
     * it with !! to read its StaggeredGridLayoutManager. The rank tab clicks report to it only
     * when it is non-null.
     */
    private var scrollView: GoodsDetailScrollView? = null
    /**
     * Analytics sink handed to most cells through setActAnalysisMgr. Image rows of types 42, 18
     * and 20 read tracker!!.session when they are created, and the rank tab exposure report calls
     * tracker!!.addEvent, so those paths need it set first.
     */
    @JvmField
    internal var tracker: EventTracker? = null
    /**
     * The last Goods passed to setGoods. The SKU, SPU tab, instalment and bond-goods holders read
     * this field rather than a row payload, so they assume setGoods has already run.
     */
    private var goods: Goods? = null
    /**
     * Supplies the SKU list to the SKU row and is passed as-is to the instalment row. It is null
     * until setSpuGroup is called, in which case the SKU row binds with null skus.
     */
    private var spuGroup: SpuGroup? = null
    /**
     * The SPU tab and bond-goods taps dereference it with !!, so those taps need a callback set.
     * The photo row's comment tap checks for null first.
     */
    @JvmField
    internal var callback: AdapterCallback? = null
    /**
     * The rows actually shown. A row's index in this list is its adapter position, so every
     * recorded index field and the *Index counting helpers point into it.
     */
    private var items = mutableListOf<ListItem<*>>()
    /**
     * Holds the lower, section-driven rows from the last setGoods plus any recommendation rows
     * appended by addRecommend. It is replaced, not cleared, on each rebuild.
     */
    private var extraItems = mutableListOf<ListItem<*>>() // 下半部分的列表项目
    private var tempItems = mutableListOf<ListItem<*>>()
    /**
     * Stays -1 until a SKU row is added. setSpuGroup refreshes the row only when this is above 0.
     */
    private var skuIndex = -1 // sku的位置
    /**
     * Position of the thin divider that opens the lower part. It equals the number of upper rows
     * built before that divider.
     */
    private var sectionStart = -1
    /**
     * Set when the "guarantee" section is reached, to the position just after the guarantee row
     * and its optional divider. Example: 20 upper rows including the opening divider, a guarantee
     * row and a divider give 20 + 2 = 22. With no guarantee row it is the position where the next
     * section starts.
     */
    private var guaranteeIndex = -1
    /**
     * Position of the comment row (type 8), or -1 when the filter leaves it out. It is read lazily
     * by the photo row's click listener.
     */
    private var commentIndex = -1 // 评价的位置
    /**
     * Set by addRecommend to the position of the thick divider that sits directly above the
     * recommendation title.
     */
    private var recommendIndex = -1 // 再推荐位置
    /**
     * Width of the RecyclerView, captured on every onCreateViewHolder. ImageHolder uses it as the
     * decode width, so it is 0 until the first holder is created.
     */
    private var imageWidth = 0
    // 选择的 rank tab
    private var selectedRankTab = -1

    // 是否是精简模式
    private var simplyMode = false

    /**
     * Exposure record for the recommendation block. addRecommend sets its level to the number of
     * recommended goods, including 0.
     */
    private val recommendRecord = RecordData()
    @JvmField
    internal val adRecord = RecordData()

    /**
     * Tags both exposure records with codes from recordTypeCode once, at construction, before any
     * data arrives.
     */
    init {
        SparseIntArray()

        // 再推荐
        recommendRecord.subtitle = com.bumptech.glide.EnumValueUtils.recordTypeCode(1)
        recommendRecord.subtitle = com.bumptech.glide.EnumValueUtils.recordTypeCode(15)

        // 详情广告位
        adRecord.subtitle = com.bumptech.glide.EnumValueUtils.recordTypeCode(1)
        adRecord.subtitle = com.bumptech.glide.EnumValueUtils.recordTypeCode(16)
    }

    /**
     * Appends a divider row with no payload: type 24 is thick and type 25 is thin. PairHolder
     * reads the null payload as zero left and right margins. Dividers added here do not go through
     * typeFilter.
     */
    private fun addDivider(list: MutableList<ListItem<*>>, isThick: Boolean) {
        if (isThick) {
            list.add(ListItem<Any>(24))
        } else {
            list.add(ListItem<Any>(25))
        }
    }

    /**
     * Like addDivider, but the payload is Pair(start, end) in pixels, which PairHolder applies as
     * left and right margins. For example, a 12dp start with 0 end gives a line inset only on the
     * left.
     */
    private fun addPaddedDivider(list: MutableList<ListItem<*>>, isThick: Boolean, startPadding: Int, endPadding: Int) {
        val padding = Pair(startPadding, endPadding)
        if (isThick) {
            list.add(ListItem(24, padding))
        } else {
            list.add(ListItem(25, padding))
        }
    }

    fun setTracker(tracker: EventTracker?) {
        this.tracker = tracker
    }

    fun setCallback(callback: AdapterCallback?) {
        this.callback = callback
    }

    /**
     * Rebuilds the whole list from the given goods. Each block is added only when its data is
     * present and typeFilter is either empty (everything allowed) or contains that block's type.
     * The order of the checks below is the order the rows appear on screen. The three lists are
     * emptied first, so repeated calls do not pile up rows.
     */
    fun setGoods(goods: Goods) {
        this.goods = goods
        items.clear()
        extraItems.clear()
        tempItems.clear()
        // 轮播图
        if (typeFilter.isEmpty() || typeFilter.contains(1)) {
            // The carousel row is always added when the filter allows it; it needs no data check.
            items.add(ListItem(1, goods))
        }
        // 活动倒计时
        if (goods.activityCountdown != null && (typeFilter.isEmpty() || typeFilter.contains(32))) {
            items.add(ListItem(32, goods))
        }
        // SPU切换
        if (goods.spuAttrs != null && goods.spuAttrs!!.size > 0 && (typeFilter.isEmpty() || typeFilter.contains(2))) {
            // The SPU tab needs a non-null, non-empty spuAttrs list. An empty list adds nothing.
            items.add(ListItem(2, goods))
        }
        // 名称和价格
        if (typeFilter.isEmpty() || typeFilter.contains(3)) {
            items.add(ListItem(3, goods))
        }
        // 周期购
        if (goods.regularInfo != null && (typeFilter.isEmpty() || typeFilter.contains(41))) {
            items.add(ListItem(41, goods))
        }
        // 会员卡广告
        if (goods.vipCardAd != null
            && app.util3.DisplayOptionPrefs.getBoolean2("goods_detail_vip_tips", false)
            && (typeFilter.isEmpty() || typeFilter.contains(34))) {
            // Shown only when the display pref goods_detail_vip_tips is true. A missing pref
            // counts as false.
            items.add(ListItem(34, goods))
        }
        // 代购费
        if (goods.daigouFees.isNotEmpty() && (typeFilter.isEmpty() || typeFilter.contains(43))) {
            items.add(ListItem(43, goods))
        }
        // 关联商品
        if (goods.bondGoods!!.size > 0 && (typeFilter.isEmpty() || typeFilter.contains(27))) {
            // bondGoods is asserted non-null here, so any Goods passed to setGoods must carry a
            // list, which may be empty. An empty list adds no row.
            items.add(ListItem(27, goods))
        }
        // 发货提示
        if (!StringUtils.isEmpty(goods.expressNotice) && (typeFilter.isEmpty() || typeFilter.contains(40))) {
            items.add(ListItem(40, goods))
        }
        // 尝鲜
        if (!StringUtils.isEmpty(goods.tasting) && (typeFilter.isEmpty() || typeFilter.contains(39))) {
            // Rows from here on get a thin divider above them, so each visible block is separated
            // from the one before.
            addDivider(items, false)
            items.add(ListItem(39, goods))
        }
        // 触发点
        if (goods.triggerPointInfo != null && (typeFilter.isEmpty() || typeFilter.contains(37))) {
            addDivider(items, false)
            items.add(ListItem(37, goods))
        }
        // 没有触发点时才显示必买板块
        if (goods.triggerPointInfo == null && goods.mustBuyBoard != null && (typeFilter.isEmpty() || typeFilter.contains(26))) {
            // The must-buy board appears only when there is no trigger point, so at most one of
            // these two rows is shown.
            addDivider(items, false)
            items.add(ListItem(26, goods))
        }
        // 活动图片
        if (goods.activityAdImage != null && (typeFilter.isEmpty() || typeFilter.contains(4))) {
            items.add(ListItem(4, goods))
        }
        // 免手续费的分期
        if (goods.fqList.size > 0) {
            // Only the first instalment plan's cells are examined. Every cell is cast to HbFqCell,
            // and the row is added if any cell's serviceCharge is exactly the string "0". Example:
            // charges "1.5" and "0" add the row; "0.0" alone does not.
            val cs = goods.fqList[0].cells
            val hbFqCells = cs.filter {
                (it as HbFqCell).serviceCharge == "0"
            }
            val hbFqCell = if (hbFqCells.isNotEmpty()) hbFqCells[0] as HbFqCell else null
            if (hbFqCell != null && (typeFilter.isEmpty() || typeFilter.contains(36))) {
                addDivider(items, false)
                items.add(ListItem(36, goods))
            }
        }
        // 优惠券
        if (!com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods) && goods.activities.isNotEmpty() && (typeFilter.isEmpty() || typeFilter.contains(5))) {
            addDivider(items, false)
            items.add(ListItem(5, goods))
        }
        // 额外优惠
        val extraDiscount = goods.versionExt.extraDiscount
        // extraDiscount must exist and have a non-empty title. A discount with a blank title is
        // dropped.
        if (extraDiscount != null && !StringUtils.isEmpty(extraDiscount.title) && (typeFilter.isEmpty() || typeFilter.contains(44))) {
            addDivider(items, false)
            items.add(ListItem(44, goods))
        }
        // sku选择
        if (goods.preSaleInfo == null && (typeFilter.isEmpty() || typeFilter.contains(6))) {
            if (goods.regularInfo == null) {
                addPaddedDivider(items, false, app.util3.ViewUtils.dpToPxOrZero(context, 12), 0)
            }
            items.add(ListItem(6, goods))
            // Records the position of the SKU row just added, which is the last index.
            skuIndex = items.size - 1
        }
        if (!StringUtils.isEmpty(goods.illustrateTags) && (typeFilter.isEmpty() || typeFilter.contains(7))) {
            // The quick-entry row gets a divider inset 12dp on the left, the same as the SKU row.
            addPaddedDivider(items, false, app.util3.ViewUtils.dpToPxOrZero(context, 12), 0)
            // 快捷入口
            items.add(ListItem(7, goods))
        }
        if (typeFilter.isEmpty() || typeFilter.contains(8)) {
            addDivider(items, false)
            // 记录评价位置
            commentIndex = items.size
            items.add(ListItem(8, goods))
        }
        // Buyer diaries need a non-null, non-empty list.
        if (goods.diaries != null && goods.diaries!!.size > 0 && (typeFilter.isEmpty() || typeFilter.contains(22))) {
            addDivider(items, false)
            // 买家日记
            items.add(ListItem(22, goods))
        }
        // 店铺信息
        if (goods.shopInfo != null && (typeFilter.isEmpty() || typeFilter.contains(9))) {
            addDivider(items, false)
            items.add(ListItem(9, goods))
        }
        // 品牌
        if (goods.brandInfo != null && (typeFilter.isEmpty() || typeFilter.contains(10))) {
            addDivider(items, false)
            items.add(ListItem(10, goods))
        }
        // The rank row (type 30) is added when at least one of the two sides has a non-empty
        // goodsList. RankTabHolder.bindInfo depends on this and never sees both sides empty.
        val rankInfo = goods.recommendRankInfo
        if (rankInfo != null) {
            val leftItem = rankInfo.leftItem
            val rightItem = rankInfo.rightItem
            if ((leftItem != null && !StringUtils.isEmpty(leftItem.goodsList))
                || (rightItem != null && !StringUtils.isEmpty(rightItem.goodsList))) {
                if (typeFilter.isEmpty() || typeFilter.contains(30)) {
                    // 同款 & 最佳搭档
                    addDivider(items, false)
                    items.add(ListItem(30, goods))
                }
            }
        }
        // 下半部分的起始位置
        sectionStart = items.size
        // This thin divider is added even in simplified mode, because addDivider bypasses
        // typeFilter.
        addDivider(items, false)
        val newItems: MutableList<ListItem<*>> = ArrayList()
        // The server-given detailSort decides which lower sections appear and in what order,
        // falling back to DEFAULT_SECTIONS. Names that match no branch below, such as "companion",
        // add nothing.
        val sections: List<String> = if (goods.detailSort != null) goods.detailSort!! else DEFAULT_SECTIONS
        for (index in sections.indices) {
            val section = sections[index]
            // A divider follows the guarantee row only when there is no customAdvertising. The
            // custom ad section adds its own divider instead.
            if ("guarantee" == section) {
                if (goods.guaranteeAd != null && (typeFilter.isEmpty() || typeFilter.contains(17))) {
                    GoodsListHelper.addItem(17, goods, newItems)
                    if (goods.customAdvertising == null) {
                        addDivider(newItems, false)
                    }
                }
                // Runs for the "guarantee" section whether or not the row was added, so
                // guaranteeIndex is always set once the section is listed.
                guaranteeIndex = items.size + newItems.size
            }
            // 定制广告
            if ("custom_advertising" == section && goods.customAdvertising != null &&
                (typeFilter.isEmpty() || typeFilter.contains(42))) {
                GoodsListHelper.addItem(42, goods, newItems)
                addDivider(newItems, false)
            }
            // 广告墙
            if ("ad_wall" == section && !goods.adWall.isEmpty() && (typeFilter.isEmpty() || typeFilter.contains(35))) {
                // The ad wall adds no divider after it.
                GoodsListHelper.addItem(35, goods, newItems)
            }
            // 详情广告位
            if ("goods_ad" == section && goods.goodsAd != null && (typeFilter.isEmpty() || typeFilter.contains(28))) {
                val item = ListItem(28, goods)
                // The ad record's level is set here, at build time. This is the only place in
                // setGoods that touches adRecord.
                adRecord.level = 1
                newItems.add(item)
                addDivider(newItems, false)
            }
            if ("video" == section && !goods.videos.isEmpty() && (typeFilter.isEmpty() || typeFilter.contains(12))) {
                GoodsListHelper.addItem(12, goods, newItems)
                addDivider(newItems, false)
            }
            // 商品属性
            if ("text" == section && !goods.attributes.isEmpty() && (typeFilter.isEmpty() || typeFilter.contains(16))) {
                // The attribute row gets a divider only when agreements follow. Otherwise the next
                // section sits directly below it.
                GoodsListHelper.addItem(16, goods, newItems)
                // 有协议时要画分割线
                if (!StringUtils.isEmpty(goods.agreements)) {
                    addDivider(newItems, false)
                }
            }
            if ("image" == section && !goods.productImages.isEmpty() && (typeFilter.isEmpty() || typeFilter.contains(18))) {
                // The image section starts with a type 21 title row, then adds one type 18 row per
                // product image, each carrying its GoodsDetailImage. showSimplified lists both
                // types, so the header stays with the images.
                newItems.add(ListItem<Any>(21))
                for (img in goods.productImages) {
                    newItems.add(ListItem(18, img))
                }
            }
            if ("agreement" == section) {
                if (!StringUtils.isEmpty(goods.agreements) && (typeFilter.isEmpty() || typeFilter.contains(33))) {
                    GoodsListHelper.addItem(33, goods, newItems)
                }
                // This divider is added even when there are no agreements, so a listed "agreement"
                // section always leaves at least a line. The last-section trim below can remove
                // it.
                addDivider(newItems, false)
            }
            if ("topic" == section && !goods.discovers.isEmpty() && (typeFilter.isEmpty() || typeFilter.contains(13))) {
                // The topic section adds an OfficialRecListView row (type 38) built from the whole
                // Goods, followed by a divider.
                GoodsListHelper.addItem(38, goods, newItems)
                addDivider(newItems, false)
            }
            // 去掉最后一个分割线
            if (index == sections.size - 1 && newItems.isNotEmpty() && newItems[newItems.size - 1].viewType == 25) {
                newItems.removeAt(newItems.size - 1)
            }
        }
        // extraItems now refers to the freshly built list. addRecommend later adds to it.
        extraItems = newItems
        items.addAll(newItems)
        var guaranteePosition = 0
        while (guaranteePosition < items.size) {
            if (items[guaranteePosition].viewType == 17) {
                break
            }
            guaranteePosition++
        }
        // A full refresh, because every row may have moved. Item animations for this rebuild are
        // lost.
        notifyDataSetChanged()
    }

    fun setScrollView(scrollView: GoodsDetailScrollView?) {
        this.scrollView = scrollView
    }

    // 展示精简版，只显示图片、轮播、标题、标签、到手价、属性
    fun showSimplified() {
        typeFilter.clear()
        typeFilter.add(1) // 轮播
        typeFilter.add(3) // 标题、到手价、标签
        typeFilter.add(18) // 图片
        typeFilter.add(21) // 图片的标题
        typeFilter.add(24) // 粗分割线
        typeFilter.add(16) // 商品属性
        simplyMode = true
    }

    /**
     * Only the SKU row is refreshed, and only when skuIndex is above 0. The instalment row, which
     * also reads spuGroup, updates only when it is rebound for another reason.
     */
    fun setSpuGroup(spuGroup: SpuGroup?) {
        this.spuGroup = spuGroup
        if (skuIndex > 0) {
            notifyItemChanged(skuIndex)
        }
    }

    /**
     * Appends a thick divider, a title row (type 19) carrying recoTitle, and one card row (type 0)
     * per SimpleGoods to both items and extraItems. Example: with 40 rows and 6 goods, the divider
     * lands at 40, the title at 41 and the cards at 42 to 47, then notifyItemRangeInserted(40, 8)
     * runs. It requires setGoods first, because goods is dereferenced with !!.
     */
    fun addRecommend(data: SearchResultData) {
        val goodsList = data.goodsList
        recommendRecord.level = goodsList.size
        if (goodsList.size > 0) {
            val items: MutableList<ListItem<*>> = ArrayList()
            // 分割线
            addDivider(items, true)
            // Read before anything is appended, so recommendIndex is the position of the divider,
            // one above the title.
            recommendIndex = this.items.size
            items.add(ListItem(19, data.recoTitle))
            val originCount = this.items.size // 原来有多少条目
            for (goods in goodsList) {
                // Every element of goodsList is cast to SimpleGoods. A different element type
                // throws here.
                items.add(ListItem(0, goods as SimpleGoods))
            }
            extraItems.addAll(items)
            this.items.addAll(items)
            notifyItemRangeInserted(originCount, items.size)
        }
        if (goods!!.similarGoods != null) {
            // Outside the block above, items refers to the adapter list again. A 44dp spacer row
            // (type 29) is added whenever similarGoods is non-null, even when there were no
            // recommendations. The spacer goes only into items, not extraItems.
            items.add(ListItem(29, app.util3.ViewUtils.dpToPxOrZero(context, 44)))
            notifyItemInserted(items.size - 1)
        }
    }

    // 再推荐位置
    fun recommendPosition(): Int {
        return recommendIndex
    }

    // 评价位置
    fun commentPosition(): Int {
        return commentIndex
    }

    // 为你保障 位置
    fun guaranteePosition(): Int {
        return guaranteeIndex
    }

    /**
     * Counts goods.questionAnswerImages and returns 0 before setGoods.
     */
    fun detailImageCount(): Int {
        return if (goods == null) 0 else goods!!.questionAnswerImages.size
    }

    // 下半部分的起始位置
    fun sectionStartPosition(): Int {
        return sectionStart
    }

    // 商品图片数量
    fun productImageCount(): Int {
        // Matches the number of type 18 rows setGoods adds, when the image section is listed and
        // allowed.
        return if (goods == null) 0 else goods!!.productImages.size
    }

    // 协议数量
    fun sizeOfSecondary(): Int {
        // Returns the number of agreements in the current goods, or 0 before setGoods.
        return if (goods == null) 0 else goods!!.agreements.size
    }

    // 从position往前数，在连续的协议条目中的序号
    fun agreementIndex(position: Int): Int {
        var index = position
        var count = 1
        if (items.size >= index) {
            while (true) {
                index--
                if (items.size <= index || index <= 0 || getItemViewType(index) != 33) {
                    return count
                }
                count++
            }
        }
        return count
    }

    // 从position往前数，在连续的推荐商品中的序号
    fun recommendGoodsIndex(position: Int): Int {
        var index = position
        var count = 1
        if (items.size >= index) {
            while (true) {
                index--
                if (items.size <= index || index <= 0 || getItemViewType(index) != 0) {
                    return count
                }
                count++
            }
        }
        return count
    }

    // 从position往前数，在连续的商品图片中的序号
    fun imageIndex(position: Int): Int {
        var index = position
        var count = 1
        if (items.size >= index) {
            while (true) {
                index--
                if (items.size <= index || index <= 0 || getItemViewType(index) != 18) {
                    return count
                }
                count++
            }
        }
        return count
    }

    // 从position往前数，在连续的日记图片中的序号
    fun diaryImageIndex(position: Int): Int {
        var index = position
        var count = 1
        if (items.size >= index) {
            while (true) {
                index--
                if (items.size <= index || index <= 0 || getItemViewType(index) != 20) {
                    return count
                }
                count++
            }
        }
        return count
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The view type is whatever the ListItem was built with. resolveViewType layers the rank-tab
     * mapping on top of it.
     */
    override fun getItemViewType(position: Int): Int {
        val listItem = items[position]
        return listItem.viewType
    }

    /**
     * Every row reports the same id, 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Creates a holder for each view type through a chain of checks. Any type without a branch
     * ends in a thrown NullPointerException, so each type added in setGoods or addRecommend needs
     * a branch here. Most cells are given the tracker as they are created, so a tracker set later
     * does not reach existing cells.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val groupContext = viewGroup.context
        val inflater = LayoutInflater.from(groupContext)
        // 记录列表宽度，用于计算图片尺寸
        imageWidth = viewGroup.width
        // viewType为0说明是推荐商品列表
        if (viewType == 0) {
            val card = inflater.inflate(R.layout.goods_list_item_two_one_v3, viewGroup, false) as GoodsCardV3View
            return CardHolder(card)
        }

        // 照片
        if (viewType == 1) {
            // The comment listener reads commentIndex when tapped, not when created, so it follows
            // later rebuilds. A tap with no callback set does nothing.
            val cell = inflater.inflate(R.layout.goods_detail_photo, viewGroup, false) as GoodsDetailPhotoView
            cell.setActAnalysisMgr(tracker)
            cell.setSimplyMode(simplyMode)
            cell.setCommentClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (callback != null) {
                        callback!!.onCommentClick(commentIndex)
                    }
                }
            })
            // Requires setScrollView first and a StaggeredGridLayoutManager on that view.
            // Otherwise the !! or the cast throws.
            val layoutManager = scrollView!!.layoutManager as StaggeredGridLayoutManager
            // The right-pull listener is given this adapter and the layout manager.
            cell.setOnRightPullListener(com.facebook.imagepipeline.cache.TwoValueListener(this, layoutManager))
            return CellHolder(cell)
        }
        // 名称和价格
        if (viewType == 3) {
            val view = inflater.inflate(R.layout.goods_detail_goods_name_price, viewGroup, false) as GoodsDetailNamePriceView
            // Simplified mode is fixed when the cell is created. A recycled cell keeps the mode it
            // was built with.
            view.simplyMode = simplyMode
            return CellHolder(view)
        }
        // SPU切换
        if (viewType == 2) {
            val view = inflater.inflate(R.layout.goods_detail_spu_sliding_tab, viewGroup, false) as GoodsDetailSpuTabView
            return SpuTabHolder(view)
        }

        // 分期
        if (viewType == 36) {
            val view = inflater.inflate(R.layout.goods_detail_hb_fq, viewGroup, false) as GoodsDetailHbFqView
            view.setActAnalysisMgr(tracker)
            return HbFqHolder(view)
        }

        // 会员卡广告
        if (viewType == 34) {
            val view = inflater.inflate(R.layout.goods_detail_vip_card_ad, viewGroup, false) as GoodsDetailVipAdView
            return CellHolder(view)
        }
        // 必买板块
        if (viewType == 26) {
            val view = inflater.inflate(R.layout.goods_detail_must_buy_board, viewGroup, false) as GoodsDetailMustBuyBoardView
            return CellHolder(view)
        }
        // 活动图片
        if (viewType == 4) {
            val imageView = inflater.inflate(R.layout.goods_detail_ad_pag_image, viewGroup, false) as GoodsDetailPagImageView
            // The tap opens whatever String is stored in the view's tag. onBindViewHolder sets the
            // tag to the activity image's action, so an untagged view would fail the cast.
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val s = v.tag as String
                    SchemeRouter.openLink(v.context, s)
                }
            })
            return PagImageHolder(imageView)
        }
        // 优惠券
        if (viewType == 5) {
            val view = inflater.inflate(R.layout.goods_detail_act_coupon_view, viewGroup, false) as GoodsDetailActCouponView
            return CellHolder(view)
        }
        // 额外优惠
        if (viewType == 44) {
            val view = inflater.inflate(R.layout.goods_detail_extra_discount_view, viewGroup, false) as GoodsDetailExtraDiscountView
            return CellHolder(view)
        }
        // sku选择
        if (viewType == 6) {
            val sku = inflater.inflate(R.layout.goods_detail_sku, viewGroup, false) as GoodsDetailSkuView
            return SkuHolder(sku)
        }
        // 周期购选择
        if (viewType == 41) {
            val view = inflater.inflate(R.layout.goods_detail_regular_buy, viewGroup, false) as GoodsDetailRegularBuyView
            return CellHolder(view)
        }
        // 快捷入口
        if (viewType == 7) {
            val view = inflater.inflate(R.layout.goods_detail_illustrate, viewGroup, false) as GoodsDetailIllustrateView
            return CellHolder(view)
        }
        // 人气
        if (viewType == 23) {
            val view = inflater.inflate(R.layout.goods_detail_popularity_view, viewGroup, false) as GoodsDetailPopularityView
            return CellHolder(view)
        }
        // 日记
        if (viewType == 22) {
            val cell = inflater.inflate(R.layout.goods_detail_diary_and_comment, viewGroup, false) as GoodsDetailDiaryView
            cell.setActAnalysisMgr(tracker)
            return CellHolder(cell)
        }
        // 商品评价
        if (viewType == 8) {
            val cell = inflater.inflate(R.layout.goods_detail_comment, viewGroup, false) as GoodsDetailCommentView
            cell.setActAnalysisMgr(tracker)
            return CellHolder(cell)
        }
        // 店铺信息
        if (viewType == 9) {
            val view = inflater.inflate(R.layout.goods_detail_shop_info, viewGroup, false) as GoodsDetailShopInfoView
            return CellHolder(view)
        }
        // 品牌
        if (viewType == 10) {
            val cell = inflater.inflate(R.layout.goods_detail_brand, viewGroup, false) as GoodsDetailBrandView
            cell.setActAnalysisMgr(tracker)
            return CellHolder(cell)
        }
        // 视频介绍
        if (viewType == 12) {
            val cell = inflater.inflate(R.layout.goods_detail_video, viewGroup, false) as GoodsDetailVideoView
            cell.setActAnalysisMgr(tracker)
            return CellHolder(cell)
        }
        // 文章
        if (viewType == 13) {
            val cell = inflater.inflate(R.layout.goods_detail_article, viewGroup, false) as GoodsDetailArticleView
            cell.setActAnalysisMgr(tracker)
            return CellHolder(cell)
        }
        // 搭档商品
        if (viewType == 15) {
            val cell = inflater.inflate(R.layout.goods_detail_partner_goods, viewGroup, false) as GoodsDetailPartnerGoodsView
            cell.setActAnalysisMgr(tracker)
            return CellHolder(cell)
        }
        // 属性描述
        if (viewType == 16) {
            val cell = inflater.inflate(R.layout.goods_detail_attr, viewGroup, false) as GoodsDetailAttrView
            cell.setActAnalysisMgr(tracker)
            return CellHolder(cell)
        }
        // 品质保障
        if (viewType == 17) {
            val cell: GoodsDetailCell = inflater.inflate(R.layout.goods_detail_quality, viewGroup, false) as GoodsDetailQualityView
            cell.setActAnalysisMgr(tracker)
            return CellHolder(cell)
        }
        // 定制广告图片
        if (viewType == 42) {
            // Custom ads and product images use the same ImageHolder built in code, with full
            // width and wrap-content height. tracker!! is dereferenced here, so the tracker must
            // be set before these rows are created.
            val imageView = GoodsDetailImageView(groupContext)
            imageView.setLayoutParams(StaggeredGridLayoutManager.LayoutParams(-1, -2))
            imageView.imgAnalysisMgr = tracker!!.session
            return ImageHolder(imageView)
        }
        // 图片
        if (viewType == 18 || viewType == 20) {
            val imageView = GoodsDetailImageView(groupContext)
            imageView.setLayoutParams(StaggeredGridLayoutManager.LayoutParams(-1, -2))
            imageView.imgAnalysisMgr = tracker!!.session
            return ImageHolder(imageView)
        }

        // 协议
        if (viewType == 33) {
            val cell = inflater.inflate(R.layout.goods_detail_goods_agreement, viewGroup, false) as GoodsDetailAgreementView
            cell.setActAnalysisMgr(tracker)
            return CellHolder(cell)
        }
        // 标题
        if (viewType == 19 || viewType == 21) {
            // Types 19 and 21 share one title layout. onBindViewHolder decides between the payload
            // text (19) and the fixed graphic title (21).
            val view = LayoutInflater.from(context).inflate(R.layout.goods_detail_list_item_title, viewGroup, false)
            return TitleHolder(view)
        }
        // 粗的分割线
        if (viewType == 24) {
            // Thick divider: 5dp tall in line_thick colour, spanning the full width before any
            // margins are applied.
            val view = View(groupContext)
            view.setBackgroundColor(ContextCompat.getColor(groupContext, R.color.line_thick))
            view.setLayoutParams(StaggeredGridLayoutManager.LayoutParams(-1, app.util3.ViewUtils.dpToPxOrZero(groupContext, 5)))
            return PairHolder(view)
        }
        // 细的分割线
        if (viewType == 25) {
            // Thin divider: 0.5dp tall in BgColorLineGray.
            val view = View(groupContext)
            view.setBackgroundColor(ContextCompat.getColor(groupContext, R.color.BgColorLineGray))
            view.setLayoutParams(StaggeredGridLayoutManager.LayoutParams(-1, app.util3.ViewUtils.dpToPx(groupContext, 0.5f)))
            return PairHolder(view)
        }
        // 关联商品
        if (viewType == 27) {
            val view = LayoutInflater.from(context).inflate(R.layout.goods_detail_bond_goods, viewGroup, false)
            return BondGoodsHolder(view)
        }
        // 详情广告位
        if (viewType == 28) {
            val view = LayoutInflater.from(context).inflate(R.layout.goods_detail_ad, viewGroup, false)
            return AdHolder(view)
        }
        // 给定间距
        if (viewType == 29) {
            // The spacer is a bare View whose height is set at bind from the row payload.
            return object : RecyclerView.ViewHolder(View(context)) {}
        }
        // 同款 & 最佳搭档
        if (viewType == 30) {
            val view = LayoutInflater.from(context).inflate(R.layout.goods_detail_rank_tab, viewGroup, false)
            return RankTabHolder(view)
        }
        // 商品详情倒计时
        if (viewType == 32) {
            val view = LayoutInflater.from(context).inflate(R.layout.goods_detail_count_down_view, viewGroup, false)
            return CellHolder(view as GoodsDetailActivityCountDownView)
        }
        // 广告墙
        if (viewType == 35) {
            val view = inflater.inflate(R.layout.goods_detail_goods_ad_wall, viewGroup, false) as GoodsDetailAdWallView
            return CellHolder(view)
        }
        // 触发点
        if (viewType == 37) {
            val view = inflater.inflate(R.layout.goods_detail_trigger_point, viewGroup, false) as GoodsDetailTriggerPointView
            return CellHolder(view)
        }
        // 官方推荐
        if (viewType == 38) {
            val cell = inflater.inflate(R.layout.goods_detail_rec_list, viewGroup, false) as OfficialRecListView
            cell.setActAnalysisMgr(tracker)
            return CellHolder(cell)
        }
        // 尝鲜
        if (viewType == 39) {
            val view = inflater.inflate(R.layout.goods_detail_wd_tasting, viewGroup, false) as GoodsDetailTastingView
            return CellHolder(view)
        }
        // 发货时间弱提示
        if (viewType == 40) {
            val view = inflater.inflate(R.layout.goods_detail_express_warn, viewGroup, false) as GoodsDetailExpressWarnView
            return CellHolder(view)
        }
        // 代购费提醒
        if (viewType == 43) {
            val view = inflater.inflate(R.layout.goods_detail_daigou_fee, viewGroup, false) as GoodsDetailDaigouFeeView
            view.setActAnalysisMgr(tracker)
            return CellHolder(view)
        }
        // 未知类型没有对应的ViewHolder
        throw NullPointerException()
    }

    /**
     * Binds by view type. Every row except recommendation cards (type 0) takes the full span, so
     * only the cards flow into the staggered columns. Types not listed explicitly fall to the else
     * branch and must carry a Goods payload with a CellHolder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val item = items[position]
        val layoutParams = holder.itemView.layoutParams
        // 处理瀑布流列数问题
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = viewType != 0
        }
        when (viewType) {
            // 只有推荐使用的是这个
            0 -> {
                // Cards show the SPU and pass "detail_rec" as visible data to the card.
                val goods = items[position].payload as SimpleGoods
                val cardHolder = holder as CardHolder
                cardHolder.card.setShowSpu(true)
                cardHolder.card.bindGoods(goods)
                cardHolder.card.setVisibleData("detail_rec")
            }
            // 分期
            36 -> (holder as HbFqHolder).bind()
            // sku
            6 -> (holder as SkuHolder).bind()
            // SPU切换
            2 -> (holder as SpuTabHolder).bind()
            // 定制广告图片
            42 -> {
                val goods = items[position].payload as Goods
                // customAdvertising is non-null here, because setGoods adds type 42 only when it
                // exists.
                val image = goods.customAdvertising!!
                (holder as ImageHolder).bind(image.adImg, image.adImgScale)
            }
            // 图片
            18, 20 -> {
                val image = items[position].payload as GoodsDetailImage
                (holder as ImageHolder).bind(image.img, image.scale)
            }
            // 标题
            19 -> (holder as TitleHolder).setTitle(items[position].payload as String?)
            // 图文详情标题
            21 -> (holder as TitleHolder).setGraphicTitle()
            // 分割线
            25, 24 -> {
                (holder as PairHolder).bindData(items[position].payload as Pair<Int, Int>?)
            }
            // 关联商品
            27 -> {
                val goods = items[position].payload as Goods
                (holder as BondGoodsHolder).bind(goods)
            }
            // 详情广告
            28 -> {
                val goods = items[position].payload as Goods
                (holder as AdHolder).bind(goods)
            }
            // 插入的空格
            29 -> {
                holder.itemView.setBackgroundColor(Color.WHITE)
                // The payload is the pixel height chosen in addRecommend (44dp). The view gets new
                // plain ViewGroup.LayoutParams with full width.
                holder.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.payload as Int)
            }
            // 同款 & 最佳搭档
            30 -> {
                val goods = item.payload as Goods
                (holder as RankTabHolder).bindInfo(goods.recommendRankInfo!!)
            }
            // 活动图片
            4 -> {
                val goods = item.payload as Goods
                val pagImageAction = goods.activityAdImage
                val pagHolder = holder as PagImageHolder
                // The action is stored in the tag after bind, and the click listener set in
                // onCreateViewHolder reads it from there.
                pagHolder.bind(pagImageAction!!)
                pagHolder.imageView.setTag(pagImageAction.action)
            }
            else -> {
                // 其他的都是Goods类型的数据
                val goods = item.payload as Goods
                val cellHolder = holder as CellHolder
                // Rebinds a cell only when the Goods hashCode differs from the one last bound. A
                // notify that carries the same Goods therefore leaves the cell unchanged.
                // boundHash starts at Int.MIN_VALUE, so the first bind runs.
                if (cellHolder.boundHash != goods.hashCode()) {
                    cellHolder.boundHash = goods.hashCode()
                    cellHolder.bindData(goods)
                }
            }
        }
    }

    /**
     * Returns the stored type for every row except the rank row (30). For the rank row it returns
     * 31 when the left tab is selected and 15 when the right tab is selected. With no selection
     * (-1) it stays 30. These are the same values the tab clicks pass to recordItem.
     */
    fun resolveViewType(position: Int): Int {
        var viewType = items[position].viewType
        if (viewType == 30) {
            if (selectedRankTab == 0) {
                return 31
            } else if (selectedRankTab == 1) {
                viewType = 15
            }
        }
        return viewType
    }

    /**************************** ViewHolders  */
    private abstract class TypedHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
        var boundHash = Int.MIN_VALUE
    }

    /**
     * Wraps any GoodsDetailCell and forwards the payload to bindGoods as a Goods.
     */
    private class CellHolder constructor(private val cell: GoodsDetailCell) : TypedHolder<Goods>(cell) {
        fun bindData(goods: Any?) {
            cell.bindGoods(goods as Goods?)
        }
    }

    /**
     * Applies a divider's optional start and end margins. A null pair, or a pair with a null side,
     * resets both margins to 0.
     */
    private class PairHolder(view: View) : BaseViewHolder<Pair<Int, Int>?>(view) {
        override fun bindData(padding: Pair<Int, Int>?) {
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            if (padding != null && padding.first != null && padding.second != null) {
                layoutParams.leftMargin = padding.first!!
                layoutParams.rightMargin = padding.second!!
            } else {
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
            }
            // Assigning the params back is what makes the view lay itself out again with the new
            // margins.
            itemView.layoutParams = layoutParams
        }
    }

    private inner class CardHolder(val card: GoodsCardV3View) : RecyclerView.ViewHolder(card)
    /**
     * Loads one image through Fresco, decoded at the list width and the matching height. Example:
     * with imageWidth 1080 and scale 1.5, the request is resized to 1080 by 720. The old
     * controller is passed in so a recycled view can reuse it.
     */
    private inner class ImageHolder(private val imageView: GoodsDetailImageView) : RecyclerView.ViewHolder(imageView) {
        private val placeholder: Drawable = ColorDrawable(Color.WHITE) // 图片载入中的占位图
        fun bind(url: String, scale: Float) {
            imageView.setAspectRatio(scale)
            val imageUri = Uri.parse(url)
            val request = ImageRequestBuilder.newBuilderWithSource(imageUri).setResizeOptions(ResizeOptions(imageWidth, (imageWidth / scale).toInt())).build()
            val controller: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder().setOldController(imageView.controller).setImageRequest(request).build()
            imageView.setController(controller)
            // The URL and this holder's view type are stored on the view alongside the image.
            imageView.imageURL = url
            imageView.itemViewType = itemViewType
        }

        /**
         * The tracker session is attached only if the tracker exists when the holder is created.
         * The white placeholder fills the row while the image loads.
         */
        init {
            if (tracker != null) {
                imageView.imgAnalysisMgr = tracker!!.session
            }
            imageView.hierarchy.setPlaceholderImage(placeholder)
        }
    }

    private inner class PagImageHolder(val imageView: GoodsDetailPagImageView) : RecyclerView.ViewHolder(imageView) {
        val placeholder: Drawable = ColorDrawable(Color.WHITE)
        /**
         * Both the ratio and the aspect ratio come from the action's scale, and both a static
         * image and a pag resource are handed to the view.
         */
        fun bind(action: ImageAction) {
            imageView.setRatio(action.scale)
            imageView.setAspectRatio(action.scale)
            imageView.setUrls(action.image, action.imagePag)
            imageView.itemViewType = itemViewType
        }

        init {
            if (tracker != null) {
                imageView.imgAnalysisMgr = tracker!!.session
            }
            imageView.setPlaceHolderImage(placeholder)
        }
    }

    /**
     * Binds from the adapter's current goods and spuGroup, not from the row payload. Goods must be
     * set.
     */
    private inner class HbFqHolder(val view: GoodsDetailHbFqView) : RecyclerView.ViewHolder(view) {
        fun bind() {
            view.bind(goods!!, spuGroup)
        }
    }

    inner class SkuHolder(val view: GoodsDetailSkuView) : RecyclerView.ViewHolder(view) {
        /**
         * When there is no spuGroup the SKU view gets null skus. Taps go to an ActionClickListener
         * built with this holder and the adapter.
         */
        fun bind() {
            val skus = if (spuGroup != null) spuGroup!!.skus else null
            view.bind(goods!!, skus)
        }

        init {
            view.setOnClickListener(ActionClickListener(this, this@GoodsDetailListAdapter))
        }
    }

    private inner class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.goods_detail_item_title)
        /**
         * Payload titles are vertically centred.
         */
        fun setTitle(text: String?) {
            title.text = text
            title.gravity = Gravity.CENTER_VERTICAL
        }

        /**
         * The graphic-detail title uses a fixed string and is centred both ways.
         */
        fun setGraphicTitle() {
            title.setText(R.string.goods_detail_title_graphic)
            title.gravity = Gravity.CENTER
        }
    }

    private inner class SpuTabHolder(val view: GoodsDetailSpuTabView) : RecyclerView.ViewHolder(view) {
        /**
         * A new SPU change listener is set on every bind. It calls callback!!, so an SPU change
         * with no callback throws.
         */
        fun bind() {
            view.bindGoods(goods)
            view.setOnSpuChangeListener(object : GoodsDetailSpuTabView.OnSpuChangeListener {
                override fun onSpuChanged(index: Int, spuId: String) {

                    callback!!.onSpuSelected(index, spuId)
                }
            })
        }

    }

    /**
     * Shows the goods' bond goods in a horizontal list and scrolls it to the entry whose goodsId
     * matches the current goods. Example: if the third entry matches, the list scrolls to position
     * 2; with no match it scrolls to 0.
     */
    private inner class BondGoodsHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var bondGoods: List<BondGoods> = ArrayList()
        private val recycler: HorRecyclerView = view.findViewById(R.id.horRecyclerView)
        private val goodsAdapter: RecyclerView.Adapter<*>
        fun bind(goodsData: Goods?) {
            // The inner adapter reads this field, so the list is replaced before
            // notifyDataSetChanged runs.
            bondGoods = goodsData!!.bondGoods!!
            goodsAdapter.notifyDataSetChanged()
            var scrollPosition = 0
            for (i in bondGoods.indices) {
                if (goods!!.goodsId == bondGoods[i].goodsId) {
                    scrollPosition = i
                    break
                }
            }
            recycler.scrollToPosition(scrollPosition)
        }

        /**
         * Sizes and binds straight from the enclosing holder's bondGoods list, so it always shows
         * the latest list.
         */
        private inner class BondAdapter : RecyclerView.Adapter<ViewHolder>() {
            override fun getItemCount(): Int {
                return bondGoods.size
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                (holder as BondItemHolder).bind(position)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = GoodsDetailBondGoodsCellBinding.inflate(inflater, parent, false)
                return BondItemHolder(binding)
            }

            private inner class BondItemHolder(private val binding: GoodsDetailBondGoodsCellBinding) : RecyclerView.ViewHolder(binding.root) {
                /**
                 * The entry for the current goods is drawn inverted, with white text and divider
                 * on a black background. Every other entry uses dark grey text on line_thick. The
                 * bound BondGoods is stored in the root tag for the click handler.
                 */
                fun bind(position: Int) {
                    val bondGoods = bondGoods[position]
                    if (goods!!.goodsId == bondGoods.goodsId) {
                        binding.count.text = bondGoods.specName
                        binding.price.text = bondGoods.avgPrice
                        binding.price.setTextColor(ContextCompat.getColor(context, R.color.TextColorWhite))
                        binding.count.setTextColor(ContextCompat.getColor(context, R.color.TextColorWhite))
                        binding.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorBlack))
                        binding.dividerLine.setBackgroundColor(ContextCompat.getColor(context, R.color.TextColorWhite))
                    } else {
                        binding.count.text = bondGoods.specName
                        binding.price.text = bondGoods.avgPrice
                        binding.price.setTextColor(ContextCompat.getColor(binding.root.context, R.color.TextColorGrayDark))
                        binding.count.setTextColor(ContextCompat.getColor(binding.root.context, R.color.TextColorGrayDark))
                        binding.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.line_thick))
                        binding.dividerLine.setBackgroundColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                    }
                    binding.root.tag = bondGoods
                }

                init {
                    binding.root.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val bond = v.tag as BondGoods
                            // loc is the "loc" query parameter of the bond goods' action URI, or
                            // null when absent.
                            val loc = Uri.parse(bond.action).getQueryParameter("loc")
                            callback!!.onBondGoodsClick(bond.goodsId, bond.actId, bond.houseId, loc)
                        }
                    })
                }
            }
        }

        /**
         * The 6dp gap between bond cells is set once. One adapter is created per holder and reused
         * on every bind.
         */
        init {
            // 设置分割线
            recycler.setDividerWidth(
                app.util3.ViewUtils.dpToPxOrZero(context, 6)
            )
            goodsAdapter = BondAdapter()
            recycler.setAdapter(goodsAdapter)
        }
    }

    /**
     * Shows the rank row as two tabs, "similar" (left) and "best partner" (right), or as a single
     * titled list when only one side has goods. The selected tab lives in the adapter's
     * selectedRankTab, so it survives rebinding and recycling. Exposures are counted per position
     * while the window is visible and sent as two records when it hides.
     */
    inner class RankTabHolder(view: View) : RecyclerView.ViewHolder(view) {
        // 同款
        private val similarExposure = SparseIntArray()

        // 搭档
        private val partnerExposure = SparseIntArray()
        /**
         * Exposure records for the left and right lists. Their level is the goods count plus one,
         * and their codes are set in init.
         */
        private val similarRecord = RecordData()
        private val partnerRecord = RecordData()
        private val navBar: View = view.findViewById(R.id.nav_bar)
        private val title: TextView = view.findViewById(R.id.title_view)
        private val similarContainer: View = view.findViewById(R.id.goods_detail_rank_tab_similar_container)
        private val similarIndicator: View = view.findViewById(R.id.goods_detail_rank_tab_similar_indicator)
        private val similarRecycler: HorRecyclerView = view.findViewById(R.id.goods_detail_rank_tab_similar_recycler_view)
        private val partnerContainer: View = view.findViewById(R.id.goods_detail_rank_tab_best_partner_container)
        private val partnerIndicator: View = view.findViewById(R.id.goods_detail_rank_tab_best_partner_indicator)
        private val partnerRecycler: HorRecyclerView = view.findViewById(R.id.goods_detail_rank_tab_best_partner_recycler_view)
        private var similarAdapter: RankAdapter? = null
        private var partnerAdapter: RankAdapter? = null
        private var leftItem: GoodDetailRecommendGoodsRankInfo.Item? = null
        private var rightItem: GoodDetailRecommendGoodsRankInfo.Item? = null
        /**
         * Stores the choice on the adapter, then shows index 0's indicator and list and hides
         * index 1's, or the reverse for any other index.
         */
        private fun selectTab(index: Int) {
            selectedRankTab = index
            if (index == 0) {
                similarContainer.isSelected = true
                similarIndicator.visibility = View.VISIBLE
                similarRecycler.visibility = View.VISIBLE
                partnerContainer.isSelected = false
                partnerIndicator.visibility = View.GONE
                partnerRecycler.visibility = View.GONE
            } else {
                similarContainer.isSelected = false
                similarIndicator.visibility = View.GONE
                similarRecycler.visibility = View.GONE
                partnerContainer.isSelected = true
                partnerIndicator.visibility = View.VISIBLE
                partnerRecycler.visibility = View.VISIBLE
            }
        }

        private fun isEmptyItem(item: GoodDetailRecommendGoodsRankInfo.Item?): Boolean {
            return item == null || StringUtils.isEmpty(item.goodsList)
        }

        // 只显示单个推荐列表的时候，会导致上下不对称。所以在这里重新设置一下padding
        fun bindInfo(info: GoodDetailRecommendGoodsRankInfo) {
            // On the first bind (-1) the left tab is selected. The branches below may then
            // override the choice when only one side has goods.
            selectTab(if (selectedRankTab == -1) 0 else selectedRankTab)
            val padding = context.resources.getDimensionPixelOffset(R.dimen.common_padding_15dp)
            leftItem = info.leftItem
            rightItem = info.rightItem
            if (leftItem != null && !StringUtils.isEmpty(leftItem!!.goodsList)) {
                // Level is the number of goods plus one. Example: 5 left goods give a level of 6.
                similarRecord.level = leftItem!!.goodsList.size + 1
            }
            if (rightItem != null && !StringUtils.isEmpty(rightItem!!.goodsList)) {
                partnerRecord.level = rightItem!!.goodsList.size + 1
            }
            // Only the right side has goods. The nav bar is hidden, the best-partner title is
            // shown, the tab is forced to 1, and the list gets bottom padding only.
            if (isEmptyItem(leftItem) && !isEmptyItem(rightItem)) {
                selectedRankTab = 1
                navBar.visibility = View.GONE
                title.visibility = View.VISIBLE
                title.text = context.resources.getString(R.string.goods_detail_best_partner)
                similarRecycler.visibility = View.GONE
                partnerRecycler.visibility = View.VISIBLE
                partnerRecycler.setPadding(0, 0, 0, padding)
                // Each RankAdapter is created once per holder and keeps the goodsList and action
                // it was built with. Later binds only call notifyDataSetChanged on it.
                if (partnerAdapter == null) {
                    partnerAdapter = RankAdapter(rightItem!!).also { partnerAdapter = it }
                    partnerRecycler.adapter = partnerAdapter
                } else {
                    partnerAdapter!!.notifyDataSetChanged()
                }
            } else if (!isEmptyItem(leftItem) && isEmptyItem(rightItem)) {
                // Only the left side has goods. This mirrors the branch above with the recommend
                // title and tab 0.
                selectedRankTab = 0
                navBar.visibility = View.GONE
                title.visibility = View.VISIBLE
                title.text = context.resources.getString(R.string.goods_detail_recommend)
                similarRecycler.visibility = View.VISIBLE
                similarRecycler.setPadding(0, 0, 0, padding)
                partnerRecycler.visibility = View.GONE
                if (similarAdapter == null) {
                    similarAdapter = RankAdapter(leftItem!!).also { similarAdapter = it }
                    similarRecycler.adapter = similarAdapter
                } else {
                    similarAdapter!!.notifyDataSetChanged()
                }
            } else {
                // Both sides have goods, since setGoods guarantees at least one side is non-empty.
                // Both lists get equal top and bottom padding, and the nav bar replaces the title.
                navBar.visibility = View.VISIBLE
                title.visibility = View.GONE
                partnerRecycler.setPadding(0, padding, 0, padding)
                similarRecycler.setPadding(0, padding, 0, padding)
                if (similarAdapter == null) {
                    similarAdapter = RankAdapter(leftItem!!).also { similarAdapter = it }
                    similarRecycler.adapter = similarAdapter
                } else {
                    similarAdapter!!.notifyDataSetChanged()
                }
                if (partnerAdapter == null) {
                    partnerAdapter = RankAdapter(rightItem!!).also { partnerAdapter = it }
                    partnerRecycler.adapter = partnerAdapter
                } else {
                    partnerAdapter!!.notifyDataSetChanged()
                }
            }
        }

        /**
         * The exposure listener is attached only when the root is a WDLinearLayout.
         */
        init {

            // 窗口不可见时上报曝光，可见时开始计时
            if (view is WDLinearLayout) {
                view.setOnWindowVisibilityChangedListener(object : WindowVisibilityListener {
                    override fun onWindowVisibilityChanged(visibility: Int) {
                        if (visibility != View.VISIBLE) {
                            // On hide, count is the number of distinct positions seen and size is
                            // the sum of their attach counts. Example: positions 0, 1 and 2
                            // attached, with position 1 attached twice, give count 3 and size 4.
                            // endMillis holds the visible duration in milliseconds, not a
                            // timestamp.
                            similarRecord.count = similarExposure.size()
                            for (j in 0 until similarExposure.size()) {
                                similarRecord.size += similarExposure.valueAt(j)
                            }
                            similarRecord.endMillis = System.currentTimeMillis() - similarRecord.startMillis
                            partnerRecord.count = partnerExposure.size()
                            for (j in 0 until partnerExposure.size()) {
                                partnerRecord.size += partnerExposure.valueAt(j)
                            }
                            partnerRecord.endMillis = System.currentTimeMillis() - partnerRecord.startMillis
                            // A record is sent only if something was exposed. Both records and
                            // maps are then reset so the next visible period starts from zero.
                            if (similarRecord.size > 0) {
                                tracker!!.addEvent(similarRecord)
                            }
                            if (partnerRecord.size > 0) {
                                tracker!!.addEvent(partnerRecord)
                            }
                            similarRecord.count = 0
                            similarRecord.size = 0
                            similarRecord.endMillis = 0
                            partnerRecord.count = 0
                            partnerRecord.size = 0
                            partnerRecord.endMillis = 0
                            similarExposure.clear()
                            partnerExposure.clear()
                        } else {
                            // Both records share one start time, taken when the window becomes
                            // visible.
                            similarRecord.startMillis = System.currentTimeMillis()
                            partnerRecord.startMillis = similarRecord.startMillis
                        }
                    }
                })
            }
            similarRecord.title = com.bumptech.glide.EnumValueUtils.recordTypeCode(1)
            similarRecord.subtitle = com.bumptech.glide.EnumValueUtils.recordTypeCode(9)
            partnerRecord.title = com.bumptech.glide.EnumValueUtils.recordTypeCode(1)
            partnerRecord.subtitle = com.bumptech.glide.EnumValueUtils.recordTypeCode(8)
            // Tapping the tab that is already selected does nothing. Otherwise the tab switches
            // and, when a scroll view is set, reports 31 for the left tab or 15 for the right,
            // matching resolveViewType.
            similarContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (selectedRankTab == 0) {
                        return
                    }
                    selectTab(0)
                    if (scrollView != null) {
                        scrollView!!.recordItem(31)
                    }
                }
            })
            partnerContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (selectedRankTab == 1) {
                        return
                    }
                    selectTab(1)
                    if (scrollView != null) {
                        scrollView!!.recordItem(15)
                    }
                }
            })
        }

        /**
         * Lists one side's goods and adds a trailing "more" cell when the side has an action. The
         * adapter itself handles taps on both cell kinds. Creating either adapter clears both
         * exposure maps.
         */
        inner class RankAdapter(item: GoodDetailRecommendGoodsRankInfo.Item) : RecyclerView.Adapter<ViewHolder>(), View.OnClickListener {
            private val goodsList = item.goodsList
            private val action: String? = item.action

            init {
                similarExposure.clear()
                partnerExposure.clear()
            }

            /**
             * Example: 5 goods with an action give 6 items, and 5 goods without an action give 5.
             */
            override fun getItemCount(): Int {
                return if (StringUtils.isEmpty(action)) {
                    goodsList.size
                } else {
                    goodsList.size + 1
                }
            }

            override fun getItemViewType(position: Int): Int {
                // Only the last position can be the "more" cell, and only when an action exists.
                // Every other position is a goods cell.
                return if (position == itemCount - 1) {
                    if (!StringUtils.isEmpty(action)) {
                        ITEM_TYPE_MORE
                    } else {
                        ITEM_TYPE_GOODS
                    }
                } else ITEM_TYPE_GOODS
            }

            /**
             * Gives every cell the same width, computed by Arithmetic.calculate from the 6dp
             * margin, the 12dp padding and the screen width. The formula changes once itemCount,
             * which includes the "more" cell, exceeds 3. The short-list branch reads
             * similarRecycler's paddings for both tabs.
             */
            fun buildLayoutParams(): LinearLayout.LayoutParams {
                val margins = app.util3.ViewUtils.dpToPxOrZero(context, 6)
                val screenWidth = app.util3.ViewUtils.getScreenWidth(context)
                val width: Int
                val params: LinearLayout.LayoutParams
                val padding = context.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                if (itemCount <= 3) {
                    width = Arithmetic.calculate(margins, 2, screenWidth - padding * 2 - similarRecycler.paddingLeft - similarRecycler.paddingRight, 3)
                    params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    width = Arithmetic.calculate(padding, 2, screenWidth - margins * 4, 3)
                    params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                params.leftMargin = margins
                return params
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                // Uses the holder's bindingAdapterPosition rather than the position argument to
                // pick the type and the goods.
                val itemPosition = holder.bindingAdapterPosition
                val itemType = getItemViewType(itemPosition)
                if (itemType == ITEM_TYPE_GOODS) {
                    if (holder is GoodsItemHolder) {
                        val goods = goodsList[itemPosition]
                        holder.bind(goods, itemPosition)
                    }
                } else if (itemType == ITEM_TYPE_MORE) {
                    if (holder is MoreHolder) {
                        // The "more" cell takes the shared width with a 6dp left margin and a 12dp
                        // right margin, so it closes the row like a last goods cell.
                        val params = buildLayoutParams()
                        params.leftMargin = app.util3.ViewUtils.dpToPxOrZero(context, 6)
                        params.rightMargin = context.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                        holder.itemView.layoutParams = params
                    }
                }
            }

            /**
             * Both kinds store their holder in the root tag so onClick can tell them apart. Both
             * get a 7dp bottom padding. Any other view type throws.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val inflater = LayoutInflater.from(context)
                if (viewType == ITEM_TYPE_GOODS) {
                    val root = inflater.inflate(R.layout.goods_detail_rec_goods_n_item, parent, false)
                    val paddingInDp = 7
                    root.findViewById<View>(R.id.contentView).setPadding(1, 1, 1, app.util3.ViewUtils.dpToPxOrZero(context, paddingInDp))
                    val goodsItemHolder = GoodsItemHolder(root)
                    root.tag = goodsItemHolder
                    root.setOnClickListener(this)
                    return goodsItemHolder
                } else if (viewType == ITEM_TYPE_MORE) {
                    val root = inflater.inflate(R.layout.module_list_item_more_v3, parent, false)
                    val paddingInDp = 7
                    root.setPadding(0, 0, 0, app.util3.ViewUtils.dpToPxOrZero(context, paddingInDp))
                    val moreHolder = MoreHolder(root)
                    root.tag = moreHolder
                    root.setOnClickListener(this)
                    return moreHolder
                }
                // 未知类型没有对应的ViewHolder
                throw NullPointerException()
            }

            override fun onViewAttachedToWindow(holder: ViewHolder) {
                // Each attach increments a per-position counter in the map of the currently
                // selected tab. Attaches are therefore credited to whichever tab is selected at
                // that moment, not to this adapter's side.
                val position = holder.adapterPosition
                if (selectedRankTab == 0) {
                    similarExposure.put(position, similarExposure.get(position, 0) + 1)
                } else if (selectedRankTab == 1) {
                    partnerExposure.put(position, partnerExposure.get(position, 0) + 1)
                }
            }

            override fun onClick(v: View) {
                // A goods tap opens the tapped goods' action, using the position saved at bind.
                // The "more" tap opens the side's action.
                if (v.tag is GoodsItemHolder) {
                    val position = (v.tag as GoodsItemHolder).goodsPosition
                    SchemeRouter.openLink(context, goodsList[position].action)
                } else if (v.tag is MoreHolder) {
                    SchemeRouter.openLink(context, action)
                }
            }

            /**
             * Binds one recommended goods card: image, name, price, corner images, stock warning,
             * tags and the add-to-cart button.
             */
            inner class GoodsItemHolder(view: View) : ViewHolder(view) {
                private val image: SimpleDraweeView = view.findViewById(R.id.module_goods_item_image)
                private val itemContainer: View = view.findViewById(R.id.item_view)
                private val slogonContainer: View = view.findViewById(R.id.slogon_container)
                private val alias: TextView = view.findViewById(R.id.module_goods_item_alias)
                private val nameText: TextView = view.findViewById(R.id.module_goods_name)
                private val warnText: TextView = view.findViewById(R.id.warn_desc)
                private val pricePrefix: TextView = view.findViewById(R.id.module_price_prefix) // ￥ 符号
                private val priceText: TextView = view.findViewById(R.id.module_goods_price)
                private val activityImage: NetImageView = view.findViewById(R.id.module_goods_item_activity_image)
                private val typeImage: NetImageView = view.findViewById(R.id.module_goods_item_type_image)
                private val rankImage: NetImageView
                private val vipTag: VipTagViewV3
                private val fqTag: TextView
                private val appraiseText: TextView
                private val actNameText: TextView
                private val addToCart: View
                var goodsPosition = 0
                fun bind(goods: SimpleGoods, position: Int) {
                    this.goodsPosition = position
                    val params = buildLayoutParams()
                    // The first cell gets a 12dp left margin and the others 6dp. The last position
                    // gets a 12dp right margin. When a "more" cell exists it holds that last
                    // position, so no goods cell gets the right margin.
                    if (this.goodsPosition == 0) {
                        params.leftMargin = context.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                    } else {
                        params.leftMargin = app.util3.ViewUtils.dpToPxOrZero(context, 6)
                    }
                    if (this.goodsPosition == itemCount - 1) {
                        params.rightMargin = context.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                    } else {
                        params.rightMargin = 0
                    }
                    itemView.layoutParams = params
                    if (!StringUtils.isEmpty(goods.photo.url)) {
                        image.setImageURI(Uri.parse(goods.photo.url))
                    }
                    // 处理文字
                    slogonContainer.visibility = View.GONE
                    alias.paint.typeface = Typeface.DEFAULT_BOLD
                    nameText.visibility = View.VISIBLE
                    nameText.text = goods.goodsName
                    nameText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                    //处理价格
                    val isOurPrice = !com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods) && StringUtils.isNotEmpty(goods.afterCouponFinalPrice)
                    if (com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods)) {
                        pricePrefix.visibility = View.GONE
                        // Yen prices hide the currency prefix. finalPriceJp is passed with 11 to
                        // TextSpans.appendSizedSuffix.
                        priceText.text = TextSpans.appendSizedSuffix(goods.finalPriceJp, 11)
                    } else {
                        pricePrefix.visibility = View.VISIBLE
                        priceText.text = if (isOurPrice) goods.afterCouponFinalPrice else goods.finalPrice
                    }
                    if (!StringUtils.isEmpty(goods.rightCornerImg)) {
                        typeImage.visibility = View.VISIBLE
                        typeImage.setImageURI(Uri.parse(goods.rightCornerImg))
                    } else {
                        typeImage.visibility = View.GONE
                    }

                    // 活动角标
                    if (goods.hasSpecialIcon()) {
                        activityImage.visibility = View.VISIBLE
                        activityImage.setImageURI(goods.specialIcon)
                    } else {
                        activityImage.visibility = View.GONE
                    }
                    // 左上角
                    if (!StringUtils.isEmpty(goods.upperLeftImg)) {
                        rankImage.visibility = View.VISIBLE
                        rankImage.setImageURI(Uri.parse(goods.upperLeftImg))
                    } else {
                        rankImage.visibility = View.GONE
                    }
                    // The warning has a fixed precedence. Not on sale comes first, then no stock
                    // (residueCount of 0 or less), then imgBottomDesc on a red background;
                    // otherwise the warning is hidden.
                    if (!goods.isOnsell) {
                        warnText.visibility = View.VISIBLE
                        warnText.setText(R.string.not_on_sale_tips)
                        warnText.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_20))
                    } else if (goods.residueCount <= 0) {
                        warnText.visibility = View.VISIBLE
                        warnText.setText(R.string.no_stock)
                        warnText.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_20))
                    } else if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
                        warnText.text = goods.imgBottomDesc
                        warnText.visibility = View.VISIBLE
                        warnText.setBackgroundColor(ContextCompat.getColor(context, R.color.red_transparent60))
                    } else {
                        warnText.visibility = View.GONE
                    }
                    if (!StringUtils.isEmpty(goods.fqTag.name)) {
                        fqTag.visibility = View.VISIBLE
                        fqTag.text = goods.fqTag.name
                    } else {
                        fqTag.visibility = View.GONE
                    }

                    // 活动
                    if (!StringUtils.isEmpty(goods.displayActTag)) {
                        if (goods.actType == 18) {
                            actNameText.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorRed))
                            actNameText.setTextColor(ContextCompat.getColor(context, R.color.white))
                        } else {
                            actNameText.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorYellow))
                            actNameText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                        }
                        actNameText.text = goods.displayActTag
                        actNameText.visibility = View.VISIBLE
                    } else {
                        actNameText.visibility = View.GONE
                    }

                    // 好评率
                    if (fqTag.visibility == View.GONE && actNameText.visibility == View.GONE
                        && !StringUtils.isEmpty(goods.praiseDesc)) {
                        // The praise text appears only when both the instalment tag and the
                        // activity tag ended up hidden above, so those checks must run first. In
                        // every other case it shows the no-comments string.
                        appraiseText.text = goods.praiseDesc
                    } else {
                        appraiseText.setText(R.string.common_no_commons)
                    }
                    // vip
                    if (!isOurPrice && goods.vipInfo.isVipPriceShown()) {
                        vipTag.visibility = View.VISIBLE
                        vipTag.setVipInfo(goods)
                        priceText.text = goods.vipInfo.price
                    } else {
                        vipTag.visibility = View.INVISIBLE
                    }
                    // The goods is stored in the button's tag. The GoodsClickListener set in init
                    // reads it when tapped.
                    addToCart.tag = goods
                    addToCart.visibility = View.VISIBLE
                }

                /**
                 * Runs once per holder. typeImage gets a 2dp top margin, the late-bound views are
                 * looked up, and both price fonts are loaded from assets, so each new holder
                 * creates its own Typeface objects.
                 */
                init {
                    val slogonImage = view.findViewById<NetImageView>(R.id.slogonImg)
                    val statusView = view.findViewById<TextView>(R.id.module_goods_list_item_status)
                    val layoutParams = typeImage.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = app.util3.ViewUtils.dpToPxOrZero(context, 2)
                    typeImage.setLayoutParams(layoutParams)
                    rankImage = view.findViewById(R.id.module_goods_item_rank_image)
                    vipTag = view.findViewById(R.id.vip_tag_view)
                    fqTag = view.findViewById(R.id.goods_tag_fq)
                    appraiseText = view.findViewById(R.id.act_appraise)
                    actNameText = view.findViewById(R.id.module_goods_act_name)
                    priceText.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
                    pricePrefix.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
                    addToCart = view.findViewById(R.id.add_to_cart)
                    addToCart.setOnClickListener(GoodsClickListener(this))
                }
            }

            inner class MoreHolder(view: View) : ViewHolder(view)
        }
    }

    /**
     * Shows the detail ad image and opens its action on tap. The outer adapter is exposed through
     * a field.
     */
    inner class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val adapter = this@GoodsDetailListAdapter
        private val image: NetImageView = view.findViewById(R.id.netImageView)
        fun bind(goods: Goods) {
            val root = itemView
            if (root is WDFrameLayout) {
                // An ExposureTracker built from this holder is attached as the window visibility
                // listener, but only when the root is a WDFrameLayout.
                root.onWindowVisibilityChangedListener = ExposureTracker(this)

            }
            // goodsAd is non-null here, because setGoods adds type 28 only when it exists.
            image.setAspectRatio(goods.goodsAd!!.scale)
            image.setImageURI(goods.goodsAd!!.image)
            image.tag = goods.goodsAd!!.action
        }

        init {
            image.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val action = v.tag as String
                    SchemeRouter.openLink(context, action)
                }
            })
        }
    }

    /**
     * The two constants are RankAdapter's cell types. DEFAULT_SECTIONS is the lower-part order
     * used when the goods has no detailSort.
     */
    companion object {
        private const val ITEM_TYPE_GOODS = 0
        private const val ITEM_TYPE_MORE = 1
        private val DEFAULT_SECTIONS: MutableList<String> = ArrayList()

        /**
         * The fallback order is guarantee, custom ad, ad wall, video, attributes, images, detail
         * ad, topic, companion, then agreements. "companion" matches no section branch in
         * setGoods.
         */
        init {
            DEFAULT_SECTIONS.add("guarantee")
            DEFAULT_SECTIONS.add("custom_advertising")
            DEFAULT_SECTIONS.add("ad_wall")
            DEFAULT_SECTIONS.add("video")
            DEFAULT_SECTIONS.add("text")
            DEFAULT_SECTIONS.add("image")
            DEFAULT_SECTIONS.add("goods_ad")

            DEFAULT_SECTIONS.add("topic")
            DEFAULT_SECTIONS.add("companion")
            // 商品承诺
            DEFAULT_SECTIONS.add("agreement")
        }

        // 滚动到为你保障的位置
        @JvmStatic
        fun scrollToGuarantee(adapter: GoodsDetailListAdapter, manager: StaggeredGridLayoutManager) {
            // Places the position from guaranteePosition at the top with no offset. This is -1
            // before any setGoods run has reached the "guarantee" section.
            manager.scrollToPositionWithOffset(adapter.guaranteePosition(), 0)
        }
    }
}
