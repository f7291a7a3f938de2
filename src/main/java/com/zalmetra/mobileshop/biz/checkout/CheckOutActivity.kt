/*
 * Runs the order confirmation screen. It reads the launch extras, requests checkout data through
 * OrderApi, keeps the user's choices in fields (address, payment and installment, coupon, voucher,
 * express, membership card, gift goods) and redraws every section from each response in
 * updateCheckOutViews. Every change of choice stores the new value first and then calls
 * loadCheckOut, because loadCheckOut builds its request only from those fields; the shared
 * callback then matches the stored choices against the fresh data before the redraw. Submitting
 * runs through checkAndSubmit, then submitToBuy, then PayRequest. Payment outcomes come back as
 * EventBus messages in onEvent.
 */
package com.zalmetra.mobileshop.biz.checkout

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.ExpandableAddressLayout
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.component.ui.view.WDScrollView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.address.addressinfo.AddressInfoActivity
import com.zalmetra.mobileshop.biz.address.editaddress.widget.ConsigneeAddressView
import com.zalmetra.mobileshop.biz.address.protocol.Address
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.analysis.UserAgreementChoice
import com.zalmetra.mobileshop.biz.checkout.fragment.AdultGrantDialogFragment
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderAddressView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderExpandableGoodsListView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderExpandablePaymentView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderExpressView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderMembershipDiscountsView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderMembershipFeeView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderPassinglyBuyView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderTotalView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderUserAgreementView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderVipDiscountView
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import com.zalmetra.mobileshop.biz.express.protocol.CheckOutTag
import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret
import com.zalmetra.mobileshop.biz.order.protocol.Order
import com.zalmetra.mobileshop.biz.order.protocol.OrderTotal
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.biz.payment.protocol.Payment
import com.zalmetra.mobileshop.biz.payment.ui.PayResultActivity
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject
import app.address.AddressApi
import order.callbacks.OrderBonusListener
import app.checkout.GiftOrderInfo
import app.checkout.CheckoutData
import app.checkout.PaymentInfo
import app.checkout.listeners.CheckOutClickListener
import app.checkout.listeners.CheckOutDialogClickListener
import app.checkout.listeners.CheckOutExpressListener
import app.checkout.listeners.CheckOutTimerClickListener
import app.device.DeviceHelper
import app.dialog.DialogUtils
import app.dispatch.ClickDispatcher
import app.event.popup.EventPopupDialog
import app.event.popup.EventPopupRequest
import app.event.popup.EventTypeCodes
import event.EventMessage
import events.EventPoster
import checkout.dialog.ExpressSelectDialog as ExpressDetailDialog
import checkout.dialog.ExpressSelectDialog
import checkout.dialog.PrivilegeSelectDialog
import app.login.listeners.UserSession
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import notice.RequestError
import app.oauth.OAuthHolder
import app.order.api.OrderApi
import pay.PayRequest
import app.popup.DialogFactory
import app.security.FontUtils
import app.security.IdCardValidator
import app.security.TextSpans
import toast.ToastHelper
import app.ui.progress.LoadingDialog
import app.userapi.UserApi
import app.util.isType32
import text.StringUtils
import app.util3.ViewUtils
import scroll.OnScrollChangedListener

/**
 * Implements the click, bonus, payment-change, scroll and membership-fee callbacks so child views
 * and dialogs can report to the activity directly. Most of these store a choice and end in
 * loadCheckOut; the rest update views only.
 */
