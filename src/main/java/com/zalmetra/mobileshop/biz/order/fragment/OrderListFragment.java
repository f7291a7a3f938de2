/*
 * Shows a paged, pull-to-refresh list of orders of one order type, with a recall header above the
 * list and a loading, empty or error overlay in front of it. onCreateView builds the views and the
 * adapter and starts the first loadOrders. Refresh, retry, EventBus messages, cancel, delete and a
 * returning activity reload from the first page, while load-more appends the next page. Each
 * response goes through showOrders, which picks the overlay state through showState and fills the
 * adapter; for some types it also updates the comment-reward banner or builds a push-permission
 * dialog. onCreate reads orderType to decide the EventBus registration, so setOrderType has to be
 * called before then.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.order.protocol.OrderGoods;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import com.zalmetra.mobileshop.biz.repurchase.RepurchaseRecallEntryView;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import app.net.callback.TaskCallback;
import app.model2.OrderListResult;
import app.order.list2.OrderListAdapter;
import app.payment.PaymentLauncher;
import app.popup.DialogFactory;
import app.recall.RecallGoodsRules;
import app.util3.ContextUtils;
import app.util3.DisplayOptionPrefs;
import app.util3.ViewUtils;
import event.EventMessage;
import notice.RequestError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 订单列表页
 */
public class OrderListFragment extends OrderModelFragment implements LoadMoreListener {

    /**
     * 点评分数
     */
    private TextView commentScore;

    /**
     * 去点评
     */
    private View commentGuide;

    /**
     * 订单列表容器
     */
    private WDPullRefreshListView refreshListView;

    /**
     * 消息提示框
     */
    private Dialog noticeDialog;

    /**
     * Overlay that shows loading, empty or network-error content; showState hides it whenever the
     * list is shown.
     */
    private LoadingView loadingView;

    /**
     * Entry view inside the list header. It is rebound on every first-page load, with the recall
     * info when orderType is -1 and with null otherwise.
     */
    private RepurchaseRecallEntryView recallEntryView;

    /**
     * Type passed to getOrderList, with -1 as the default. Only -1 gives the recall entry data, 30
     * turns on the comment banner, 20 allows the push prompt, and 10 or 0 registers for EventBus.
     */
    private int orderType = -1;
    /**
     * Created in onCreateView. It is package-visible so that OrderListRecallCallback can change
     * its spacing.
     */
    OrderListAdapter adapter;

    /**
     * Holds only the most recently received page, not the whole adapter content, so after a
     * load-more it contains just that page. The comment banner opens its first entry, and the
     * recall callback checks whether it is empty.
     */
    List<Order> orders = new ArrayList<>();

    /**
     * 订单列表项操作回调
     */
    private class OrderListAdapterCallback extends OrderActionHandler {

