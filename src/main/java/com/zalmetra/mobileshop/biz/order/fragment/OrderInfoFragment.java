/*
 * Shows one order's details. The order id comes from the arguments, and orderApi loads the order.
 * On success, OrderLoadCallback stores it in the order field, binds the header and adapter, and
 * then calls the static helpers updateButtons, loadRecommendations and loadOrderDetail. Bottom-bar
 * buttons route through onClick to actions inherited from OrderModelFragment or to other screens.
 * Those screens report back through onActivityResult with request code 71 or through EventBus
 * events, and both paths reload the order. Cancel and delete success finish the host activity with
 * an op extra. Most handlers read the order field, which stays null until the first load succeeds.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.setting.identify.ModifyIdInfoActivity;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress;
import com.zalmetra.mobileshop.biz.order.adapter.OrderInfoAdapter;
import com.zalmetra.mobileshop.biz.order.comment.CommentActivity;
import com.zalmetra.mobileshop.biz.order.comment.CommentListActivity;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderInfo;
import com.zalmetra.mobileshop.biz.order.widget.OrderInfoHeaderView;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import com.zalmetra.mobileshop.biz.payment.ui.PayResultActivity;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import event.EventMessage;
import checkout.dialog.ExpressSelectDialog;
import app.payment.PaymentLauncher;
import app.event.popup.EventPopupRequest;
import recommend.RecommendApi;
import app.click.SchemeRouter;
import text.StringUtils;
import app.util3.ViewUtils;

public class OrderInfoFragment extends OrderModelFragment implements View.OnClickListener, FloatCartUpView.OnUpToTopListener {

    /**
     * Result code the top view's back button sets before finishing; it equals
     * Activity.RESULT_CANCELED's value of 0.
     */
    public static final int DEFAULT_RESULT = 0;

    /**
     * Used only by loadRecommendations, to fetch the recommendation tab.
     */
    private RecommendApi orderActionHelper;
    /**
     * Used only by loadOrderDetail, to request the order_detail popup.
     */
    private EventPopupRequest detailLoader;

    WDPullRefreshRecyclerView refreshRecyclerView;
    private FloatCartUpView floatCartView;
    LoadingView loadingView;
    private TopView topView;

    private View shareContainer;
    private NetImageView shareIcon;
    private TextView shareText;
    private View shareCloseView;

    private View buttonContainer;
    private TextView preSaleIndicator;
    private Button cancelButton;
    private Button payButton;
    private Button commentButton;
    private Button modifyIdButton;
    private Button expressButton;
    private Button deleteButton;
    private Button refundButton;
    private Button buyAgainButton;
    private Button selfServiceButton;
    private Button ensureReceiptButton;
    private Button editAddressButton;
    private Button friendPayButton;
    private Button editExpressButton;

    /**
     * Created lazily on the first edit-express click and then reused, so its listener is attached
     * only once.
     */
    private ExpressSelectDialog expressDialog;

    OrderInfoAdapter adapter;

    OrderInfoHeaderView headerView;

    /**
     * Null until the first successful load, then replaced by OrderLoadCallback on every reload.
     */
    Order order;
    /**
     * Taken from the arguments and used for loads, tracking parameters and the detail popup
     * request.
     */
    String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderActionHelper = new RecommendApi(getContext());
        detailLoader = new EventPopupRequest(getContext());

        // getArguments() must be non-null here. When the id is empty, the host activity is
        // finished but the method goes on, so the EventBus registration below still happens and
        // stays balanced with the unregister in onDestroy.
        orderId = getArguments().getString("order_id");
        if (StringUtils.isEmpty(orderId)) {
            getActivity().finish();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.order_info_fragment, viewGroup, false);

        buttonContainer = view.findViewById(R.id.btn_container);
        preSaleIndicator = (TextView) view.findViewById(R.id.pre_sale_final_payment_indicator);

        loadingView = (LoadingView) view.findViewById(R.id.loading);
        // The loading state stays until OrderLoadCallback hides it or switches it to the network
        // error.
        loadingView.showLoading();
        // Retry is the recovery path after OrderLoadCallback.onMessage shows the network error; it
        // reloads the same orderId with a fresh callback.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading();
                orderApi.getOrderById(orderId, new OrderLoadCallback(OrderInfoFragment.this));
            }
        });

        ImageView topViewBack = (ImageView) view.findViewById(R.id.top_view_back);
        topViewBack.setOnClickListener(this);
        TextView topViewTitle = (TextView) view.findViewById(R.id.top_view_text);
        topViewTitle.setText(R.string.balance_info);

        // top view
        topView = (TopView) view.findViewById(R.id.top_view);
        topView.setBottomLineVisible(View.GONE);
        topView.setTitle(R.string.balance_info);
        topView.setTextLogoVisible(true);
        // Back finishes with DEFAULT_RESULT and no op extra, unlike finishWithResult, which uses
        // RESULT_OK.
        topView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(DEFAULT_RESULT);
                getActivity().finish();
            }
        });

        refreshRecyclerView = (WDPullRefreshRecyclerView) view.findViewById(R.id.recyclerView);
        // Spacing only applies to staggered-grid items of view types 3 and 9; see
        // ItemSpacingDecoration.
        refreshRecyclerView.getRecyclerView().addItemDecoration(new ItemSpacingDecoration());
        // Pull-to-refresh is off, so reloads come only from retry, onActivityResult and EventBus
        // events; OrderLoadCallback still calls stopRefreshing after each load.
        refreshRecyclerView.setPullRefreshEnabled(false);
        adapter = new OrderInfoAdapter();
        refreshRecyclerView.setAdapter(adapter);
        headerView = new OrderInfoHeaderView(getContext(), null);
        // Disables pay when the header reports an order change; updateButtons also only ever
        // disables pay, so this state lasts across reloads.
        headerView.setOnOrderChangeListener(new OrderInfoHeaderView.OrderChangeListener() {
            @Override
            public void onOrderChange() {
                payButton.setEnabled(false);
            }
        });
        // Shows the float button once the first visible item is past position 3 and hides it below
        // 3. At exactly 3 it keeps its current state. For example, first item 5 shows it and first
        // item 1 hides it. Nothing changes while the float view itself is not shown.
        refreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int pos = 0;
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // For a staggered grid, the first span's first visible position is used. The
                    // two-slot array needs a span count of at most two, or the layout manager
                    // throws.
                    pos = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(new int[2])[0];
                } else if (layoutManager instanceof LinearLayoutManager) {
                    pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                if (OrderInfoFragment.this.floatCartView.isShown()) {
                    if (pos > 3) {
                        OrderInfoFragment.this.floatCartView.showFloat();
                    } else if (pos < 3) {
                        floatCartView.hideFloat();
                    }
                }
            }
        });

        floatCartView = (FloatCartUpView) view.findViewById(R.id.float_ad_up_view);
        floatCartView.setFloatMode(FloatCartUpView.FloatMode.MODE_PLAIN);
        floatCartView.setUpToTopListener(this);

        shareContainer = view.findViewById(R.id.order_share_container);
        shareIcon = (NetImageView) view.findViewById(R.id.order_share_icon);
        shareText = (TextView) view.findViewById(R.id.order_share_text);
        shareCloseView = view.findViewById(R.id.order_share_close);
        // closing the tip hides it for this order from now on
        shareCloseView.setOnClickListener(v -> {
            if (order != null) {
                shareContainer.setVisibility(View.GONE);
                // Any entry for this order sn in the shared Order.codeMap makes updateButtons keep
                // the share container hidden, including after reloads.
                Order.codeMap.put(order.orderSn, 1);
            }
        });

        // Every operation button routes through onClick, which switches on the view id.
        cancelButton = (Button) view.findViewById(R.id.order_operate_cancel);
        cancelButton.setOnClickListener(this);
        payButton = (Button) view.findViewById(R.id.order_operate_pay);
        payButton.setOnClickListener(this);
        commentButton = (Button) view.findViewById(R.id.order_operate_comment);
        commentButton.setOnClickListener(this);
        modifyIdButton = (Button) view.findViewById(R.id.order_operate_modify_identify);
        modifyIdButton.setOnClickListener(this);
        expressButton = (Button) view.findViewById(R.id.order_operate_express);
        expressButton.setOnClickListener(this);
        deleteButton = (Button) view.findViewById(R.id.order_operate_delete);
        deleteButton.setOnClickListener(this);
        refundButton = (Button) view.findViewById(R.id.order_operate_refund);
        refundButton.setOnClickListener(this);
        buyAgainButton = (Button) view.findViewById(R.id.order_operate_buy_again);
        buyAgainButton.setOnClickListener(this);
        selfServiceButton = (Button) view.findViewById(R.id.order_operate_self_service);
        selfServiceButton.setOnClickListener(this);
        ensureReceiptButton = (Button) view.findViewById(R.id.order_operate_ensure_receipt);
        ensureReceiptButton.setOnClickListener(this);
        editAddressButton = (Button) view.findViewById(R.id.order_operate_edit_address);
        editAddressButton.setOnClickListener(this);
        friendPayButton = (Button) view.findViewById(R.id.order_operate_friend_pay);
        friendPayButton.setOnClickListener(this);
        editExpressButton = (Button) view.findViewById(R.id.order_operate_edit_express);
        editExpressButton.setOnClickListener(this);

        // The first load starts only after every view above is bound; OrderLoadCallback relies on
        // loadingView, headerView, adapter and all the buttons being set.
        loadOrder(orderId);

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters unconditionally, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results matter; any other result leaves the shown order as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 71 is the request code that onClick passes when launching CommentActivity or
        // CommentListActivity, so a completed comment reloads the current order.
        if (requestCode == 71) {
            if (order != null) {
                loadOrder(order.orderId);
            }
        }
    }

    /**
     * Each call builds a new OrderLoadCallback, so overlapping loads each overwrite the order
     * field in the order their results arrive.
     */
    private void loadOrder(String orderId) {
        orderApi.getOrderById(orderId, new OrderLoadCallback(this));
    }

    @Override
    public HashMap<String, String> getTrackParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sa", Analysis.AnalysisEncoder.encode(orderId));
        return map;
    }

    @Override
    public void onClick(View view) {
        // Every case except modify-identify reads the order field set by OrderLoadCallback.
        switch (view.getId()) {
            case R.id.order_operate_cancel:
                cancelOrder(order);
                break;
            case R.id.order_operate_pay:
                handleSubOrder(order);
                break;
            case R.id.order_operate_comment:
                // A sunbathing action link takes precedence. Otherwise, an order with one good
                // opens the comment screen for that good, and an order with several goods opens
                // the list; both use request code 71.
                if (!StringUtils.isEmpty(order.sunbathing.action)) {
                    SchemeRouter.openLink(getContext(), order.sunbathing.action);
                } else if (order.goods.size() == 1) {
                    // currentOrder is not declared in this class, and only the single-good path
                    // sets it.
                    currentOrder = order;
                    CommentActivity.startFromFragment(this, 71, order.orderId, order.goods.get(0));
                } else {
                    CommentListActivity.start(this, 71, order);
                }
                break;
            case R.id.order_operate_modify_identify:
                ModifyIdInfoActivity.launch(getActivity());
                break;
            case R.id.order_operate_express:
                openExpress(order);
                break;
            case R.id.order_operate_delete:
                deleteOrder(order);
                break;
            case R.id.order_operate_refund:
                applyRefund(order);
                break;
            case R.id.order_operate_buy_again:
                buyAgain(order);
                // Tracks cart source 12 right after buyAgain is started.
                Analysis.trackCartSource(12);
                break;
            case R.id.order_operate_edit_address:
                openAddressList(order);
                break;
            case R.id.order_operate_friend_pay:
                openLink(order);
                break;
            case R.id.order_operate_edit_express:
                // The dialog needs an attached activity. Without one, the click is ignored and
                // expressDialog stays null, so a later click tries again.
                if (expressDialog == null) {
                    if (getActivity() == null) {
                        return;
                    }
                    expressDialog = new ExpressSelectDialog(getActivity());
                    expressDialog.setOnExpressSelectedListener(new OrderInfoExpressCallback(this));
                }
                // Each click reloads the express options for the current order sn.
                expressDialog.loadExpress(order.orderSn);
                break;
            case R.id.order_operate_self_service:
                SchemeRouter.openLink(getActivity(), order.selfServiceAction);
                break;
            case R.id.order_operate_ensure_receipt:
                confirmReceipt(order);
                break;
        }
    }

    /**
     * Static so that OrderLoadCallback can call it; it needs a loaded order. It first resets the
     * bar (button container shown, pre-sale indicator hidden) and hides the status-driven buttons,
     * then shows the buttons for the order status, then applies flag-driven overrides. Later steps
     * win over earlier ones.
     */
    static void updateButtons(OrderInfoFragment orderInfoFragment) {
        orderInfoFragment.buttonContainer.setVisibility(View.VISIBLE);
        orderInfoFragment.preSaleIndicator.setVisibility(View.GONE);
        orderInfoFragment.cancelButton.setVisibility(View.GONE);
        orderInfoFragment.payButton.setVisibility(View.GONE);
        orderInfoFragment.commentButton.setVisibility(View.GONE);
        orderInfoFragment.modifyIdButton.setVisibility(View.GONE);
        orderInfoFragment.expressButton.setVisibility(View.GONE);
        orderInfoFragment.deleteButton.setVisibility(View.GONE);
        orderInfoFragment.refundButton.setVisibility(View.GONE);
        orderInfoFragment.buyAgainButton.setVisibility(View.GONE);
        // selfService, editAddress, friendPay and editExpress are not reset here, because the
        // flag-driven steps below always set each of them.
        orderInfoFragment.ensureReceiptButton.setVisibility(View.GONE);

        // Only statuses 0, 20, 30 and 40 add buttons; any other status leaves the reset state for
        // the flag steps.
        switch (orderInfoFragment.order.orderStatus) {
            case 0:
                // A non-null subOrderList selects the pre-sale path driven by
                // subOrderInfo.payStep; subOrderInfo and payStep must both be non-null here.
                if (orderInfoFragment.order.subOrderList != null) {
                    SubOrderInfo subOrderInfo = orderInfoFragment.order.subOrderList.subOrderInfo;
                    String str = subOrderInfo.payStep;
                    // Maps payStep "0", "1" or "2" to c = 0, 1 or 2, matching by hash code and
                    // then by equals. Any other text leaves c at 65535, so no case applies and the
                    // bar keeps its reset state.
                    char c = 65535;
                    switch (str.hashCode()) {
                        case 48:
                            if (str.equals("0")) {
                                c = 0;
                                break;
                            }
                            break;
                        case 49:
                            if (str.equals("1")) {
                                c = 1;
                                break;
                            }
                            break;
                        case 50:
                            if (str.equals("2")) {
                                c = 2;
                                break;
                            }
                            break;
                    }
                    switch (c) {
                        // Step 0 hides the whole container and shows the sub-order description
                        // instead. The flag steps below still toggle individual buttons, but they
                        // stay hidden inside the hidden container.
                        case 0:
                            orderInfoFragment.buttonContainer.setVisibility(View.GONE);
                            orderInfoFragment.preSaleIndicator.setVisibility(View.VISIBLE);
                            orderInfoFragment.preSaleIndicator.setText(subOrderInfo.suborderDesc);
                            break;
                        // Step 1 offers the down-payment pay button plus cancel; step 2 offers
                        // only the final-payment pay button.
                        case 1:
                            orderInfoFragment.payButton.setVisibility(View.VISIBLE);
                            orderInfoFragment.payButton.setText(orderInfoFragment.getContext().getString(R.string.order_info_pay_down_payment));
                            orderInfoFragment.cancelButton.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            orderInfoFragment.payButton.setVisibility(View.VISIBLE);
                            orderInfoFragment.payButton.setText(orderInfoFragment.getContext().getString(R.string.order_info_final_payment));
                            break;
                    }
                } else {
                    // For an ordinary unpaid order, pay and cancel show. Pay is disabled when the
                    // header exists but its countdown is not running.
                    orderInfoFragment.payButton.setVisibility(View.VISIBLE);
                    orderInfoFragment.cancelButton.setVisibility(View.VISIBLE);
                    if (orderInfoFragment.headerView != null && !orderInfoFragment.headerView.isCountdownRunning()) {
                        orderInfoFragment.payButton.setEnabled(false);
                    }
                }
                break;
            case 30:
                orderInfoFragment.commentButton.setVisibility(View.VISIBLE);
                orderInfoFragment.commentButton.setText(R.string.balance_type_opt_comment);
                orderInfoFragment.expressButton.setVisibility(View.VISIBLE);
                break;
            case 40:
                orderInfoFragment.expressButton.setVisibility(View.VISIBLE);
                // Status 40 shows the comment button, relabelled as share order, only when
                // sunbathing tips exist; either break leaves the switch.
                if (!StringUtils.isEmpty(orderInfoFragment.order.sunbathing.tips)) {
                    orderInfoFragment.commentButton.setVisibility(View.VISIBLE);
                    orderInfoFragment.commentButton.setText(R.string.balance_type_opt_share_order);
                    break;
                }
                break;
            case 20:
                // Status 20 reveals receipt confirmation, but whether the button is enabled is
                // decided by shipmentsConfirmed below.
                orderInfoFragment.expressButton.setVisibility(View.VISIBLE);
                orderInfoFragment.ensureReceiptButton.setVisibility(View.VISIBLE);
                break;
        }

        // shipmentsConfirmed can reveal the receipt button for any status and is the only thing
        // that enables it. When it is false, a button shown by status 20 stays visible but
        // disabled.
        if (orderInfoFragment.order.shipmentsConfirmed) {
            orderInfoFragment.ensureReceiptButton.setVisibility(View.VISIBLE);
            orderInfoFragment.ensureReceiptButton.setEnabled(true);
        } else {
            orderInfoFragment.ensureReceiptButton.setEnabled(false);
        }

        if (orderInfoFragment.order.refundable) {
            orderInfoFragment.refundButton.setVisibility(View.VISIBLE);
        } else {
            orderInfoFragment.refundButton.setVisibility(View.GONE);
        }

        if (orderInfoFragment.order.buyAgainEnabled) {
            orderInfoFragment.buyAgainButton.setVisibility(View.VISIBLE);
        } else {
            orderInfoFragment.buyAgainButton.setVisibility(View.GONE);
        }

        if (orderInfoFragment.order.deletable) {
            orderInfoFragment.deleteButton.setVisibility(View.VISIBLE);
        } else {
            orderInfoFragment.deleteButton.setVisibility(View.GONE);
        }
        orderInfoFragment.editExpressButton.setVisibility(orderInfoFragment.order.changeExpress ? View.VISIBLE : View.GONE);
        // A non-empty userIdentifiedTip name both shows the modify-identity button and becomes its
        // label.
        if (!StringUtils.isEmpty(orderInfoFragment.order.userIdentifiedTip.name)) {
            orderInfoFragment.modifyIdButton.setVisibility(View.VISIBLE);
            orderInfoFragment.modifyIdButton.setText(orderInfoFragment.order.userIdentifiedTip.name);
        } else {
            orderInfoFragment.modifyIdButton.setVisibility(View.GONE);
        }
        orderInfoFragment.editAddressButton.setVisibility(orderInfoFragment.order.addressChangeable ? View.VISIBLE : View.GONE);
        // The label is set even when the button ends up hidden. The button shows only when
        // friendPayment has both a non-empty action and a non-empty name.
        orderInfoFragment.friendPayButton.setText(orderInfoFragment.order.friendPayment.name);
        orderInfoFragment.friendPayButton.setVisibility(
                !StringUtils.isEmpty(orderInfoFragment.order.friendPayment.action)
                        && !StringUtils.isEmpty(orderInfoFragment.order.friendPayment.name)
                        ? View.VISIBLE : View.GONE
        );
        // A self-service action hides buy-again even when buyAgainEnabled showed it, so this step
        // must stay after the buy-again step.
        if (!StringUtils.isEmpty(orderInfoFragment.order.selfServiceAction)) {
            orderInfoFragment.selfServiceButton.setVisibility(View.VISIBLE);
            orderInfoFragment.buyAgainButton.setVisibility(View.GONE);
        } else {
            orderInfoFragment.selfServiceButton.setVisibility(View.GONE);
        }
        // Sunbathing tips win over bottomTip, and a codeMap entry for this order sn suppresses
        // both. For example, empty tips, a non-empty bottomTip name and no map entry show the
        // bottomTip text and icon.
        if (!StringUtils.isEmpty(orderInfoFragment.order.sunbathing.tips) && Order.codeMap.get(orderInfoFragment.order.orderSn) == null) {
            orderInfoFragment.shareContainer.setVisibility(View.VISIBLE);
            orderInfoFragment.shareText.setText(orderInfoFragment.order.sunbathing.tips);
            orderInfoFragment.shareIcon.setImageURI(orderInfoFragment.order.sunbathing.icon);
        } else if (StringUtils.isEmpty(orderInfoFragment.order.bottomTip.name) || Order.codeMap.get(orderInfoFragment.order.orderSn) != null) {
            orderInfoFragment.shareContainer.setVisibility(View.GONE);
        } else {
            orderInfoFragment.shareContainer.setVisibility(View.VISIBLE);
            orderInfoFragment.shareText.setText(orderInfoFragment.order.bottomTip.name);
            orderInfoFragment.shareIcon.setImageURI(orderInfoFragment.order.bottomTip.icon);
            orderInfoFragment.shareCloseView.setTag(orderInfoFragment.order);
        }
    }

    /**
     * Fetches recommendation tab 3 with a PostcodeWatcher bound to this fragment;
     * OrderLoadCallback calls this after each successful load.
     */
    static void loadRecommendations(OrderInfoFragment fragment) {
        fragment.orderActionHelper.fetchRecommendTab(3, new PostcodeWatcher(fragment));
    }

    /**
     * Requests the order_detail popup with the order id as its only parameter; the activity is
     * read at call time.
     */
    static void loadOrderDetail(OrderInfoFragment fragment) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id", fragment.orderId);
        fragment.detailLoader.requestPopup("order_detail", hashMap, null, new OrderInfoPopupCallback(fragment, fragment.getActivity()));
    }

    @Override
    public void onUpToTop() {
        // Jumps straight to position 0 rather than scrolling smoothly.
        refreshRecyclerView.getRecyclerView().scrollToPosition(0);
    }

    @Override
    protected void showShare(Share share) {
    }

    /**
     * Needs a loaded order. Sends the selected shipping key for the current order sn, and the
     * refresh callback receives the activity read at call time.
     */
    static void submitExpress(OrderInfoFragment fragment, OrderExpress orderExpress) {
        fragment.orderApi.changeExpressByOrderSn(fragment.order.orderSn, orderExpress.getShippingKey(), new OrderInfoRefreshCallback(fragment, fragment.getActivity()));
    }

    @Override
    protected void onCancelSuccess(Order order) {
        finishWithResult(Activity.RESULT_OK, 1);
    }

    @Override
    protected void onDeleteSuccess(Order order) {
        finishWithResult(Activity.RESULT_OK, 4);
    }

    @Override
    protected void onPaySuccess(Order order, Payment payment) {
        if (payment != null) {
            PaymentLauncher.launchPaymentWithList(getActivity(), payment, this.order.orderId, this.order.orderSn, this.order.total.payAmount, this.order.payMethods, this.order.houseName);
        }
    }

    /**
     * The op extra tells the caller which action finished the screen: 1 after cancel, 4 after
     * delete.
     */
    private void finishWithResult(int resultCode, int op) {
        Intent intent = new Intent();
        intent.putExtra("op", op);
        getActivity().setResult(resultCode, intent);
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage.getType() == 6) {
            loadOrder(orderId);
        } else if (eventMessage.getType() == 14) {
            loadOrder(orderId);
            PayResultActivity.startSuccessResult(getContext(), order.orderId, order.orderSn, null);
        } else if (eventMessage.getType() == 11) {
            PayResultActivity.startFailResult(getContext(), order.orderId, order.orderSn, order.total.payAmount, order.payMethods, null, null, order.houseName);
        } else if (eventMessage.getType() == 29 || eventMessage.getType() == 30) {
            loadOrder(orderId);
        }
    }

    /**
     * Adds gutters only to staggered-grid items of adapter view types 3 and 9; every other item
     * keeps zero offsets from this decoration.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private ItemSpacingDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect rect, View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
            int itemViewType;
            int spanIndex;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if ((layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) && OrderInfoFragment.this.adapter != null) {
                StaggeredGridLayoutManager.LayoutParams sgLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                itemViewType = OrderInfoFragment.this.adapter.getItemViewType(sgLayoutParams.getViewAdapterPosition());
                spanIndex = sgLayoutParams.getSpanIndex();
                if (itemViewType == 3 || itemViewType == 9) {
                    if (spanIndex == 0) {
                        // Example: span 0 gets 12dp on its outer left and 4.5dp on its inner
                        // right, and the other span mirrors this, so the two columns share a 4.5 +
                        // 4.5 = 9dp gap, matching the 9dp bottom spacing.
                        rect.left = ViewUtils.dpToPxOrZero(OrderInfoFragment.this.getContext(), 12);
                        rect.right = ViewUtils.dpToPx(OrderInfoFragment.this.getContext(), 4.5f);
                    } else {
                        rect.left = ViewUtils.dpToPx(OrderInfoFragment.this.getContext(), 4.5f);
                        rect.right = ViewUtils.dpToPxOrZero(OrderInfoFragment.this.getContext(), 12);
                    }
                    rect.bottom = ViewUtils.dpToPxOrZero(OrderInfoFragment.this.getContext(), 9);
                }
            }
        }
    }
}
