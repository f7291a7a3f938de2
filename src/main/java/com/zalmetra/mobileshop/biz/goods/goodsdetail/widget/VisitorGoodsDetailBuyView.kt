/*
 * Renders the purchase bar shown to visitors on a goods detail page. The constructor inflates the
 * layout, caches the child views and hides the bar, so bindGoods must be called to show it.
 * bindGoods reduces the goods to one GoodsBuyStatus by a fixed priority, resets the shared
 * buttons, and shows only the views that status needs. It then applies the after-coupon price,
 * which may relabel the buy-now button. A tap on the click area opens the visitor protocol screen
 * whatever the status is.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.homepage.VisitorProtocolActivity
import goods.GoodsBuyStatus
import text.StringUtils
import app.security.FontUtils
import app.security.TextSpans

class VisitorGoodsDetailBuyView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {
    /**
     * Every lateinit view is assigned in init straight after inflate, so all of them are set
     * before bindGoods can run.
     */
    private lateinit var buyNowContainer: View
    private lateinit var buyNowText: TextView

    private lateinit var addToCartButton: TextView

    private lateinit var downPaymentContainer: View
    private lateinit var downPaymentMain: TextView
    private lateinit var downPaymentSub: TextView

    private lateinit var preSaleBuyNowContainer: View
    private lateinit var preSaleBuyNowDesc: TextView
    private lateinit var preSaleBuyNowPrice: TextView
    private lateinit var preSaleSellOut: TextView
    private lateinit var preSaleDownPaymentView: View

    private lateinit var vipBuyContainer: View
    private lateinit var vipBuyTitle: TextView
    private lateinit var vipBuySubTitle: TextView

    private lateinit var goodsAfterPriceContainer: View
    private lateinit var goodsAfterPricePrefix: TextView
    private lateinit var goodsAfterPrice: TextView

    private lateinit var regularBuyContainer: View
    private lateinit var regularNotVip: View
    private lateinit var regularGoOpen: TextView

    private var goods: Goods? = null

    init {
        // Inflation must come first, because every findViewById below searches the children that
        // inflate attaches to this FrameLayout.
        inflate(context, R.layout.visitor_goods_detail_buy_view, this)
        this.buyNowContainer = findViewById(R.id.goods_detail_buy_now_container)
        this.buyNowText = findViewById(R.id.goods_detail_buy_now)

        this.addToCartButton = findViewById(R.id.goods_detail_addToCart)

        // The bar stays hidden until bindGoods has data to show.
        this.visibility = View.GONE

        // This handler is the same for every status; bindGoods never changes it.
        findViewById<View>(R.id.visitor_buy_click_area).setOnClickListener {
            VisitorProtocolActivity.start(context)
        }

        this.downPaymentContainer = findViewById(R.id.goods_detail_pay_down_payment_container)
        this.downPaymentMain = findViewById(R.id.goods_detail_pay_down_payment_main)
        // The special typefaces are set once here, not on each bind.
        downPaymentMain.typeface = FontUtils.getDownPaymentTypeface(context)
        this.downPaymentSub = findViewById(R.id.goods_detail_pay_down_payment_sub)

        this.preSaleBuyNowContainer = findViewById(R.id.pre_sale_buy_now)
        this.preSaleBuyNowDesc = findViewById(R.id.pre_sale_buy_now_desc)
        this.preSaleBuyNowPrice = findViewById(R.id.pre_sale_buy_now_price)
        this.preSaleBuyNowPrice.typeface = FontUtils.getPriceTypeface(context)
        this.preSaleSellOut = findViewById(R.id.pre_sale_sell_out)
        this.preSaleDownPaymentView = findViewById(R.id.pre_sale_down_payment)

        this.vipBuyContainer = findViewById(R.id.goods_detail_vip_buy)
        this.vipBuyTitle = findViewById(R.id.vip_buy_title)
        this.vipBuySubTitle = findViewById(R.id.vip_buy_sub_title)

        this.goodsAfterPriceContainer = findViewById(R.id.goods_after_price_container)
        this.goodsAfterPricePrefix = findViewById(R.id.goods_after_price_prefix)
        this.goodsAfterPrice = findViewById(R.id.goods_after_price)

        this.regularBuyContainer = findViewById(R.id.regular_buy_container)
        this.regularNotVip = findViewById(R.id.regular_not_vip)
        this.regularGoOpen = findViewById(R.id.regular_go_open)
    }

    /**
     * This method changes views, so it must run on the UI thread. It can be called again with new
     * goods, because the shared views are reset before the status branch.
     */
    fun bindGoods(goods: Goods) {
        this.goods = goods
        this.visibility = View.VISIBLE

        // The name and description are written whenever vipBuyInfo exists, but vipBuyContainer is
        // shown only for BUY_VIP_CARD.
        goods.vipBuyInfo?.apply {
            this@VisitorGoodsDetailBuyView.vipBuyTitle.text = this.name
            this@VisitorGoodsDetailBuyView.vipBuySubTitle.text = this.desc
        }

        // The conditions are checked in order, so earlier ones win. For example, an on-sale item
        // with residueCount 0 and a regularInfo gets NO_STOCK, not REGULAR_BUY. An item with both
        // preSaleInfo and vipBuyInfo gets PRE_SALE_DOWN_PAYMENT. Only a residueCount of exactly 0
        // counts as out of stock.
        val buyStatus = if (!goods.isOnsell) {
            // 已下架
            GoodsBuyStatus.DOES_NOT_SALE
        } else if (goods.residueCount == 0) {
            // 无库存
            GoodsBuyStatus.NO_STOCK
        } else if (goods.regularInfo != null) {
            GoodsBuyStatus.REGULAR_BUY
        } else if (goods.preSaleInfo != null) {
            GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT
        } else if (goods.vipBuyInfo != null) {
            // 购买会员卡
            GoodsBuyStatus.BUY_VIP_CARD
        } else if (goods.settlementType == 2) {
            // A settlementType of 2 selects the two-button layout; any other value falls through
            // to the flag checks.
            GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN
        } else if (goods.isPurchaseOnly) {
            // 仅立即购买
            GoodsBuyStatus.BUY_NOW
        } else if (goods.isPreSale) {
            // 预约商品
            GoodsBuyStatus.FIRST_BUY
        } else {
            // This is the default when no info object or flag above applies.
            GoodsBuyStatus.ADD_TO_CART
        }

        // 重置按钮的样式
        addToCartButton.setBackgroundResource(R.drawable.btn_black_round39dp)
        // This reset undoes styling left by a previous bind, such as the half-rounded background
        // of the two-button case. It also sets the default buy-now label, which the coupon block
        // may override later.
        addToCartButton.setTextColor(Color.WHITE)
        buyNowText.text = context.getString(R.string.common_buy_now)
        vipBuyContainer.visibility = View.GONE
        regularBuyContainer.visibility = View.GONE

        // All main containers are hidden here, so each status branch below only has to show what
        // it uses.
        addToCartButton.visibility = View.GONE
        buyNowContainer.visibility = View.GONE
        downPaymentContainer.visibility = View.GONE

        when (buyStatus) {
            // Shows two buttons: a black add-to-cart button rounded on the left and a red buy-now
            // button rounded on the right.
            GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN -> {
                addToCartButton.visibility = View.VISIBLE
                addToCartButton.setBackgroundResource(R.drawable.btn_black_left_top_bottom_round39dp)
                addToCartButton.isEnabled = true

                buyNowContainer.visibility = View.VISIBLE
                buyNowContainer.isEnabled = true
                buyNowContainer.setBackgroundResource(R.drawable.btn_red_right_top_bootom_round39dp)

                addToCartButton.setText(R.string.common_add_to_cart)
            }
            GoodsBuyStatus.ADD_TO_CART -> {
                addToCartButton.visibility = View.VISIBLE
                addToCartButton.isEnabled = true
                addToCartButton.setText(R.string.common_add_to_cart)
            }
            // Only the buy-now container is shown, fully rounded. Add-to-cart is enabled but stays
            // hidden from the reset.
            GoodsBuyStatus.BUY_NOW -> {
                addToCartButton.isEnabled = true
                buyNowContainer.visibility = View.VISIBLE
                buyNowContainer.isEnabled = true
                buyNowContainer.setBackgroundResource(R.drawable.btn_red_round39dp)
            }
            // Reuses the add-to-cart button with the pre-sale label.
            GoodsBuyStatus.FIRST_BUY -> {
                addToCartButton.visibility = View.VISIBLE
                addToCartButton.isEnabled = true
                addToCartButton.setText(R.string.goods_detail_pre_sale)
            }
            // The button stays enabled and shows the notify text instead of add-to-cart.
            GoodsBuyStatus.NO_STOCK -> {
                addToCartButton.visibility = View.VISIBLE
                addToCartButton.isEnabled = true
                addToCartButton.setText(R.string.goods_detail_add_notify_text)
            }
            // This is the only status in which the button is disabled.
            GoodsBuyStatus.DOES_NOT_SALE -> {
                addToCartButton.visibility = View.VISIBLE
                addToCartButton.isEnabled = false
                addToCartButton.setText(R.string.not_on_sale_tips)
            }
            GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT -> {
                // The !! holds because this status is chosen only when preSaleInfo is non-null.
                val preSaleInfo = goods.preSaleInfo!!
                // When the sale is closed and there is no buy-now option, only the sold-out label
                // is shown, with a fully rounded background. downPaymentContainer stays hidden
                // from the reset.
                if (preSaleInfo.buyNowInfo == null && preSaleInfo.isClosed) {
                    preSaleDownPaymentView.visibility = View.GONE
                    preSaleBuyNowContainer.visibility = View.GONE
                    preSaleSellOut.visibility = View.VISIBLE
                    preSaleSellOut.text = "已抢光"
                    preSaleSellOut.setBackgroundResource(R.drawable.bg_f5f5f5_round39dp)
                } else {
                    downPaymentContainer.visibility = View.VISIBLE
                    val buyNowInfo = preSaleInfo.buyNowInfo
                    // The buy-now part is shown only when buyNowInfo exists, and its texts are
                    // filled only then.
                    preSaleBuyNowContainer.visibility = if (buyNowInfo != null) View.VISIBLE else View.GONE
                    if (buyNowInfo != null) {
                        preSaleBuyNowDesc.text = buyNowInfo.priceDesc
                        preSaleBuyNowPrice.text = TextSpans.toPlainText(buyNowInfo.finalPrice)
                    }
                    downPaymentMain.text = TextSpans.toPlainText(preSaleInfo.basePrice)

                    // The secondary line appears only for a non-empty payBtnDesc, so it is hidden
                    // when the text is missing.
                    if (!StringUtils.isEmpty(preSaleInfo.payBtnDesc)) {
                        downPaymentSub.visibility = View.VISIBLE
                        downPaymentSub.text = preSaleInfo.payBtnDesc
                    } else {
                        downPaymentSub.visibility = View.GONE
                    }

                    // If the sale is closed but a buy-now option exists, the sold-out label
                    // replaces the down-payment view and uses a right-side rounded background. If
                    // the sale is open, the down-payment view returns and the label is hidden.
                    if (preSaleInfo.isClosed) {
                        preSaleDownPaymentView.visibility = View.GONE
                        preSaleSellOut.visibility = View.VISIBLE
                        preSaleSellOut.text = "预售已抢光"
                        preSaleSellOut.setBackgroundResource(R.drawable.bg_f5f5f5_right_top_bottom_round39dp)
                    } else {
                        preSaleDownPaymentView.visibility = View.VISIBLE
                        preSaleSellOut.visibility = View.GONE
                    }
                }
            }
            GoodsBuyStatus.BUY_VIP_CARD -> {
                this.vipBuyContainer.visibility = View.VISIBLE
            }
            GoodsBuyStatus.REGULAR_BUY -> {
                this.regularBuyContainer.visibility = View.VISIBLE
                // Members (vipInfo.vip true) get the go-open view and a red rounded background.
                // Other users get the not-VIP view, and the red background is set only for
                // members.
                if (goods.vipInfo.vip) {
                    this.regularGoOpen.visibility = View.VISIBLE
                    this.regularNotVip.visibility = View.GONE

                    regularBuyContainer.setBackgroundResource(R.drawable.btn_red_round39dp)
                } else {
                    this.regularGoOpen.visibility = View.GONE
                    this.regularNotVip.visibility = View.VISIBLE
                }
            }
        }

        // This runs after the status branch so that its buy-now label overrides the default set in
        // the reset. It applies whatever the status is. It needs a non-empty finalPrice, not just
        // a non-null afterCouponInfo.
        val afterCouponInfo = goods.afterCouponInfo
        if (afterCouponInfo != null && StringUtils.isNotEmpty(afterCouponInfo.finalPrice)) {
            buyNowText.text = context.getString(R.string.goods_detail_recv_coupon_buy)
            this.goodsAfterPriceContainer.visibility =
                View.VISIBLE
            this.goodsAfterPricePrefix.typeface =
                FontUtils.getPriceTypeface(context)

            this.goodsAfterPrice.typeface =
                FontUtils.getPriceTypeface(context)

            // The price text is shown as given, without the TextSpans conversion used for the
            // pre-sale prices.
            this.goodsAfterPrice.text = afterCouponInfo.finalPrice

        } else this.goodsAfterPriceContainer.visibility = View.GONE

    }

}
