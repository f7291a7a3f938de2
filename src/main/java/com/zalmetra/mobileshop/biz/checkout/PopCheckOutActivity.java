/*
 * Runs a checkout popup that loads order data, lets the user change address, coupon, payment and
 * score use in a set of fragment panels, and submits the payment. The launch extras feed every
 * request: pay_src is required, and attach_info may carry a house_id for the address panels. Each
 * change a panel reports is stored in the selected fields and triggers a reload through OrderApi.
 * The reply, in CheckOrderCallback, reconciles those fields with what the server offers, builds
 * the panels on the first reply and rebinds the view. Payment is submitted from the same fields,
 * and payment-result events from EventBus open the result screen and close the popup.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderAddressDutyFreeFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderAddressFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderGoodsListFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderOnBonusSecretFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderPaymentFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderReceiveTimeFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderTotalFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderWebFragment;
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderActionCallback;
import com.zalmetra.mobileshop.biz.checkout.widget.PopCheckOrderView;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import com.zalmetra.mobileshop.biz.payment.ui.PayResultActivity;

import app.net.callback.TaskCallback;
import app.checkout.CheckoutData;
import app.config.AppConfig;
import events.EventPoster;
import app.links.ShareLinks;
import event.EventMessage;
import notice.RequestError;
import app.order.api.OrderApi;
import pay.PayRequest;
import app.ui.progress.LoadingDialog;
import text.StringUtils;
import app.util3.ViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PopCheckOutActivity extends PopBottomActivity implements View.OnClickListener {
    /**
     * One instance serves both the partial checkout load and the final submit, and shares the
     * popup's loading dialog.
     */
    private OrderApi checkOrderPresenter;
    CheckoutData checkOrderData;
    private PopCheckOrderView checkOrderView;
    private View expandContainer;
    /**
     * Shared by both request objects and by every panel; the layout listener in onCreate resizes
     * it to the popup view's height.
     */
    private LoadingDialog heightAdjuster;
    private LoadingView loadingView;
    private Address selectedAddress;
    private CouponSecret selectedCouponSecret;
    private Bonus selectedBonus;
    Payment selectedPayment;
    HbFqCell selectedHbFq;
    /**
     * Score amount sent with each load: orderTotal.useScore while the score switch is on, 0 once
     * it is switched off.
     */
    private int usedAmount;
    private String paySrc;
    PayRequest addressPresenter;
    private String houseId;
    private String attachInfo;
    /**
     * Stays -1 until the user first toggles the score switch, then holds 1 for on or 0 for off; it
     * is sent unchanged with each load.
     */
    private int expandState = -1;
    /**
     * Set from orderTotal.isUseScore on every reply and cleared by the next switch-on toggle,
     * which then skips its reload.
     */
    private boolean pendingExpand = false;
    /**
     * Filled once by addFragments. The add order (address, coupon secret, payment, total, shipping
     * page, tax page or goods list, receive time) is the index that onSelect matches.
     */
    List<CheckOrderFragment> fragments = new ArrayList();
    private String requestKey;
    String payCallType;

    class FragmentListener implements CheckOrderFragment.CheckOrderListener {
        FragmentListener() {
        }

        @Override
        public void onPaymentChanged(Payment payment, HbFqCell hbFqCell) {
            // Payment and instalment cell are stored together, so a payment without instalments
            // clears the earlier cell.
            PopCheckOutActivity.this.selectedPayment = payment;
            PopCheckOutActivity.this.selectedHbFq = hbFqCell;
            PopCheckOutActivity.refresh(PopCheckOutActivity.this, true);
        }

        @Override
        public void onSecretChanged(CouponSecret couponSecret) {
            // A typed coupon secret and a picked bonus exclude each other: setting one clears the
            // other, and the next load sends only the one that is set.
            PopCheckOutActivity.this.selectedBonus = null;
            PopCheckOutActivity.this.selectedCouponSecret = couponSecret;
            PopCheckOutActivity.refresh(PopCheckOutActivity.this, true);
        }

        @Override
        public void onConfirm() {
            PopCheckOutActivity.submitPay(PopCheckOutActivity.this);
        }

        @Override
        public void onAddressChanged(Address address) {
            PopCheckOutActivity.this.selectedAddress = address;
            // With a null address the tips are not rebound here; the reload that follows rebinds
            // the view once its reply arrives.
            if (PopCheckOutActivity.this.selectedAddress != null) {
                PopCheckOutActivity.this.updateTips();
            }
            PopCheckOutActivity.refresh(PopCheckOutActivity.this, true);
        }

        @Override
        public void onBonusChanged(Bonus coupon) {
            PopCheckOutActivity.this.selectedBonus = coupon;
            PopCheckOutActivity.this.selectedCouponSecret = null;
            // Tips are rebound right away only when the bonus is cleared; a new bonus waits for
            // the reload.
            if (PopCheckOutActivity.this.selectedBonus == null) {
                PopCheckOutActivity.this.updateTips();
            }
            PopCheckOutActivity.refresh(PopCheckOutActivity.this, true);
        }
    }

    class CheckOrderCallback implements TaskCallback {
        final PopCheckOutActivity activity = PopCheckOutActivity.this;
        CheckOrderCallback() {
        }

        @Override
        public void onResult(String requestTag, boolean isSuccess, Object returnData) {
            CheckoutData result = (CheckoutData) returnData;
            // A reply that lands while the activity is finishing is dropped, so no panels are
            // added and no state is changed.
            if (!PopCheckOutActivity.this.isFinishing()) {
                PopCheckOutActivity.this.checkOrderData = result;
                if (PopCheckOutActivity.this.checkOrderData != null) {
                    PopCheckOutActivity.addFragments(PopCheckOutActivity.this, PopCheckOutActivity.this.checkOrderData);
                    // If the server already applied score, the switch-on toggle that follows from
                    // showing this state is absorbed instead of starting a second load.
                    PopCheckOutActivity.this.pendingExpand = PopCheckOutActivity.this.checkOrderData.orderTotal.isUseScore;
                    // The refresher is queued on the view's message queue, so it runs after this
                    // callback has updated the selections below.
                    PopCheckOutActivity.this.checkOrderView.post(new CheckOutFragmentsRefresher(this));
                    // Drop the chosen payment when the new result no longer offers it
                    if (PopCheckOutActivity.this.selectedPayment != null) {
                        boolean isSame = false;
                        // Matching uses Payment.equals and checks the whole list. For example, if
                        // the user chose a card that the new reply no longer lists, the choice is
                        // cleared and the fallback below applies.
                        for (Payment payment : PopCheckOutActivity.this.checkOrderData.payments) {
                            if (payment.equals(PopCheckOutActivity.this.selectedPayment)) {
                                isSame = true;
                            }
                        }
                        if (!isSame) {
                            PopCheckOutActivity.this.selectedPayment = null;
                        }
                    }
                    // Falls back to the first offered payment and marks it selected; with an empty
                    // list the payment stays null and submitPay warns instead.
                    if (PopCheckOutActivity.this.selectedPayment == null && PopCheckOutActivity.this.checkOrderData.payments.size() > 0) {
                        PopCheckOutActivity.this.selectedPayment = PopCheckOutActivity.this.checkOrderData.payments.get(0);
                        PopCheckOutActivity.this.selectedPayment.selected = true;
                    }
                    // The server's address replaces the user's only when the reply carries one;
                    // otherwise the earlier choice stays.
                    if (PopCheckOutActivity.this.checkOrderData.address != null) {
                        PopCheckOutActivity.this.selectedAddress = PopCheckOutActivity.this.checkOrderData.address;
                    }
                    // The bonus is the coupon whose userCouponId equals the one the total was
                    // priced with; if none matches, the previous selectedBonus is kept.
                    for (Bonus coupon : PopCheckOutActivity.this.checkOrderData.allCoupons) {
                        if (coupon.userCouponId.equals(PopCheckOutActivity.this.checkOrderData.orderTotal.userCouponId)) {
                            PopCheckOutActivity.this.selectedBonus = coupon;
                            break;
                        }
                    }
                    PopCheckOutActivity.showContent(PopCheckOutActivity.this);
                    return;
                }
                // A null reply closes the popup rather than showing empty panels.
                PopCheckOutActivity.this.finish();
            }
        }

        @Override
        public void onMessage(String requestTag, RequestError error) {
            // Both panels are hidden behind the error view; its retry button goes to onClick,
            // which loads again.
            PopCheckOutActivity.this.loadingView.showNetworkError();
            PopCheckOutActivity.this.checkOrderView.setVisibility(View.GONE);
            PopCheckOutActivity.this.expandContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Every reload from a panel or toggle keeps the current bonus, since ignoreActiveBonus is
     * false here.
     */
    static void refresh(PopCheckOutActivity popCheckOutActivity, boolean isNotify) {
        popCheckOutActivity.loadCheckOrder(isNotify, false);
    }

    // Builds the expandable panels once, reusing fragments the manager already holds
    static void addFragments(PopCheckOutActivity activity, CheckoutData checkoutData) {
        // Runs only while the list is empty, so panels are built from the first reply alone. Later
        // replies do not change their arguments, for example the duty-free page URL.
        if (activity.fragments.size() <= 0) {
            CheckOrderOnBonusSecretFragment checkOrderOnBonusSecretFragment;
            CheckOrderPaymentFragment checkOrderPaymentFragment;
            CheckOrderTotalFragment checkOrderTotalFragment;
            CheckOrderWebFragment checkOrderWebFragment;
            CheckOrderReceiveTimeFragment checkOrderReceiveTimeFragment;
            // Each panel is first looked up by tag, so a fragment the manager restored after
            // recreation is reused rather than added twice.
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            CheckOrderAddressFragment fragment;
            Bundle extras;
            CheckOrderFragment exist;
            // The free-tax switch picks both the duty-free address panel here and the tax page
            // panel further down.
            if (AppConfig.isFreeTaxActive()) {
                CheckOrderAddressDutyFreeFragment dutyFragment = (CheckOrderAddressDutyFreeFragment) fragmentManager.findFragmentByTag(CheckOrderAddressDutyFreeFragment.class.getName());
                if (dutyFragment == null) {
                    dutyFragment = new CheckOrderAddressDutyFreeFragment();
                    fragmentTransaction.add(R.id.check_order_expand, dutyFragment, CheckOrderAddressDutyFreeFragment.class.getName());
                }
                dutyFragment.setPopView(activity.checkOrderView);
                dutyFragment.setListener(activity.fragmentListener);
                dutyFragment.setDialog(activity.heightAdjuster);
                // houseId comes from attach_info and is null when that extra is missing or fails
                // to parse.
                Bundle bundle = new Bundle();
                bundle.putString("house_id", activity.houseId);
                dutyFragment.setArguments(bundle);
                activity.fragments.add(dutyFragment);
            } else {
                fragment = (CheckOrderAddressFragment) fragmentManager.findFragmentByTag(CheckOrderAddressFragment.class.getName());
                if (fragment == null) {
                    fragment = new CheckOrderAddressFragment();
                    fragmentTransaction.add(R.id.check_order_expand, fragment, CheckOrderAddressFragment.class.getName());
                }
                fragment.setPopView(activity.checkOrderView);
                fragment.setListener(activity.fragmentListener);
                fragment.setDialog(activity.heightAdjuster);
                extras = new Bundle();
                extras.putString("house_id", activity.houseId);
                fragment.setArguments(extras);
                activity.fragments.add(fragment);
            }
            checkOrderOnBonusSecretFragment = (CheckOrderOnBonusSecretFragment) fragmentManager.findFragmentByTag(CheckOrderOnBonusSecretFragment.class.getName());
            if (checkOrderOnBonusSecretFragment == null) {
                checkOrderOnBonusSecretFragment = new CheckOrderOnBonusSecretFragment();
                fragmentTransaction.add(R.id.check_order_expand, checkOrderOnBonusSecretFragment, CheckOrderOnBonusSecretFragment.class.getName());
            }
            checkOrderOnBonusSecretFragment.setListener(activity.fragmentListener);
            checkOrderOnBonusSecretFragment.setPopView(activity.checkOrderView);
            checkOrderOnBonusSecretFragment.setDialog(activity.heightAdjuster);
            activity.fragments.add(checkOrderOnBonusSecretFragment);
            checkOrderPaymentFragment = (CheckOrderPaymentFragment) fragmentManager.findFragmentByTag(CheckOrderPaymentFragment.class.getName());
            if (checkOrderPaymentFragment == null) {
                checkOrderPaymentFragment = new CheckOrderPaymentFragment();
                fragmentTransaction.add(R.id.check_order_expand, checkOrderPaymentFragment, CheckOrderPaymentFragment.class.getName());
            }
            checkOrderPaymentFragment.setListener(activity.fragmentListener);
            checkOrderPaymentFragment.setPopView(activity.checkOrderView);
            checkOrderPaymentFragment.setDialog(activity.heightAdjuster);
            activity.fragments.add(checkOrderPaymentFragment);
            checkOrderTotalFragment = (CheckOrderTotalFragment) fragmentManager.findFragmentByTag(CheckOrderTotalFragment.class.getName());
            if (checkOrderTotalFragment == null) {
                checkOrderTotalFragment = new CheckOrderTotalFragment();
                fragmentTransaction.add(R.id.check_order_expand, checkOrderTotalFragment, CheckOrderTotalFragment.class.getName());
            }
            checkOrderTotalFragment.setListener(activity.fragmentListener);
            checkOrderTotalFragment.setPopView(activity.checkOrderView);
            checkOrderTotalFragment.setDialog(activity.heightAdjuster);
            activity.fragments.add(checkOrderTotalFragment);
            // The tag adds the title because this class can be added twice, once for shipping and
            // once for tax, and each needs its own tag.
            checkOrderWebFragment = (CheckOrderWebFragment) fragmentManager.findFragmentByTag(CheckOrderWebFragment.class.getName() + activity.getString(R.string.checkout_shipping_title));
            if (checkOrderWebFragment == null) {
                checkOrderWebFragment = new CheckOrderWebFragment();
                fragmentTransaction.add(R.id.check_order_expand, checkOrderWebFragment, CheckOrderWebFragment.class.getName() + activity.getString(R.string.checkout_shipping_title));
            }
            checkOrderWebFragment.setListener(activity.fragmentListener);
            checkOrderWebFragment.setPopView(activity.checkOrderView);
            checkOrderWebFragment.setDialog(activity.heightAdjuster);
            extras = new Bundle();
            // The page URL depends on whether the first reply's total is duty free.
            extras.putString("weburl", ShareLinks.getFeaturedArticleUrl(checkoutData.orderTotal.isDutyFree()));
            extras.putString("title", activity.getString(R.string.checkout_shipping_title));
            checkOrderWebFragment.setArguments(extras);
            activity.fragments.add(checkOrderWebFragment);
            if (AppConfig.isFreeTaxActive()) {
                // The title, and so the tag, differs between duty-free and normal totals, so a
                // restored fragment is found only when this flag matches.
                String title = activity.getString(checkoutData.orderTotal.isDutyFree() ? R.string.checkout_tax_title_duty_free : R.string.checkout_tax_title);
                exist = (CheckOrderWebFragment) fragmentManager.findFragmentByTag(CheckOrderWebFragment.class.getName() + title);
                if (exist == null) {
                    CheckOrderWebFragment fragment3 = new CheckOrderWebFragment();
                    fragmentTransaction.add(R.id.check_order_expand, fragment3, CheckOrderWebFragment.class.getName() + title);
                    exist = fragment3;
                }
                exist.setListener(activity.fragmentListener);
                exist.setPopView(activity.checkOrderView);
                exist.setDialog(activity.heightAdjuster);
                extras = new Bundle();
                extras.putString("weburl", ShareLinks.getFeaturedArticleUrl(checkoutData.orderTotal.isDutyFree()));
                extras.putString("title", title);
                exist.setArguments(extras);
                activity.fragments.add(exist);
            } else {
                // Without free tax the sixth panel is the goods list, tagged in the same
                // class-plus-title way as the web panels.
                String title2 = activity.getString(R.string.checkout_goods_list_title);
                exist = (CheckOrderGoodsListFragment) fragmentManager.findFragmentByTag(CheckOrderGoodsListFragment.class.getName() + title2);
                if (exist == null) {
                    CheckOrderGoodsListFragment fragment4 = new CheckOrderGoodsListFragment();
                    fragmentTransaction.add(R.id.check_order_expand, fragment4, CheckOrderGoodsListFragment.class.getName() + title2);
                    exist = fragment4;
                }
                exist.setListener(activity.fragmentListener);
                exist.setPopView(activity.checkOrderView);
                exist.setDialog(activity.heightAdjuster);
                activity.fragments.add(exist);
            }
            checkOrderReceiveTimeFragment = (CheckOrderReceiveTimeFragment) fragmentManager.findFragmentByTag(CheckOrderReceiveTimeFragment.class.getName());
            if (checkOrderReceiveTimeFragment == null) {
                checkOrderReceiveTimeFragment = new CheckOrderReceiveTimeFragment();
                fragmentTransaction.add(R.id.check_order_expand, checkOrderReceiveTimeFragment, CheckOrderReceiveTimeFragment.class.getName());
            }
            checkOrderReceiveTimeFragment.setListener(activity.fragmentListener);
            checkOrderReceiveTimeFragment.setPopView(activity.checkOrderView);
            checkOrderReceiveTimeFragment.setDialog(activity.heightAdjuster);
            activity.fragments.add(checkOrderReceiveTimeFragment);
            // This can run from a network callback after the state is saved, where a plain commit
            // would throw IllegalStateException.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    static void showContent(PopCheckOutActivity activity) {
        activity.loadingView.hide();
        activity.checkOrderView.setVisibility(View.VISIBLE);
        activity.expandContainer.setVisibility(View.VISIBLE);
        // Rebinds the view only now that checkOrderData is set, since updateTips does nothing
        // without it.
        activity.updateTips();
    }

    static void submitPay(PopCheckOutActivity activity) {
        // The checks run in order: payment, then address, then loaded data. Missing data gives no
        // message and no request.
        if (activity.selectedPayment == null) {
            ViewUtils.showBottomToast(activity, activity.getResources().getString(R.string.balance_no_pay_warn));
        } else {
            Address address = activity.selectedAddress;
            if (address == null) {
                ViewUtils.showBottomToast(activity, activity.getResources().getString(R.string.balance_no_address_warn));
            } else if (activity.checkOrderData != null) {
                // Sends the secret text only when a secret was typed, and "-1" as the bonus id
                // when no bonus is chosen, the same as loadCheckOrder.
                String textString = activity.selectedCouponSecret == null ? null : activity.selectedCouponSecret.secretTips;
                String addressId = address.addressId;
                String bonusId = activity.selectedBonus == null ? "-1" : activity.selectedBonus.userCouponId;
                int useIntegral = 0;
                // Score is spent only if the view's checkbox is ticked. For example, with useScore
                // 300 ticked sends 300, unticked sends 0.
                if (activity.checkOrderView.isIntegralChecked()) {
                    useIntegral = activity.checkOrderData.orderTotal.useScore;
                }
                activity.checkOrderPresenter.submitCustomPay(activity.paySrc, addressId, activity.selectedPayment, activity.selectedHbFq, bonusId, textString, useIntegral, activity.attachInfo, activity.requestKey, new PopCheckOutOrderCallback(activity));
            }
        }
    }

    /**
     * Created with the instance, so both exist before onCreate hands them to panels and requests.
     */
    private CheckOrderFragment.CheckOrderListener fragmentListener = new FragmentListener();
    private TaskCallback requestCallback = new CheckOrderCallback();

    @Override
    public void finish() {
        super.finish();
        // Every close path goes through here, so the event with code 16 is posted on each call.
        EventPoster.postPositionEvent(16, EventBus.getDefault());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1 reloads and lets each panel refresh its extra
        // data.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The reload comes first, then each panel is told to refresh its own extra data.
            loadCheckOrder(true, false);
            for (CheckOrderFragment f : this.fragments) {
                f.onExtraUpdate();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap outside the popup and the back button both close it; retry shows the loader and
        // reloads without notify.
        if (id == R.id.check_order_outer) {
            finish();
        } else if (id == R.id.retry) {
            this.loadingView.showLoading();
            loadCheckOrder(false, false);
        } else if (id == R.id.top_view_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.checkOrderPresenter = new OrderApi(this);
        this.addressPresenter = new PayRequest(this);
        this.paySrc = getIntent().getStringExtra("pay_src");
        this.attachInfo = getIntent().getStringExtra("attach_info");
        this.payCallType = getIntent().getStringExtra("pay_call_type");
        this.requestKey = getIntent().getStringExtra("key");
        // Without pay_src no request can be built, so a toast is shown and the popup closes before
        // any layout is set.
        if (StringUtils.isEmpty(this.paySrc)) {
            ViewUtils.showBottomToast(this, "支付失败");
            finish();
            return;
        }
        if (this.attachInfo != null) {
            try {
                // optString gives an empty string when house_id is absent; a parse error only
                // logs, and houseId stays null.
                this.houseId = new JSONObject(this.attachInfo).optString("house_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.activity_checkout_pop);
        this.heightAdjuster = new LoadingDialog(this, false);
        findViewById(R.id.check_order_outer).setOnClickListener(this);
        this.checkOrderView = (PopCheckOrderView) findViewById(R.id.check_order_view);
        // Keeps the expand container as tall as the popup view while that view is shown. For
        // example, top 300 and bottom 900 give 600; a container at 400 is set to 600 and the
        // dialog is resized to match.
        this.checkOrderView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int newHeight = bottom - top;
                if (PopCheckOutActivity.this.checkOrderView.isShown()) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) PopCheckOutActivity.this.expandContainer.getLayoutParams();
                    if (params.height != newHeight) {
                        params.height = PopCheckOutActivity.this.checkOrderView.getHeight();
                        PopCheckOutActivity.this.expandContainer.setLayoutParams(params);
                        PopCheckOutActivity.this.heightAdjuster.adjustHeight(newHeight);
                    }
                }
            }
        });
        this.checkOrderView.setCheckAnimListener(new CheckOrderActionCallback() {
            @Override
            public void onToggle(boolean onOff) {
                // The switch state goes into expandState and usedAmount, which the next load
                // sends.
                PopCheckOutActivity.this.expandState = onOff ? 1 : 0;
                if (onOff) {
                    if (!(PopCheckOutActivity.this.checkOrderData == null || PopCheckOutActivity.this.checkOrderData.orderTotal == null)) {
                        // If no data has loaded yet, usedAmount keeps its previous value.
                        PopCheckOutActivity.this.usedAmount = PopCheckOutActivity.this.checkOrderData.orderTotal.useScore;
                    }
                } else {
                    PopCheckOutActivity.this.usedAmount = 0;
                }
                // A switch-on that only mirrors the loaded data needs no reload
                if (!PopCheckOutActivity.this.pendingExpand || !onOff) {
                    // Reloads on every switch-off, and on a switch-on unless pendingExpand is set;
                    // in that case the flag is cleared so the next switch-on reloads.
                    PopCheckOutActivity.refresh(PopCheckOutActivity.this, true);
                } else {
                    PopCheckOutActivity.this.pendingExpand = false;
                }
            }

            @Override
            public void onClear() {
                // Clearing closes the popup, and resetting submits the payment with the current
                // selections.
                PopCheckOutActivity.this.finish();
            }

            @Override
            public void onReset() {
                PopCheckOutActivity.submitPay(PopCheckOutActivity.this);
            }

            @Override
            public void onChecked(int index, boolean isChecked) {
                // Only ticking a checkbox reloads; unticking does not.
                if (isChecked) {
                    PopCheckOutActivity.refresh(PopCheckOutActivity.this, true);
                }
            }

            @Override
            public void onSelect(int index) {
                // Shows only the panel at index and hides all others in one transaction, passing
                // it the current selections and the difference text. The list has items only after
                // a non-null reply, and a null reply finishes the activity, which the isFinishing
                // check covers.
                if (!PopCheckOutActivity.this.isFinishing()) {
                    FragmentTransaction transaction = PopCheckOutActivity.this.getSupportFragmentManager().beginTransaction();
                    for (int i = 0; i < PopCheckOutActivity.this.fragments.size(); i++) {
                        CheckOrderFragment fragment = PopCheckOutActivity.this.fragments.get(i);
                        if (i == index) {
                            transaction.show(fragment);
                            fragment.onSelectionChanged(PopCheckOutActivity.this.selectedAddress, PopCheckOutActivity.this.selectedBonus, PopCheckOutActivity.this.selectedPayment, PopCheckOutActivity.this.selectedHbFq, PopCheckOutActivity.this.selectedCouponSecret, PopCheckOutActivity.this.checkOrderData.orderTotal.totalDiffText);
                        } else {
                            transaction.hide(fragment);
                        }
                    }
                    transaction.commit();
                }
            }

            @Override
            public void onDeselect(int index) {
            }

            @Override
            public void onRemove(int index) {
            }
        });
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(this);
        this.expandContainer = findViewById(R.id.check_order_expand);
        // The first load sends a null bonus id so that the server picks the bonus; the request
        // goes out before the loader and hidden container are set up.
        loadCheckOrder(false, true);
        this.loadingView.showLoading();
        // The container stays hidden until showContent, so empty panels are never shown.
        this.expandContainer.setVisibility(View.GONE);
        this.checkOrderPresenter.setDialog(this.heightAdjuster);
        this.addressPresenter.setLoadingDialog(this.heightAdjuster);
        // Paired with the unregister in onDestroy, so events reach this activity only while it
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage msg) {
        String orderId;
        String orderSn;
        // One event type opens the success screen, another opens the general result screen with
        // amount, cart ids and the chosen payment; both close the popup, and other types are
        // ignored.
        if (msg.getType() == 14) {
            orderId = msg.getOrderId();
            orderSn = msg.getOrderSn();
            PayResultActivity.startSuccessResult(this, orderId, orderSn, this.payCallType);
            finish();
        } else if (msg.getType() == 11) {
            orderId = msg.getOrderId();
            orderSn = msg.getOrderSn();
            String payMoney = msg.getPayMoney();
            String orderChildIds = msg.getOrderChildIds();
            ArrayList cartIdsList = (ArrayList) msg.getCartIds();
            PayResultActivity.startResultActivity(getActivity(), orderId, orderSn, payMoney, cartIdsList, this.selectedPayment, this.selectedHbFq, orderChildIds, this.payCallType, null);
            finish();
        }
    }

    @Override
    public void onLoginFail() {
        super.onLoginFail();
        // A failed login closes the popup; a successful one hides everything and repeats the first
        // load, so the server picks the bonus again.
        finish();
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        this.loadingView.showLoading();
        this.checkOrderView.setVisibility(View.GONE);
        this.expandContainer.setVisibility(View.GONE);
        loadCheckOrder(false, true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadCheckOrder(boolean isNotify, boolean ignoreActiveBonus) {
        String secret;
        String addressId;
        String bonusId;
        // Each selection becomes a request value: no secret gives null, no address gives an empty
        // id, and no bonus gives "-1".
        if (this.selectedCouponSecret == null) {
            secret = null;
        } else {
            secret = this.selectedCouponSecret.secretTips;
        }
        if (this.selectedAddress == null) {
            addressId = "";
        } else {
            addressId = this.selectedAddress.addressId;
        }
        if (this.selectedBonus == null) {
            bonusId = "-1";
        } else {
            bonusId = this.selectedBonus.userCouponId;
        }
        // The first load overrides the bonus id with null. For example, a bonus with id C1 is sent
        // as C1 on a refresh and as null on the first load.
        if (ignoreActiveBonus) {
            bonusId = null;
        }
        this.checkOrderPresenter.checkCustomPayPartial(this.paySrc, addressId, bonusId, secret, this.usedAmount, this.expandState, this.attachInfo, isNotify, this.requestKey, this.requestCallback);
    }

    /**
     * Does nothing before the first result. Otherwise it hides or shows the tips, then rebinds all
     * selections.
     */
    private void updateTips() {
        if (this.checkOrderData != null) {
            String tips = this.checkOrderData.orderTotal.customsTips;
            if (StringUtils.isEmpty(tips)) {
                this.checkOrderView.setTipsVisible(View.GONE);
            } else {
                this.checkOrderView.setTips(tips);
                this.checkOrderView.setTipsVisible(View.VISIBLE);
            }
            // Binds from the selected fields, so callers set those fields before calling this.
            this.checkOrderView.bindData(this.selectedAddress, this.selectedBonus, this.selectedPayment, this.selectedHbFq, this.selectedCouponSecret, this.checkOrderData);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
