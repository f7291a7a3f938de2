/*
 * Runs the checkout screen: it loads checkout data for the current selections, shows it, lets the
 * user change those selections and submits the order for payment. requestCheckOut packs the
 * selected address, coupon, voucher, secret, express, membership and intent extras into one
 * request. checkOutCallback then matches the local selections against the response and calls
 * refreshViews to bind every section. Each user change (payment, membership toggle, coupon,
 * voucher, secret, picked address) updates a field and, except for a payment change, requests
 * checkout again. Submitting validates the address, identity and payment, then saves a new
 * address, verifies identity or calls submitOrder, whose order goes to PayRequest.pay. EventBus
 * messages then open PayResultActivity and finish the screen.
 */
package com.zalmetra.international.order

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.component.ui.view.WDScrollView
import com.zalmetra.international.order.view.DmnCheckOrderAddressView
import com.zalmetra.international.order.view.DmnCheckOrderGoodsListView
import com.zalmetra.international.order.view.DmnCheckOrderTotalView
import com.zalmetra.international.order.view.DmnInputAddressView
import com.zalmetra.international.setting.DmnAddressInfoAct
import com.zalmetra.international.setting.DmnSelectAddressAct
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.address.protocol.Address
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderExpandablePaymentView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderExpressView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderMembershipDiscountsView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderMembershipFeeView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderUserAgreementView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderVipDiscountView
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret
import com.zalmetra.mobileshop.biz.order.protocol.Order
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.biz.payment.protocol.Payment
import com.zalmetra.mobileshop.biz.payment.ui.PayResultActivity

import app.address.AddressApi
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import order.callbacks.OrderBonusListener
import app.util.isType32
import app.checkout.CheckoutData
import app.checkout.GiftOrderInfo
import app.checkout.PaymentInfo
import app.util3.DisplayOptionPrefs
import app.util3.ViewUtils
import app.storage.DeviceInfo
import app.dialog.DialogUtils
import app.dispatch.ClickDispatcher
import events.EventPoster
import app.login.listeners.UserSession
import event.EventMessage
import notice.RequestError
import app.order.api.OrderApi
import pay.PayRequest
import app.payment.PaymentRequest
import app.event.popup.EventPopupDialog
import app.event.popup.EventPopupRequest
import app.event.popup.EventTypeCodes
import app.ui.progress.LoadingDialog
import scroll.OnScrollChangedListener
import checkout.dialog.ExpressSelectDialog
import checkout.dialog.PrivilegeSelectDialog
import text.StringUtils
import toast.ToastHelper
import app.analysis.AnalysisReporter
import app.userapi.UserApi
import app.security.FontUtils
import app.security.IdCardValidator

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import org.json.JSONException
import org.json.JSONObject

/**
 * 结算页面
 */
class DmnCheckOutActivity : BaseActivity(), View.OnClickListener, OrderBonusListener, CheckOrderExpandablePaymentView.OnPaymentChangeListener, OnScrollChangedListener, CheckOrderMembershipFeeView.OnMembershipFeeSelectionChangedListener {

    /**
     * The title switches between the fixed checkout title and the address text in onScrollChanged,
     * depending on whether the scroll has passed dividerLine.
     */
    private lateinit var topView: TopView
    private lateinit var loadingView: LoadingView
    internal lateinit var mask: View
    /**
     * Shown only when address has a non-empty addressId. Otherwise newAddressView is shown in its
     * place.
     */
    private var addressView: DmnCheckOrderAddressView? = null
    /**
     * Inline address form used while address is null. Submitting requires validate() to pass, and
     * its values feed addAddress.
     */
    @JvmField internal var newAddressView: DmnInputAddressView? = null
    /**
     * Gets the name of the first checkout tag whose tagId is "1" and whose houseIds contain the
     * order's houseId. Otherwise it keeps its current text.
     */
    private var goodsReturnWarnText: TextView? = null
    private lateinit var houseNameText: TextView
    private lateinit var houseIcon: ImageView
    private lateinit var goodsListView: DmnCheckOrderGoodsListView
    private lateinit var paymentView: CheckOrderExpandablePaymentView
    private lateinit var expressLayout: View
    private lateinit var expressView: CheckOrderExpressView
    private lateinit var moneyText: TextView
    private lateinit var adImgContainer: View

    private lateinit var adImageView: NetImageView
    private lateinit var membershipDiscountsView: CheckOrderMembershipDiscountsView
    private lateinit var membershipDiscountsContainer: View
    private lateinit var membershipFeeView: CheckOrderMembershipFeeView

    private lateinit var totalView: DmnCheckOrderTotalView
    private lateinit var totalPriceText: TextView
    private lateinit var totalPriceTip: View
    internal lateinit var submitView: TextView

    private lateinit var vipDiscountContainer: View
    private lateinit var vipDiscountView: CheckOrderVipDiscountView
    private lateinit var userAgreementView: CheckOrderUserAgreementView

    private lateinit var dividerLine: View
    internal lateinit var scrollView: WDScrollView
    private lateinit var goodsBottomThickLine: View
    private lateinit var goodsBottomThinLine: View
    private lateinit var bottomAddressTips: TextView
    /**
     * Points up while paymentView is visible inside the scroll view and down otherwise, as set in
     * onScrollChanged.
     */
    private lateinit var excessLimitArrow: ImageView
    private lateinit var excessLimitTip: TextView
    private lateinit var excessLimitTipContainer: View
    private lateinit var tipsText: TextView

    /**
     * Shown only when the response's userAuth.needAuth is true. Its two inputs are filled from
     * DisplayOptionPrefs in onCreate and saved back in finish.
     */
    private lateinit var userIdCheckContainer: View
    private lateinit var idCardEdit: EditText
    internal lateinit var userNameEdit: EditText

