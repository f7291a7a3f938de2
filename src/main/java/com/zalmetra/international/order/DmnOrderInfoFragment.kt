/*
 * Shows one order's details in a list with a header and a row of action buttons, and runs the
 * actions the user taps. onCreate reads the order id from the arguments and registers on EventBus.
 * onCreateView binds every view and calls loadOrder, whose callback stores the order, fills the
 * header and adapter, sets the buttons through updateButtons and then starts two follow-up
 * requests. Taps go to onClick, which hands most actions to inherited OrderModelFragment methods.
 * EventBus messages and a returning comment screen call loadOrder again. The companion methods
 * take the fragment as an argument and read its private views and order directly.
 */
package com.zalmetra.international.order

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalmetra.component.ui.view.FloatCartUpView
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.international.order.adapter.DmnOrderInfoAdapter
import com.zalmetra.international.order.view.DmnOrderInfoHeaderView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.setting.identify.ModifyIdInfoActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress
import com.zalmetra.mobileshop.biz.order.comment.CommentActivity
import com.zalmetra.mobileshop.biz.order.comment.CommentListActivity
import com.zalmetra.mobileshop.biz.order.fragment.OrderModelFragment
import com.zalmetra.mobileshop.biz.order.protocol.Order
import com.zalmetra.mobileshop.biz.payment.protocol.Payment
import com.zalmetra.mobileshop.biz.payment.ui.PayResultActivity
import com.zalmetra.mobileshop.biz.share.protocol.Share
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import app.event.popup.EventPopupRequest
import app.net.callback.TaskCallback
import app.payment.PaymentLauncher
import app.payment.PaymentRequest
import checkout.dialog.ExpressSelectDialog
import event.EventMessage
import notice.RequestError
import app.util3.ViewUtils
import recommend.RecommendApi
import text.StringUtils
import java.util.HashMap

/**
 * Serves as the click listener for every action button and as the up-to-top listener for the float
 * view; both are wired in onCreateView.
 */
class DmnOrderInfoFragment : OrderModelFragment(), View.OnClickListener, FloatCartUpView.OnUpToTopListener {
    /**
     * Created in onCreate; used only by loadPreSaleInfo.
     */
    private lateinit var dataLoader: RecommendApi

    /**
     * Created in onCreate; used only by loadOrderDetail to request the order_detail popup.
     */
    private lateinit var orderDetailLoader: EventPopupRequest

    private lateinit var topView: TopView
    private lateinit var pullRefreshRecyclerView: WDPullRefreshRecyclerView
    /**
     * SpacingDecoration reads this, and checks isInitialized first because the decoration is
     * attached before this is assigned.
     */
    internal lateinit var adapter: DmnOrderInfoAdapter
    private lateinit var headerView: DmnOrderInfoHeaderView
    private lateinit var floatCartView: FloatCartUpView
    private lateinit var loadingView: LoadingView
    /**
     * Comes from the order_id argument, and an empty value makes onCreate finish the activity.
     * Reloads and the order_detail request use it, while other handlers use order.orderId from the
     * loaded order.
     */
    internal var orderId = ""
    /**
     * Null until the first successful loadOrder and replaced on each reload. Most click and event
     * handlers dereference it with !!, so they expect a load to have finished.
     */
    private var order: Order? = null
    private lateinit var btnContainer: View
    private lateinit var preSaleFinalPaymentIndicator: TextView
    private lateinit var cancelButton: Button
    private lateinit var payButton: Button
    private lateinit var commentButton: Button
    private lateinit var modifyIdentifyButton: Button
    private lateinit var expressButton: Button
    private lateinit var deleteButton: Button
    private lateinit var refundButton: Button
    private lateinit var buyAgainButton: Button
    private lateinit var ensureReceiptButton: Button
    private lateinit var editAddressButton: Button
    private lateinit var friendPayButton: Button
    private lateinit var editExpressButton: Button

    //选择快递
    private var expressDialog: ExpressSelectDialog? = null

