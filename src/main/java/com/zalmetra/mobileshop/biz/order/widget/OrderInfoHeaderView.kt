/*
 * Renders one order's header: tax panel, airport pickup block, status with an optional countdown,
 * order id, address, payment and express rows. It also routes taps to express tracking, customer
 * service or the airport card screen. The constructor inflates the layout and caches the child
 * views once, so bindOrder can be called again to rebind a new Order. bindOrder stores the order
 * that the click handlers read, so a tap reaching onClick or getDutyFreeCardInfo before any
 * bindOrder call hits an uninitialized lateinit field. Each rebind cancels any running countdown
 * before a new one may be created.
 */
package com.zalmetra.mobileshop.biz.order.widget

import countdown.CountdownTimer
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.net.callback.TaskCallback
import app.security.TextSpans
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.customerservice.CustomerServiceScene
import com.zalmetra.mobileshop.biz.dutyfree.DutyFreeAirportCardActivity
import com.zalmetra.mobileshop.biz.dutyfree.protocol.DutyFreeCardInfo
import com.zalmetra.mobileshop.biz.express.ExpressActivity
import com.zalmetra.mobileshop.biz.express.NewExpressActivity
import com.zalmetra.mobileshop.biz.order.protocol.Order
import com.zalmetra.mobileshop.biz.order.protocol.OrderTaxInfo
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderInfo
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderItemInfo
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderList
import notice.RequestError
import order.network.OrderApi
import text.StringUtils
import java.util.HashMap

class OrderInfoHeaderView : FrameLayout, View.OnClickListener {
    /**
     * Created in the constructor and used here only for the airport card lookup.
     */
    private lateinit var orderApi: OrderApi
    private lateinit var taxView: View
    private lateinit var houseIcon: NetImageView
    private lateinit var taxStatusDesc: TextView
    private lateinit var taxApplyDeadline: TextView
    private lateinit var taxApplyView: View
    private lateinit var taxAction: TextView
    private lateinit var priceTaxAmount: TextView
    private lateinit var airportContainer: View
    private lateinit var airportFlightNo: TextView
    private lateinit var airportName: TextView
    private lateinit var airportReceiveTime: TextView
    private lateinit var airportBusinessTime: TextView
    private lateinit var airportMap: View
    private lateinit var addressContainer: View
    private lateinit var orderId: TextView
    private lateinit var orderIdCopy: View
    private lateinit var paymentStyle: TextView
    private lateinit var expressName: TextView
    private lateinit var creationTime: TextView
    private lateinit var statusTime: TextView
    private lateinit var statusImage: ImageView
    private lateinit var houseName: TextView
    private lateinit var goodsList: OrderGoodsListView
    private lateinit var statusState: TextView
    /**
     * Internal rather than private, so other code in the module can reach the status warning line.
     */
    internal lateinit var statusWarn: TextView
    private lateinit var addressName: TextView
    private lateinit var addressPhone: TextView
    private lateinit var addressAddress: TextView
    private lateinit var addressAirportCard: View
    /**
     * Replaced only when a status 0 order is bound; other statuses cancel it but keep the
     * reference, so isCountdownRunning then depends on the timer's own running flag.
     */
    private var countdown: CountdownTimer? = null
    /**
     * Set by bindOrder and read by onClick and getDutyFreeCardInfo.
     */
    internal lateinit var order: Order
    @JvmField
    internal var orderChangeListener: OrderChangeListener? = null

