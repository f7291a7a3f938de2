/*
 * Shows a bottom pop-up for choosing a goods variant, quantity and instalment plan, then adds the
 * choice to the cart or starts checkout. onCreate reads the goods and button style from the intent
 * and the spu group from WeakCache. It then binds presale goods directly, restores the selection
 * within the sku list, or asks GoodsApi for spec data. While the pop-up is open, fetchGoodsDetail
 * walks the skus one request at a time to fill in missing nonActivityFinalPrice values, guarded by
 * requestSeq and visitedGoods. Sku changes go through onSkuChanged, which rebinds the views and
 * recomputes buttonStyle, and finish reports a changed selection to the caller as goods_id and
 * house_id.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.sku

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.net.callback.TaskCallback
import app.cart2.CartApi
import com.facebook.drawee.view.SimpleDraweeView
import com.heytap.mcssdk.ShopUtils
import com.zalmetra.component.network.security.encryt.MD5Tools
import com.zalmetra.component.ui.activity.PopBottomActivity
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.component.ui.view.tagview.TagListView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsFqChooseView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsPriceText
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.goods.protocol.SkuGoods
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup
import com.zalmetra.mobileshop.biz.goods.widget.GoodsSkuView
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.biz.payment.protocol.PaymentFq
import app.config.AppConfig
import goods.GoodsBuyStatus
import app.goods2.GoodsApi
import app.login.listeners.UserSession
import notice.RequestError
import text.StringUtils
import app.security.FontUtils
import app.security.TextSpans
import app.util3.ViewUtils
import app.util3.WeakCache

/**
 * Clicks on the close area, the close icon and the root view all go to onClick, which only
 * finishes; the other buttons have their own listeners.
 */
class PopSkuActivity : PopBottomActivity(), View.OnClickListener {

    private lateinit var loadingView: LoadingView
    private lateinit var okButton: TextView
    private lateinit var buyNowContainer: View
    private lateinit var buyNowButton: TextView
    private lateinit var contentView: View
    private lateinit var refPriceView: TextView
    private lateinit var quantityText: TextView
    private lateinit var goodsImage: SimpleDraweeView
    private lateinit var tagListView: TagListView
    private lateinit var skuView: GoodsSkuView
    private lateinit var skuContainer: View
    private lateinit var priceView: TextView
    private lateinit var priceContainer: View
    private lateinit var pricePrefix: TextView
    private lateinit var couponPriceDesc: TextView
    private lateinit var priceSummary: TextView
    private lateinit var goodsRequester: GoodsApi
    private lateinit var cartRequester: CartApi
    /**
     * Decides which buttons updateButtons shows; it starts from the btn_style extra and is
     * recomputed on every sku change.
     */
    private var buttonStyle: GoodsBuyStatus? = null
    private var initialGoodsId: String? = null
    private var initialHouseId: String? = null
    /**
     * Never below 1: the minus button stops at 1 and a sku change resets it to 1.
     */
    private var quantity = 1
    /**
     * Assigned in onCreate before any view is bound; sku changes and restoreSkuSelection swap in
     * the instance taken from skuGoodsList.
     */
    lateinit var currentGoods: Goods
    /**
     * The goods passed in by the intent; copyBlankHouseId uses its nonActivityFinalPrice to fill
     * matching skus.
     */
    private var initialGoods: Goods? = null
    /**
     * Generation counter for the price-fetch chain; each restoreSkuSelection bumps it, so
     * callbacks from an older chain return early.
     */
    private var requestSeq: Int = 0
    /**
     * Goods whose detail request already finished in the current generation, so needsDetailFetch
     * skips them and the chain moves on; cleared on each restoreSkuSelection.
     */
    private val visitedGoods = HashSet<Goods>()
    @JvmField var skuGoodsList: ArrayList<SkuGoods>? = null
    @JvmField var spuGroup: SpuGroup? = null
    private var skuFrom: String? = null
    private lateinit var hbFqContainer: View
    private lateinit var fqChooseView: GoodsFqChooseView
    private lateinit var couponAfterBuyContainer: View
    private lateinit var couponAfterBuyPrefix: TextView
    private lateinit var couponAfterBuyPrice: TextView
    /**
     * Instalment count from the fq_rec extra; it preselects the matching cell and is the checkout
     * fallback when no cell was clicked.
     */
    private var fqRec: String? = null
    /**
     * Last cell the user clicked in fqChooseView and may be null; checkout then falls back to
     * fqRec, and add-to-cart sends a null count.
     */
    private var selectedFqCell: HbFqCell? = null

