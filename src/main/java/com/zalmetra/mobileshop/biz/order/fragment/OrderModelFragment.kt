/*
 * Provides the base fragment for order screens: every order action first checks whether the
 * current dmn differs from the order's. On a mismatch, it shows a notice whose confirm asks the
 * server to change dmn through LoginCallback. Otherwise the action runs: it opens a screen, a link
 * or a dialog, or sends a request through orderApi or paymentApi. The callbacks for those requests
 * pass results to the abstract hooks that subclasses implement, reading the order from the shared
 * currentOrder field, which each action sets just before its request. onCreate must run before any
 * action, because the APIs and fragmentContext are lateinit and are only assigned there.
 */
package com.zalmetra.mobileshop.biz.order.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.SchemeRouter
import app.event.popup.EventPopupRequest
import app.order.list2.OrderActionListener
import app.popup.DialogFactory
import app.popup.IntegralReceiptDialog
import app.net.callback.TaskCallback
import app.userapi.UserApi
import app.util3.ViewUtils
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.HorRecyclerView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.international.order.DmnExpressActivity
import com.zalmetra.international.order.DmnOrderInfoActivity
import com.zalmetra.international.setting.DmnAddressListActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.setting.identify.ModifyIdInfoActivity
import com.zalmetra.mobileshop.biz.address.addresslist.AddressListActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.config.DmnHelper
import com.zalmetra.mobileshop.biz.customerservice.CustomerServiceScene
import com.zalmetra.mobileshop.biz.express.ExpressActivity
import com.zalmetra.mobileshop.biz.express.NewExpressActivity
import com.zalmetra.mobileshop.biz.order.OrderInfoActivity
import com.zalmetra.mobileshop.biz.order.adapter.OutOfStockGoodsAdapter
import com.zalmetra.mobileshop.biz.order.comment.CommentListActivity
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.order.protocol.Order
import com.zalmetra.mobileshop.biz.order.widget.PopBottomWithWheelActivity
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.biz.payment.protocol.Payment
import com.zalmetra.mobileshop.biz.share.protocol.Share
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity
import de.greenrobot.event.EventBus
import event.EventMessage
import home.guide.LandingGuideInfo
import notice.RequestError
import order.network.OrderApi
import app.config.AppConfig
import pay.PayRequest
import text.StringUtils

abstract class OrderModelFragment : BaseFragment() {
    /**
     * Assigned only by showDmnDealTip, then dismissed by its cancel button and by LoginCallback;
     * reading it before any mismatch notice was built throws UninitializedPropertyAccessException.
     */
    lateinit var dmnDealDialog: Dialog
    /**
     * The host activity captured in onCreate; the APIs are built from it and confirm dialogs use
     * it.
     */
    protected lateinit var fragmentContext: Context
    protected lateinit var orderApi: OrderApi
    protected lateinit var generalApi: EventPopupRequest
    /**
     * Holds the order of the last cancel, delete, receipt, pay or comment action, so that the
     * shared cancelCallback and deleteCallback can tell the hooks which order was affected.
     */
    protected lateinit var currentOrder: Order
    protected lateinit var accountApi: UserApi
    protected lateinit var paymentApi: PayRequest

    /**
     * 当前dmn与订单的dmn不一致
     */
    private fun isDmnMismatch(order: Order): Boolean {
        // Both names must be non-empty and different: current "A" with order "B" gives true, while
        // an empty current name gives false, so having no dmn never blocks an action.
        return (!StringUtils.isEmpty(DmnHelper.getDmnName())
                && !StringUtils.isEmpty(order.dmnInfo.getName())
                && DmnHelper.getDmnName() != order.dmnInfo.getName())
    }

