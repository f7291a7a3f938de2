/*
 * Runs a pop-up checkout sheet. It reads the pay source, attach info and key from the launching
 * intent, requests order-check data through the tracker, and shows the result in a
 * PopCheckOrderView with CheckOrderFragment panels stacked in one expand container. The view's
 * animation callbacks and the panels' CheckoutCallback both write the shared selection fields
 * (address, payment, bonus, pointsUsed, selectState) and then re-run the order check, whose result
 * callback recomputes defaults and pushes the data to every panel. Submitting needs a payment and
 * an address; it creates the order, fetches its payment and hands off to payment, or opens the
 * order list if that fetch fails. BusEvent codes 14 and 11 open the pay result screen and close
 * the activity, and every finish posts a code 16 event.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmetra.framework.activity.BaseActivity3;
import com.zalmetra.framework.callback.ResponseCallback;
import app.ui.progress.LoadingDialog;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.UrlConfig;
import com.zalmetra.mobileshop.fragment.AddressFragment;
import com.zalmetra.mobileshop.fragment.BonusFragment;
import com.zalmetra.mobileshop.fragment.CheckOrderFragment;
import com.zalmetra.mobileshop.fragment.GoodsListFragment;
import com.zalmetra.mobileshop.fragment.HouseOrderFragment;
import com.zalmetra.mobileshop.fragment.HousePaymentFragment;
import com.zalmetra.mobileshop.fragment.PaymentFragment;
import com.zalmetra.mobileshop.fragment.ShippingFragment;
import com.zalmetra.mobileshop.fragment.TaxFragment;
import com.zalmetra.mobileshop.request.ActivityTracker;
import com.zalmetra.mobileshop.request.OrderRequester;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.Order;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.checkorder.CheckAnimListener;
import com.zalmetra.mobileshop.view.checkorder.PopCheckOrderView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PopCheckOutActivity extends BaseActivity3 implements View.OnClickListener {
    PopCheckOrderView checkOrderView;
    /**
     * Container that holds every panel fragment; the layout listener in onCreate keeps it as tall
     * as the sheet.
     */
    View expandView;
    LoadingView loadingView;
    private LoadingDialog viewHelper;
    private ActivityTracker tracker;
    OrderRequester orderRequester;
    OrderInfo checkOrderData;
    /**
     * Sent with every order check; onExpand sets it to 1 or 0, and it stays -1 until the sheet
     * first reports an expand state.
     */
    private int selectState = -1;// -1 default 0 收起 1展开
    /**
     * Set from each loaded order; when true, the next expand skips its request once and clears the
     * flag.
     */
    boolean pendingRefresh = false;// 展开时是否跳过一次刷新
    /**
     * Panels in the order whose indexes match the type given to onSelect; filled once by
     * handleCheckOrderResult and never cleared, so later loads reuse the same instances.
     */
    List<CheckOrderFragment> fragments = new ArrayList<>();
    /**
     * Copied from order.confirmShipments on expand, reset to 0 on collapse, and sent with each
     * order check.
     */
    private int pointsUsed;// 使用的积分数量

    // 订单数据
    private String paySrc;
    /**
     * Passed unchanged to the check and create requests; only its house_id field is read here.
     */
    private String attachInfo;
    private String houseId;
    private String checkKey;
    /**
     * Current selections, written by the panel callbacks and the load callback and read when
     * building requests, binding the sheet and submitting.
     */
    Payment payment;
    Bonus bonus;
    Address address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = new ActivityTracker(this);
        orderRequester = new OrderRequester(this);
        paySrc = getIntent().getStringExtra("pay_src");
        attachInfo = getIntent().getStringExtra("attach_info");
        checkKey = getIntent().getStringExtra("key");
        // An empty pay_src closes the activity before the layout is set or EventBus is registered,
        // so none of the view fields are used on this path.
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) paySrc)) {
            UiUtil.showToast(this, "支付失败");
            finish();
            return;
        }
        // Malformed JSON is only logged; houseId then stays null and the house panels receive a
        // null house_id.
        if (attachInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(attachInfo);
                houseId = jsonObject.optString("house_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.activity_checkout_pop);
        viewHelper = new LoadingDialog(this);
        // A tap on the area around the sheet closes the activity through onClick.
        findViewById(R.id.check_order_outer).setOnClickListener(this);
        checkOrderView = (PopCheckOrderView) findViewById(R.id.check_order_view);
        // Keeps the background container's height in step with the visible sheet and tells the
        // loading dialog that height. Example: the sheet lays out from top 200 to bottom 1000,
        // giving a height of 800, so a container that is not 800 tall gets resized.
        checkOrderView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                if (checkOrderView.isShown()) {
                    RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) expandView.getLayoutParams();
                    if (bgParams.height != height) {
                        bgParams.height = checkOrderView.getHeight();
                        expandView.setLayoutParams(bgParams);
                        viewHelper.setBgHeight(height);
                    }
                }
            }
        });
        checkOrderView.setCheckAnimListener(new CheckAnimListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onSubmit() {
                checkBeforeSubmit();
            }

            @Override
            public void onSelect(int type) {
                // Shows only the panel whose list index equals type and hides the rest, rebinding
                // the shown panel with the current selections. This is skipped while finishing,
                // and it reads checkOrderData.order, so it relies on an order having loaded.
                FragmentTransaction transaction;
                if (!isFinishing()) {
                    transaction = getSupportFragmentManager().beginTransaction();
                    for (int i = 0; i < fragments.size(); i++) {
                        CheckOrderFragment fragment = fragments.get(i);
                        if (i == type) {// 选中模块
                            transaction.show(fragment);
                            String orderType = checkOrderData.order.subOrders;
                            fragment.bindOrder(address, bonus, payment, orderType);// 重新绑定订单信息
                        } else {
                            transaction.hide(fragment);
                        }
                    }
                    transaction.commit();
                }
            }

            @Override
            public void onSlide(int type, boolean useBonus) {
                // Turning the bonus off clears it; either way the order is reloaded.
                if (!useBonus) {
                    bonus = null;
                }
                requestOrder(true);
            }

            @Override
            public void onExpand(boolean expand) {
                // Set before any request so the new state is sent with it.
                selectState = expand ? 1 : 0;
                if (expand) {
                    if (checkOrderData != null && checkOrderData.order != null) {
                        pointsUsed = checkOrderData.order.confirmShipments;
                    }
                } else {
                    pointsUsed = 0;
                }

                // A load that set pendingRefresh suppresses the request for exactly one expand.
                if (pendingRefresh && expand) {
                    pendingRefresh = false;
                    return;
                }

                requestOrder(true);
            }
        });
        loadingView = (LoadingView)findViewById(R.id.loading_view);
        loadingView.setRetryBtnClick(this);
        expandView = findViewById(R.id.check_order_expand);
        // The first load passes canceBonus, so no bonus id is sent. The loading view covers the
        // sheet and container until a result or an error arrives.
        requestOrderData(false, true);
        loadingView.showLoading();
        expandView.setVisibility(View.GONE);

        // Both request helpers share one dialog, so their progress shows in the same place.
        tracker.setLoadingDialog(viewHelper);
        orderRequester.setLoadingDialog(viewHelper);
        // Registered here and unregistered in onDestroy, so onEvent only receives events while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void handleCheckOrderResult(OrderInfo orderInfo) {
        // Panels are built only on the first successful load; later loads just push data through
        // updateData. Each panel is first looked up by tag, so a fragment the FragmentManager
        // already holds is reused instead of being added twice. Each panel is then wired to the
        // same sheet, callback and dialog.
        if (fragments.size() > 0) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first panel (index 0) is HousePaymentFragment in house mode and HouseOrderFragment
        // otherwise, and both receive house_id. After it come payment, bonus, address and shipping
        // at indexes 1 to 4, then a goods list or a second ShippingFragment, then TaxFragment,
        // seven panels in all.
        if (AppConfig.isHouseMode()) {
            HousePaymentFragment housePaymentFragment = (HousePaymentFragment) fm.findFragmentByTag(HousePaymentFragment.class.getName());
            if (housePaymentFragment == null) {
                housePaymentFragment = new HousePaymentFragment();
                transaction.add(R.id.check_order_expand, housePaymentFragment, HousePaymentFragment.class.getName());
            }
            housePaymentFragment.setCheckOrderView(checkOrderView);
            housePaymentFragment.prepare();
            housePaymentFragment.setCallback(fragmentCallback);
            housePaymentFragment.setLoadingDialog(viewHelper);
            Bundle headArgs = new Bundle();
            headArgs.putString("house_id", houseId);
            housePaymentFragment.setArguments(headArgs);
            fragments.add(housePaymentFragment);
        } else {
            HouseOrderFragment f = (HouseOrderFragment) fm.findFragmentByTag(HouseOrderFragment.class.getName());
            if (f == null) {
                f = new HouseOrderFragment();
                transaction.add(R.id.check_order_expand, f, HouseOrderFragment.class.getName());
            }
            f.setCheckOrderView(checkOrderView);
            f.prepare();
            f.setCallback(fragmentCallback);
            f.setLoadingDialog(viewHelper);
            Bundle headArgs = new Bundle();
            headArgs.putString("house_id", houseId);
            f.setArguments(headArgs);
            fragments.add(f);
        }

        PaymentFragment paymentFragment = (PaymentFragment)fm.findFragmentByTag(PaymentFragment.class.getName());
        if (paymentFragment == null) {
            paymentFragment = new PaymentFragment();
            transaction.add(R.id.check_order_expand, paymentFragment, PaymentFragment.class.getName());
        }
        paymentFragment.setCallback(fragmentCallback);
        paymentFragment.setCheckOrderView(checkOrderView);
        paymentFragment.prepare();
        paymentFragment.setLoadingDialog(viewHelper);
        fragments.add(paymentFragment);

        BonusFragment bonusFragment = (BonusFragment)fm.findFragmentByTag(BonusFragment.class.getName());
        if (bonusFragment == null) {
            bonusFragment = new BonusFragment();
            transaction.add(R.id.check_order_expand, bonusFragment, BonusFragment.class.getName());
        }
        bonusFragment.setCallback(fragmentCallback);
        bonusFragment.setCheckOrderView(checkOrderView);
        bonusFragment.prepare();
        bonusFragment.setLoadingDialog(viewHelper);
        fragments.add(bonusFragment);

        AddressFragment addressFragment = (AddressFragment)fm.findFragmentByTag(AddressFragment.class.getName());
        if (addressFragment == null) {
            addressFragment = new AddressFragment();
            transaction.add(R.id.check_order_expand, addressFragment, AddressFragment.class.getName());
        }
        addressFragment.setCallback(fragmentCallback);
        addressFragment.setCheckOrderView(checkOrderView);
        addressFragment.prepare();
        addressFragment.setLoadingDialog(viewHelper);
        fragments.add(addressFragment);

        // The title is part of the tag so that this ShippingFragment and the second one added in
        // house mode get different tags.
        ShippingFragment shippingFragment = (ShippingFragment)fm.findFragmentByTag(ShippingFragment.class.getName()+getString(R.string.checkout_shipping_title));
        if (shippingFragment == null) {
            shippingFragment = new ShippingFragment();
            transaction.add(R.id.check_order_expand, shippingFragment, ShippingFragment.class.getName() + getString(R.string.checkout_shipping_title));
        }
        shippingFragment.setCallback(fragmentCallback);
        shippingFragment.setCheckOrderView(checkOrderView);
        shippingFragment.prepare();
        shippingFragment.setLoadingDialog(viewHelper);
        Bundle bundle = new Bundle();
        // The page address depends on whether the loaded order is duty free.
        bundle.putString("weburl", UrlConfig.getCheckoutUrl(orderInfo.order.isDutyFree()));
        bundle.putString("title", getString(R.string.checkout_shipping_title));
        shippingFragment.setArguments(bundle);
        fragments.add(shippingFragment);

        if (!AppConfig.isHouseMode()) {
            String groupTitle = getString(R.string.checkout_goods_list_title);
            GoodsListFragment goodsListFragment = (GoodsListFragment)fm.findFragmentByTag(GoodsListFragment.class.getName() + groupTitle);
            if (goodsListFragment == null) {
                goodsListFragment = new GoodsListFragment();
                transaction.add(R.id.check_order_expand, goodsListFragment, GoodsListFragment.class.getName() + groupTitle);
            }
            goodsListFragment.setCallback(fragmentCallback);
            goodsListFragment.setCheckOrderView(checkOrderView);
            goodsListFragment.prepare();
            goodsListFragment.setLoadingDialog(viewHelper);
            fragments.add(goodsListFragment);

        } else {
            // In house mode this slot is a second ShippingFragment, titled with the duty-free or
            // normal tax title.
            String groupTitle = orderInfo.order.isDutyFree() ? getString(R.string.checkout_tax_title_duty_free) : getString(R.string.checkout_tax_title);
            ShippingFragment taxFragment = (ShippingFragment)fm.findFragmentByTag(ShippingFragment.class.getName() + groupTitle);
            if (taxFragment == null) {
                taxFragment = new ShippingFragment();
                transaction.add(R.id.check_order_expand, taxFragment, ShippingFragment.class.getName() + groupTitle);
            }
            taxFragment.setCallback(fragmentCallback);
            taxFragment.setCheckOrderView(checkOrderView);
            taxFragment.prepare();
            taxFragment.setLoadingDialog(viewHelper);
            Bundle bundle2 = new Bundle();
            bundle2.putString("weburl", UrlConfig.getCheckoutUrl(orderInfo.order.isDutyFree()));
            bundle2.putString("title", groupTitle);
            taxFragment.setArguments(bundle2);
            fragments.add(taxFragment);
        }

        TaxFragment tf = (TaxFragment)fm.findFragmentByTag(TaxFragment.class.getName());
        if (tf == null) {
            tf = new TaxFragment();
            transaction.add(R.id.check_order_expand, tf, TaxFragment.class.getName());
        }
        tf.setCallback(fragmentCallback);
        tf.setCheckOrderView(checkOrderView);
        tf.prepare();
        tf.setLoadingDialog(viewHelper);
        fragments.add(tf);

        // commitAllowingStateLoss does not throw when the result arrives after state has been
        // saved; the additions can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        // After login the sheet is reset to loading and the data is reloaded with the bonus
        // cancelled, as on first load.
        loadingView.showLoading();
        checkOrderView.setVisibility(View.GONE);
        expandView.setVisibility(View.GONE);
        requestOrderData(false, true);
    }

    @Override
    protected void onLoginFail() {
        super.onLoginFail();
        finish();
    }

    @Override
    public void finish() {
        // Every close path comes through here, so each one posts a code 16 event after finishing.
        super.finish();
        EventBus.getDefault().post(new BusEvent(16));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(final BusEvent event) {
        // Code 14 passes the event's first and second values to the success screen, and code 11
        // passes first, second, third and the list to the failure screen; any other code is
        // ignored.
        if (event.getCode() == 14) {
            PayResultActivity.startSuccess(PopCheckOutActivity.this, event.getFirst(), event.getSecond());
            finish();
        } else if (event.getCode() == 11) {
            String paySn = event.getFirst();
            String orderSn = event.getSecond();
            String requireParam = event.getThird();
            ArrayList desc = (ArrayList) event.getList();
            PayResultActivity.startFailure(getActivity(), paySn, orderSn, requireParam, desc);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back: {
                finish();
                break;
            }
            case R.id.check_order_outer: {
                finish();
                break;
            }
            // Retry keeps the current selections, bonus included, because it does not cancel the
            // bonus.
            case R.id.retry: {
                loadingView.showLoading();
                requestOrder(false);
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK triggers the reload and the refresh of every panel.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 刷新订单
            requestOrder(true);
            // 刷新选择地址的
            for (CheckOrderFragment fragment : fragments) {
                fragment.refresh();
            }
        }
    }

    private CheckOrderFragment.CheckoutCallback fragmentCallback = new CheckOrderFragment.CheckoutCallback() {
        @Override
        public void onAddressSelected(Address address) {
            PopCheckOutActivity.this.address = address;
            // The sheet is redrawn at once only for a non-null address; either way the order is
            // reloaded, and the load result redraws the sheet again.
            if (PopCheckOutActivity.this.address != null) {
                updateCheckOrderView();
            }
            requestOrder(true);
        }

        @Override
        public void onPaymentSelected(Payment p) {
            PopCheckOutActivity.this.payment = p;
            requestOrder(true);
        }

        @Override
        public void onBonusSelected(Bonus b) {
            PopCheckOutActivity.this.bonus = b;
            // The sheet is redrawn immediately only when the bonus is cleared; a new bonus shows
            // once the reload returns.
            if (PopCheckOutActivity.this.bonus == null) {
                updateCheckOrderView();
            }
            requestOrder(true);
        }

        @Override
        public void onRefresh() {
            // A panel's refresh request runs the submit checks, not a reload.
            checkBeforeSubmit();
        }

    };

    final void showContent() {
        loadingView.hide();
        checkOrderView.setVisibility(View.VISIBLE);
        expandView.setVisibility(View.VISIBLE);
        // Binding happens only after the load has stored checkOrderData, so the sheet shows the
        // latest selections.
        updateCheckOrderView();
    }

    private void updateCheckOrderView() {
        if (checkOrderData != null) {
            // 提示信息设置
            String tips = checkOrderData.order.refundTaxMinGoodsPrice;
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) tips)) {
                checkOrderView.setTips(tips);
                checkOrderView.setTipsVisible(View.VISIBLE);
            } else {
                checkOrderView.setTipsVisible(View.GONE);
            }
            checkOrderView.bindData(address, bonus, payment, null, checkOrderData);
        }
    }

    private ResponseCallback requestCallback = new ResponseCallback() {
        @Override
        public void onSuccess(String url, Object obj) {
            onCheckOrderLoaded((OrderInfo)obj);
        }

        private void onCheckOrderLoaded(OrderInfo orderInfo) {
            // Results that arrive after the activity starts finishing are dropped; a null result
            // closes the activity.
            if (!isFinishing()) {
                checkOrderData = orderInfo;
                if (checkOrderData != null) {
                    // 处理结果
                    handleCheckOrderResult(checkOrderData);
                    // Arms the one-time expand skip from the loaded order's houseName flag.
                    pendingRefresh = checkOrderData.order.houseName;
                    // Queued on the sheet's message queue behind the fragment transaction
                    // committed just above, so the panels receive data after they are added.
                    checkOrderView.post(new Runnable() {
                        @Override
                        public void run() {
                            for (CheckOrderFragment f : fragments) {
                                f.updateData(checkOrderData);
                            }
                        }
                    });

                    // A kept payment survives only if the new list still contains an equal item.
                    // Example: if the current payment is not among two returned payments, it is
                    // cleared and the first of the two becomes the selection below.
                    if (payment != null) {
                        boolean paySelect = false;
                        for (Payment item : checkOrderData.payments) {
                            if (item.equals(payment)) {
                                paySelect = true;
                                break;
                            }
                        }
                        if (!paySelect) {
                            payment = null;
                        }
                    }
                    // 设置默认选中的支付方式
                    if (payment == null && checkOrderData.payments.size() > 0) {
                        payment = checkOrderData.payments.get(0);
                        payment.selected = true;// 设置选中态
                    }
                    // 设置默认地址
                    if (checkOrderData.address != null) {
                        // A server-side address replaces the local one only when present;
                        // otherwise the user's choice is kept.
                        address = checkOrderData.address;
                    }
                    // Picks the bonus whose userCouponId equals order.refundExciseTax; with no
                    // match, the previous bonus stays in place.
                    for (Bonus bonus : checkOrderData.bonuses) {
                        if (bonus.userCouponId.equals(checkOrderData.order.refundExciseTax)) {
                            PopCheckOutActivity.this.bonus = bonus;
                            break;
                        }
                    }
                    showContent();
                } else {
                    finish();
                }
            }
        }

        @Override
        public void onError(String url, NetError err) {
            // On failure only the error state with its retry button is shown; the selections are
            // kept for the retry.
            loadingView.showNetworkError();
            checkOrderView.setVisibility(View.GONE);
            expandView.setVisibility(View.GONE);
        }

    };

    private void requestOrder(boolean refresh) {
        requestOrderData(refresh, false);
    }

    private void requestOrderData(boolean refresh, boolean canceBonus) {
        // With no selection the address id is empty and the bonus id is "-1". When canceBonus is
        // true the bonus id is null whatever is selected; for example, a null bonus sends "-1"
        // normally and null on the first load.
        String addressId = address == null ? "" : address.addressId;
        String bonusId = (bonus == null) ? "-1" : bonus.userCouponId;
        // 取消使用红包
        bonusId = canceBonus ? null : bonusId;
        tracker.sendCheckOrder(paySrc, addressId, bonusId, null, pointsUsed, selectState, attachInfo, refresh, checkKey, requestCallback);
    }

    private void checkBeforeSubmit() {
        // Payment is checked before address, so when both are missing only the payment warning
        // appears.
        if (payment == null) {
            UiUtil.showToast(this,
                getResources().getString(R.string.balance_no_pay_warn));
            return;
        }
        if (address == null) {
            UiUtil.showToast(this,
                getResources().getString(R.string.balance_no_address_warn));
            return;
        }
        submitOrder();
    }

    private void submitOrder() {
        if (checkOrderData != null) {
            // checkBeforeSubmit has already ensured that address and payment are set.
            String addressId = address.addressId;
            String bonusId = bonus == null ? "-1" : bonus.userCouponId;
            // Points come from the sheet's integral checkbox at submit time, not from pointsUsed:
            // confirmShipments when it is checked, otherwise 0.
            int integral = checkOrderView.isIntegralChecked() ? checkOrderData.order.confirmShipments : 0;
            tracker.createOrder(paySrc, addressId, payment, bonusId, null, integral, attachInfo, checkKey, new ResponseCallback() {
                @Override
                public void onSuccess(String url, Object obj) {
                    onOrderCreated((Order) obj);
                }

                private void onOrderCreated(final Order order) {
                    if (!isFinishing()) {
                        // After creation the order is fetched by id, and the returned Payment, the
                        // order id and sn, and the checked order's status and payments go to
                        // CommonUtils.a.
                        orderRequester.fetchOrder(order.orderId, null, new ResponseCallback() {
                            @Override
                            public void onSuccess(String url, Object obj) {
                                onPaymentChosen((Payment) obj);
                            }

                            private void onPaymentChosen(Payment payment) {
                                anetwork.channel.h.CommonUtils.a(getActivity(), payment, order.orderId, order.orderSn,
                                        checkOrderData.order.status, checkOrderData.payments);
                            }

                            @Override
                            public void onError(String url, NetError err) {
                                // 下单成功后获取支付信息出错, 到订单列表页
                                OrderListActivity.start(getActivity(), 0);
                                finish();
                            }
                        });
                    }
                }

                @Override
                public void onError(String url, NetError err) {
                    if (!isFinishing()) {
                        // The toast is skipped if the activity is closing; the selections are
                        // unchanged, so the user can submit again.
                        UiUtil.showToast(PopCheckOutActivity.this, "下单失败，请重试");
                    }
                }
            });
        }
    }

}