    /**
     * Delegates with a default style attribute of 0, the form used when the view is inflated from
     * XML.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Inflates order_info_header with this FrameLayout as the parent, so every findViewById below
     * must come after the inflate. The tax view and airport map get wrapper listener objects,
     * while the service view and airport card route to this view's onClick.
     */
    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {
        orderApi = OrderApi(context)
        inflate(context, R.layout.order_info_header, this)
        taxView = findViewById(R.id.order_list_tax_view)
        taxView.setOnClickListener(ContactClickListener(this))
        houseIcon = findViewById(R.id.order_info_house_icon)
        taxStatusDesc = findViewById(R.id.order_info_tax_status_desc)
        taxApplyDeadline = findViewById(R.id.order_info_tax_apply_deadline)
        taxApplyView = findViewById(R.id.order_info_tax_apply_view)
        taxAction = findViewById(R.id.order_info_tax_action)
        priceTaxAmount = findViewById(R.id.order_info_price_tax_amount)
        airportContainer = findViewById(R.id.order_info_airport_container)
        airportFlightNo = findViewById(R.id.order_info_airport_flight_no)
        airportName = findViewById(R.id.order_info_airport_name)
        airportReceiveTime = findViewById(R.id.order_info_airport_receive_time)
        airportBusinessTime = findViewById(R.id.order_info_airport_business_time)
        airportMap = findViewById(R.id.order_info_airport_map)
        airportMap.setOnClickListener(ActionClickListener(this))
        // Forced visible on construction, whatever the layout declares.
        findViewById<View>(R.id.order_info_address_info_layout).visibility = View.VISIBLE
        addressContainer = findViewById(R.id.order_info_address_container)
        orderId = findViewById(R.id.order_id)
        orderIdCopy = findViewById(R.id.order_id_copy)
        paymentStyle = findViewById(R.id.order_payment_style)
        expressName = findViewById(R.id.order_express_name)
        creationTime = findViewById(R.id.order_creation_time)
        statusTime = findViewById(R.id.order_info_status_time)
        statusImage = findViewById(R.id.order_info_status_image)
        houseName = findViewById(R.id.order_info_house_name)
        findViewById<View>(R.id.service_view).setOnClickListener(this)
        goodsList = findViewById(R.id.order_goods_list)
        statusState = findViewById(R.id.order_info_status_state)
        statusWarn = findViewById(R.id.order_info_status_warn)
        addressName = findViewById(R.id.order_info_address_name)
        addressPhone = findViewById(R.id.order_info_address_phone)
        addressAddress = findViewById(R.id.order_info_address_address)
        addressAirportCard = findViewById(R.id.order_info_address_airport_card)
        addressAirportCard.setOnClickListener(this)
    }

    /**
     * False until a status 0 bind creates a timer, and false again after payStep "0" or "2" drops
     * it.
     */
    fun isCountdownRunning(): Boolean {
        return countdown != null && countdown!!.isRunning()
    }