    private fun showDmnDealTip(order: Order) {
        // A null order dmn becomes an empty string, which matches no list entry.
        val dmn = order.dmnInfo.getName() ?: ""
        val list = AppConfig.getInstance().dmnList
        // A null config list is treated as empty, so the country name stays "".
        var lists = list ?: ArrayList<Any>()
        // Every element of the configured list is cast to LandingGuideInfo; an element of another
        // type throws ClassCastException.
        val dmnList = lists.filter { dmn == (it as LandingGuideInfo).dmn }
        var dmnCountry = ""
        if (dmnList.isNotEmpty())
            // Only the first entry whose dmn matches supplies the country name.
            dmnCountry = (dmnList[0] as LandingGuideInfo).name ?: ""
        // The country is passed twice, filling both placeholders of the tip text.
        val dmnTip = getString(R.string.dmn_order_deal_tip, dmnCountry, dmnCountry)
        // The field is replaced on every mismatch, so LoginCallback and onCancel act on the most
        // recent notice.
        dmnDealDialog = DialogFactory.createNoticeDialog(context, dmnTip, object : DialogFactory.ConfirmCancelListener {
            override fun onConfirm() {
                // The order's dmn is passed both as the target dmn and as LoginCallback's third
                // argument, so on success the local state switches to that same dmn.
                accountApi.changeDmn(dmn, LoginCallback(this@OrderModelFragment, activity, dmn))
            }

            override fun onCancel() {
                dmnDealDialog.dismiss()
            }
        })
    }

    /**
     * 打开地址列表
     */
    fun openAddressList(order: Order) {
        if (isDmnMismatch(order)) {
            showDmnDealTip(order)
        } else {
            // A valid dmn on the order selects the dmn address list; any other order uses the
            // regular address list, and both receive the order under "order".
            if (DmnHelper.isValidDmn(order.dmnInfo.getName())) {
                var intent = Intent(activity, DmnAddressListActivity::class.java).apply {
                    putExtra("order", order)
                }
                activity!!.startActivity(intent)
            } else {
                var intent2 = Intent(activity, AddressListActivity::class.java).apply {
                    putExtra("order", order)
                }
                activity!!.startActivity(intent2)
            }
        }
    }

    fun openLink(order: Order) {
        if (isDmnMismatch(order)) {
            showDmnDealTip(order)
        } else {
            // The friend-payment action is routed as given, without the empty check used in
            // onFriendPay.
            SchemeRouter.openLink(activity, order.friendPayment.action)
        }
    }

    /**
     * 再次购买
     */
    fun buyAgain(order: Order) {
        if (isDmnMismatch(order)) {
            showDmnDealTip(order)
        } else {
            // Mode 0 here and 1 in addToCart; the returned list is treated as goods that could not
            // be added, so a non-empty list shows them in a dialog and an empty list goes straight
            // to the cart.
            orderApi.buyAgainByOrderId(order.orderId, 0, object : TaskCallback<List<SimpleGoods>> {
                override fun onResult(tag: String, success: Boolean, data: List<SimpleGoods>) {
                    val oos = data as List<*>
                    if (oos.isNotEmpty()) {
                        val dialog = AlertDialog.Builder(getActivity()!!).create()
                        // The dialog is shown before its content and window attributes are set, so
                        // the custom layout replaces the default content of the created window.
                        dialog.show()
                        dialog.setContentView(R.layout.dialog_again_shop_layout)
                        val win = dialog.window
                        val lp = win!!.attributes
                        // The width is six sevenths of the screen height, using integer math: a
                        // height of 1920 gives 11520 / 7 = 1645.
                        lp.width = ViewUtils.getScreenHeight(getActivity()!!) * 6 / 7
                        win.attributes = lp

                        win.findViewById<TextView>(R.id.dialog_title)!!.setText(R.string.balance_again_shop_remind_title)
                        val rv: RecyclerView = win.findViewById<HorRecyclerView>(R.id.dialog_conttent_hor_list_view)!!
                        val adapter = OutOfStockGoodsAdapter()
                        @Suppress("UNCHECKED_CAST")
                        adapter.setGoods(oos as List<Nothing>)
                        rv.adapter = adapter
                        win.findViewById<View>(R.id.dialog_cancel)!!
                                .setOnClickListener(DismissDialogListener(this@OrderModelFragment, dialog))
                        win.findViewById<View>(R.id.dialog_ok)!!
                                .setOnClickListener(OrderConfirmClickListener(this@OrderModelFragment, dialog, order))
                    } else {
                        ViewUtils.showBottomToast(getActivity()!!, "添加成功")
                        ShoppingCartActivity.launch(getActivity())
                    }
                }

                override fun onMessage(tag: String, error: RequestError) {
                    // The callback can arrive after the fragment is detached; returning early
                    // avoids building a dialog without an activity.
                    if (getActivity() == null) return
                    DialogFactory.createTwoPartCellDialog(getActivity(), null,
                            resources.getString(R.string.balance_again_shop_no_stock),
                            resources.getString(R.string.balance_again_shop_cancel))
                }
            }, true)
        }
    }