    /**
     * Comes from the response or from the address picker result. While it is null, submitting goes
     * through the new-address form.
     */
    private var address: Address? = null
    /**
     * Kept across responses: checkOutCallback swaps it for the response's payment with the same
     * payId, so later reads see fresh data.
     */
    private var selectedPayment: Payment? = null
    private var selectedFqCell: HbFqCell? = null
    /**
     * Nothing in this class reassigns it, so every request sends -1 as selectedCount.
     */
    private var payType = -1
    /**
     * Rebuilt on each response as the coupon whose userCouponId equals orderTotal.userCouponId. It
     * is the default coupon id in requests and the coupon id in submitOrder.
     */
    @JvmField internal var selectedDiscountBonus: Bonus? = null
    /**
     * The chosen voucher. onBonusCleared sets it, and each response re-matches it by
     * userVoucherId. Its id is sent as the voucher unless bonuses are being cleared.
     */
    private var selectedShipBonus: Bonus? = null
    /**
     * The entered coupon secret. Its secretKey goes into both the request and the submission.
     * Picking a bonus or a different secret changes it.
     */
    private var couponSecret: CouponSecret? = null
    /**
     * Coupon picked through onBonusUsed. Requests send it only when getBonus or getVipBonus is
     * set.
     */
    private var selectedBonus: Bonus? = null
    /**
     * The express the server marked as selected in the last response. submitOrder falls back to it
     * when no manual express exists.
     */
    private var selectedExpress: OrderExpress? = null
    /**
     * A user-chosen express. It takes priority in both requests and submissions. It is cleared
     * when a response has no express list or when a new address is picked.
     */
    @JvmField internal var manualExpress: OrderExpress? = null


    /**
     * Latest checkout response, null until the first success. onScrollChanged, getMembershipId,
     * submit in onClick and onEvent type 11 dereference it with !!, so they assume a response has
     * arrived.
     */
    @JvmField internal var checkOutInfo: CheckoutData? = null
    /**
     * One dialog shared by checkOutRequest and paymentManager, so both kinds of call show the same
     * loader.
     */
    private lateinit var orderLoader: LoadingDialog
    private lateinit var checkOutRequest: OrderApi
    private lateinit var popupRequest: EventPopupRequest
    private lateinit var paymentManager: PayRequest
    /**
     * Coupon id from the intent, sent as giftSubtitle. It is cleared once the user picks a bonus,
     * so the choice is not overridden.
     */
    @JvmField internal var userCouponId: String? = null
    private lateinit var addressRequest: AddressApi
    /**
     * Membership toggle state. It is copied into checkOutInfo.pending on each response and decides
     * which coupon getVipBonus requests send.
     */
    private var useMembership = false
    /**
     * Recomputed in every refreshViews: "2" when vipInfo is enabled and selected, "1" when enabled
     * but not selected, otherwise null. Sent as ctaText and cashbackText.
     */
    @JvmField internal var membershipType: String? = null
    @JvmField internal var couponProvider: PrivilegeSelectDialog? = null
    @JvmField internal var couponHelper: ExpressSelectDialog? = null
    @JvmField internal var paySrc: String? = null
    private var key: String? = null
    @JvmField internal var attachInfo: String? = null
    private var fqNum: String? = null
    private var cartFrom: String? = null
    @JvmField internal var payCallType: String? = null
    /**
     * When non-empty at start, onCreate receives this coupon before any checkout request. The
     * value "0" also triggers the default coupon toast in refreshViews.
     */
    private var recvCouponId: String? = null
    @JvmField internal var recvCouponTip: String? = null
    /**
     * Ensures the received-coupon toast appears at most once for the life of this activity,
     * however many refreshes happen.
     */
    private var recvCouponTipShown = false

    /**
     * The only callback for requestCheckOut. On success it stores the response, matches the local
     * selections against it and redraws. A null payload closes the screen.
     */
    private val checkOutCallback = object : RequestCallback2<CheckoutData>(this) {

        override fun onError(s: String?, error: RequestError?) {
            // Shows the network error state. Its retry button reaches the R.id.retry branch of
            // onClick, which requests again with all flags false.
            loadingView.showNetworkError()
        }

        override fun onSuccess(s: String?, z: Boolean, o: CheckoutData?) {
            checkOutInfo = o
            // pending always mirrors the current membership toggle, whatever the server returned.
            checkOutInfo?.pending = useMembership
            val info = o
            if (info != null) {
                val isForce = info.orderTotal.isForceUseScore
                // update selected payment
                if (selectedPayment != null) {
                    // If no payment in the new list has the same payId, the previous object stays
                    // selected unchanged.
                    for (pay in info.payments) {
                        if (pay.payId == selectedPayment!!.payId) {
                            selectedPayment = pay
                            break
                        }
                    }

                    // The loop has no break, so if several cells share the same fqNum, the last
                    // one wins.
                    if (selectedFqCell != null && selectedPayment!!.fqList.size > 0) {
                        for (i in 0 until selectedPayment!!.fqList.size) {
                            val cell = selectedPayment!!.fqList[i]
                            if (cell.fqNum == selectedFqCell!!.fqNum) {
                                selectedFqCell = cell
                            }
                        }
                    }
                }

                // Example: on the first load with payments [A, B], A is chosen and flagged
                // selected. If A's fqList is [3, 6, 12] with 6 flagged, selectedFqCell becomes 6.
                // With none flagged, it becomes 3.
                if (selectedPayment == null) {
                    if (info.payments.size > 0) {
                        selectedPayment = info.payments[0]
                        selectedPayment!!.selected = true
                        // take the pre-selected installment, else the first one
                        val fqList = selectedPayment!!.fqList
                        if (fqList.size > 0) {
                            for (cell in fqList) {
                                if (cell.selected) {
                                    selectedFqCell = cell
                                }
                            }

                            if (selectedFqCell == null) {
                                selectedFqCell = selectedPayment!!.fqList[0]
                            }
                        }
                    }
                }

                // A response without an address keeps the locally picked one, so a choice from the
                // picker survives the refresh.
                if (info.address != null) {
                    address = info.address
                }
                // Reset before matching. If no coupon matches, it stays null, and the next request
                // sends "-1" as the coupon.
                selectedDiscountBonus = null
                for (bonus in info.allCoupons) {
                    if (bonus.userCouponId == info.orderTotal.userCouponId) {
                        selectedDiscountBonus = bonus
                        break
                    }
                }
                // Unlike the coupon, the voucher is not reset first, so the previous voucher stays
                // when none matches. This step requires voucherInfo to be non-null.
                for (bonus in info.vouchers) {
                    if (bonus.userVoucherId == info.orderTotal.voucherInfo!!.userVoucherId) {
                        selectedShipBonus = bonus
                        break
                    }
                }

                // The first express flagged selected wins. An empty list also drops manualExpress,
                // so a stale manual choice is not sent again.
                selectedExpress = null
                if (!StringUtils.isEmpty(info.orderTotal.expressList)) {
                    for (express in info.orderTotal.expressList) {
                        if (express.isSelected) {
                            selectedExpress = express
                            break
                        }
                    }
                } else {
                    manualExpress = null
                }
            } else {
                finish()
                return
            }

            // The views are bound before the order_check popup is requested, so the popup appears
            // over a filled screen.
            refreshViews(this@DmnCheckOutActivity)
            showOrderCheckPopup()
        }
    }

