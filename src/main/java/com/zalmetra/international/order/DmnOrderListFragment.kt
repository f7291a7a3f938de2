/*
 * Shows a paged list of orders for one order type, fetching pages of 10 through orderModel and
 * rendering them with OrderListAdapter in a pull-to-refresh list with a repurchase recall header.
 * Retry, refresh, load-more, activity results, cancel/remove callbacks and bus events all go
 * through loadOrders, whose callback picks the screen state via showOrders and setListState.
 * orderType is shared state: it is restored in onCreate, decides whether the fragment listens on
 * EventBus, and gates the recall header, the notification prompt and event-driven refreshes.
 * binding and repurchaseRecallEntry exist only after onCreateView, so loads and state changes must
 * not run before it.
 */
package com.zalmetra.international.order

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import com.zalmetra.mobileshop.biz.order.fragment.OrderModelFragment
import com.zalmetra.mobileshop.biz.order.protocol.Order
import com.zalmetra.mobileshop.biz.payment.protocol.Payment
import com.zalmetra.mobileshop.biz.repurchase.RepurchaseRecallEntryView
import com.zalmetra.mobileshop.biz.share.protocol.Share
import com.zalmetra.mobileshop.databinding.DmnFragmentOrderListBinding
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import app.event.popup.EventPopupDialog
import app.event.popup.EventTypeCodes
import notice.RequestError
import app.order.list.OrderListAdapter
import app.model2.OrderListResult
import app.payment.PaymentLauncher
import app.payment.PaymentRequest
import app.popup.DialogFactory
import app.recall.RecallGoodsRules as RepurchaseRecallHelper
import app.security.ToastUtils2
import app.userapi.UserApi
import app.util3.ContextUtils
import app.util3.DisplayOptionPrefs

class DmnOrderListFragment : OrderModelFragment(), LoadMoreListener {
    /**
     * Created in onCreateView, and showOrders recreates it if null; its item count is the offset
     * for the next page.
     */
    var adapter: OrderListAdapter? = null
    private lateinit var binding: DmnFragmentOrderListBinding
    /**
     * Holds only the page from the latest successful load; RecallEntryCallback reads it to decide
     * on the empty state.
     */
    var orders : List<Order> = ArrayList()
    /**
     * Stays -1 unless restored from saved state or set through setOrderType, which must happen
     * before onCreate for the EventBus check there to see it.
     */
    private var orderType = -1
    /**
     * Kept so the confirm handler can dismiss the prompt it belongs to.
     */
    private var pushDialog: Dialog? = null
    private lateinit var repurchaseRecallEntry: RepurchaseRecallEntryView

    companion object {
        /**
         * Returns to the loading state and refetches the first page; the clicked view is not used.
         */
        fun onRetryClick(fragment: DmnOrderListFragment, view: View) {
            fragment.setListState(0)
            fragment.loadOrders(fragment.orderType, loadMore = false)
        }
    }

    /**
     * The activity check covers a response that arrives after the fragment was detached.
     */
    private fun registerPopupListener() {
        eventPopupModel.requestEventPopup("order_list", object : RequestCallback2<EventPopupInfo>(activity){
            override fun onSuccess(method: String?, flag: Boolean, info: EventPopupInfo) {
                if (this@DmnOrderListFragment.activity != null) {
                    EventPopupDialog.createWithDefault(this@DmnOrderListFragment.activity!!, EventTypeCodes.getEventTypeId("order_list"), info, this@DmnOrderListFragment)
                }
            }
        })
    }