    /**
     * 取消订单
     */
    fun cancelOrder(order: Order) {
        if (isDmnMismatch(order)) {
            showDmnDealTip(order)
        } else {
            var title = getString(R.string.prompt)
            // A non-empty alertPrompt from the order replaces the default cancel question.
            val content = if (StringUtils.isEmpty(order.alertPrompt)) getString(R.string.balance_cancel_or_not) else order.alertPrompt
            DialogFactory.showConfirmDialog(fragmentContext, title, content, null, null, object : DialogFactory.ConfirmCancelListener {
                override fun onConfirm() {
                    // currentOrder is set only on confirm, so dismissing the dialog leaves the
                    // previous value in place.
                    currentOrder = order
                    orderApi.cancelOrder(order.orderId, cancelCallback)
                }

                override fun onCancel() {
                }
            })
        }
    }

    /**
     * 打开评价
     */
    fun openComment(order: Order) {
        if (isDmnMismatch(order)) {
            showDmnDealTip(order)
        } else {
            currentOrder = order
            CommentListActivity.start(this, 1, order)
        }
    }

    /**
     * Ignores the success flag and data: any result is reported as a deletion of currentOrder, and
     * errors are silently dropped.
     */
    private val deleteCallback = object : TaskCallback<Boolean> {

        override fun onResult(tag: String, success: Boolean, dataObj: Boolean) {
            onDeleteSuccess(currentOrder)
        }

        override fun onMessage(tag: String, error: RequestError) {}
    }

    /**
     * 删除订单
     *
     * @param order 需要删除的订单
     */
    fun deleteOrder(order: Order) {
        if (isDmnMismatch(order)) {
            showDmnDealTip(order)
        } else {
            val content = getString(R.string.balance_delete_or_not)
            val title = getString(R.string.prompt)
            DialogFactory.showConfirmDialog(fragmentContext, title, content, null, null, object : DialogFactory.ConfirmCancelListener {
                override fun onConfirm() {
                    currentOrder = order
                    orderApi.deleteOrder(order.orderId, deleteCallback)
                }

                override fun onCancel() {
                }
            })
        }
    }

    /**
     * 查看物流信息
     */
    fun openExpress(order: Order) {
        if (isDmnMismatch(order)) {
            showDmnDealTip(order)
        } else {
            // A valid dmn opens the dmn tracking screen with all sub-orders; otherwise more than
            // one sub-order opens NewExpressActivity, and zero or one opens ExpressActivity.
            if (DmnHelper.isValidDmn(order.dmnInfo.getName())) {
                val subOrders = order.subOrders
                val intent = Intent(activity, DmnExpressActivity::class.java)
                intent.putExtra("sub_orders", subOrders)
                activity!!.startActivity(intent)
            } else {
                if (order.subOrders.size > 1) {
                    NewExpressActivity.start(activity!!, order.subOrders)
                } else {
                    ExpressActivity.start(activity, order.subOrders)
                }
            }
        }
    }

    /**
     * The result is the number of points granted for confirming receipt.
     */
    private val receiptCallback = object : TaskCallback<Int> {

        override fun onResult(tag: String, success: Boolean, dataObj: Int) {
            val integral = dataObj

            // 发消息出去
            EventBus.getDefault().post(EventMessage(30))
            // Points 5 with no dmn set shows the popup; points 0, or any value while a dmn is set,
            // shows nothing.
            if (integral > 0 && !DmnHelper.hasDmn()) {
                // 显示积分弹窗
                val ird = IntegralReceiptDialog(getContext()!!)
                ird.setIntegral(integral)
                ird.show()
            }
        }

        override fun onMessage(tag: String, error: RequestError) {}
    }