    /**
     * Only a successful result refreshes the instalment texts; errors leave the previous texts in
     * place.
     */
    private val fqCallback = object : TaskCallback<PaymentFq> {
        override fun onResult(tag: String, cached: Boolean, data: PaymentFq) {
            fqChooseView.refreshText(data.cells)
        }

        override fun onMessage(tag: String, error: RequestError?) {}
    }

    /**
     * Called after each quantity change. Passes the first cell's finalPrice together with the new
     * quantity and the goods' houseId, and makes no request when there are no cells.
     */
    private fun refreshFqPlans() {
        val cells = getFqCells() ?: return
        if (cells.size <= 0) return
        val cell = cells[0]
        goodsRequester.getFqInfo(cell.finalPrice, quantity, currentGoods.houseId, fqCallback)
    }

    /**
     * BUY_NOW shows only the red buy-now button, ADD_TO_CART only the black cart button, and
     * ADD_TO_CART_WITH_BUY_NOW_BTN both with half-rounded backgrounds. Any other status, null
     * included, falls back to the cart-only layout. The buy-now text is reset first, so the coupon
     * label below appears only while afterCouponInfo has a final price.
     */
    private fun updateButtons() {
        buyNowButton.text = activity.getString(R.string.common_buy_now)
        if (buttonStyle == GoodsBuyStatus.BUY_NOW) {
            okButton.visibility = View.GONE
            buyNowContainer.visibility = View.VISIBLE
            buyNowContainer.setBackgroundResource(R.drawable.btn_red_round39dp)
        } else if (buttonStyle == GoodsBuyStatus.ADD_TO_CART) {
            okButton.visibility = View.VISIBLE
            okButton.setBackgroundResource(R.drawable.btn_black_round39dp)
            buyNowContainer.visibility = View.GONE
        } else if (buttonStyle == GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN) {
            okButton.visibility = View.VISIBLE
            buyNowContainer.visibility = View.VISIBLE
            okButton.setBackgroundResource(R.drawable.btn_black_left_top_bottom_round39dp)
            buyNowContainer.setBackgroundResource(R.drawable.btn_red_right_top_bootom_round39dp)
        } else {
            okButton.visibility = View.VISIBLE
            okButton.setBackgroundResource(R.drawable.btn_black_round39dp)
            buyNowContainer.visibility = View.GONE
        }

        val afterCouponInfo = currentGoods.afterCouponInfo
        if (afterCouponInfo != null && StringUtils.isNotEmpty(afterCouponInfo.finalPrice)) {
            buyNowButton.text = activity.getString(R.string.goods_detail_recv_coupon_buy)
            couponAfterBuyContainer.visibility = View.VISIBLE
            couponAfterBuyPrefix.typeface = FontUtils.getNumberTypeface(activity)
            couponAfterBuyPrice.typeface = FontUtils.getNumberTypeface(activity)
            couponAfterBuyPrice.text = afterCouponInfo.finalPrice
        } else {
            couponAfterBuyContainer.visibility = View.GONE
        }
    }

    /**
     * Prefers the presale buy-now plan list over the goods' own fqList and takes the first plan's
     * cells; null when neither list has an entry.
     */
    private fun getFqCells(): List<HbFqCell>? {
        return if (currentGoods.preSaleInfo != null
            && currentGoods.preSaleInfo!!.buyNowInfo != null
            && currentGoods.preSaleInfo!!.buyNowInfo!!.fqList!!.size > 0
        ) {
            currentGoods.preSaleInfo!!.buyNowInfo!!.fqList!![0].cells
        } else if (currentGoods.fqList.size > 0) {
            currentGoods.fqList[0].cells
        } else null
    }

    /**
     * True only for a goods that has both ids but no nonActivityFinalPrice. It must be neither
     * presale nor ShopUtils.isYenPriceShown, and not yet tried in this generation. A goods with an empty goodsId or
     * houseId is never requested.
     */
    private fun needsDetailFetch(goods: Goods?): Boolean {
        return goods != null
            && StringUtils.isEmpty(goods.nonActivityFinalPrice)
            && !StringUtils.isEmpty(goods.goodsId)
            && !StringUtils.isEmpty(goods.houseId)
            && !ShopUtils.isYenPriceShown(goods)
            && goods.preSaleInfo == null
            && !visitedGoods.contains(goods)
    }

