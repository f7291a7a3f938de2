/*
 * Shows the pre-sale order panel with its payment, freight and total rows, a protocol checkbox, a
 * quantity stepper and the real-name and guardian warnings. `initView` looks up the layout
 * children and sends most clicks to `onClick`. The stepper checks the goods limits before it
 * changes `buyCount` and reports the new count to `animListener`. Submitting requires the protocol
 * flag kept by `onCheckedChanged`, and a guardian warning disables submit until
 * `resetGuardianState` or `showAuthNotice` enables it again. `setGoods` must run before the plus
 * button is tapped, and `setListener` must run before the notice and guardian links are used,
 * since both are dereferenced without checks.
 */
package com.zalmetra.mobileshop.biz.checkout.widget.presale

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import app.checkout.CheckoutData
import app.config.AppConfig
import app.login.listeners.UserSession
import app.oauth.OAuthHolder
import app.util3.ViewUtils
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.address.protocol.Address
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.checkout.widget.PopAbsCheckOrderView
import com.zalmetra.mobileshop.biz.checkout.widget.PopCheckOrderItemView
import com.zalmetra.mobileshop.biz.checkout.widget.PopCheckOrderPaymentView
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.biz.payment.protocol.Payment
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import text.StringUtils

class PreSaleCheckOrderView(context: Context, attrs: AttributeSet?) : PopAbsCheckOrderView(context, attrs), CompoundButton.OnCheckedChangeListener {
    /**
     * Late-initialised through `setGoods` and read only by the plus-button handler. Tapping plus
     * before it is set throws.
     */
    private lateinit var goods: Goods

    interface OrderActionListener {
        /** 点击实名提示或更换订购人。*/
        fun onVerifyClick()

        /** 点击立即验证监护人。*/
        fun onGuardianVerifyClick()
    }

    private lateinit var buyCountText: TextView
    private lateinit var phoneVerifyView: View

    private lateinit var paymentView: PopCheckOrderPaymentView
    private lateinit var totalItemView: PreSaleTotalItemView
    private lateinit var freightItemView: PreSaleFreightItemView
    private lateinit var buyCountView: View

    /**
     * Mirrors the protocol item's checked state. It starts false, so submitting is refused until
     * the user ticks the protocol.
     */
    private var protocolChecked = false

    // 未成年人监护人验证布局
    private lateinit var guardianContainer: View
    private lateinit var changeBuyPersonText: TextView
    private lateinit var verifyGuardianDescText: TextView

    // Warning
    private lateinit var authNoticeContainer: View
    private lateinit var authNoticeDescText: TextView
    private lateinit var submitButton: Button
    private var listener: OrderActionListener? = null
    /**
     * The quantity shown in `buyCountText`, kept at 1 or more. The minus handler never goes below
     * 1, and the plus handler raises it only after every limit check passes.
     */
    private var buyCount = 1
    override fun getLayoutId() = R.layout.check_order_view_pre_sale