    /**
     * Reports an action taken on the exit confirmation popup.
     */
    fun trackPopup(shown: Int) {
        val param = com.alibaba.sdk.android.httpdns.d.OneEntryMaps.newMap("tan", "100000")
        // The caller's number goes into "act". onBackPressed passes 1 when the exit dialog opens.
        param["act"] = shown.toString() + ""
        Analysis.trackEvent("payment_popUp", param)
    }

    /**
     * The flags pick the coupon sent, with later checks overriding earlier ones: clearBonus beats
     * getVipBonus, which beats getBonus, which beats the default. Example: getBonus with
     * selectedBonus "c7" sends "c7". Adding clearBonus sends a null coupon and voucher "0".
     * usePendingStatus is passed through as the request's selected flag.
     */
    fun requestCheckOut(
        usePendingStatus: Boolean,
        clearBonus: Boolean,
        getBonus: Boolean,
        getVipBonus: Boolean
    ) {
        val secret = couponSecret
        val selectedSecretTip = secret?.secretKey
        // With no address, an empty id is sent, and the server may answer with its own default
        // address.
        val selectedAddressId = if (address == null) "" else address!!.addressId

        // The default coupon is the response-matched discount coupon, or "-1" when there is none.
        var compactCoupon: String? = if (selectedDiscountBonus == null) "-1" else selectedDiscountBonus!!.userCouponId
        if (getBonus) {
            compactCoupon = if (selectedBonus == null) "-1" else selectedBonus!!.userCouponId
        }
        // With membership on, the first vipCoupons id is sent, or null if that list is empty. With
        // membership off, selectedBonus is sent unless it is locked.
        if (getVipBonus) {
            if (useMembership) {
                compactCoupon = if (checkOutInfo!!.vipCoupons.isEmpty()) null else checkOutInfo!!.vipCoupons[0].userCouponId
            } else {
                compactCoupon = if (selectedBonus != null && !selectedBonus!!.locked) selectedBonus!!.userCouponId else null
            }
        }
        if (clearBonus) {
            // no coupon is sent when clearing
            compactCoupon = null
        }

        // "-1" is sent when no voucher is chosen.
        var compactShip = "-1"
        if (clearBonus) {
            // "0" clears the voucher
            compactShip = "0"
        } else if (selectedShipBonus != null) {
            compactShip = selectedShipBonus!!.userVoucherId
        }

        // Only a manual express is sent here. The server's own choice comes back through the
        // expressList flags.
        var selectedCourierId = ""
        if (manualExpress != null) {
            selectedCourierId = manualExpress!!.shippingKey
        }
        // Values travel in these fields: remark=membership service id, tipTitle=voucher,
        // imageUrl=pay source, subTitle=address id, link=coupon, badge=secret,
        // selectedCount=payType, extra=attach info, shareText=key, ctaText=membership type,
        // buttonText=installment number, note=received coupon, giftSubtitle=intent coupon.
        val orderInfo = GiftOrderInfo().apply {
            remark = getMembershipId()
            tipTitle = compactShip
            imageUrl = paySrc
            subTitle = selectedAddressId
            link = compactCoupon
            badge = selectedSecretTip
            selectedCount = payType
            extra = attachInfo
            selected = usePendingStatus
            shareText = key
            ctaText = membershipType
            buttonText = fqNum
            shippingKey = selectedCourierId
            cartFrom = this@DmnCheckOutActivity.cartFrom
            note = recvCouponId
            giftSubtitle = userCouponId
        }

        checkOutRequest.checkCustomPayByBean(orderInfo, checkOutCallback)
    }

    /**
     * Returns silently before any checkout data exists. Otherwise it submits the order and, on
     * success, hands the order straight to paymentManager.pay with the current payment and
     * installment.
     */
    fun submitOrder(selectedAddressId: String?) {
        val orderTotal = checkOutInfo?.orderTotal ?: return
        val selectedPrice = orderTotal.payAmount
        val selectedSecretTip = couponSecret?.secretKey

        var selectedDiscountType = if (selectedDiscountBonus == null) "-1" else selectedDiscountBonus!!.userCouponId

        // The score count is sent only when the totals say scores are used. Otherwise 0.
        var selectedGiftCount = 0
        if (orderTotal.isUseScore) {
            selectedGiftCount = orderTotal.useScore
        }

        var selectedShipBonusId = "-1"
        if (selectedShipBonus != null) {
            selectedShipBonusId = selectedShipBonus!!.userVoucherId
        }

        // A manual express beats the server-selected one. With neither, an empty id is sent.
        var selectedCourierId = ""
        if (manualExpress != null) {
            selectedCourierId = manualExpress!!.shippingKey
        } else if (selectedExpress != null) {
            selectedCourierId = selectedExpress!!.shippingKey
        }

       // Fields carry: orderId=membership service id, payUrl=pay amount, payTip=voucher id,
       // payTitle=pay source, bankName=address id, discountText=coupon id, priceText=secret,
       // giftCount=score count, tipText=attach info, rewardText=key, cashbackText=membership type,
       // promoText=express key.
       val paymentInfo = PaymentInfo().apply {
           orderId = getMembershipId()
           payUrl = selectedPrice
           payTip = selectedShipBonusId
           payTitle = paySrc
           bankName = selectedAddressId
           payment = selectedPayment
           hbFqCell = selectedFqCell
           discountText = selectedDiscountType
           priceText = selectedSecretTip
           giftCount = selectedGiftCount
           tipText = attachInfo
           // A null key is sent as an empty string.
           rewardText = key ?: ""
           cashbackText = membershipType
           promoText = selectedCourierId
       }
        checkOutRequest.submitCustomPayByBean(
            paymentInfo,
            object : TaskCallback<Order> {
                override fun onResult(s: String?, z: Boolean, o: Order?) {
                    val order = o as Order
                    // Payment starts only while the screen is still open.
                    if (!this@DmnCheckOutActivity.isFinishing) {
                        // The order's total gets the house name from the checkout totals before
                        // PayCallback receives the order.
                        order.total.houseName = checkOutInfo!!.orderTotal.houseName
                        paymentManager.pay(
                            order.orderId,
                            this@DmnCheckOutActivity.selectedPayment,
                            this@DmnCheckOutActivity.selectedFqCell,
                            PayCallback(this@DmnCheckOutActivity, order)
                        )
                    }
                }

                override fun onMessage(s: String?, error: RequestError?) {
                    // Either of these two codes triggers a fresh request with usePendingStatus and
                    // clearBonus set, dropping the coupon and sending voucher "0". Other errors
                    // get no handling here.
                    if (error?.getCode() == 4180 || error?.getCode() == 4185) {
                        requestCheckOut(true, true, false, false)
                    }
                }
            })
    }

