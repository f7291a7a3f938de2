/*
 * Shows the outcome of an order payment and, on failure, lets the user pick another payment method
 * and retry before a one-hour countdown closes the page. The static starters put the result flag,
 * order id, serial and (on failure) the amount and payment list into the Intent, and onCreate
 * routes the flag to handlePayResult. On the success path it runs a chain of requests: check the
 * pay status, load the order detail into the shared order field, then fetch the pay result. Each
 * step either falls back to a check or default-success screen or ends in showSuccessState.
 * Event-bus events can restart either path while the page is open.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity3;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.PaymentAdapter;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.order.Order;
import com.zalmetra.mobileshop.protocol.net.order.OrderResult;
import com.zalmetra.mobileshop.protocol.net.order.presale.SubOrderItemInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.request.AddressSyncer;
import com.zalmetra.mobileshop.request.OrderRequester;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.NetImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PayResultActivity extends BaseActivity3 implements MessageCallback {
    private PaymentAdapter paymentAdapter;
    String money;
    Order order;
    String orderId;
    OrderRequester payCheckService;
    ArrayList<Payment> paymentList = new ArrayList<>();
    private TextView remindText;
    AddressSyncer resultService;
    private LoadingView loadingView;
    String orderSn;
    private TextView timeText;
    /**
     * Seconds left for retrying a failed payment; counted down by handleMessage and never reset,
     * so a second failure screen keeps counting from where the first one stopped.
     */
    private int countdownSeconds = 3600;
    private CountdownHandler countdownHandler = new CountdownHandler(this);
    /**
     * The payment chosen on the failure screen; starts as the first list entry and is read both by
     * the adapter to tick a checkbox and by the retry button for its payId.
     */
    Payment selectedPayment;

    /**
     * Row binder for the failure screen's payment list; it reads the activity's selectedPayment so
     * only the chosen row shows as checked.
     */
    public final class PaymentOptionAdapter extends PaymentAdapter {
        private PayResultActivity host;

        public PaymentOptionAdapter(Context paramContext, List<Payment> paramList) {
            super(paramContext, paramList);
            host = PayResultActivity.this;
        }

        @Override
        public final void bindView(PaymentAdapter.ViewHolder holder, Payment payment) {
            // With no logo URL a built-in icon is picked by payId: "1" and "8" share one drawable,
            // "2" and "16" share another, and any other id leaves the icon as it is.
            if (TextUtils.isEmpty(payment.payLogo.url)) {
                if ("1".equals(payment.payId)) {
                    holder.icon.setImageResource(R.drawable.ic_pay_alipay);
                } else if (("2".equals(payment.payId)) || ("16".equals(payment.payId))) {
                    holder.icon.setImageResource(R.drawable.ic_pay_weixin);
                } else if ("8".equals(payment.payId)) {
                    holder.icon.setImageResource(R.drawable.ic_pay_alipay);
                }
            } else {
                holder.icon.setImageURI(Uri.parse(payment.payLogo.url));
            }
            holder.name.setText(payment.payName);
            // Values 8 and 0 are View.GONE and View.VISIBLE: a supported method hides the
            // unsupported label and shows the checkbox, an unsupported one does the reverse.
            int i;
            if (payment.paySupport) {
                i = 8;
            } else {
                i = 0;
            }
            holder.unsupportedView.setVisibility(i);
            if (payment.paySupport) {
                i = 0;
            } else {
                i = 8;
            }
            holder.checkBox.setVisibility(i);
            // A row is checked only when a selection exists and the row's payment equals it, so
            // with no selection every row is unchecked.
            if ((host.selectedPayment != null) && (payment.equals(host.selectedPayment))) {
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }
            // The checkbox only displays state; taps go to the list's item-click listener, which
            // changes selectedPayment and refreshes the adapter.
            holder.checkBox.setClickable(false);
        }
    }

    /**
     * Opens the page in success mode; 0x10000000 is FLAG_ACTIVITY_NEW_TASK, so a non-activity
     * Context can be used.
     */
    public static void startSuccess(Context context, String orderID, String orderSN) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.addFlags(0x10000000);
        intent.putExtra("success", true);
        intent.putExtra("order_id", orderID);
        intent.putExtra("order_sn", orderSN);
        context.startActivity(intent);
    }

    /**
     * Opens the page in failure mode; besides the ids it carries the amount and the payment
     * options that showFailState reads back from the Intent.
     */
    public static void startFailure(Context context, String orderID, String orderSN, String money, ArrayList<Payment> paymentList) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.addFlags(0x10000000);
        intent.putExtra("success", false);
        intent.putExtra("order_id", orderID);
        intent.putExtra("order_sn", orderSN);
        intent.putExtra("money", money);
        intent.putExtra("payment", paymentList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_pay_result);
        payCheckService = new OrderRequester(this);
        resultService = new AddressSyncer(this);
        // Both ids come from the Intent extras set by startSuccess or startFailure;
        // handlePayResult needs both to be non-empty before it checks the server.
        orderId = getIntent().getStringExtra("order_id");
        orderSn = getIntent().getStringExtra("order_sn");
        remindText = (TextView) getViewById(R.id.pay_result_remind);
        loadingView = (LoadingView) this.findViewById(R.id.pay_loading);
        // Retry on the loading view skips the pay-status check and goes straight to the pay-result
        // query, showing the pending screen meanwhile.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                PayResultActivity.this.queryOrder(PayResultActivity.this.orderId);
                PayResultActivity.this.showPendingState();
            }
        });
        // A missing "success" extra counts as success.
        handlePayResult(getIntent().getBooleanExtra("success", true));
        // Registration comes after the first handlePayResult call, so bus events are only received
        // once the initial screen is set up; a BusEvent of type 26 is posted once per creation.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new BusEvent(26));
    }

    /**
     * Success path: with both ids it checks pay status and chains to the order detail and pay
     * result; with either id missing it shows the default success screen; failure shows the retry
     * screen.
     */
    private void handlePayResult(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            // Stops any countdown left from an earlier failure screen so it cannot close the page
            // after a later success.
            countdownHandler.removeMessages(0);
            if ((!TextUtils.isEmpty(orderId)) && (!TextUtils.isEmpty(orderSn))) {
                // A true status leads to getOrderDetail; false or a network error leads to the
                // check screen, which tells the user the result is not yet confirmed.
                payCheckService.checkPayStatus(orderSn, new ResponseCallback()
                {
                    private void handleResult(Boolean paramBoolean)
                    {
                        if (paramBoolean)
                        {
                            // The loaded order is kept in the shared order field, which
                            // showAmounts, showRemind and the success screen's order button read
                            // later.
                            resultService.getOrderDetail(orderId, new ResponseCallback() {
                                @Override
                                public final void onSuccess(String paramAnonymousString, Object paramAnonymousObject)
                                {
                                    onOrderLoaded((Order)paramAnonymousObject);
                                }

                                @Override
                                public final void onError(String paramAnonymousString, NetError paramAnonymousNetError)
                                {
                                    // If the order detail cannot be loaded the order field stays
                                    // as it was, so showDefaultSuccess may hide the amount block.
                                    showDefaultSuccess();
                                }

                                private void onOrderLoaded(Order order)
                                {
                                    PayResultActivity.this.order = order;
                                    // Only after the order is stored is the pay result queried, so
                                    // showSuccessState always has an order to render.
                                    queryOrder(orderId);
                                }
                            });
                            return;
                        }
                        // Reached when the status check returns false.
                        showCheckState();
                    }

                    @Override
                    public final void onError(String paramAnonymousString, NetError paramAnonymousNetError)
                    {
                        showCheckState();
                    }

                    @Override
                    public final void onSuccess(String paramAnonymousString, Object paramAnonymousObject)
                    {
                        handleResult((Boolean)paramAnonymousObject);
                    }
                });
                // Shown right after the request is issued, so the loading view covers both layouts
                // until a callback changes the screen.
                showPendingState();
                return;
            }
            // Without both ids no server check is possible, so success is assumed.
            showDefaultSuccess();
            return;
        }
        // On failure no request is made; the screen is built from the Intent extras.
        showFailState();
    }

    /**
     * Fetches the pay result for an order id; an error still counts as paid and shows the default
     * success screen, while a result leads to showSuccessState.
     */
    private void queryOrder(String paramString) {
        resultService.getPayResult(paramString, false, new ResponseCallback()
        {
            @Override
            public final void onError(String paramAnonymousString, NetError paramAnonymousNetError)
            {
                showDefaultSuccess();
            }

            @Override
            public final void onSuccess(String paramAnonymousString, Object paramAnonymousObject)
            {
                onOrderResult((OrderResult)paramAnonymousObject);
            }
            private void onOrderResult(OrderResult result)
            {
                showSuccessState(result);
            }
        });
    }

    /**
     * Type 14 reruns the success path and type 11 the failure path, so the same page can switch
     * screens while open; other types are ignored.
     */
    @Subscribe
    public void onEvent(BusEvent paramBusEvent) {
        if (paramBusEvent.getType() == 14)
        {
            handlePayResult(true);
        } else if (paramBusEvent.getType() == 11)
        {
            handlePayResult(false);
        }
    }

    @Override
    public void finish() {
        // Every close, from any button, the countdown or an error, posts a BusEvent of type 16
        // after the activity finishes.
        super.finish();
        EventBus.getDefault().post(new BusEvent(16));
    }

    @Override
    protected void onDestroy() {
        // Unregistering and removing pending ticks stops events and countdown messages from
        // reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        countdownHandler.removeMessages(0);
        super.onDestroy();
    }

    // Ticks once a second while the failed payment can still be retried; closes the page when time is up.
    @Override
    public final void handleMessage(Message msg) {
        // timeText is assigned only in showFailState, so ticks are expected only after the failure
        // screen has been built.
        timeText.setText(getString(R.string.pay_result_time_left, UiUtil.formatTime(countdownSeconds)));
        if (countdownSeconds <= 0) {
            finish();
        } else {
            countdownHandler.sendEmptyMessageDelayed(0, 1000L);
        }
        // Decrementing after the check means the value shown is the one just tested: starting at
        // 3600 the page shows 3600, 3599, ... 0 and closes on the 3601st tick, about one hour
        // after the first.
        countdownSeconds -= 1;
    }

    /**
     * Fills the paid amount and the duty-free tax block from the stored order; with no order it
     * shows an error toast and closes the page.
     */
    private void showAmounts() {
        TextView moneyText = (TextView) findViewById(R.id.pay_result_success_money);
        View taxContainer = findViewById(R.id.pay_result_success_money_sale_tax_container);
        TextView saleTaxNumber = (TextView) findViewById(R.id.pay_result_success_money_sale_tax);
        View taxRefund = findViewById(R.id.pay_result_success_tax_refund);
        // The listener reads order.taxInfo only when tapped, and the refund row is disabled when
        // the order does not qualify.
        taxRefund.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                ActionUtil.openUri(PayResultActivity.this.getActivity(), order.taxInfo.action);
            }
        });
        TextView taxRefundTitle = (TextView) findViewById(R.id.pay_result_success_tax_refund_title);
        TextView taxRefundSummary = (TextView) findViewById(R.id.pay_result_success_tax_refund_summary);
        if (order != null) {
            if (order.subOrderList != null) {
                SubOrderItemInfo firstSubOrder = order.subOrderList.firstSubOrder;
                SubOrderItemInfo secondSubOrder = order.subOrderList.secondSubOrder;
                // For a split order the amount shown is the second sub-order's when it has a
                // non-empty id, otherwise the first's; e.g. second id empty and first amount "100"
                // shows "100" with a yen sign. Orders without sub-orders show total.payAmount.
                if ((secondSubOrder == null) || (TextUtils.isEmpty(secondSubOrder.id))) {
                    moneyText.setText(MoneyFormatUtils.addYenSign(firstSubOrder.amount));
                } else if (!TextUtils.isEmpty(secondSubOrder.id)) {
                    moneyText.setText(MoneyFormatUtils.addYenSign(secondSubOrder.amount));
                }
            } else {
                moneyText.setText(MoneyFormatUtils.addYenSign(order.total.payAmount));
            }
            // Duty-free orders show the sales tax and a refund row whose text depends on
            // refundExciseTax; when not eligible the summary includes refundTaxMinGoodsPrice.
            // Other orders hide both rows.
            if (order.isDutyFree()) {
                saleTaxNumber.setText(MoneyFormatUtils.addYenSign(order.total.saleTax));
                if (order.refundExciseTax) {
                    taxRefund.setEnabled(true);
                    taxRefundTitle.setText(R.string.pay_result_success_tax_refund_satisfy);
                    taxRefundSummary.setText(R.string.pay_result_success_tax_refund_summary);
                } else {
                    taxRefundSummary.setText(getString(R.string.pay_result_success_tax_refund_summary_dissatisfy, MoneyFormatUtils.addYenSign(order.refundTaxMinGoodsPrice)));
                    taxRefundTitle.setText(R.string.pay_result_success_tax_refund_dissatisfy);
                    taxRefund.setEnabled(false);
                }
                taxContainer.setVisibility(View.VISIBLE);
                taxRefund.setVisibility(View.VISIBLE);
            } else {
                taxContainer.setVisibility(8);
                taxRefund.setVisibility(8);
            }
        } else {
            // The toast tells the user an error occurred and to check the order detail page.
            UiUtil.showToast(this, "出错了，请到订单详情页查看支付结果");
            finish();
        }
    }

    /**
     * Screen for an unconfirmed payment: same success layout, but the unchecked indicator is shown
     * and no amounts are filled in.
     */
    final void showCheckState() {
        ((TextView) findViewById(R.id.pay_result_title)).setText(getResources().getString(R.string.pay_result_check_title));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                finish();
            }
        });
        loadingView.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.pay_result_success_finish)).setText("随便逛逛");
        findViewById(R.id.pay_result_success_finish).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                finish();
            }
        });
        findViewById(R.id.pay_result_success_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                OrderListActivity.start(PayResultActivity.this, 0);
                finish();
            }
        });
        // This visibility pair is the only layout difference from showDefaultSuccess, apart from
        // the amounts.
        findViewById(R.id.pay_result_success_pay_checked).setVisibility(View.GONE);
        findViewById(R.id.pay_result_success_pay_unchecked).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_result_success_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_result_fail_layout).setVisibility(View.GONE);
    }

    /**
     * Success screen used when the pay result cannot be fetched or no ids were given; buttons
     * either close the page or open the order list on tab 0.
     */
    final void showDefaultSuccess() {
        ((TextView) findViewById(R.id.pay_result_title)).setText(R.string.pay_result_success_title);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                finish();
            }
        });
        loadingView.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.pay_result_success_finish)).setText("随便逛逛");
        findViewById(R.id.pay_result_success_finish).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                finish();
            }
        });
        findViewById(R.id.pay_result_success_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                OrderListActivity.start(PayResultActivity.this, 0);

                finish();
            }
        });
        findViewById(R.id.pay_result_success_pay_checked).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_result_success_pay_unchecked).setVisibility(View.GONE);
        findViewById(R.id.pay_result_success_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_result_fail_layout).setVisibility(View.GONE);
        // With a stored order the amounts and reminder are shown; without one the money block is
        // hidden rather than left empty.
        if (order != null)
        {
            showAmounts();
            showRemind();
            return;
        }
        getViewById(R.id.pay_result_success_money_container).setVisibility(View.GONE);
    }

    /**
     * Hides both result layouts and shows the spinner with a "please wait" title while requests
     * are running.
     */
    private void showPendingState(){
        ((TextView) findViewById(R.id.pay_result_title)).setText("请稍后");
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                finish();
            }
        });
        loadingView.showLoading();
        findViewById(R.id.pay_result_success_layout).setVisibility(8);
        findViewById(R.id.pay_result_fail_layout).setVisibility(8);
    }

    /**
     * Shows the sub-order reminder only for a split order whose second sub-order is absent or has
     * an empty id.
     */
    private void showRemind() {
        if ((order.subOrderList != null) && ((order.subOrderList.secondSubOrder == null) || TextUtils.isEmpty(order.subOrderList.secondSubOrder.id)))
            remindText.setText(order.subOrderList.remind.text);
    }

    /**
     * Final success screen: adds an optional share image from the pay result and buttons to the
     * main tab or the order list, then fills amounts and the reminder from the stored order.
     */
    private void showSuccessState(final OrderResult result)
    {
        ((TextView) findViewById(R.id.pay_result_title)).setText(getResources().getString(R.string.pay_result_success_title));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                finish();
            }
        });
        loadingView.setVisibility(View.GONE);
        NetImageView iv = (NetImageView)findViewById(R.id.pay_result_share_cash);
        // The share image is set up only when the result carries shareInfo; otherwise the view
        // keeps its layout default.
        if (result != null && result.shareInfo != null)
        {
            iv.setAspectRatio(result.shareInfo.aspectRatio);
            iv.setGifUrl(result.shareInfo.imageUrl);
            iv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View paramAnonymousView)
                {
                    ActionUtil.openUri(PayResultActivity.this, result.shareInfo.action);
                }
            });
        }
        findViewById(R.id.pay_result_success_finish).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                ActivityUtils.openMainTab(new Intent(), PayResultActivity.this, 0);
                finish();
            }
        });
        findViewById(R.id.pay_result_success_order).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                // The order list opens on tab 10, or on tab 0 for a single-sub-order order whose
                // first sub-order status is "20".
                int tab = 10;
                if ((order.subOrderList != null) && (order.subOrderList.firstSubOrder.status.equals("20")) && ((order.subOrderList.secondSubOrder == null) || TextUtils.isEmpty(order.subOrderList.secondSubOrder.id)))
                    tab = 0;
                OrderListActivity.start(PayResultActivity.this, tab);
                finish();
            }
        });
        findViewById(R.id.pay_result_success_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_result_fail_layout).setVisibility(View.GONE);
        findViewById(R.id.pay_result_success_pay_checked).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_result_success_pay_unchecked).setVisibility(View.GONE);
        showAmounts();
        showRemind();
    }

    /**
     * Failure screen: shows the amount and payment options from the Intent, a support-chat link
     * prefilled with the order serial, a retry button, and starts the countdown.
     */
    private void showFailState() {
        ((TextView) findViewById(R.id.pay_result_title)).setText(getResources().getString(R.string.pay_result_fail_title));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                finish();
            }
        });
        findViewById(R.id.pay_result_fail_service).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                HashMap<String, String> msgMap = new HashMap<>();
                msgMap.put("content", String.format(getResources().getString(R.string.goods_order_message_pre), new Object[] { orderSn }));
                ActivityUtils.openMechat(getActivity(), msgMap);
            }
        });
        // The amount is kept in a field because the retry flow passes it on again.
        money = getIntent().getStringExtra("money");
        timeText = ((TextView) findViewById(R.id.pay_result_fail_time));
        ((TextView) findViewById(R.id.pay_result_fail_pay_money)).setText(MoneyFormatUtils.addYenSign(money));
        // An empty or missing list closes the page after a toast, before the list, retry button or
        // countdown are set up.
        paymentList = getIntent().getParcelableArrayListExtra("payment");
        if ((paymentList == null) || (paymentList.size() == 0))
        {
            UiUtil.showToast(this, getResources().getString(R.string.balance_no_mode_of_payment));
            finish();
            return;
        }
        // The first option is selected by default so retry always has a payId to send.
        selectedPayment = paymentList.get(0);
        ListView localListView = (ListView)findViewById(R.id.list);
        paymentAdapter = new PaymentOptionAdapter(this, paymentList);
        localListView.setAdapter(paymentAdapter);
        // Selects the tapped option by matching payId against the adapter's entries and refreshes
        // the rows so only its checkbox is ticked.
        localListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Payment payment = paymentList.get(position);
                Iterator<Payment> paymentIterator = paymentAdapter.getPayments().iterator();
                while(paymentIterator.hasNext()){
                    Payment payment1 = paymentIterator.next();
                    if((selectedPayment == null) || (payment1.payId.equals(payment.payId)))
                    {
                        selectedPayment = payment1;
                        paymentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Retry asks the server for the selected method and, on success, passes the returned
        // Payment on together with the order id, serial, amount and the full option list; failure
        // only shows a toast.
        findViewById(R.id.pay_result_retry).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                payCheckService.requestPayment(orderId, selectedPayment.payId, new ResponseCallback()
                {
                    private void startPayment(Payment paramPayment)
                    {
                        anetwork.channel.h.CommonUtils.a(getActivity(), paramPayment, orderId, orderSn, money, paymentList);
                    }

                    @Override
                    public void onError(String paramAnonymousString, NetError paramAnonymousNetError) {
                        UiUtil.showToast(PayResultActivity.this, "出错了，请稍后重试");
                    }

                    @Override
                    public final void onSuccess(String paramAnonymousString, Object paramAnonymousObject) {
                        startPayment((Payment)paramAnonymousObject);
                    }
                });
            }
        });
        findViewById(R.id.pay_result_success_layout).setVisibility(View.GONE);
        findViewById(R.id.pay_result_fail_layout).setVisibility(View.VISIBLE);
        // Clears pending ticks before sending one at once, so repeated failure screens do not run
        // two countdowns.
        countdownHandler.removeMessages(0);
        countdownHandler.sendEmptyMessage(0);
    }
}