    override fun initView() {
        super.initView()

        findViewById<View>(R.id.check_order_back).setOnClickListener(this)
        phoneVerifyView = findViewById(R.id.phone_verify)
        // The phone-verify row is shown and made clickable only if `UserInfo` says the phone still
        // needs verifying. Otherwise it stays gone and has no click handling.
        if (UserInfo.getInstance().isPhoneNeedVerify) {
            phoneVerifyView.setOnClickListener(this)
            phoneVerifyView.visibility = View.VISIBLE
        } else {
            phoneVerifyView.visibility = View.GONE
        }
        val protocolView = findViewById<PreSaleProtocolItemView>(R.id.down_payment_protocol)
        protocolView.setOnCheckChangeListener(this)
        // The protocol item and the payment item both route their clicks to `onClick`. Each gets
        // its own tag: 1 here and 0 for the payment view.
        protocolView.tag = 1
        protocolView.setOnClickListener(this)

        freightItemView = findViewById(R.id.shipping_info_view)

        paymentView = findViewById(R.id.check_order_payment)
        paymentView.setOnClickListener(this)
        paymentView.tag = 0

        submitButton = findViewById(R.id.check_order_submit)
        submitButton.setOnClickListener(this)

        totalItemView = findViewById(R.id.down_payment_total)
        buyCountView = findViewById(R.id.buy_count_view)

        buyCountText = findViewById(R.id.pop_sku_num_text)
        val min = findViewById<ImageView>(R.id.pop_sku_num_min)
        val add = findViewById<ImageView>(R.id.pop_sku_num_plus)
        min.setOnClickListener {
            // Decrements only from 2 or more. For example, going from 2 to 1 re-enables the plus
            // icon, notifies `animListener`, and greys out the minus icon because the count
            // reached 1.
            if (buyCount > 1) {
                buyCountText.text = "${--buyCount}"
                add.setImageResource(R.drawable.ic_num_add_enable)
                animListener!!.onRemove(buyCount)
                if (buyCount == 1) {
                    min.setImageResource(R.drawable.ic_num_min_disable)
                }
            }
        }
        add.setOnClickListener {
            // The limit checks run in order and the first match wins. With no per-order or
            // per-goods limit, the global `AppConfig` cap applies, and only this branch greys out
            // the plus icon.
            if (goods.orderBuyLimit == 0 && goods.buyLimit == 0 && buyCount >= AppConfig.getInstance().orderSingleGoodsMax) {
                ViewUtils.showBottomToast(context, context.getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().orderSingleGoodsMax))
                add.setImageResource(R.drawable.ic_num_add_disable)
                return@setOnClickListener
            }
            // A per-order limit takes precedence over `buyLimit`. For example, with
            // `orderBuyLimit` 3 and `buyCount` 3, a toast shows the limit and the count stays 3.
            if (goods.orderBuyLimit > 0 && buyCount >= goods
                    .orderBuyLimit) {
                ViewUtils.showBottomToast(context, context.getString(R.string.common_over_order_limit_num, goods.orderBuyLimit))
                return@setOnClickListener
            }
            if (goods.orderBuyLimit <= 0 && goods.buyLimit > 0 && buyCount >= goods.buyLimit) {
                ViewUtils.showBottomToastRes(context, R.string.common_over_limit_num)
                return@setOnClickListener
            }
            // Stock is checked last, and only when `residueCount` is positive. A zero residue
            // count therefore never blocks the increment.
            if (goods.residueCount > 0 && buyCount >= goods.residueCount) {
                ViewUtils.showBottomToastRes(context, R.string.common_stock_less)
                return@setOnClickListener
            }
            // The pre-increment updates `buyCount` before the text is rendered, so both the label
            // and the listener get the new value.
            buyCountText.text = "${++buyCount}"
            min.setImageResource(R.drawable.ic_num_min_enable)
            animListener!!.onDeselect(buyCount)
        }

