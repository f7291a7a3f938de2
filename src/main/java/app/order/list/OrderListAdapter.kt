/*
 * Binds a list of orders to rows of an Android list, one row per order, and routes taps on most of
 * a row's controls to an OrderActionListener. Callers fill the list through addOrders, setOrders
 * or removeOrder, and each change triggers notifyDataSetChanged. getView then inflates or reuses a
 * row, resets its optional controls and shows the ones the order's status and flags call for. Each
 * row keeps an OrderItemHolder in its view tag, and that holder's position field is what onClick,
 * the row click and the goods strip's touch handler use to look the order back up. One shared
 * gesture detector turns taps on a row's horizontal goods strip into onOrderClick calls, and a
 * per-row countdown timer writes the remaining time into the row.
 */
package app.order.list

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.click.SchemeRouter
import app.countdown.CountdownTimer
import app.countdown.TimeFormatter
import app.order.list2.OrderActionListener
import app.security.FontUtils
import app.security.TextSpans
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.ui.view.HorRecyclerView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.ViewInflater
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.analysis.AnalysisPage
import com.zalmetra.mobileshop.biz.analysis.ExposureAction
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.order.protocol.Order
import text.StringUtils

/**
 * Acts as the click listener for the action controls of every row, so a single onClick dispatches
 * by view id.
 */
open class OrderListAdapter(protected val context: Context, protected val listener: OrderActionListener?) : BaseAdapter(), View.OnClickListener {
    /**
     * Backing list that getItem indexes into directly, so any position passed to getItem must be
     * below its size. Changing it from outside without notifyDataSetChanged leaves the list view
     * out of step.
     */
    val orders: MutableList<Order> = ArrayList()
    /**
     * One detector is shared by every row's goods strip. It is assigned in init after the gesture
     * listener that reads it is built, which works because the listener only reads it once a touch
     * arrives.
     */
    private val gestureDetector: TouchGestureDetector

    /**
     * Changing it redraws the list. It only affects the row at position 0; see getView.
     */
    var hideTopSpacing: Boolean = false
        set(hideTopSpacing) {
            field = hideTopSpacing
            notifyDataSetChanged()
        }

    init {
        // On a single tap in a goods strip, reads the row index that dispatchTouch stored on the
        // detector just before forwarding the event, and reports that order as clicked. Long
        // presses are ignored.
        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val order = getItem(gestureDetector.position) as Order
                listener?.onOrderClick(order)
                return true
            }

