/*
 * Shows a centered dialog where the user picks a SKU, a quantity and an optional installment plan
 * for one goods item, then either adds it to the cart or goes to checkout. launch passes the
 * goods, an optional SKU list and the add-to-cart flag as intent extras. onCreate reads them and
 * either binds the list at once or fetches SKU data through GoodsApi. Each SKU change replaces the
 * shared goods field, rebinds every view through bindGoods and resets the quantity, so later
 * price, limit and purchase logic reads the selected SKU. After a successful cart add,
 * finishWithResult reports a changed houseId or actId back to the caller.
 */
package com.zalmetra.mobileshop.biz.cardlist.buygoods

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.net.callback.TaskCallback
import app.cart2.CartApi
import com.facebook.drawee.view.SimpleDraweeView
import com.heytap.mcssdk.ShopUtils
import com.zalmetra.component.network.security.encryt.MD5Tools
import com.zalmetra.component.ui.activity.DialogCenterActivity
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsFqChooseView
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.goods.protocol.VipInfo
import com.zalmetra.mobileshop.biz.goods.protocol.SkuGoods
import com.zalmetra.mobileshop.biz.goods.widget.GoodsSkuView
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.biz.payment.protocol.PaymentFq
import app.config.AppConfig
import goods.GoodsBuyStatus
import app.goods2.GoodsApi
import app.login.listeners.UserSession
import notice.RequestError
import app.popup.DialogFactory
import app.util3.ViewUtils
import text.StringUtils
import app.cardlist.util.SkuTextColorHelper
import app.security.FontUtils
import app.security.TextSpans

/**
 * Click handling for the close button and the two purchase buttons goes through onClick below; the
 * dependent views are bound only in onCreate, so every other member assumes onCreate has run.
 */
class CardListSKUActivity : DialogCenterActivity(), View.OnClickListener {

    /**
     * The goods currently on screen. It is set from the intent in onCreate and later replaced by
     * syncSelectedGoods and by every SKU change, so prices, limits and ids are always read from
     * the latest selection.
     */
    lateinit var goods: Goods
    /**
     * Comes from the "sku_goods_list" extra. In buy-now mode every entry is marked purchase-only
     * in onCreate, and a null or empty list makes onCreate load the SKU data instead of binding
     * it.
     */
    @JvmField var skuGoodsList: ArrayList<SkuGoods>? = null
    /**
     * Starts from the "is_add_cart" extra and is recomputed on every SKU change as the inverse of
     * the selected goods' isPurchaseOnly; it only drives the dialog title.
     */
    @JvmField var isAddCart = false
    /**
     * Kept at least 1 by the minus button, capped by the plus button's stock and limit checks, and
     * reset to 1 on every SKU change.
     */
    private var quantity = 1
    private var couponPriceContainer: View? = null
    private var couponAfterPriceView: TextView? = null
    private var couponAfterPriceDescView: TextView? = null
    private var couponAfterPricePrefixView: TextView? = null
    private var couponAfterBuyContainer: View? = null
    private var couponAfterBuyPriceView: TextView? = null
    private var couponAfterBuyPrefixView: TextView? = null

    lateinit var loadingView: LoadingView
    lateinit var contentContainer: View
    private var titleView: TextView? = null
    private var nameView: TextView? = null
    private var finalPriceView: TextView? = null
    private var quantityView: TextView? = null
    private var addToCartButton: TextView? = null
    private var buyNowContainer: View? = null
    private var buyNowView: TextView? = null
    private var imageView: SimpleDraweeView? = null
    private var discountView: TextView? = null
    private var newUserPriceView: TextView? = null
    private var warnTagView: TextView? = null
    private var actNameView: TextView? = null
    private var vipTipView: TextView? = null
    private var fqContainer: LinearLayout? = null
    private var fqChooseView: GoodsFqChooseView? = null
    @JvmField var skuView: GoodsSkuView? = null
    @JvmField var selectedFq: HbFqCell? = null

