/*
 * Runs a bottom-sheet checkout for a presale down payment: it loads checkout data, lets the user
 * pick a payment method and instalment option, handles real-name and guardian verification, and
 * submits the order. onCreate reads the intent extras, wires the view callbacks and calls
 * requestPresale. requestCallback then stores the CheckoutData, builds the hidden expand
 * fragments, reconciles the selected payment and refreshes the panel. Buy-count changes re-request
 * the data, and onReset submits using the shared orderData, payment, hbFqCell, buyCount,
 * guardianInfo and attachInfo. Payment outcomes arrive as EventBus messages, which open
 * PayResultActivity and close this screen.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.setting.identify.IdentifyListActivity;
import com.zalmetra.mobileshop.biz.account.setting.identify.ModifyIdInfoActivity;
import com.zalmetra.mobileshop.biz.checkout.fragment.AdultGrantBottomDialogFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.AdultGrantResultDialogFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderPaymentFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderWebFragment;
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderActionCallback;
import com.zalmetra.mobileshop.biz.checkout.widget.presale.PreSaleCheckOrderView;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import com.zalmetra.mobileshop.biz.payment.ui.PayResultActivity;

import app.net.callback.TaskCallback;
import app.net.callback.RequestCallback2;
import app.checkout.CheckoutData;
import event.EventMessage;
import app.links.ShareLinks;
import app.model4.RealNameAuthInfo;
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

/**
 * Implements OnClickListener only for the loading view's retry button.
 */
public class PopCheckOutDownPaymentActivity extends PopBottomActivity implements View.OnClickListener {
    private View rootView;
    PreSaleCheckOrderView checkOrderView;
    private View checkOrderOuter;
    private View checkOrderExpand;
    private LoadingView loadingView;
    /**
     * One LoadingDialog is shared by presaleApi and orderPresenter and is also resized from the
     * layout listener; it is created near the end of onCreate.
     */
    private LoadingDialog layoutAdapter;
    PayRequest orderPresenter;
    private OrderApi presaleApi;

    /**
     * Index 0 holds the payment fragment and index 1 the protocol web fragment; addFragments fixes
     * this order, and onSelect and onChecked index into it.
     */
    List<CheckOrderFragment> fragments = new ArrayList<>();
    CheckoutData orderData;
    Payment payment;
    HbFqCell hbFqCell;
    /**
     * Starts at 1 and is updated by onDeselect and onRemove; it is sent with every request and
     * written into the attach JSON as buy_count.
     */
    int buyCount = 1;

    /**
     * Intent JSON string that submitOrder parses, extends and stores back in place.
     */
    private String attachInfo;
    private String fqNum;
    private Goods goods;

    /**
     * Every requestPresale call reports here, both silent refreshes and full loads.
     */
    private TaskCallback requestCallback = new RequestCallback2(PopCheckOutDownPaymentActivity.this) {

        @Override
        public void onSuccess(String tag, boolean success, Object obj) {
            CheckoutData orderData = (CheckoutData) obj;
            // The response can arrive after the user has closed the sheet, so nothing is touched
            // once the activity is finishing.
            if (!isFinishing()) {
                PopCheckOutDownPaymentActivity.this.orderData = orderData;

                // addFragments does nothing when the list is already filled, so a refresh reuses
                // the existing fragments.
                addFragments(PopCheckOutDownPaymentActivity.this);
                // Hiding is posted to the view's queue, so the activity may have started finishing
                // by the time it runs; that is checked again.
                checkOrderView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        for (CheckOrderFragment fragment : fragments) {
                            ft.hide(fragment);
                        }
                        ft.commitAllowingStateLoss();
                    }
                });

