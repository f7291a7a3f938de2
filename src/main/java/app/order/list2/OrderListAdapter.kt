/*
 * Binds a list of Order objects to reusable list rows, each showing the order's goods in a
 * horizontal strip plus action buttons, a payment countdown, and tax, express, share and community
 * sections. getView inflates a row once and stores an OrderViewHolder as the row's tag and as the
 * tag of most buttons. On every bind it hides all status-driven views, then reveals them from the
 * order's status and flags. Button and row clicks read the holder's position back to find the
 * order and call the matching OrderActionListener method, while taps on the goods strip go through
 * one shared TouchDetector that is told the row position before each event. setOrders, addOrders
 * and removeOrder change the backing list and notify the list view when they change it.
 */
package app.order.list2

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
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.component.ui.view.HorRecyclerView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.ViewInflater
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.analysis.AnalysisPage
import com.zalmetra.mobileshop.biz.analysis.ExposureAction
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.order.protocol.Order
import app.click.SchemeRouter
import app.security.FontUtils
import app.security.TextSpans
import countdown.CountdownTimer
import countdown.CountdownTimer.CountdownListener
import time.TimeFormatter
import text.StringUtils
import java.util.HashMap

/**
 * The row-click and goods-tap paths skip a null listener, but the button paths in onClick
 * dereference it with !!, so buttons need a non-null listener.
 */
class OrderListAdapter(protected val context: Context, protected var listener: OrderActionListener?) : BaseAdapter(), View.OnClickListener {
    /**
     * A GestureDetector that carries the list position of the row whose goods strip is being
     * touched, so one instance can serve every row.
     */
    private class TouchDetector(context: Context, listener: GestureDetector.OnGestureListener) : GestureDetector(context, listener) {
        var touchIndex: Int = 0

        companion object {
            /**
             * Sets the position before feeding the event, so onSingleTapUp reads the row that
             * received this event; the result is the detector's own consumed flag.
             */
            fun dispatchTouch(genericTouchDetector: TouchDetector, ev: MotionEvent, touchIndex: Int): Boolean {
                genericTouchDetector.touchIndex = touchIndex
                return genericTouchDetector.onTouchEvent(ev)
            }
        }
    }

