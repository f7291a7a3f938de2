/*
 * Opens an external payment URL and then decides which result view to show once the user comes
 * back. onCreate launches pay_url through an ACTION_VIEW intent, registers on the default EventBus
 * and requests the order through OrderApi. EventBus messages of type 14 or 11 call checkResult,
 * which asks PayRequest for the payment status by order sn. A confirmed payment triggers a further
 * order request; an unconfirmed or failed check leads to showUnchecked; and missing ids lead to
 * showDefaultResult. The static helpers take the activity as a parameter and work on its views and
 * presenters directly. showSuccess, and showDefaultResult when an order is present, finish by
 * filling in amounts and the reminder from the shared order field.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.international.order.DmnOrderInfo;
import com.zalmetra.international.order.DmnOrderListActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import com.zalmetra.mobileshop.biz.order.OrderListActivity;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderItemInfo;
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderList;

import app.click.SchemeRouter;
import app.model2.ShareResult;
import app.net.callback.TaskCallback;
import app.security.TextSpans;
import app.util3.ViewUtils;
import events.EventPoster;
import event.EventMessage;
import message.MessageCallback;
import message.MessageHandler;
import notice.RequestError;
import order.network.OrderApi;
import pay.PayRequest;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class AlipayRitaoResultCheckActivity extends PopBottomActivity implements MessageCallback {

    /**
     * checkResult and showDefaultResult read this to decide whether to fetch the order again or
     * use it; bindOrderAmounts and bindRemind dereference it.
     */
    Order order;
    String orderId;
    private String orderSn;

    private TextView remindView;   // 提示
    /**
     * PayRequest used only for checkPayStatus by orderSn.
     */
    private PayRequest checkPresenter;
    /**
     * OrderApi used both to load the order by id and for createShareByOrder.
     */
    private OrderApi orderPresenter;
    private int countdownSeconds;

    public AlipayRitaoResultCheckActivity() {
        new ArrayList<String>();
        countdownSeconds = 3600;
        new MessageHandler(this);
    }

    /**
     * Calls createShareByOrder with the order id and the flag; the response goes to
     * AlipayRitaoResultPaymentCallback. checkResult reaches this with false once payment is
     * confirmed and the order is already known.
     */
    static void queryOrder(AlipayRitaoResultCheckActivity alipayRitaoResultCheckActivity, String orderId, boolean z) {
        alipayRitaoResultCheckActivity.orderPresenter.createShareByOrder(orderId, z, new AlipayRitaoResultPaymentCallback(alipayRitaoResultCheckActivity));
    }

    /**
     * The state for a payment that could not be confirmed. The success layout is shown with the
     * unchecked marker in place of the checked one, the fail and check layouts are hidden, and the
     * finish button is relabelled and routed to the back listener.
     */
    static void showUnchecked(AlipayRitaoResultCheckActivity alipayRitaoResultCheckActivity) {
        ((TextView) alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_title)).setText(alipayRitaoResultCheckActivity.getResources().getString(R.string.pay_result_check_title));
        ((ImageView) alipayRitaoResultCheckActivity.findViewById(R.id.back)).setOnClickListener(new AlipayRitaoResultFinishListener(alipayRitaoResultCheckActivity));
        ((TextView) alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_success_finish)).setText("随便逛逛");
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_success_finish).setOnClickListener(new AlipayRitaoResultBackListener(alipayRitaoResultCheckActivity));
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_success_order).setOnClickListener(new AlipayRitaoResultOrderListListener(alipayRitaoResultCheckActivity));
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_success_pay_checked).setVisibility(View.GONE);
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_success_pay_unchecked).setVisibility(View.VISIBLE);
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_success_layout).setVisibility(View.VISIBLE);
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_fail_layout).setVisibility(View.GONE);
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_check_layout).setVisibility(View.GONE);
    }

    /**
     * The share image is configured only when shareResult and its imgAction are non-null and
     * DmnHelper.hasDmn() is false; otherwise the view is left untouched. The last two calls
     * require order to be set, since bindRemind reads order.subOrderList without a null check.
     */
    static void showSuccess(AlipayRitaoResultCheckActivity alipayRitaoResultCheckActivity, ShareResult shareResult) {
        ((TextView) alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_title)).setText(alipayRitaoResultCheckActivity.getResources().getString(R.string.pay_result_success_title));
        ((ImageView) alipayRitaoResultCheckActivity.findViewById(R.id.back)).setOnClickListener(new AlipayRitaoResultBackListener2(alipayRitaoResultCheckActivity));
        NetImageView shareCashView = (NetImageView) alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_share_cash);
        if (shareResult != null && shareResult.imgAction != null && !DmnHelper.hasDmn()) {
            shareCashView.setAspectRatio(shareResult.imgAction.adImgScale);
            shareCashView.setGifUrl(shareResult.imgAction.image);
            shareCashView.setOnClickListener(new AlipayRitaoResultActionListener(alipayRitaoResultCheckActivity, shareResult));
        }
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_success_finish).setOnClickListener(new AlipayRitaoResultHomeListener(alipayRitaoResultCheckActivity));
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_success_order).setOnClickListener(new AlipayRitaoResultOrderStatusListener(alipayRitaoResultCheckActivity));
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_success_layout).setVisibility(View.VISIBLE);
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_fail_layout).setVisibility(View.GONE);
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_success_pay_checked).setVisibility(View.VISIBLE);
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_success_pay_unchecked).setVisibility(View.GONE);
        alipayRitaoResultCheckActivity.findViewById(R.id.pay_result_check_layout).setVisibility(View.GONE);
        alipayRitaoResultCheckActivity.bindOrderAmounts();
        alipayRitaoResultCheckActivity.bindRemind();
    }


    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, including the launch failure in onCreate, so the position
        // event 16 is always posted when this screen closes.
        EventPoster.postPositionEvent(16, EventBus.getDefault());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result_check);

        // Both presenters must exist before the order request below and before any event can reach
        // checkResult.
        checkPresenter = new PayRequest(this);
        orderPresenter = new OrderApi(this);
        EventBus.getDefault().post(new EventMessage(50));
        orderId = getIntent().getStringExtra("order_id");
        orderSn = getIntent().getStringExtra("order_sn");
        getIntent().getStringExtra("pay_price");
        getIntent().getStringExtra("pay_call_type");
        // A missing extra makes Uri.parse throw, and having no app that can handle the URI makes
        // startActivity throw. Both land in the catch, which shows the Alipay installation toast
        // and finishes.
        String pay_url = getIntent().getStringExtra("pay_url");
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(pay_url)));
        } catch (Exception e) {
            ViewUtils.showBottomToast(this, "支付失败，请确认是否安装支付宝");
            finish();
            // Returning here skips EventBus registration and the order request, so a failed launch
            // leaves nothing registered.
            return;
        }
        remindView = (TextView) getViewById(R.id.pay_result_remind);
        // Registration happens only after a successful launch; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        EventPoster.postPositionEvent(26, EventBus.getDefault());
        // The first order load; its callback is AlipayRitaoResultOrderCallback.
        orderPresenter.getOrderById(orderId, new AlipayRitaoResultOrderCallback(this));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage eventMessage) {
        // Event types 14 and 11 both lead to the same payment status check.
        if (eventMessage.getType() == 14) {
            checkResult();
        } else if (eventMessage.getType() == 11) {
            checkResult();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back to this activity, a ScreenDelayedTask bound to it is posted to
        // the decor view 3000 ms later.
        getWindow().getDecorView().postDelayed(new androidx.activity.ScreenDelayedTask(this), 3000);
    }

    @Override
    public void handleMessage(Message message) {
        getString(R.string.pay_result_time_left, ViewUtils.formatDuration(countdownSeconds));
        throw null;
    }

    /**
     * A public static entry point to the private checkResult for code outside this class.
     */
    public static void runCheckResult(AlipayRitaoResultCheckActivity activity) {
        activity.checkResult();
    }

    private void checkResult() {
        // Without both identifiers there is nothing to query, so the generic success view is shown
        // straight away.
        if (TextUtils.isEmpty(this.orderId) || TextUtils.isEmpty(this.orderSn)) {
            showDefaultResult();
            return;
        }

        // arg must be a non-null Boolean. With true and no order yet, the order is fetched through
        // AlipayRitaoResultRefreshCallback. With true and an order already present, queryOrder
        // runs with false. With false, or on a request error, showUnchecked is shown.
        this.checkPresenter.checkPayStatus(this.orderSn, new TaskCallback() {
            @Override
            public void onResult(String action, boolean first, Object arg) {
                if ((Boolean) arg) {
                    if (AlipayRitaoResultCheckActivity.this.order == null) {
                        AlipayRitaoResultCheckActivity.this.orderPresenter.getOrderById(AlipayRitaoResultCheckActivity.this.orderId, new AlipayRitaoResultRefreshCallback(AlipayRitaoResultCheckActivity.this));
                    } else {
                        AlipayRitaoResultCheckActivity.queryOrder(AlipayRitaoResultCheckActivity.this, AlipayRitaoResultCheckActivity.this.orderId, false);
                    }
                } else {
                    AlipayRitaoResultCheckActivity.showUnchecked(AlipayRitaoResultCheckActivity.this);
                }
            }

            @Override
            public void onMessage(String action, RequestError error) {
                AlipayRitaoResultCheckActivity.showUnchecked(AlipayRitaoResultCheckActivity.this);
            }
        });
        ((TextView) findViewById(R.id.pay_result_title)).setText("请稍后");
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new AlipayRitaoResultCloseListener(this));
        // The waiting state set just after the request is issued: title "请稍后", back wired to the
        // close listener, and both result layouts hidden. The check layout's visibility is not
        // changed here.
        findViewById(R.id.pay_result_success_layout).setVisibility(View.GONE);
        findViewById(R.id.pay_result_fail_layout).setVisibility(View.GONE);
    }

    /**
     * The success view used when orderId or orderSn is missing. The back and finish buttons just
     * finish. The order button opens the Dmn or the regular order list, both at index 0, depending
     * on DmnHelper.hasDmn(), then finishes.
     */
    final void showDefaultResult() {
        ((TextView) findViewById(R.id.pay_result_title)).setText(R.string.pay_result_success_title);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayRitaoResultCheckActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.pay_result_success_finish)).setText("随便逛逛");
        findViewById(R.id.pay_result_success_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayRitaoResultCheckActivity.this.finish();
            }
        });
        findViewById(R.id.pay_result_success_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DmnHelper.hasDmn()) {
                    DmnOrderListActivity.start(AlipayRitaoResultCheckActivity.this, 0);
                } else {
                    OrderListActivity.T(AlipayRitaoResultCheckActivity.this, 0);
                }
                AlipayRitaoResultCheckActivity.this.finish();
            }
        });
        findViewById(R.id.pay_result_success_pay_checked).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_result_success_pay_unchecked).setVisibility(View.GONE);
        findViewById(R.id.pay_result_success_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_result_fail_layout).setVisibility(View.GONE);
        findViewById(R.id.pay_result_check_layout).setVisibility(View.GONE);
        // With an order present, the amounts and the reminder are filled in; without one, the
        // money container is hidden instead, since bindOrderAmounts would otherwise close the
        // screen.
        if (this.order != null) {
            bindOrderAmounts();
            bindRemind();
            return;
        }
        getViewById(R.id.pay_result_success_money_container).setVisibility(View.GONE);
    }

    /**
     * Chooses the amount shown. An ordinary order shows total.payAmount. For a presale order, a
     * finalItem that is null or has an empty orderSn shows depositItem.payAmount; a finalItem with
     * an orderSn shows finalItem.payAmount. The tax rows and the Dmn price line follow.
     */
    private void bindOrderAmounts() {
        TextView moneyView = (TextView) findViewById(R.id.pay_result_success_money);
        View saleTaxContainer = findViewById(R.id.pay_result_success_money_sale_tax_container);
        TextView saleTaxView = (TextView) findViewById(R.id.pay_result_success_money_sale_tax);
        View taxRefundView = findViewById(R.id.pay_result_success_tax_refund);
        // The listener reads order.taxInfo.action when clicked, not when it is bound, so it uses
        // whatever order holds at click time.
        taxRefundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeRouter.openLink(AlipayRitaoResultCheckActivity.this.getActivity(), AlipayRitaoResultCheckActivity.this.order.taxInfo.action);
            }
        });

        final TextView taxRefundTitle = (TextView) findViewById(R.id.pay_result_success_tax_refund_title);
        TextView taxRefundSummary = (TextView) findViewById(R.id.pay_result_success_tax_refund_summary);
        if (order != null) {
            if (this.order.subOrderList == null) {
                moneyView.setText(TextSpans.toPlainText(order.total.payAmount));
            } else {
                // 预售订单
                SubOrderList subOrderList = order.subOrderList;
                SubOrderItemInfo depositItem = subOrderList.depositItem;
                SubOrderItemInfo finalItem = subOrderList.finalItem;
                if (finalItem == null || TextUtils.isEmpty(finalItem.orderSn)) {
                    // 定金节点显示定金
                    moneyView.setText(TextSpans.toPlainText(depositItem.payAmount));
                } else {
                    // 尾款节点显示已付款金额
                    if (!TextUtils.isEmpty(finalItem.orderSn)) {
                        moneyView.setText(TextSpans.toPlainText(finalItem.payAmount));
                    }
                }
            }
        } else {
            // A null order shows a toast, closes the screen and returns before the tax section,
            // which dereferences order.
            ViewUtils.showBottomToast(this, "出错了，请到订单详情页查看支付结果");
            finish();
            return;
        }

        // Duty-free orders show the tax price. Refund eligibility enables the refund row and uses
        // the "satisfy" texts; otherwise the row is disabled and its summary is formatted with
        // refundTaxMinPrice. Other orders hide both tax rows.
        if (order.isDutyFree()) {
            saleTaxView.setText(TextSpans.toPlainText(order.total.taxPrice));
            if (order.exciseTaxRefundable) {
                taxRefundView.setEnabled(true);
                taxRefundTitle.setText(R.string.pay_result_success_tax_refund_satisfy);
                taxRefundSummary.setText(R.string.pay_result_success_tax_refund_summary);
            } else {
                taxRefundSummary.setText(getString(R.string.pay_result_success_tax_refund_summary_dissatisfy, TextSpans.toPlainText(order.refundTaxMinPrice)));
                taxRefundTitle.setText(R.string.pay_result_success_tax_refund_dissatisfy);
                taxRefundView.setEnabled(false);
            }
            saleTaxContainer.setVisibility(View.VISIBLE);
            taxRefundView.setVisibility(View.VISIBLE);
        } else {
            saleTaxContainer.setVisibility(View.GONE);
            taxRefundView.setVisibility(View.GONE);
        }

        TextView dmn_pay_price_view = (TextView) findViewById(R.id.dmn_pay_result_success_money);
        // order.total.dmnOrderInfo is dereferenced without a check, so it must be non-null. The
        // line is shown only when its pay amount is non-empty, formatted from the name, symbol and
        // amount.
        DmnOrderInfo dmnOrderInfo = order.total.dmnOrderInfo;
        if (!TextUtils.isEmpty(dmnOrderInfo.getPayAmount())) {
            dmn_pay_price_view.setVisibility(View.VISIBLE);
            dmn_pay_price_view.setText(getString(R.string.dmn_order_price_tip, dmnOrderInfo.getName(), dmnOrderInfo.getSymbol(), dmnOrderInfo.getPayAmount()));
        } else {
            dmn_pay_price_view.setVisibility(View.GONE);
        }
    }

    private void bindRemind() {
        // order must be non-null here. When the condition fails, remindView keeps whatever text it
        // already had.
        if (this.order.subOrderList != null) {
            // 预售类型，尾款未支付时显示提示
            if (this.order.subOrderList.finalItem == null || TextUtils.isEmpty(this.order.subOrderList.finalItem.orderSn)) {
                this.remindView.setText(this.order.subOrderList.subOrderInfo.suborderDesc);
            }
        }
    }

}