    /**
     * Requests at most one goods at a time: currentGoods first, then the first sku still missing
     * its price. Each finished request calls this again with the same seq. The chain ends when
     * needsDetailFetch is false for every candidate, when the seq goes stale, or when the activity
     * closes.
     */
    private fun fetchGoodsDetail(seq: Int) {
        if (isFinishing || isDestroyed || seq != requestSeq) return

        var target: Goods? = if (needsDetailFetch(currentGoods)) currentGoods else null
        if (target == null && skuGoodsList != null) {
            for (goods in skuGoodsList!!) {
                // Filling from initialGoods first can make needsDetailFetch false, which spares a
                // request for the sku that matches the passed-in goods.
                copyBlankHouseId(goods)
                if (needsDetailFetch(goods)) {
                    target = goods
                    break
                }
            }
        }
        if (target == null) return

        val requested = target
        goodsRequester.getGoodsDetail(requested.goodsId, requested.houseId, requested.actId, false, object : TaskCallback<Goods> {
            // Makes onDone run once per request, even if both a result and an error arrive.
            private var done = false

            override fun onResult(tag: String, cached: Boolean, data: Goods) {
                if (done || seq != requestSeq || isFinishing || isDestroyed) return
                // The price is copied only when the reply matches the requested goodsId, houseId
                // and actId and carries a price.
                if (isSameGoods(requested, data) && !StringUtils.isEmpty(data.nonActivityFinalPrice)) {
                    requested.nonActivityFinalPrice = data.nonActivityFinalPrice
                }
                // A cached result only fills the price; the chain advances on a fresh result or on
                // an error.
                if (!cached) onDone()
            }

            // An error still marks the goods visited, so a failing sku is not retried in this
            // generation and the chain goes on to the next one.
            override fun onMessage(tag: String, error: RequestError?) {
                onDone()
            }

            private fun onDone() {
                if (done || seq != requestSeq || isFinishing || isDestroyed) return
                done = true
                visitedGoods.add(requested)
                // When the finished goods is the one on screen, its price is copied over and the
                // price views are rebound. Because the goods is now in visitedGoods,
                // updatePriceViews no longer shows the loading text for it.
                if (isSameGoods(currentGoods, requested)) {
                    visitedGoods.add(currentGoods)
                    currentGoods.nonActivityFinalPrice = requested.nonActivityFinalPrice
                    updatePriceViews(currentGoods)
                }
                fetchGoodsDetail(seq)
            }
        })
    }

    /**
     * Starts a new fetch generation and replaces currentGoods with the sku list's instance that
     * has the same goodsId and houseId; actId is not compared here. It then binds all views for
     * that goods and starts the price-fetch chain. If no sku matches, currentGoods stays as it is.
     */
    fun restoreSkuSelection() {
        requestSeq++
        val seq = requestSeq
        visitedGoods.clear()
        if (skuGoodsList != null) {
            for (goods in skuGoodsList!!) {
                if (goods.goodsId == currentGoods.goodsId && goods.houseId == currentGoods.houseId) {
                    copyBlankHouseId(goods)
                    currentGoods = goods
                    break
                }
            }
        }

        bindGoodsViews(currentGoods)
        updateButtons()
        skuView.setSkuGroup(spuGroup)
        skuView.setCheckedGoods(currentGoods)

        // Undoes the loading state set by the fallback branch at the end of onCreate.
        loadingView.hide()
        contentView.visibility = View.VISIBLE
        fetchGoodsDetail(seq)
    }

    /**
     * Copies initialGoods' nonActivityFinalPrice into a goods whose own price is empty, when both
     * have the same goodsId, houseId and actId; a goods that already has a price is left
     * untouched. For example, if the caller's goods carried a price and the sku list's copy of it
     * did not, the sku gets that price and needs no request.
     */
    private fun copyBlankHouseId(goods: Goods) {
        if (initialGoods != null
            && StringUtils.isEmpty(goods.nonActivityFinalPrice)
            && !StringUtils.isEmpty(initialGoods!!.nonActivityFinalPrice)
            && isSameGoods(goods, initialGoods)
        ) {
            goods.nonActivityFinalPrice = initialGoods!!.nonActivityFinalPrice
        }
    }

