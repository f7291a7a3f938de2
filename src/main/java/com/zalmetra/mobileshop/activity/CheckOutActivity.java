/*
 * Runs a checkout screen, starting from the pay source, attach info and key given in the intent.
 * It asks OrderRequester for order info and passes the result to one shared callback. That
 * callback reconciles the held payment, address, bonus and money bonus with the response, then
 * binds every section view. Each user change (bonus, money bonus, payment, address, integral
 * switch) updates a field and requests order info again with the current fields, so the displayed
 * totals always come from the latest server response. Submitting creates an order, hands its id to
 * CheckOrderSubmitter and starts payment on success. EventBus events with codes 14 and 11 open the
 * pay result screen and close this one.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.net.ResponseCallback;
import com.zalmetra.framework.view.WDScrollView;
import app.ui.progress.LoadingDialog;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.business.order.MoneyBonusSelectListener;
import com.zalmetra.mobileshop.dialog.DialogManager;
import com.zalmetra.mobileshop.fragment.PaymentSelectDialog;
import com.zalmetra.mobileshop.fragment.dialog.BonusSelectDialog;
import com.zalmetra.mobileshop.fragment.dialog.MoneyBonusSelectDialog;
import com.zalmetra.mobileshop.model.CheckOrderSubmitter;
import com.zalmetra.mobileshop.model.OrderRequester;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.MoneyBonus;
import com.zalmetra.mobileshop.protocol.net.order.Order;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.checkorder.CheckOrderAddressView;
import com.zalmetra.mobileshop.view.checkorder.CheckOrderBonusView;
import com.zalmetra.mobileshop.view.checkorder.CheckOrderExpandableGoodsListView;
import com.zalmetra.mobileshop.view.checkorder.CheckOrderMoneyBonusView;
import com.zalmetra.mobileshop.view.checkorder.CheckOrderPaymentView;
import com.zalmetra.mobileshop.view.checkorder.CheckOrderTotalView;
import com.zalmetra.mobileshop.view.checkorder.CheckOrderUserAgreementView;
import com.zalmetra.mobileshop.view.checkorder.PopCheckOrderItemView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutActivity extends BaseActivity implements View.OnClickListener, WDScrollView.OnScrollChangedListener, MoneyBonusSelectListener, BonusSelectDialog.Callback, PaymentSelectDialog.Callback {

    private TextView totalPriceView;
    View maskView;
    private String key;
    private TextView bottomAddressTips;
    private WDScrollView scrollView;
    private View dividerLine;
    private ViewGroup rootView;
    private List<MoneyBonus> usableMoneyBonuses;
    private View moneyBonusContainer;
    private OrderRequester orderRequester;
    CheckOrderSubmitter orderSubmitter;
    private Payment payment;
    private Bonus bonus;
    private MoneyBonus moneyBonus;
    private Address address;
    private int integral;
    private String paySrc;
    private String attachInfo;
    private LoadingView loadingView;
    private LoadingDialog loadingDialog;
    OrderInfo orderInfo;
    private CheckOrderAddressView addressView;
    private CheckOrderBonusView bonusView;
    private CheckOrderMoneyBonusView moneyBonusView;
    private PopCheckOrderItemView integralView;
    private CheckOrderExpandableGoodsListView goodsListView;
    private CheckOrderPaymentView paymentView;
    private CheckOrderTotalView totalView;
    private CheckOrderUserAgreementView agreementView;
    private TextView tipsView;
    private View tipsContainer;
    TextView submitButton;
    private View phoneVerifyView;
    /**
     * Sent as-is with every order request: -1 until the integral switch has been toggled, then 1
     * when checked and 0 when unchecked.
     */
    private int useIntegral = -1;
    // Skips one order request when the integral switch gets checked after loading
    private boolean integralPreset = false;
    /**
     * Shared by every order info request, the first load and each refresh after a selection
     * change, so all responses go through the same reconciliation.
     */
    private ResponseCallback orderInfoCallback = new ResponseCallback() {
        @Override
        public final void onSuccess(String str, Object obj) {
            onOrderInfoLoaded((OrderInfo) obj);
        }

        private void onOrderInfoLoaded(OrderInfo info) {
            // A response that arrives while the activity is finishing is dropped, so a late reply
            // never touches the views of a closing screen.
            if (!CheckOutActivity.this.isFinishing()) {
                CheckOutActivity.this.orderInfo = info;
                if (CheckOutActivity.this.orderInfo != null) {
                    // Overwritten on every load, so a response with integralUsed false clears a
                    // flag left over from an earlier response.
                    CheckOutActivity.this.integralPreset = CheckOutActivity.this.orderInfo.summary.integralUsed;
                    // A payment picked earlier is kept only if the new list still contains an
                    // equal entry; otherwise it is cleared so the fallback below chooses again.
                    if (CheckOutActivity.this.payment != null) {
                        boolean found = false;
                        Iterator<Payment> it = CheckOutActivity.this.orderInfo.payments.iterator();
                        while (it.hasNext()) {
                            if (it.next().equals(CheckOutActivity.this.payment)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            CheckOutActivity.this.payment = null;
                        }
                    }
                    // Fallback: with payments [A, B] and no surviving choice, A becomes the
                    // payment and is marked selected. With an empty list the payment stays null,
                    // and checkAndSubmit then shows the no-payment warning.
                    if (CheckOutActivity.this.payment == null && CheckOutActivity.this.orderInfo.payments.size() > 0) {
                        CheckOutActivity.this.payment = CheckOutActivity.this.orderInfo.payments.get(0);
                        CheckOutActivity.this.payment.selected = true;
                    }
                    // A response without an address keeps the one already held, for example one
                    // set from onActivityResult.
                    if (CheckOutActivity.this.orderInfo.address != null) {
                        CheckOutActivity.this.address = CheckOutActivity.this.orderInfo.address;
                    }
                    // The bonus field is replaced only when some bonusId equals summary.bonusId;
                    // with no match it keeps its earlier value.
                    for (Bonus next : CheckOutActivity.this.orderInfo.bonuses) {
                        if (next.bonusId.equals(CheckOutActivity.this.orderInfo.summary.bonusId)) {
                            CheckOutActivity.this.bonus = next;
                            break;
                        }
                    }
                    // Same matching for the money bonus, against summary.moneyBonus.id, which is
                    // read here and so must be present in every non-null response.
                    for (MoneyBonus next : CheckOutActivity.this.orderInfo.moneyBonuses) {
                        if (next.id.equals(CheckOutActivity.this.orderInfo.summary.moneyBonus.id)) {
                            CheckOutActivity.this.moneyBonus = next;
                            break;
                        }
                    }
                    CheckOutActivity.this.onOrderInfoReady();
                    return;
                }
                // A null OrderInfo closes the screen, and finish also posts BusEvent 16.
                CheckOutActivity.this.finish();
            }
        }

        @Override
        public final void onFailure(String str, NetError netError) {
            // Shows the error state; its retry button is routed to the R.id.retry case in onClick.
            CheckOutActivity.this.loadingView.showNetworkError();
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.orderRequester = new OrderRequester(this);
        this.orderSubmitter = new CheckOrderSubmitter(this);
        this.paySrc = getIntent().getStringExtra("pay_src");
        this.attachInfo = getIntent().getStringExtra("attach_info");
        this.key = getIntent().getStringExtra("key");
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) this.paySrc)) {
            UiUtil.showToast(this, "支付失败");
            finish();
        } else {
            if (this.attachInfo != null) {
                try {
                    new JSONObject(this.attachInfo).optString("house_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            setContentView(R.layout.activity_checkout);
            this.loadingDialog = new LoadingDialog(this);
            this.loadingView = (LoadingView) findViewById(R.id.loading);
            this.loadingView.setRetryBtnClick(this);
            requestOrderInfo(false, true);
            this.loadingView.showLoading();
            this.orderRequester.setLoadingDialog(this.loadingDialog);
            this.orderSubmitter.setLoadingDialog(this.loadingDialog);
            // Paired with the unregister calls in onDestroy, so this activity receives onEvent
            // only while it exists.
            EventBus.getDefault().register(this);
            DialogManager.Companion.getInstance().register(DialogManager.Companion.getCallback());
            initViews();
        }
    }

    @Override
    public final void onScrollChanged(int i) {
        if (!this.tipsContainer.isShown() && !TextUtils.isEmpty(this.bottomAddressTips.getText())) {
            if (i >= this.dividerLine.getTop()) {
                this.bottomAddressTips.setVisibility(0);
                if (this.rootView.getPaddingBottom() == 0) {
                    this.rootView.setPadding(0, 0, 0, this.bottomAddressTips.getMeasuredHeight());
                }
            } else {
                this.bottomAddressTips.setVisibility(4);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rechecks phone verification when the user returns, for example from BindPhoneActivity.
        updatePhoneVerify();
    }

    private void initViews() {
        this.agreementView = (CheckOrderUserAgreementView) findViewById(R.id.check_order_user_agreement);
        this.moneyBonusContainer = findViewById(R.id.check_order_bonus_money_container);
        this.rootView = (ViewGroup) findViewById(R.id.check_order_view_root);
        this.dividerLine = findViewById(R.id.divider_line);
        this.scrollView = (WDScrollView) findViewById(R.id.scroll_view);
        this.scrollView.setOnScrollChangedListener(this);
        this.bottomAddressTips = (TextView) findViewById(R.id.bottom_address_tips);
        this.tipsView = (TextView) findViewById(R.id.check_order_tips);
        this.tipsContainer = findViewById(R.id.check_order_tips_container);
        this.phoneVerifyView = findViewById(R.id.phone_verify);
        // Relies on phoneVerifyView being looked up just above.
        updatePhoneVerify();
        this.submitButton = (TextView) findViewById(R.id.check_order_submit);
        this.submitButton.setOnClickListener(this);
        this.addressView = (CheckOrderAddressView) findViewById(R.id.check_order_address);
        this.addressView.setOnClickListener(this);
        this.bonusView = (CheckOrderBonusView) findViewById(R.id.check_order_bonus);
        this.bonusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog gets the current order info and bonus; the user's choice comes back
                // through setBonus.
                BonusSelectDialog.newInstance(CheckOutActivity.this.orderInfo, CheckOutActivity.this.bonus, CheckOutActivity.this.paySrc, CheckOutActivity.this.attachInfo).show(CheckOutActivity.this.getSupportFragmentManager(), BonusSelectDialog.class.getName());
            }
        });
        this.moneyBonusView = (CheckOrderMoneyBonusView) findViewById(R.id.check_order_bonus_money);
        this.moneyBonusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Receives the usable list that bindViews builds; the choice comes back through
                // setMoneyBonus.
                MoneyBonusSelectDialog.newInstance(CheckOutActivity.this.usableMoneyBonuses, CheckOutActivity.this.moneyBonus, CheckOutActivity.this.paySrc, CheckOutActivity.this.attachInfo).show(CheckOutActivity.this.getSupportFragmentManager(), MoneyBonusSelectDialog.class.getName());
            }
        });
        this.integralView = (PopCheckOrderItemView) findViewById(R.id.check_order_integral);
        this.integralView.setOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking the switch takes the integral amount from the loaded summary when one
                // exists, and unchecking sends 0.
                CheckOutActivity.this.useIntegral = isChecked ? 1 : 0;
                if (isChecked) {
                    if (CheckOutActivity.this.orderInfo != null && CheckOutActivity.this.orderInfo.summary != null) {
                        CheckOutActivity.this.integral = CheckOutActivity.this.orderInfo.summary.integral;
                    }
                } else {
                    CheckOutActivity.this.integral = 0;
                }
                // Example: a load reports integralUsed true, so the flag is set. Binding then
                // checks the switch, which only clears the flag and sends no request. If the user
                // later unchecks it, integral becomes 0 and a request goes out; checking it again
                // requests with the summary's integral.
                if (CheckOutActivity.this.integralPreset && isChecked) {
                    CheckOutActivity.this.integralPreset = false;
                } else {
                    CheckOutActivity.this.requestOrderInfo(true);
                }
            }
        });
        this.goodsListView = (CheckOrderExpandableGoodsListView) findViewById(R.id.check_order_goods_list);
        this.goodsListView.setVisibility(0);
        this.paymentView = (CheckOrderPaymentView) findViewById(R.id.check_order_payment);
        this.paymentView.setOnClickListener(this);
        this.totalView = (CheckOrderTotalView) findViewById(R.id.check_order_total);
        this.totalPriceView = (TextView) findViewById(R.id.check_order_total_price);
        this.maskView = findViewById(R.id.mask);
    }

    /**
     * Shows the verify entry (0 = VISIBLE) only while UserInfo reports verification is needed;
     * otherwise it is hidden with GONE (8).
     */
    private void updatePhoneVerify() {
        if (UserInfo.getInstance().needVerifyPhone()) {
            this.phoneVerifyView.setOnClickListener(this);
            this.phoneVerifyView.setVisibility(0);
        } else {
            this.phoneVerifyView.setVisibility(8);
        }
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        this.loadingView.showLoading();
        // After login the screen reloads with the server's default selections, as on first open.
        requestOrderInfo(false, true);
    }

    @Override
    protected void onLoginFail() {
        super.onLoginFail();
        finish();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Every close path posts BusEvent 16 after finishing, including the early exits in onCreate
     * and the load callback.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().post(new BusEvent(16));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        DialogManager.Companion.getInstance().unregister(DialogManager.Companion.getCallback());
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(BusEvent busEvent) {
        if (busEvent.getCode() == 14) {
            PayResultActivity.startSuccess(this, busEvent.getArg1(), busEvent.getArg2());
            finish();
        } else if (busEvent.getCode() == 11) {
            String arg1 = busEvent.getArg1();
            String arg2 = busEvent.getArg2();
            String arg3 = busEvent.getArg3();
            ArrayList list = (ArrayList) busEvent.getPayload();
            PayResultActivity.startFailure(getActivity(), arg1, arg2, arg3, list);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_verify:
                BindPhoneActivity.launch(this);
                break;
            case R.id.check_order_address:
                // With a known address the selection screen opens at that address id; without one
                // AddressInfoActivity opens with arguments 3 and 1.
                if (this.address != null) {
                    SelectAddressActivity.start(this, this.address.addressId);
                    break;
                }
                AddressInfoActivity.start(getActivity(), 3, 1, null, null);
                break;
            case R.id.check_order_payment:
                // Uses the loaded order info's payment list; the user's choice comes back through
                // setPayment.
                PaymentSelectDialog.newInstance(this.payment, this.orderInfo.payments).show(getSupportFragmentManager(), PaymentSelectDialog.class.getName());
                break;
            case R.id.check_order_submit:
                checkAndSubmit();
                break;
            case R.id.retry:
                this.loadingView.showLoading();
                // Retry keeps the current selections (useDefault false) instead of the server
                // defaults used on first load.
                requestOrderInfo(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == -1) {
            if (i == 2) {
                if (intent != null) {
                    this.address = (Address) intent.getParcelableExtra("address");
                }
                requestOrderInfo(true);
            } else if (i == 3) {
                requestOrderInfo(true);
            }
        }
    }

    private void onOrderInfoReady() {
        this.loadingView.hide();
        updateTips();
    }

    /**
     * The top tips text and the bottom address bar are used in turn: tips present shows the
     * container, which also stops onScrollChanged from showing the bar. Without tips, the bar's
     * text is set from the address's full region string when it has one.
     */
    private void updateTips() {
        if (this.orderInfo != null) {
            String str = this.orderInfo.summary.tips;
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) str)) {
                this.tipsView.setText(str);
                this.tipsContainer.setVisibility(0);
            } else {
                this.tipsContainer.setVisibility(8);
                if (this.orderInfo.address != null && !anetwork.channel.h.CommonUtils.isEmpty((CharSequence) this.orderInfo.address.getFullRegionAddress())) {
                    this.bottomAddressTips.setText(this.orderInfo.address.getFullRegionAddress());
                }
            }
            bindViews();
        }
    }

    /**
     * Expects orderInfo and its summary to be loaded, and pushes the current selections into each
     * section view.
     */
    private void bindViews() {
        Address address = this.address;
        OrderInfo orderInfo = this.orderInfo;
        Bonus bonus = this.bonus;
        Payment payment = this.payment;
        if (!anetwork.channel.h.CommonUtils.a(this.orderInfo.summary.agreements)) {
            this.agreementView.setVisibility(0);
            this.agreementView.showAgreements(this.orderInfo.summary);
        } else {
            this.agreementView.setVisibility(8);
        }
        this.addressView.bind(orderInfo);
        this.moneyBonusView.bind(orderInfo, this.moneyBonus);
        this.bonusView.bind(orderInfo, bonus);
        this.integralView.bindData(orderInfo, address, bonus, payment, null);
        this.goodsListView.bind(orderInfo, orderInfo.goods);
        this.paymentView.bind(payment);
        this.totalView.bind(orderInfo);
        // Submit enablement follows summary.canSubmit from the latest response.
        if (orderInfo.summary.canSubmit) {
            this.submitButton.setEnabled(true);
        } else {
            this.submitButton.setEnabled(false);
        }
        this.totalPriceView.setText(MoneyFormatUtils.addYenSign(orderInfo.summary.totalPrice));
        // Rebuilt on every bind from the latest response, keeping only usable entries; the section
        // is hidden when none remain.
        this.usableMoneyBonuses = new ArrayList<>();
        if (!anetwork.channel.h.CommonUtils.a(this.orderInfo.moneyBonuses)) {
            for (MoneyBonus moneyBonus : this.orderInfo.moneyBonuses) {
                if (moneyBonus.usable) {
                    this.usableMoneyBonuses.add(moneyBonus);
                }
            }
        }
        if (!anetwork.channel.h.CommonUtils.a(this.usableMoneyBonuses)) {
            this.moneyBonusContainer.setVisibility(0);
        } else {
            this.moneyBonusContainer.setVisibility(8);
        }
    }

    private void requestOrderInfo(boolean showDialog) {
        requestOrderInfo(showDialog, false);
    }

    /**
     * Example: with no address, no bonus and useDefault false, the request sends addressId "",
     * bonusId "-1", and the money bonus id or "-1". With useDefault true, bonusId is sent as null
     * and the money bonus as "0", whatever the fields hold.
     */
    private void requestOrderInfo(boolean showDialog, boolean useDefault) {
        String addressId = this.address == null ? "" : this.address.addressId;
        String bonusId = this.bonus == null ? "-1" : this.bonus.bonusId;
        String requestBonusId = useDefault ? null : bonusId;
        String moneyBonusId = useDefault ? "0" : this.moneyBonus == null ? "-1" : this.moneyBonus.id;
        this.orderRequester.requestOrder(moneyBonusId, this.paySrc, addressId, requestBonusId, this.integral, this.useIntegral, this.attachInfo, showDialog, this.key, this.orderInfoCallback);
    }

    /**
     * Payment is checked before address, so with both missing only the payment warning appears.
     */
    private void checkAndSubmit() {
        if (this.payment == null) {
            UiUtil.showToast(this, getResources().getString(R.string.balance_no_pay_warn));
        } else if (this.address == null) {
            UiUtil.showToast(this, getResources().getString(R.string.balance_no_address_warn));
        } else {
            submitOrder();
        }
    }

    /**
     * Submission has two steps: OrderRequester creates the order, then CheckOrderSubmitter submits
     * its id, and payment starts. The integral sent is read from the switch's state at this
     * moment.
     */
    private void submitOrder() {
        if (this.orderInfo != null) {
            String addressId = this.address.addressId;
            String bonusId = this.bonus == null ? "-1" : this.bonus.bonusId;
            int usedIntegral = this.integralView.isSwitchChecked() ? this.orderInfo.summary.integral : 0;
            String moneyBonusId = this.moneyBonus == null ? "-1" : this.moneyBonus.id;
            this.orderRequester.submitOrder(moneyBonusId, this.paySrc, addressId, this.payment, bonusId, usedIntegral, this.attachInfo, this.key, new ResponseCallback() {
                @Override
                public final void onSuccess(String str, Object obj) {
                    onOrderCreated((Order) obj);
                }

                private void onOrderCreated(final Order order) {
                    if (!CheckOutActivity.this.isFinishing()) {
                        // Skipped if the screen closed while the order was being created.
                        CheckOutActivity.this.orderSubmitter.submit(order.orderId, null, new ResponseCallback() {
                            @Override
                            public final void onSuccess(String str, Object obj) {
                                startPay((Payment) obj);
                            }

                            private void startPay(Payment payment) {
                                // Starts payment with the created order's id, serial and amount.
                                // The mask then covers the page and the button shows the
                                // submitting text until a result event arrives.
                                anetwork.channel.h.CommonUtils.a(CheckOutActivity.this.getActivity(), payment, order.orderId, order.orderSn, order.payInfo.amount, CheckOutActivity.this.orderInfo.payments);
                                CheckOutActivity.this.maskView.setVisibility(0);
                                CheckOutActivity.this.submitButton.setText(R.string.checkout_submitting);
                            }

                            @Override
                            public final void onFailure(String str, NetError netError) {
                                // The order already exists here, so on failure the user is sent to
                                // the order list (tab 0) and this screen closes.
                                OrderListActivity.start(CheckOutActivity.this.getActivity(), 0);
                                CheckOutActivity.this.finish();
                            }
                        });
                    }
                }

                @Override
                public final void onFailure(String str, NetError netError) {
                    if (!CheckOutActivity.this.isFinishing()) {
                        // Order creation failed, so the screen stays open for another attempt.
                        UiUtil.showToast(CheckOutActivity.this, "下单失败");
                    }
                }
            });
        }
    }

    @Override
    public final void setBonus(Bonus bonus) {
        this.bonus = bonus;
        requestOrderInfo(true);
    }

    @Override
    public final void setMoneyBonus(MoneyBonus moneyBonus) {
        this.moneyBonus = moneyBonus;
        requestOrderInfo(true);
    }

    @Override
    public final void setPayment(Payment payment) {
        this.payment = payment;
        requestOrderInfo(true);
    }

    /**
     * Back press opens this confirm dialog instead of leaving; only OK finishes. The window is 3/4
     * of the screen width with wrap-content height (-2).
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_checkout_exit, (ViewGroup) null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) inflate.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
                CheckOutActivity.this.finish();
            }
        });
        ((TextView) inflate.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.width = (UiUtil.getScreenWidth(this) * 3) / 4;
        attrs.height = -2;
        dialog.getWindow().setAttributes(attrs);
        dialog.show();
    }
}
