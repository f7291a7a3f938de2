/*
 * Bottom buy bar of a goods detail screen, with a customer service button, a cart icon whose count
 * badge is capped at 99, and an add-to-cart button. bindGoods must run first: it stores the goods
 * and source tag, reveals the bar, derives a GoodsBuyStatus and sets the button's text and enabled
 * state. Tapping add-to-cart either opens the SKU popup activity or adds one unit directly,
 * playing a curved fly-to-cart animation of the goods photo and then requesting an add_cart popup.
 * The badge refreshes on type-0 EventMessages, which arrive only while the view is attached to a
 * window.
 */
package com.zalmetra.international.goodsdetail.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import goods.GoodsBuyStatus
import app.net.callback.TaskCallback
import app.cart.model.CartData
import app.cart2.CartApi
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.international.goodsdetail.DmnPopSkuActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.customerservice.CustomerServiceScene
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsCommentListActivity
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity
import app.config.AppConfig
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import app.popup.DialogFactory
import event.EventMessage
import app.event.popup.EventPopupRequest
import app.links.ShareLinks
import app.login.listeners.UserSession
import notice.RequestError
import java.util.HashMap
import text.StringUtils
import com.zalmetra.mobileshop.util.UiUtil

class DmnGoodsDetailBuyView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs),
    View.OnClickListener {
    /**
     * Set only by bindGoods; a click handled before the first bind reads it uninitialized and
     * throws.
     */
    private lateinit var goods: Goods
    /**
     * One animator per view, created with the view, so its fly image exists before bindGoods sets
     * the photo.
     */
    private val flyAnimator =
        FlyToCartAnimator()
    private val cartContainer: View
    @JvmField internal val addToCartButton: TextView
    private val cartIcon: ImageView
    private val cartCountView: TextView
    private val cartApi: CartApi
    private val requestClient: EventPopupRequest
    private val animationView: View
    /**
     * Passed unchanged to the SKU popup; stays null unless setSkuGoodsList was called.
     */
    private var spuGroup: SpuGroup? = null

    /**
     * Stored by bindGoods and forwarded to both the SKU popup and the direct add-to-cart request.
     */
    private var sourceTag: String? = null

    init {
        inflate(context, R.layout.goods_detail_buy_foreign_view, this)
        val serviceBtn = findViewById<View>(R.id.btn_consumer_service)
        serviceBtn.setOnClickListener(this)
        // The customer service entry is shown only when the app config enables it.
        serviceBtn.visibility = if (AppConfig.getInstance().displayKefu) VISIBLE else GONE
        findViewById<View>(R.id.goods_detail_cart_root).setOnClickListener(this)
        cartContainer =
            findViewById(R.id.goods_detail_cart_container)
        addToCartButton =
            findViewById<View>(R.id.goods_detail_addToCart) as TextView
        cartIcon =
            findViewById<View>(R.id.goods_detail_cart) as ImageView
        cartCountView =
            findViewById<View>(R.id.goods_detail_cart_num) as TextView
        cartApi = CartApi(context)
        requestClient = EventPopupRequest(context)
        // Hidden until bindGoods supplies goods to show.
        visibility = GONE
        animationView = findViewById(R.id.goods_animation)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering in onDetachedFromWindow limits cart-count events to
        // the time the view is in a window.
        EventBus.getDefault().register(this)
    }

    /**
     * Routes taps from the three registered regions: customer service, add-to-cart and the cart
     * area. The GoodsBuyStatus locals only alias enum values for the status chains below.
     */
    override fun onClick(v: View) {
        val buyNow = GoodsBuyStatus.BUY_NOW // 立即购买
        val firstBuy = GoodsBuyStatus.FIRST_BUY
        val addToCart = GoodsBuyStatus.ADD_TO_CART // 加入购物车
        val addToCartBuyNow = GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN // 加入购物车'和'立即购买'
        val preSale = GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT // 预售支付定金
        val buyVipCard = GoodsBuyStatus.BUY_VIP_CARD
        val normal = GoodsBuyStatus.REGULAR_BUY
        val noStock = GoodsBuyStatus.NO_STOCK
        val normalSell = GoodsBuyStatus.DOES_NOT_SALE // 不可销售
        when (v.id) {
            R.id.btn_consumer_service -> {
                // Builds the pre-sent message from a localized format string and the goods product
                // link.
                val requestContent = String.format(
                    resources.getString(R.string.goods_detail_message_pre),
                    ShareLinks.buildProductUrl(goods!!.goodsId)
                )
                ActivityUtils.openConsumerServiceWithPreSendMsg(context, requestContent)
                // Only these two host screens log the analytics event, and they differ only in the
                // pos code; from any other context the service screen opens untracked.
                if (context is GoodsDetailActivity) { // 详情P进入
                    val scene = CustomerServiceScene.GOODS_DETAIL
                    val params: MutableMap<String, String> = HashMap()
                    params["mt"] = "1"
                    params["ent"] = "2"
                    params["pos"] = scene.code.toString()
                    Analysis.trackEvent("kefu", params)
                } else if (context is GoodsCommentListActivity) { // 晒图P进入
                    val scene = CustomerServiceScene.GOODS_COMMENT
                    val params: MutableMap<String, String> = HashMap()
                    params["mt"] = "1"
                    params["ent"] = "2"
                    params["pos"] = scene.code.toString()
                    Analysis.trackEvent("kefu", params)
                }
            }
            R.id.goods_detail_addToCart -> {
                // Purchase-only goods always go through the SKU popup with buyNow as the requested
                // action, after login when the user is signed out.
                if (goods.isPurchaseOnly) {
                    if (!UserSession.isLoggedIn()) {
                        ActivityUtils.startUniversalLoginActivity(
                            context,
                            6
                        )
                    } else {
                        // The first matching condition wins, in the same order as bindGoods.
                        // Because this branch requires isPurchaseOnly, the chain never reaches
                        // firstBuy or addToCart; for example, goods on sale and in stock, with no
                        // special info and settlementType 1, get buyNow.
                        val status = when {
                            !goods.isOnsell -> normalSell
                            goods.residueCount == 0 -> noStock
                            goods.regularInfo != null -> normal
                            goods.preSaleInfo != null -> preSale
                            goods.vipBuyInfo != null -> buyVipCard
                            goods.settlementType == 2 -> addToCartBuyNow
                            goods.isPurchaseOnly -> buyNow
                            goods.isPreSale -> firstBuy
                            else -> addToCart
                        }
                        DmnPopSkuActivity.startSku(
                            context as Activity,
                            goods,
                            spuGroup,
                            status,
                            buyNow,
                            null,
                            sourceTag,
                            106
                        )
                    }
                } else {
                    // When the config flag is on, multi-spec goods with no attribute group chosen
                    // must pick a spec in the popup; otherwise one unit is added directly.
                    // isPurchaseOnly is false here, so the chain below never yields buyNow.
                    if (AppConfig.getInstance().checkSpecAddCart && goods.isMultiSpec && StringUtils.isEmptyValue(
                            goods.attrGroupId
                        )
                    ) {
                        val status = when {
                            !goods.isOnsell -> normalSell
                            goods.residueCount == 0 -> noStock
                            goods.regularInfo != null -> normal
                            goods.preSaleInfo != null -> preSale
                            goods.vipBuyInfo != null -> buyVipCard
                            goods.settlementType == 2 -> addToCartBuyNow
                            goods.isPurchaseOnly -> buyNow
                            goods.isPreSale -> firstBuy
                            else -> addToCart
                        }
                        // Same popup as the purchase-only path, but with addToCart as the
                        // requested action.
                        DmnPopSkuActivity.startSku(
                            context as Activity,
                            goods,
                            spuGroup,
                            status,
                            addToCart,
                            null,
                            sourceTag,
                            106
                        )
                    } else {
                        // The animation starts before the request is sent, so it plays whatever
                        // the outcome; flyToCart also makes the button unclickable.
                        flyAnimator.flyToCart()
                        // Adds exactly one unit in the goods' house, with an empty activity id
                        // when actId is null.
                        cartApi.addCartGoodsBasic(
                            goods!!.goodsId!!,
                            goods!!.houseId,
                            goods!!.actId ?: "",
                            1,
                            null,
                            sourceTag,
                            object : TaskCallback<Array<String?>?> {
                                override fun onResult(
                                    method: String,
                                    success: Boolean,
                                    data: Array<String?>?
                                ) {
                                    // Skips all feedback if the bar is no longer shown when the
                                    // result arrives.
                                    if (isShown) {
                                        // The first element carries an optional notice; when it is
                                        // non-empty, a notice dialog is built before the success
                                        // toast.
                                        val alertShopNum = data!![0]
                                        if (!StringUtils.isEmpty(alertShopNum)) {
                                            DialogFactory.createTwoPartCellDialog(
                                                context,
                                                resources.getString(R.string.common_notice),
                                                alertShopNum,
                                                resources.getString(R.string.dialog_notice_known)
                                            )
                                        }
                                        UiUtil.showToast(
                                            context,
                                            R.string.toast_add_cart_success
                                        )
                                        val params: HashMap<String, String> =
                                            HashMap()
                                        params["goods_id"] = goods.goodsId ?: ""
                                        // Asks for an add_cart popup keyed by goods id, using an
                                        // empty id when goodsId is null.
                                        requestClient
                                            .requestPopup(
                                                "add_cart",
                                                params,
                                                null,
                                                AddCartCallback(this@DmnGoodsDetailBuyView, context)
                                            )
                                    }
                                }

                                // A failed request produces no toast or dialog.
                                override fun onMessage(method: String, error: RequestError) {}
                            })
                    }
                }
            }
            // Tapping the cart area opens the shopping cart whatever the buy status.
            R.id.goods_detail_cart_root -> ShoppingCartActivity.launch(context)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches views; only type 0 refreshes the badge, and other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(message: EventMessage) {
        if (message.type == 0) {
            // When the count is 0 or less, the badge is hidden but its text is still updated.
            cartCountView.visibility = if (cartCount.toInt() > 0) VISIBLE else GONE
            cartCountView.text = cartCount
        }
    }

    /**
     * Must be called before any click. It stores the goods and tag that onClick reads, reveals the
     * bar, refreshes the badge, derives the buy status, configures the button and loads the fly
     * image.
     */
    fun bindGoods(goods: Goods, sourceTag: String?) {
        this.goods = goods
        this.sourceTag = sourceTag

        visibility = VISIBLE
        cartCountView.text = cartCount
        cartCountView.visibility = if (cartCount.toInt() > 0) VISIBLE else GONE
        // The first matching condition wins, so order matters: goods that are both off sale and
        // out of stock become DOES_NOT_SALE, and NO_STOCK applies only to on-sale goods whose
        // residueCount is exactly 0.
        val goodsBuyStatus: GoodsBuyStatus
        if (!goods.isOnsell) {
            goodsBuyStatus =
                GoodsBuyStatus.DOES_NOT_SALE
        } else if (goods.residueCount == 0) {
            goodsBuyStatus =
                GoodsBuyStatus.NO_STOCK
        } else if (goods.regularInfo != null) {
            // 固定时间购买
            goodsBuyStatus =
                GoodsBuyStatus.REGULAR_BUY
        } else if (goods.preSaleInfo != null) {
            goodsBuyStatus =
                GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT
        } else if (goods.vipBuyInfo != null) {
            // 会员礼物卡
            goodsBuyStatus =
                GoodsBuyStatus.BUY_VIP_CARD
        } else if (goods.settlementType == 2) {
            // 加入购物车和立即购买
            goodsBuyStatus =
                GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN
        } else if (goods.isPurchaseOnly) {
            goodsBuyStatus = GoodsBuyStatus.BUY_NOW
        } else if (goods.isPreSale) {
            goodsBuyStatus = GoodsBuyStatus.FIRST_BUY
        } else {
            goodsBuyStatus =
                GoodsBuyStatus.ADD_TO_CART
        }
        // Text color and click listener are reset on every bind.
        addToCartButton.setTextColor(Color.WHITE)
        addToCartButton.setOnClickListener(this)
        // The branch is chosen by the enum's declaration position, so reordering GoodsBuyStatus
        // changes which case applies. Ordinal 1 enables the button; 4 and 5 disable it with the
        // not-on-sale text.
        when (goodsBuyStatus.ordinal) {
            1 -> {
                addToCartButton.visibility = VISIBLE
                addToCartButton.isEnabled = true
                addToCartButton.setText(R.string.common_add_to_cart)
            }
            4, 5 -> {
                addToCartButton.visibility = VISIBLE
                addToCartButton.isEnabled = false
                addToCartButton.setText(R.string.not_on_sale_tips)
            }
            else -> {
                // isEnabled is not touched here, so a button disabled by an earlier bind stays
                // disabled.
                addToCartButton.visibility = VISIBLE
                addToCartButton.setText(R.string.common_add_to_cart)
            }
        }
        // Without photos, the fly image keeps whatever it showed before, or nothing.
        if (this.goods!!.photos.size > 0) {
            flyAnimator.flyImage.setImageURI(Uri.parse(this.goods!!.photo.url))
        }
    }

    /**
     * Badge text from CartData.houseActivityInfo, capped at 99: a stored 150 gives "99" and 7
     * gives "7". Callers parse it back with toInt to decide visibility.
     */
    val cartCount: String
        get() {
            var count = CartData.houseActivityInfo
            if (count > 99) {
                count = 99
            }
            return count.toString() + ""
        }

    /**
     * Must be called before the click that opens the SKU popup for the group to be passed along.
     */
    fun setSkuGoodsList(spuGroup: SpuGroup?) {
        this.spuGroup = spuGroup
    }

    /**
     * State for the flight: the fly image and location arrays are reused across runs, and each
     * flyToCart call rewrites the points before the evaluator reads them.
     */
    inner class FlyToCartAnimator {
        /** The enclosing buy view, for FlyAnimatorListener (Java), which re-enables its cart button. */
        @JvmField val buyView: DmnGoodsDetailBuyView = this@DmnGoodsDetailBuyView
        lateinit var startPoint: Point
        lateinit var endPoint: Point
        lateinit var controlPoint: Point
        @JvmField var flyImage: NetImageView
        lateinit var layoutParams: ViewGroup.LayoutParams
        val startLocation = IntArray(2)
        val endLocation = IntArray(2)

        fun flyToCart() {
            addToCartButton.isClickable =
                false
            // Positions are taken in window coordinates, the same space the fly image moves in
            // once it is a child of the decor view.
            animationView.getLocationInWindow(startLocation)
            layoutParams = ViewGroup.LayoutParams(
                UiUtil.dp2px(context, 45), UiUtil.dp2px(context, 45)
            )
            flyImage.setRoundAsCircle(true)
            flyImage.layoutParams = layoutParams
            // Requires the hosting context to be a BaseActivity; the cast fails otherwise.
            val root = (context as BaseActivity).window.decorView as ViewGroup
            // Removing first lets a repeated run add the same image again, since a view that still
            // has a parent cannot be added.
            root.removeView(flyImage)
            root.addView(flyImage)
            cartIcon.getLocationInWindow(endLocation)
            startPoint = Point(startLocation[0], startLocation[1])
            endPoint = Point(endLocation[0], endLocation[1])
            // The control point sits 100 px left of the midpoint and 400 px above the start,
            // arching the path upward. For example, a start of (100, 1000) and a cart at (900,
            // 200) give a control point of (400, 600).
            val halfX = (startPoint.x + endPoint.x) / 2 - 100
            val halfY = startPoint.y - 400
            controlPoint = Point(halfX, halfY)
            val set = AnimatorSet()
            val valueAnimator =
                ValueAnimator.ofObject(
                    BezierPointEvaluator(controlPoint),
                    startPoint,
                    endPoint
                )
            // The fly image shrinks to a fifth of its size during the flight.
            val scaleXAnimation = ObjectAnimator.ofFloat(flyImage, "scaleX", 1.0f, 0.2f)
            val scaleYAnimation = ObjectAnimator.ofFloat(flyImage, "scaleY", 1.0f, 0.2f)
            // The cart pulses are only built here and handed, unstarted, to FlyAnimatorListener
            // along with two empty sets; nothing in this method starts them.
            val scaleXAnimation2 = ObjectAnimator.ofFloat(cartContainer, "scaleX", 1f, 1.5f, 1f)
            val scaleYAnimation2 = ObjectAnimator.ofFloat(cartContainer, "scaleY", 1f, 1.5f, 1f)
            scaleXAnimation2.duration = 300
            scaleYAnimation2.duration = 300
            val scaleXAnimationIn = ObjectAnimator.ofFloat(cartContainer, "scaleX", 1.0f, 1.2f, 1f)
            val scaleYAnimationIn = ObjectAnimator.ofFloat(cartContainer, "scaleY", 1.0f, 1.2f, 1f)
            scaleXAnimationIn.duration = 200
            scaleYAnimationIn.duration = 200
            val scaleSetOut = AnimatorSet()
            val scaleSet = AnimatorSet()
            // Accelerating makes the image start slowly and speed into the cart.
            valueAnimator.interpolator = AccelerateInterpolator()
            valueAnimator.addUpdateListener(FlyPointUpdateListener())
            valueAnimator.addListener(
                FlyAnimatorListener(
                    this, scaleSetOut, scaleXAnimation2, scaleYAnimation2, scaleSet,
                    scaleXAnimationIn, scaleYAnimationIn
                )
            )
            // The flight and both shrink animations run together, and the set's 500 ms duration
            // applies to all three.
            set.play(valueAnimator).with(scaleXAnimation).with(scaleYAnimation)
            set.duration =
                500
            set.start()
        }

        inner class FlyPointUpdateListener :
            ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Each evaluated point becomes the fly image's absolute position.
                val point = animation.animatedValue as Point
                flyImage.x = point.x.toFloat()
                flyImage.y = point.y.toFloat()
            }
        }

        // Quadratic Bezier curve through the control point
        inner class BezierPointEvaluator(private val controlPoint: Point) :
            TypeEvaluator<Any> {
            /**
             * Weights start, control and end points by (1-t)², 2t(1-t) and t². With the example
             * above at fraction 0.5: x = 0.25*100 + 0.5*400 + 0.25*900 = 450, and y = 0.25*1000 +
             * 0.5*600 + 0.25*200 = 600.
             */
            override fun evaluate(fraction: Float, startVale: Any, endValue: Any): Any {
                val startPoint = startVale as Point
                val endPoint = endValue as Point
                val x = (1 - fraction) * (1 - fraction) * startPoint.x + 2 * fraction * (1 - fraction) * controlPoint.x +
                        fraction * fraction * endPoint.x
                val y = (1 - fraction) * (1 - fraction) * startPoint.y + 2 * fraction * (1 - fraction) * controlPoint.y +
                        fraction * fraction * endPoint.y
                // toInt truncates toward zero, so the image moves in whole pixels.
                return Point(x.toInt(), y.toInt())
            }

        }
        /**
         * Created once per animator, so every flight reuses the same image view.
         */
        init {
            flyImage =
                NetImageView(context, null)
        }
    }
}