    /**
     * Builds up to two tags, then binds the image, the instalment selector and the prices for the
     * given goods. Every caller passes currentGoods, and the first tag-visibility check reads
     * currentGoods directly.
     */
    private fun bindGoodsViews(goods: Goods) {
        val tags = ArrayList<Tag>()
        if (!StringUtils.isEmpty(goods.giftInfo?.actName)) {
            tags.add(Tag(goods.giftInfo!!.actName))
        }
        val afterCouponInfo = goods.afterCouponInfo
        // The VIP discount tag is added only when there is no after-coupon final price and VIP is
        // enabled with a non-empty discount.
        if ((afterCouponInfo == null || !StringUtils.isNotEmpty(afterCouponInfo.finalPrice))
            && goods.vipInfo.isVipEnabled
            && !StringUtils.isEmpty(goods.vipInfo.discount)
        ) {
            tags.add(Tag(resources.getString(R.string.vip_goods_detail_discount_again_tip, goods.vipInfo.discount)))
        }
        if (currentGoods.preSaleInfo == null && !tags.isEmpty()) {
            tagListView.visibility = View.VISIBLE
            tagListView.setTags(tags)
        } else {
            tagListView.visibility = View.GONE
        }
        // This second check decides the final visibility, so tags for ShopUtils.isYenPriceShown goods stay hidden.
        // Without tags the price block is centered vertically; with tags it is not.
        if (tags.size > 0 && !ShopUtils.isYenPriceShown(goods)) {
            tagListView.visibility = View.VISIBLE
            (priceContainer.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.CENTER_VERTICAL)
        } else {
            tagListView.visibility = View.GONE
            (priceContainer.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
        }
        goodsImage.setImageURI(Uri.parse(goods.photo.url))
        // Presale buy-now plans are used when present and non-empty; otherwise the goods' own
        // fqList is used.
        val fqList: List<PaymentFq>? = if (goods.preSaleInfo != null
            && goods.preSaleInfo!!.buyNowInfo != null
            && !goods.preSaleInfo!!.buyNowInfo!!.fqList!!.isEmpty()) {
            goods.preSaleInfo!!.buyNowInfo!!.fqList
        } else {
            goods.fqList
        }
        if (fqList != null && fqList.size > 0) {
            val fq = fqList[0]
            if (fq != null && fq.cells.size > 0) {
                hbFqContainer.visibility = View.VISIBLE
                val cells = fq.cells
                val rec = fqRec
                // Preselects the first cell whose fqNum equals fqRec, or none when no cell
                // matches.
                fqChooseView.populate(cells, cells.filter { it.fqNum == rec }.getOrNull(0))
                // The listener only records the clicked cell; the choice is read later, when the
                // user adds to the cart or buys.
                fqChooseView.setOnItemClickListener(object : GoodsFqChooseView.OnItemClickListener {
                    override fun onItemClick(item: HbFqCell?) {
                        selectedFqCell = item
                    }
                })
            } else {
                hbFqContainer.visibility = View.GONE
            }
        } else {
            hbFqContainer.visibility = View.GONE
        }
        updatePriceViews(goods)
    }

    /**
     * Resets every price view to a default, then follows one of three branches: yen display,
     * presale buy-now price, or a single summary line. In the last branch a goods still waiting on
     * fetchGoodsDetail shows a gray loading text, which onDone replaces by calling this again. In
     * the presale branch a missing buyNowInfo leaves priceView's previous text.
     */
    private fun updatePriceViews(goods: Goods) {
        priceSummary.visibility = View.GONE
        priceView.visibility = View.VISIBLE
        pricePrefix.visibility = View.VISIBLE
        couponPriceDesc.visibility = View.GONE
        refPriceView.visibility = View.GONE
        pricePrefix.typeface = FontUtils.getTextTypeface(activity)
        priceView.typeface = FontUtils.getNumberTypeface(activity)
        if (ShopUtils.isYenPriceShown(goods)) {
            pricePrefix.visibility = View.GONE
            // The yen price goes in the main view with a suffix sized 14, and the plain finalPrice
            // moves to the reference view.
            priceView.text = TextSpans.appendSizedSuffix(goods.finalPriceJp, 14)
            refPriceView.visibility = View.VISIBLE
            refPriceView.text = TextSpans.toFormattedText(goods.finalPrice)
        } else if (goods.preSaleInfo != null) {
            val buyInfo = goods.preSaleInfo!!.buyNowInfo
            if (buyInfo != null) {
                priceView.text = buyInfo.finalPrice
            }
        } else {
            refPriceView.visibility = View.GONE
            pricePrefix.visibility = View.VISIBLE
            // versionName takes precedence over finalPrice when it is non-empty.
            val displayPrice = if (!StringUtils.isEmpty(goods.versionExt.versionName)) goods.versionExt.versionName else goods.finalPrice
            priceView.visibility = View.GONE
            pricePrefix.visibility = View.GONE
            priceSummary.visibility = View.VISIBLE
            if (needsDetailFetch(goods)) {
                priceSummary.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
                priceSummary.setText(R.string.common_loading)
            } else {
                GoodsPriceText.bindPrice(priceSummary, goods, displayPrice ?: "", false)
            }
        }
    }

    /**
     * Sets RESULT_OK with goods_id and house_id only when every property is selected and the
     * selected goods differs from the one passed in by id or house; otherwise the result is left
     * unset. The isInitialized check covers finish being called from onCreate before skuView is
     * found, when the goods extra is missing.
     */
    override fun finish() {
        if (::skuView.isInitialized && skuView.getUnselectedPropertyName() == null) {
            val selectGoods = skuView.getSelectGoods()
            if (selectGoods != null) {
                val id = selectGoods.goodsId
                if (initialGoodsId != id || initialHouseId != selectGoods.houseId) {
                    val intent = Intent()
                    intent.putExtra("goods_id", id)
                    intent.putExtra("house_id", selectGoods.houseId)
                    setResult(Activity.RESULT_OK, intent)
                }
            }
        }
        super.finish()
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.close_area || id == R.id.pop_sku_close || id == R.id.root_view) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sku_pop)
        cartRequester = CartApi(this)
        goodsRequester = GoodsApi(this)

