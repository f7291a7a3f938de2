/*
 * Renders the header of an order detail screen: status icon and text, goods list, creation time,
 * order number, address, payment and shipping, plus entry points to express tracking, customer
 * service and a refund dialog. bindOrder stores the order and fills the views, and onClick reads
 * that stored order with !!. The service view gets its listener at construction, so bindOrder must
 * run before it is tapped. For status 0, bindOrder starts a payment countdown that isCountingDown
 * reports. The status row is clickable only when the order carries express status text.
 */
package com.zalmetra.international.order.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.international.order.DmnExpressActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.customerservice.CustomerServiceEntryPoint
import com.zalmetra.mobileshop.biz.order.protocol.Order
import com.zalmetra.mobileshop.biz.order.protocol.SubOrder
import com.zalmetra.mobileshop.databinding.DmnOrderInfoHeaderBinding
import timer.CountdownTimer
import app.popup.DialogFactory
import app.thread.ClipboardUtils
import app.util3.ViewUtils
import order.network.OrderApi
import text.StringUtils
import java.util.HashMap

class DmnOrderInfoHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var paymentTimer: CountdownTimer? = null

    private val binding: DmnOrderInfoHeaderBinding

    init {
        OrderApi(context)

        binding = DmnOrderInfoHeaderBinding.inflate(LayoutInflater.from(getContext()), this, true)
        binding.serviceView.setOnClickListener(this)
        binding.dmnOrderRefund.setOnClickListener(this)
    }

    /**
     * order is already set here, because the copy icon's listener is attached inside bindOrder
     * after order is assigned.
     */
    fun copyOrderId(v: View) {
        ClipboardUtils.copyText(context, order!!.orderSn)
        ViewUtils.showBottomToastRes(context, R.string.order_info_id_copy)
    }

    private var order: Order? = null

    fun bindOrder(order: Order) {
        this.order = order
        with(binding) {
            val goods = order.goods
            orderGoodsList.setData(goods)
            orderInfoHouseName.text = order.houseName
            // The refund button is hidden on every bind and only status 20 shows it again, so
            // rebinding with another status hides it.
            dmnOrderRefund.visibility = View.GONE
            when (order.orderStatus) {
                0 -> {
                    orderInfoStatusImage.setImageResource(R.drawable.ic_order_info_status_payment)
                    orderInfoStatusState.text = order.tips
                    orderInfoStatusWarn.visibility = View.VISIBLE
                    //剩余支付时间
                    paymentTimer = CountdownTimer(CancelCountdownCallback(this@DmnOrderInfoHeaderView))
                    paymentTimer?.setRemainingTime(order.surplusTime)
                    paymentTimer?.start()
                }
                10 -> {
                    orderInfoStatusImage.setImageResource(R.drawable.ic_order_info_status_delivering)
                    orderInfoStatusState.text = order.tips
                    orderInfoStatusWarn.visibility = View.GONE
                }
                20 -> {
                    orderInfoStatusImage.setImageResource(R.drawable.ic_order_info_status_delivering)
                    orderInfoStatusState.text = order.tips
                    orderInfoStatusWarn.visibility = View.GONE
                    dmnOrderRefund.visibility = View.VISIBLE
                }
                30 -> {
                    orderInfoStatusImage.setImageResource(R.drawable.ic_order_info_status_comment)
                    orderInfoStatusState.text = order.tips
                    orderInfoStatusWarn.visibility = View.GONE
                }
                40 -> {
                    orderInfoStatusImage.setImageResource(R.drawable.ic_order_info_status_success)
                    orderInfoStatusState.text = order.tips
                    orderInfoStatusWarn.visibility = View.GONE
                }
                else -> {
                    orderInfoStatusImage.setImageResource(R.drawable.ic_order_info_status_cancel)
                    orderInfoStatusState.text = order.tips
                }
            }
            val context = context
            orderCreationTime.text = context.getString(R.string.order_info_header_detail_creation_time, order.createTime)
            orderId.text = context.getString(R.string.order_info_header_detail_order_id,order.orderSn)
            orderIdCopy.setOnClickListener { copyOrderId(it) }
            val address = order.address
            orderInfoUserName.text = address.consignee
            addressInfoPhone.text = getContext().getString(R.string.address_dmn_phone_prefix, address.mobile)
            // Built from one string resource with the city, province, country and zipcode as
            // arguments, in that order.
            addressProvinceCity.text = resources.getString(R.string.dmn_address_city_province_country, address.cityName, address.provinceName, address.countryName, address.zipcode)
            addressDetail.text = address.address
            orderPaymentStyle.text = context.getString(R.string.order_info_header_detail_pay_style, order.payName)

            if (!StringUtils.isEmpty(order.shippingTitle)) {
                orderExpressName.visibility = View.VISIBLE
                orderExpressName.text = context.getString(R.string.order_info_header_detail_express_name, order.shippingTitle)
            } else {
                orderExpressName.visibility = View.GONE
            }

            // This runs after the status switch, so a non-empty express status text replaces
            // order.tips in the status line. Only then does the status row get a listener;
            // clearing it otherwise keeps the order_info_status branch of onClick unreachable.
            if (!StringUtils.isEmpty(order.expressInfo.statusText)) {
                orderInfoStatusState.text = order.expressInfo.statusText
                orderInfoMore.visibility = View.VISIBLE
                orderInfoStatus.setOnClickListener(this@DmnOrderInfoHeaderView)
            } else {
                orderInfoMore.visibility = View.GONE
                orderInfoStatus.setOnClickListener(null)
            }

            if (!StringUtils.isEmpty(order.expressInfo.statusTime)) {
                orderInfoStatusTime.visibility = View.VISIBLE
                orderInfoStatusTime.text = order.expressInfo.statusTime
            } else {
                orderInfoStatusTime.visibility = View.GONE
            }
        }

    }

    /**
     * True only while a timer created for a status-0 order exists and reports isRunning.
     */
    val isCountingDown: Boolean
        get() = if (paymentTimer != null) paymentTimer!!.isRunning() else false

    override fun onClick(v: View) {
        when (v.id) {
            R.id.order_info_status -> {
                // Reached only after bindOrder found express status text, so order is set; the
                // sub-orders go to DmnExpressActivity under the sub_orders extra.
                val subOrders: ArrayList<SubOrder> = order!!.subOrders
                val intent = Intent(context, DmnExpressActivity::class.java)
                intent.putExtra("sub_orders", subOrders)
                context.startActivity(intent)
            }
            R.id.service_view -> {
                // The prefilled message is goods_order_message_pre formatted with the order
                // number, a space and the house name.
                val message = String.format(resources.getString(R.string.goods_order_message_pre), order!!.orderSn + " " + order!!.houseName)
                ActivityUtils.openConsumerServiceWithPreSendMsg(context, message)

                // The tracking event records the ORDER_DETAIL_MIDDLE entry point's code as pos.
                val customerServicePos = CustomerServiceEntryPoint.ORDER_DETAIL_MIDDLE
                val map = HashMap<String, String>()
                map.put("mt", "1")
                map.put("ent", "2")
                map.put("pos", customerServicePos.code.toString())
                Analysis.trackEvent("kefu", map)
            }
            R.id.dmn_order_refund -> {
                // Confirming the refund dialog opens customer service with the same prefilled
                // message as the service view; cancelling does nothing.
                val ccl = object : DialogFactory.ConfirmCancelListener {
                    override fun onConfirm() {
                        val message = String.format(resources.getString(R.string.goods_order_message_pre), order!!.orderSn + " " + order!!.houseName)
                        ActivityUtils.openConsumerServiceWithPreSendMsg(context, message)
                    }

                    override fun onCancel() {

                    }
                }
                DialogFactory.createRefundDialog(context, ccl)
            }
        }
    }

    fun setOnOrderChangeListener(onOrderChangeListener: OrderChangeListener?) {
        this.onOrderChangeListener = onOrderChangeListener
    }

    private var onOrderChangeListener: OrderChangeListener? = null

    interface OrderChangeListener {
        fun onOrderChanged()
    }
}