                // 重置payment数据
                boolean paymentExist = false;
                // A previous choice survives only if an equal payment is still in the new list.
                // Example: the user picked B and the refresh returns [A, C], so payment and
                // hbFqCell are cleared and A becomes the default below.
                if (payment != null) {
                    for (Payment item : PopCheckOutDownPaymentActivity.this.orderData.payments) {
                        if (item.equals(payment)) {
                            paymentExist = true;
                            break;
                        }
                    }
                    if (!paymentExist) {
                        payment = null;
                        hbFqCell = null;
                    }
                }
                // Falls back to the first payment and marks it selected. The loop does not break,
                // so the last cell flagged selected wins; when none is flagged, the first cell is
                // used. With an empty fqList, hbFqCell stays null.
                if (payment == null && PopCheckOutDownPaymentActivity.this.orderData.payments.size() > 0) {
                    payment = PopCheckOutDownPaymentActivity.this.orderData.payments.get(0);
                    payment.selected = true;
                    if (payment.fqList.size() > 0) {
                        for (int i = 0; i < payment.fqList.size(); i++) {
                            HbFqCell cell = payment.fqList.get(i);
                            if (cell.selected) {
                                hbFqCell = cell;
                            }
                        }
                        if (hbFqCell == null) {
                            hbFqCell = payment.fqList.get(0);
                        }
                    }
                }

                loadingView.hide();
                checkOrderView.setVisibility(View.VISIBLE);
                checkOrderExpand.setVisibility(View.VISIBLE);


                RealNameAuthInfo realInfo = PopCheckOutDownPaymentActivity.this.orderData.userAuth;
                // Auth notices are only redrawn while no guardian data is held, so a completed
                // guardian form is not overwritten; onActivityResult clears guardianInfo before
                // reloading.
                if (guardianInfo == null) {
                    // Without real-name auth the notice shows the underage description; with auth,
                    // a non-empty underage type shows the guardian warning, otherwise the guardian
                    // state is reset.
                    if (!realInfo.getHaveAuth()) {
                        checkOrderView.showAuthNotice(realInfo.getUnderageDesc());
                        checkOrderView.resetGuardianState();
                    } else {
                        checkOrderView.hideAuthNotice();
                        if (!StringUtils.isEmpty(realInfo.getUnderageType())) {
                            checkOrderView.showGuardianWarning(realInfo.getUnderageType());
                        } else {
                            checkOrderView.resetGuardianState();
                        }
                    }
                }

