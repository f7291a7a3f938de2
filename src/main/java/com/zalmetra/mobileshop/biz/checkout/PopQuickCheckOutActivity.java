/*
 * A bottom-sheet quick checkout for a custom payment source. It needs a "pay_src" extra and closes
 * at once without one. It requests checkout data and rebinds the chosen payment, installment plan,
 * coupon and address to the fresh response. It then fills the payment list and the price button.
 * Submitting places the order through OrderApi. EventBus messages of type 14 and 11 open the
 * pay-result success or failure screen. Every finish posts a position event so other screens are
 * notified.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import com.zalmetra.mobileshop.biz.payment.ui.PayResultActivity;

import app.net.callback.TaskCallback;
import app.checkout.CheckoutData;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import events.EventPoster;
import event.EventMessage;
import notice.RequestError;
import app.order.api.OrderApi;
import pay.PayRequest;
import app.payment3.PaymentAdapter;
import app.ui.progress.LoadingDialog;
import text.StringUtils;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.Locale;

public class PopQuickCheckOutActivity extends PopBottomActivity implements View.OnClickListener {
    private String paySrc, attachInfo, payKey;//支付来源
    private OrderApi requester;
    CheckoutData checkOutData; // 用于初始化和刷新下单页面的UI，以及参数传递
    PayRequest bonusRequester;
    private LoadingDialog loader;
    Payment selectedPayment; // 选择的支付方式
    HbFqCell selectedCell; // 选择的花呗分期
    private LoadingView loadingView;
    private Address address;
    private PaymentAdapter paymentAdapter;
    /**
     * Nothing in this class changes this value, so every checkout request sends -1.
     */
    private int selectedIndex = -1;
    private Bonus selectedBonus;
    private TextView submitButton;

    /**
     * Applies each checkout response, from both the first load and reloads, to the popup's
     * selection state and views.
     */
    private TaskCallback resultCallback = new TaskCallback() {
        @Override
        public void onResult(String s, boolean b, Object o) {
            CheckoutData checkoutData = (CheckoutData) o;
            // The response can arrive after the popup has started closing, and touching its views
            // then is skipped.
            if (isFinishing()) {
                return;
            }
            checkOutData = checkoutData;
            if (checkOutData != null) {
                // A response carries new Payment objects. The earlier choice is matched by payId
                // so the selection uses the refreshed object and its installment list. If no payId
                // matches, the old object is kept.
                if (selectedPayment != null) {
                    for (Payment payment : checkOutData.payments) {
                        if (payment.payId.equals(selectedPayment.payId)) {
                            selectedPayment = payment;
                            break;
                        }
                    }
                    if (selectedCell != null && selectedPayment.fqList.size() > 0) {
                        // There is no break, so if several cells share the fqNum, the last one
                        // wins.
                        for (int i = 0; i < selectedPayment.fqList.size(); i++) {
                            HbFqCell cell = selectedPayment.fqList.get(i);
                            if (cell.fqNum.equals(selectedCell.fqNum)) {
                                selectedCell = cell;
                            }
                        }
                    }
                }
                // 如果用户没有选择支付方式的话，默认选择第一个支付方式
                if (selectedPayment == null && checkOutData.payments.size() > 0) {
                    selectedPayment = checkOutData.payments.get(0);
                    if (selectedPayment.fqList.size() > 0) { // 从返回的花呗分期中选择默认选中的，如果没有默认选中则使用列表第一个
                        // The last cell flagged selected wins. Example: for plans 3, 6 and 12 with
                        // 6 flagged, 6 is chosen. With no flag, the first plan is used.
                        for (int i = 0; i < selectedPayment.fqList.size(); i++) {
                            HbFqCell cell = selectedPayment.fqList.get(i);
                            if (cell.selected) {
                                selectedCell = cell;
                            }
                        }
                        if (selectedCell == null) {
                            selectedCell = selectedPayment.fqList.get(0);
                        }
                    }
                }

                // A response without an address keeps the one chosen earlier.
                if (checkOutData.address != null) {
                    address = checkOutData.address;
                }

                // The applied coupon is the one whose userCouponId equals orderTotal.userCouponId. If
                // none matches, selectedBonus keeps its earlier value.
                for (Bonus bonus : checkOutData.allCoupons) {
                    if (bonus.userCouponId.equals(checkOutData.orderTotal.userCouponId)) {
                        selectedBonus = bonus;
                        break;
                    }
                }

                paymentAdapter.setData(checkOutData.payments, selectedPayment, selectedCell);

                // orderTotal.payAmount is put in front of the label, e.g. "99.00" gives "99.00立即购买".
                submitButton.setText(String.format(Locale.CHINA, "%s立即购买", checkOutData.orderTotal.payAmount));

                hideLoading(PopQuickCheckOutActivity.this);
            } else {
                // A null response means there is nothing to show, so the popup closes.
                finish();
            }
        }

        @Override
        public void onMessage(String s, RequestError requestError) {
            // The loading view's retry button calls back into onClick, which reloads with the
            // current coupon.
            loadingView.showNetworkError();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requester = new OrderApi(this);
        bonusRequester = new PayRequest(this);
        paySrc = getIntent().getStringExtra("pay_src");
        attachInfo = getIntent().getStringExtra("attach_info");
        payKey = getIntent().getStringExtra("key");
        if (StringUtils.isEmpty(paySrc)) {
            ViewUtils.showBottomToast(this, "支付失败");
            finish();
            return;
        }
        setContentView(R.layout.activity_checkout_pop_quick);

        loader = new LoadingDialog(this, false);
        findViewById(R.id.check_order_outer).setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setRetryBtnClick(this);

        // The request is sent before the list adapter is created further down. This relies on the
        // callback running later than the rest of onCreate.
        requestCheckOut(true);
        loadingView.showLoading();
        requester.setDialog(loader);
        bonusRequester.setLoadingDialog(loader);

        ListView listView = (ListView) findViewById(R.id.payment_list);
        listView.setAdapter(paymentAdapter = new PaymentAdapter(getActivity()));
        paymentAdapter.listener = new PaymentAdapter.OnPaymentSelectedListener() {
            @Override
            public void onSelect(Payment payment, HbFqCell cell) {
                selectedPayment = payment;
                selectedCell = cell;
            }
        };

        submitButton = (TextView) findViewById(R.id.check_order_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder(PopQuickCheckOutActivity.this);
            }
        });
        // The activity registers here, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing when checkout data hasn't loaded. A missing address is sent as null, and "no
     * coupon" is sent as "-1". QuickCheckOutOrderCallback handles the outcome.
     */
    static void submitOrder(PopQuickCheckOutActivity activity) { // 这个方法负责下订单
        if (activity.selectedPayment == null) {
            ViewUtils.showBottomToast(activity, activity.getResources().getString(R.string.balance_no_pay_warn));
        } else {
            CheckoutData checkoutData = activity.checkOutData;
            if (checkoutData != null) {
                Address address = activity.address;
                String addressId = (address != null) ? address.addressId : null;
                Bonus bonus = activity.selectedBonus;
                String couponId = bonus == null ? "-1" : bonus.userCouponId;

                activity.requester.submitCustomPay(activity.paySrc, addressId, activity.selectedPayment, activity.selectedCell, couponId, null, checkoutData.orderTotal.useScore, activity.attachInfo, activity.payKey, new QuickCheckOutOrderCallback(activity));
            }
        }
    }

    static void hideLoading(PopQuickCheckOutActivity activity) {
        activity.loadingView.hide();
    }

    private void requestCheckOut(boolean isFirstLoad) {
        // This sends "" for a missing address, while submitOrder sends null.
        String addressId = address == null ? "" : address.addressId;
        Bonus bonus = selectedBonus;

        String bonusId = bonus == null ? "-1" : bonus.userCouponId;
        // The first load sends a null coupon id so the server can choose. Reloads send the
        // selected coupon's id, or "-1" for none.
        String sBonusId = isFirstLoad ? null : bonusId;

        requester.checkCustomPayPartial(paySrc, addressId, sBonusId, null, 0, selectedIndex, attachInfo, false, payKey, resultCallback);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs on every close path, including outside taps, login failure and pay-result
        // events.
        EventPoster.postPositionEvent(16, EventBus.getDefault());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_order_outer:
                finish();
                break;
            case R.id.top_view_back:
                finish();
                break;
            case R.id.retry:
                loadingView.showLoading();
                requestCheckOut(false);
                break;
        }
    }

    /**
     * Delivery on the main thread lets the handler start activities and finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        if (event.getEventType() == 14) {
            PayResultActivity.startSuccessResult(this, event.getOrderId(), event.getOrderSn(), null);
            finish();
        } else if (event.getEventType() == 11) {
            String orderId = event.getOrderId();
            String orderSn = event.getOrderSn();
            String orderTotal = event.getOrderTotal();
            String cancelTime = event.getCancelTime();
            ArrayList<Payment> payments = (ArrayList<Payment>) event.getPayments();
            // The failure screen gets the event's order data and payments plus the current payment
            // and installment choice, so payment can be retried from there.
            PayResultActivity.startFailResult(getActivity(), orderId, orderSn, orderTotal, payments, selectedPayment, selectedCell, cancelTime);
            finish();
        }
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        loadingView.showLoading();
        // After login the data is requested as a first load again, so the coupon choice goes back
        // to the server.
        requestCheckOut(true);
    }

    @Override
    public void onLoginFail() {
        super.onLoginFail();
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