    /**
     * Returns the buyPriInfo serviceId only while the membership fee box is checked and the totals
     * carry buyPriInfo. Otherwise it returns null. refreshViews clears the box when buyPriInfo is
     * absent.
     */
    fun getMembershipId(): String? {
        if (membershipFeeView.isChecked()) {
            val buyPriInfo = checkOutInfo!!.orderTotal.buyPriInfo
            if (buyPriInfo != null) {
                return buyPriInfo.serviceId
            }
        }
        return null
    }

    /**
     * Sends the typed name and ID number to addIdentityInfo. Any result, true or false, continues
     * to submitOrder. On an error message it refreshes with bonuses cleared, but only when
     * showLoader is true, and then focuses the name field. The submit path in onClick passes
     * false.
     */
    fun verifyUserIdentity(selectedAddressId: String?, showLoader: Boolean) {
        val userName = userNameEdit.text.toString()
        val userIdNumber = idCardEdit.text.toString()

        UserApi(this).addIdentityInfo(
            userName,
            userIdNumber,
            null,
            null,
            false,
            object : TaskCallback<Boolean> {
                override fun onResult(s: String?, z: Boolean, o: Boolean?) {
                    val isVerify = o
                    submitOrder(selectedAddressId)
                }

                override fun onMessage(s: String?, error: RequestError?) {
                    if (showLoader) {
                        requestCheckOut(true, true, false, false)
                    }
                    userNameEdit.requestFocus()
                }
            })
    }

    /**
     * Does nothing without goods. Otherwise it joins goods ids, each followed by "|" (goods 11 and
     * 12 give "11|12|"), requests the order_check popup, and shows it only if the activity is
     * still available.
     */
    fun showOrderCheckPopup() {
        if (checkOutInfo == null || checkOutInfo!!.goodsList.size <= 0) {
            return
        }
        val stringBuilder = StringBuilder()
        for (goods in checkOutInfo!!.goodsList) {
            stringBuilder.append(goods.goodsId).append("|")
        }

        val map = HashMap<String, String>()
        map["goods_ids"] = stringBuilder.toString()
        popupRequest.requestPopup("order_check", null, map, object:RequestCallback2<EventPopupInfo>(getActivity()) {
            override fun onSuccess(s: String?, z: Boolean, o: EventPopupInfo?) {
                if (this@DmnCheckOutActivity.getActivity() != null) {
                    EventPopupDialog.createWithDefault(this@DmnCheckOutActivity.getActivity(), EventTypeCodes.getEventTypeId("order_check"), o!!, null)
                }
            }
        })
    }