                // Runs after the payment is reconciled so the panel shows the final selection.
                refreshCheckOrderView(PopCheckOutDownPaymentActivity.this);
            }

        }

        @Override
        public void onError(String tag, RequestError error) {
            // The error state's retry button leads back to onClick, which reloads non-silently.
            loadingView.showNetworkError();
            checkOrderView.setVisibility(View.GONE);
            checkOrderExpand.setVisibility(View.GONE);
        }
    };

    /**
     * Holds name, ID and phone in that order once the guardian dialog reports success; submitOrder
     * sends them as order_guardian.
     */
    private String[] guardianInfo = null;

    /**
     * When true, onCreate hides the buy-count control.
     */
    private Boolean fromAction = false;

    AdultGrantBottomDialogFragment adultGrantBottomDialog;
    private AdultGrantResultDialogFragment adultGrantResultDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After verification returns OK, the guardian data is dropped and the data is reloaded
        // silently so the auth notice reflects the new state. Any adult dialog still showing is
        // dismissed and the panel slides back.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            guardianInfo = null;
            // 从身份认证返回，重新刷新结算页
            requestPresale(true, buyCount, false);
            if (adultGrantBottomDialog != null && adultGrantBottomDialog.getDialog() != null) {
                adultGrantBottomDialog.dismiss();
                showCheckOrderPanel();
            }
            if (adultGrantResultDialog != null && adultGrantResultDialog.getDialog() != null) {
                adultGrantResultDialog.dismiss();
                showCheckOrderPanel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry) {
            // Non-silent, so the full loading view is shown again; inputDialog is passed as null.
            requestPresale(false, buyCount, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_pop_pre_sale);

        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);

        attachInfo = getIntent().getStringExtra("attach_info");
        fqNum = getIntent().getStringExtra("fq_num");
        goods = getIntent().getParcelableExtra("goods");
        fromAction = getIntent().getBooleanExtra("from_action", false);


        orderPresenter = new PayRequest(this);
        presaleApi = new OrderApi(this);

        rootView = findViewById(R.id.root_view);
        checkOrderView = getViewById(R.id.check_order_view);
        checkOrderView.setBuyCountViewVisible(!fromAction);
        checkOrderOuter = findViewById(R.id.check_order_outer);
        checkOrderExpand = findViewById(R.id.check_order_expand);
        // The expand area stays hidden until the first successful response shows it.
        checkOrderExpand.setVisibility(View.GONE);

        loadingView = findViewById(R.id.loading);
        loadingView.setRetryBtnClick(this);

        // checkOrderView高度变化时同步展开区域的高度
        checkOrderView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // bottom - top is the new height of checkOrderView, not a change in height.
                int addedHeight = bottom - top;
                // While the panel is hidden nothing is synced. Example: the view lays out at 520
                // px while the expand area is 400 px, so the expand area becomes 520 px and
                // adjustHeight(520) is called.
                if(checkOrderView.isShown()) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) checkOrderExpand.getLayoutParams();
                    if(params.height != addedHeight){
                        params.height = checkOrderView.getHeight();
                        checkOrderExpand.setLayoutParams(params);
                        // layoutAdapter is only assigned at the end of onCreate; this relies on
                        // layout passes running after onCreate returns.
                        layoutAdapter.adjustHeight(addedHeight);
                    }
                }
            }
        });

        checkOrderView.setCheckAnimListener(new CheckOrderActionCallback() {
            @Override
            public void onSelect(int index) {
                if (isFinishing()) {
                    return;
                }
                // Shows the chosen fragment. The payment fragment gets the current payment and
                // cell; index 1 falls through to default with all-null arguments.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                CheckOrderFragment fragment = fragments.get(index);
                ft.show(fragment);
                switch (index){
                    case 0:
                        fragment.onSelectionChanged(null, null, payment, hbFqCell, null, null);
                        break;
                    case 1:
                        fragment.onSelectionChanged(null, null, null, null, null, null);
                    default:
                        break;
                }
                ft.commit();
            }

            @Override
            public void onDeselect(int buyCount) {
                // Stores the new count first, because requestPresale and submitOrder read the
                // field. Reloads silently with inputDialog true, while onRemove passes false.
                PopCheckOutDownPaymentActivity.this.buyCount = buyCount;
                requestPresale(true, buyCount, true);
            }

            @Override
            public void onToggle(boolean isCheckLeilingBuy) {
            }

            @Override
            public void onChecked(int index, boolean isDismissAnim) {
                // Hides the fragment again; isDismissAnim is not used.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                CheckOrderFragment fragment = fragments.get(index);
                ft.hide(fragment);
                ft.commit();
            }

            @Override
            public void onReset() {
                // Submitting goes through submitOrder, which checks the payment and builds the
                // attach JSON.
                submitOrder(PopCheckOutDownPaymentActivity.this);
            }

            @Override
            public void onRemove(int buyCount) {
                PopCheckOutDownPaymentActivity.this.buyCount = buyCount;
                requestPresale(true, buyCount, false);
            }

            @Override
            public void onClear() {
                PopCheckOutDownPaymentActivity.this.finish();
            }
        });

        checkOrderView.setListener(new PreSaleCheckOrderView.OrderActionListener() {
            @Override
            public void onVerifyClick() {
                // Authenticated users go to the identity list, others to the ID form; both return
                // through onActivityResult.
                if (orderData.userAuth.getHaveAuth()) {
                    IdentifyListActivity.start(getActivity(), true, 1);
                } else {
                    ModifyIdInfoActivity.start(getActivity(), 1, 1, null);
                }
            }

            @Override
            public void onGuardianVerifyClick() {
                // The listener is registered before the dialog is shown so its result is not
                // missed. SUCCESS stores the guardian fields and shows a success result, FAIL
                // shows a failure result, and NONE simply brings the panel back.
                getSupportFragmentManager().setFragmentResultListener("adult_info", (LifecycleOwner) getActivity(), new FragmentResultListener() {

                    @Override
                    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                        if (requestKey.equals("adult_info")) {
                            AdultGrantBottomDialogFragment.AdultGrantChoice choice = (AdultGrantBottomDialogFragment.AdultGrantChoice) result.getSerializable("result");
                            if (AdultGrantBottomDialogFragment.AdultGrantChoice.SUCCESS == choice) {
                                guardianInfo = new String[3];
                                guardianInfo[0] = result.getString("name");
                                guardianInfo[1] = result.getString("id");
                                guardianInfo[2] = result.getString("phone");

                                showAdultResult(PopCheckOutDownPaymentActivity.this, true);
                            } else if (AdultGrantBottomDialogFragment.AdultGrantChoice.FAIL == choice) {
                                showAdultResult(PopCheckOutDownPaymentActivity.this, false);
                            } else if (AdultGrantBottomDialogFragment.AdultGrantChoice.NONE == choice) {
                                showCheckOrderPanel();
                            }
                        }
                    }
                });

                // The dialog instance is reused across clicks, and the checkout panel is slid away
                // before it appears.
                if (adultGrantBottomDialog == null) {
                    adultGrantBottomDialog = new AdultGrantBottomDialogFragment();
                }
                hideAdultPanel(PopCheckOutDownPaymentActivity.this);
                adultGrantBottomDialog.show(getSupportFragmentManager(), "AdultGrantDialogBottomFragment");
            }
        });

        // Created before the first request so both APIs can show it during loading and submission.
        layoutAdapter = new LoadingDialog(this, false);
        presaleApi.setDialog(layoutAdapter);
        orderPresenter.setLoadingDialog(layoutAdapter);
        requestPresale(false, buyCount, null);
    }

    /**
     * silent skips the full-screen loading view; the response always goes to requestCallback.
     */
    final void requestPresale(boolean silent, int buyCount, Boolean inputDialog) {
        if (!silent) {
            loadingView.showLoading();
        }

        presaleApi.checkCustomPayFull("presale1", null, null, null,
                0, -1, attachInfo, fqNum, buyCount,
                inputDialog, silent, requestCallback);
    }

    /**
     * Does nothing before the first response, since orderData is null until then.
     */
    static void refreshCheckOrderView(PopCheckOutDownPaymentActivity activity) {
        if (activity.orderData != null) {
            activity.checkOrderView.setGoods(activity.goods);
            activity.checkOrderView.applyPaymentData(null, null, activity.payment, activity.hbFqCell, null, activity.orderData);
        }
    }

    /**
     * Fragments are looked up by tag first, so instances already held by the FragmentManager are
     * reused; only missing ones are added to check_order_expand. commitAllowingStateLoss lets this
     * run from a network callback even after state has been saved.
     */
    static void addFragments(PopCheckOutDownPaymentActivity activity) {
        if (activity.fragments.isEmpty()) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

            //支付方式
            CheckOrderPaymentFragment paymentFragment = (CheckOrderPaymentFragment) fm.findFragmentByTag(CheckOrderPaymentFragment.class.getName());
            if (paymentFragment == null) {
                paymentFragment = new CheckOrderPaymentFragment();
                ft.add(R.id.check_order_expand, paymentFragment, CheckOrderPaymentFragment.class.getName());
            }
            paymentFragment.setPopView(activity.checkOrderView);
            paymentFragment.setListener(new DownPaymentSelectListener(activity));
            activity.fragments.add(0, paymentFragment);

            // The class name plus "protocol" keeps this tag apart from any other
            // CheckOrderWebFragment tag.
            String paymentWebName = CheckOrderWebFragment.class.getName() + "protocol";
            CheckOrderWebFragment protocolWebFragment = (CheckOrderWebFragment) fm.findFragmentByTag(paymentWebName);
            if (protocolWebFragment == null) {
                protocolWebFragment = new CheckOrderWebFragment();
                Bundle args = new Bundle();
                args.putString("weburl", ShareLinks.buildArticleUrl(""));
                args.putString("title", "");
                args.putString("title", "");
                protocolWebFragment.setArguments(args);
                ft.add(R.id.check_order_expand, protocolWebFragment, paymentWebName);
            }
            protocolWebFragment.setPopView(activity.checkOrderView);
            activity.fragments.add(1, protocolWebFragment);

            // Both fragments start hidden; onSelect reveals one at a time.
            for (CheckOrderFragment frag : activity.fragments) {
                ft.hide(frag);
            }
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage message) {
        // Type 14 opens the success result and type 11 the failure result, which carries the steps
        // and the current payment and cell. Both close this sheet, and other types are ignored.
        if (message.getType() == 14) {
            PayResultActivity.startSuccessResult(this, message.getOrderNo(), message.getTradeNo(), null);
            finish();
        } else if (message.getType() == 11) {
            String orderNo = message.getOrderNo();
            String tradeNo = message.getTradeNo();
            String payNo = message.getPayNo();
            String payType = message.getPayType();
            ArrayList steps = (ArrayList) message.getSteps();
            PayResultActivity.startFailResult(getActivity(), orderNo, tradeNo, payNo, steps, payment, hbFqCell, payType);
            finish();
        }
    }

    static void submitOrder(PopCheckOutDownPaymentActivity activity) {
        // Without a payment only a toast is shown, and before data has loaded nothing happens.
        if (activity.payment == null) {
            ViewUtils.showBottomToast(activity, activity.getResources().getString(R.string.balance_no_pay_warn));
        } else if (activity.orderData != null) {
            try {
                // Example: attachInfo {"a":1} with buyCount 2 becomes {"a":1,"buy_count":2}. The
                // result is stored back, so a later submit parses the extended JSON, and put
                // overwrites the same keys.
                JSONObject attachJson = new JSONObject(activity.attachInfo);
                attachJson.put("buy_count", activity.buyCount);

                // Guardian keys are renamed here to idcard_num and mobile inside an order_guardian
                // object.
                if (activity.guardianInfo != null) {
                    JSONObject guardJson = new JSONObject();
                    try {
                        guardJson.put("name", activity.guardianInfo[0]);
                        guardJson.put("idcard_num", activity.guardianInfo[1]);
                        guardJson.put("mobile", activity.guardianInfo[2]);
                        attachJson.put("order_guardian", guardJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                activity.attachInfo = attachJson.toString();

            } catch (JSONException e) {
                // If parsing fails, attachInfo stays unchanged and the order is still submitted
                // with it.
                e.printStackTrace();
            }

            activity.presaleApi.submitCustomPay("presale1", null, activity.payment,
                    activity.hbFqCell, null, null, 0,
                    activity.attachInfo, null, new DownPaymentOrderCallback(activity));


        }
    }

    final void showCheckOrderPanel() {
        // Slides the root back to its resting position over 300 ms and shows the checkout panel
        // again.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(rootView, "translationY", (float) 0.0);
        translationY.setDuration(300);
        translationY.start();
        checkOrderOuter.setVisibility(View.VISIBLE);
    }

    static void hideAdultPanel(PopCheckOutDownPaymentActivity activity) {
        // Slides the root down by its full height over 300 ms and removes the checkout panel while
        // an adult dialog is shown.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(activity.rootView, "translationY", (float) activity.rootView.getHeight());
        translationY.setDuration(300);
        translationY.start();
        activity.checkOrderOuter.setVisibility(View.GONE);
    }

    static void showAdultResult(PopCheckOutDownPaymentActivity activity, boolean isSuccess) {
        // Only a failed verification brings the checkout panel back here; on success it stays
        // hidden.
        activity.getSupportFragmentManager().setFragmentResultListener("adult_result", (LifecycleOwner) activity.getActivity(), new FragmentResultListener() {

            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if (requestKey.equals("adult_result")) {
                    boolean success = result.getBoolean("is_verify_success");
                    if (!success) {
                        activity.showCheckOrderPanel();
                    }
                }
            }
        });

        // A new result dialog is made for each call, and its outcome is passed in the arguments.
        activity.adultGrantResultDialog = new AdultGrantResultDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_verify_success", isSuccess);
        activity.adultGrantResultDialog.setArguments(args);
        activity.adultGrantResultDialog.show(activity.getSupportFragmentManager(), "AdultGrantResultDialogFragment");
    }
}