    fun payOrder(order: Order, payment: Payment, subPayment: HbFqCell?) {
        if (isDmnMismatch(order)) {
            showDmnDealTip(order)
        } else {
            currentOrder = order
            // The installment count is sent only when an installment cell was picked; otherwise an
            // empty string is sent.
            paymentApi.pay(order.orderId, payment.payId, if (subPayment != null) subPayment!!.fqNum else "", object : TaskCallback<Any> {
                override fun onResult(tag: String, success: Boolean, data: Any) {
                    // The hook receives the Payment returned by the server, not the one the user
                    // picked.
                    onPaySuccess(order, data as Payment)
                }

                override fun onMessage(tag: String, error: RequestError) {

                }
            })
        }
    }

    /**
     * 确认收货
     */
    fun confirmReceipt(order: Order) {
        if (isDmnMismatch(order)) {
            showDmnDealTip(order)
        } else {
            val content = getString(R.string.balance_receipt_or_not)
            val title = getString(R.string.prompt)
            DialogFactory.showConfirmDialog(fragmentContext, title, content, null, null, object : DialogFactory.ConfirmCancelListener {
                override fun onConfirm() {
                    currentOrder = order
                    // A successful call goes to receiptCallback, which posts the event and may
                    // show the points popup.
                    orderApi.affirmReceived(order.orderId, receiptCallback)
                }

                override fun onCancel() {
                }
            })
        }
    }

    /**
     * 申请退款
     */
    fun applyRefund(order: Order) {
        if (isDmnMismatch(order)) {
            showDmnDealTip(order)
        } else {
            val context = getContext()
            val refundInfo = order.refundInfo
            val sb = StringBuilder()
            // The reasons are joined with newlines and no trailing newline: ["a","b","c"] gives
            // "a\nb\nc", and an empty list gives an empty message.
            for (i in refundInfo.refundReasons.indices) {
                sb.append(refundInfo.refundReasons[i])
                if (i < refundInfo.refundReasons.size - 1) {
                    sb.append("\n")
                }
            }
            DialogFactory.createConfirmDialog(
                    context, "谜团酱提示", sb.toString(),
                    "申请退款", "取消",
                    false,
                    object : DialogFactory.ConfirmCancelListener {
                        override fun onConfirm() {
                            val intent = Intent(activity, PopBottomWithWheelActivity::class.java).apply {
                                putExtra("order", order)
                                val wheelItems = ArrayList<String>()
                                // refundItems must be non-null by the time the user confirms; its
                                // item names go, in order, into the "items" string list for the
                                // wheel picker.
                                refundInfo.refundItems!!.forEach { wheelItems.add(it.itemName) }
                                putStringArrayListExtra("items", wheelItems)
                            }
                            activity!!.startActivity(intent)
                        }

                        override fun onCancel() {

                        }
                    }
            )
        }
    }

    /**
     * 加入购物车
     */
    fun addToCart(order: Order) {
        if (isDmnMismatch(order)) {
            showDmnDealTip(order)
        } else {
            // Mode 1 adds the goods to the cart; the returned list is not inspected, so every
            // result shows the success toast and opens the cart.
            orderApi.buyAgainByOrderId(order.orderId, 1, object : TaskCallback<List<SimpleGoods>> {
                override fun onResult(tag: String, success: Boolean, data: List<SimpleGoods>) {
                    data as List<*>
                    ViewUtils.showBottomToast(getActivity()!!, "添加成功")
                    ShoppingCartActivity.launch(getActivity())
                }

                override fun onMessage(tag: String, error: RequestError) {}
            }, true)
        }
    }

    /**
     * 显示分享
     */
    protected abstract fun showShare(share: Share)

    /**
     * Called from deleteCallback with currentOrder after any delete result.
     */
    protected abstract fun onDeleteSuccess(order: Order)

