/*
 * Renders the bottom purchase bar of a goods page and routes its taps to cart, favorite, login,
 * SKU-picker, presale, VIP and customer-service flows. bindGoods stores the goods, picks one buy
 * status from its fields, and shows only the buttons for that status. onClick picks the status
 * again and sends each view id to its action. The add-to-cart path starts a fly-to-cart animation
 * and the cart request together. Favorite changes and cart-count changes travel over EventBus, so
 * the view listens only while it is attached to a window.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.login.listeners.UserSession
import app.net.callback.TaskCallback
import app.cart.model.CartData
import app.cart2.CartApi
import collect.CollectApi
import com.zalmetra.component.network.security.encryt.MD5Tools
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.customerservice.CustomerServiceScene
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsCommentListActivity
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopRegularSkuActivity
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity
import app.config.AppConfig
import app.popup.DialogFactory
import event.EventMessage
import goods.GoodsBuyStatus
import app.links.ShareLinks
import notice.RequestError
import app.event.popup.EventPopupRequest
import app.click.SchemeRouter
import text.StringUtils
import app.security.FontUtils
import app.security.TextSpans
import app.security.ToastUtils2

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import java.util.HashMap

/**
 * bindGoods has to run before any tap or callback reads goods, because that field is lateinit;
 * only onEvent checks whether it is set.
 */