class CheckOutActivity : BaseActivity(), View.OnClickListener, OrderBonusListener,
    CheckOrderExpandablePaymentView.OnPaymentChangeListener, OnScrollChangedListener,
    CheckOrderMembershipFeeView.OnMembershipFeeSelectionChangedListener {

    private lateinit var addressView: CheckOrderAddressView
    /**
     * Express that the server marked selected in the latest response, recomputed on each success.
     * submitToBuy falls back to it when the user has not picked one in chosenExpress.
     */
    private var defaultExpress: OrderExpress? = null
    private lateinit var houseNameText: TextView
    /**
     * Express the user picked in the select dialog; its shippingKey goes out with every reload. It
     * is cleared when a new address comes back in onActivityResult or when a response lists no
     * express options, and kept otherwise.
     */
    private var chosenExpress: OrderExpress? = null
    private lateinit var houseIcon: ImageView
    var expressDetailDialog: ExpressDetailDialog? = null
    private lateinit var goodsReturnWarnText: TextView
    /**
     * Created on the first need in showAdultGrantDialog and reused for later shows.
     */
    private var adultGrantDialog: AdultGrantDialogFragment? = null
    private lateinit var goodsListView: CheckOrderExpandableGoodsListView
    /**
     * Taken from the recv_coupon_id extra and sent on each reload until onBonusUsed clears it.
     * When non-empty at start, onCreate receives that coupon before the first load, and the value
     * "0" also triggers the one-time coupon toast.
     */
    private var recvCouponId: String? = null
    private lateinit var paymentView: CheckOrderExpandablePaymentView
    /**
     * From the user_coupon_id extra, sent in the giftSubtitle slot of every reload; onBonusUsed
     * clears it so only the picked bonus is sent.
     */
    @JvmField var userCouponId: String? = null
    private lateinit var expressLayout: View
    /**
     * Text for the one-time toast in updateCheckOutViews; when empty, the string resource is shown
     * instead, but only if recvCouponId is "0".
     */
    @JvmField var recvCouponTip: String? = null
    private lateinit var expressView: CheckOrderExpressView
    private lateinit var totalView: CheckOrderTotalView
    private lateinit var adImage: NetImageView
    private lateinit var vipDiscountContainer: View
    private lateinit var adContainer: View
    private lateinit var vipDiscountView: CheckOrderVipDiscountView
    /**
     * Result of loadGiftGoods. It is attached to the reload and submit requests only while hasGift
     * is true.
     */
    @JvmField var giftGoods: GiftGoods? = null
    private lateinit var userAgreementView: CheckOrderUserAgreementView
    private lateinit var goodsThickLine: View
    private lateinit var goodsThinLine: View
    private lateinit var checkOrderTips: TextView
    lateinit var submitButton: TextView
    private lateinit var priceTotalText: TextView
    private lateinit var phoneVerifyView: View
    private lateinit var totalPriceText: TextView
    lateinit var maskView: View
    /**
     * From the "key" extra, sent unchanged on every reload and on submit, where a null value
     * becomes an empty string.
     */
    private var key: String? = null
    private lateinit var orderApi: OrderApi
    private lateinit var bottomAddressTips: TextView
    private lateinit var analysisApi: EventPopupRequest
    lateinit var scrollView: WDScrollView
    private lateinit var payApi: PayRequest
    private lateinit var dividerLine: View
    /**
     * Kept across reloads. The response callback swaps it for the object with the same payId in
     * the new list, so views and submit use current data; if no id matches, the old object stays.
     */
    private var selectedPayment: Payment? = null
    private lateinit var excessLimitContainer: View
    /**
     * Installment cell matched by fqNum in the same way as the payment. When the payment has cells
     * but none was chosen, the first cell is used.
     */
    private var selectedInstallment: HbFqCell? = null
    private lateinit var excessLimitText: TextView
    /**
     * Coupon picked in the coupon list. It is sent only when loadCheckOut is asked to use it, and
     * it is also the fallback coupon when the membership card is unchecked.
     */
    private var pendingBonus: Bonus? = null
    private lateinit var excessLimitArrow: ImageView
    /**
     * Coupon the server applied, worked out again from orderTotal.userCouponId after every
     * response. Null is sent as "-1".
     */
    @JvmField var selectedBonus: Bonus? = null
    lateinit var virginBenefitTips: TextView
    /**
     * Voucher matched from orderTotal.voucherInfo; sent as "-1" when null, and set directly by
     * onBonusCleared.
     */
    @JvmField var selectedVipBonus: Bonus? = null
    /**
     * New-user benefit countdown. Each redraw cancels and replaces it, and onDestroy cancels it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Current delivery address. Null means the account has none, so submitting opens the manual
     * address dialog instead.
     */
    private var address: Address? = null
    private lateinit var userIdCheckContainer: View
    /**
     * Secret-code coupon from onCouponSecretSelected; its secretKey is sent as the coupon code.
     * onBonusUsed clears it.
     */
    private var coupon: CouponSecret? = null
    private lateinit var userNameEdit: EditText
    var orderType: Int = 0
    private lateinit var idCardEdit: EditText
    private lateinit var protocolText: TextView
    private lateinit var idVerifyCheckBox: CheckBox
    private lateinit var buyerInfoContainer: View
    private lateinit var buyerNameText: TextView
    private lateinit var buyerIdNumText: TextView
    /**
     * Required launch extra; onCreate shows a toast and finishes when it is empty.
     */
    @JvmField var paySrc: String? = null
    private lateinit var addressApi: AddressApi
    /**
     * JSON string from the attach_info extra. When guardianInfo is set, submitToBuy rewrites it
     * with an order_guardian object, and later reloads send the rewritten string.
     */
    @JvmField var attachInfo: String? = null
    private lateinit var newUserAddressView: View
    /**
     * Installment number from the fq_num extra, sent unchanged on every reload.
     */
    private var fqNum: String? = null
    private var manualAddressDialog: Dialog? = null
    private var cartFrom: String? = null
    private var consigneeAddressView: ConsigneeAddressView? = null
    @JvmField var payCallType: String? = null
    private lateinit var passinglyBuyView: CheckOrderPassinglyBuyView
    private lateinit var loadingView: LoadingView
    private lateinit var totalPriceTipView: View
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var membershipDiscountsContainer: View
    @JvmField var checkOutData: CheckoutData? = null
    private lateinit var membershipDiscountsView: CheckOrderMembershipDiscountsView
    private lateinit var addressTopLine: View
    private lateinit var topView: TopView
    private lateinit var expandableAddressLayout: ExpandableAddressLayout
    private var expressDialog: ExpressSelectDialog? = null
    /** The membership-privilege picker (CheckOutPrivilegeClickListener builds it on first tap). */
    @JvmField var privilegeDialog: PrivilegeSelectDialog? = null
    /** The score amount chosen with the total view's toggle (CheckOrderTotalListener). */
    @JvmField var payMode: Int = 0
    /**
     * Starts at -1 and goes out in the selectedCount slot of each reload.
     */
    @JvmField var deliveryType: Int = -1
    /**
     * State of the membership card checkbox. It is copied into each response's vipChecked,
     * restores the checkbox in bindVipData and decides which coupon loadCheckOut sends after a
     * toggle.
     */
    private var vipChecked: Boolean = false
    /**
     * Recomputed on every redraw: "2" when the member discount is enabled and selected, "1" when
     * it is enabled only, null when there is none. It is sent on reload and submit.
     */
    @JvmField var memberDiscountType: String? = null
    /**
     * Copied from each response's order total.
     */
    @JvmField var needAlcoholCheck: Boolean = false
    /**
     * Guardian name, ID number and mobile at indexes 0, 1 and 2. submitToBuy merges them into
     * attachInfo, and a result for request code 4 clears them.
     */
    @JvmField var guardianInfo: Array<String>? = null
    /**
     * Makes the coupon toast appear at most once for each activity instance.
     */
    private var couponTipShown: Boolean = false
    /**
     * Gates whether giftGoods is sent with reload and submit requests.
     */
    @JvmField var hasGift: Boolean = false
    /**
     * Set when the gift request returns, so later responses do not fetch gift goods again.
     */
    private var giftLoaded: Boolean = false
    /**
     * Holds the membership card row; its views are bound in onCreate before the first response
     * arrives.
     */
    private val vipHolder = VipCardHolder()

    /**
     * Shared by every checkout reload. On error it switches loadingView to the network error
     * state, whose retry button leads back to loadCheckOut through onClick.
     */
    private val onCheckOutCallback = object : RequestCallback2<CheckoutData>(this) {
        override fun onError(tag: String?, error: RequestError?) {
            loadingView.showNetworkError()
        }

        // Matches the stored choices against the new data in a fixed order (payment, installment,
        // address, coupon, voucher, express), then redraws. A null result finishes the activity.
        override fun onSuccess(tag: String?, flag: Boolean, result: CheckoutData?) {
            checkOutData = result
            // Copies the checkbox state into the new data so views bound from it read the same
            // value.
            checkOutData?.vipChecked = vipChecked
            val data = checkOutData
            if (data != null) {
                needAlcoholCheck = data.orderTotal.needAlcoholCheck
                // An earlier choice is kept by id: the loop replaces the old payment object with
                // the one with the same payId in the new list.
                if (selectedPayment != null) {
                    for (payment in data.payments) {
                        if (payment.payId == selectedPayment!!.payId) {
                            selectedPayment = payment
                            break
                        }
                    }
                    // This loop has no break, so if several cells share the fqNum, the last one
                    // wins.
                    if (selectedInstallment != null && selectedPayment!!.fqList.size > 0) {
                        for (index in 0 until selectedPayment!!.fqList.size) {
                            val cell = selectedPayment!!.fqList[index]
                            if (cell.fqNum == selectedInstallment!!.fqNum) {
                                selectedInstallment = cell
                            }
                        }
                    }
                }
                // On the first load, or when nothing was chosen, the first payment becomes
                // selected. Its installment is the cell the server marked selected, or else the
                // first cell. Example: cells for 3, 6 and 12 with only 6 marked gives 6; none
                // marked gives 3.
                if (selectedPayment == null && data.payments.size > 0) {
                    selectedPayment = data.payments[0]
                    selectedPayment!!.selected = true
                    if (selectedPayment!!.fqList.size > 0) {
                        for (index in 0 until selectedPayment!!.fqList.size) {
                            val cell = selectedPayment!!.fqList[index]
                            if (cell.selected) {
                                selectedInstallment = cell
                            }
                        }
                        if (selectedInstallment == null) {
                            selectedInstallment = selectedPayment!!.fqList[0]
                        }
                    }
                }
                // A response without an address keeps the previous one, so an address chosen on
                // the selection screen survives a response that omits it.
                if (data.address != null) {
                    address = data.address
                }
                // Reset first so a coupon the server stopped applying is dropped. If no coupon
                // matches orderTotal.userCouponId, selectedBonus stays null and the next request
                // sends "-1".
                selectedBonus = null
                for (bonus in data.allCoupons) {
                    if (bonus.userCouponId == data.orderTotal.userCouponId) {
                        selectedBonus = bonus
                        break
                    }
                }
                // selectedVipBonus is not reset before this loop, so when no voucher matches it
                // keeps its earlier value.
                for (bonus in data.vouchers) {
                    if (bonus.userVoucherId == data.orderTotal.voucherInfo!!.userVoucherId) {
                        selectedVipBonus = bonus
                        break
                    }
                }
                // defaultExpress is rebuilt each time. chosenExpress is cleared only when the list
                // is empty, so a user choice survives reloads that still offer options.
                defaultExpress = null
                if (!StringUtils.isEmpty(data.orderTotal.expressList)) {
                    for (express in data.orderTotal.expressList) {
                        if (express.isSelected) {
                            defaultExpress = express
                            break
                        }
                    }
                } else {
                    chosenExpress = null
                }
                // Views are bound before the gift and popup requests start, so the content shows
                // while those run.
                updateCheckOutViews(this@CheckOutActivity)
                if (!giftLoaded) {
                    loadGiftGoods(false)
                }
                // Runs after every successful response, so the order-check popup request repeats
                // with each reload.
                loadOrderCheckPopup()
                return
            }
            // Reached only when the result is null.
            finish()
        }
    }

    /**
     * Requests the checkout data again with the current selections.
     *
     * @param resetCoupons drops the selected coupon and sends voucher "0"
     * @param usePendingBonus sends the bonus picked in the coupon list
     * @param vipChanged picks the coupon that fits the new membership state
     */
    fun loadCheckOut(refresh: Boolean, resetCoupons: Boolean, usePendingBonus: Boolean, vipChanged: Boolean) {
        // The coupon id sent is decided in layers, each overriding the one before: selectedBonus,
        // then pendingBonus when usePendingBonus is set, then the membership rule when vipChanged
        // is set, then resetCoupons.
        val couponSecret = coupon
        val couponCode: String? = if (couponSecret == null) null else couponSecret.secretKey
        val currentAddress = address
        val addressId: String = if (currentAddress == null) "" else currentAddress.addressId
        val currentBonus = selectedBonus
        // "-1" means nothing was selected, while the rules below send null when they find no
        // fitting coupon, so the server gets two different values.
        var bonusId: String? = if (currentBonus == null) "-1" else currentBonus.userCouponId
        if (usePendingBonus) {
            val bonus = pendingBonus
            bonusId = if (bonus == null) "-1" else bonus.userCouponId
        }
        // Needs checkOutData from an earlier response. Example: ticking the card with vipCoupons
        // [A, B] sends A's id; unticking with a locked pendingBonus sends null, and with an
        // unlocked one sends its id.
        if (vipChanged) {
            if (vipChecked) {
                bonusId = if (!checkOutData!!.vipCoupons.isEmpty()) {
                    checkOutData!!.vipCoupons[0].userCouponId
                } else {
                    null
                }
            } else {
                val bonus = pendingBonus
                bonusId = if (bonus != null && !bonus.locked) {
                    bonus.userCouponId
                } else {
                    null
                }
            }
        }
        // A reset wins over every rule above.
        if (resetCoupons) {
            bonusId = null
        }
        // A reset sends voucher "0", while an unset voucher without a reset sends "-1".
        val voucherId: String?
        if (resetCoupons) {
            voucherId = "0"
        } else {
            val vipBonus = selectedVipBonus
            voucherId = if (vipBonus != null) vipBonus.userVoucherId else "-1"
        }
        // Only the user's express key is sent here. The server default reaches submit through
        // defaultExpress instead.
        val express = chosenExpress
        val shippingKey: String? = if (express != null) express.shippingKey else null
        val params = GiftOrderInfo()
        // Each value goes into the field from which OrderApi.checkCustomPayByBean sends its
        // parameter (remark: buy_service_id, subTitle: address_id, link: the chosen coupon,
        // note: recv_coupon_id, giftSubtitle: user_coupon_id, stock: score, selectedCount:
        // is_use_score, extra: attach_info).
        params.remark = getVipCardId()
        params.tipTitle = voucherId
        params.imageUrl = paySrc
        params.subTitle = addressId
        params.link = bonusId
        params.badge = couponCode
        params.stock = payMode
        params.selectedCount = deliveryType
        params.extra = attachInfo
        params.selected = refresh
        params.shareText = key
        params.ctaText = memberDiscountType
        params.buttonText = fqNum
        params.shippingKey = shippingKey
        params.cartFrom = cartFrom
        params.note = recvCouponId
        params.giftSubtitle = userCouponId
        // Gift goods are attached only when hasGift is true and a gift was loaded.
        if (hasGift) {
            val goods = giftGoods
            if (goods != null) {
                params.giftGoods = goods
            }
        }
        // Every reload, whatever triggered it, is handled by onCheckOutCallback.
        orderApi.checkCustomPayByBean(params, onCheckOutCallback)
    }

    /**
     * Creates the order from the current choices and, on success, starts payment for it. Returns
     * without action when no checkout data has loaded yet.
     */
    private fun submitToBuy(addressId: String?) {
        val data = checkOutData ?: return
        val orderTotal: OrderTotal = data.orderTotal
        val payAmount = orderTotal.payAmount
        val couponSecret = coupon
        val couponCode: String? = if (couponSecret == null) null else couponSecret.secretKey
        val bonus = selectedBonus
        var voucherId = "-1"
        val bonusId: String = if (bonus == null) "-1" else bonus.userCouponId
        // Score counts only when the order total marks it as in use. Example: useScore 200 with
        // isUseScore false sends 0.
        val usedScore: Int = if (orderTotal.isUseScore) orderTotal.useScore else 0
        val vipBonus = selectedVipBonus
        if (vipBonus != null) {
            voucherId = vipBonus.userVoucherId
        }
        // The user's express wins over the server default. With neither, an empty shipping key is
        // sent.
        var express = chosenExpress
        if (express == null) {
            express = defaultExpress
        }
        val shippingKey: String? = if (express != null) express.shippingKey else ""
        // Guardian data is merged into attachInfo as order_guardian. An attachInfo that cannot be
        // parsed is replaced by a new object, so the guardian block is still sent.
        if (guardianInfo != null) {
            val json: JSONObject = if (attachInfo == null) {
                JSONObject()
            } else {
                try {
                    JSONObject(attachInfo)
                } catch (e: JSONException) {
                    JSONObject()
                }
            }
            val guardian = JSONObject()
            try {
                guardian.put("name", guardianInfo!![0])
                guardian.put("idcard_num", guardianInfo!![1])
                guardian.put("mobile", guardianInfo!![2])
                json.put("order_guardian", guardian)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // attachInfo is overwritten in the field, so later reloads and submits carry the
            // guardian block too.
            attachInfo = json.toString()
        }
        // PaymentInfo field names do not describe what they hold here: orderId carries the
        // membership card id, payUrl the amount, payTip the voucher id, bankName the address id,
        // discountText the coupon id, priceText the coupon code, giftCount the score and promoText
        // the shipping key.
        val params = PaymentInfo()
        params.orderId = getVipCardId()
        params.payUrl = payAmount
        params.payTip = voucherId
        params.payTitle = paySrc
        params.bankName = addressId
        params.payment = selectedPayment
        params.hbFqCell = selectedInstallment
        params.discountText = bonusId
        params.priceText = couponCode
        params.giftCount = usedScore
        params.tipText = attachInfo
        params.rewardText = key ?: ""
        params.cashbackText = memberDiscountType
        params.promoText = shippingKey
        if (hasGift) {
            val goods = giftGoods
            if (goods != null) {
                params.giftGoods = goods
            }
        }
        orderApi.submitCustomPayByBean(params, object : CheckOutPaymentCallback(this) {
            // Skipped once the activity is finishing. Otherwise it copies the warehouse name from
            // the checkout data into the new order before PayRequest starts payment with the
            // current payment and installment.
            override fun onResult(tag: String?, flag: Boolean, order: Order?) {
                if (!isFinishing) {
                    order!!.total.houseName = checkOutData!!.orderTotal.houseName
                    payApi.submitPay(
                        order.orderId, selectedPayment, selectedInstallment,
                        OrderPaymentCallback(this, order)
                    )
                }
            }

            // Handles failures by error code. 4180 and 4185 show the message and reload with
            // coupon and voucher reset. 4187 reloads and branches on the error JSON's type field.
            // Any other code only shows the message.
            override fun onMessage(tag: String?, error: RequestError?) {
                val requestError = error!!
                if (requestError.code != 4180 && requestError.code != 4185) {
                    // 4187: the order needs a further confirmation from the user
                    if (requestError.code == 4187) {
                        // The page reloads before the dialog opens, so what lies behind the dialog
                        // is current.
                        refreshCheckOut(this@CheckOutActivity, false)
                        val json = requestError.json
                        // need_guardian opens the adult grant dialog, whose result comes back
                        // under the key adult_info to AdultInfoResultListener.
                        if ("need_guardian" == json.optString("type")) {
                            showAdultGrantDialog(this@CheckOutActivity)
                        } else if ("forbid_alcohol" == json.optString("type")) {
                            // The popup is logged when shown with choice value 1 and on confirm
                            // with value 2.
                            Analysis.trackAct("minor_alcohol_forbidden_popup", com.bumptech.glide.EnumValueUtils.userAgreementChoiceValue(1))
                            DialogFactory.createConfirmDialogWithBold(
                                getActivity(),
                                "",
                                "未满18周岁用户不可购买酒及酒精类饮品，请删除订单中此类 商品后再下单。",
                                false,
                                "我知道了",
                                true,
                                null,
                                false,
                                true,
                                object : DialogFactory.ConfirmCancelListener {
                                    override fun onConfirm() {
                                        // Confirming reloads with refresh set, so the user sees
                                        // the order again without placing it.
                                        refreshCheckOut(this@CheckOutActivity, true)
                                        Analysis.trackAct(
                                            "minor_alcohol_forbidden_popup",
                                            com.bumptech.glide.EnumValueUtils.userAgreementChoiceValue(2)
                                        )
                                    }

                                    override fun onCancel() {}
                                })
                        } else if ("per_info_transfer" == json.optString("type")) {
                            Analysis.trackAct(
                                "personal_info_crossborder_transfer_statement",
                                UserAgreementChoice.SHOW.getValue()
                            )
                            DialogFactory.createInfoTransferDialog(
                                getActivity(),
                                object : DialogFactory.ConfirmCancelListener {
                                    override fun onConfirm() {
                                        // Agreeing sends the consent request, whose answer goes to
                                        // CheckOutRefreshCallback; refusing only logs the choice.
                                        requestCrossBorderConsent(this@CheckOutActivity)
                                        Analysis.trackAct(
                                            "personal_info_crossborder_transfer_statement",
                                            UserAgreementChoice.AGREE.getValue()
                                        )
                                    }

                                    override fun onCancel() {
                                        Analysis.trackAct(
                                            "personal_info_crossborder_transfer_statement",
                                            UserAgreementChoice.REFUSE.getValue()
                                        )
                                    }
                                })
                        }
                    } else {
                        ViewUtils.showBottomToast(getActivity(), requestError.message)
                    }
                } else {
                    // These two codes also reload with resetCoupons, which sends coupon null and
                    // voucher "0".
                    ViewUtils.showBottomToast(getActivity(), requestError.message)
                    loadCheckOut(true, true, false, false)
                }
            }
        })
    }

    /**
     * Returns the card service id only while the card checkbox is ticked and the order offers a
     * card. It needs bindViews to have run and checkOutData to be loaded, and it fills the first
     * slot of both request beans.
     */
    fun getVipCardId(): String? {
        if (vipHolder.btn.isChecked) {
            val buyPriInfo = checkOutData!!.orderTotal.buyPriInfo
            if (buyPriInfo != null) {
                return buyPriInfo.serviceId
            }
        }
        return null
    }

    /**
     * Logs the exit popup: act 1 when it is shown, 2 when the user leaves, 3 when the user stays.
     */
    private fun reportPaymentPopup(act: Int) {
        val map = com.alibaba.sdk.android.httpdns.d.OneEntryMaps.newMap("tan", "100000")
        map["act"] = "" + act
        Analysis.trackEvent("payment_popUp", map)
    }

    /**
     * Builds a new dialog on each call, prefilled with the account's encrypted phone. Its close
     * and save buttons go to CheckOutClickListener with modes 3 and 4. The view reference is kept
     * so saveManualAddress can read the input later.
     */
    private fun showManualAddressDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_manual_add_address, null)
        consigneeAddressView = view.findViewById(R.id.dialog_address_input_view)
        consigneeAddressView!!.setEncryptedPhone(UserInfo.getInstance().phenStr)
        manualAddressDialog = Dialog(this, R.style.Dialog)
        manualAddressDialog!!.setContentView(view)
        val window: Window? = manualAddressDialog!!.window
        if (window != null) {
            // The dialog is 85% of the screen width with wrap_content height (-2).
            window.setLayout((resources.displayMetrics.widthPixels * 0.85f).toInt(), -2)
            window.setGravity(Gravity.CENTER)
        }
        view.findViewById<View>(R.id.dialog_close_btn).setOnClickListener(CheckOutClickListener(this, 3))
        view.findViewById<View>(R.id.dialog_save_btn).setOnClickListener(CheckOutClickListener(this, 4))
        manualAddressDialog!!.show()
    }

    /**
     * Saves the entered address as a new one, then carries on with submit. When identity is needed
     * it verifies first and reloads if that fails; otherwise it submits with the new address id.
     */
    private fun saveManualAddress() {
        val addressInput = consigneeAddressView ?: return
        val name = addressInput.getName()
        val phoneNum = addressInput.getPhoneNum()
        val addressDetail = addressInput.getAddressDetail()
        val cntArea = addressInput.cntArea
        // The consignee name fills the identity name field only when that field is blank.
        if (StringUtils.isBlank(userNameEdit.text) && !StringUtils.isEmpty(name)) {
            userNameEdit.setText(name)
        }
        // Called after checkInput passes in onManualAddressSaveClick, and cntArea must be non-null
        // at this point.
        addressApi.addAddress(
            name,
            phoneNum,
            addressDetail,
            null,
            cntArea!!.countryId,
            cntArea.provinceId,
            cntArea.cityId,
            cntArea.districtId,
            null,
            null,
            true,
            false,
            object : TaskCallback<String> {
                // The returned address id is passed on directly. The address field is not set
                // here, so it stays null until a later response fills it.
                override fun onResult(tag: String?, flag: Boolean, result: String?) {
                    newUserAddressView.visibility = View.GONE
                    // needAuth decides whether identity is registered before the order is created.
                    if (checkOutData!!.userAuth.needAuth) {
                        verifyIdentityThenSubmit(result, true)
                    } else {
                        submitToBuy(result)
                    }
                }

                // A failed save does nothing more; the dialog was dismissed before this call.
                override fun onMessage(tag: String?, error: RequestError?) {}
            })
    }

    /**
     * Registers the name and ID number with the account, then submits whatever flag comes back. On
     * failure it reloads with coupons reset when reloadOnFail is set, then focuses the name field.
     */
    private fun verifyIdentityThenSubmit(addressId: String?, reloadOnFail: Boolean) {
        UserApi(this).addIdentityInfo(
            userNameEdit.text.toString(),
            idCardEdit.text.toString(),
            null,
            null,
            false,
            object : TaskCallback<Boolean> {
                override fun onResult(tag: String?, flag: Boolean, result: Boolean?) {
                    submitToBuy(addressId)
                }

                override fun onMessage(tag: String?, error: RequestError?) {
                    if (reloadOnFail) {
                        loadCheckOut(true, true, false, false)
                    }
                    userNameEdit.requestFocus()
                }
            })
    }

    /**
     * Checks run in a fixed order: address, express, identity name, ID format, protocol consent,
     * payment. Each failure shows its prompt and returns, so every tap moves the user to the next
     * missing item. The protocol dialog reruns the whole chain on confirm.
     */
    fun checkAndSubmit() {
        if (address == null) {
            showManualAddressDialog()
            return
        }
        // Looks for the express the server marked selected. If the list has options but none is
        // marked, the select dialog opens instead of submitting.
        var selected: OrderExpress? = null
        val expressList: ArrayList<OrderExpress> = checkOutData!!.orderTotal.expressList
        for (index in 0 until expressList.size) {
            val express = expressList[index]
            if (express.isSelected) {
                selected = express
                break
            }
        }
        if (selected == null && !checkOutData!!.orderTotal.expressList.isEmpty()) {
            // Created once and reused. This path gives CheckOutExpressListener mode 0, while
            // onExpressClick gives mode 1.
            if (expressDialog == null) {
                expressDialog = ExpressSelectDialog(getActivity())
                expressDialog!!.setOnExpressSelectedListener(CheckOutExpressListener(this, 0))
            }
            expressDialog!!.showExpressList(checkOutData!!.orderTotal.expressList)
            val map = HashMap<String, String>()
            map["mt"] = com.bumptech.glide.EnumValueUtils.pageMtCode(5)
            map["ent"] = if (UserInfo.getInstance().newUser) "1" else "0"
            map["pos"] = if (UserInfo.getInstance().userType != 7) "0" else "1"
            Analysis.trackEvent("fullscreen_checkout", map)
            return
        }
        // Identity input is checked only when the response asks for authentication.
        if (checkOutData!!.userAuth.needAuth) {
            if (StringUtils.isBlank(userNameEdit.text)) {
                ViewUtils.showBottomToast(this, getString(R.string.address_user_id_check_null_name_warn))
                userNameEdit.requestFocus()
                return
            }
            val idCardText: CharSequence = idCardEdit.text
            // The ID text must be non-empty and pass IdCardValidator.isValidIdNumber.
            if (StringUtils.isEmpty(idCardText) || !IdCardValidator.isValidIdNumber(idCardText.toString())) {
                ViewUtils.showBottomToast(getActivity(), getString(R.string.address_identity_card_format_warn))
                idCardEdit.requestFocus()
                return
            }
            // Confirming the protocol dialog ticks the box and calls checkAndSubmit again from the
            // start.
            if (!idVerifyCheckBox.isChecked) {
                DialogFactory.showCheckoutProtocolDialog(this, object : DialogFactory.ConfirmCancelListener {
                    override fun onConfirm() {
                        idVerifyCheckBox.isChecked = true
                        checkAndSubmit()
                    }

                    override fun onCancel() {}
                })
                return
            }
        }
        if (selectedPayment == null) {
            ViewUtils.showBottomToast(this, resources.getString(R.string.balance_no_pay_warn))
            return
        }
        // With an address, needAuth decides between verifying identity first and submitting at
        // once.
        if (address == null) {
            saveManualAddress()
        } else if (checkOutData!!.userAuth.needAuth) {
            verifyIdentityThenSubmit(address!!.addressId, false)
        } else {
            submitToBuy(address!!.addressId)
        }
    }

    /**
     * Stores the choice and falls back to the first installment when the payment has cells but
     * none was given; this fallback reads payment.fqList, so payment must be non-null. The view is
     * updated locally, without a reload.
     */
    override fun onPaymentChanged(payment: Payment?, cell: HbFqCell?) {
        selectedPayment = payment
        var installment = cell
        if (installment == null && payment!!.fqList.size > 0) {
            installment = payment.fqList[0]
        }
        selectedInstallment = installment
        paymentView.setSelection(payment, installment)
        // The submit button label switches when isType32 is true for the payment id, and switches
        // back otherwise.
        if (isType32(selectedPayment!!.payId)) {
            submitButton.text = "好友帮付"
        } else {
            submitButton.text = "提交订单"
        }
    }

    /**
     * Sends every goods id joined with "|" plus a trailing separator (ids 11 and 22 give
     * "11|22|"). Nothing is requested for an empty goods list.
     */
    fun loadOrderCheckPopup() {
        val data = checkOutData
        if (data != null && data.goodsList.size > 0) {
            val builder = StringBuilder()
            for (goods: CartGoods in checkOutData!!.goodsList) {
                builder.append(goods.goodsId)
                builder.append("|")
            }
            val map = HashMap<String, String>()
            map["goods_ids"] = builder.toString()
            // On success the returned popup is shown through the default event dialog for the
            // order_check event type.
            analysisApi.requestPopup("order_check", null, map, object : RequestCallback2<EventPopupInfo>(getActivity()) {
                override fun onSuccess(tag: String?, flag: Boolean, result: EventPopupInfo?) {
                    if (getActivity() != null) {
                        EventPopupDialog.createWithDefault(getActivity(), EventTypeCodes.getEventTypeId("order_check"), result!!, null)
                    }
                }
            })
        }
    }

    override fun finish() {
        super.finish()
        // Posts position event 16 after every finish, including the ones from payment events and
        // login failure.
        EventPoster.postPositionEvent(16, EventBus.getDefault())
    }

    /**
     * The result array carries the section title at index 0 and the GiftGoods at index 1. The
     * section shows only when the goods id is not blank. A null result leaves the section as it
     * is.
     */
    fun loadGiftGoods(refresh: Boolean) {
        orderApi.getRecommendGoods(checkOutData!!.recommendParams, refresh, object : TaskCallback<Array<Any>> {
            override fun onResult(tag: String?, flag: Boolean, result: Array<Any>?) {
                giftLoaded = true
                if (result != null) {
                    // giftGoods is overwritten by every result, so a result with blank goods
                    // leaves it holding the empty gift.
                    val title = result[0] as String?
                    giftGoods = result[1] as GiftGoods?
                    if (giftGoods != null && StringUtils.isNotBlank(giftGoods!!.goodsId)) {
                        passinglyBuyView.visibility = View.VISIBLE
                        passinglyBuyView.bind(giftGoods!!, title!!)
                        reportGiftAnalysis(this@CheckOutActivity, null)
                    } else {
                        passinglyBuyView.visibility = View.GONE
                    }
                }
            }

            override fun onMessage(tag: String?, error: RequestError?) {}
        })
    }

    /**
     * Unticking the card drops a locked coupon before the reload, so a locked coupon stays applied
     * only while the card is ticked.
     */
    override fun onSelectionChanged(checked: Boolean) {
        vipChecked = checked
        if (!checked) {
            val bonus = selectedBonus
            if (bonus != null && bonus.locked) {
                selectedBonus = null
            }
        }
        loadCheckOut(true, false, false, true)
    }

    /**
     * Picking from the coupon list clears the secret code and both launch coupon ids, so the
     * pending bonus is the only coupon sent.
     */
    override fun onBonusUsed(bonus: Bonus?) {
        pendingBonus = bonus
        coupon = null
        recvCouponId = null
        userCouponId = null
        loadCheckOut(true, false, true, false)
    }

    /**
     * Stores the given bonus as the voucher and reloads; coupons are not reset.
     */
    override fun onBonusCleared(bonus: Bonus?) {
        selectedVipBonus = bonus
        loadCheckOut(true, false, false, false)
    }

    /**
     * Ignores results that are not RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != RESULT_OK) {
            return
        }
        // Code 2 comes from the address selection screen. It takes the returned address and clears
        // the user's express so the default for the new address applies, then reloads.
        if (requestCode == 2) {
            if (intent != null) {
                address = intent.getParcelableExtra<Address>("address")
                chosenExpress = null
            }
            loadCheckOut(true, false, false, false)
        } else if (requestCode == 4) {
            guardianInfo = null
            loadCheckOut(true, false, false, false)
        }
    }

    /**
     * Back never leaves directly: it shows an exit dialog. The new-user version is used when the
     * order has a benefit amount and an expiry, and it shows that amount plus a live countdown.
     */
    override fun onBackPressed() {
        val data = checkOutData
        val orderTotal: OrderTotal? = data?.orderTotal
        val hasVirginBenefit = data != null && orderTotal != null &&
            !StringUtils.isEmpty(orderTotal.benefitAmount) && checkOutData!!.orderTotal.expireTime > 0L
        val dialog = Dialog(this, R.style.Dialog)
        val layoutId = if (hasVirginBenefit) R.layout.dialog_checkout_exit_virgin else R.layout.dialog_checkout_exit
        val view = LayoutInflater.from(this).inflate(layoutId, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        if (hasVirginBenefit) {
            val benefitText: TextView = view.findViewById(R.id.dialog_benefit_text)
            val benefit = checkOutData!!.orderTotal.benefitAmount
            val text = android.support.v4.media.StringJoin.joinThree("已享新人福利优惠", benefit, "元")
            val string = SpannableString(text)
            val color = ContextCompat.getColor(this, R.color.TextColorOrange)
            // Offset 8 is the length of the "已享新人福利优惠" prefix, so only the amount is coloured. If
            // benefit is "10", the span is [8, 10).
            string.setSpan(ForegroundColorSpan(color), 8, benefit!!.length + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            benefitText.text = string
            val countdownText: TextView = view.findViewById(R.id.dialog_countdown)
            // expireTime is in seconds: an expiry 1,000 s ahead gives 1,000,000 ms. A time already
            // past counts down from 0.
            val remaining = checkOutData!!.orderTotal.expireTime * 1000L - System.currentTimeMillis()
            val millis = if (remaining <= 0L) 0L else remaining
            // The timer is held in a one-element array so the close, confirm, cancel and dismiss
            // handlers all cancel the same instance.
            val timers = arrayOf(OrderCountdownTimer(this, millis, 1000L, countdownText).start())
            dialog.setOnCancelListener { timers[0].cancel() }
            view.findViewById<View>(R.id.dialog_close_btn).setOnClickListener(ClickDispatcher(timers, dialog))
            view.findViewById<View>(R.id.dialog_ok).setOnClickListener(CheckOutTimerClickListener(this, timers, dialog, 0))
            view.findViewById<View>(R.id.dialog_cancel).setOnClickListener(CheckOutTimerClickListener(this, timers, dialog, 1))
        } else {
            view.findViewById<View>(R.id.dialog_ok).setOnClickListener(CheckOutDialogClickListener(this, dialog, 0))
            view.findViewById<View>(R.id.dialog_cancel).setOnClickListener(CheckOutDialogClickListener(this, dialog, 1))
        }
        val attributes: WindowManager.LayoutParams = dialog.window!!.attributes
        // Three quarters of the screen width, with wrap_content height (-2).
        attributes.width = ViewUtils.getScreenWidth(this) * 3 / 4
        attributes.height = -2
        DialogUtils.showWithLayoutParams(dialog, attributes)
        reportPaymentPopup(1)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.check_order_address -> {
                // With an address, the selection screen gets the current id and answers with
                // request code 2. Without one, AddressInfoActivity opens with request code 3.
                val currentAddress = address
                if (currentAddress != null) {
                    val addressId = currentAddress.addressId
                    val intent = Intent(this, SelectAddressActivity::class.java)
                    intent.putExtra("select_address_id", addressId)
                    startActivityForResult(intent, 2)
                } else {
                    AddressInfoActivity.launchForResult(getActivity(), 3, 1, null, null)
                }
            }
            R.id.check_order_submit -> checkAndSubmit()
            R.id.phone_verify -> {
                // Logged-out users get their OAuth state cleared and a full-screen bind screen
                // that was not called from JS.
                if (UserSession.isLoggedIn()) {
                    val intent = Intent(this, BindPhoneInputNumberActivity::class.java)
                    intent.putExtra("from", null as Parcelable?)
                    startActivity(intent)
                } else {
                    OAuthHolder.setOAuth(null)
                    val intent = Intent(this, BindPhoneInputNumberActivity::class.java)
                    intent.putExtra("oAuth", null as Parcelable?)
                    intent.putExtra("from", null as Parcelable?)
                    intent.putExtra("isHalfPanel", false)
                    intent.putExtra("isCalledByJS", false)
                    startActivity(intent)
                }
            }
            // Retry shows the loading state and reloads without refresh or reset.
            R.id.retry -> {
                loadingView.showLoading()
                loadCheckOut(false, false, false, false)
            }
            else -> {
            }
        }
    }

    /**
     * The order of steps matters: APIs and extras come before the pay_src check, all views are
     * bound before the first request, and EventBus is registered last. A launch without pay_src
     * finishes at once.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_checkout)
        orderApi = OrderApi(this)
        payApi = PayRequest(this)
        addressApi = AddressApi(this)
        analysisApi = EventPopupRequest(this)
        paySrc = intent.getStringExtra("pay_src")
        attachInfo = intent.getStringExtra("attach_info")
        fqNum = intent.getStringExtra("fq_num")
        key = intent.getStringExtra("key")
        cartFrom = intent.getStringExtra("cart_from")
        payCallType = intent.getStringExtra("pay_call_type")
        recvCouponId = intent.getStringExtra("recv_coupon_id")
        userCouponId = intent.getStringExtra("user_coupon_id")
        if (StringUtils.isEmpty(paySrc)) {
            ViewUtils.showBottomToast(this, "支付失败")
            finish()
            return
        }
        if (attachInfo != null) {
            try {
                JSONObject(attachInfo).optString("house_id")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        loadingDialog = LoadingDialog(this, false)
        loadingView = findViewById(R.id.loading)
        loadingView.setRetryBtnClick(this)
        topView = findViewById(R.id.topView)
        // Width -2 is wrap_content and gravity 17 is Gravity.CENTER. With START ellipsizing, a
        // long address title keeps its end visible.
        val layoutParams: ViewGroup.LayoutParams = topView.titleView.layoutParams
        layoutParams.width = -2
        topView.titleView.setPadding(
            ViewUtils.dpToPxOrZero(this, 50),
            0,
            ViewUtils.dpToPxOrZero(this, 50),
            0
        )
        topView.titleView.layoutParams = layoutParams
        topView.titleView.compoundDrawablePadding = ViewUtils.dpToPxOrZero(this, 3)
        topView.titleView.ellipsize = TextUtils.TruncateAt.START
        topView.titleView.gravity = 17
        topView.setBottomLineVisible(View.GONE)
        adContainer = findViewById(R.id.ad_img_container)
        adImage = findViewById(R.id.check_order_ad_img)

        membershipDiscountsContainer =
            findViewById(R.id.check_order_membership_discounts_container)
        membershipDiscountsView = findViewById(R.id.check_order_membership_discounts)
        totalPriceTipView = findViewById(R.id.check_order_total_price_tip)

        newUserAddressView = findViewById(R.id.new_user_address_view)
        newUserAddressView.setOnClickListener(CheckOutClickListener(this, 0))
        userIdCheckContainer = findViewById(R.id.user_id_check_container)
        idCardEdit = findViewById(R.id.user_id_check_id_card)
        protocolText = findViewById(R.id.tv_id_verify_protocol)
        idVerifyCheckBox = findViewById(R.id.cb_id_verify)
        userNameEdit = findViewById(R.id.user_id_check_name)
        buyerInfoContainer = findViewById(R.id.buyerInfoContainer)
        buyerInfoContainer.setOnClickListener(CheckOutClickListener(this, 1))
        buyerNameText = findViewById(R.id.buyerName)
        buyerIdNumText = findViewById(R.id.buyerIdNum)
        vipDiscountContainer = findViewById(R.id.check_order_vip_discount_container)
        vipDiscountView = findViewById(R.id.check_order_vip_discount)
        userAgreementView = findViewById(R.id.check_order_user_agreement)
        dividerLine = findViewById(R.id.divider_line)
        scrollView = findViewById(R.id.scroll_view)
        scrollView.setOnScrollChangedListener(this)

        bottomAddressTips = findViewById(R.id.bottom_address_tips)
        excessLimitText = findViewById(R.id.excess_limit_tip_tv)
        excessLimitArrow = findViewById(R.id.excess_limit_arrow)
        excessLimitContainer = findViewById(R.id.excess_limit_tip_container)
        virginBenefitTips = findViewById(R.id.checkout_virgin_benefit_tips)
        excessLimitContainer.setOnClickListener(ScrollToBottomListener(this))

        checkOrderTips = findViewById(R.id.check_order_tips)

        // The phone-verify row shows only when the account needs verification; event type 25 hides
        // it later.
        phoneVerifyView = findViewById(R.id.phone_verify)
        if (UserInfo.getInstance().isPhoneNeedVerify) {
            phoneVerifyView.setOnClickListener(this)
            phoneVerifyView.visibility = View.VISIBLE
        } else {
            phoneVerifyView.visibility = View.GONE
        }

        submitButton = findViewById(R.id.check_order_submit)
        submitButton.setOnClickListener(this)
        priceTotalText = findViewById(R.id.vip_card_and_goods_price_total)
        addressView = findViewById(R.id.check_order_address)
        addressView.setOnClickListener(this)
        addressTopLine = findViewById(R.id.address_top_line)
        expandableAddressLayout = findViewById(R.id.check_order_input_addr_notice)

        expressLayout = findViewById(R.id.check_order_express_layout)

        expressView = findViewById(R.id.check_order_express)
        expressView.setOnClickListener(CheckOutClickListener(this, 2))
        membershipDiscountsView.setOnClickListener(CheckOutPrivilegeClickListener(this))
        vipDiscountView.setOnClickListener(VipDisDetailClickListener(this))

        goodsReturnWarnText = findViewById(R.id.goods_return_warn_tip)
        houseNameText = findViewById(R.id.house_name_tv)
        houseIcon = findViewById(R.id.house_icon)

        goodsListView = findViewById(R.id.check_order_goods_list)
        goodsListView.visibility = View.VISIBLE

        paymentView = findViewById(R.id.check_order_payment)
        goodsThickLine = findViewById(R.id.check_order_goods_bottom_thick_line)
        goodsThinLine = findViewById(R.id.check_order_goods_bottom_thin_line)
        totalView = findViewById(R.id.check_order_total)
        totalView.setCheckOrderTotalViewListener(CheckOrderTotalListener(this))
        val typefaceOrderPrice = findViewById<TextView>(R.id.order_price_prefix)
        typefaceOrderPrice.typeface = FontUtils.getBoldTypeface(this)
        totalPriceText = findViewById(R.id.check_order_total_price)
        totalPriceText.typeface = FontUtils.getRegularTypeface(this)
        maskView = findViewById(R.id.mask)
        userIdCheckContainer.setOnClickListener(this)
        passinglyBuyView = findViewById(R.id.check_order_passingly_buy)
        passinglyBuyView.setOnPassinglyBuyChangedListener(PassinglyBuyListener(this))
        vipHolder.bindViews()
        // With a launch coupon to receive, the first load is left to that call's
        // CheckOutPrefsCallback. Otherwise the first load starts now with coupons reset.
        if (StringUtils.isNotEmpty(recvCouponId)) {
            orderApi.receiveOrderCoupon(recvCouponId, CheckOutPrefsCallback(this))
        } else {
            loadCheckOut(false, true, false, false)
        }
        loadingView.showLoading()
        // Both APIs share one loading dialog.
        orderApi.setDialog(loadingDialog)
        payApi.setLoadingDialog(loadingDialog)
        EventBus.getDefault().register(this)
    }

    /**
     * Unsubscribes before cancelling the benefit countdown, so no events or ticks arrive after
     * destruction.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        val timer = countDownTimer
        if (timer != null) {
            timer.cancel()
        }
        super.onDestroy()
    }

    /**
     * Runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        // Type 14 opens the success screen and finishes. On low-end devices this is delayed by 100
        // ms.
        if (event.type == 14) {
            val orderSn = event.orderSn
            val orderId = event.orderId
            if (DeviceHelper.isLowEndDevice()) {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        PayResultActivity.startSuccessResult(getActivity(), orderSn, orderId, payCallType)
                        finish()
                    }
                }, 100L)
            } else {
                PayResultActivity.startSuccessResult(getActivity(), orderSn, orderId, payCallType)
                finish()
            }
        } else if (event.type == 11) {
            val orderSn = event.orderSn
            val orderId = event.orderId
            val payCode = event.payCode
            val errorMsg = event.errorMsg
            PayResultActivity.startResultActivity(
                getActivity(), orderSn, orderId, payCode, checkOutData!!.payments,
                selectedPayment, selectedInstallment, errorMsg, payCallType, null
            )
            finish()
        } else if (event.type == 25) {
            phoneVerifyView.visibility = View.GONE
        }
    }

    /**
     * A failed login ends checkout.
     */
    override fun onLoginFail() {
        super.onLoginFail()
        finish()
    }

    /**
     * After login the page loads again with coupons reset.
     */
    override fun onLoginSuccess() {
        super.onLoginSuccess()
        loadingView.showLoading()
        loadCheckOut(false, true, false, false)
    }

    /**
     * Once scrolled past dividerLine, the title shows the full address with a tinted icon at size
     * 12; above it, the default title and size come back. Needs checkOutData to be loaded.
     */
    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY >= dividerLine.top) {
            val addr = checkOutData!!.address
            if (addr != null && !StringUtils.isEmpty(addr.fullAddress)) {
                val drawable: Drawable? =
                    ContextCompat.getDrawable(this, R.drawable.ic_checkout_top_view_address)
                if (drawable != null) {
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.BgColorBlack))
                }
                topView.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    drawable,
                    null,
                    null,
                    null
                )
                topView.setTitle(checkOutData!!.address.fullAddress)
                topView.setTitleSize(12)
            }
        } else {
            topView.setTitle(R.string.checkout_title)
            topView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.top_view_title_size))
            topView.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // The help arrow points up while any part of the payment view is visible in the scroll
        // view, and down otherwise.
        val view: View = paymentView
        val rect = Rect()
        scrollView.getHitRect(rect)
        if (view.getLocalVisibleRect(rect)) {
            excessLimitArrow.setImageResource(R.drawable.ic_check_order_help_pay_top_arrow)
        } else {
            excessLimitArrow.setImageResource(R.drawable.ic_check_order_help_pay_down_arrow)
        }
    }

    /**
     * A secret code replaces any list coupon before the reload.
     */
    override fun onCouponSecretSelected(secret: CouponSecret?) {
        coupon = secret
        selectedBonus = null
        loadCheckOut(true, false, false, false)
    }

    /**
     * Holds the membership card row. bindViews must run before bindVipData or getVipCardId read
     * btn.
     */
    inner class VipCardHolder {
        val checkOutActivity: CheckOutActivity
            get() = this@CheckOutActivity
        private lateinit var vipContainer: View
        lateinit var btn: CheckBox
            private set
        private lateinit var vipDiscountDesc: TextView
        private lateinit var vipCardPrice: TextView
        private lateinit var vipCardName: TextView
        private lateinit var vipCardProtocol: View
        private lateinit var vipCardProtocolContainer: View

        /**
         * Called once from onCreate; this only looks up the views.
         */
        fun bindViews() {
            vipContainer = this@CheckOutActivity.findViewById(R.id.vip_container)
            btn = this@CheckOutActivity.findViewById(R.id.vip_check_btn)
            vipCardName = this@CheckOutActivity.findViewById(R.id.vip_card_name)
            vipCardPrice = this@CheckOutActivity.findViewById(R.id.vip_card_price)
            vipCardProtocol = this@CheckOutActivity.findViewById(R.id.vip_card_protocol)
            vipDiscountDesc = this@CheckOutActivity.findViewById(R.id.vip_discount_desc)
            vipCardProtocolContainer = this@CheckOutActivity.findViewById(R.id.vip_card_protocol_container)
        }

        /**
         * Shows the row when the order offers a card and hides it otherwise; when hidden, the
         * checkbox is unticked so getVipCardId returns null.
         */
        fun bindVipData() {
            val buyPriInfo = checkOutData!!.orderTotal.buyPriInfo
            if (buyPriInfo != null) {
                vipContainer.visibility = View.VISIBLE
                val desc = buyPriInfo.discountDesc
                // The part between the two "#" marks is highlighted
                val start = desc.indexOf("#")
                val end = desc.lastIndexOf("#")
                // Example: "ab#cd#ef" gives start 2 and end 5. With the marks removed the text is
                // "abcdef", and the span [2, 4) covers "cd", because removing the first mark
                // shifts the end back by one.
                val string = SpannableString(desc.replace("#", "").trim())
                // 17sp converted to pixels.
                val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0f, resources.displayMetrics).toInt()
                val color = ContextCompat.getColor(this@CheckOutActivity, R.color.TextColorGold)
                // No span is set with fewer than two marks.
                if (start >= 0 && end > start) {
                    string.setSpan(
                        TextAppearanceSpan(null, 0, textSize, ColorStateList.valueOf(color), null),
                        start,
                        end - 1,
                        17
                    )
                }
                vipDiscountDesc.text = string
                vipCardPrice.text = TextSpans.toPlainText(buyPriInfo.discountPrice)
                vipCardName.text = buyPriInfo.cardTypeName
                // The checkbox is restored from vipChecked on every redraw.
                btn.isChecked = vipChecked
                // Each change goes to onSelectionChanged, which reloads, and shows the card
                // protocol row only while ticked.
                btn.setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
                    this@CheckOutActivity.onSelectionChanged(checked)
                    vipCardProtocolContainer.visibility =
                        if (checked) View.VISIBLE else View.GONE
                }
                vipCardProtocolContainer.visibility = if (vipChecked) View.VISIBLE else View.GONE
                vipCardProtocol.setOnClickListener(CheckoutClickListener(this))
            } else {
                // Hidden row means the card is not bought with the order.
                vipContainer.visibility = View.GONE
                btn.isChecked = false
            }
        }
    }

    /**
     * Handlers here take the activity as a parameter. The listener classes wired in onCreate and
     * the dialogs reach the activity through them.
     */
    companion object {
        const val DEFAULT_STATE = 0

        /**
         * Registers the adult_info result listener, tied to the activity's lifecycle, on each
         * show, then shows the reused fragment.
         */
        @JvmStatic
        fun showAdultGrantDialog(activity: CheckOutActivity) {
            if (activity.adultGrantDialog == null) {
                activity.adultGrantDialog = AdultGrantDialogFragment()
            }
            activity.supportFragmentManager.setFragmentResultListener(
                "adult_info",
                activity,
                AdultInfoResultListener(activity)
            )
            activity.adultGrantDialog!!.show(activity.supportFragmentManager, "AdultGrantDialogFragment")
        }

        /**
         * Opens the manual address dialog.
         */
        @JvmStatic
        fun onNewUserAddressClick(activity: CheckOutActivity, view: View?) {
            activity.showManualAddressDialog()
        }

        /**
         * Logs act 2, closes the exit dialog and leaves the screen.
         */
        @JvmStatic
        fun onExitConfirmClick(activity: CheckOutActivity, dialog: Dialog, view: View?) {
            activity.reportPaymentPopup(2)
            dialog.dismiss()
            activity.finish()
        }

        /**
         * A null or empty position logs mt 1; a given position logs mt 2 with pos. Requires the
         * gift to have a goods id.
         */
        @JvmStatic
        fun reportGiftAnalysis(activity: CheckOutActivity, str: String?) {
            if (activity.giftGoods != null) {
                val map = HashMap<String, String>()
                if (StringUtils.isEmpty(str)) {
                    map["mt"] = "1"
                } else {
                    map["mt"] = "2"
                    map["pos"] = str!!
                }
                map["ent"] = activity.giftGoods!!.goodsId!!
                map["act"] = activity.giftGoods!!.activityId
                Analysis.trackEvent("646_buyonebyhand", map)
            }
        }

        /**
         * Cancels the shared countdown before closing, so no ticks reach the dismissed dialog.
         */
        @JvmStatic
        fun onVirginExitConfirmClick(activity: CheckOutActivity, timers: Array<CountDownTimer>, dialog: Dialog, view: View?) {
            timers[0].cancel()
            activity.reportPaymentPopup(2)
            dialog.dismiss()
            activity.finish()
        }

        /**
         * Opened from the express row. It builds the dialog once with mode 1, shows the current
         * express list and logs the full-screen event with new-user and user-type flags.
         */
        @JvmStatic
        fun onExpressClick(activity: CheckOutActivity, view: View?) {
            if (activity.expressDialog == null) {
                activity.expressDialog = ExpressSelectDialog(activity.getActivity())
                activity.expressDialog!!.setOnExpressSelectedListener(CheckOutExpressListener(activity, 1))
            }
            activity.expressDialog!!.showExpressList(activity.checkOutData!!.orderTotal.expressList)
            val map = HashMap<String, String>()
            map["mt"] = com.bumptech.glide.EnumValueUtils.pageMtCode(5)
            map["ent"] = if (UserInfo.getInstance().newUser) "1" else "0"
            map["pos"] = if (UserInfo.getInstance().userType != 7) "0" else "1"
            Analysis.trackEvent("fullscreen_checkout", map)
        }

        /**
         * The answer is handled by CheckOutRefreshCallback.
         */
        @JvmStatic
        fun requestCrossBorderConsent(activity: CheckOutActivity) {
            activity.orderApi.agreeCrossBorderTransfer(CheckOutRefreshCallback(activity))
        }

        /**
         * The dialog closes and the address is saved only when checkInput passes.
         */
        @JvmStatic
        fun onManualAddressSaveClick(activity: CheckOutActivity, view: View?) {
            if (activity.consigneeAddressView!!.checkInput()) {
                activity.manualAddressDialog!!.dismiss()
                activity.saveManualAddress()
            }
        }

        /**
         * Dismisses without saving.
         */
        @JvmStatic
        fun onManualAddressCloseClick(activity: CheckOutActivity, view: View?) {
            activity.manualAddressDialog!!.dismiss()
        }

        /**
         * Cancels the countdown and logs act 3; the user stays on the screen.
         */
        @JvmStatic
        fun onVirginExitCancelClick(activity: CheckOutActivity, timers: Array<CountDownTimer>, dialog: Dialog, view: View?) {
            timers[0].cancel()
            activity.reportPaymentPopup(3)
            dialog.dismiss()
        }

        /**
         * Stores the chosen express and reloads so the totals match.
         */
        @JvmStatic
        fun onExpressSelected(activity: CheckOutActivity, express: OrderExpress?) {
            activity.chosenExpress = express
            activity.loadCheckOut(true, false, false, false)
        }

        /**
         * Logs act 3 and keeps the user on the screen.
         */
        @JvmStatic
        fun onExitCancelClick(activity: CheckOutActivity, dialog: Dialog, view: View?) {
            activity.reportPaymentPopup(3)
            dialog.dismiss()
        }

        /**
         * Same as onExpressSelected: stores the express and reloads.
         */
        @JvmStatic
        fun onExpressReselected(activity: CheckOutActivity, express: OrderExpress?) {
            activity.chosenExpress = express
            activity.loadCheckOut(true, false, false, false)
        }

        /**
         * Reloads with no coupon changes.
         */
        @JvmStatic
        fun refreshCheckOut(activity: CheckOutActivity, refresh: Boolean) {
            activity.loadCheckOut(refresh, false, false, false)
        }

        /**
         * Redraws every section from checkOutData and the stored choices. Most branches set
         * visibility both ways, so repeated calls after each reload leave no stale sections.
         */
        @JvmStatic
        fun updateCheckOutViews(activity: CheckOutActivity) {
            activity.loadingView.showContent()
            val checkOut = activity.checkOutData
            if (checkOut != null) {
                val orderTotal: OrderTotal = checkOut.orderTotal
                val orderTips = orderTotal.customsTips
                val bottomTips = orderTotal.delayShipTips
                // Customs tips take precedence over delay-ship tips, and at most one of the two
                // rows shows.
                if (!StringUtils.isEmpty(orderTips)) {
                    activity.checkOrderTips.text = orderTips
                    activity.checkOrderTips.visibility = View.VISIBLE
                    activity.bottomAddressTips.visibility = View.GONE
                } else if (!StringUtils.isEmpty(bottomTips)) {
                    activity.checkOrderTips.visibility = View.GONE
                    activity.bottomAddressTips.visibility = View.VISIBLE
                    activity.bottomAddressTips.text = bottomTips
                } else {
                    activity.checkOrderTips.visibility = View.GONE
                    activity.bottomAddressTips.visibility = View.GONE
                }
                val excessLimitTip = activity.checkOutData!!.orderTotal.crossBorderExcessReason
                if (!StringUtils.isEmpty(excessLimitTip)) {
                    activity.excessLimitContainer.visibility = View.VISIBLE
                    activity.excessLimitText.text = excessLimitTip
                } else {
                    activity.excessLimitContainer.visibility = View.GONE
                }
                // The old countdown is cancelled before a new one starts, so only one runs.
                // Example: an expiry 90 s away gives 90,000 ms ticking every second; an expiry
                // already past hides the row.
                val timer = activity.countDownTimer
                if (timer != null) {
                    timer.cancel()
                    activity.countDownTimer = null
                }
                val total = activity.checkOutData!!.orderTotal
                val virginBenefit = total.benefitAmount
                val benefitEndTime = total.expireTime
                if (!StringUtils.isEmpty(virginBenefit) && benefitEndTime > 0L) {
                    val remaining = benefitEndTime * 1000L - System.currentTimeMillis()
                    if (remaining > 0L) {
                        activity.virginBenefitTips.visibility = View.VISIBLE
                        activity.countDownTimer =
                            NewUserCountDownTimer(activity, remaining, 1000L, virginBenefit).start()
                    } else {
                        activity.virginBenefitTips.visibility = View.GONE
                    }
                } else {
                    activity.virginBenefitTips.visibility = View.GONE
                }
                val address = activity.address
                val data = activity.checkOutData!!
                val bonus = activity.selectedBonus
                val payment = activity.selectedPayment
                val couponSecret = activity.coupon
                // The ad image, its aspect ratio and its click action come from adAction; without
                // one the container hides.
                val adAction: ImageAction? = data.orderTotal.adAction
                if (adAction != null) {
                    activity.adContainer.visibility = View.VISIBLE
                    activity.adImage.setGifUrl(adAction.image)
                    activity.adImage.setAspectRatio(adAction.scale)
                    activity.adImage.setOnClickListener(ClickDispatcher(activity, adAction))
                } else {
                    activity.adContainer.visibility = View.GONE
                }
                // findViewById finds the stub only until it is inflated. The badge layout
                // therefore inflates on the first redraw, and later redraws skip it.
                val stub: ViewStub? = activity.findViewById(
                    if (activity.checkOutData!!.orderTotal.isCrossBorderHouse) R.id.check_order_certified_products_daigou
                    else R.id.check_order_certified_products
                )
                if (stub != null) {
                    stub.inflate()
                }
                // A non-empty address id shows the address card; otherwise the new-user address
                // entry and input notice show.
                val currentAddress = activity.address
                if (currentAddress != null && !StringUtils.isEmpty(currentAddress.addressId)) {
                    activity.addressView.visibility = View.VISIBLE
                    activity.newUserAddressView.visibility = View.GONE
                    activity.addressView.bindAddress(data.address)
                    activity.expandableAddressLayout.visibility = View.GONE
                    activity.addressTopLine.visibility = View.VISIBLE
                } else {
                    activity.addressView.visibility = View.GONE
                    activity.newUserAddressView.visibility = View.VISIBLE
                    activity.expandableAddressLayout.visibility = View.VISIBLE
                    activity.addressTopLine.visibility = View.GONE
                }
                // The toast shows once, when a tip text exists or recvCouponId is "0".
                if ((!StringUtils.isEmpty(activity.recvCouponTip) || "0" == activity.recvCouponId) &&
                    !activity.couponTipShown
                ) {
                    activity.couponTipShown = true
                    val tip = if (!StringUtils.isEmpty(activity.recvCouponTip)) activity.recvCouponTip
                    else activity.getString(R.string.check_order_recv_coupon_tip)
                    activity.getActivity()
                    ToastHelper.showText(tip!!)
                }
                // The first tag with id "1" that lists this warehouse sets the return warning; if
                // none matches, the earlier text stays.
                for (index in 0 until data.orderTotal.checkOutTags.size) {
                    val tag: CheckOutTag = data.orderTotal.checkOutTags[index]
                    if ("1" == tag.tagId && tag.houseIds.contains(data.orderTotal.houseId)) {
                        activity.goodsReturnWarnText.text = tag.name
                        break
                    }
                }
                // The warehouse icon depends on whether the warehouse is cross-border.
                if (data.orderTotal.isCrossBorderHouse) {
                    activity.houseIcon.setImageResource(R.drawable.ic_daigou_house_icon)
                    activity.houseIcon.visibility = View.GONE
                } else {
                    activity.houseIcon.setImageResource(R.drawable.ic_house_icon)
                }
                activity.houseNameText.text = data.orderTotal.houseName
                activity.goodsListView.bindGoods(data, data.goodsList)
                // The express row shows only when the order lists options.
                if (!data.orderTotal.expressList.isEmpty()) {
                    activity.expressLayout.visibility = View.VISIBLE
                    activity.expressView.updateExpress(data)
                } else {
                    activity.expressLayout.visibility = View.GONE
                }
                activity.expressView.updateExpress(data)
                activity.totalView.bindOrder(data)
                // The member discount row shows only with a non-empty vipDiscount.
                if (StringUtils.isNotEmpty(activity.checkOutData!!.orderTotal.vipDiscount)) {
                    activity.vipDiscountContainer.visibility = View.VISIBLE
                    activity.vipDiscountView.setDiscountPrice(activity.checkOutData!!.orderTotal.vipDiscount!!)
                } else {
                    activity.vipDiscountContainer.visibility = View.GONE
                }
                // The payment view gets the choices that were matched against this response in the
                // callback.
                activity.paymentView.setPaymentData(activity.selectedPayment, activity.selectedInstallment, activity.checkOutData!!)
                if (!StringUtils.isEmpty(activity.checkOutData!!.orderTotal.elawInfoList)) {
                    activity.userAgreementView.visibility = View.VISIBLE
                    activity.userAgreementView.setAgreements(activity.checkOutData!!.orderTotal)
                } else {
                    activity.userAgreementView.visibility = View.GONE
                }
                // isCanBuy enables the submit button and colours it yellow; otherwise the button
                // is disabled and grey.
                if (data.orderTotal.isCanBuy) {
                    activity.submitButton.isEnabled = true
                    activity.submitButton.setTextColor(ContextCompat.getColor(activity, R.color.TextColorYellow))
                } else {
                    activity.submitButton.isEnabled = false
                    activity.submitButton.setTextColor(ContextCompat.getColor(activity, R.color.TextColorGrayMiddle))
                }
                activity.totalPriceText.text = data.orderTotal.payAmount
                val buyPriInfo = data.orderTotal.buyPriInfo
                // The card-plus-goods price line shows only when a card is offered and its goods
                // amount is given.
                if (buyPriInfo != null && !StringUtils.isEmpty(buyPriInfo.goodsPayAmount)) {
                    activity.priceTotalText.visibility = View.VISIBLE
                    activity.priceTotalText.text = activity.getString(
                        R.string.check_order_vip_card_and_price_tip,
                        buyPriInfo.discountPrice,
                        buyPriInfo.goodsPayAmount
                    )
                } else {
                    activity.priceTotalText.visibility = View.GONE
                }
                // needAuth shows the identity inputs. Otherwise a stored name shows read-only
                // buyer info, and with neither both sections hide.
                if (activity.checkOutData!!.userAuth.needAuth) {
                    activity.userIdCheckContainer.visibility = View.VISIBLE
                    activity.buyerInfoContainer.visibility = View.GONE
                } else if (!StringUtils.isEmpty(activity.checkOutData!!.userAuth.name)) {
                    activity.buyerInfoContainer.visibility = View.VISIBLE
                    activity.buyerNameText.text = activity.checkOutData!!.userAuth.name
                    activity.buyerIdNumText.text = activity.checkOutData!!.userAuth.idCardNum
                    activity.userIdCheckContainer.visibility = View.GONE
                } else {
                    activity.buyerInfoContainer.visibility = View.GONE
                    activity.userIdCheckContainer.visibility = View.GONE
                }
                val protocolTextView = activity.protocolText
                // The prefix "我已阅读并同意签署" is 9 characters and "《敏感个人信息授权》" is 10, so offsets 9..19
                // cover the whole bracketed name. Changing either string means recounting these
                // offsets.
                val protocolString = SpannableString("我已阅读并同意签署《敏感个人信息授权》")
                // Makes the bracketed protocol name clickable
                protocolString.setSpan(RulesClickableSpan(activity), 9, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                protocolTextView.text = protocolString
                activity.protocolText.movementMethod = LinkMovementMethod.getInstance()
                // The card row is bound after the totals so it reads the same response.
                activity.vipHolder.bindVipData()
                activity.totalPriceTipView.visibility =
                    if (activity.checkOutData!!.orderTotal.isPostFree) View.VISIBLE else View.GONE
                // Reset before deriving it, so a response without an enabled member discount sends
                // null.
                activity.memberDiscountType = null
                val memberDiscount = activity.checkOutData!!.orderTotal.vipInfo
                if (memberDiscount != null && memberDiscount.isEnabled) {
                    activity.memberDiscountType = if (memberDiscount.isSelected) "2" else "1"
                    activity.membershipDiscountsContainer.visibility = View.VISIBLE
                    activity.membershipDiscountsView.bindData(
                        data, address, bonus, payment, activity.selectedInstallment, couponSecret
                    )
                } else {
                    activity.membershipDiscountsContainer.visibility = View.GONE
                }
                // The thick line shows only without a card offer. The thin line shows only with a
                // card and at most two goods; three goods with a card show neither.
                if (activity.checkOutData!!.orderTotal.buyPriInfo == null) {
                    activity.goodsThickLine.visibility = View.VISIBLE
                } else {
                    activity.goodsThickLine.visibility = View.GONE
                }
                if (data.goodsList.size <= 2) {
                    if (activity.checkOutData!!.orderTotal.buyPriInfo != null) {
                        activity.goodsThinLine.visibility = View.VISIBLE
                    } else {
                        activity.goodsThinLine.visibility = View.GONE
                    }
                } else {
                    activity.goodsThinLine.visibility = View.GONE
                }
                // Cross-border orders hide the membership and express containers, overriding the
                // visibility set above.
                if (activity.checkOutData!!.orderTotal.isCrossBorderHouse) {
                    activity.hideViews(
                        *intArrayOf(
                            R.id.check_order_membership_discounts_container,
                            R.id.check_order_express_layout
                        )
                    )
                }
            }
        }
    }
}