    /**
     * These hold the launch goods' houseId and actId, despite their names. finishWithResult
     * compares them with the final selection to decide whether a result is set.
     */
    private var originalGoodsId: String? = ""
    private var originalSkuId: String? = ""

    private lateinit var detailPresenter: GoodsApi
    private lateinit var cartPresenter: CartApi

    /**
     * Swaps goods for the first list entry whose goodsId and houseId both match, so the SKU view
     * is checked against an instance from its own list. If nothing matches, goods stays as passed.
     * The list must be non-null, and onCreate calls this only when the list is not empty.
     */
    fun syncSelectedGoods() {
        for (one in skuGoodsList!!) {
            if (one.goodsId.equals(goods.goodsId) && one.houseId.equals(goods.houseId)) {
                goods = one
                break
            }
        }
    }

    /**
     * Only the first installment group is consulted. An empty fqList gives null, and
     * requestFqPlans then skips the request.
     */
    private fun getFqCells(): List<HbFqCell>? {
        return if (goods.fqList.size > 0) {
            goods.fqList[0].cells
        } else null
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops: the global
     * per-goods cap, then the SKU properties the user has not yet chosen. Only after both pass are
     * ids and the installment count gathered and the cart or checkout path taken, depending on
     * which view was clicked.
     */
    private fun handleBuyAction(source: Int) {
        val p = goods.finalPrice
        java.lang.Double.parseDouble(p)

        var quantityOK = true
        // This repeats the global cap here because the plus button enforces it only when both
        // orderBuyLimit and buyLimit are zero. For example, with a cap of 5, quantity 6 is
        // rejected with a toast.
        if (quantity > AppConfig.getInstance().orderSingleGoodsMax) {
            quantityOK = false
            ViewUtils.showBottomToast(this, getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().orderSingleGoodsMax))
        }
        if (quantityOK) {
            // An empty or null name means every property has a selection; otherwise the toast asks
            // for the missing one by name.
            val missing = skuView!!.unselectedPropertyName
            if (!StringUtils.isEmpty(missing)) {
                quantityOK = false
                ViewUtils.showBottomToast(this, "请选择$missing")
            }
            if (quantityOK) {
                val selectedGoods = skuView!!.selectGoods
                var goods_id = ""
                var house_id = ""
                // The selected SKU's ids are used only when a SKU list exists and the view has a
                // selection; otherwise the ids of goods itself go to checkout.
                if (skuGoodsList != null
                        && skuGoodsList!!.size > 0
                        && selectedGoods != null) {
                    goods_id = selectedGoods.goodsId!!
                    house_id = selectedGoods.houseId!!
                } else {
                    goods_id = goods.goodsId!!
                    house_id = goods.houseId!!
                }

                // Stays null when no installment plan is chosen, and that null is passed on to
                // both the cart call and checkout.
                var fqNum: String? = null
                if (selectedFq != null) {
                    fqNum = selectedFq!!.fqNum
                }

                if (source == R.id.add_to_cart) {

                    // Uses the fields of goods, which the SKU change listener keeps equal to the
                    // selected SKU, together with the current quantity and the chosen installment
                    // count.
                    cartPresenter.addCartGoodsUncached(goods.goodsId!!, goods.houseId, goods.actId!!, quantity, fqNum, null, null, null, null, null, object : TaskCallback<Array<String?>?> {
                        override fun onResult(tag: String?, success: Boolean, result: Array<String?>?) {
                            // The reply can arrive after the dialog has been closed, so nothing is
                            // shown or finished once the activity is finishing.
                            if (isFinishing) {
                                return
                            }
                            ViewUtils.showBottomToastRes(activity, R.string.toast_add_cart_success)
                            // The first element is an optional notice text. When it is present,
                            // the dialog is dismissed through a notice popup, and finishWithResult
                            // runs only when that popup is dismissed.
                            val msg = result!![0]
                            if (!StringUtils.isEmpty(msg)) {
                                DialogFactory.createTwoPartCellDialog(activity,
                                        activity.resources.getString(R.string.common_notice),
                                        msg,
                                        activity.resources.getString(R.string.dialog_notice_known)).setOnDismissListener { finishWithResult(this@CardListSKUActivity) }
                            } else {
                                finishWithResult(this@CardListSKUActivity)
                            }
                        }

                        override fun onMessage(tag: String?, msg: RequestError?) {}
                    })
                } else {
                    // Buying now requires a session. Without one, the login screen opens and this
                    // dialog stays open, keeping the selection and quantity.
                    if (UserSession.isLoggedIn()) {
                        //收集路径信息
                        val infos = src
                        // The path extras from src are copied first, so the "ta" entry written
                        // next replaces any value that src held under the same key.
                        val pExtMap = HashMap<String, String?>()
                        if (infos != null) {
                            pExtMap.putAll(infos)
                        }
                        pExtMap["ta"] = "bn"
                        val pathArrayString = Analysis.toJsonArrayString(pathList, pExtMap)
                        // The same MD5 value goes to the encrypted path tracking and to the
                        // checkout screen, tying the two together.
                        val MD5Value = MD5Tools.toMD5(pathArrayString)
                        Analysis.trackEncryptedData("path", pathArrayString, MD5Value)
                        // Without afterCouponInfo, checkout starts with no coupon ids.
                        val recvCouponId = this.goods.afterCouponInfo?.recvCouponId
                        val userCouponId = this.goods.afterCouponInfo?.userCouponId
                        // Checkout gets the selected SKU's goods and house ids, but the actId
                        // comes from goods.
                        ActivityUtils.startCheckActivity(this, goods_id, house_id, quantity, goods.actId, fqNum, recvCouponId, userCouponId, null, MD5Value)
                        // No result is set on this path, so the caller does not learn about a
                        // changed SKU after a buy-now.
                        finish()
                    } else {
                        ActivityUtils.startUniversalLoginActivity(this, 47)
                        ViewUtils.showBottomToastRes(this, R.string.account_no_login)
                    }
                }
            }
        }
    }