    /**
     * The APIs must exist before the first request and the views before any callback can refresh
     * them. So the order is: APIs, extras, guard, views, saved identity, first request, loading
     * state, shared dialog, event registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dmn_act_checkout)
        checkOutRequest = OrderApi(this)
        paymentManager = PayRequest(this)
        addressRequest = AddressApi(this)
        popupRequest = EventPopupRequest(this)

        paySrc = intent.getStringExtra("pay_src")
        attachInfo = intent.getStringExtra("attach_info")
        fqNum = intent.getStringExtra("fq_num")
        key = intent.getStringExtra("key")
        cartFrom = intent.getStringExtra("cart_from")
        payCallType = intent.getStringExtra("pay_call_type")
        recvCouponId = intent.getStringExtra("recv_coupon_id")
        userCouponId = intent.getStringExtra("user_coupon_id")

        // Without a pay source the screen closes before any view is bound. finish therefore checks
        // isInitialized before reading the identity inputs.
        if (StringUtils.isEmpty(paySrc)) {
            ViewUtils.showBottomToast(this, "支付失败")
            finish()
            return
        }

        // attach_info is only parsed here. Malformed JSON is printed and ignored, and startup
        // continues.
        if (attachInfo != null) {
            try {
                val jsonObj = JSONObject(attachInfo!!)
                jsonObj.optString("house_id")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        orderLoader = LoadingDialog(this, false)

        loadingView = findViewById<LoadingView>(R.id.loading)
        loadingView.setRetryBtnClick(this)
        topView = findViewById<TopView>(R.id.topView)
        // The title wraps its content, has 50dp side padding and is ellipsized at the start, so a
        // long address title keeps its end visible.
        val titleView = topView.getTitleView()
        val lp = titleView.layoutParams
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        titleView.setPadding(
            ViewUtils.dpToPxOrZero(this, 50),
            0,
            ViewUtils.dpToPxOrZero(this, 50),
            0
        )
        titleView.layoutParams = lp
        titleView.compoundDrawablePadding = ViewUtils.dpToPxOrZero(this, 3)
        titleView.ellipsize = TextUtils.TruncateAt.START
        titleView.gravity = Gravity.CENTER
        // The top bar's bottom line stays hidden in both the title and address states.
        topView.setBottomLineVisible(View.GONE)


        adImgContainer = findViewById<View>(R.id.ad_img_container)
        adImageView = findViewById<NetImageView>(R.id.check_order_ad_img)
        membershipDiscountsContainer = findViewById<View>(R.id.check_order_membership_discounts_container)
        membershipDiscountsView = findViewById<CheckOrderMembershipDiscountsView>(R.id.check_order_membership_discounts)
        totalPriceTip = findViewById<View>(R.id.check_order_total_price_tip)
        membershipFeeView = findViewById<CheckOrderMembershipFeeView>(R.id.check_order_membership_fee)
        newAddressView = findViewById<DmnInputAddressView>(R.id.new_user_address_view)

        userIdCheckContainer = findViewById<View>(R.id.user_id_check_container)
        idCardEdit = findViewById<EditText>(R.id.user_id_check_id_card)
        userNameEdit = findViewById<EditText>(R.id.user_id_check_name)
        vipDiscountContainer = findViewById<View>(R.id.check_order_vip_discount_container)
        vipDiscountView = findViewById<CheckOrderVipDiscountView>(R.id.check_order_vip_discount)
        userAgreementView = findViewById<CheckOrderUserAgreementView>(R.id.check_order_user_agreement)
        dividerLine = findViewById<View>(R.id.divider_line)


        scrollView = findViewById<WDScrollView>(R.id.scroll_view)
        // Scroll callbacks drive both the title switch and the excess-limit arrow.
        scrollView.setOnScrollChangedListener(this)
        bottomAddressTips = findViewById<TextView>(R.id.bottom_address_tips)



        excessLimitTip = findViewById<TextView>(R.id.excess_limit_tip_tv)
        excessLimitArrow = findViewById<ImageView>(R.id.excess_limit_arrow)
        excessLimitTipContainer = findViewById<View>(R.id.excess_limit_tip_container)
        // The excess-limit tip container is clickable. refreshViews shows it only when a
        // cross-border excess reason exists.
        excessLimitTipContainer.setOnClickListener(ExcessLimitClickListener(this))

        tipsText = findViewById<TextView>(R.id.check_order_tips)

        submitView = findViewById<TextView>(R.id.check_order_submit)
        // Submit routes through onClick, where all checks and the three submission paths live.
        submitView.setOnClickListener(this)
        moneyText = findViewById<TextView>(R.id.dmn_order_money)
        addressView = findViewById<DmnCheckOrderAddressView>(R.id.check_order_address)
        addressView!!.setOnClickListener(this)
        expressLayout = findViewById<View>(R.id.check_order_express_layout)
        expressView = findViewById<CheckOrderExpressView>(R.id.check_order_express)
        expressView.setOnClickListener(ExpressClickListener(this))

        membershipDiscountsView.setOnClickListener(MembershipDiscountsClickListener(this))
        vipDiscountView.setOnClickListener(VipDiscountDetailClickListener(this))
        goodsReturnWarnText = findViewById<TextView>(R.id.goods_return_warn_tip)
        houseNameText = findViewById<TextView>(R.id.house_name_tv)
        houseIcon = findViewById<ImageView>(R.id.house_icon)
        goodsListView = findViewById<DmnCheckOrderGoodsListView>(R.id.check_order_goods_list)
        goodsListView.visibility = View.VISIBLE

        paymentView = findViewById<CheckOrderExpandablePaymentView>(R.id.check_order_payment)


        goodsBottomThickLine = findViewById<View>(R.id.check_order_goods_bottom_thick_line)
        goodsBottomThinLine = findViewById<View>(R.id.check_order_goods_bottom_thin_line)
        totalView = findViewById<DmnCheckOrderTotalView>(R.id.check_order_total)
        // The totals view reports secret coupon actions through this listener.
        totalView.setCheckOrderTotalViewListener(BonusSecretClickListener(this))
        findViewById<TextView>(R.id.order_price_prefix).typeface = FontUtils.getPricePrefixTypeface(this)
        totalPriceText = findViewById<TextView>(R.id.check_order_total_price)
        totalPriceText.typeface = FontUtils.getPriceTypeface(this)
        mask = findViewById<View>(R.id.mask)
        userIdCheckContainer.setOnClickListener(this)
        // Toggling the membership fee calls onSelectionChanged, which requests checkout again.
        membershipFeeView.setOnMembershipFeeSelectionChangedListener(this)

        // Restores the name and ID number saved by finish on an earlier visit.
        val userName = DisplayOptionPrefs.getString2("check_order_identify_user_name", "")
        if (!StringUtils.isEmpty(userName)) {
            userNameEdit.setText(userName)
        }
        val idCard = DisplayOptionPrefs.getString2("check_order_identify_code", "")
        if (!StringUtils.isEmpty(idCard)) {
            idCardEdit.setText(idCard)
        }

        // When a coupon id came with the intent, it is received first. Otherwise checkout is
        // requested directly, with bonuses cleared.
        if (StringUtils.isNotEmpty(recvCouponId)) {
            checkOutRequest.receiveOrderCoupon(recvCouponId!!, CheckOutResultCallback(this))
        } else {
            requestCheckOut(false, true, false, false)
        }

        // Shown after the request starts. refreshViews hides it on success, and onError replaces
        // it with the network error view.
        loadingView.showLoading()
        checkOutRequest.setDialog(orderLoader)
        paymentManager.setLoadingDialog(orderLoader)
        // Registration enables onEvent. onDestroy unregisters before super.onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Missing installment choices default to the payment's first cell. The payment must be
     * non-null. Only the selection and the submit label change, and no new request is made.
     */
    override fun onPaymentChanged(payment: Payment?, hbFqCell: HbFqCell?) {
        var hbFqCell = hbFqCell
        selectedPayment = payment
        if (hbFqCell == null && payment!!.fqList.size > 0) {
            hbFqCell = payment.fqList[0]
        }
        selectedFqCell = hbFqCell
        paymentView.setSelection(payment, hbFqCell)

        // The submit label depends on isType32 of the payment id: one label for those payments,
        // the normal submit label for all others.
        if (isType32(selectedPayment!!.payId)) {
            submitView.text = "好友帮付"
        } else {
            submitView.text = "提交订单"
        }
    }

    /**
     * The name and ID number are saved only when non-empty, so a blank field never overwrites a
     * saved value. Position event 16 is posted every time finish runs, including the early exit in
     * onCreate.
     */
    override fun finish() {
        super.finish()
        if (::userNameEdit.isInitialized && !StringUtils.isTextEmpty(userNameEdit.text)) {
            DisplayOptionPrefs.putString("check_order_identify_user_name", userNameEdit.text.toString())
        }
        if (::idCardEdit.isInitialized && !StringUtils.isTextEmpty(idCardEdit.text)) {
            DisplayOptionPrefs.putString("check_order_identify_code", idCardEdit.text.toString())
        }
        EventPoster.postPositionEvent(16, EventBus.getDefault())
    }

    /**
     * Turning membership off drops a locked discount coupon. The refresh then sends the coupon
     * chosen by the getVipBonus rules.
     */
    override fun onSelectionChanged(selected: Boolean) {
        useMembership = selected
        if (!useMembership && selectedDiscountBonus != null && selectedDiscountBonus!!.locked) {
            selectedDiscountBonus = null
        }

        requestCheckOut(true, false, false, true)
    }

    /**
     * Picking a bonus discards the secret, the received coupon id and the intent coupon id, so
     * only the picked coupon is sent, using the getBonus rules.
     */
    override fun onBonusUsed(bonus: Bonus) {
        selectedBonus = bonus
        couponSecret = null
        recvCouponId = null
        userCouponId = null
        requestCheckOut(true, false, true, false)
    }