            override fun onLongPress(e: MotionEvent) {}
        }

        gestureDetector = TouchGestureDetector(context, gestureListener)
    }

    /**
     * Appends after the existing orders without checking for duplicates, so the same order passed
     * twice shows twice.
     */
    fun addOrders(orders: List<Order>) {
        this.orders.addAll(orders)
        notifyDataSetChanged()
    }

    /**
     * Removes only the first order whose orderId equals the given id, and redraws only when one
     * was found. An unknown id changes nothing.
     */
    fun removeOrder(orderId: String) {
        val iterator = orders.iterator()
        while (iterator.hasNext()) {
            val order = iterator.next()
            if (order.orderId.equals(orderId)) {
                iterator.remove()
                notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Replaces the whole content with the given list's elements, so later changes to the caller's
     * list do not reach the adapter.
     */
    fun setOrders(orders: List<Order>) {
        this.orders.clear()
        this.orders.addAll(orders)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return orders.size
    }

    override fun getItem(position: Int): Any {
        return orders[position]
    }

    /**
     * Ids are plain positions, so they do not follow an order when the list shifts.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Holds the tax section views of one row. getView assigns every lateinit view on inflation,
     * before bind is first called.
     */
    inner class TaxViewHolder {
        internal lateinit var container: View
        internal lateinit var icon: NetImageView
        internal lateinit var amount: TextView
        internal lateinit var statusDesc: TextView
        internal lateinit var applyDeadline: TextView
        internal lateinit var applyView: View
        internal lateinit var action: TextView

        internal lateinit var order: Order

        fun bind(order: Order) {
            this.order = order
            // The section shows only when the order is duty free and its tax status has text.
            // Otherwise the container is hidden and none of its inner views are touched, so they
            // may keep text from an earlier order.
            if (!StringUtils.isEmpty(order.taxInfo.status.text) && order.isDutyFree) {
                val taxInfo = order.taxInfo
                container.visibility = View.VISIBLE
                icon.setImageURI(order.taxInfo.iconUrl)
                // A status color from the order wins. Without one, the light gray resource is
                // used, which also clears a color left by a previously bound order.
                val color = taxInfo.status.color
                if (color != null) {
                    statusDesc.setTextColor(color.argb)
                } else {
                    statusDesc.setTextColor(ContextCompat.getColor(this@OrderListAdapter.context, R.color.TextColorGrayLight))
                }
                // Status text and extra are joined with no separator, e.g. "A" and "B" give "AB".
                statusDesc.text = taxInfo.status.text + taxInfo.status.extra

                // The apply control, whose clicks reach onTaxApply through onClick, is shown only
                // when there is an apply URL.
                if (!StringUtils.isEmpty(taxInfo.applyUrl)) {
                    applyView.visibility = View.VISIBLE
                } else {
                    applyView.visibility = View.GONE
                }
                applyDeadline.text = taxInfo.deadline
                action.text = taxInfo.actionText
                amount.text = this@OrderListAdapter.context.getString(R.string.order_info_price_tax_amount, TextSpans.toPlainText(order.taxInfo.taxAmount))
            }
            else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Reuses convertView when the list passes one. Every view set conditionally below must
     * therefore be set for both outcomes or reset first, or it keeps the previous order's state.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: OrderItemHolder
        // Inflation branch: finds each view once and stores it in a new holder. It also tags each
        // clickable view with the holder, so the click handlers can recover the row's position
        // later.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dmn_order_list_cell, parent, false)
            holder = OrderItemHolder()

            holder.topSpacing = convertView.findViewById(R.id.order_item_top_spacing)
            holder.postDiaryButton = convertView.findViewById(R.id.post_diary_btn)
            holder.postDiaryButton.setOnClickListener(this)
            holder.postDiaryButton.tag = holder

            holder.dateView = convertView.findViewById(R.id.order_info_date)
            holder.statusView = convertView.findViewById(R.id.order_info_status)
            holder.goodsList = convertView.findViewById(R.id.order_info_goods_listview)
            // Forwards every touch on the goods strip to the shared detector, together with this
            // row's current position. The detector's return value decides whether the strip
            // consumes the event.
            holder.goodsList.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    val holder = v.tag as OrderItemHolder
                    return TouchGestureDetector.dispatchTouch(gestureDetector, event, holder.position)
                }
            })
            // Each row gets its own goods adapter, created once here and refilled through setGoods
            // on every bind.
            val adapter = GoodsAdapter()
            holder.goodsList.adapter = adapter
            holder.goodsList.tag = holder
            holder.priceLabel = convertView.findViewById(R.id.order_info_price_prefix)
            holder.priceView = convertView.findViewById(R.id.order_info_price)
            holder.priceView.typeface = FontUtils.priceTypeface(context)
            holder.dmnMoneyView = convertView.findViewById(R.id.dmn_money)
            holder.dmnMoneyView.typeface = FontUtils.currencyTypeface(context)
            holder.cancelButton = convertView.findViewById(R.id.order_info_opt_cancel_order)
            holder.cancelButton.tag = holder
            holder.cancelButton.setOnClickListener(this)
            holder.refundButton = convertView.findViewById(R.id.order_info_opt_apply_refund)
            holder.refundButton.tag = holder
            holder.refundButton.setOnClickListener(this)
            holder.serviceButton = convertView.findViewById(R.id.order_info_opt_service)
            holder.serviceButton.tag = holder
            holder.serviceButton.setOnClickListener(this)
            holder.payButton = convertView.findViewById(R.id.order_info_opt_pay)
            holder.payButton.tag = holder
            holder.payButton.setOnClickListener(this)
            holder.commentButton = convertView.findViewById(R.id.order_info_opt_comment)
            holder.commentButton.tag = holder
            holder.commentButton.setOnClickListener(this)
            holder.editIdentifyButton = convertView.findViewById(R.id.order_info_opt_edit_identify)
            holder.editIdentifyButton.tag = holder
            holder.editIdentifyButton.setOnClickListener(this)
            holder.editAddressButton = convertView.findViewById(R.id.order_info_opt_edit_address)
            holder.editAddressButton.tag = holder
            holder.editAddressButton.setOnClickListener(this)
            holder.expressView = convertView.findViewById(R.id.order_list_express_view)
            holder.expressView.tag = holder
            holder.expressView.setOnClickListener(this)
            holder.expressPlace = convertView.findViewById(R.id.order_info_express_place)
            holder.expressTime = convertView.findViewById(R.id.order_info_express_time)

            // The tax section lives inside the same row layout. Its views are wired into the
            // nested TaxViewHolder owned by this holder.
            holder.taxHolder.container = convertView.findViewById(R.id.order_list_tax_view)
            holder.taxHolder.statusDesc = convertView.findViewById(R.id.order_info_tax_status_desc)
            holder.taxHolder.applyDeadline = convertView.findViewById(R.id.order_info_tax_apply_deadline)
            holder.taxHolder.action = convertView.findViewById(R.id.order_info_tax_action)
            holder.taxHolder.icon = convertView.findViewById(R.id.order_info_house_icon)
            holder.taxHolder.amount = convertView.findViewById(R.id.order_info_price_tax_amount)
            holder.taxHolder.applyView = convertView.findViewById(R.id.order_info_tax_apply_view)
            holder.taxHolder.applyView.tag = holder
            holder.taxHolder.applyView.setOnClickListener(this)
            // The tax container gets an OrderCopyListener built from the tax holder instead of
            // this adapter. Its tag is the tax holder, not the row holder, so it must not be
            // routed to onClick, which casts tags to OrderItemHolder.
            holder.taxHolder.container.setOnClickListener(OrderCopyListener(holder.taxHolder))
            holder.taxHolder.container.tag = holder.taxHolder

            holder.deleteButton = convertView.findViewById(R.id.order_info_opt_delete)
            holder.deleteButton.tag = holder
            holder.deleteButton.setOnClickListener(this)
            holder.buyAgainButton = convertView.findViewById(R.id.order_info_opt_buy_again)
            holder.buyAgainButton.tag = holder
            holder.buyAgainButton.setOnClickListener(this)
            holder.receiptButton = convertView.findViewById(R.id.order_info_opt_ensure_receipt)
            holder.receiptButton.tag = holder
            holder.receiptButton.setOnClickListener(this)
            holder.countView = convertView.findViewById(R.id.order_info_goods_count)
            holder.traceView = convertView.findViewById(R.id.quality_trace)
            holder.traceNameView = convertView.findViewById(R.id.quality_trace_name)
            holder.traceView.tag = holder
            holder.paymentIndicator = convertView.findViewById(R.id.payment_indicator)

            // Taps on the row itself look up the order through the holder's position. The tag is
            // set just below, before any click can arrive.
            convertView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val holder = view.tag as OrderItemHolder
                    val order = getItem(holder.position) as Order
                    if (null != listener) {
                        listener.onOrderClick(order)
                    }
                }
            })

            convertView.tag = holder
        } else {
            // Reuse branch: the holder was stored as the tag when this view was inflated.
            holder = convertView.tag as OrderItemHolder
        }

        // All action controls are hidden first, so each case below only needs to show what
        // applies.
        holder.cancelButton.visibility = View.GONE
        holder.refundButton.visibility = View.GONE
        holder.serviceButton.visibility = View.GONE
        holder.payButton.visibility = View.GONE
        holder.commentButton.visibility = View.GONE
        holder.editIdentifyButton.visibility = View.GONE
        holder.expressView.visibility = View.GONE
        holder.deleteButton.visibility = View.GONE
        holder.buyAgainButton.visibility = View.GONE
        holder.receiptButton.visibility = View.GONE
        holder.paymentIndicator.visibility = View.GONE

        // This stored position is what onClick, the row click and the goods strip touch handler
        // read later. It is updated on every bind because the view may now show another order.
        holder.position = position
        // With hideTopSpacing true, row 0 hides its spacing while row 1 keeps it; with it false,
        // every row keeps it.
        holder.topSpacing.visibility = if (position == 0 && hideTopSpacing) View.GONE else View.VISIBLE
        val order = getItem(holder.position) as Order

        // Restores the default pay text and price label, since the pre-sale branch below may have
        // replaced them on a previous bind.
        holder.payButton.setText(R.string.balance_type_opt_pay)
        holder.priceLabel.setText(R.string.order_info_payed_price)
        // Stops a timer still running for the order this row showed before. The timer is started
        // again only in the status 0 case.
        holder.countdown.cancel()
        holder.countdown.setKey(position + 0xff)
        holder.postDiaryButton.visibility = View.GONE

        // For status codes not listed here, only the flag-driven buttons below can become visible.
        when (order.orderStatus) {
            0 -> {
                holder.payButton.visibility = View.VISIBLE
                holder.cancelButton.visibility = View.VISIBLE
                holder.priceLabel.setText(R.string.order_info_pay_price)
                // The countdown starts when there is no sub-order list, or when the sub-order is
                // in pay phase "1". parseLong throws NumberFormatException if payEndTime is not a
                // whole decimal number. E.g. payEndTime "1060" with the clock at 1000 seconds
                // gives 60 remaining seconds, and a deadline already past gives a negative value.
                if (order.subOrderList == null || order.subOrderList.subOrderInfo.payPhase.equals("1")) {
                    holder.paymentIndicator.visibility = View.VISIBLE
                    // Remaining time in seconds until the payment deadline
                    holder.countdown.setRemainingSeconds(java.lang.Long.parseLong(order.payEndTime) - System.currentTimeMillis() / 1000)
                    holder.countdown.start()
                }
            }
            // In this case and the next, the express row shows only when the order has an express
            // place.
            10 -> {
                holder.serviceButton.visibility = View.VISIBLE
                if (!StringUtils.isEmpty(order.expressInfo.place)) {
                    holder.expressView.visibility = View.VISIBLE
                } else {
                    holder.expressView.visibility = View.GONE
                }
            }
            20 -> {
                if (!StringUtils.isEmpty(order.expressInfo.place)) {
                    holder.expressView.visibility = View.VISIBLE
                } else {
                    holder.expressView.visibility = View.GONE
                }
                holder.receiptButton.visibility = View.VISIBLE
            }
            30 -> holder.commentButton.visibility = View.VISIBLE
            60 -> holder.priceLabel.setText(R.string.order_info_pay_price)
        }

        // Each flag sets its button both ways, which overrides the reset and any status case. E.g.
        // status 10 with isRefundable true shows both the service and refund buttons.
        if (order.buyAgainEnabled) {
            holder.buyAgainButton.visibility = View.VISIBLE
        } else {
            holder.buyAgainButton.visibility = View.GONE
        }

        if (order.isDeletable) {
            holder.deleteButton.visibility = View.VISIBLE
        } else {
            holder.deleteButton.visibility = View.GONE
        }

        if (order.isRefundable) {
            holder.refundButton.visibility = View.VISIBLE
        } else {
            holder.refundButton.visibility = View.GONE
        }

        if (order.isAddressChangeable) {
            holder.editAddressButton.visibility = View.VISIBLE
        } else {
            holder.editAddressButton.visibility = View.GONE
        }

        if (!StringUtils.isEmpty(order.userIdentifiedTip.text)) {
            holder.editIdentifyButton.visibility = View.VISIBLE
            holder.editIdentifyButton.text = order.userIdentifiedTip.text
        } else {
            holder.editIdentifyButton.visibility = View.GONE
        }

        // Only toggles whether the receipt button responds. Its visibility comes from the status
        // switch, so it is shown only for status 20.
        if (order.isShipmentsConfirmed) {
            holder.receiptButton.isEnabled = true
        } else {
            holder.receiptButton.isEnabled = false
        }

        // The status tip written further down replaces this fixed text unless the order has status
        // 0. The fixed text therefore stays only for status 0 orders with no surplus time left;
        // e.g. status 10 with surplusTime 0 ends up showing statusTipName.
        if (order.surplusTime <= 0) {
            holder.statusView.text = "已超时"
        }
        run {
            // Sums the count of each goods entry, e.g. counts 2 and 3 give 5, and an empty goods
            // list gives 0.
            var count = 0
            val goodsSize = order.goods.size
            for (i in 0 until goodsSize) {
                count += order.goods[i].count
            }
            // The trace view shows when originTip has a URL. Its click listener is attached here
            // rather than at inflation, so it is set on the first bind that shows the view.
            if (!StringUtils.isEmpty(order.originTip.url)) {
                holder.traceView.visibility = View.VISIBLE
                holder.traceNameView.text = order.originTip.name
                holder.traceView.setOnClickListener(this)
            } else {
                holder.traceView.visibility = View.GONE
            }

            holder.countView.text = context.getString(R.string.balance_goods_count, count)
        }

        holder.dateView.text = order.createTime
        if (order.orderStatus != 0 || order.surplusTime > 0) holder.statusView.text = order.statusTipName

        // Red marks an order whose identity tip is set, the same check that shows the edit
        // identify button above.
        if (!StringUtils.isEmpty(order.userIdentifiedTip.text)) {
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.Red))
        } else {
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
        }

        (holder.goodsList.adapter as GoodsAdapter).setGoods(order.goods)
        holder.priceView.text = TextSpans.toPlainText(order.payAmount)

        // The extra amount line shows only when dmn.payAmount has text. It is formatted from that
        // entry's name, symbol and amount.
        val dmn = order.dmnInfo
        if (!StringUtils.isEmpty(dmn.payAmount)) {
            holder.dmnMoneyView.visibility = View.VISIBLE
            holder.dmnMoneyView.text = context.getString(R.string.dmn_order_price_tip, dmn.name, dmn.symbol, dmn.payAmount)
        } else {
            holder.dmnMoneyView.visibility = View.GONE
        }

        // Place text is written only when present. When it is empty the express view stays hidden,
        // so any older text in it is not seen.
        if (!StringUtils.isEmpty(order.expressInfo.place)) {
            holder.expressPlace.text = order.expressInfo.place
        }

        if (!StringUtils.isEmpty(order.expressInfo.time)) {
            holder.expressTime.visibility = View.VISIBLE
            holder.expressTime.text = order.expressInfo.time
        } else {
            holder.expressTime.visibility = View.GONE
        }

        // The tax section binds from the same order and hides itself when it does not apply.
        holder.taxHolder.bind(order)

        // An exposure event is logged on each bind of a row with a community id, so a row scrolled
        // back into view logs again. The button shows the community id as its text.
        if (order.community != null && !StringUtils.isEmpty(order.community.communityId)) {
            val map = HashMap<String, String>()
            map["ent"] = AnalysisPage.ORDER_LIST.value()
            map["act"] = ExposureAction.SHOW.value()
            Analysis.logEvent("crabForumPost", map)
            holder.postDiaryButton.visibility = View.VISIBLE
            holder.postDiaryButton.text = order.community.communityId
        } else {
            holder.postDiaryButton.visibility = View.GONE
        }

        // Runs after the status switch, so for status 0 orders with a sub-order list it overrides
        // the price label, price, indicator and the pay and cancel buttons set there. E.g. phase
        // "2" leaves cancel hidden even though status 0 showed it. A phase other than "0", "1" or
        // "2" keeps the status 0 buttons. The price here goes through toDisplayText, not the plain
        // text used for payAmount above.
        if (order.subOrderList != null && order.orderStatus == 0) {
            val payInfo = order.subOrderList.subOrderInfo
            holder.priceLabel.text = payInfo.priceTitle + "："
            holder.priceView.text = TextSpans.toDisplayText(payInfo.price)
            if (!StringUtils.isEmpty(payInfo.tip)) {
                holder.paymentIndicator.visibility = View.VISIBLE
                holder.paymentIndicator.text = payInfo.tip
            } else {
                holder.paymentIndicator.visibility = View.GONE
            }
            // Pre-sale phase: "1" pays the deposit, "2" the final payment, "0" offers no payment
            when (payInfo.payPhase) {
                "0" -> {
                    holder.payButton.visibility = View.GONE
                    holder.cancelButton.visibility = View.GONE
                }
                "1" -> {
                    holder.cancelButton.visibility = View.VISIBLE
                    holder.payButton.visibility = View.VISIBLE
                    holder.payButton.text = context.getString(R.string.order_info_pay_down_payment)
                }
                "2" -> {
                    holder.payButton.visibility = View.VISIBLE
                    holder.payButton.text = context.getString(R.string.order_info_final_payment)
                    holder.cancelButton.visibility = View.GONE
                }
            }
        }

        return convertView
    }

    /**
     * Dispatches by view id. Every view that gets this listener in getView has the row holder as
     * its tag, so the cast holds. The order is looked up by the holder's current position, so the
     * tap goes to the order the row shows now.
     */
    override fun onClick(view: View) {
        val holder = view.tag as OrderItemHolder
        val order = getItem(holder.position) as Order

        when (view.id) {
            R.id.order_info_opt_cancel_order -> listener!!.onCancelOrder(order)

            R.id.order_info_opt_apply_refund -> listener!!.onApplyRefund(order)

            // Buy again also reports cart source 11 to analytics after notifying the listener.
            R.id.order_info_opt_buy_again -> {
                listener!!.onBuyAgain(order)
                Analysis.trackCartSource(11)
            }

            R.id.order_info_opt_service -> listener!!.onService(order)
            R.id.order_info_opt_pay -> listener!!.onPay(order)
            R.id.order_info_opt_comment -> listener!!.onComment(order)
            R.id.order_info_opt_ensure_receipt -> listener!!.onEnsureReceipt(order)
            R.id.order_info_opt_share -> listener!!.onShare(order)
            R.id.order_list_express_view -> listener!!.onExpressClick(order)
            R.id.order_info_opt_delete -> listener!!.onDelete(order)
            R.id.order_info_opt_edit_address -> listener!!.onEditAddress(order)
            R.id.order_info_opt_edit_identify -> listener!!.onEditIdentify(order)
            R.id.order_info_tax_apply_view -> listener!!.onTaxApply(order)
            R.id.quality_trace -> listener!!.onQualityTrace(order)
            // Logs a click event, then passes the order's community name to SchemeRouter.
            // community is asserted non-null; getView shows this button only when community is
            // non-null.
            R.id.post_diary_btn -> {
                val map = HashMap<String, String>()
                map["ent"] = AnalysisPage.ORDER_LIST.value()
                map["act"] = ExposureAction.CLICK.value()
                Analysis.logEvent("crabForumPost", map)
                SchemeRouter.openLink(context, order.community!!.communityName)
            }
        }
    }

    /**
     * One holder exists per row view, stored in its tag. Every lateinit view is assigned in the
     * inflation branch of getView before any bind reads it.
     */
    protected inner class OrderItemHolder {
        /**
         * Index into orders of the order last bound to this row. Handlers read it at click time.
         */
        internal var position: Int = 0
        internal lateinit var dateView: TextView
        internal lateinit var statusView: TextView
        internal lateinit var goodsList: HorRecyclerView
        internal lateinit var priceLabel: TextView
        internal lateinit var priceView: TextView
        internal lateinit var countView: TextView
        internal lateinit var cancelButton: Button
        internal lateinit var refundButton: Button
        internal lateinit var serviceButton: Button
        internal lateinit var payButton: Button
        internal lateinit var commentButton: Button
        internal lateinit var expressView: View
        internal lateinit var traceView: View
        internal lateinit var deleteButton: Button
        internal lateinit var buyAgainButton: Button
        internal lateinit var receiptButton: Button
        internal lateinit var traceNameView: TextView
        internal lateinit var expressPlace: TextView
        internal lateinit var expressTime: TextView
        internal lateinit var editAddressButton: Button
        internal lateinit var editIdentifyButton: Button
        internal lateinit var postDiaryButton: TextView
        internal lateinit var dmnMoneyView: TextView

        /**
         * Each holder owns its timer. getView cancels and rekeys it on every bind, and starts it
         * only for status 0 rows that pass the sub-order check.
         */
        internal var countdown: CountdownTimer

        internal var taxHolder = TaxViewHolder()

        internal lateinit var paymentIndicator: TextView
        internal lateinit var topSpacing: View

        init {

            // The timer's callbacks write into this holder's paymentIndicator, which getView
            // assigns on inflation before the timer can be started. onTick formats the remaining
            // time into the remaining-time string, and onFinish replaces it with the
            // order_info_status_warn_value2 string.
            countdown = CountdownTimer(object : CountdownTimer.CountdownListener {
                override fun onFinish() {
                    paymentIndicator.setText(R.string.order_info_status_warn_value2)
                }

                override fun onTick(timeRemaining: Long) {
                    paymentIndicator.text = StringUtils.format(context, R.string.order_info_header_cancel_remaining, TimeFormatter.formatDuration(timeRemaining))
                }
            })
        }
    }

    /**
     * Adds only a position slot to GestureDetector, so the shared gesture listener knows which row
     * the current touch came from.
     */
    private class TouchGestureDetector(context: Context, listener: GestureDetector.OnGestureListener) : GestureDetector(context, listener) {
        internal var position: Int = 0

        companion object {
            /**
             * Must be used instead of calling onTouchEvent directly. Setting position first is
             * what lets onSingleTapUp read the row of the touch being handled.
             */
            fun dispatchTouch(detector: TouchGestureDetector, event: MotionEvent, position: Int): Boolean {
                detector.position = position
                return detector.onTouchEvent(event)
            }
        }
    }

    /**
     * Feeds the horizontal goods strip of one row and holds its own copy of the goods list.
     */
    private inner class GoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val goods = ArrayList<SimpleGoods>()

        override fun getItemCount(): Int {
            return goods.size
        }

        /**
         * Copies the given list and redraws the whole strip. The row's bind calls it for every
         * order, so a reused row never shows the previous order's goods.
         */
        fun setGoods(goods: List<SimpleGoods>) {
            this.goods.clear()
            this.goods.addAll(goods)
            notifyDataSetChanged()
        }

        /**
         * Reads the index from the holder's adapter position instead of the i parameter. The image
         * URL and pre-sale tag are set on every bind, so reused cells do not keep old state.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            val goodsViewHolder = viewHolder as GoodsViewHolder
            val pos = viewHolder.getAdapterPosition()
            val item = goods[pos]
            goodsViewHolder.image.setImageURI(item.photo.url)
            goodsViewHolder.preBuyTag.visibility = if (item.isPreSale) View.VISIBLE else View.GONE
        }

        /**
         * Ignores the view type, so every cell uses the same layout.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val view = ViewInflater.inflate(viewGroup, R.layout.order_list_goods_list_cell, viewGroup, false)
            return GoodsViewHolder(view)
        }

        /**
         * Views are found once per cell and reused across binds.
         */
        inner class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val image: SimpleDraweeView
            val preBuyTag: TextView

            init {
                this.image = view.findViewById(R.id.imageView)
                this.preBuyTag = view.findViewById(R.id.tag_pre_buy)
            }
        }
    }
}
