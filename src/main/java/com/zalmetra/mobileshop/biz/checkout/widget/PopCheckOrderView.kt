package com.zalmetra.mobileshop.biz.checkout.widget

import app.analysis.AnalysisReporter
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import app.checkout.CheckoutData
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.address.protocol.Address
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.biz.payment.protocol.Payment
import app.config.AppConfig
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import app.login.listeners.UserSession
import text.StringUtils

/**
 * Shows the checkout summary panel: initView binds every row, the submit button, the back button
 * and the phone binding entry, and bindData pushes the same address, bonus, payment, hbfqCell,
 * coupon and checkout data to each row. Clicks on rows, back and submit become calls on the
 * inherited animListener callback or the inherited row animation helpers, so setCheckAnimListener
 * should be called before user input. initView must run before bindData or any click. The view
 * listens on the default EventBus only while attached to a window.
 */
open class PopCheckOrderView
constructor(context: Context?, attrs: AttributeSet?) : PopAbsCheckOrderView(context, attrs) {
    private lateinit var iconView: SimpleDraweeView
    private lateinit var phoneVerifyView: View
    private lateinit var tipsContainer: View
    private lateinit var addressItem: PopCheckOrderItemView
    private lateinit var paymentItem: PopCheckOrderItemView
    private lateinit var receiveTimeItem: PopCheckOrderItemView
    private lateinit var totalItem: PopCheckOrderItemView
    private lateinit var tipsView: TextView
    private lateinit var newerItem: PopCheckOrderItemView
    private lateinit var bonusItem: PopCheckOrderItemView
    private lateinit var shippingItem: PopCheckOrderItemView
    private lateinit var taxItem: PopCheckOrderItemView
    private lateinit var goodsListItem: PopCheckOrderItemView // 商品清单
    private lateinit var integralItem: PopCheckOrderItemView
    private lateinit var submitButton: View

    // Layout that holds every view id initView looks up.
    override fun getLayoutId(): Int {
        return R.layout.check_order_view
    }

    // All lateinit fields are assigned here, so touching any of them before this runs throws;
    // super.initView runs first.
    override fun initView() {
        super.initView()
        // Clickable so the panel consumes touches that would otherwise reach views beneath it.
        isClickable = true
        iconView = findViewById(R.id.check_order_icon)
        tipsView = findViewById(R.id.check_order_tips)
        tipsContainer = findViewById(R.id.check_order_tips_container)

        // 拉起绑定手机号弹窗入口
        phoneVerifyView = findViewById(R.id.phone_verify)
        // The phone entry's visibility is decided once here; afterwards only onEvent changes it.
        if (UserInfo.getInstance().isPhoneNeedVerify) {
            phoneVerifyView.setOnClickListener(this)
            phoneVerifyView.visibility = View.VISIBLE
        } else {
            phoneVerifyView.visibility = View.GONE
        }
        submitButton = findViewById(R.id.check_order_submit)
        submitButton.setOnClickListener(this)
        addressItem = findViewById(R.id.check_order_address)
        // Rows get Int tags, but onClick in this class dispatches on view id, not on tag.
        addressItem.tag = 0
        addressItem.setOnClickListener(this)
        newerItem = findViewById(R.id.check_order_newer)
        bonusItem = findViewById(R.id.check_order_bonus)
        bonusItem.tag = 1
        bonusItem.setOnClickListener(this)
        integralItem = findViewById(R.id.check_order_integral)
        // Toggling the integral switch only reports the new state to animListener; nothing happens
        // if no listener is set.
        integralItem.setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (animListener != null) animListener!!.onToggle(isChecked)
        })
        shippingItem = findViewById(R.id.check_order_shipping)
        shippingItem.tag = 4
        shippingItem.setOnClickListener(this)
        taxItem = findViewById(R.id.check_order_tax)
        taxItem.tag = 5
        taxItem.setOnClickListener(this)
        goodsListItem = findViewById(R.id.check_order_goods_list)
        goodsListItem.tag = 5
        goodsListItem.setOnClickListener(this)
        // Exactly one of the tax row and the goods list row is shown, chosen by the free-tax flag.
        if (AppConfig.isFreeTaxActive()) {
            taxItem.visibility = View.VISIBLE
            goodsListItem.visibility = View.GONE
        } else {
            taxItem.visibility = View.GONE
            goodsListItem.visibility = View.VISIBLE
        }
        paymentItem = findViewById(R.id.check_order_payment)
        paymentItem.tag = 2
        paymentItem.setOnClickListener(this)
        totalItem = findViewById(R.id.check_order_total)
        totalItem.tag = 3
        totalItem.setOnClickListener(this)
        receiveTimeItem = findViewById(R.id.check_order_receive_time)
        receiveTimeItem.tag = 6
        receiveTimeItem.setOnClickListener(this)
        findViewById<View>(R.id.check_order_back).setOnClickListener(this)
    }

    // Stores into the inherited field that onClick and the integral switch listener read.
    override fun setCheckAnimListener(checkAnimListener: CheckOrderActionCallback?) {
        animListener = checkAnimListener
    }

    // Every row except the receive time row is rebound on each call, even when hidden; each row
    // decides its own content from the same six arguments.
    fun bindData(address: Address?, bonus: Bonus?, payment: Payment?,
                 hbfqCell: HbFqCell?, couponSecret: CouponSecret?, data: CheckoutData) {
        addressItem.bindData(data, address, bonus, payment, hbfqCell, couponSecret)
        bonusItem.bindData(data, address, bonus, payment, hbfqCell, couponSecret)
        integralItem.bindData(data, address, bonus, payment, hbfqCell, couponSecret)
        shippingItem.bindData(data, address, bonus, payment, hbfqCell, couponSecret)
        taxItem.bindData(data, address, bonus, payment, hbfqCell, couponSecret)
        goodsListItem.bindData(data, address, bonus, payment, hbfqCell, couponSecret)
        paymentItem.bindData(data, address, bonus, payment, hbfqCell, couponSecret)
        totalItem.bindData(data, address, bonus, payment, hbfqCell, couponSecret)
        newerItem.bindData(data, address, bonus, payment, hbfqCell, couponSecret)
        // Submit is enabled exactly when the order total reports that it can be bought.
        if (data.orderTotal.isCanBuy) {
            submitButton.isEnabled = true
        } else {
            submitButton.isEnabled = false
        }
        if (StringUtils.isEmpty(data.orderTotal.houseIcon)) {
            iconView.visibility = View.GONE
        } else {
            iconView.visibility = View.VISIBLE
            iconView.setImageURI(data.orderTotal.houseIcon)
        }
        // The receive time row is shown and bound only for a duty-free order whose address has a
        // non-empty id and is not airport shipping; any other case, including a null address,
        // hides it without rebinding.
        if (address != null && !StringUtils.isEmpty(address.addressId) && data.orderTotal.isDutyFree && !address.isAirportShipping) {
            receiveTimeItem.visibility = View.VISIBLE
            receiveTimeItem.bindData(data, address, bonus, payment, hbfqCell, couponSecret)
        } else {
            receiveTimeItem.visibility = View.GONE
        }
    }

    // Reads the integral row's switch state, so the caller sees what the user last toggled.
    fun isIntegralChecked(): Boolean {
        return integralItem.isSwitchChecked
    }

    // Rows share one branch; back maps to onClear and submit to onReset on the callback, each
    // ignored when no callback is set.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.check_order_address, R.id.check_order_bonus, R.id.check_order_goods_list, R.id.check_order_payment, R.id.check_order_receive_time, R.id.check_order_shipping, R.id.check_order_tax, R.id.check_order_total -> {
                val view = v as PopCheckOrderItemView
                val anim = view.animation
                // A row reacts only when it shows its indicator and has no running animation; it
                // then calls animateItems(false) if the inherited animating flag is set, otherwise
                // removeItem for that row.
                if (view.showsIndicator()) {
                    if (anim == null || anim.hasEnded()) {
                        if (animating) animateItems(false) else removeItem(v)
                    }
                }
            }
            R.id.check_order_back -> {
                if (animListener != null) animListener!!.onClear()
            }
            R.id.check_order_submit -> {
                if (animListener != null) animListener!!.onReset()
            }
            R.id.phone_verify -> {
                val context = context
                // Both branches open the same phone binding screen; the logged-out branch also
                // reports a register view and passes extra flags set to false.
                if (UserSession.isLoggedIn()) {
                    val intent1 = Intent(context, BindPhoneInputNumberActivity::class.java)
                    intent1.putExtra("from", null as Parcelable?)
                    context.startActivity(intent1)
                } else {
                    AnalysisReporter.reportRegisterView(null)
                    val intent2 = Intent(context, BindPhoneInputNumberActivity::class.java)
                    intent2.putExtra("oAuth", null as Parcelable?)
                    intent2.putExtra("from", null as Parcelable?)
                    intent2.putExtra("isHalfPanel", false)
                    intent2.putExtra("isCalledByJS", false)
                    if (context is BaseActivity) {
                    }
                    context.startActivity(intent2)
                }
            }
        }
    }

    // Registration is paired with unregistering in onDetachedFromWindow, so events reach onEvent
    // only while attached.
    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(messageEvent: EventMessage) {
        // Only events of type 25 matter here, and they hide the phone entry; the change is posted
        // to the view's message queue.
        if (messageEvent.type == 25) {
            this.post { phoneVerifyView.visibility = View.GONE }
        }
    }

    protected override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    fun setTips(tips: String?) {
        tipsView.text = tips
    }

    // Takes a View visibility constant and applies it to the container, so the tips view is hidden
    // or shown along with it.
    fun setTipsVisible(visibility: Int) {
        tipsContainer.visibility = visibility
    }
}