    /**
     * Closes the host activity and puts op in the result intent so the caller can tell what
     * happened. onOrderCancelled passes 1 and onOrderDeleted passes 4, both with RESULT_OK.
     */
    private fun finishWithResult(resultCode: Int, op: Int) {
        val intent = Intent()
        intent.putExtra("op", op)
        requireActivity().setResult(resultCode, intent)
        requireActivity().finish()
    }

    /**
     * Fetches the order through the inherited orderManager and refreshes the whole screen from the
     * callback. It is called at view creation, on retry, after the comment screen returns and on
     * several EventBus messages, so every refresh goes through here.
     */
    internal fun loadOrder(orderId: String) {
        orderManager.getOrderDetail(orderId, object : TaskCallback<Order> {
            override fun onResult(key: String, success: Boolean, order: Order?) {
                // The reply can arrive after the fragment is detached, when touching views or
                // calling requireContext (as updateButtons does) would fail, so the result is
                // dropped.
                if (!isAdded) return
                loadingView.hide()
                pullRefreshRecyclerView.stopRefreshing()
                // A missing order shows the error view, whose retry button calls loadOrder again.
                if (order == null) {
                    loadingView.showNetworkError()
                    return
                }
                this@DmnOrderInfoFragment.order = order
                // The header is bound before it is handed to the adapter, so the adapter receives
                // an already filled header.
                headerView.bindOrder(order!!)
                adapter.setOrderInfo(headerView, order)
                // updateButtons reads this.order, so it must run after the assignment above.
                updateButtons(this@DmnOrderInfoFragment)

                // Both follow-up requests run only after a successful load; a failed load skips
                // them.
                loadPreSaleInfo(this@DmnOrderInfoFragment)
                loadOrderDetail(this@DmnOrderInfoFragment)
            }

            // Errors show the retry view and leave the current order and buttons as they were.
            override fun onMessage(key: String, error: RequestError) {
                loadingView.showNetworkError()
            }
        })
    }

    /**
     * Called when floatCartView is tapped; jumps to the first list position without animation.
     */
    override fun onUpToTop() {
        pullRefreshRecyclerView.getRecyclerView().scrollToPosition(0)
    }

