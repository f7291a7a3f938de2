/*
 * Shows a paged list of regular orders for one status taken from the arguments, fetched through
 * RegularApi. loadOrders drives everything: a fresh load clears the cursor and replaces the list,
 * and an append continues from the cursor. Its callback updates the loading view, the pull-refresh
 * state and whether more pages may be requested. The list is loaded when the view is created,
 * reloaded on pull refresh and on every resume after the first, and extended by load-more. The
 * inner adapter binds each order with a per-row countdown, price, period counts and click
 * handlers.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.click.TextColors;
import countdown.CountdownTimer;
import time.TimeFormatter;
import app.security.FontUtils;
import app.security.ToastUtils2;
import text.StringUtils;
import app.order.api.RegularApi;
import notice.RequestError;
import app.text2.BackgroundSpan;
import strings.TextBuilder;
import app.net.callback.TaskCallback;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.regular.RegularOrder;

import java.util.ArrayList;
import java.util.List;

public class RegularBuyOrderListFragment extends BaseFragment implements LoadMoreListener {

    /**
     * Status filter sent with each list request. It defaults to 0 when the arguments lack it and
     * stays 0 when there are no arguments.
     */
    private int status;
    RegularApi presenter;
    ArrayList<RegularOrder> orders = new ArrayList<>();
    /**
     * Paging cursor: null requests the first page, otherwise it holds a userRegularId taken from
     * the previous page.
     */
    private String cursor;
    /**
     * True until the first onResume, so the load started in onCreateView is not repeated straight
     * away.
     */
    private boolean firstLoad;
    private LoadingView loadingView;
    private WDPullRefreshRecyclerView listView;
    private RegularOrderAdapter adapter;

    /**
     * Static entry point for row handlers. It asks the API to cancel the given regular order and
     * hands the result to RegularBuyOrderListCancelCallback with this fragment and its activity.
     */
    static void cancelOrder(RegularBuyOrderListFragment foreach, String regularId) {
        foreach.presenter.cancelRegular(regularId, new RegularBuyOrderListCancelCallback(foreach, foreach.getActivity()));
    }

    final void loadOrders(final boolean isAppend) {
        // A fresh load drops the cursor so the request starts from the first page.
        if (!isAppend) {
            cursor = null;
        }
        presenter.getRegularList(cursor, status, new TaskCallback() {
            @Override
            public void onResult(String tag, boolean success, Object object) {
                List<RegularOrder> regularOrders = (List<RegularOrder>) object;
                loadingView.hide();
                listView.setVisibility(View.VISIBLE);
                listView.stopRefreshing();
                listView.removeFooter();
                // A page of 20 or more orders keeps load-more enabled, and a shorter page is
                // treated as the last. Example: 20 results keep paging on, while 7 turn it off.
                listView.setPullLoadEnable(regularOrders.size() >= 20);

                showOrders(regularOrders, isAppend);
                if (regularOrders.size() > 0) {
                    // The cursor moves forward only when the page had orders, so an empty append
                    // keeps the old cursor.
                    cursor = ((RegularOrder) androidx.appcompat.view.menu.ListFromEnd.get(regularOrders, 1)).userRegularId;
                }
            }

            @Override
            public void onMessage(String tag, RequestError errorList) {
                // A failed fresh load shows the network error. A failed append only removes the
                // footer and keeps the rows already shown.
                if (!isAppend)
                    loadingView.showNetworkError();
                else {
                    listView.removeFooter();
                }
            }
        });
    }

    public void showOrders(List<RegularOrder> regularOrders, boolean isAppend) {
        // Only an empty fresh load shows the empty state, and an empty append keeps the list.
        // Otherwise a fresh load replaces orders, an append adds to the end, and the adapter is
        // then refreshed.
        if (regularOrders.size() == 0 && !isAppend) {
            listView.setVisibility(View.GONE);
            loadingView.showEmpty();
        } else {
            listView.setVisibility(View.VISIBLE);
            if (!isAppend)
                orders.clear();
            orders.addAll(regularOrders);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLoadMore() {
        loadOrders(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RegularApi(getActivity());
        Bundle args = getArguments();
        firstLoad = true;
        if (args != null)
            status = getArguments().getInt("status", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_regular_buy_order_list, container, false);
        loadingView = (LoadingView) root.findViewById(R.id.loading);
        // Retry is wired to RegularBuyOrderListClickListener. The later setEmptyBtnVisible(false)
        // takes effect, so the empty state shows only the message and icon.
        loadingView.setRetryBtnClick(new RegularBuyOrderListClickListener(this));
        loadingView.showLoading();
        loadingView.setEmptyBtnVisible(true);
        loadingView.setEmptyMsg("暂时还没有预定哦");
        loadingView.setEmptyIcon(R.drawable.ic_regular_order_empty);
        loadingView.setEmptyBtnVisible(false);
        listView = (WDPullRefreshRecyclerView) root.findViewById(R.id.wdListView);
        // The list stays hidden behind the loading view until the first response arrives.
        listView.setVisibility(View.GONE);
        listView.setPullLoadEnable(true);
        listView.setRefreshLister(this);
        adapter = new RegularOrderAdapter();
        listView.setAdapter(adapter);
        presenter = new RegularApi(getContext());
        loadOrders(false);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadOrders(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume, which follows the load started in onCreateView, and reloads from
        // the first page on every later resume.
        if (!firstLoad)
            loadOrders(false);
        firstLoad = false;
    }

    /**
     * Binds orders to rows. getContentCount reads the fragment's orders list directly, so the
     * adapter must be notified whenever that list changes.
     */
    public class RegularOrderAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
        final RegularBuyOrderListFragment fragment = RegularBuyOrderListFragment.this;

        @Override
        public int getContentCount() {
            return orders.size();
        }

        @Override
        public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof OrderViewHolder) {
                OrderViewHolder viewHolder = ((OrderViewHolder) holder);
                RegularOrder order = outerFragment().orders.get(position);
                // The holder's countdown is cancelled before rebinding, so a recycled row does not
                // keep ticking for its previous order.
                viewHolder.countdown.cancel();
                // A countdown runs only for status 0 with seconds left and needPaymentSign set,
                // and it also shows the pay protocol area. Effective orders show the next order
                // time instead, and every other case clears the time text.
                boolean showCountdown = order.status == 0 && order.countdownSeconds > 0 && order.needPaymentSign;
                if (showCountdown) {
                    viewHolder.countdown.setTime(order.countdownSeconds);
                    viewHolder.countdown.start();
                    viewHolder.payProtocolContainer.setVisibility(View.VISIBLE);
                } else if (order.isEffective()) {
                    viewHolder.leftTime.setText(StringUtils.formatString(viewHolder.itemView.getContext(), R.string.regular_order_list_next_time, order.nextOrderTime));
                    viewHolder.payProtocolContainer.setVisibility(View.GONE);
                } else if (order.status == 10) {
                    viewHolder.leftTime.setText("");
                    viewHolder.payProtocolContainer.setVisibility(View.GONE);
                } else if (order.status == 20) {
                    viewHolder.leftTime.setText("");
                    viewHolder.payProtocolContainer.setVisibility(View.GONE);
                } else {
                    viewHolder.leftTime.setText("");
                    viewHolder.payProtocolContainer.setVisibility(View.GONE);
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("");
                spannableStringBuilder.append(order.goods.goodsName);
                int bgColor = ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.BgColorBlack);
                int textColor = ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.TextColorWhite);
                // The span covers characters 0 to 3 of the built text, using the black background
                // and white text colors, dp values 3 and 2, and a 10sp size.
                spannableStringBuilder.setSpan(new BackgroundSpan(bgColor, textColor, ToastUtils2.dpToPx(viewHolder.itemView.getContext(), 3.0F),
                        ToastUtils2.dpToPx(viewHolder.itemView.getContext(), 2.0F),
                        ToastUtils2.spToPx(viewHolder.itemView.getContext(), 10)),
                        0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.goodsName.setText(spannableStringBuilder);

                viewHolder.goodsImage.setImageURI(order.goods.photo.url);
                viewHolder.periodTitle.setText("");
                viewHolder.periodNum.setText(viewHolder.itemView.getContext().getString(R.string.regular_order_period_num, order.orderNums, order.periodsNums));
                viewHolder.cycleNum.setText(order.cycleDesc);
                viewHolder.regularPrice.setText(order.finalPrice);
                // The buy count is shown only when more than one unit is bought. Otherwise the
                // field is hidden.
                if (order.buyCount > 1) {
                    viewHolder.periodWithPrice.setVisibility(View.VISIBLE);
                    viewHolder.periodWithPrice.setText(TextBuilder.create("").append(order.buyCount).toString());
                } else {
                    viewHolder.periodWithPrice.setVisibility(View.GONE);
                }
                // The cancel button and the whole row share RegularOrderClickListener and are told
                // apart by the last argument: 0 for cancel, 1 for the row.
                viewHolder.cancelButton.setOnClickListener(new RegularOrderClickListener(viewHolder, order, 0));
                viewHolder.itemView.setOnClickListener(new RegularOrderClickListener(viewHolder, order, 1));
                // Only effective orders get a long-click handler, built with the holder and its
                // position.
                if (order.isEffective())
                    viewHolder.itemView.setOnLongClickListener(new RegularOrderItemLongClickListener(viewHolder, position));
            }
        }

        @Override
        public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(parent, R.layout.check_order_regular_list_item, parent, false);
            return new OrderViewHolder(view);
        }

        private RegularBuyOrderListFragment outerFragment() {
            return RegularBuyOrderListFragment.this;
        }
        /**
         * Caches the row views and owns one CountdownTimer per row, created once and reused on
         * every bind.
         */
        class OrderViewHolder extends RecyclerView.ViewHolder {
            final RegularOrderAdapter adapter = RegularOrderAdapter.this;
            TextView goodsName;
            NetImageView goodsImage;
            TextView periodTitle;
            TextView periodNum;
            TextView cycleNum;
            TextView regularPrice;
            TextView periodWithPrice;
            TextView leftTime;
            View payProtocolContainer;
            TextView cancelButton;
            CountdownTimer countdown;

            public OrderViewHolder(@NonNull View itemView) {
                super(itemView);
                goodsName = itemView.findViewById(R.id.goods_name);
                goodsImage = itemView.findViewById(R.id.goods_img);
                periodTitle = itemView.findViewById(R.id.regular_order_period_title);
                periodNum = itemView.findViewById(R.id.period_num);
                periodNum.setTypeface(FontUtils.getTypeface(itemView.getContext()));
                cycleNum = itemView.findViewById(R.id.cycle_num);
                regularPrice = itemView.findViewById(R.id.regular_price);
                regularPrice.setTypeface(FontUtils.getTypeface(itemView.getContext()));
                ((TextView)itemView.findViewById(R.id.price_prefix)).setTypeface(FontUtils.getTypeface(itemView.getContext()));
                periodWithPrice = itemView.findViewById(R.id.period_with_price);
                periodWithPrice.setTypeface(FontUtils.getSecondaryTypeface(itemView.getContext()));
                leftTime = itemView.findViewById(R.id.regular_left_time);
                payProtocolContainer = itemView.findViewById(R.id.regular_pay_protocol_container);
                TextView openPayProtocol = itemView.findViewById(R.id.open_pay_protocol);
                cancelButton = itemView.findViewById(R.id.cancel_regular_order);
                // Each tick writes the formatted remaining time into leftTime. On finish the text
                // is cleared and grayed, and the pay protocol area is hidden.
                countdown = new CountdownTimer(new CountdownTimer.CountdownListener() {
                    @Override
                    public void onFinish() {
                        leftTime.setText("");
                        TextColors.applyTextColor(itemView, R.color.TextColorGrayMiddle, leftTime);
                        payProtocolContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTick(long millis) {
                        leftTime.setText(StringUtils.formatString(itemView.getContext(), R.string.order_regular_buy_cancel_remaining, TimeFormatter.format(millis)));
                    }
                });
            }
        }
    }

}