        authNoticeContainer = findViewById(R.id.auth_notice_container)
        authNoticeDescText = findViewById(R.id.tv_auth_notice_desc)
        authNoticeContainer.setOnClickListener(this)
        verifyGuardianDescText = findViewById(R.id.tv_verify_guardian_desc)
        guardianContainer = findViewById(R.id.guardian_container)
        changeBuyPersonText = findViewById(R.id.tv_change_buy_person)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with the unregister in `onDetachedFromWindow`. `onEvent`
        // therefore only receives events while the view is attached.
        EventBus.getDefault().register(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        this.protocolChecked = isChecked
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.auth_notice_container -> listener!!.onVerifyClick()
            R.id.check_order_back -> animListener?.onClear()
            // Both views must be `PopCheckOrderItemView` instances because of the cast below. A
            // tap is ignored when the item shows no indicator or its animation is still running.
            R.id.check_order_payment, R.id.down_payment_protocol -> {
                val view = v as PopCheckOrderItemView
                val anim = view.animation
                if (!view.showsIndicator() || (anim != null && !anim.hasEnded())) {
                    return
                }
                // While `animating` is set, a tap runs `animateItems(false)`. Otherwise the tapped
                // item is passed to `removeItem`.
                if (animating) {
                    animateItems(false)
                } else {
                    removeItem(v)
                }
            }
            R.id.check_order_submit -> {
                // Reset is signalled through `animListener` only after the protocol box is ticked.
                // Otherwise a toast asks the user to agree to the pre-sale protocol.
                if (protocolChecked) {
                    animListener?.onReset()
                } else {
                    ViewUtils.showBottomToast(context, "请同意预售协议")
                }
            }
            R.id.phone_verify -> {
                // Both branches open `BindPhoneInputNumberActivity`. The logged-out branch first
                // clears the `OAuthHolder` value and adds extra flags to the intent.
                if (UserSession.isLoggedIn()) {
                    val intent = Intent(context, BindPhoneInputNumberActivity::class.java)
                    intent.putExtra("from", null as Parcelable?)
                    context.startActivity(intent)
                } else {
                    OAuthHolder.setOAuth(null)
                    val intent = Intent(context, BindPhoneInputNumberActivity::class.java)
                    intent.putExtra("oAuth", null as Parcelable?)
                    intent.putExtra("from", null as Parcelable?)
                    intent.putExtra("isHalfPanel", false)
                    intent.putExtra("isCalledByJS", false)
                    val fromBaseActivity = context is BaseActivity
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Delivered on the main thread. Hiding is still posted to this view's queue, so it runs after
     * any pending layout work.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(message: EventMessage) {
        if (message.getType() == 25) {
            post {
                phoneVerifyView.visibility = View.GONE
            }
        }
    }

    /**
     * All three rows receive the same `payInfo`, `payment` and `cell`, with the other slots passed
     * as null. The address, bonus and coupon-secret parameters are not passed on.
     */
    fun applyPaymentData(address: Address?, bonus: Bonus?, payment: Payment?, cell: HbFqCell?, secret: CouponSecret?, payInfo: CheckoutData) {
        paymentView.bindData(payInfo, null, null, payment, cell, null)
        totalItemView.bindData(payInfo, null, null, payment, cell, null)
        freightItemView.bindData(payInfo, null, null, payment, cell, null)
    }

    fun hideAuthNotice() {
        authNoticeContainer.visibility = View.GONE
    }

    /**
     * Undoes `showGuardianWarning` by hiding the guardian block, enabling submit and restoring the
     * yellow text colour.
     */
    fun resetGuardianState() {
        guardianContainer.visibility = View.GONE
        submitButton.setEnabled(true)
        submitButton.setTextColor(context.getColor(R.color.TextColorYellow))
    }

    /**
     * Enables submit even when `warn` is empty. The notice block is shown and filled only for a
     * non-empty warning.
     */
    fun showAuthNotice(warn: String?) {
        submitButton.setEnabled(true)
        if (!StringUtils.isEmpty(warn)) {
            authNoticeContainer.visibility = View.VISIBLE
            authNoticeDescText.text = warn
        }
    }

    fun setBuyCountViewVisible(visible: Boolean?) {
        // `visible` is nullable but force-unwrapped, so passing null throws.
        buyCountView.visibility = if (visible!!) VISIBLE else GONE
    }

    fun setGoods(goods: Goods) {
        this.goods = goods
    }

    fun setListener(listener: OrderActionListener?) {
        this.listener = listener
    }

    /** 构建未成年人监护人验证UI。*/
    fun showGuardianWarning(warning: String) {
        // The guardian block is shown and submit is disabled for any warning. Only the two known
        // warning strings also set the text, padding and click target; any other value leaves them
        // as they were.
        guardianContainer.visibility = View.VISIBLE
        if ("forbid_alcohol" == warning) {
            // Tracks the tip being shown with value 1, and the tap on the change-buyer link below
            // with value 2.
            Analysis.trackAct("presel_handsel_alcohol_tip", com.bumptech.glide.EnumValueUtils.userAgreementChoiceValue(1))
            verifyGuardianDescText.text = context.getString(R.string.check_order_alcohol_warn)
            changeBuyPersonText.text = "更换订购人"
            var paddingH = ViewUtils.dpToPxOrZero(context, 9)
            var paddingV = ViewUtils.dpToPxOrZero(context, 4)
            changeBuyPersonText.setPadding(paddingH, paddingV, paddingH, paddingV)
            changeBuyPersonText.setOnClickListener {
                Analysis.trackAct("presel_handsel_alcohol_tip", com.bumptech.glide.EnumValueUtils.userAgreementChoiceValue(2))
                listener!!.onVerifyClick()
            }
        } else if ("need_guardian" == warning) {
            verifyGuardianDescText.text = context.getString(R.string.check_order_need_guardian_warn)
            changeBuyPersonText.text = "立即验证"
            var paddingH = ViewUtils.dpToPxOrZero(context, 15)
            var paddingV = ViewUtils.dpToPxOrZero(context, 4)
            changeBuyPersonText.setPadding(paddingH, paddingV, paddingH, paddingV)
            changeBuyPersonText.setOnClickListener {
                listener!!.onGuardianVerifyClick()
            }
        }
        submitButton.setEnabled(false)
        submitButton.setTextColor(context.getColor(R.color.TextColorWhite))
    }
}