        /**
         * Runs the shared detail-opening behaviour first, then makes sure the list is visible
         * again.
         */
        @Override
        public void onOpenDetail(Order order) {
            super.onOpenDetail(order);
            refreshListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests 10 orders of the given type. A fresh load starts at 0; load-more starts at the
     * adapter's getCount, so with 20 rows shown the next request starts at 20.
     */
    private void loadOrders(int type, final boolean isLoadMore) {
        final int startPage = isLoadMore ? adapter.getCount() : 0;

        orderApi.getOrderList(type, startPage, 10, new TaskCallback() {
            @Override
            public void onResult(String key, boolean isFromCache, Object data) {
                OrderListResult result = (OrderListResult) data;
                List<Order> orders = result.orders;
                refreshListView.onRefreshComplete();
                refreshListView.onLoadComplete();
                // A full page of 10 keeps load-more on, and any shorter page, including an empty
                // one, turns it off. With exactly 20 orders on the server, the second full page
                // therefore leads to one extra load-more that comes back empty.
                if (orders.size() == 10) {
                    refreshListView.setPullLoadEnable(true);
                } else {
                    refreshListView.setPullLoadEnable(false);
                }
                // Replaces the shared field with this page only, even when the page is being
                // appended.
                OrderListFragment.this.orders = orders;
                // The recall layout applies only to a first-page load of type -1, and only when
                // RecallGoodsRules allows the "order" recall for this response's recallInfo.
                boolean isRecallOrderList =
                        !isLoadMore && orderType == -1
                                && RecallGoodsRules.shouldShow("order", result.recallInfo);
                // Header spacing and the recall entry are reset only on first-page loads;
                // load-more leaves them as they were.
                if (!isLoadMore) {
                    adapter.setSpacingHidden(isRecallOrderList);
                    recallEntryView.bind(
                            orderType == -1 ? result.recallInfo : null,
                            "order",
                            new OrderListRecallCallback(OrderListFragment.this)
                    );
                }
                showOrders(orders, isLoadMore);
                // showOrders switches to EMPTY for an empty first page and leaves the previous
                // orders in the adapter. This clears them and turns the list back on so the recall
                // header stays visible.
                if (isRecallOrderList && orders.isEmpty()) {
                    adapter.setOrders(orders);
                    showState(ListState.SHOW);
                }
            }

            // Any request error, including one during load-more, switches the whole screen to the
            // network-error overlay and hides the list.
            @Override
            public void onMessage(String s, RequestError requestError) {
                showState(ListState.ERROR);
            }
        });

    }

    /**
     * 显示订单内容
     */
    public void showOrders(List<Order> list, boolean isLoadMore) {
        // 如果列表返回为空, 显示为空界面
        if (list.size() == 0 && !isLoadMore) {
            showState(ListState.EMPTY);
            return;
        } else {
            showState(ListState.SHOW);
        }

        // onCreateView already creates the adapter, so this branch only matters if showOrders runs
        // before that.
        if (adapter == null) {
            adapter = new OrderListAdapter(getActivity(), new OrderListAdapterCallback());
            refreshListView.setAdapter(adapter);
        }
        // Load-more appends to the adapter, and any other load replaces its content.
        if (isLoadMore) {
            adapter.addOrders(list);
        } else {
            adapter.setOrders(list);
        }
        // For type 30 the banner shows the reward still to be earned: awardScore plus
        // extraAwardScore, summed over every uncommented goods item of every order in the adapter.
        // For example, one uncommented item with 5 + 2 and one commented item with 10 gives "7分".
        if (orderType == 30) {
            commentGuide.setVisibility(View.VISIBLE);
            // 点评有礼
            List<Order> tempOrders = adapter.getOrders();
            int need = 0;
            for (Order order : tempOrders) {
                for (OrderGoods og : order.goods) {
                    if (!og.isCommented) {
                        need += og.awardScore + og.extraAwardScore;
                    }
                }
            }
            commentScore.setText(String.format(Locale.CHINA, "%d分", need));
        } else {
            commentGuide.setVisibility(View.GONE);
        }

        // 没有开通push，就引导去开通
        if (orderType == 20 && !ContextUtils.isPushEnabled() && getActivity() != null && (
                System.currentTimeMillis() - DisplayOptionPrefs.getLong("push_switch_order_close", 0L) > 86400L * 1000 * 30 ||
                        0L == DisplayOptionPrefs.getLong("push_switch_order_close", 0L))) {
            // The prompt is built for type 20 when push is off and the last recorded dismissal is
            // older than 30 days (86400 × 1000 × 30 ms) or was never recorded (stored value 0).
            noticeDialog = DialogFactory.createImageDialog(getActivity(), R.drawable.ic_notice_order, new DialogFactory.ConfirmCancelListener() {
                @Override
                public void onConfirm() {
                    // Confirm acts only while notifications are still disabled: it closes the
                    // dialog, shows a warning toast and records the time, which restarts the
                    // 30-day wait.
                    if (!ContextUtils.isNotificationEnabled(getActivity())) {
                        noticeDialog.dismiss();
                        ViewUtils.showBottomToast(getActivity(), getString(R.string.message_center_push_switch_warn));
                        DisplayOptionPrefs.putLong("push_switch_order_close", System.currentTimeMillis());
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling records the time as well, so the prompt is skipped for the next
                    // 30 days.
                    DisplayOptionPrefs.putLong("push_switch_order_close", System.currentTimeMillis());
                }
            });
        }
    }

    /**
     * 状态: Loading / Empty / Error / Show
     */
    interface ListState {
        int LOADING = 0;
        int ERROR = 1;
        int EMPTY = 2;
        int SHOW = 3;
    }

    /**
     * LOADING, ERROR and EMPTY hide the list, and EMPTY also hides the comment banner; SHOW hides
     * the overlay and shows the list. Codes outside 0–3 change nothing.
     */
    final void showState(int state) {
        switch (state) {
            case ListState.LOADING:
                loadingView.showLoading();
                refreshListView.setVisibility(View.GONE);
                break;
            case ListState.ERROR:
                loadingView.showNetworkError();
                refreshListView.setVisibility(View.GONE);
                break;
            case ListState.EMPTY:
                loadingView.showEmpty();
                refreshListView.setVisibility(View.GONE);
                commentGuide.setVisibility(View.GONE);
                break;
            case ListState.SHOW:
                loadingView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取订单类型
     *
     * @return 订单类型
     */
    public int getOrderType() {
        return orderType;
    }

    /**
     * Runs only while the fragment is visible. It shows loading, hides the banner until showOrders
     * decides again, reloads the first page and requests the "order_list" popup.
     */
    public void refreshIfVisible() {
        if (isVisible()) {
            showState(ListState.LOADING);
            commentGuide.setVisibility(View.GONE);
            loadOrders(orderType, false);
            generalApi.requestPopupByType("order_list", new OrderListPopupCallback(this, getActivity()));
        }
    }

    /**
     * Does the same first-page reload without the popup or the banner change, and does nothing
     * when the fragment is not added.
     */
    public void reloadIfAdded() {
        if (!isAdded()) return;
        showState(ListState.LOADING);
        loadOrders(orderType, false);
    }

    /**
     * Removes the order from the adapter at once, then reloads the first page to refresh the list.
     */
    @Override
    protected void onCancelSuccess(Order order) {
        adapter.removeOrder(order.orderId);
        loadOrders(orderType, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 恢复订单类型
        fragmentContext = getActivity();
        // A type restored from saved state overrides any value given to setOrderType; without
        // saved state the setter's value, or -1, stays.
        if (savedInstanceState != null) {
            orderType = savedInstanceState.getInt("order_type", -1);
        }
        // onDestroy repeats this test, so registering and unregistering stay paired only as long
        // as orderType does not change between the two calls.
        if (orderType == 10 || orderType == 0) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup convertView, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_order_list, convertView, false);
        loadingView = view.findViewById(R.id.loading);
        // Retry shows loading and reloads from the first page.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showState(ListState.LOADING);
                loadOrders(orderType, false);
            }
        });
        loadingView.setEmptyBtnVisible(true);
        loadingView.setEmptyMsg(getString(R.string.balance_empty));
        loadingView.setEmptyIcon(R.drawable.ic_order_empty);

        refreshListView = view.findViewById(R.id.wdListView);
        refreshListView.setPullLoadEnable(true);
        refreshListView.setRefreshLister(this);
        // The recall header is added as a non-selectable header before setAdapter, which older
        // ListView versions require for header views.
        View repurchaseRecallHeader = inflater.inflate(R.layout.order_list_repurchase_recall_header, refreshListView.getListView(), false);
        recallEntryView = repurchaseRecallHeader.findViewById(R.id.order_repurchase_recall_entry);
        refreshListView.getListView().addHeaderView(repurchaseRecallHeader, null, false);
        adapter = new OrderListAdapter(getActivity(), new OrderListAdapterCallback());
        refreshListView.setAdapter(adapter);
        commentScore = view.findViewById(R.id.comment_score);
        commentGuide = view.findViewById(R.id.comment_guide);
        // The banner opens the comment flow for the first order of the latest page and does
        // nothing while that page is empty.
        commentGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orders.size() > 0) {
                    openComment(orders.get(0));
                }
            }
        });

        // 显示状态
        showState(ListState.LOADING);

        loadOrders(orderType, false);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        // Type 6 reloads any registered list, while types 11 and 14 reload only the type 0 list.
        // Because only types 10 and 0 register, a type 10 list reacts to 6 alone.
        switch (event.getType()) {
            case 11:
                if (orderType == 0) {
                    loadOrders(orderType, false);
                }
                break;
            case 6:
                loadOrders(orderType, false);
                break;
            case 14:
                if (orderType == 0) {
                    loadOrders(orderType, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderType == 10 || orderType == 0) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Like cancel, removes the row locally and then reloads the first page.
     */
    @Override
    protected void onDeleteSuccess(Order order) {
        adapter.removeOrder(order.orderId);
        loadOrders(orderType, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 1 with RESULT_OK, removes the returned "order_id" from the adapter right
        // away and shows the empty state if no rows are left. It then reloads the first page, even
        // when no data came back.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String removeOrderId = data.getStringExtra("order_id");
                adapter.removeOrder(removeOrderId);
                if (adapter.getCount() == 0) {
                    showState(ListState.EMPTY);
                }
            }
            loadOrders(orderType, false);
        }
    }

    @Override
    protected void onPaySuccess(Order order, Payment payment) {
        // Starts payment only when a Payment was returned; with null nothing happens here.
        if (payment != null) {
            PaymentLauncher.launchPaymentWithList(getActivity(), payment, order.orderId, order.orderSn, order.payAmount, order.payMethods, order.houseName);
        }
    }

    @Override
    protected void showShare(Share share) {
        // Hides the overlay and shows the list before opening the half-screen share sheet with
        // fragmentContext.
        loadingView.setVisibility(View.GONE);
        refreshListView.setVisibility(View.VISIBLE);
        DialogFactory.startShareHalfScreen(fragmentContext, share);
    }

    @Override
    public void onLoadMore() {
        loadOrders(orderType, true);
    }

    /**
     * Pull-down refresh reloads from the first page.
     */
    @Override
    public void onRefresh() {
        loadOrders(orderType, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "order_type" and read back in onCreate.
        outState.putInt("order_type", orderType);
    }

    /**
     * Only stores the value and does not reload. It has to be called before onCreate so that the
     * EventBus registration sees it.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