        // Extras are read before the null check, so a missing goods finishes right away; finish
        // then skips the result because skuView is not yet set.
        val goods = intent.getParcelableExtra<Goods>("goods")
        initialGoods = goods
        buttonStyle = intent.getSerializableExtra("btn_style") as GoodsBuyStatus?
        val buyViewSourceStyle = intent.getSerializableExtra("buy_view_source_style") as GoodsBuyStatus?
        fqRec = intent.getStringExtra("fq_rec")
        skuFrom = intent.getStringExtra("sku_from")
        if (goods == null) {
            finish()
            return
        }
        currentGoods = goods
        initialGoodsId = currentGoods.goodsId
        initialHouseId = currentGoods.houseId
        // The spu group comes from WeakCache, not from the intent. When it is absent, skuGoodsList
        // stays null and the activity loads spec data instead.
        if (WeakCache.getInstance().get("spu_group") != null) {
            spuGroup = WeakCache.getInstance().get("spu_group") as SpuGroup
            skuGoodsList = spuGroup!!.skus
        }
        loadingView = findViewById<LoadingView>(R.id.loading)
        loadingView.setRetryBtnClick(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadingView.showLoading()
                // Retries with the same ids as the first load.
                loadGoodsDetail(currentGoods.goodsId, currentGoods.houseId, currentGoods.attrGroupId, currentGoods.actId)
            }
        })
        contentView = findViewById(R.id.pop_sku_content)
        priceView = findViewById(R.id.pop_sku_price)
        refPriceView = findViewById(R.id.pop_sku_ref_price)
        goodsImage = findViewById(R.id.pop_sku_image)
        pricePrefix = findViewById(R.id.price_prefix)
        priceContainer = findViewById(R.id.sku_price_container)
        couponPriceDesc = findViewById(R.id.coupon_price_desc)
        priceSummary = findViewById(R.id.pop_sku_price_summary)
        skuContainer = findViewById(R.id.pop_sku_container)
        // Runs on every layout pass and only ever shrinks the container; it never restores a
        // larger height.
        skuContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Limit max height to 50% of screen
                val curHeight = skuContainer.height
                val maxHeight = (ViewUtils.getScreenWidth(this@PopSkuActivity) * 0.5).toInt()
                if (curHeight > maxHeight) {
                    val params = skuContainer.layoutParams as LinearLayout.LayoutParams
                    params.height = maxHeight
                    skuContainer.layoutParams = params
                }
            }
        })
        skuView = findViewById(R.id.pop_sku_list)
        // Acts only when getSelectGoods returns a goods. The status chain matches startForGoods,
        // so the first true test wins: for example, a goods that is off sale gets DOES_NOT_SALE
        // even if it is also presale.
        skuView.setSkuChangeListener(object : GoodsSkuView.SkuChangeListener {
            override fun onSkuChanged() {
                val selected = skuView.getSelectGoods()
                if (selected != null) {
                    copyBlankHouseId(selected)
                    currentGoods = selected
                    bindGoodsViews(currentGoods)
                    // Quantity restarts at 1 because the stock and buy limits checked by the plus
                    // button now belong to the new sku.
                    quantity = 1
                    quantityText.text = quantity.toString()
                    buttonStyle = when {
                        !currentGoods.isOnsell -> GoodsBuyStatus.DOES_NOT_SALE
                        currentGoods.residueCount == 0 -> GoodsBuyStatus.NO_STOCK
                        currentGoods.regularInfo != null -> GoodsBuyStatus.REGULAR_BUY
                        currentGoods.preSaleInfo != null -> GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT
                        currentGoods.vipBuyInfo != null -> GoodsBuyStatus.BUY_VIP_CARD
                        currentGoods.settlementType == 2 -> GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN
                        currentGoods.isPurchaseOnly -> GoodsBuyStatus.BUY_NOW
                        currentGoods.isPreSale -> GoodsBuyStatus.FIRST_BUY
                        else -> GoodsBuyStatus.ADD_TO_CART
                    }
                    updateButtons()
                }
            }
        })
        tagListView = findViewById(R.id.pop_sku_tags)
        tagListView.setTagTextSize(10)
        tagListView.setTagClickable(false)
        tagListView.setTagPadding(5, 2, 5, 2)
        tagListView.setTagViewTextColor(ContextCompat.getColor(this, R.color.TextColorRed))
        tagListView.setTagViewBackgroundRes(R.drawable.bg_strokegold_round3dp)
        findViewById<View>(R.id.pop_sku_close).setOnClickListener(this)
        // Stops at 1, so quantity never drops to zero.
        findViewById<ImageView>(R.id.pop_sku_num_min).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (quantity > 1) {
                    quantity--
                    quantityText.text = quantity.toString()
                    refreshFqPlans()
                }
            }
        })
        // Presale goods are capped only by buyNowInfo.buyLimit. Other goods check stock, then
        // orderBuyLimit, then buyLimit when there is no order limit, then the app-wide
        // orderSingleGoodsMax when both limits are zero. The first limit hit shows a toast and
        // leaves quantity unchanged; for example, residueCount 3 with quantity 3 shows the stock
        // toast even if orderBuyLimit is 5.
        findViewById<ImageView>(R.id.pop_sku_num_plus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val goods = currentGoods
                if (goods.preSaleInfo != null) {
                    val buyInfo = goods.preSaleInfo!!.buyNowInfo
                    if (buyInfo != null && buyInfo.buyLimit > 0 && quantity >= buyInfo.buyLimit) {
                        val tips = getString(R.string.common_over_order_limit_num, buyInfo.buyLimit)
                        ViewUtils.showBottomToast(this@PopSkuActivity, tips)
                    } else {
                        quantity++
                        quantityText.text = quantity.toString()
                        refreshFqPlans()
                    }
                } else if (goods.residueCount > 0 && quantity >= goods.residueCount) {
                    ViewUtils.showBottomToastRes(this@PopSkuActivity, R.string.common_stock_less)
                } else if (goods.orderBuyLimit > 0 && quantity >= goods.orderBuyLimit) {
                    val tips = getString(R.string.common_over_order_limit_num, goods.orderBuyLimit)
                    ViewUtils.showBottomToast(this@PopSkuActivity, tips)
                } else if (goods.orderBuyLimit <= 0 && goods.buyLimit > 0 && quantity >= goods.buyLimit) {
                    ViewUtils.showBottomToastRes(this@PopSkuActivity, R.string.common_over_limit_num)
                } else if (goods.orderBuyLimit == 0 && goods.buyLimit == 0 && quantity >= AppConfig.getInstance().orderSingleGoodsMax) {
                    val tips = getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().orderSingleGoodsMax)
                    ViewUtils.showBottomToast(this@PopSkuActivity, tips)
                } else {
                    quantity++
                    quantityText.text = quantity.toString()
                    refreshFqPlans()
                }
            }
        })
        // quantityText is assigned after the listeners that use it, which works because they only
        // run on later clicks.
        quantityText = findViewById(R.id.pop_sku_num_text)
        quantityText.text = quantity.toString()
        okButton = findViewById(R.id.pop_sku_ok)
        buyNowContainer = findViewById(R.id.pop_sku_buy_now_container)
        buyNowButton = findViewById(R.id.pop_sku_buy_now)
        // Shared by the cart button and the buy-now container; view.id decides which action runs
        // after the common checks.
        val addCartOnClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                // Checks run in order: quantity against orderSingleGoodsMax, then a toast naming
                // the first unselected property.
                if (quantity > AppConfig.getInstance().orderSingleGoodsMax) {
                    val errMsg = getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().orderSingleGoodsMax)
                    ViewUtils.showBottomToast(this@PopSkuActivity, errMsg)
                    return
                }
                val unselected = skuView.getUnselectedPropertyName()
                if (!StringUtils.isEmpty(unselected)) {
                    val errMsg = "请选择$unselected"
                    ViewUtils.showBottomToast(this@PopSkuActivity, errMsg)
                    return
                }
                val selectGoods = skuView.getSelectGoods()
                val goodsId: String?
                var houseId: String?
                if (skuGoodsList != null && skuGoodsList!!.size > 0 && selectGoods != null) {
                    goodsId = selectGoods.goodsId
                    houseId = selectGoods.houseId
                } else {
                    goodsId = currentGoods.goodsId
                    houseId = currentGoods.houseId
                }
                val viewId = view.id
                if (viewId == R.id.pop_sku_ok) {
                    val currentFq = selectedFqCell?.fqNum
                    // Add to cart sends currentGoods' ids, an empty actId when it has none, and
                    // the clicked instalment count, which may be null.
                    cartRequester.addCartGoodsBasic(currentGoods.goodsId!!, currentGoods.houseId, currentGoods.actId ?: "", quantity
, currentFq, skuFrom, AddCartCallback(this@PopSkuActivity))
                } else if (viewId == R.id.pop_sku_buy_now_container) {
                    if (UserSession.isLoggedIn()) {
                        // The tracking map is copied into a new map, so adding the ta key does not
                        // change the source map. Its JSON and that JSON's MD5 are both tracked,
                        // and the MD5 is also passed to checkout.
                        val pathMaps = src
                        val path = HashMap<String, String>()
                        if (pathMaps != null) {
                            path.putAll(pathMaps)
                        }
                        path["ta"] = "bn"
                        val pathJson = Analysis.toJsonArrayString(pathList, path)
                        val md5 = MD5Tools.toMD5(pathJson)
                        Analysis.trackEncryptedData("path", pathJson, md5)

                        val cell = selectedFqCell
                        // A clicked cell takes precedence over the fq_rec extra.
                        val checkFqRec = if (cell != null) cell.fqNum else fqRec
                        val couponId = currentGoods.afterCouponInfo?.recvCouponId
                        val userCouponId = currentGoods.afterCouponInfo?.userCouponId
                        // For presale goods with buy-now info, both actId and houseId come from
                        // that info instead of from the goods.
                        val actId = if (currentGoods.preSaleInfo != null && currentGoods.preSaleInfo!!.buyNowInfo != null)
                            currentGoods.preSaleInfo!!.buyNowInfo!!.activityId else currentGoods.actId
                        if (currentGoods.preSaleInfo != null && currentGoods.preSaleInfo!!.buyNowInfo != null) {
                            houseId = currentGoods.preSaleInfo!!.buyNowInfo!!.houseId
                        }
                        ActivityUtils.startCheckActivity(this@PopSkuActivity, goodsId, houseId, quantity, actId, checkFqRec, couponId, userCouponId, skuFrom, md5)
                        // finish here can also set RESULT_OK when the selection changed.
                        finish()
                    } else {
                        // Without login the pop-up stays open, so the user can buy again after
                        // logging in.
                        ActivityUtils.startUniversalLoginActivity(this@PopSkuActivity, 6)
                        ViewUtils.showBottomToastRes(this@PopSkuActivity, R.string.account_no_login)
                    }
                }
            }
        }
        okButton.setOnClickListener(addCartOnClickListener)
        buyNowContainer.setOnClickListener(addCartOnClickListener)
        findViewById<View>(R.id.root_view).setOnClickListener(this)
        findViewById<View>(R.id.close_area).setOnClickListener(this)
        hbFqContainer = findViewById(R.id.hb_fq_container)
        fqChooseView = findViewById(R.id.hb_fq_view)
        fqChooseView.setCancelEnable(true)
        couponAfterBuyContainer = findViewById(R.id.goods_coupon_after_buy_container)
        couponAfterBuyPrefix = findViewById(R.id.goods_coupon_after_buy_prefix)
        couponAfterBuyPrice = findViewById(R.id.goods_coupon_after_buy_price)
        // Presale goods are bound directly, without restoring the sku selection or starting the
        // price-fetch chain. With a sku list the selection is restored; otherwise spec data is
        // requested. These calls come last because bindGoodsViews needs every view found above.
        if (currentGoods.preSaleInfo != null) {
            bindGoodsViews(currentGoods)
            updateButtons()
        } else if (skuGoodsList != null && !skuGoodsList!!.isEmpty()) {
            restoreSkuSelection()
        } else {
            // 加载中
            loadingView.showLoading()
            contentView.visibility = View.GONE
            loadGoodsDetail(currentGoods.goodsId, currentGoods.houseId, currentGoods.attrGroupId, currentGoods.actId)
        }

    }

    /**
     * Requests multi-spec data for the given ids; the result goes to SpuGroupCallback, which
     * receives this activity.
     */
    private fun loadGoodsDetail(goodsId: String?, houseId: String?, attrGroupId: String?, actId: String?) {
        goodsRequester.getMultiSpec(goodsId, houseId, attrGroupId, actId, SpuGroupCallback(this))
    }

    companion object {
        /**
         * Two goods match when goodsId, houseId and actId are all equal, with TextUtils.equals
         * treating two nulls as equal; a null goods never matches.
         */
        private fun isSameGoods(one: Goods?, other: Goods?): Boolean {
            return one != null
                && other != null
                && TextUtils.equals(one.goodsId, other.goodsId)
                && TextUtils.equals(one.houseId, other.houseId)
                && TextUtils.equals(one.actId, other.actId)
        }

        /**
         * Derives the button style with the same first-match order as onSkuChanged; for example,
         * an on-sale goods with residueCount 0 gets NO_STOCK before regular or presale info is
         * looked at. It then opens the pop-up with no source style, fq_rec or sku_from.
         */
        fun startForGoods(activity: Activity, goods: Goods, spuGroup: SpuGroup?, requestCode: Int) {
            val btnStyle = when {
                !goods.isOnsell -> GoodsBuyStatus.DOES_NOT_SALE
                goods.residueCount == 0 -> GoodsBuyStatus.NO_STOCK
                goods.regularInfo != null -> GoodsBuyStatus.REGULAR_BUY
                goods.preSaleInfo != null -> GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT
                goods.vipBuyInfo != null -> GoodsBuyStatus.BUY_VIP_CARD
                goods.settlementType == 2 -> GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN
                goods.isPurchaseOnly -> GoodsBuyStatus.BUY_NOW
                goods.isPreSale -> GoodsBuyStatus.FIRST_BUY
                else -> GoodsBuyStatus.ADD_TO_CART
            }
            startPopSkuForResult(activity, goods, spuGroup, btnStyle, null, null, null, requestCode)
        }

        /**
         * Starts the pop-up without a result. The spu group is both put in the intent and stored
         * in WeakCache, and onCreate reads it only from the cache.
         */
        fun startPopSku(context: Context, goods: SimpleGoods?, spuGroup: SpuGroup?, isAddCart: Boolean) {
            val intent = Intent(context, PopSkuActivity::class.java)
            intent.putExtra("goods", goods)
            intent.putExtra("spu_group", spuGroup)
            WeakCache.getInstance().put("spu_group", spuGroup)
            intent.putExtra("is_add_cart", isAddCart)
            context.startActivity(intent)
        }

        /**
         * The spu group travels only through WeakCache under spu_group, for the next onCreate to
         * read back; the result comes back through finish.
         */
        fun startPopSkuForResult(activity: Activity, goods: SimpleGoods, spuGroup: SpuGroup?, buyStatus: GoodsBuyStatus,
                                 buyViewSourceStyle: GoodsBuyStatus?, fqRec: String?, skuFrom: String?, requestCode: Int) {
            val intent = Intent(activity, PopSkuActivity::class.java)
            intent.putExtra("goods", goods)
            WeakCache.getInstance().put("spu_group", spuGroup)
            intent.putExtra("btn_style", buyStatus)
            intent.putExtra("buy_view_source_style", buyViewSourceStyle)
            intent.putExtra("fq_rec", fqRec)
            intent.putExtra("sku_from", skuFrom)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