class GoodsDetailBuyView @JvmOverloads
constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), View.OnClickListener {
    // Set only by setSkuGoodsList and passed unchanged to every SKU popup launch, so it is null
    // there until that setter is called.
    private var spuGroup: SpuGroup? = null
    // The only view exposed outside the class, as a public field.
    @JvmField val addToCartText: TextView
    private val animView: View
    private val buyNowContainer: View
    private val buyNowText: TextView
    private val cartContainer: View
    private val cartCountText: TextView
    private val cartIcon: ImageView
    // Written by bindGoods and read by onClick, the favorite callbacks and openTuanDetail, all of
    // which throw if the view was never bound.
    private lateinit var goods: Goods
    private val likeIcon: ImageView
    // Source tag given to bindGoods and forwarded to the cart request and the SKU popup launches.
    private var source: String? = null
    private val downPaymentContainer: View
    private val downPaymentMainText: TextView
    private val downPaymentSubText: TextView
    private val preSaleBuyNow: View
    private val preSaleBuyNowDesc: TextView
    private val preSaleBuyNowPrice: TextView
    private val preSaleDownPayment: View
    private val preSaleSellOutText: TextView
    private val afterPriceContainer: View
    private val afterPricePrefix: TextView
    private val afterPriceText: TextView
    private lateinit var cartApi: CartApi
    private lateinit var favoriteApi: CollectApi
    private lateinit var trackingApi: EventPopupRequest

    // One animator instance for the life of the view, so its fly image and coordinate arrays are
    // reused by every add-to-cart tap.
    private val flyHelper = FlyToCartAnimator()

    private val regularBuyContainer: View
    private val regularGoOpen: TextView
    private val regularNotVip: View

    private val vipBuyContainer: View
    private val vipBuySubTitle: TextView
    private val vipBuyTitle: TextView

    private val tuanContainer: View
    private val tuanPersonCountText: TextView
    private val tuanPriceText: TextView

    // Inflates the layout into this FrameLayout and looks up every child once; each `!!` makes
    // construction fail if the layout lacks that id.
    init {
        FrameLayout.inflate(context, R.layout.goods_detail_buy_view, this)
        val btnConsumerButton = findViewById<View>(R.id.btn_consumer_service)
        btnConsumerButton.setOnClickListener(this)
        // The customer-service button shows or hides from the app config once, at construction.
        btnConsumerButton.setVisibility(if (AppConfig.getInstance().displayKefu) View.VISIBLE else View.GONE)
        findViewById<View>(R.id.goods_detail_like_container).setOnClickListener(this)
        findViewById<View>(R.id.goods_detail_cart_root).setOnClickListener(this)
        buyNowContainer = findViewById(R.id.goods_detail_buy_now_container)!!
        buyNowText = findViewById(R.id.goods_detail_buy_now)!!
        cartContainer = findViewById(R.id.goods_detail_cart_container)!!
        addToCartText = findViewById(R.id.goods_detail_addToCart)!!
        this.likeIcon = findViewById(R.id.goods_detail_like)!!
        this.cartIcon = findViewById(R.id.goods_detail_cart)!!
        this.cartCountText = findViewById(R.id.goods_detail_cart_num)!!
        cartApi = CartApi(getContext())
        this.favoriteApi = CollectApi(getContext())
        trackingApi = EventPopupRequest(getContext())
        // The bar stays hidden until bindGoods makes it visible.
        setVisibility(View.GONE)
        animView = findViewById(R.id.goods_animation)!!
        downPaymentContainer = findViewById(R.id.goods_detail_pay_down_payment_container)!!
        downPaymentMainText = findViewById(R.id.goods_detail_pay_down_payment_main)!!
        downPaymentMainText.setTypeface(FontUtils.getMainPriceTypeface(getContext()))
        downPaymentSubText = findViewById(R.id.goods_detail_pay_down_payment_sub)!!
        preSaleBuyNow = findViewById(R.id.pre_sale_buy_now)!!
        preSaleBuyNowDesc = findViewById(R.id.pre_sale_buy_now_desc)!!
        preSaleBuyNowPrice = findViewById(R.id.pre_sale_buy_now_price)!!
        preSaleBuyNowPrice.setTypeface(FontUtils.getPriceTypeface(getContext()))
        preSaleSellOutText = findViewById(R.id.pre_sale_sell_out)!!
        preSaleDownPayment = findViewById(R.id.pre_sale_down_payment)!!
        preSaleDownPayment.setOnClickListener(this)
        vipBuyContainer = findViewById(R.id.goods_detail_vip_buy)!!
        vipBuyTitle = findViewById(R.id.vip_buy_title)!!
        vipBuySubTitle = findViewById(R.id.vip_buy_sub_title)!!
        afterPriceContainer = findViewById(R.id.goods_after_price_container)!!
        afterPricePrefix = findViewById(R.id.goods_after_price_prefix)!!
        afterPriceText = findViewById(R.id.goods_after_price)!!
        regularBuyContainer = findViewById(R.id.regular_buy_container)!!
        regularNotVip = findViewById(R.id.regular_not_vip)!!
        regularNotVip.setOnClickListener(this)

        regularGoOpen = findViewById(R.id.regular_go_open)!!
        regularGoOpen.setOnClickListener(this)

        tuanContainer = findViewById(R.id.goods_detail_bottom_tuan_container)!!
        tuanPriceText = findViewById(R.id.goods_detail_bottom_tuan_price)!!
        tuanPersonCountText = findViewById(R.id.goods_detail_bottom_tuan_person_count)!!
    }

    // Chooses among four paths. A signed-out user is sent to login, with code 40 when
    // isGoodsAvailable is true and 5 when it is false. A true flag always adds in notify mode. A
    // false flag toggles: it cancels when collected is 1 and adds otherwise.
    private fun toggleFavorite(isGoodsAvailable: Boolean) {
        if (!UserSession.isLoggedIn()) {
            val code = if (isGoodsAvailable) 40 else 5
            ActivityUtils.startUniversalLoginActivity(getContext(), code)
            ToastUtils2.showToast(getContext(), R.string.account_no_login)
        } else if (isGoodsAvailable) {
            // The notify path adds whatever the current collected value is; the out-of-stock tap
            // in onClick reaches this branch.
            favoriteApi.addCollect(goods.goodsId, goods.houseId, true, FavoriteCallback(true))
        } else if (goods.collected == 1) {
            favoriteApi.cancelCollect(goods.goodsId, unlikeCallback)
        } else {
            favoriteApi.addCollect(goods.goodsId, goods.houseId, false, FavoriteCallback(false))
        }
    }

    // Caps the badge value at 99 and returns it as text. For example, 150 becomes "99" and 7 stays
    // "7"; values of 0 or below are returned unchanged and then hidden by the callers.
    fun getCartCount(): String {
        val activeCount = CartData.houseActivityInfo
        return (if (activeCount > 99) 99 else activeCount).toString()
    }

    // Rebinding resets all buy containers before the status branch. The after-coupon overlay and
    // the fly image are applied after the branch.
    fun bindGoods(goods: Goods, source: String?) {
        this.goods = goods
        this.source = source
        setVisibility(View.VISIBLE)
        // The VIP texts fill in whenever the info exists, but their container becomes visible only
        // for the BUY_VIP_CARD status.
        val vipBuyInfo = goods.vipBuyInfo
        if (vipBuyInfo != null) {
            vipBuyTitle.setText(vipBuyInfo.name)
            vipBuySubTitle.setText(vipBuyInfo.desc)
        }
        cartCountText.setText(getCartCount())
        // The badge text is parsed back to an Int, so it shows only when the capped count is above
        // zero.
        cartCountText.setVisibility(if (getCartCount().toInt() > 0) View.VISIBLE else View.GONE)
        if (goods.collected == 0) {
            likeIcon.setImageResource(R.drawable.ic_like_off)
        } else {
            likeIcon.setImageResource(R.drawable.ic_like_on)
        }
        // The first matching test wins, so order sets priority. Goods that are off sale but carry
        // presale info get DOES_NOT_SALE. Zero stock with regular info gets NO_STOCK. onClick
        // repeats this chain, and the two copies must stay identical.
        val goodsBuyStatus = when {
            !goods.isOnsell -> GoodsBuyStatus.DOES_NOT_SALE// 商品是否失效
            goods.residueCount == 0 -> GoodsBuyStatus.NO_STOCK// 商品是否无货
            goods.regularInfo != null -> GoodsBuyStatus.REGULAR_BUY// 常购商品
            goods.preSaleInfo != null -> GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT// 预售
            goods.vipBuyInfo != null -> GoodsBuyStatus.BUY_VIP_CARD// vip购买
            goods.settlementType == 2 -> GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN
            goods.isPurchaseOnly -> GoodsBuyStatus.BUY_NOW// 只能购买
            goods.isPreSale -> GoodsBuyStatus.FIRST_BUY// 未开售的预卖
            else -> GoodsBuyStatus.ADD_TO_CART// 可以加入购物车及立即购买
        }
        // Default style and listeners are restored on every bind, because a branch below may have
        // disabled the button or changed its background.
        addToCartText.setBackgroundResource(R.drawable.btn_black_round39dp)
        addToCartText.setTextColor(-0x1)
        buyNowContainer.setOnClickListener(this)
        addToCartText.setOnClickListener(this)
        vipBuyContainer.setOnClickListener(this)
        preSaleBuyNow.setOnClickListener(this)
        this.buyNowText.setText(getContext().getString(R.string.common_buy_now))
        // Every top-level buy container starts hidden; each status branch turns back on only what
        // it uses.
        vipBuyContainer.setVisibility(View.GONE)
        regularBuyContainer.setVisibility(View.GONE)
        addToCartText.setVisibility(View.GONE)
        buyNowContainer.setVisibility(View.GONE)
        downPaymentContainer.setVisibility(View.GONE)
        tuanContainer.setVisibility(View.GONE)
        when (goodsBuyStatus) {
            // Two half-rounded buttons side by side: black add-to-cart on the left and red buy-now
            // on the right.
            GoodsBuyStatus.ADD_TO_CART -> {
                addToCartText.setVisibility(View.VISIBLE)
                addToCartText.setBackgroundResource(R.drawable.btn_black_left_top_bottom_round39dp)
                addToCartText.setEnabled(true)
                buyNowContainer.setVisibility(View.VISIBLE)
                buyNowContainer.setBackgroundResource(R.drawable.btn_red_right_top_bootom_round39dp)
                addToCartText.setText(R.string.common_add_to_cart)
            }
            // Add-to-cart is enabled but stays hidden here. Buy-now is fully rounded, unless a
            // group-buy entry with a non-empty price appears; then buy-now takes the right-rounded
            // shape to sit next to it.
            GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN -> {
                addToCartText.setEnabled(true)
                buyNowContainer.setVisibility(View.VISIBLE)
                buyNowContainer.setBackgroundResource(R.drawable.btn_red_round39dp)
                val tuanInfo = goods.tuanInfo
                if (tuanInfo != null && !StringUtils.isEmpty(tuanInfo.price)) {
                    tuanContainer.setVisibility(View.VISIBLE)
                    tuanPersonCountText.setText(tuanInfo.desc)
                    tuanPriceText.setText(tuanInfo.price)
                    // Each bind attaches a new click listener that is given this view.
                    tuanContainer.setOnClickListener(GoodsDetailClickListener(this))
                    buyNowContainer.setBackgroundResource(R.drawable.btn_red_right_top_bootom_round39dp)
                }
            }
            // A single button with presale text; its tap goes through the add-to-cart branch of
            // onClick.
            GoodsBuyStatus.FIRST_BUY -> {
                addToCartText.setVisibility(View.VISIBLE)
                addToCartText.setEnabled(true)
                addToCartText.setText(R.string.goods_detail_pre_sale)
            }
            // Shown but disabled, so off-sale goods get no action from this button.
            GoodsBuyStatus.DOES_NOT_SALE -> {
                addToCartText.setVisibility(View.VISIBLE)
                addToCartText.setEnabled(false)
                addToCartText.setText(R.string.not_on_sale_tips)
            }
            // Stays enabled because onClick turns a zero-stock tap into toggleFavorite(true), the
            // notify registration.
            GoodsBuyStatus.NO_STOCK -> {
                addToCartText.setVisibility(View.VISIBLE)
                addToCartText.setEnabled(true)
                addToCartText.setText(R.string.goods_detail_add_notify_text)
            }
            GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT -> {
                val preSaleInfo = goods.preSaleInfo
                // A sold-out presale with no activity shows only the sold-out text, with a fully
                // rounded background. The other branch shows the buy-now part when buy-now info
                // exists and puts a right-rounded sold-out label in place of the down-payment part.
                if (preSaleInfo != null && preSaleInfo.buyNowInfo == null && preSaleInfo.isClosed) {
                    // 非活动性预售，判断是否已售罄
                    preSaleDownPayment.setVisibility(View.GONE)
                    preSaleBuyNow.setVisibility(View.GONE)
                    preSaleSellOutText.setVisibility(View.VISIBLE)
                    preSaleSellOutText.setText("已抢光")
                    preSaleSellOutText.setBackgroundResource(R.drawable.bg_f5f5f5_round39dp)
                } else {
                    downPaymentContainer.setVisibility(View.VISIBLE)
                    // preSaleInfo is non-null on this path because PRE_SALE_DOWN_PAYMENT is chosen
                    // only when it exists.
                    val buyNowInfo = goods.preSaleInfo!!.buyNowInfo
                    preSaleBuyNow.setVisibility(if (buyNowInfo != null) View.VISIBLE else View.GONE)
                    if (buyNowInfo != null) {
                        preSaleBuyNowDesc.setText(buyNowInfo.priceDesc)
                        preSaleBuyNowPrice.setText(TextSpans.formatPrice(buyNowInfo.finalPrice))
                    }
                    downPaymentMainText.setText(
                            TextSpans.formatPrice(goods.preSaleInfo!!.basePrice))
                    if (!StringUtils.isEmpty(goods.preSaleInfo!!.payBtnDesc)) {
                        downPaymentSubText.setVisibility(View.VISIBLE)
                        downPaymentSubText.setText(goods.preSaleInfo!!.payBtnDesc)
                    } else {
                        downPaymentSubText.setVisibility(View.GONE)
                    }
                    // A closed presale that has buy-now info keeps the buy-now part and swaps the
                    // down-payment button for a right-rounded sold-out label.
                    if (goods.preSaleInfo!!.isClosed) {
                        preSaleDownPayment.setVisibility(View.GONE)
                        preSaleSellOutText.setVisibility(View.VISIBLE)
                        preSaleSellOutText.setText("预售已抢光")
                        preSaleSellOutText.setBackgroundResource(R.drawable.bg_f5f5f5_right_top_bottom_round39dp)
                    } else {
                        preSaleDownPayment.setVisibility(View.VISIBLE)
                        preSaleSellOutText.setVisibility(View.GONE)
                    }
                }
            }
            // Only the container is shown; its title and subtitle were filled near the top of
            // bindGoods.
            GoodsBuyStatus.BUY_VIP_CARD -> vipBuyContainer.setVisibility(View.VISIBLE)
            GoodsBuyStatus.REGULAR_BUY -> {
                regularBuyContainer.setVisibility(View.VISIBLE)
                // Members get the open entry on a fully rounded red background. Non-members get
                // the other entry, which in onClick needs login and opens the regular-info image
                // action.
                if (goods.vipInfo.vip) {
                    regularGoOpen.setVisibility(View.VISIBLE)
                    regularNotVip.setVisibility(View.GONE)
                    regularBuyContainer.setBackgroundResource(R.drawable.btn_red_round39dp)
                } else {
                    regularGoOpen.setVisibility(View.GONE)
                    regularNotVip.setVisibility(View.VISIBLE)
                }
            }
            else -> {
                // Reached by BUY_NOW: one add-to-cart-labelled button, which onClick sends to the
                // SKU popup in BUY_NOW mode because isPurchaseOnly is true.
                addToCartText.setVisibility(View.VISIBLE)
                addToCartText.setText(R.string.common_add_to_cart)
            }
        }


        // Runs after the status branch for every status, so a non-empty after-coupon price
        // relabels the buy-now text even when its container is hidden.
        val afterCouponInfo = goods.afterCouponInfo
        if (afterCouponInfo == null || !StringUtils.isNotEmpty(afterCouponInfo.finalPrice)) {
            afterPriceContainer.setVisibility(View.GONE)
        } else {
            this.buyNowText.setText(getContext().getString(R.string.goods_detail_recv_coupon_buy))
            afterPriceContainer.setVisibility(View.VISIBLE)
            afterPricePrefix.setTypeface(FontUtils.getPriceTypeface(getContext()))
            afterPriceText.setTypeface(FontUtils.getPriceTypeface(getContext()))
            afterPriceText.setText(goods.afterCouponInfo!!.finalPrice)
        }
        // With no photos the fly image keeps whatever image it had from an earlier bind.
        if (goods.photos.size > 0)
            flyHelper.flyImage.setImageURI(Uri.parse(goods.photo.url))
    }

    // Registration here pairs with the unregister in onDetachedFromWindow, so events reach the
    // view only while it is attached.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    // Each tap computes the status again from the current goods, so a collected value changed
    // later is seen here.
    override fun onClick(view: View) {
        val goodsBuyStatus = when {
            !goods.isOnsell -> GoodsBuyStatus.DOES_NOT_SALE// 商品是否失效
            goods.residueCount == 0 -> GoodsBuyStatus.NO_STOCK// 商品是否无货
            goods.regularInfo != null -> GoodsBuyStatus.REGULAR_BUY// 常购商品
            goods.preSaleInfo != null -> GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT// 预售
            goods.vipBuyInfo != null -> GoodsBuyStatus.BUY_VIP_CARD// vip购买
            goods.settlementType == 2 -> GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN
            goods.isPurchaseOnly -> GoodsBuyStatus.BUY_NOW// 只能购买
            goods.isPreSale -> GoodsBuyStatus.FIRST_BUY// 未开售的预卖
            else -> GoodsBuyStatus.ADD_TO_CART// 可以加入购物车及立即购买
        }
        when (view.getId()) {
            R.id.btn_consumer_service -> {
                // The preset message fills the resource format with the product's share URL and is
                // sent when customer service opens.
                val message = String.format(
                        getResources().getString(R.string.goods_detail_message_pre),
                        ShareLinks.buildProductUrl(goods.goodsId))
                ActivityUtils.openConsumerServiceWithPreSendMsg(getContext(), message)
                // Analytics fire only inside the goods detail and comment list activities, with a
                // scene code that depends on which one hosts the view.
                if (getContext() is GoodsDetailActivity) {
                    val map = HashMap<String, String>()
                    map.put("mt", "1")
                    map.put("ent", "2")
                    map.put("pos", java.lang.String.valueOf(CustomerServiceScene.GOODS_DETAIL.getCode()))
                    Analysis.trackEvent("kefu", map)
                } else if (getContext() is GoodsCommentListActivity) {
                    val map = HashMap<String, String>()
                    map.put("mt", "1")
                    map.put("ent", "2")
                    map.put("pos", java.lang.String.valueOf(CustomerServiceScene.GOODS_COMMENT.getCode()))
                    Analysis.trackEvent("kefu", map)
                }
            }
            // The like icon always uses toggle mode, never notify mode.
            R.id.goods_detail_like_container -> this.toggleFavorite(false)
            R.id.goods_detail_cart_root -> ShoppingCartActivity.launch(getContext())
            // Order decides the action: zero stock registers a notify, purchase-only opens the buy
            // SKU popup or login, simple goods are added directly with animation, and multi-spec
            // goods open the add-to-cart SKU popup.
            R.id.goods_detail_addToCart -> {
                if (goods.residueCount == 0) {
                    toggleFavorite(true)
                } else if (goods.isPurchaseOnly) {
                    if (UserSession.isLoggedIn()) {
                        PopSkuActivity.startPopSkuForResult(getContext() as Activity, goods, spuGroup, goodsBuyStatus, GoodsBuyStatus.BUY_NOW, null, source, 106)
                    } else {
                        ActivityUtils.startUniversalLoginActivity(getContext(), 6)
                    }
                } else if (!AppConfig.getInstance().checkSpecAddCart || !goods.isMultiSpec
                        || !StringUtils.isValidId(goods.attrGroupId)) {
                    val helper = flyHelper
                    // Blocks further taps on the button while the flight runs.
                    addToCartText.setClickable(false)
                    // Start and end come from window coordinates, which match the decor view the
                    // image is added to.
                    animView.getLocationInWindow(helper.startLocation)
                    helper.layoutParams = ViewGroup.LayoutParams(ToastUtils2.dp2px(getContext(), 45),
                            ToastUtils2.dp2px(getContext(), 45))
                    helper.flyImage.setRoundAsCircle(true)
                    helper.flyImage.setLayoutParams(helper.layoutParams)
                    val decorView = (getContext() as BaseActivity).getWindow().getDecorView() as ViewGroup
                    // The shared image may still be attached from an earlier tap; removing it
                    // first avoids addView failing on a view that already has a parent.
                    decorView.removeView(helper.flyImage)
                    decorView.addView(helper.flyImage)
                    cartIcon.getLocationInWindow(helper.endLocation)
                    helper.startPoint = Point(helper.startLocation[0], helper.startLocation[1])
                    helper.endPoint = Point(helper.endLocation[0], helper.endLocation[1])
                    // control point sits above and to the left of the middle of the flight path
                    val controlX = (helper.startPoint.x + helper.endPoint.x) / 2 - 100
                    val controlY = helper.startPoint.y - 400
                    helper.controlPoint = Point(controlX, controlY)
                    val flySet = AnimatorSet()
                    // Animates a Point value along the quadratic curve; the update listener is
                    // expected to move the fly image to each point.
                    val moveAnimator = ValueAnimator.ofObject(helper.BezierPointEvaluator(helper.controlPoint),
                            helper.startPoint, helper.endPoint)
                    val flyScaleX = ObjectAnimator.ofFloat(helper.flyImage, "scaleX", 1.0f, 0.2f)
                    val flyScaleY = ObjectAnimator.ofFloat(helper.flyImage, "scaleY", 1.0f, 0.2f)
                    // The cart pulse (to 1.5 over 300 ms) and bounce (to 1.2 over 200 ms) are only
                    // built here; they and their sets are handed to the end listener of the
                    // flight.
                    val cartScaleX = ObjectAnimator.ofFloat(cartContainer, "scaleX", 1.0f, 1.5f, 1.0f)
                    val cartScaleY = ObjectAnimator.ofFloat(cartContainer, "scaleY", 1.0f, 1.5f, 1.0f)
                    cartScaleX.setDuration(300L)
                    cartScaleY.setDuration(300L)
                    val cartBounceX = ObjectAnimator.ofFloat(cartContainer, "scaleX", 1.0f, 1.2f, 1.0f)
                    val cartBounceY = ObjectAnimator.ofFloat(cartContainer, "scaleY", 1.0f, 1.2f, 1.0f)
                    cartBounceX.setDuration(200L)
                    cartBounceY.setDuration(200L)
                    val cartScaleSet = AnimatorSet()
                    val cartBounceSet = AnimatorSet()
                    moveAnimator.setInterpolator(AccelerateInterpolator())
                    moveAnimator.addUpdateListener(FlyPointUpdateListener(helper))
                    moveAnimator.addListener(FlyAnimEndListener(helper, cartScaleSet, cartScaleX, cartScaleY,
                            cartBounceSet, cartBounceX, cartBounceY))
                    // Move and shrink run together, and the set's 500 ms duration overrides the
                    // children's own durations.
                    flySet.play(moveAnimator).with(flyScaleX).with(flyScaleY)
                    flySet.setDuration(500L)
                    flySet.start()

                    // The request goes out at once, alongside the animation, for quantity 1. A
                    // null act id is sent as an empty string.
                    cartApi.addCartGoodsBasic(goods.goodsId!!, goods.houseId, goods.actId ?: "",
                            1, null, source, object : TaskCallback<Array<String?>?> {
                        override fun onResult(key: String, success: Boolean, result: Array<String?>?) {
                            // Results that arrive after the view stops being shown produce no
                            // dialog, toast or tracking.
                            if (isShown) {
                                // Only the first array element is read, as notice text for a
                                // dialog.
                                val notices = result!![0]
                                if (!StringUtils.isEmpty(notices)) {
                                    DialogFactory.createTwoPartCellDialog(getContext(),
                                            getResources().getString(R.string.common_notice),
                                            notices, getResources().getString(R.string.dialog_notice_known))
                                }
                                ToastUtils2.showToast(getContext(), R.string.toast_add_cart_success)
                                val params = HashMap<String, String>()
                                params.put("goods_id", goods.goodsId ?: "")
                                trackingApi.requestPopup("add_cart", params, null,
                                        AddCartEventCallback(this@GoodsDetailBuyView, getContext()))
                            }
                        }

                        override fun onMessage(key: String, error: RequestError) {}
                    })
                } else {
                    PopSkuActivity.startPopSkuForResult(getContext() as Activity, goods, spuGroup, goodsBuyStatus, GoodsBuyStatus.ADD_TO_CART, null, source, 106)
                }
            }
            // Buy-now always needs login, and it passes the status computed above as the current
            // state.
            R.id.goods_detail_buy_now_container -> {
                if (UserSession.isLoggedIn()) {
                    PopSkuActivity.startPopSkuForResult(getContext() as Activity, goods, spuGroup, goodsBuyStatus, GoodsBuyStatus.BUY_NOW, null, source, 106)
                } else {
                    ActivityUtils.startUniversalLoginActivity(getContext(), 6)
                }
            }
            // Opens the VIP action link; a tap does nothing when the goods have no VIP buy info.
            R.id.goods_detail_vip_buy -> if (goods.vipBuyInfo != null) {
                SchemeRouter.openLink(getContext(), goods.vipBuyInfo!!.action)
            }
            // Passes BUY_NOW for both status arguments instead of the computed status.
            R.id.pre_sale_buy_now -> if (UserSession.isLoggedIn()) {
                PopSkuActivity.startPopSkuForResult(getContext() as Activity, goods, spuGroup, GoodsBuyStatus.BUY_NOW, GoodsBuyStatus.BUY_NOW, null, source, 106)
            } else {
                ActivityUtils.startUniversalLoginActivity(getContext(), 6)
            }
            // Before opening the down-payment page, it logs the activity path with the host's src
            // map plus one extra entry, and sends an MD5 of the same JSON alongside it.
            R.id.pre_sale_down_payment -> if (UserSession.isLoggedIn()) {
                val src = (getContext() as BaseActivity).src
                val extraInfo = HashMap<String, String>()
                if (src != null) {
                    extraInfo.putAll(src)
                }
                extraInfo.put("ta", "dj")
                val jsonString = Analysis.toJsonArrayString((getContext() as BaseActivity).pathList, extraInfo)
                Analysis.trackEncryptedData("path", jsonString, MD5Tools.toMD5(jsonString))

                ActivityUtils.openDownPaymentForResult(getContext() as Activity, goods)
            } else {
                ActivityUtils.startUniversalLoginActivity(getContext(), 7)
            }
            // Opens the regular SKU picker without a login check, passing the goods as an intent
            // extra.
            R.id.regular_go_open -> {
                val intent = Intent(getContext(), PopRegularSkuActivity::class.java)
                intent.putExtra("goods", goods)
                getContext().startActivity(intent)
            }
            R.id.regular_not_vip -> if (UserSession.isLoggedIn()) {
                // regularInfo is read with `!!`; this view is tappable only after a REGULAR_BUY
                // bind, and that status requires regularInfo.
                SchemeRouter.openLink(getContext(), goods.regularInfo!!.image?.action)
            } else {
                ActivityUtils.startUniversalLoginActivity(getContext(), 6)
            }
            else -> {
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    // Runs on the main thread. Action 20 updates the like state only for the bound goods' id, and
    // action 0 refreshes the cart badge.
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        if (event.getAction() == 20 && ::goods.isInitialized && event.getStringValue() == this.goods.goodsId) {
            // The event's int value becomes the collected flag, so a later like tap toggles from
            // the state another view reported.
            goods.collected = event.getIntValue()
            if (event.getIntValue() == 1) {
                likeIcon.setImageResource(R.drawable.ic_like_on)
            } else {
                likeIcon.setImageResource(R.drawable.ic_like_off)
            }
        }
        if (event.getAction() == 0) {
            cartCountText.setVisibility(if (getCartCount().toInt() > 0) View.VISIBLE else View.GONE)
            cartCountText.setText(getCartCount())
        }
    }

    // Must be called before a SKU popup opens for the popup to receive the group; the field is
    // otherwise null.
    fun setSkuGoodsList(spuGroup: SpuGroup) {
        this.spuGroup = spuGroup
    }

    companion object {
        /** A tap on the group-buy entry opens the group-buy page of the goods bound last. */
        @JvmStatic
        fun openTuanDetail(view: GoodsDetailBuyView, v: View) {
            // Reads the goods of the last bind; a missing group-buy info passes a null action to
            // the router.
            SchemeRouter.openLink(view.context, view.goods.tuanInfo?.action)
        }
    }


    // Holds the mutable state of one flight: the window locations, the curve points, the layout
    // size and the image that flies.
    inner class FlyToCartAnimator {
        @JvmField val buyView = this@GoodsDetailBuyView
        lateinit var controlPoint: Point
        lateinit var endPoint: Point
        /**
         * Filled in place by getLocationInWindow as [x, y]; the points are copied from it before
         * the animation is built.
         */
        var endLocation = IntArray(2)
        /**
         * Created once with the view and reused; bindGoods sets its image and onClick moves it
         * into the decor view.
         */
        @JvmField var flyImage = NetImageView(getContext(), null)
        lateinit var layoutParams: ViewGroup.LayoutParams

        lateinit var startPoint: Point

        var startLocation = IntArray(2)

        // Quadratic Bezier curve from start to end through the control point
        inner class BezierPointEvaluator(private val control: Point) : TypeEvaluator<Point> {
            // Standard quadratic Bezier weights (1-t)², 2t(1-t), t². At t = 0.5 with start (0,0),
            // control (100,-400) and end (200,0), the weights are 0.25, 0.5 and 0.25, giving
            // (100,-200). Results are truncated to Int.
            override fun evaluate(progress: Float, startPoint: Point, endPoint: Point): Point {
                val remaining = 1.0f - progress
                val startWeight = remaining * remaining
                val controlWeight = 2.0f * progress * remaining
                val endWeight = progress * progress
                val x = (endPoint.x * endWeight + (this.control.x * controlWeight + startPoint.x * startWeight)).toInt()
                val y = (endWeight * endPoint.y + (controlWeight * this.control.y + startWeight * startPoint.y)).toInt()
                return Point(x, y)
            }
        }
    }

    // notifyMode picks the toast only; both modes mark the goods collected, add one to the count,
    // light the icon and post action 20 with value 1.
    private inner class FavoriteCallback(private val notifyMode: Boolean) : TaskCallback<Boolean> {

        override fun onMessage(key: String, error: RequestError) {}

        override fun onResult(key: String, success: Boolean, result: Boolean) {
            goods.collected = 1
            goods.collectCount++
            if (this.notifyMode) {
                ToastUtils2.showToast(getContext(), R.string.goods_detail_add_notify)
            } else {
                ToastUtils2.showToast(getContext(), R.string.toast_collection_success)
            }
            likeIcon.setImageResource(R.drawable.ic_like_on)
            EventBus.getDefault().post(EventMessage(20, 1, goods.goodsId))
        }
    }

    // Mirror of the add callback: it clears collected, lowers the count, dims the icon and posts
    // action 20 with value 0, which onEvent in any attached view for the same goods id applies.
    private val unlikeCallback = object : TaskCallback<Boolean> {
        override fun onResult(key: String, success: Boolean, result: Boolean) {
            goods.collected = 0
            goods.collectCount--
            ToastUtils2.showToast(context, R.string.toast_collection_cancel)
            likeIcon.setImageResource(R.drawable.ic_like_off)
            EventBus.getDefault().post(EventMessage(20, 0, goods.goodsId))
        }

        override fun onMessage(key: String, error: RequestError) {
        }
    }
}