    /**
     * Tags analytics under the key sa with the order id wrapped by Analysis.KeyWrapper.toKeyE.
     */
    override fun getAnalysisParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["sa"] = Analysis.KeyWrapper.toKeyE(orderId)
        return params
    }

    override fun onOrderCancelled(order: Order) {
        finishWithResult(Activity.RESULT_OK, 1)
    }

    override fun onOrderDeleted(order: Order) {
        finishWithResult(Activity.RESULT_OK, 4)
    }

    /**
     * A null payment ends here without feedback. Otherwise the request carries the order's id,
     * number, pay amount, pay methods and house name, plus dmnOrderInfo serialized with toJson,
     * and PaymentLauncher starts it from the host activity.
     */
    override fun startPayment(order: Order, payment: Payment?) {
        if (payment == null) return
        val request = PaymentRequest.Builder().apply {
            orderId = order.orderId
            orderSn = order.orderSn
            this.payment = payment
            totalPrice = order.total.payAmount
            payChannel = order.payMethods
            houseName = order.houseName
            dmnOrderJson = order.total.dmnOrderInfo.toJson()
        }.build()
        PaymentLauncher.launchPaymentRequest(activity, request)
    }

    /**
     * Only RESULT_OK results matter. Code 71 is the request code onClick uses to start the comment
     * screens, so the order is reloaded after commenting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 71 && order != null) {
            loadOrder(order!!.orderId)
        }
    }

    override fun onClick(v: View?) {
        // All action buttons share this listener and are told apart by view id.
        when (v!!.id) {
            R.id.order_operate_buy_again -> {
                buyAgain(order)
                Analysis.trackCartSource(12)
            }
            R.id.order_operate_cancel -> cancelOrder(order)
            // An order with exactly one goods item opens the single-item comment screen and
            // records the order as currentOrder. Any other count, including zero, opens the
            // comment list. Both use request code 71, so onActivityResult reloads afterwards.
            R.id.order_operate_comment -> if (order!!.goods.size == 1) {
                val goods = order!!.goods[0]
                currentOrder = order
                CommentActivity.startFromFragment(this, 71, order!!.orderId, goods)
            } else {
                CommentListActivity.start(this, 71, order!!)
            }
            R.id.order_operate_delete -> deleteOrder(order)
            R.id.order_operate_edit_address -> editAddress(order)
            R.id.order_operate_edit_express -> {
                // The dialog is created once and kept, and if the fragment has no activity the tap
                // is ignored. Each tap reloads the express choices for the current order number,
                // and the choice is reported to an OrderInfoExpressListener holding this fragment.
                if (expressDialog == null) {
                    val act = activity ?: return
                    expressDialog = ExpressSelectDialog(act)
                    expressDialog!!.setOnExpressSelectedListener(OrderInfoExpressListener(this))
                }
                expressDialog!!.loadExpress(order!!.orderSn)
            }
            R.id.order_operate_ensure_receipt -> ensureReceipt(order)
            R.id.order_operate_express -> showExpress(order)
            R.id.order_operate_friend_pay -> friendPay(order)
            R.id.order_operate_modify_identify -> ModifyIdInfoActivity.start(activity)
            R.id.order_operate_pay -> payOrder(order)
            R.id.order_operate_refund -> applyRefund(order)
        }
    }


    /**
     * The loaders need a context, so they are built here, before any load callback can reach
     * loadPreSaleInfo or loadOrderDetail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataLoader = RecommendApi(requireContext())
        orderDetailLoader = EventPopupRequest(requireContext())
        orderId = arguments?.getString("order_id") ?: ""
        // finish() only requests the close, and onCreate carries on. The EventBus registration
        // below still happens and is undone in onDestroy.
        if (StringUtils.isEmpty(orderId)) {
            requireActivity().finish()
        }
        EventBus.getDefault().register(this)
    }

    /**
     * Binds every view and listener first and calls loadOrder last, because the load callback
     * touches the loading view, header, adapter and all buttons.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.order_info_fragment, container, false)
        btnContainer = root.findViewById(R.id.btn_container)
        preSaleFinalPaymentIndicator = root.findViewById(R.id.pre_sale_final_payment_indicator)
        loadingView = root.findViewById(R.id.loading)
        loadingView.showLoading()
        // Retry shows the spinner again and repeats the same load for the argument's orderId.
        loadingView.setRetryBtnClick(View.OnClickListener {
            loadingView.showLoading()
            loadOrder(orderId)
        })

        val topViewBackBtn = root.findViewById<ImageView>(R.id.top_view_back)
        topViewBackBtn.setOnClickListener(this)
        (root.findViewById<View>(R.id.top_view_text) as TextView).setText(
            R.string.balance_info)

        topView = root.findViewById(R.id.top_view)
        topView.setBottomLineVisible(View.GONE)
        topView.setTitle(R.string.balance_info)
        // The top bar's back action closes the activity with RESULT_CANCELED and no op extra,
        // unlike finishWithResult.
        topView.setBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                requireActivity().setResult(Activity.RESULT_CANCELED)
                requireActivity().finish()
            }
        })
        pullRefreshRecyclerView = root.findViewById(R.id.recyclerView)
        // The decoration is attached before the adapter exists, so SpacingDecoration has to check
        // that adapter is initialized.
        pullRefreshRecyclerView.getRecyclerView().addItemDecoration(SpacingDecoration())
        pullRefreshRecyclerView.setPullRefreshEnabled(false)
        adapter = DmnOrderInfoAdapter()
        pullRefreshRecyclerView.setAdapter(adapter)
        headerView = DmnOrderInfoHeaderView(requireContext(), null, 0)
        // When the header reports an order change, the pay button is disabled until the next
        // updateButtons enables it again.
        headerView.setOnOrderChangeListener(object : DmnOrderInfoHeaderView.OrderChangeListener {
            override fun onOrderChanged() {
                payButton.setEnabled(false)
            }
        })
        // Finds the first visible position for either layout manager and toggles the float view
        // only while it is shown. Above 3 it shows, below 3 it hides, and at exactly 3 it keeps
        // its current state. floatCartView is assigned below, before any scroll can happen.
        pullRefreshRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                var firstVisibleItem = 0
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is StaggeredGridLayoutManager) {
                    // findFirstVisibleItemPositions throws if the array is shorter than the span
                    // count, so this two-entry array fits at most two spans; only the first span's
                    // position is used.
                    val into = IntArray(2)
                    layoutManager.findFirstVisibleItemPositions(into)
                    firstVisibleItem = into[0]
                } else if (layoutManager is LinearLayoutManager) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                }
                if (floatCartView.isShown) {
                    if (firstVisibleItem > 3) {
                        floatCartView.showFloat()
                    } else if (firstVisibleItem < 3) {
                        floatCartView.hideFloat()
                    }
                }
            }
        })
        floatCartView = root.findViewById(R.id.float_ad_up_view)
        floatCartView.setFloatMode(FloatCartUpView.FloatMode.MODE_PLAIN)
        floatCartView.setUpToTopListener(this)

        // Each button gets this fragment as its listener; updateButtons decides later which ones
        // are visible.
        cancelButton = root.findViewById(R.id.order_operate_cancel)
        cancelButton.setOnClickListener(this)
        payButton = root.findViewById(R.id.order_operate_pay)
        payButton.setOnClickListener(this)
        commentButton = root.findViewById(R.id.order_operate_comment)
        commentButton.setOnClickListener(this)
        modifyIdentifyButton = root.findViewById(R.id.order_operate_modify_identify)
        modifyIdentifyButton.setOnClickListener(this)
        expressButton = root.findViewById(R.id.order_operate_express)
        expressButton.setOnClickListener(this)
        deleteButton = root.findViewById(R.id.order_operate_delete)
        deleteButton.setOnClickListener(this)
        refundButton = root.findViewById(R.id.order_operate_refund)
        refundButton.setOnClickListener(this)
        buyAgainButton = root.findViewById(R.id.order_operate_buy_again)
        buyAgainButton.setOnClickListener(this)
        ensureReceiptButton = root.findViewById(R.id.order_operate_ensure_receipt)
        ensureReceiptButton.setOnClickListener(this)
        editAddressButton = root.findViewById(R.id.order_operate_edit_address)
        editAddressButton.setOnClickListener(this)
        friendPayButton = root.findViewById(R.id.order_operate_friend_pay)
        friendPayButton.setOnClickListener(this)
        editExpressButton = root.findViewById(R.id.order_operate_edit_express)
        editExpressButton.setOnClickListener(this)

        loadOrder(orderId)

        return root
    }

    /**
     * Balances the registration in onCreate so EventBus stops holding this fragment.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread, so it may touch views directly. Types 6, 29 and 30 only reload.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        if (event.type == 6) {
            loadOrder(orderId)
        } else if (event.type == 14) {
            // loadOrder is asynchronous, so the success screen below gets the id and number of the
            // order loaded before this reload.
            loadOrder(orderId)
            PayResultActivity.startSuccessResult(
                context, order!!.orderId, order!!.orderSn, null)
        } else if (event.type == 11) {
            // Type 11 builds the same request as startPayment, but without a payment object, and
            // opens the result screen from it.
            val request = PaymentRequest.Builder().apply {
                orderId = order!!.orderId
                orderSn = order!!.orderSn
                totalPrice = order!!.total.payAmount
                dmnOrderJson = order!!.total.dmnOrderInfo.toJson()
                payChannel = order!!.payMethods
                houseName = order!!.houseName
            }.build()
            PayResultActivity.startResultFromInfo(context, request)
        } else if (event.type == 29 || event.type == 30) {
            loadOrder(orderId)
        }
    }

    override fun onShare(share: Share?) {}

    /**
     * Gives spacing only to staggered-grid items whose adapter view type is 3 or 7; all other
     * items keep zero offsets.
     */
    private inner class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            val layoutParams = view.layoutParams
            if (layoutParams !is StaggeredGridLayoutManager.LayoutParams) {
                return
            }
            if (!this@DmnOrderInfoFragment::adapter.isInitialized) {
                return
            }
            val position = layoutParams.viewAdapterPosition
            val type = adapter.getItemViewType(position)
            val spanIndex = layoutParams.spanIndex
            // Two-column items get side and bottom spacing depending on their column
            if (type == 3 || type == 7) {
                if (spanIndex == 0) {
                    outRect.left = ViewUtils.dpToPxOrZero(context, 12)
                    outRect.right = ViewUtils.dpToPx(context, 4.5f)
                } else {
                    outRect.left = ViewUtils.dpToPx(context, 4.5f)
                    outRect.right = ViewUtils.dpToPxOrZero(context, 12)
                }
                outRect.bottom = ViewUtils.dpToPxOrZero(context, 9)
            }
        }
    }

    companion object {

        const val DEFAULT_INT = 0

        @JvmStatic
        fun updateButtons(fragment: DmnOrderInfoFragment) {
            fragment.cancelButton.setVisibility(View.GONE)
            fragment.payButton.setVisibility(View.GONE)
            fragment.commentButton.setVisibility(View.GONE)
            fragment.modifyIdentifyButton.setVisibility(View.GONE)
            fragment.expressButton.setVisibility(View.GONE)
            fragment.deleteButton.setVisibility(View.GONE)
            fragment.refundButton.setVisibility(View.GONE)
            fragment.buyAgainButton.setVisibility(View.GONE)
            fragment.ensureReceiptButton.setVisibility(View.GONE)
            fragment.payButton.setEnabled(true)
            fragment.btnContainer.setVisibility(View.VISIBLE)
            fragment.preSaleFinalPaymentIndicator.setVisibility(View.GONE)
            // Only statuses 0, 40, 30 and 20 show buttons here. Any other status leaves the
            // status-based buttons hidden and relies on the flags below.
            when (fragment.order!!.orderStatus) {
                0 -> {
                    val subOrderList = fragment.order!!.subOrderList
                    // With a sub-order list, its status string picks the layout. "1" shows pay
                    // with the down-payment label plus cancel, "2" shows pay with the
                    // final-payment label, and "0" swaps the button row for the sub-order tips.
                    // Any other string shows nothing from this block.
                    if (subOrderList != null) {
                        val subInfo = subOrderList.subOrderInfo
                        when (subInfo.status) {
                            "1" -> {
                                fragment.payButton.setVisibility(View.VISIBLE)
                                fragment.payButton.setText(
                                    fragment.requireContext().getString(
                                        R.string.order_info_pay_down_payment))
                                fragment.cancelButton.setVisibility(View.VISIBLE)
                            }
                            "2" -> {
                                fragment.payButton.setVisibility(View.VISIBLE)
                                fragment.payButton.setText(
                                    fragment.requireContext().getString(
                                        R.string.order_info_final_payment))
                            }
                            "0" -> {
                                // With btnContainer hidden, the buttons inside it stay unseen
                                // whatever the flag checks below set.
                                fragment.btnContainer.setVisibility(View.GONE)
                                fragment.preSaleFinalPaymentIndicator.setVisibility(View.VISIBLE)
                                fragment.preSaleFinalPaymentIndicator.setText(subInfo.tips)
                            }
                        }
                    } else {
                        fragment.payButton.setVisibility(View.VISIBLE)
                        fragment.cancelButton.setVisibility(View.VISIBLE)
                        // Without sub-orders, pay stays enabled only while the header's countdown
                        // is running. Once the countdown has stopped, the button is shown but
                        // disabled.
                        if (fragment.headerView != null && !fragment.headerView!!.isCountingDown()) {
                            fragment.payButton.setEnabled(false)
                        }
                    }
                }
                40 -> fragment.expressButton.setVisibility(View.VISIBLE)
                30 -> {
                    fragment.commentButton.setVisibility(View.VISIBLE)
                    fragment.expressButton.setVisibility(View.VISIBLE)
                }
                20 -> {
                    fragment.expressButton.setVisibility(View.VISIBLE)
                    fragment.ensureReceiptButton.setVisibility(View.VISIBLE)
                }
            }

            // This can show the receipt button for any status. Example: status 20 makes it
            // visible, and with canEnsureReceipt false it stays visible but disabled.
            if (fragment.order!!.canEnsureReceipt) {
                fragment.ensureReceiptButton.setVisibility(View.VISIBLE)
                fragment.ensureReceiptButton.setEnabled(true)
            } else {
                fragment.ensureReceiptButton.setEnabled(false)
            }

            // Refund, buy-again, delete and edit-express are each set both ways, so their state
            // follows the latest order whatever the reset above did.
            if (fragment.order!!.isRefundable) {
                fragment.refundButton.setVisibility(View.VISIBLE)
            } else {
                fragment.refundButton.setVisibility(View.GONE)
            }

            if (fragment.order!!.isBuyAgainEnabled) {
                fragment.buyAgainButton.setVisibility(View.VISIBLE)
            } else {
                fragment.buyAgainButton.setVisibility(View.GONE)
            }

            if (fragment.order!!.isDeletable) {
                fragment.deleteButton.setVisibility(View.VISIBLE)
            } else {
                fragment.deleteButton.setVisibility(View.GONE)
            }

            if (fragment.order!!.changeExpress) {
                fragment.editExpressButton.setVisibility(View.VISIBLE)
            } else {
                fragment.editExpressButton.setVisibility(View.GONE)
            }

            // The identity button appears only when the tip text is non-empty, and it uses that
            // text as its label.
            if (!StringUtils.isEmpty(fragment.order!!.userIdentifiedTip.text)) {
                fragment.modifyIdentifyButton.setVisibility(View.VISIBLE)
                fragment.modifyIdentifyButton.setText(fragment.order!!.userIdentifiedTip.text)
            } else {
                fragment.modifyIdentifyButton.setVisibility(View.GONE)
            }
            fragment.editAddressButton.setVisibility(
                if (fragment.order!!.addressChangeable) View.VISIBLE else View.GONE)
            fragment.friendPayButton.setText(fragment.order!!.friendPayment.text)
            // Friend pay needs both a label and content, and either one empty hides the button.
            // The label is still set first in every case.
            fragment.friendPayButton.setVisibility(
                if (StringUtils.isEmpty(fragment.order!!.friendPayment.content) || StringUtils.isEmpty(
                        fragment.order!!.friendPayment.text)
                ) View.GONE else View.VISIBLE
            )
        }

        @JvmStatic
        fun loadPreSaleInfo(fragment: DmnOrderInfoFragment) {
            fragment.dataLoader.fetchRecommendTab(3,
                OrderInfoDataCallback(fragment))
        }

        @JvmStatic
        fun loadOrderDetail(fragment: DmnOrderInfoFragment) {
            val params = HashMap<String, String>()
            params["order_id"] = fragment.orderId
            fragment.orderDetailLoader.requestPopup("order_detail", params, null,
                OrderInfoEventPopupCallback(fragment, fragment.activity))
        }

        @JvmStatic
        fun sendExpressInfo(fragment: DmnOrderInfoFragment, data: OrderExpress) {
            fragment.orderManager.modifyOrderExpress(fragment.order!!.orderSn, data.shippingKey,
                OrderInfoResumeCallback(fragment, fragment.activity))
        }
    }
}