    /**
     * Sets the voucher to the given bonus and refreshes without changing the coupon rules.
     */
    override fun onBonusCleared(bonus: Bonus) {
        selectedShipBonus = bonus
        requestCheckOut(true, false, false, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 is the address picker started in onClick. A returned address drops
        // manualExpress. The refresh runs even when no data came back.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (data != null) {
                address = data.getParcelableExtra<Address>("address")
                manualExpress = null
            }
            requestCheckOut(true, false, false, false)
        }
    }

    /**
     * The exit dialog replaces the default back action, and super is not called. The dialog is
     * three quarters of the screen width, for example 810px on a 1080px screen. Opening it is
     * tracked with 1.
     */
    override fun onBackPressed() {
        val dialog = Dialog(this, R.style.Dialog)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_checkout_exit, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.dialog_ok).setOnClickListener(ExitConfirmClickListener(this, dialog))
        view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener(ExitCancelClickListener(this, dialog))
        val attributes = dialog.window!!.attributes
        attributes.width = ViewUtils.getScreenWidth(this) * 3 / 4
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        DialogUtils.showWithLayoutParams(dialog, attributes)
        trackPopup(1)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Without an address, the address info screen opens instead of the picker. With one,
            // the picker starts with the current id and request code 2.
            R.id.check_order_address -> {
                val addressId = if (null == address) null else address!!.addressId
                if (address == null) {
                    DmnAddressInfoAct.start(getActivity(), 3, 1, null, null)
                    return
                }
                val intent = Intent(this, DmnSelectAddressAct::class.java)
                intent.putExtra("select_address_id", addressId)
                startActivityForResult(intent, 2)
            }
            R.id.check_order_submit -> {
                // Checks run in order: address or valid form, then identity when needed, then
                // payment. The first failure shows a toast, focuses the field and stops.
                if ((address != null || newAddressView!!.validate())) {
                    if (checkOutInfo!!.userAuth.needAuth) {
                        if (StringUtils.isTextEmpty(userNameEdit.getText())) {
                            ViewUtils.showBottomToast(
                                this@DmnCheckOutActivity,
                                resources.getString(R.string.address_user_id_check_null_name_warn)
                            )
                            userNameEdit.requestFocus()
                            return
                        }
                        // An empty ID number or one rejected by IdCardValidator fails.
                        if (StringUtils.isEmpty(idCardEdit.getText()) || !IdCardValidator.isValidIdNumber(
                                idCardEdit.getText().toString()
                            )
                        ) {
                            ViewUtils.showBottomToast(
                                getActivity(),
                                resources.getString(R.string.address_identity_card_format_warn)
                            )
                            idCardEdit.requestFocus()
                            return
                        }
                    }



                    if (selectedPayment == null) {
                        ViewUtils.showBottomToast(
                            this@DmnCheckOutActivity,
                            resources.getString(R.string.balance_no_pay_warn)
                        )
                        return
                    }

                    // A new address is saved first. An existing address goes through identity
                    // verification when required, or straight to submitOrder.
                    val selectedAddressId = if (null == address) null else address!!.addressId
                    if (address == null) {
                        val name = newAddressView!!.getName()
                        val mobile = newAddressView!!.getPhoneNum()
                        val cityId = newAddressView!!.getCity()
                        val street = newAddressView!!.getAddressDetail()
                        val regin = newAddressView!!.getCntArea()!!
                        val zipcode = newAddressView!!.getPostcode()
                        // The form's country, province and district come from getCntArea, which
                        // must be non-null. CheckOutCallback receives the result.
                        addressRequest.addAddress(
                            name,
                            mobile,
                            street,
                            zipcode,
                            regin.countryId,
                            regin.provinceId,
                            cityId,
                            regin.districtId,
                            null,
                            null,
                            true,
                            false,
                            CheckOutCallback(this)
                        )
                    } else if (checkOutInfo!!.userAuth.needAuth) {
                        verifyUserIdentity(selectedAddressId, false)

                    } else {
                        submitOrder(selectedAddressId)
                    }

                }
            }
            // Both branches open the phone binding screen. The logged-out one also reports a
            // register view and adds extra flags.
            R.id.phone_verify -> {
                if (UserSession.isLoggedIn()) {
                    val intent = Intent(this, BindPhoneInputNumberActivity::class.java)
                    intent.putExtra("from", null as Parcelable?)
                    startActivity(intent)
                } else {
                    AnalysisReporter.reportRegisterView(null)
                    val intent = Intent(this, BindPhoneInputNumberActivity::class.java)
                    intent.putExtra("oAuth", null as Parcelable?)
                    intent.putExtra("from", null as Parcelable?)
                    intent.putExtra("isHalfPanel", false)
                    intent.putExtra("isCalledByJS", false)
                    startActivity(intent)
                }
            }
            // Retry re-requests with all flags false, keeping the current selections.
            R.id.retry -> {
                loadingView.showLoading()
                requestCheckOut(false, false, false, false)
            }
        }
    }

    /**
     * Type 14 opens the success result, after 100 ms on slow devices. Type 11 builds a payment
     * request from the event and the current selections. Any other type is ignored. Both handled
     * types finish the screen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(messageEvent: EventMessage) {
        if (messageEvent.type == 14) {
            val orderId = messageEvent.orderId
            val orderSn = messageEvent.orderSn
            if (DeviceInfo.isSlowDevice()) {

                val handler = Handler()
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        PayResultActivity.startSuccessResult(
                            getActivity(),
                            orderId,
                            orderSn,
                            payCallType
                        )
                        finish()
                    }
                }, 100L)
            } else {
                PayResultActivity.startSuccessResult(getActivity(), orderId, orderSn, payCallType)
                finish()
            }
        } else if (messageEvent.type == 11) {
            val orderId = messageEvent.orderId
            val orderSn = messageEvent.orderSn
            val money = messageEvent.payMoney
            val houseName = messageEvent.houseName
            val foreignMoney = messageEvent.foreign_money
            val builder = PaymentRequest.Builder()
            builder.payment = selectedPayment
            builder.orderId = orderId
            builder.orderSn = orderSn
            builder.payMoney = money
            builder.payList = checkOutInfo!!.payments
            builder.hbFqCell = selectedFqCell
            builder.houseName = houseName
            builder.payCallType = payCallType
            builder.foreignMoney = foreignMoney
            PayResultActivity.startResultFromInfo(getActivity(), builder.build())
            finish()
        }
    }

    /**
     * Checkout needs a logged-in user, so a failed login closes the screen.
     */
    override fun onLoginFail() {
        super.onLoginFail()
        finish()
    }

    /**
     * After login, the screen reloads with bonuses cleared.
     */
    override fun onLoginSuccess() {
        super.onLoginSuccess()
        loadingView.showLoading()
        requestCheckOut(false, true, false, false)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Once the scroll passes dividerLine, the title shows the tinted address icon and text at
        // size 12, but only when the response has a non-empty address. Scrolling back restores the
        // fixed title, size and no icon.
        if (t >= dividerLine.getTop()) {
            val checkOutAddress = checkOutInfo!!.address
            if (checkOutAddress != null && !StringUtils.isEmpty(checkOutAddress.address)) {
                val drawable = ContextCompat.getDrawable(this, R.drawable.ic_checkout_top_view_address)
                if (drawable != null) {
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.BgColorBlack))
                }
                topView.getTitleView().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                topView.setTitle(checkOutInfo!!.address!!.address)
                topView.setTitleSize(12)
            }
        } else {
            topView.setTitle(R.string.checkout_title)
            topView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.top_view_title_size))
            topView.getTitleView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        val targetView = paymentView
        val rect = Rect()
        scrollView.getHitRect(rect)
        // getLocalVisibleRect fills rect with paymentView's visible part and returns whether any
        // of it shows. The value from getHitRect is overwritten.
        if (targetView.getLocalVisibleRect(rect)) {
            excessLimitArrow.setImageResource(R.drawable.ic_check_order_help_pay_top_arrow)
        } else {
            excessLimitArrow.setImageResource(R.drawable.ic_check_order_help_pay_down_arrow)
        }
    }

    /**
     * A new secret replaces the discount coupon, so the refresh sends "-1" as the coupon together
     * with the secret.
     */
    override fun onCouponSecretSelected(secret: CouponSecret?) {
        couponSecret = secret
        selectedDiscountBonus = null
        requestCheckOut(true, false, false, false)
    }

    companion object {

        const val DEFAULT_VALUE = 0

        /**
         * Hides the loading view, then returns when there is no data. Otherwise each section's
         * visibility and content is set from the latest response and the activity's selections.
         */
        @JvmStatic
        fun refreshViews(activity : DmnCheckOutActivity) {
            activity.loadingView.hide()
            if (activity.checkOutInfo == null) {
                return
            }
            val orderTotal = activity.checkOutInfo!!.orderTotal

            // Customs tips win over delay-ship tips. Only one of the two tip views is visible at a
            // time, or neither.
            val orderTips = orderTotal.customsTips
            val addressTips = orderTotal.delayShipTips
            if (!StringUtils.isEmpty(orderTips)) {
                activity.tipsText.setText(orderTips)
                activity.tipsText.visibility = View.VISIBLE
                activity.bottomAddressTips.visibility = View.GONE
            } else {
                if (!StringUtils.isEmpty(addressTips)) {
                    activity.tipsText.visibility = View.GONE
                    activity.bottomAddressTips.visibility = View.VISIBLE
                    activity.bottomAddressTips.text = addressTips
                } else {
                    activity.tipsText.visibility = View.GONE
                    activity.bottomAddressTips.visibility = View.GONE
                }
            }
            val excessReason = activity.checkOutInfo!!.orderTotal.crossBorderExcessReason
            if (!StringUtils.isEmpty(excessReason)) {
                activity.excessLimitTipContainer.visibility = View.VISIBLE
                activity.excessLimitTip.setText(excessReason)
            } else {
                activity.excessLimitTipContainer.visibility = View.GONE
            }

            val address = activity.address
            val selectedDiscountBonus = activity.selectedDiscountBonus
            val selectedPayment = activity.selectedPayment
            val couponSecret = activity.couponSecret
            val adAction = orderTotal.adAction
            if (adAction != null) {
                activity.adImgContainer.visibility = View.VISIBLE
                activity.adImageView.setGifUrl(adAction.image)
                activity.adImageView.setAspectRatio(adAction.scale)
                activity.adImageView.setOnClickListener(ClickDispatcher(activity, adAction))
            } else {
                activity.adImgContainer.visibility = View.GONE
            }


            // The card binds from the response's address, or from activity.address when the
            // response carries none.
            if (activity.address != null && !StringUtils.isEmpty(activity.address!!.addressId)) {
                activity.addressView!!.visibility = View.VISIBLE
                activity.newAddressView!!.visibility = View.GONE
                // bind the address card from the checkout data
                val addressView = activity.addressView!!
                val checkOutAddress = activity.checkOutInfo!!.address ?: activity.address!!
                addressView.binding.userName.text = checkOutAddress.consignee
                addressView.binding.userPhone.text = checkOutAddress.mobile
                addressView.binding.addressDefault.visibility = if (checkOutAddress.isDefault == 1) View.VISIBLE else View.GONE
                addressView.binding.addressArea.text = addressView.resources.getString(
                    R.string.dmn_address_city_province_country,
                    checkOutAddress.cityName,
                    checkOutAddress.provinceName,
                    checkOutAddress.countryName,
                    checkOutAddress.zipcode
                )
                addressView.binding.addressDetail.text = checkOutAddress.address
            } else {
                activity.addressView!!.visibility = View.GONE
                activity.newAddressView!!.visibility = View.VISIBLE
            }

            // The toast appears for a server tip or a received-coupon id of "0". The server text
            // is preferred over the default string.
            if (!StringUtils.isEmpty(activity.recvCouponTip) || "0" == activity.recvCouponId) {
                if (!activity.recvCouponTipShown) {
                    activity.recvCouponTipShown = true
                    val tip: String
                    if (!StringUtils.isEmpty(activity.recvCouponTip)) {
                        tip = activity.recvCouponTip!!
                    } else {
                        tip = activity.getString(R.string.check_order_recv_coupon_tip)
                    }

                    ToastHelper.showText(tip)
                }
            }

            // Only the first matching tag is used. Without a match, the warning keeps its previous
            // text.
            for (i in 0 until activity.checkOutInfo!!.orderTotal.checkOutTags.size) {
                val checkOutTag = activity.checkOutInfo!!.orderTotal.checkOutTags[i]
                if ("1" == checkOutTag.tagId && checkOutTag.houseIds.contains(activity.checkOutInfo!!.orderTotal.houseId)) {
                    activity.goodsReturnWarnText!!.text = checkOutTag.name
                    break
                }
            }


            if (activity.checkOutInfo!!.orderTotal.isCrossBorderHouse)
                activity.houseIcon.setImageResource(R.drawable.ic_daigou_house_icon)
            else
                activity.houseIcon.setImageResource(R.drawable.ic_house_icon)

            activity.houseNameText.setText(activity.checkOutInfo!!.orderTotal.houseName)

            activity.goodsListView.bindData(activity.checkOutInfo, activity.checkOutInfo!!.goodsList)

            // Recomputed from the response, so a manual express does not affect whether the
            // express row is visible.
            var selectedExpress: OrderExpress? = null
            for (express in activity.checkOutInfo!!.orderTotal.expressList) {
                if (express.isSelected) {
                    selectedExpress = express
                    break
                }
            }
            if (selectedExpress != null) {
                activity.expressLayout.visibility = View.VISIBLE
                activity.expressView.updateExpress(activity.checkOutInfo!!)
            } else {
                activity.expressLayout.visibility = View.GONE
            }

            activity.totalView.bindOrder(activity.checkOutInfo!!)
            if (StringUtils.isNotEmpty(activity.checkOutInfo!!.orderTotal.vipDiscount)) {
                activity.vipDiscountContainer.visibility = View.VISIBLE
                activity.vipDiscountView.setDiscountPrice(activity.checkOutInfo!!.orderTotal.vipDiscount!!)
            } else {
                activity.vipDiscountContainer.visibility = View.GONE
            }

            activity.paymentView.setPaymentData(
                activity.selectedPayment,
                    activity.selectedFqCell,
                    activity.checkOutInfo!!
                )

            if (!StringUtils.isEmpty(activity.checkOutInfo!!.orderTotal.elawInfoList)) {
                activity.userAgreementView.visibility = View.VISIBLE
                activity.userAgreementView.setAgreements(activity.checkOutInfo!!.orderTotal)
            } else {
                activity.userAgreementView.visibility = View.GONE
            }

            // The response must carry dmnOrderInfo, which supplies the currency name, symbol and
            // amount for moneyText.
            val amountInfo = activity.checkOutInfo!!.orderTotal.dmnOrderInfo!!
            // Submit is enabled and yellow only when the order can be bought. Otherwise it is
            // disabled and grey.
            if (activity.checkOutInfo!!.orderTotal.isCanBuy) {
                activity.submitView.setEnabled(true)
                activity.submitView.setTextColor(ContextCompat.getColor(activity, R.color.TextColorYellow))
            } else {
                activity.submitView.setEnabled(false)
                activity.submitView.setTextColor(ContextCompat.getColor(activity, R.color.TextColorGrayMiddle))
            }

            activity.totalPriceText.setText(activity.checkOutInfo!!.orderTotal.payAmount)
            activity.moneyText.text = activity.getString(
                R.string.dmn_order_price_tip,
                amountInfo.getName(),
                amountInfo.getSymbol(),
                amountInfo.getPayAmount()
            )


            if (activity.checkOutInfo!!.userAuth.needAuth) {
                activity.userIdCheckContainer.visibility = View.VISIBLE
            } else {
                activity.userIdCheckContainer.visibility = View.GONE
            }

            // The name field's focus listener is set again on every refresh.
            val nameEdit = activity.newAddressView!!.findViewById<EditText>(R.id.user_name_et)
            nameEdit.setOnFocusChangeListener(CheckOutFocusChangeListener(activity))

            // Without buyPriInfo the selection is cleared, so getMembershipId returns null
            // afterwards.
            if (activity.checkOutInfo!!.orderTotal.buyPriInfo != null) {
                activity.membershipFeeView.visibility = View.VISIBLE
                activity.membershipFeeView.bind(activity.checkOutInfo!!.orderTotal.buyPriInfo!!)
            } else {
                activity.membershipFeeView.clearSelection()
                activity.membershipFeeView.visibility = View.GONE
            }

            activity.totalPriceTip.visibility = if (activity.checkOutInfo!!.orderTotal.isPostFree) View.VISIBLE else View.GONE

            activity.membershipType = null
            if (activity.checkOutInfo!!.orderTotal.vipInfo != null && activity.checkOutInfo!!.orderTotal.vipInfo!!.isEnabled) {
                if (activity.checkOutInfo!!.orderTotal.vipInfo!!.isSelected)
                    activity.membershipType = "2"
                else
                    activity.membershipType = "1"
                // The discounts view is bound with the address, coupon, payment and secret read at
                // the start of this method.
                activity.membershipDiscountsContainer.visibility = View.VISIBLE
                activity.membershipDiscountsView.bindData(
                    activity.checkOutInfo,
                    address,
                    selectedDiscountBonus,
                    selectedPayment,
                    activity.selectedFqCell,
                    couponSecret
                )
            } else {
                activity.membershipDiscountsContainer.visibility = View.GONE
            }

            // The thick line shows only when there is neither a selected express nor a membership
            // fee row.
            if (selectedExpress == null && activity.checkOutInfo!!.orderTotal.buyPriInfo == null) {
                activity.goodsBottomThickLine.visibility = View.VISIBLE
            } else {
                activity.goodsBottomThickLine.visibility = View.GONE
            }

            // The thin line shows only with at most two goods and a membership fee row. For
            // example, 2 goods with buyPriInfo show it, 3 goods do not.
            if (activity.checkOutInfo!!.goodsList.size <= 2) {
                if (activity.checkOutInfo!!.orderTotal.buyPriInfo != null) {
                    activity.goodsBottomThinLine.visibility = View.VISIBLE
                } else {
                    activity.goodsBottomThinLine.visibility = View.GONE
                }
            } else {
                activity.goodsBottomThinLine.visibility = View.GONE
            }

            // For cross-border houses, the membership discounts and express rows are hidden even
            // if they were made visible above.
            if (activity.checkOutInfo!!.orderTotal.isCrossBorderHouse) {
                activity.hideViews(
                    *intArrayOf(
                        R.id.check_order_membership_discounts_container,
                        R.id.check_order_express_layout
                    )
                )
            }
        }

        /**
         * Re-requests checkout with the given pending flag and all bonus flags false.
         */
        @JvmStatic
        fun refreshCheckOut(activity: DmnCheckOutActivity, z: Boolean) {
            activity.requestCheckOut(z, false, false, false)
        }
    }

}