    /**
     * Most sections set visibility in both branches, so state from a previously bound order does
     * not leak into the new one.
     */
    fun bindOrder(order: Order) {
        val taxInfo: OrderTaxInfo? = order.taxInfo
        // All three conditions are required: tax info present, a non-empty title, and a duty-free
        // order.
        if (taxInfo != null && !StringUtils.isEmpty(taxInfo.info.title) && order.isDutyFree()) {
            taxView.visibility = View.VISIBLE
            findViewById<View>(R.id.order_list_tax_view_container).visibility = View.VISIBLE
            houseIcon.setImageURI(taxInfo.houseIcon)
            val color: UIColor? = taxInfo.info.color
            if (color != null) {
                taxStatusDesc.setTextColor(color.argb)
            } else {
                // Falls back to a fixed grey when the tax info carries no color.
                taxStatusDesc.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayLight))
            }
            // Title and description are joined with no separator, e.g. "A" and "B" give "AB".
            taxStatusDesc.text = "${taxInfo.info.title}${taxInfo.info.description}"
            if (!StringUtils.isEmpty(taxInfo.actionName)) {
                taxApplyView.visibility = View.VISIBLE
            } else {
                taxApplyView.visibility = View.GONE
            }
            taxApplyDeadline.text = taxInfo.deadline
            taxAction.text = taxInfo.actionName
            // The excise tax price is converted to plain text before being placed into the format
            // string.
            priceTaxAmount.text = context.getString(R.string.order_info_price_tax_amount, TextSpans.toPlainText(taxInfo.exciseTaxPrice))
        } else {
            taxView.visibility = View.GONE
            findViewById<View>(R.id.order_list_tax_view_container).visibility = View.GONE
        }
        if (order.address.isAirportShipping()) {
            airportContainer.visibility = View.VISIBLE
            airportFlightNo.text = order.address.airportInfo.flightNumber
            airportName.text = order.address.airportInfo.airport?.name
            airportReceiveTime.text = "${order.address.airportInfo.shippingDate} ${order.address.airportInfo.shippingHours}"
            airportBusinessTime.text = order.address.airportInfo.airport?.shopHours
            addressAddress.text = ""
        } else {
            airportContainer.visibility = View.GONE
        }
        // Stored after the tax and airport sections and before the status logic; the click
        // handlers rely on this field.
        this.order = order
        val subOrderList: SubOrderList? = order.subOrderList
        // With a sub-order list, the address container shows only when the final sub-order has a
        // non-empty orderSn. Without one, this step leaves the container's visibility as it was.
        if (subOrderList != null) {
            val subOrder: SubOrderItemInfo? = subOrderList.finalItem
            if (subOrder != null && !StringUtils.isEmpty(subOrder.orderSn)) {
                addressContainer.visibility = View.VISIBLE
            } else {
                addressContainer.visibility = View.GONE
            }
        }
        // Overrides the step above: an empty airport name always hides the container. So a
        // sub-order with orderSn "A1" but no airport name still ends hidden.
        if (StringUtils.isEmpty(order.address.airportInfo?.airport?.name)) {
            addressContainer.visibility = View.GONE
        }
        goodsList.setData(order.goods)
        houseName.text = order.houseName
        // Cancels the previous timer before a status branch may create a new one, so rebinding
        // never leaves an old timer ticking.
        countdown?.cancel()
        // The status icon follows the order status code.
        when (order.orderStatus) {
            // Only this status shows the warning line and may run a countdown.
            0 -> {
                statusImage.setImageResource(R.drawable.ic_order_info_status_payment)
                statusState.text = order.tips
                statusWarn.visibility = View.VISIBLE
                // The timer is created before payStep is checked, so a payStep other than "0", "1"
                // or "2" leaves a timer that is never started.
                countdown = CountdownTimer(RefundCountdownListener(this))
                val statusSubOrderList: SubOrderList? = order.subOrderList
                if (statusSubOrderList != null) {
                    val subOrderInfo: SubOrderInfo = statusSubOrderList.subOrderInfo
                    when (subOrderInfo.payStep) {
                        "1" -> {
                            // surplusTime is widened to Long and the timer counts down from it.
                            countdown!!.setSurplusTime(order.surplusTime.toLong())
                            countdown!!.start()
                        }
                        "0", "2" -> {
                            // Dropping the timer makes isCountdownRunning report false, and the
                            // sub-order description replaces the warning text.
                            countdown = null
                            statusWarn.text = subOrderInfo.suborderDesc
                        }
                    }
                } else {
                    // Without a sub-order list the countdown always starts from surplusTime.
                    countdown!!.setSurplusTime(order.surplusTime.toLong())
                    countdown!!.start()
                }
            }
            40 -> {
                statusImage.setImageResource(R.drawable.ic_order_info_status_success)
                statusState.text = order.tips
                statusWarn.visibility = View.GONE
            }
            30 -> {
                statusImage.setImageResource(R.drawable.ic_order_info_status_comment)
                statusState.text = order.tips
                statusWarn.visibility = View.GONE
            }
            20 -> {
                statusImage.setImageResource(R.drawable.ic_order_info_status_delivering)
                statusState.text = order.tips
                statusWarn.visibility = View.GONE
            }
            // Statuses 10 and 20 share the same delivering icon.
            10 -> {
                statusImage.setImageResource(R.drawable.ic_order_info_status_delivering)
                statusState.text = order.tips
                statusWarn.visibility = View.GONE
            }
            else -> {
                // Every code not matched above, including negative ones, falls back to the cancel
                // icon.
                statusImage.setImageResource(R.drawable.ic_order_info_status_cancel)
                statusState.text = order.tips
                statusWarn.visibility = View.GONE
            }
        }
        creationTime.text = context.getString(R.string.order_info_header_detail_creation_time, order.createTime)
        orderId.text = context.getString(R.string.order_info_header_detail_order_id, order.orderSn)
        addressName.text = order.address.consignee
        addressPhone.text = order.address.mobile
        // A new listener is attached on every bind.
        orderIdCopy.setOnClickListener(CopyIdClickListener(this))
        // Duty-free orders with airport shipping show the airport name; other duty-free orders and
        // all non-duty-free orders show fullAddress. For example, a non-duty-free order with
        // airport shipping still shows fullAddress.
        var str = ""
        str = if (order.isDutyFree()) {
            str + if (order.address.isAirportShipping()) order.address.airportInfo.airport?.name else order.address.fullAddress
        } else {
            str + order.address.fullAddress
        }
        addressAddress.text = str
        // The airport card entry follows airport shipping alone, whether or not the order is duty
        // free.
        if (order.address.isAirportShipping()) {
            addressAirportCard.visibility = View.VISIBLE
        } else {
            addressAirportCard.visibility = View.GONE
        }
        paymentStyle.text = context.getString(R.string.order_info_header_detail_pay_style, order.payName)
        if (!StringUtils.isEmpty(order.shippingTitle)) {
            expressName.visibility = View.VISIBLE
            expressName.text = context.getString(R.string.order_info_header_detail_express_name, order.shippingTitle)
        } else {
            expressName.visibility = View.GONE
        }
        val more = findViewById<View>(R.id.order_info_more)
        val status = findViewById<View>(R.id.order_info_status)
        // Non-empty express info replaces the tips text set in the status branch, shows the more
        // indicator and makes the status row clickable. Otherwise the listener is cleared, so
        // onClick never receives order_info_status.
        if (!StringUtils.isEmpty(order.expressInfo.info)) {
            statusState.text = order.expressInfo.info
            more.visibility = View.VISIBLE
            status.setOnClickListener(this)
        } else {
            more.visibility = View.GONE
            status.setOnClickListener(null)
        }
        // The status time row is shown only when the express info carries a time.
        if (!StringUtils.isEmpty(order.expressInfo.time)) {
            statusTime.visibility = View.VISIBLE
            statusTime.text = order.expressInfo.time
        } else {
            statusTime.visibility = View.GONE
        }
    }

    /**
     * Dispatches on the clicked view's id, covering the status row, the airport card and the
     * service view registered above.
     */
    override fun onClick(view: View) {
        when {
            view.id == R.id.order_info_status -> {
                // More than one sub-order opens NewExpressActivity; one or zero opens
                // ExpressActivity.
                if (order.subOrders.size > 1) {
                    NewExpressActivity.start(context, order.subOrders)
                } else {
                    ExpressActivity.start(context, order.subOrders)
                }
            }
            view.id == R.id.order_info_address_airport_card -> getDutyFreeCardInfo()
            view.id == R.id.service_view -> {
                    // The pre-sent message formats the order sn and house name, joined by a space,
                    // into goods_order_message_pre.
                    val tip = String.format(resources.getString(R.string.goods_order_message_pre), order.orderSn + " " + order.houseName)
                    ActivityUtils.openConsumerServiceWithPreSendMsg(context, tip)
                    val scene:CustomerServiceScene = CustomerServiceScene.ORDER_DETAIL_MIDDLE
                    val map = HashMap<String, String>()
                    map[""] = "1"
                    map[""] = "2"
                    // pos records the customer service scene code as a string for the "kefu"
                    // event.
                    map["pos"] = scene.code.toString()
                Analysis.trackEvent("kefu", map)
                }

        }
    }


    /**
     * Requests the duty-free card for the bound order's orderId. The result callback opens
     * DutyFreeAirportCardActivity with the returned data under the "duty_free_card_info" extra,
     * and the error callback opens nothing.
     */
    private fun getDutyFreeCardInfo() {
        orderApi.getDutyFreeCardInfo(order.orderId, object : TaskCallback<DutyFreeCardInfo> {
            override fun onResult(status: String, segue: Boolean, data: DutyFreeCardInfo?) {
                val dutyFreeCardInfo = data as DutyFreeCardInfo?
                val intent = Intent(context, DutyFreeAirportCardActivity::class.java)
                intent.putExtra("duty_free_card_info", dutyFreeCardInfo)
                context.startActivity(intent)
            }

            override fun onMessage(status: String, requestError: RequestError) {

            }
        })
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    fun setOnOrderChangeListener(orderChangeListener: OrderChangeListener?) {
        this.orderChangeListener = orderChangeListener
    }

    /**
     * Callback for a change to the shown order; this view stores the listener but never calls it
     * here.
     */
    interface OrderChangeListener {
        fun onOrderChange()
    }
}