    /**
     * The parameter supplies the image, name, price, discount and tags, while this.goods supplies
     * installments, button state, coupon, gift and VIP data. Every caller passes the same object
     * that goods holds, so both sources agree.
     */
    fun bindGoods(goods: SimpleGoods) {

        // 分期信息
        if (this.goods.fqList.size > 0) {
            val item = this.goods.fqList[0] ?: null
            if (item != null && item.cells.size > 0) {
                fqContainer!!.visibility = View.VISIBLE
                val cells = item.cells
                // Passing selectedFq keeps an earlier choice highlighted when the view is rebound
                // after a SKU change.
                fqChooseView!!.populate(cells, selectedFq)
                fqChooseView!!.setOnItemClickListener(FqChooseListener(this@CardListSKUActivity))
            } else {
                fqContainer!!.visibility = View.GONE
            }
        } else {
            fqContainer!!.visibility = View.GONE
        }

        // 底部按钮状态
        val buyStatus: GoodsBuyStatus

        // The first matching condition wins, so the order is a priority. For example, goods that
        // are not on sale and also have residueCount 0 get DOES_NOT_SALE, not NO_STOCK.
        val g = this.goods
        buyStatus = if (g.isOnsell == false) {
            GoodsBuyStatus.DOES_NOT_SALE
        } else if (g.residueCount == 0) {
            GoodsBuyStatus.NO_STOCK
        } else if (g.regularInfo != null) {
            GoodsBuyStatus.REGULAR_BUY
        } else if (g.preSaleInfo != null) {
            GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT
        } else if (g.vipBuyInfo != null) {
            GoodsBuyStatus.BUY_VIP_CARD
        } else if (g.settlementType == 2) {
            GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN
        } else if (g.isPurchaseOnly) {
            GoodsBuyStatus.BUY_NOW
        } else if (g.isPreSale) {
            GoodsBuyStatus.FIRST_BUY
        } else {
            GoodsBuyStatus.ADD_TO_CART
        }

        // Only BUY_NOW and ADD_TO_CART_WITH_BUY_NOW_BTN show the buy-now container, and only the
        // second shows both buttons with half-rounded backgrounds. Every other status shows just
        // the add-to-cart button.
        if (buyStatus == GoodsBuyStatus.BUY_NOW) {
            addToCartButton!!.visibility = View.GONE
            buyNowContainer!!.visibility = View.VISIBLE
            buyNowContainer!!.setBackgroundResource(R.drawable.btn_red_round39dp)
        } else if (buyStatus == GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN) {
            addToCartButton!!.visibility = View.VISIBLE
            buyNowContainer!!.visibility = View.VISIBLE
            addToCartButton!!.setBackgroundResource(R.drawable.btn_black_left_top_bottom_round39dp)
            buyNowContainer!!.setBackgroundResource(R.drawable.btn_red_right_top_bootom_round39dp)
        } else if (buyStatus == GoodsBuyStatus.ADD_TO_CART) {
            addToCartButton!!.visibility = View.VISIBLE
            addToCartButton!!.setBackgroundResource(R.drawable.btn_black_round39dp)
            buyNowContainer!!.visibility = View.GONE
        } else {
            addToCartButton!!.visibility = View.VISIBLE
            addToCartButton!!.setBackgroundResource(R.drawable.btn_black_round39dp)
            buyNowContainer!!.visibility = View.GONE
        }

        //立即购买按钮券后价
        buyNowView!!.text = activity.getString(R.string.common_buy_now)
        if (this.goods.afterCouponInfo != null && StringUtils.isNotEmpty(this.goods.afterCouponInfo!!.finalPrice)) {
            buyNowView!!.text = activity.getString(R.string.goods_detail_recv_coupon_buy)
            couponAfterBuyContainer!!.visibility = View.VISIBLE
            couponAfterBuyPrefixView!!.typeface = FontUtils.getPriceTypeface(activity)
            couponAfterBuyPriceView!!.typeface = FontUtils.getPriceTypeface(activity)
            couponAfterBuyPriceView!!.text = this.goods.afterCouponInfo!!.finalPrice
        } else {
            couponAfterBuyContainer!!.visibility = View.GONE
        }




        imageView!!.setImageURI(Uri.parse(goods.photo.url))
        nameView!!.text = goods.goodsName
        finalPriceView!!.typeface = FontUtils.getPriceTypeface(activity)

        // When ShopUtils.isYenPriceShown is true, the price comes from finalPriceJp with a suffix sized 14. The
        // discount tag and the coupon price block are also hidden for such goods.
        if (ShopUtils.isYenPriceShown(goods)) {
            finalPriceView!!.text = TextSpans.appendSizedSuffix(goods.finalPriceJp, 14)
        } else {
            finalPriceView!!.text = TextSpans.toPlainText(goods.finalPrice)
        }
        // The new-user tag follows isVirgin alone and does not depend on the price format chosen
        // above.
        newUserPriceView!!.visibility = if (goods.isVirgin) View.VISIBLE else View.GONE

        // Besides an empty value and yen display, the values "0" and "10" also hide the discount
        // tag; any other value is formatted into it.
        if (StringUtils.isEmpty(goods.discount) || ShopUtils.isYenPriceShown(goods)) {
            discountView!!.visibility = View.GONE
        } else {
            if (goods.discount == "0" || goods.discount == "10") {
                discountView!!.visibility = View.GONE
            } else {
                discountView!!.visibility = View.VISIBLE
                discountView!!.text = getString(R.string.common_discount, goods.discount)
            }
        }
        // The warning tag and the activity name are each shown only when their text is non-empty,
        // and hidden otherwise so an earlier SKU's text does not linger.
        if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
            warnTagView!!.visibility = View.VISIBLE
            warnTagView!!.text = goods.imgBottomDesc
        } else {
            warnTagView!!.visibility = View.GONE
        }
        val giftInfo = this.goods.giftInfo
        if (giftInfo != null && !StringUtils.isEmpty(giftInfo.actName)) {
            actNameView!!.text = giftInfo.actName
            actNameView!!.visibility = View.VISIBLE
        } else {
            actNameView!!.visibility = View.GONE
        }