    /**
     * A first-page load uses offset 0; load-more uses the adapter's count, e.g. 10 shown orders
     * give pageIndex 10. Any failure switches to the error state, whichever page failed.
     */
    private fun loadOrders(orderType: Int, loadMore: Boolean) {
        var pageIndex = 0
        if (loadMore) {
            pageIndex = adapter!!.count
        }
        orderModel.getOrderList(orderType, pageIndex, 10, object : TaskCallback<OrderListResult> {
            override fun onResult(method: String, flag: Boolean, orderListResult: OrderListResult) {
                val orders = orderListResult.orders

                binding.orderListView.stopRefresh()
                binding.orderListView.stopLoadMore()
                // A full page means more may exist: 10 results keep load-more on, 7 turn it off;
                // if the total is a multiple of 10, one extra empty page is fetched before it
                // stops.
                if (orders.size == 10) {
                    binding.orderListView.setPullLoadEnable(true)
                } else {
                    binding.orderListView.setPullLoadEnable(false)
                }

                // Overwritten by each page, so after a load-more it holds just that page.
                this@DmnOrderListFragment.orders = orders

                // The recall entry is only offered on the first page of the unfiltered list
                val showRepurchaseEntry = !loadMore && this@DmnOrderListFragment.orderType == -1 && RepurchaseRecallHelper.shouldShow("order", orderListResult.recallInfo)
                // The header is rebound only on a first-page load; non-default types get null
                // recall info.
                if (!loadMore) {
                    adapter!!.setHideTopSpacing(showRepurchaseEntry)

                    repurchaseRecallEntry.bind(
                        if (this@DmnOrderListFragment.orderType == -1) {
                            orderListResult.recallInfo
                        } else {
                            null
                        }, "order", RecallEntryCallback(this@DmnOrderListFragment)
                    )
                }

                this@DmnOrderListFragment.showOrders(orders, loadMore)
                // showOrders has just shown the empty state; with the recall entry visible, switch
                // to the list state so the header shows above an empty adapter, leaving
                // RecallEntryCallback to fall back to empty later.
                if (showRepurchaseEntry && orders.isEmpty()) {
                    adapter!!.setOrders(orders)
                    this@DmnOrderListFragment.setListState(3)
                }
            }

            override fun onMessage(method: String, errorCode: RequestError) {
                this@DmnOrderListFragment.setListState(1)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On request code 1 with RESULT_OK, drop the returned order locally, show the empty state
        // if it was the last one, then reload the first page even when no data came back.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val orderId = data.getStringExtra("order_id")
                adapter!!.removeOrder(orderId)
                if (adapter!!.count == 0) {
                    setListState(2)
                }
            }
            loadOrders(orderType, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity = activity
        userApi = UserApi(context)
        if (savedInstanceState != null) {
            orderType = savedInstanceState.getInt("order_type", -1)
        }
        // onDestroy repeats this test, so registration and unregistration pair up only if
        // orderType is unchanged in between.
        if (orderType == 10 || orderType == 0) {
            EventBus.getDefault().register(this)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        binding = DmnFragmentOrderListBinding.inflate(layoutInflater, viewGroup, false)
        binding.loadingView.setRetryBtnClick { view -> onRetryClick(this, view) }
        binding.loadingView.setEmptyBtnVisible(true)
        binding.loadingView.setEmptyMsg(getString(R.string.balance_empty))
        binding.loadingView.setEmptyIcon(R.drawable.ic_order_empty)
        this.binding.orderListView.setPullLoadEnable(true)
        this.binding.orderListView.setRefreshLister(this)
        val headerView = inflater.inflate(
            R.layout.order_list_repurchase_recall_header,
            this.binding.orderListView.listView,
            false
        )
        repurchaseRecallEntry = headerView.findViewById(R.id.order_repurchase_recall_entry)
        // Added before the adapter is set, as older ListView versions require; false makes the
        // header non-selectable.
        this.binding.orderListView.listView.addHeaderView(headerView, null, false)

        adapter = OrderListAdapter(activity, OrderListListener())
        this.binding.orderListView.setAdapter(adapter)
        setListState(0)
        loadOrders(orderType, false)
        return this.binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        if (orderType == 10 || orderType == 0) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        val type = event.getType()
        val needRefresh: Boolean
        // Event 6 always refreshes; 11 and 14 only when orderType is 0, so a type 10 list reacts
        // to 6 alone.
        when (type) {
            6 -> {
                needRefresh = true
            }
            11, 14 -> {
                needRefresh = orderType == 0
            }
            else -> {
                needRefresh = false
            }
        }
        if (needRefresh) {
            loadOrders(orderType, loadMore = false)
        }
    }

    override fun onLoadMore() {
        loadOrders(orderType, true)
    }

    /**
     * Removing locally updates the list at once, before the first page is refetched.
     */
    override fun onOrderCancelled(order: Order) {
        adapter!!.removeOrder(order.orderId)
        loadOrders(orderType, false)
    }

    override fun onOrderRemoved(order: Order) {
        adapter!!.removeOrder(order.orderId)
        loadOrders(orderType, false)
    }

    /**
     * Does nothing without a payment; otherwise copies the order's ids, amounts, pay methods and
     * house name into a request launched from the host activity.
     */
    override fun onPayOrder(order: Order, payment: Payment?) {
        if (payment != null) {
            val request = PaymentRequest.Builder().apply {
                orderId = order.orderId
                orderSn = order.orderSn
                this.payment = payment
                payMoney = order.total.payAmount
                payList = order.payMethods
                houseName = order.houseName
                foreignMoney = order.total.dmnInfo.getForeignMoney()
            }.build()
            PaymentLauncher.launchPaymentRequest(activity, request)
        }
    }

    override fun onRefresh() {
        loadOrders(orderType, false)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putInt("order_type", orderType)
    }

    override fun onShare(share: Share) {

    }

    fun getOrderType(): Int {
        return orderType
    }

    /**
     * The only path that requests the order_list event popup.
     */
    fun refreshIfVisible() {
        if (isVisible) {
            setListState(0)
            loadOrders(orderType, loadMore = false)
            registerPopupListener()
        }
    }

    fun reload() {
        if (!isAdded) {
            return
        }
        setListState(0)
        loadOrders(orderType, false)
    }

    // 0 loading, 1 error, 2 empty, 3 list
    fun setListState(state: Int) {
        when (state) {
            0 -> {
                binding.loadingView.showLoading()
                binding.orderListView.visibility = View.GONE
            }
            1 -> {
                binding.loadingView.showError()
                binding.orderListView.visibility = View.GONE
            }
            2 -> {
                binding.loadingView.showEmpty()
                binding.orderListView.visibility = View.GONE
            }
            3 -> {
                // Hides loadingView directly rather than through one of its show methods; values
                // outside 0-3 change nothing.
                binding.loadingView.visibility = View.GONE
                binding.orderListView.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    fun setOrderType(orderType: Int) {
        this.orderType = orderType
    }

    fun showOrders(orders: List<Order>, loadMore: Boolean) {
        // An empty first page shows the empty state, but an empty load-more page keeps the list
        // and appends nothing.
        if (orders.isEmpty() && !loadMore) {
            setListState(2)
        } else {
            setListState(3)
            if (adapter == null) {
                adapter = OrderListAdapter(activity, OrderListListener())
                binding.orderListView.setAdapter(adapter)
            }
            if (loadMore) {
                adapter!!.addOrders(orders)
            } else {
                adapter!!.setOrders(orders)
            }
            if (orderType == 30) {
                for (order in adapter!!.getOrders()) {
                    for (good in order.goods) {
                        good.isCommented
                    }
                }
            }
            // Prompt for type 20 when notifications are off and either it was never dismissed
            // (stored 0) or the stored time is over 2592000000 ms (30 days) old; dismissed 10 days
            // ago, it stays hidden.
            if (orderType == 20 && !ContextUtils.isNotificationEnabled() && activity != null && (System.currentTimeMillis() - DisplayOptionPrefs.getLong2("push_switch_order_close", 0) > 2592000000L || DisplayOptionPrefs.getLong2(
                    "push_switch_order_close", 0) == 0L)
            ) {
                pushDialog = DialogFactory.createImageDialog(
                    activity, R.drawable.ic_notice_order, object : DialogFactory.ConfirmCancelListener{
                        override fun onCancel() {
                            // Records the time, restarting the 30-day wait.
                            DisplayOptionPrefs.putLong("push_switch_order_close", System.currentTimeMillis())
                        }

                        override fun onConfirm() {
                            // The time is stored only when settings cannot be opened; if they
                            // open, nothing is stored, so the prompt can return on a later load
                            // while notifications stay off.
                            if (!ContextUtils.openNotificationSettings(activity)) {
                                pushDialog!!.dismiss()
                                ToastUtils2.show(activity, getString(R.string.message_center_push_switch_warn))
                                DisplayOptionPrefs.putLong("push_switch_order_close", System.currentTimeMillis())
                            }
                        }

                    }
                )
            }
        }
    }

    /**
     * Adds to the base item listener by making the list visible whenever an order row is bound.
     */
    private inner class OrderListListener : OrderModelFragment.OrderItemListener() {
        override fun onOrderBound(order: Order) {
            super.onOrderBound(order)
            binding.orderListView.visibility = View.VISIBLE
        }
    }
}