    /**
     * Called from cancelCallback with currentOrder after any cancel result.
     */
    protected abstract fun onCancelSuccess(order: Order)

    /**
     * Called from payOrder's callback with the order passed to payOrder and the Payment returned
     * by the server.
     */
    protected abstract fun onPaySuccess(order: Order, payment: Payment)

    /**
     * 取消订单回调
     */
    private val cancelCallback = object : TaskCallback<Boolean> {

        // Like deleteCallback, this ignores the success flag and data, and it drops errors.
        override fun onResult(tag: String, success: Boolean, data: Boolean) {
            onCancelSuccess(currentOrder)
        }

        override fun onMessage(tag: String, error: RequestError) {}
    }

    /**
     * Maps list or detail button actions to the fragment's operations. Every action except
     * onOpenDetail first checks for a dmn mismatch. Open so the list fragments can extend
     * onOpenDetail.
     */
    open inner class OrderActionHandler : OrderActionListener {
        override fun onModifyAddress(order: Order) {
            // 修改地址
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                // Uses the same routing as openAddressList.
                if (DmnHelper.isValidDmn(order.dmnInfo.getName())) {
                    var intent = Intent(activity, DmnAddressListActivity::class.java).apply {
                        putExtra("order", order)
                    }
                    activity!!.startActivity(intent)
                } else {
                    var intent2 = Intent(activity, AddressListActivity::class.java).apply {
                        putExtra("order", order)
                    }
                    activity!!.startActivity(intent2)
                }
            }
        }

