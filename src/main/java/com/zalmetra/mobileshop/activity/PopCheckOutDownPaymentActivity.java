/*
 * Runs a bottom popup that checks out the down payment of a pre-sale order. onCreate wires the
 * views, registers on the EventBus and calls loadOrder, whose reply goes to OrderLoadCallback;
 * that callback fills orderInfo and selectedPayment and then calls addFragments and
 * refreshOrderView here. The check order view reports user actions through CheckAnimListener:
 * close finishes, submit runs submitOrder, and showing or hiding a panel toggles the fragment at
 * that index. submitOrder creates the order and then looks up its payment; bus events of type 14
 * or 11 open the payment result screen and close the popup.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmetra.framework.activity.BaseActivity3;
import com.zalmetra.framework.callback.ResponseCallback;
import app.ui.progress.LoadingDialog;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.UrlConfig;
import com.zalmetra.mobileshop.cornfield.BonusFragment;
import com.zalmetra.mobileshop.cornfield.CheckOrderFragment;
import com.zalmetra.mobileshop.cornfield.ShippingFragment;
import com.zalmetra.mobileshop.profile.ActivityTracker;
import com.zalmetra.mobileshop.profile.OrderRequester;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.order.Order;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.checkorder.CheckAnimListener;
import com.zalmetra.mobileshop.view.checkorder.PopCheckOrderView;
import com.zalmetra.mobileshop.view.checkorder.presale.PreSaleCheckOrderView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PopCheckOutDownPaymentActivity extends BaseActivity3 implements View.OnClickListener {

    PreSaleCheckOrderView checkOrderView;
    View expandView;
    LoadingView loadingView;
    /**
     * orderInfo, selectedPayment and fragments are package-private so OrderLoadCallback can write
     * and read them directly.
     */
    OrderInfo orderInfo;
    Payment selectedPayment;
    /**
     * Position 0 holds the bonus fragment and position 1 the agreement page; onShowPanel and
     * onHidePanel use the panel index as a list position, so this order must stay fixed.
     */
    List<CheckOrderFragment> fragments = new ArrayList<>();
    OrderRequester paymentManager;
    private String attachInfo;
    private ActivityTracker orderManager;
    /**
     * One dialog is shared by both requesters and is also resized by the layout listener.
     */
    private LoadingDialog requestHandle;
    /**
     * Created at field initialisation, so the first load and every retry use the same callback
     * instance.
     */
    private ResponseCallback callback = new OrderLoadCallback(this);

    final void refreshOrderView() {
        if (this.orderInfo != null) {
            // The tips row shows only when this text is non-empty by CommonUtils.isEmpty;
            // otherwise it is hidden.
            String tips = this.orderInfo.summary.refundTaxMinGoodsPrice;
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) tips)) {
                this.checkOrderView.setTips(tips);
                this.checkOrderView.setTipsVisible(View.VISIBLE);
            } else {
                this.checkOrderView.setTipsVisible(View.GONE);
            }
            // Also runs after each payment pick in the bonus panel, so the view always draws the
            // current selectedPayment.
            this.checkOrderView.setOrderData(this.selectedPayment, this.orderInfo);
        }
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Type 14 opens the success result page. Type 11 passes a message and a data list to the
        // failure page. Both paths finish this popup, and other types are ignored.
        if (event.getType() == 14) {
            PayResultActivity.startSuccess(this, event.getOrderId(), event.getOrderSn());
            this.finish();
        } else if (event.getType() == 11) {
            String orderId = event.getOrderId();
            String orderSn = event.getOrderSn();
            String message = event.getMessage();
            ArrayList data = (ArrayList) event.getData();
            PayResultActivity.startFailure(this.getActivity(), orderId, orderSn, message, data);
            this.finish();
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadOrder() {
        this.loadingView.showLoading();
        // The same "presale1" string and attachInfo are sent again by submitOrder.
        this.orderManager.getCheckOrder("presale1", this.attachInfo, this.callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_checkout_pop_pre_sale);
        EventBus.getDefault().register(this);
        // getStringExtra returns null when the launching intent lacks this extra; the value is
        // passed unchanged to both requests.
        this.attachInfo = this.getIntent().getStringExtra("attach_info");
        this.paymentManager = new OrderRequester(this);
        this.orderManager = new ActivityTracker(this);
        this.checkOrderView = (PreSaleCheckOrderView)this.getViewById(R.id.check_order_view);
        final PopCheckOutDownPaymentActivity activity = this;
        // Tapping the area outside the order view closes the popup through onClick.
        findViewById(R.id.check_order_outer).setOnClickListener(this);
        this.expandView = findViewById(R.id.check_order_expand);
        // Hidden until an order loads; OrderLoadCallback shows it on success and hides it again on
        // error.
        this.expandView.setVisibility(View.GONE);
        this.loadingView = (LoadingView)findViewById(R.id.layout_loading);
        this.loadingView.setRetryBtnClick(this);
        this.checkOrderView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Height from the new bounds, e.g. top 100 and bottom 700 give 600.
                int height = bottom - top;
                // Layout changes are ignored while the view is not shown, for example after a load
                // error has set it GONE.
                if (activity.checkOrderView.isShown()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)activity.expandView.getLayoutParams();
                    PopCheckOrderView.class.getName();
                    (new StringBuilder("onLayoutChange: height=")).append(height).append(" bgHeight=").append(layoutParams.height);
                    // Keep the expand background as tall as the check order view
                    if (layoutParams.height != height) {
                        layoutParams.height = activity.checkOrderView.getHeight();
                        // Setting new params causes another layout pass; the inequality check
                        // above stops the loop once the heights match.
                        activity.expandView.setLayoutParams(layoutParams);
                        activity.requestHandle.setContentHeight(height);
                    }

                }
            }
        });
        this.checkOrderView.setCheckAnimListener(new CheckAnimListener() {
            @Override
            public final void onClose() {
                finish();
            }

            @Override
            public final void onSubmit() {
                activity.submitOrder();
            }

            @Override
            public final void onShowPanel(int index) {
                if (!isFinishing()) {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    // fragments stays empty until the first successful load, so the index must
                    // point to an entry that addFragments added. Index 0 gets the current
                    // selectedPayment, while index 1 is updated with all nulls.
                    CheckOrderFragment fragment = (CheckOrderFragment)fragments.get(index);
                    transaction.show(fragment);
                    if (index == 0) {
                        fragment.update(null, null, selectedPayment, null);
                    } else if (index == 1) {
                        fragment.update(null, null, null, null);
                    }

                    transaction.commit();
                }

            }

            @Override
            public final void onHidePanel(int index, boolean animated) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // Hiding keeps the fragment attached, so it keeps its state until it is shown
                // again.
                transaction.hide((Fragment)fragments.get(index));
                transaction.commit();
            }

            @Override
            public final void onAnimStateChanged(boolean expanded) {
            }
        });
        // The layout listener reads requestHandle; it is assigned here, before any layout pass
        // runs after onCreate returns.
        this.requestHandle = new LoadingDialog(this);
        this.orderManager.setLoadingDialog(this.requestHandle);
        this.paymentManager.setLoadingDialog(this.requestHandle);
        // The first load starts only after every listener and the dialog are in place.
        this.loadOrder();
    }

    @Override
    public void onClick(View view) {
        // Both the outside area and the loading view's retry button send their clicks here.
        switch(view.getId()) {
        case R.id.check_order_outer:
            this.finish();
            return;
        case R.id.retry:
            this.loadOrder();
            return;
        default:
        }
    }

    final void addFragments() {
        // Runs only once per activity; later reloads reuse these fragments and only pass the new
        // order to them.
        if (this.fragments.isEmpty()) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // A lookup by tag comes first, so fragments the FragmentManager restores after
            // recreation are reused and not added twice.
            CheckOrderFragment bonusFragment = (BonusFragment)fragmentManager.findFragmentByTag(BonusFragment.class.getName());
            if (bonusFragment == null) {
                bonusFragment = new BonusFragment();
                transaction.add(R.id.check_order_expand, bonusFragment, BonusFragment.class.getName());
            }

            bonusFragment.setCheckOrderView(this.checkOrderView);
            CheckOrderFragment.prepare();
            final PopCheckOutDownPaymentActivity activity = this;
            // Picking a payment in the bonus panel replaces selectedPayment and redraws the order
            // view.
            bonusFragment.setPaymentListener(new CheckOrderFragment.PaymentListener() {
                @Override
                public final void onPaymentSelected(Payment payment) {
                    selectedPayment = payment;
                    activity.refreshOrderView();
                }
            });
            this.fragments.add(0, bonusFragment);
            // Separate tag for the pre-sale agreement page
            String protocolTag = ShippingFragment.class.getName() + "protocol";
            ShippingFragment shippingFragment = (ShippingFragment)fragmentManager.findFragmentByTag(protocolTag);
            if (shippingFragment == null) {
                shippingFragment = new ShippingFragment();
                transaction.add(R.id.check_order_expand, shippingFragment, protocolTag);
            }

            shippingFragment.setCheckOrderView(this.checkOrderView);
            Bundle arguments = new Bundle();
            arguments.putString("weburl", UrlConfig.getUrl("407"));
            arguments.putString("title", "预售协议");
            // The arguments are built every time but set only when the fragment has none, so a
            // restored fragment keeps the arguments it was first given.
            if (shippingFragment.getArguments() == null) {
                shippingFragment.setArguments(arguments);
            }
            this.fragments.add(1, shippingFragment);
            // All panels start hidden; onShowPanel reveals one when asked.
            Iterator iterator = this.fragments.iterator();

            while(iterator.hasNext()) {
                CheckOrderFragment fragment = (CheckOrderFragment)iterator.next();
                transaction.hide(fragment);
            }

            transaction.commit();
        }

    }

    private void submitOrder() {
        // Without a selected payment the user sees a warning toast and nothing is sent.
        if (this.selectedPayment == null) {
            UiUtil.showToast(this, this.getResources().getString(R.string.balance_no_pay_warn));
        } else {
            // Nothing is sent before an order has loaded, for example if submit is tapped while
            // loading.
            if (this.orderInfo != null) {
                orderManager.submitOrder("presale1", null, this.selectedPayment, null, null, 0, this.attachInfo, null, new ResponseCallback() {
                    @Override
                    public final void onSuccess(String tag, Object data) {
                        final Order order = (Order)data;
                        // The payment lookup is skipped if the popup closed while the order was
                        // being created.
                        if (!isFinishing()) {
                            paymentManager.getPayment(order.orderId, null, new ResponseCallback() {
                                @Override
                                public final void onSuccess(String payTag, Object result) {
                                    Payment payment = (Payment)result;
                                    // orderInfo is read when this reply arrives, so the pay amount
                                    // and payment list come from the most recently loaded order.
                                    anetwork.channel.h.CommonUtils.a(getActivity(), payment, order.orderId, order.orderSn, orderInfo.summary.payAmount, orderInfo.payments);
                                }

                                @Override
                                public final void onError(String payTag, NetError error) {
                                    // The order already exists at this point, so a failed lookup
                                    // sends the user to the order list and closes the popup.
                                    OrderListActivity.start(getActivity(), 0);
                                    finish();
                                }
                            });
                        }

                    }

                    @Override
                    public final void onError(String tag, NetError error) {
                    }
                });
            }

        }
    }
}