    private inner class TapListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Opens the detail of the order at the position last set by dispatchTouch, and returns
         * true even when listener is null, so the tap counts as handled either way.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val item = getItem(gestureDetector!!.touchIndex) as Order
            if (listener != null) {
                listener!!.onOpenDetail(item)
            }
            return true
        }

        /**
         * Long press is deliberately a no-op here, so a long press on the goods strip opens
         * nothing.
         */
        override fun onLongPress(e: MotionEvent) {}
    }

    /**
     * One holder per inflated row, kept as the row's tag and on most buttons' tags; all lateinit
     * views are assigned in getView's inflate branch before the first bind, and position is
     * rewritten on each bind so click handlers find the order the row shows now.
     */
    protected inner class OrderViewHolder {
        lateinit var buyAgainButton: Button
        lateinit var cancelButton: Button
        lateinit var commentButton: Button
        lateinit var dateText: TextView
        lateinit var deleteButton: Button
        lateinit var countdown: CountdownTimer
        lateinit var dmnMoney: TextView
        lateinit var editAddressButton: Button
        lateinit var editIdentifyButton: Button
        lateinit var expressPlace: TextView
        lateinit var expressTime: TextView
        lateinit var expressView: View
        lateinit var friendPayButton: Button
        lateinit var goodsCount: TextView
        lateinit var goodsList: HorRecyclerView
        lateinit var paymentIndicator: TextView
        /**
         * Row index from the last getView call; stays 0 until the first bind.
         */
        var position: Int = 0
        lateinit var postDiaryButton: TextView
        lateinit var priceLabel: TextView
        lateinit var priceText: TextView
        lateinit var receiptButton: Button
        lateinit var refundButton: Button
        lateinit var payButton: Button
        lateinit var serviceButton: Button
        lateinit var shareButton: Button
        lateinit var shareClose: View
        lateinit var shareContainer: View
        lateinit var shareIcon: NetImageView
        lateinit var shareText: TextView
        lateinit var statusText: TextView
        /**
         * Created with the holder; getView fills its views next to the holder's own.
         */
        var taxHolder: TaxInfoHolder = TaxInfoHolder()
        lateinit var topSpacing: View
        lateinit var traceName: TextView
        lateinit var traceView: View
        /**
         * Writes the remaining time into this row's paymentIndicator on each tick and a fixed
         * status string once it ends, so a recycled row only updates its own indicator.
         */
        val countdownListener = object : CountdownListener {
            override fun onTick(surplusSecond: Long) {
                paymentIndicator.text = StringUtils.formatString(context, R.string.order_info_header_cancel_remaining, TimeFormatter.format(surplusSecond))
            }

            override fun onFinish() {
                paymentIndicator.setText(R.string.order_info_status_warn_value2)
            }
        }


        /**
         * The timer is bound to this holder's listener once; getView resets it per bind instead of
         * creating a new one.
         */
        init {
            countdown = CountdownTimer(countdownListener)
        }
    }

    /**
     * Views of a row's tax section plus the order last bound to them; bind needs the views
     * assigned by getView first.
     */
    inner class TaxInfoHolder {
        lateinit var action: TextView
        lateinit var container: View
        lateinit var houseIcon: NetImageView
        lateinit var order: Order
        lateinit var applyDeadline: TextView
        lateinit var taxAmount: TextView
        lateinit var applyView: View
        lateinit var taxName: TextView

        /**
         * Shows the section only when the tax info has a non-empty title and the order is duty
         * free; otherwise the container is hidden. The shown name is title followed by description
         * with no separator, e.g. title "A" and description "B" give "AB".
         */
        fun bind(order: Order) {
            this.order = order
            if (!StringUtils.isEmpty(order.taxInfo.info.title) && order.isDutyFree()) {
                val taxInfo = order.taxInfo
                container.visibility = View.VISIBLE
                houseIcon.setImageURI(order.taxInfo.houseIcon)
                val statusColor: UIColor? = taxInfo.info.color
                if (statusColor != null) {
                    taxName.setTextColor(statusColor.argb)
                } else {
                    // Falls back to a gray resource colour when the tax info carries no colour.
                    taxName.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayLight))
                }
                val taxStatusDesc = taxInfo.info.title + taxInfo.info.description
                taxName.text = taxStatusDesc
                // The apply view appears only when an action is present, while the deadline and
                // action name are written in both cases.
                if (!StringUtils.isEmpty(taxInfo.action)) {
                    applyView.visibility = View.VISIBLE
                } else {
                    applyView.visibility = View.GONE
                }
                applyDeadline.text = taxInfo.deadline
                action.text = taxInfo.actionName
                taxAmount.text = context.getString(R.string.order_info_price_tax_amount, TextSpans.toPlainText(order.taxInfo.exciseTaxPrice))
                // The return skips the GONE below; both paths set the container's visibility, so a
                // recycled row never keeps the previous order's tax state.
                return
            }
            container.visibility = View.GONE
        }
    }

    /**
     * Each row gets its own instance in getView; setGoods replaces its content on every bind of
     * that row.
     */
    private inner class GoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var goods: MutableList<SimpleGoods> = mutableListOf()

        override fun getItemCount(): Int {
            return goods.size
        }

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * show only after the next setGoods.
         */
        fun setGoods(goods: List<SimpleGoods>) {
            this.goods!!.clear()
            this.goods!!.addAll(goods)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return GoodsViewHolder(ViewInflater.inflate2(viewGroup, R.layout.order_list_goods_list_cell, viewGroup, false))
        }

        /**
         * The pre-sale tag is set both ways, so a recycled cell never keeps the tag from earlier
         * goods.
         */
        override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
            val h = vh as GoodsViewHolder
            // The item is looked up by adapter position at bind time, not by the position argument.
            h.image.setImageURI(this.goods!![vh.getAdapterPosition()].photo.url)
            h.tagPreBuy.setVisibility(if (this.goods!![vh.getAdapterPosition()].isPreSale) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Looks up the two cell views once when the cell is created.
     */
    private class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.imageView)
        val tagPreBuy: TextView = itemView.findViewById(R.id.tag_pre_buy)
    }

    /**
     * Never null after init; the nullable type only forces the !! at each use.
     */
    private var orders: MutableList<Order>? = null
    /**
     * One detector for all rows; each row passes its position with every event.
     */
    private var gestureDetector: TouchDetector? = null
    /**
     * When true only the first row hides its top spacing; other rows always show it.
     */
    private var spacingHidden: Boolean = false

    init {
        orders = ArrayList()
        gestureDetector = TouchDetector(context, TapListener())
    }

    override fun getCount(): Int {
        return orders!!.size
    }

    override fun getItem(position: Int): Any {
        return orders!![position]
    }

    /**
     * Ids are positions, so an order's id changes when orders before it are removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Appends after the existing orders; a null argument throws at !! before anything is added.
     */
    fun addOrders(orders: List<Order>?) {
        this.orders!!.addAll(orders!!)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list, so callers see later changes made through setOrders,
     * addOrders and removeOrder.
     */
    fun getOrders(): List<Order>? {
        return this.orders
    }

    /**
     * Removes only the first order with a matching id and notifies only then; an unknown id leaves
     * the list and the view unchanged.
     */
    fun removeOrder(orderId: String) {
        val it = this.orders!!.iterator()
        while (it.hasNext()) {
            if (it.next().orderId == orderId) {
                it.remove()
                notifyDataSetChanged()
                return
            }
        }
    }

    /**
     * Clears before copying, so a null argument throws after the old orders are already cleared.
     */
    fun setOrders(orders: List<Order>?) {
        this.orders!!.clear()
        this.orders!!.addAll(orders!!)
        notifyDataSetChanged()
    }

    /**
     * Inflates and wires a row only when convertView is null, otherwise reuses the holder from its
     * tag; the rest of the method always resets and rebinds every part, because a recycled row
     * still shows the previous order.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val h: OrderViewHolder
        val v: View
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.order_list_cell, parent, false)
            h = OrderViewHolder()

            h.topSpacing = v.findViewById(R.id.order_item_top_spacing)

            h.postDiaryButton = v.findViewById<View>(R.id.post_diary_btn) as TextView
            h.postDiaryButton.setOnClickListener(this)
            h.postDiaryButton.tag = h
            h.dateText = v.findViewById<View>(R.id.order_info_date) as TextView
            h.statusText = v.findViewById<View>(R.id.order_info_status) as TextView
            h.goodsList = v.findViewById<View>(R.id.order_info_goods_listview) as HorRecyclerView
            // Touches on the goods strip go to the shared detector with the position read from the
            // strip's tag at event time, so a single tap there opens the order's detail; the
            // detector's result decides whether the event counts as consumed.
            h.goodsList.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, ev: MotionEvent): Boolean {
                    val vh = v.tag as OrderViewHolder
                    return TouchDetector.dispatchTouch(gestureDetector!!, ev, vh.position)
                }
            })
            val goodsAdapter = GoodsAdapter()
            h.goodsList.adapter = goodsAdapter
            // The touch listener above casts this tag to OrderViewHolder, so it must be the
            // holder.
            h.goodsList.tag = h

            h.priceLabel = v.findViewById<TextView>(R.id.order_info_price_prefix)
            h.priceText = v.findViewById<TextView>(R.id.order_info_price)

            h.cancelButton = v.findViewById<View>(R.id.order_info_opt_cancel_order) as Button
            h.cancelButton.tag = h
            h.cancelButton.setOnClickListener(this)
            h.refundButton = v.findViewById<View>(R.id.order_info_opt_apply_refund) as Button
            h.refundButton.tag = h
            h.refundButton.setOnClickListener(this)
            h.serviceButton = v.findViewById<View>(R.id.order_info_opt_service) as Button
            h.serviceButton.tag = h
            h.serviceButton.setOnClickListener(this)
            h.payButton = v.findViewById<View>(R.id.order_info_opt_pay) as Button
            h.payButton.tag = h
            h.payButton.setOnClickListener(this)
            h.commentButton = v.findViewById<View>(R.id.order_info_opt_comment) as Button
            h.commentButton.tag = h
            h.commentButton.setOnClickListener(this)
            h.editIdentifyButton = v.findViewById<View>(R.id.order_info_opt_edit_identify) as Button
            h.editIdentifyButton.tag = h
            h.editIdentifyButton.setOnClickListener(this)

            h.editAddressButton = v.findViewById<View>(R.id.order_info_opt_edit_address) as Button
            h.editAddressButton.setTag(h)
            h.editAddressButton.setOnClickListener(this)
            h.expressView = v.findViewById(R.id.order_list_express_view)
            h.expressView.setTag(h)
            h.expressView.setOnClickListener(this)
            h.expressPlace = v.findViewById<View>(R.id.order_info_express_place) as TextView
            h.expressTime = v.findViewById<View>(R.id.order_info_express_time) as TextView
            val confirmTips = v.findViewById<View>(R.id.order_confirm_tips) as TextView
            val taxHolder = h.taxHolder
            taxHolder.container = v.findViewById(R.id.order_list_tax_view)
            taxHolder.taxName = v.findViewById<View>(R.id.order_info_tax_status_desc) as TextView
            taxHolder.applyDeadline = v.findViewById<View>(R.id.order_info_tax_apply_deadline) as TextView
            taxHolder.action = v.findViewById<View>(R.id.order_info_tax_action) as TextView
            taxHolder.houseIcon = v.findViewById<View>(R.id.order_info_house_icon) as NetImageView
            taxHolder.taxAmount = v.findViewById<View>(R.id.order_info_price_tax_amount) as TextView
            taxHolder.applyView =  v.findViewById(R.id.order_info_tax_apply_view)

            // The tax container has its own listener with the tax holder as tag, unlike the
            // buttons that share onClick.
            taxHolder.container.setOnClickListener(OrderItemClickListener(taxHolder))
            taxHolder.container.tag = taxHolder
            h.friendPayButton = v.findViewById<View>(R.id.order_friend_pay) as Button
            h.friendPayButton.tag = h
            h.friendPayButton.setOnClickListener(this)
            h.shareButton = v.findViewById<View>(R.id.order_info_opt_share) as Button
            h.shareButton.tag = h
            h.shareButton.setOnClickListener(this)
            h.deleteButton = v.findViewById<View>(R.id.order_info_opt_delete) as Button
            h.deleteButton.tag = h
            h.deleteButton.setOnClickListener(this)
            h.buyAgainButton = v.findViewById<View>(R.id.order_info_opt_buy_again) as Button
            h.buyAgainButton.tag = h
            h.buyAgainButton.setOnClickListener(this)
            h.receiptButton = v.findViewById<View>(R.id.order_info_opt_ensure_receipt) as Button
            h.receiptButton.tag = h
            h.receiptButton.setOnClickListener(this)

            h.goodsCount = v.findViewById<View>(R.id.order_info_goods_count) as TextView

            h.traceView = v.findViewById(R.id.quality_trace)
            h.traceName = v.findViewById<View>(R.id.quality_trace_name) as TextView
            h.traceView.tag = h
            h.paymentIndicator = v.findViewById<View>(R.id.payment_indicator) as TextView

            h.dmnMoney = v.findViewById<View>(R.id.dmn_money) as TextView
            h.dmnMoney.typeface = FontUtils.getTypeface(context)
            h.shareContainer = v.findViewById(R.id.order_share_container)
            h.shareIcon = v.findViewById<View>(R.id.order_share_icon) as NetImageView
            h.shareText = v.findViewById<View>(R.id.order_share_text) as TextView
            h.shareClose = v.findViewById(R.id.order_share_close)
            h.shareClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val order = getItem(h.position) as Order
                    // remember that the share tip of this order was closed
                    Order.codeMap!![order.orderSn] = Integer.valueOf(1)
                    // Hiding at once is needed because the adapter is not notified; the map entry
                    // only takes effect the next time this order is bound.
                    h.shareContainer.setVisibility(View.GONE)
                }
            })

            // Reads the position from the row's tag at click time, so a recycled row opens the
            // order it currently shows.
            v.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val vh = v.tag as OrderViewHolder
                    val order = getItem(vh.position) as Order
                    if (listener != null) {
                        listener!!.onOpenDetail(order)
                    }
                }
            })
            // Set before any bind, since every click and touch handler reads the holder from a
            // tag.
            v.tag = h
        } else {
            v = convertView
            h = convertView.tag as OrderViewHolder
        }

        // Every status-driven view starts hidden, so only the branches below reveal what the
        // current order needs.
        h.cancelButton.visibility = View.GONE
        h.refundButton.visibility = View.GONE
        h.friendPayButton.visibility = View.GONE
        h.serviceButton.visibility = View.GONE
        h.payButton.visibility = View.GONE
        h.commentButton.visibility = View.GONE
        h.editIdentifyButton.visibility = View.GONE
        h.expressView.visibility = View.GONE
        h.shareButton.visibility = View.GONE
        h.deleteButton.visibility = View.GONE
        h.buyAgainButton.visibility = View.GONE
        h.receiptButton.visibility = View.GONE
        h.paymentIndicator.visibility = View.GONE
        h.position = position
        // E.g. with spacingHidden true, row 0 hides its spacing while row 1 shows it.
        h.topSpacing.visibility = if (position == 0 && spacingHidden) View.GONE else View.VISIBLE

        val order = getItem(h.position) as Order
        // Restores the default pay text because the sub-order block below may replace it for an
        // earlier order.
        h.payButton.setText(R.string.balance_type_opt_pay)
        // The label for every row whose status branch below sets none. An unpaid order with sub
        // orders sets its own label further down.
        h.priceLabel.setText(R.string.order_info_payed_price)
        // Resets the row's timer on every bind; only the status 0 branch starts it again.
        h!!.countdown!!.reset()
        // The request code follows the position, e.g. row 3 gets 258.
        h!!.countdown!!.setRequestCode(position + 255)

        h!!.postDiaryButton.setVisibility(android.view.View.GONE)
        var totalGoodsCount = 0
        // Each branch only adds views on top of the reset above; a status with no branch keeps
        // them hidden apart from the flag checks that follow.
        when (order.orderStatus) {
            0 -> {
                h.payButton.visibility = View.VISIBLE
                h.cancelButton.visibility = View.VISIBLE
                h.priceLabel.setText(R.string.order_info_pay_price)
                val subOrderList = order.subOrderList
                // The countdown runs when there is no sub-order list or its pay step is "1";
                // remaining seconds are payEndTime minus the current epoch seconds, e.g. an end 90
                // seconds after now gives 90.
                if (subOrderList == null || subOrderList.subOrderInfo.payStep == "1") {
                    h.paymentIndicator.visibility = View.VISIBLE
                    h.countdown.setRemaining(order.payEndTime.toLong() - (System.currentTimeMillis() / 1000L))
                    h.countdown.start()
                    // The friend-pay button needs both a name and an action.
                    if (StringUtils.isEmpty(order.friendPayment.name) || StringUtils.isEmpty(order.friendPayment.action)) {
                        h.friendPayButton.setVisibility(View.GONE)
                    } else {
                        h.friendPayButton.setVisibility(View.VISIBLE)
                    }
                }
            }
            10 -> {
                h.serviceButton.visibility = View.VISIBLE

                // The express view is shown only for a non-empty express info, the same rule as in
                // the next branch.
                if (!StringUtils.isEmpty(order.expressInfo.info)) {
                    h.expressView.visibility = View.VISIBLE
                } else {
                    h.expressView.visibility = View.GONE
                }
            }
            20 -> {
                if (!StringUtils.isEmpty(order.expressInfo.info)) {
                    h.expressView.visibility = View.VISIBLE
                } else {
                    h.expressView.visibility = View.GONE
                }

                h.receiptButton.visibility = View.VISIBLE
            }
            30 -> {
                h.commentButton.visibility = View.VISIBLE
                h.commentButton.setText(R.string.balance_type_opt_comment)
            }
            40 -> {
                // The comment button appears here only with sunbathing tips and uses a different
                // label than status 30; onClick then picks the target from the sunbathing action.
                if (!StringUtils.isEmpty(order.sunbathing.tips)) {
                    h.commentButton.setVisibility(View.VISIBLE)
                    h.commentButton.setText(R.string.balance_type_opt_share_order)
                }
                h.priceLabel.setText(R.string.order_info_pay_price)
            }
            60 -> h.priceLabel.setText(R.string.order_info_pay_price)
        }
        // The flag checks below apply regardless of status, so they can show buttons for orders
        // whose status has no branch.
        if (order.buyAgainEnabled) {
            h.buyAgainButton.setVisibility(View.VISIBLE)
        } else {
            h.buyAgainButton.visibility = View.GONE
        }
        if (order.deletable) {
            h.deleteButton.visibility = View.VISIBLE
        } else {
            h.deleteButton.visibility = View.GONE
        }
        if (order.refundable) {
            h.refundButton.visibility = View.VISIBLE
        } else {
            h.refundButton.visibility = View.GONE
        }
        if (order.addressChangeable) {
            h.editAddressButton.visibility = View.VISIBLE
        } else {
            h.editAddressButton.visibility = View.GONE
        }
        if (!StringUtils.isEmpty(order.userIdentifiedTip.name)) {
            h.editIdentifyButton.setVisibility(View.VISIBLE)
            h.editIdentifyButton.text = order.userIdentifiedTip.name
        } else {
            h.editIdentifyButton.visibility = View.GONE
        }
        if (order.shareable) {
            h.shareButton.setVisibility(View.VISIBLE)
            h.shareButton.text = order.shareButtonName
        } else {
            h.shareButton.visibility = View.GONE
        }
        // Only the enabled state is set here; the receipt button becomes visible only in the
        // status 20 branch.
        if (order.shipmentsConfirmed) {
            h.receiptButton.isEnabled = true
        } else {
            h.receiptButton.isEnabled = false
        }
        h.friendPayButton.text = order.friendPayment.name
        // A non-positive surplus time writes a fixed status text, which the statusTipName
        // assignment below keeps only for status 0.
        if (order.surplusTime <= 0) {
            h.statusText.text = "已超时"
        }

        // Sums buy counts over all goods, e.g. two goods with counts 2 and 3 give 5; an empty
        // goods list gives 0.
        for(good in order.goods) {
            totalGoodsCount += good.buyCount
        }
        // The trace view needs an origin-tip action and no dmn pay amount, so it and dmnMoney
        // below are never both visible; its click listener is attached each time it is shown.
        if (!StringUtils.isEmpty(order.originTip.action) && StringUtils.isEmpty(order.dmnInfo.getPayAmount())) {
            h.traceView.setVisibility(View.VISIBLE)
            h.traceName.setText(order.originTip.name)
            h.traceView.setOnClickListener(this)
        } else {
            h.traceView.setVisibility(View.GONE)
        }
        h.goodsCount.setText(context.getString(R.string.balance_goods_count, totalGoodsCount))
        h.dateText.setText(order.createTime)
        // Status 0 with no surplus time keeps the fixed text from above; every other case shows
        // statusTipName.
        if (order.orderStatus != 0 || order.surplusTime > 0) h.statusText.setText(order.statusTipName)
        // A pending identity tip turns the status red; otherwise the dark gray colour is restored.
        if (!StringUtils.isEmpty(order.userIdentifiedTip.name)) {
            h.statusText.setTextColor(ContextCompat.getColor(context, R.color.Red))
        } else {
            h.statusText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
        }


        (h.goodsList.adapter as GoodsAdapter).setGoods(order.goods)

        h.priceText.setText(TextSpans.toPlainText(order.payAmount))
        val dmnInfo = order.dmnInfo
        // The dmn line shows name, symbol and amount only when an amount is present.
        if (!StringUtils.isEmpty(dmnInfo.getPayAmount())) {
            h.dmnMoney.setVisibility(View.VISIBLE)
            h.dmnMoney.setText(context.getString(R.string.dmn_order_price_tip, dmnInfo.getName(), dmnInfo.getSymbol(), dmnInfo.getPayAmount()))
        } else {
            h.dmnMoney.setVisibility(View.GONE)
        }
        // The place text is left unchanged when info is empty, since the express view is hidden in
        // that case.
        if (!StringUtils.isEmpty(order.expressInfo.info)) {
            h.expressPlace.text = order.expressInfo.info
        }
        if (!StringUtils.isEmpty(order.expressInfo.time)) {
            h.expressTime.visibility = View.VISIBLE
            h.expressTime.text = order.expressInfo.time
        } else {
            h.expressTime.visibility = View.GONE
        }
        // Tax binding runs on every bind so its container follows the current order.
        h.taxHolder.bind(order)

        // Each bind that shows the post button also sends an exposure event, so scrolling the same
        // order back into view tracks it again; the button shows communityId, while its click
        // opens communityName.
        val community = order.community
        if (community != null && !StringUtils.isEmpty(community!!.communityId)) {
            val page = AnalysisPage.ORDER_LIST
            val action = ExposureAction.SHOW
            val params = HashMap<String, String>()
            params["ent"] = page.value
            params["act"] = action.value
            Analysis.trackEvent("crabForumPost", params)
            h.postDiaryButton.visibility = View.VISIBLE
            h.postDiaryButton.text = order.community!!.communityId
        } else {
            h.postDiaryButton.visibility = View.GONE
        }
        // Runs after everything else for status 0 with sub-orders, so it overrides the price
        // label, price text, payment indicator and the pay and cancel buttons set above.
        val subOrder = order.subOrderList
        if (subOrder != null && order.orderStatus == 0) {
            val subOrderInfo = subOrder.subOrderInfo
            h.priceLabel.setText(subOrderInfo.orderName + "：")
            h.priceText.setText(TextSpans.toDisplayText(subOrderInfo.payAmount))
            // An empty description hides the indicator; otherwise the description replaces its
            // text.
            if (StringUtils.isEmpty(subOrderInfo.suborderDesc)) {
                h.paymentIndicator.visibility = View.GONE
            } else {
                h.paymentIndicator.visibility = View.VISIBLE
                h.paymentIndicator.text = subOrderInfo.suborderDesc
            }
            // "0" hides both buttons, "1" shows both with the down-payment text, "2" shows only
            // pay with the final-payment text, and any other value keeps what the status 0 branch
            // set.
            when (subOrderInfo.payStep) {
                "0" -> {
                    h.payButton.visibility = View.GONE
                    h.cancelButton.visibility = View.GONE
                }
                "1" -> {
                    h.cancelButton.visibility = View.VISIBLE
                    h.payButton.visibility = View.VISIBLE
                    h.payButton.text = context.getString(R.string.order_info_pay_down_payment)
                }
                "2" -> {
                    h.payButton.visibility = View.VISIBLE
                    h.payButton.text = context.getString(R.string.order_info_final_payment)
                    h.cancelButton.visibility = View.GONE
                }
                else -> {
                }
            }
        }
        // Sunbathing tips take priority over the bottom tip, and either shows only while
        // Order.codeMap has no entry for the order's serial number; e.g. empty tips, a bottom-tip
        // name and no entry show the bottom tip, and any entry hides the container.
        if (!StringUtils.isEmpty(order.sunbathing.tips) && Order.codeMap!![order.orderSn] == null) {
            h.shareContainer.visibility = View.VISIBLE
            h.shareText.text = order.sunbathing.tips
            h.shareIcon.setImageURI(order.sunbathing.icon)
            h.shareClose.setTag(order)
        } else if (StringUtils.isEmpty(order.bottomTip.name) || Order.codeMap!![order.orderSn] != null) {
            h.shareContainer.visibility = View.GONE
        } else {
            h.shareContainer.visibility = View.VISIBLE
            h.shareText.text = order.bottomTip.name
            h.shareIcon.setImageURI(order.bottomTip.icon)
            h.shareClose.tag = order
        }
        return v!!
    }

    /**
     * Every view routed here must carry an OrderViewHolder tag, since the position is read from it
     * before the id is checked; ids with no case do nothing.
     */
    override fun onClick(v: View?) {
        val order = getItem((v!!.tag as OrderViewHolder).position) as Order
        when (v.id) {
            R.id.order_info_opt_pay -> listener!!.onPay(order)
            R.id.order_info_opt_edit_address -> listener!!.onModifyAddress(order)
            R.id.order_info_opt_service -> listener!!.onContactService(order)
            R.id.order_info_opt_buy_again -> {
                listener!!.onBuyAgain(order)
                // Buy again also records a cart source event after calling the listener.
                Analysis.trackCartSource(11)
            }
            R.id.order_info_opt_cancel_order -> listener!!.onCancelOrder(order)
            R.id.order_info_opt_delete -> listener!!.onDeleteOrder(order)
            R.id.order_list_express_view -> listener!!.onViewExpress(order)
            R.id.order_info_opt_ensure_receipt -> listener!!.onConfirmReceipt(order)
            R.id.order_friend_pay -> listener!!.onFriendPay(order)
            R.id.order_info_opt_share -> listener!!.onShare(order)
            // A sunbathing action opens as a link; without one the listener's comment handler
            // runs.
            R.id.order_info_opt_comment -> if (StringUtils.isEmpty(order.sunbathing.action)) {
                listener!!.onComment(order)
            } else {
                SchemeRouter.openLink(context, order.sunbathing.action)
            }
            R.id.order_info_opt_apply_refund -> listener!!.onApplyRefund(order)
            R.id.order_info_tax_apply_view -> listener!!.onViewTax(order)
            R.id.order_info_opt_edit_identify -> listener!!.onVerifyIdentity(order)
            R.id.quality_trace -> listener!!.onOpenOriginTip(order)
            // Tracks a click with the same keys as the exposure event in getView, then opens the
            // community name as a link; the community is non-null whenever this button is visible.
            R.id.post_diary_btn -> {
                val page = AnalysisPage.ORDER_LIST
                val action = ExposureAction.CLICK
                val params = HashMap<String, String>()
                params["ent"] = page.value
                params["act"] = action.value
                Analysis.trackEvent("crabForumPost", params)
                SchemeRouter.openLink(context, order.community!!.communityName)
            }
        }
    }

    /**
     * Notifies so the first row is rebound with the new spacing.
     */
    fun setSpacingHidden(hidden: Boolean) {
        spacingHidden = hidden
        notifyDataSetChanged()
    }
}