        // This runs after the price text has been set, so a matching VIP case replaces it, even
        // the yen text, with a plain VIP price or original final price. The PT type needs vip or
        // forceVip, and that check comes before isVipType2Enabled.
        val vipInfo = this.goods.vipInfo
        if ((vipInfo.forceVip || vipInfo.vip) && vipInfo.vipType == VipInfo.VipType.PT) {
            vipTipView!!.visibility = View.VISIBLE
            vipTipView!!.text = resources.getString(R.string.common_vip_price)
            finalPriceView!!.text = TextSpans.toPlainText(vipInfo.price)
        } else if (vipInfo.isVipType2Enabled) {
            vipTipView!!.visibility = View.VISIBLE
            vipTipView!!.text = resources.getString(R.string.vip_goods_detail_discount_again_tip, vipInfo.discount)
            finalPriceView!!.text = TextSpans.toPlainText(vipInfo.originFinalPrice)
        } else {
            vipTipView!!.visibility = View.GONE
        }
        //券后价补充
        if (ShopUtils.isYenPriceShown(g)
                || g.afterCouponInfo == null
                || !StringUtils.isNotEmpty(g.afterCouponInfo?.finalPrice)) {
            couponPriceContainer!!.visibility = View.GONE
        } else {
            couponPriceContainer!!.visibility = View.VISIBLE
            couponAfterPriceView!!.typeface = FontUtils.getPriceTypeface(activity)
            couponAfterPricePrefixView!!.typeface = FontUtils.getPricePrefixTypeface(activity)
            couponAfterPriceView!!.text = g.afterCouponInfo!!.finalPrice

            // When the VIP price is shown, the VIP tip set above is hidden again and the block
            // switches to the gold VIP label, colors and background.
            if (g.vipInfo.isVipPriceShown) {
                vipTipView!!.visibility = View.GONE
                couponAfterPriceDescView!!.text = "会员券后"
                couponAfterPriceView!!.text = g.afterCouponInfo!!.finalPrice
                SkuTextColorHelper.applyTextColor(this@CardListSKUActivity, R.color.TextColorGold, couponAfterPriceView)
                SkuTextColorHelper.applyTextColor(this@CardListSKUActivity, R.color.TextColorGold, couponAfterPriceDescView)
                SkuTextColorHelper.applyTextColor(this@CardListSKUActivity, R.color.TextColorGold, couponAfterPricePrefixView)
                couponPriceContainer!!.setBackgroundResource(R.drawable.ic_gd_vip_coupon_price_bg)
            } else {
                couponAfterPriceDescView!!.text = "券后"
                // Without VIP display, coverImgNumber picks the styling: 1 gives red with the
                // seckill background, 2 gives gold with the jingxuan background, and any other
                // value gives dark gray with the normal background.
                when (g.coverImgNumber) {
                    1 -> {
                        SkuTextColorHelper.applyTextColor(this@CardListSKUActivity, R.color.TextColorRed, couponAfterPriceView)
                        SkuTextColorHelper.applyTextColor(this@CardListSKUActivity, R.color.TextColorRed, couponAfterPriceDescView)
                        SkuTextColorHelper.applyTextColor(this@CardListSKUActivity, R.color.TextColorRed, couponAfterPricePrefixView)
                        couponPriceContainer!!.setBackgroundResource(R.drawable.ic_gd_seckill_coupon_price_bg)
                    }
                    2 -> {
                        SkuTextColorHelper.applyTextColor(this@CardListSKUActivity, R.color.TextColorGold, couponAfterPriceView)
                        SkuTextColorHelper.applyTextColor(this@CardListSKUActivity, R.color.TextColorGold, couponAfterPriceDescView)
                        SkuTextColorHelper.applyTextColor(this@CardListSKUActivity, R.color.TextColorGold, couponAfterPricePrefixView)
                        couponPriceContainer!!.setBackgroundResource(R.drawable.ic_gd_jingxuan_coupon_price_bg)
                    }
                    else -> {
                        SkuTextColorHelper.applyTextColor(this@CardListSKUActivity, R.color.TextColorGrayDark, couponAfterPriceView)
                        SkuTextColorHelper.applyTextColor(this@CardListSKUActivity, R.color.TextColorGrayDark, couponAfterPriceDescView)
                        SkuTextColorHelper.applyTextColor(this@CardListSKUActivity, R.color.TextColorGrayDark, couponAfterPricePrefixView)
                        couponPriceContainer!!.setBackgroundResource(R.drawable.ic_gd_normal_coupon_price_bg)
                    }
                }
            }

        }
    }

    /**
     * It only delegates to the base class, and it is the path taken by the close button, buy-now
     * and finishWithResult alike.
     */
    override fun finish() {
        super.finish()
    }

    /**
     * Both purchase buttons share handleBuyAction, and the clicked view's id tells it whether to
     * add to the cart or check out.
     */
    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.close -> finish()
            R.id.add_to_cart -> handleBuyAction(R.id.add_to_cart)
            R.id.buy_now_container -> handleBuyAction(R.id.buy_now_container)
        }
    }

    /**
     * Views and presenters are bound before the intent is read. A missing "goods" extra finishes
     * the dialog and returns before the lateinit goods is assigned or read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.card_list_goods_sku_dialog)
        discountView = findViewById(R.id.goods_detail_discount)
        newUserPriceView = findViewById(R.id.goods_tag_new_user_price)
        warnTagView = findViewById(R.id.warn_tag_view)
        actNameView = findViewById(R.id.goods_act_name)
        vipTipView = findViewById(R.id.vip_tip)
        titleView = findViewById(R.id.title_view)
        val scrollView = findViewById<ScrollView>(R.id.scroll_view)
        couponPriceContainer = findViewById(R.id.goods_coupon_price_container)
        couponAfterPriceView = findViewById(R.id.coupon_after_price)
        couponAfterPriceDescView = findViewById(R.id.coupon_after_price_desc)
        couponAfterPricePrefixView = findViewById(R.id.coupon_after_price_prefix)

        couponAfterBuyContainer = findViewById(R.id.goods_coupon_after_buy_container)
        couponAfterBuyPrefixView = findViewById(R.id.goods_coupon_after_buy_prefix)
        couponAfterBuyPriceView = findViewById(R.id.goods_coupon_after_buy_price)

        cartPresenter = CartApi(this)
        detailPresenter = GoodsApi(this)

        val intent = intent
        val parcelGoods: Goods? = intent.getParcelableExtra("goods")

        isAddCart = intent.getBooleanExtra("is_add_cart", false)
        titleView?.setText(if (isAddCart) R.string.card_list_activity_sku_dialog_title_add_to_cart else R.string.card_list_activity_sku_dialog_title_buy_now)

        if (parcelGoods == null) {
            finish()
            return
        }
        goods = parcelGoods

        // These keep the launch values, so later SKU changes, which replace goods, do not change
        // the baseline that finishWithResult compares against.
        originalGoodsId = goods.houseId
        originalSkuId = goods.actId

        skuGoodsList = intent.getParcelableArrayListExtra("sku_goods_list")
        // In buy-now mode every SKU is marked purchase-only, so after any SKU change isAddCart
        // stays false and bindGoods picks BUY_NOW unless an earlier status applies. This loop
        // assumes the list extra is present.
        if (!isAddCart) {
            for (sku in skuGoodsList!!) {
                sku.isPurchaseOnly = true
            }
        }

        loadingView = findViewById(R.id.loading)
        // Retry reloads using the ids of the current goods, including its attrGroupId and actId.
        loadingView.setRetryBtnClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadingView.showLoading()
                loadGoodsDetail(this@CardListSKUActivity, goods.goodsId, goods.houseId, goods.attrGroupId, goods.actId)
            }
        })
        nameView = findViewById(R.id.goods_name_view)
        contentContainer = findViewById<View>(R.id.content_container)
        finalPriceView = findViewById(R.id.goods_detail_final_price)
        imageView = findViewById(R.id.goods_image_view)
        skuView = findViewById(R.id.pop_sku_list)
        // A selection change replaces goods, rebinds every view and resets the quantity to 1, then
        // recomputes the mode and title. A null selection, such as an incomplete choice, changes
        // nothing, and the chosen installment plan is kept.
        skuView!!.setSkuChangeListener(object : GoodsSkuView.SkuChangeListener {
            override fun onSkuChanged() {
                val newGoods = skuView!!.selectGoods
                if (newGoods != null) {
                    goods = newGoods
                    bindGoods(newGoods)
                    quantity = 1
                    quantityView!!.text = quantity.toString()
                    isAddCart = false == goods.isPurchaseOnly
                    updateTitle(this@CardListSKUActivity, isAddCart)
                }
            }
        })
        val closeBtn = findViewById<View>(R.id.close)
        closeBtn.setOnClickListener(this)

        val minus = findViewById<ImageView>(R.id.pop_sku_num_min)
        minus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The minus button stops at 1 and refetches installment texts for each new
                // quantity.
                if (quantity > 1) {
                    quantity--
                    quantityView!!.text = quantity.toString()
                    requestFqPlans(this@CardListSKUActivity)
                }
            }
        })

        val plus = findViewById<ImageView>(R.id.pop_sku_num_plus)
        plus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                //商品库存
                if (goods.residueCount > 0) {
                    if (quantity >= goods.residueCount) {
                        ViewUtils.showBottomToastRes(this@CardListSKUActivity, R.string.common_stock_less)
                        return
                    }
                }

                //单件商品订单限购
                if (goods.orderBuyLimit > 0) {
                    if (quantity >= goods.orderBuyLimit) {
                        ViewUtils.showBottomToast(this@CardListSKUActivity, getString(R.string.common_over_order_limit_num, goods.orderBuyLimit))
                        return
                    }
                }

                //单件商品限购
                if (goods.orderBuyLimit <= 0 && goods.buyLimit > 0) {
                    if (quantity >= goods.buyLimit) {
                        ViewUtils.showBottomToastRes(this@CardListSKUActivity, R.string.common_over_limit_num)
                        return
                    }
                }

                //单件商品购买数量限制
                if (goods.orderBuyLimit == 0 && goods.buyLimit == 0) {
                    if (quantity >= AppConfig.getInstance().orderSingleGoodsMax) {
                        ViewUtils.showBottomToast(this@CardListSKUActivity, getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().orderSingleGoodsMax))
                        return
                    }
                }

                // The quantity is raised before the installment request, so the request uses the
                // new value.
                quantity++
                requestFqPlans(this@CardListSKUActivity)
                quantityView!!.text = quantity.toString()

            }
        })
        // Listeners above read quantityView only on click, after this assignment has run.
        quantityView = findViewById(R.id.pop_sku_num_text)
        quantityView!!.text = quantity.toString()

        addToCartButton = findViewById(R.id.add_to_cart)
        addToCartButton!!.setOnClickListener(this)
        buyNowContainer = findViewById(R.id.buy_now_container)
        buyNowView = findViewById(R.id.pop_sku_buy_now)
        buyNowContainer!!.setOnClickListener(this)
        fqContainer = findViewById<LinearLayout>(R.id.hb_fq_container)
        fqChooseView = findViewById<GoodsFqChooseView>(R.id.hb_fq_view)
        fqChooseView!!.setCancelEnable(true)

        // When StringUtils.isEmpty is true, SKU data is fetched and the content stays hidden until the callback.
        // Otherwise the passed list is bound directly.
        if (StringUtils.isEmpty(skuGoodsList)) {
            loadingView.showLoading()
            contentContainer.visibility = View.GONE
            loadGoodsDetail(this, goods.goodsId, goods.houseId, goods.attrGroupId, goods.actId)
        } else {
            //校准选中的goods对象
            syncSelectedGoods()
            skuView!!.setSkuGoodsList(skuGoodsList)
            skuView!!.setCheckedGoods(goods)
            //绑定goods
            bindGoods(goods)
        }

    }

    companion object {
        /**
         * Sets the same title strings that onCreate uses, and is called after each SKU change.
         */
        private fun updateTitle(activity: CardListSKUActivity, isAddCart: Boolean) {
            activity.titleView?.setText(if (isAddCart) R.string.card_list_activity_sku_dialog_title_add_to_cart else R.string.card_list_activity_sku_dialog_title_buy_now)
        }

        /**
         * The reply goes to SpuGroupCallback with this activity, passing the given goods, house,
         * attribute group and activity ids.
         */
        private fun loadGoodsDetail(activity: CardListSKUActivity, goodsId: String?, selectedHouseId: String?, selectedAttrGroupId: String?, selectedActId: String?) {
            activity.detailPresenter.getMultiSpec(goodsId, selectedHouseId, selectedAttrGroupId, selectedActId, SpuGroupCallback(activity))
        }

        /**
         * The first cell's finalPrice and the current quantity are sent along with the goods'
         * houseId. With no cells no request is made, and the texts from the last response remain.
         */
        private fun requestFqPlans(activity: CardListSKUActivity) {
            val cells = activity.getFqCells()
            if (cells != null && cells.size > 0) {
                val cell = cells[0]
                //请求分期详情
                val price = cell.finalPrice
                activity.detailPresenter.getFqInfo(price, activity.quantity,
                        activity.goods.houseId, activity.fqCallback)
            }
        }

        /**
         * A RESULT_OK intent is set only when property names come back null, a selection exists,
         * and its houseId or actId differs from the launch values. For example, reselecting the
         * launch SKU finishes without a result, so the caller sees the standard canceled code.
         */
        @JvmStatic
        fun finishWithResult(activity: CardListSKUActivity) {
            if (activity.skuView!!.unselectedPropertyName == null) {
                //把sku选中结果传回
                val selectedGoods = activity.skuView!!.selectGoods
                if (selectedGoods != null) {
                    if (!activity.originalGoodsId.equals(selectedGoods.houseId)
                            || !activity.originalSkuId.equals(selectedGoods.actId)) {
                        val intent = Intent()
                        intent.putExtra("house_id", selectedGoods.houseId)
                        intent.putExtra("act_id", selectedGoods.actId)
                        activity.setResult(Activity.RESULT_OK, intent)
                    }
                }
            }
            activity.finish()
        }

        /**
         * The extra keys here match the ones onCreate reads. Starting for a result lets
         * finishWithResult's house_id and act_id reach the caller under requestCode.
         */
        @JvmStatic
        fun launch(activity: Activity, goods: Goods?, skuGoods: ArrayList<SkuGoods>?, isAddToCart: Boolean, requestCode: Int) {
            val intent = Intent(activity, CardListSKUActivity::class.java)
            intent.putExtra("goods", goods)
            intent.putExtra("sku_goods_list", skuGoods)
            intent.putExtra("is_add_cart", isAddToCart)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Only the texts of the installment view are refreshed from the returned cells. An error reply
     * is ignored, so the previous texts stay.
     */
    private val fqCallback = object : TaskCallback<PaymentFq> {

        override fun onResult(tag: String?, success: Boolean, result: PaymentFq?) {
            val fq = result as PaymentFq
            fqChooseView!!.refreshText(fq.cells)
        }

        override fun onMessage(tag: String?, event: RequestError?) {

        }
    }
}