        override fun onContactService(order: Order) {
            // 联系客服
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                // Example: order sn "123" with house "H" produces "123 H", which is inserted into
                // the pre-send template.
                val msg = order.orderSn + " " + order.houseName
                val preSendMsg = String.format(resources.getString(R.string.goods_order_message_pre), msg)
                ActivityUtils.openConsumerServiceWithPreSendMsg(getActivity()!!, preSendMsg)
                // 数据收集
                var scene: CustomerServiceScene? = null
                // The analytics entry point depends on the concrete subclass; any other subclass
                // opens customer service without sending an event.
                if (this@OrderModelFragment is OrderInfoFragment) {
                    scene = CustomerServiceScene.ORDER_DETAIL_BOTTOM_BTN
                } else if (this@OrderModelFragment is OrderListFragment) {
                    scene = CustomerServiceScene.ORDER_LIST_BOTTOM_BTN
                } else if (this@OrderModelFragment is OrderSearchFragment) {
                    scene = CustomerServiceScene.ORDER_SEARCH_BOTTOM_BTN
                }

                if (scene != null) {
                    val map = HashMap<String, String>()
                    map["mt"] = "1"
                    map["ent"] = "2"
                    // 入口
                    map["pos"] = scene.code.toString()
                    Analysis.trackEvent("kefu", map)
                }
            }
        }

        override fun onDeleteOrder(order: Order) {
            // 删除订单
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                // Orders that are not deletable ignore the tap without any feedback.
                if (order.deletable) {
                    deleteOrder(order)
                }
            }
        }

        override fun onBuyAgain(order: Order) {
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                // 再来一单
                if (isDmnMismatch(order)) {
                    showDmnDealTip(order)
                } else {
                    // buyAgain checks the dmn again before sending its request.
                    buyAgain(order)
                }
            }
        }

        override fun onCancelOrder(order: Order) {
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                // 取消订单
                cancelOrder(order)
            }
        }

        /**
         * Order ids go as an extra only when non-null, and screens started through the activity
         * with request code 80 return their result to the activity's onActivityResult.
         */
        override fun onOpenDetail(order: Order) {
            // 订单详情
            if (DmnHelper.isValidDmn(order.dmnInfo.getName())) {
                val activity = getActivity()
                val orderId = order.orderId
                val intent = Intent(activity, DmnOrderInfoActivity::class.java)
                if (orderId != null) {
                    intent.putExtra("order_id", orderId)
                }
                activity!!.startActivityForResult(intent, 80)
            } else {
                // Without a valid dmn, the order's own action link takes precedence over the
                // built-in detail screen.
                if (!StringUtils.isEmpty(order.action)) {
                    SchemeRouter.openLink(activity, order.action)
                } else {
                    val activity = getActivity()
                    val orderId = order.orderId
                    val intent = Intent(activity, OrderInfoActivity::class.java)
                    if (orderId != null) {
                        intent.putExtra("order_id", orderId)
                    }
                    activity!!.startActivityForResult(intent, 80)
                }

            }
        }

        override fun onApplyRefund(order: Order) {
            // 申请退款
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                applyRefund(order)
            }
        }

        override fun onShare(order: Order) {
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                // 晒单分享
                if (order.shareable) {
                    if (!StringUtils.isEmpty(order.shareAction)) {
                        // 打开分享内容页面
                        SchemeRouter.openLink(context, order.shareAction)
                    } else {
                        orderApi.createShareByOrder(order.orderId, true, ShareLoadCallback(this@OrderModelFragment))
                    }
                }
            }
        }

        override fun onViewExpress(order: Order) {
            // 查看物流
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                openExpress(order)
            }
        }

        override fun onConfirmReceipt(order: Order) {
            // 确认收货
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                confirmReceipt(order)
            }
        }

        override fun onFriendPay(order: Order) {
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                // An empty action does nothing instead of opening an empty link.
                if (!StringUtils.isEmpty(order.friendPayment.action)) {
                    SchemeRouter.openLink(getActivity(), order.friendPayment.action)
                }
            }
        }

        override fun onOpenOriginTip(order: Order) {
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                if (!StringUtils.isEmpty(order.originTip.action)) {
                    SchemeRouter.openLink(getActivity(), order.originTip.action)
                }
            }
        }

        override fun onPay(order: Order) {
            // 支付
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                handleSubOrder(order)
            }
        }

        override fun onViewTax(order: Order) {
            // 查看完税证明
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                if (!StringUtils.isEmpty(order.taxInfo.action)) {
                    SchemeRouter.openLink(getActivity(), order.taxInfo.action)
                }
            }
        }

        override fun onComment(order: Order) {
            // 添加评价
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                openComment(order)
            }
        }

        override fun onVerifyIdentity(order: Order) {
            // 去认证
            if (isDmnMismatch(order)) {
                showDmnDealTip(order)
            } else {
                ModifyIdInfoActivity.launch(getActivity())
            }
        }
    }

    /**
     * Chooses how to pay: no sub-order list, or payStep "1", shows the payment dialog. With
     * payStep "2", an empty final sn opens the check screen for the deposit sn, and otherwise the
     * dialog is shown; any other payStep does nothing.
     */
    protected fun handleSubOrder(order: Order) {
        if (isDmnMismatch(order)) {
            showDmnDealTip(order)
        } else {
            val subOrderList = order.subOrderList
            if (subOrderList != null) {
                val subOrderInfo = subOrderList.subOrderInfo
                if (subOrderInfo.payStep == "1") {
                    DialogFactory.showPaymentDialog(activity, order, PaymentSelectCallback(this, order))
                } else if (subOrderInfo.payStep == "2") {
                    val finalItem = subOrderList.finalItem
                    val depositItem = subOrderList.depositItem
                    if (StringUtils.isEmpty(finalItem.orderSn)) {
                        ActivityUtils.startCheckActivity(context!!, depositItem.orderSn)
                    } else {
                        DialogFactory.showPaymentDialog(activity, order, PaymentSelectCallback(this, order))
                    }
                }
            } else {
                DialogFactory.showPaymentDialog(activity, order, PaymentSelectCallback(this, order))
            }
        }
    }

    /**
     * The fragment must be attached here because activity!! throws otherwise; every action depends
     * on the fields assigned below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentContext = activity!!
        orderApi = OrderApi(fragmentContext)
        generalApi = EventPopupRequest(fragmentContext)


        this.accountApi = UserApi(fragmentContext)
        this.paymentApi = PayRequest(fragmentContext)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
