/*
 * Lists the bonuses of one status in a pull-to-refresh list inside a LoadingView that switches
 * between loading, empty, error and content states. The status comes from the arguments, or from
 * saved state when there are none, and picks the empty text and the key sent to UserApi. A first
 * load or refresh fetches a page of 10 coupons and then the voucher list, and ListLoadCallback
 * passes both to updateLoadedData. A load-more fetches only the next coupon page, which
 * updateListData appends.
 */
package com.zalmetra.mobileshop.biz.account.profile.bonus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.userapi.UserApi;
import app.util3.ViewUtils;
import app.net.callback.TaskCallback;
import notice.RequestError;
import text.StringUtils;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

import java.util.List;

public class BonusFragment extends BaseFragment {
    WDPullRefreshListView listView;
    LoadingView loadingView;
    private BonusAdapter adapter;
    private UserApi bonusApi;
    private int bonusStatus;
    String copyText;
    private TextView actionView;
    /**
     * Size of the voucher list from the last first-page load, set by ListLoadCallback; loadBonuses
     * subtracts it from the adapter count to get the coupon offset.
     */
    int loadedCount;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bonusApi = new UserApi(this.getContext());
        Bundle arg = this.getArguments();
        // Arguments win over saved state; with neither, bonusStatus stays 0.
        if (arg != null) {
            this.bonusStatus = arg.getInt("bonus_status", 0);
        } else if (savedInstanceState != null) {
            this.bonusStatus = savedInstanceState.getInt("bonus_status");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bonus, container, false);
        this.loadingView = (LoadingView) view.findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(new RetryClickListener(this));
        this.loadingView.setEmptyIcon(R.drawable.ic_bonus_empty);
        // Status 20 and 10 each get their own empty text; 0, 30 and any other value fall back to
        // bonus_empty_tips.
        String emptyTips = this.bonusStatus == 30 || this.bonusStatus == 0 ? this.getString(R.string.bonus_empty_tips) : (this.bonusStatus == 20 ? this.getString(R.string.bonus_invalid_empty_tips) : (this.bonusStatus == 10 ? this.getString(R.string.bonus_used_empty_tips) : this.getString(R.string.bonus_empty_tips)));
        this.loadingView.setEmptyMsg(emptyTips);
        this.loadingView.setEmptyBtnVisible(false);
        this.actionView = (TextView) view.findViewById(R.id.bonus_center_action);
        this.actionView.setOnClickListener(new CopyClickListener(this));
        this.listView = (WDPullRefreshListView) view.findViewById(R.id.wdListView);
        this.listView.getListView().setPadding(0, ViewUtils.dpToPxOrZero(this.getContext(), 15), 0, 0);
        this.loadingView.setContentView(this.listView);
        // Load-more starts off and is switched on only after a page returns at least 10 items.
        this.listView.setPullLoadEnable(false);
        this.listView.setRefreshLister(new BonusRefreshListener(this));
        this.adapter = new BonusFragment.BonusListAdapter(this.getContext());
        this.listView.setAdapter(this.adapter);
        this.loadingView.showLoading();
        this.loadBonuses(false);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so onCreate can restore the status when the fragment comes back without
        // arguments.
        outState.putInt("bonus_status", this.bonusStatus);
    }

    final void loadBonuses(final boolean loadMore) {
        int offset = 0;
        if (loadMore) {
            // Offset is the adapter count minus loadedCount: with 25 rows and loadedCount 5, the
            // next coupon page is requested from 20.
            offset = this.adapter.getCount() - this.loadedCount;
        }
        // Status 0 asks for both 0 and 30 in one key, "0|30"; any other status is sent alone, e.g.
        // "20".
        final String bonusKey = bonusStatus == 0 ? bonusStatus + "|30" : String.valueOf(this.bonusStatus);
        bonusApi.getCouponList(bonusKey, offset, 10, new TaskCallback<Object[]>() {
            @Override
            public void onResult(String key, boolean isSuccess, Object[] objects) {
                Object[] obj = objects;
                // Index 0 of the result holds the coupon list and index 1 the copy text; copyText
                // is replaced on every load, refresh or load-more.
                List coupons = (List) obj[0];
                copyText = ((String) obj[1]);
                // A first load or refresh also fetches the voucher list and updates the view only
                // once it arrives; a load-more skips that and appends the coupon page directly.
                if (!loadMore) {
                    bonusApi.getUserVoucherList(bonusKey, new ListLoadCallback(BonusFragment.this, coupons));
                } else {
                    BonusFragment.updateListData(BonusFragment.this, coupons, loadMore);
                }
            }

            @Override
            public void onMessage(String key, RequestError error) {
                // Any failed coupon request, including a load-more, switches the whole fragment to
                // the network error state.
                loadingView.showNetworkError();
            }
        });
    }

    class BonusListAdapter extends BonusAdapter {
        public BonusListAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindActionButton(BonusAdapter.BonusViewHolder viewHolder, Bonus item) {
            // Status 0 shows the action only when action is non-empty; the later visibility
            // call overrides the first. Status 30 gets a "not started" style. Every other status
            // hides it.
            if (item.status == 0) {
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setText(R.string.bonus_action);
                viewHolder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.TextColorWhite));
                viewHolder.actionButton.setVisibility(!StringUtils.isEmpty(item.action) ? View.VISIBLE : View.GONE);
                viewHolder.actionButton.setSelected(true);
            } else if (item.status == 30) {
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setText(R.string.bonus_not_start);
                viewHolder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayThin));
                viewHolder.actionButton.setBackgroundResource(R.drawable.bg_stroke_e6e6e6_round12dp);
                viewHolder.actionButton.setSelected(false);
            } else {
                viewHolder.actionButton.setVisibility(View.GONE);
            }
        }

        @Override
        protected void bindItem(BonusAdapter.BonusViewHolder viewHolder, Bonus item) {
            super.bindItem(viewHolder, item);
        }
    }


    static void updateListData(BonusFragment fragment, List serverCouponList, boolean loadMore) {
        // An empty first page shows the empty state; an empty load-more page still shows content,
        // so earlier rows stay visible.
        if (serverCouponList.isEmpty() && !loadMore) {
            fragment.loadingView.showEmpty();
        } else {
            fragment.loadingView.showContent();
        }
        fragment.listView.onLoadComplete();
        fragment.listView.onRefreshComplete();
        // Both update paths only ever show the action view, so once copyText has been non-empty it
        // stays visible.
        if (!StringUtils.isEmpty(fragment.copyText)) {
            fragment.actionView.setVisibility(View.VISIBLE);
        }
        // A full page of 10 means more may exist, so load-more is enabled; a shorter page ends
        // paging.
        if (serverCouponList.size() >= 10) {
            fragment.listView.setPullLoadEnable(true);
        } else {
            fragment.listView.setPullLoadEnable(false);
        }
        if (loadMore) {
            fragment.adapter.addBonuses(serverCouponList);
        } else {
            fragment.adapter.replaceBonuses(serverCouponList);
        }
    }

    static void updateLoadedData(BonusFragment fragment, List firstPageCouponList, List cacheCouponList) {
        // Empty only when both the coupon page and the voucher list are empty; paging is decided
        // by the coupon page alone.
        if (StringUtils.isEmpty(firstPageCouponList) && StringUtils.isEmpty(cacheCouponList)) {
            fragment.loadingView.showEmpty();
        } else {
            fragment.loadingView.showContent();
        }
        fragment.listView.onLoadComplete();
        fragment.listView.onRefreshComplete();
        if (!StringUtils.isEmpty(fragment.copyText)) {
            fragment.actionView.setVisibility(View.VISIBLE);
        }

        if (firstPageCouponList.size() >= 10) {
            fragment.listView.setPullLoadEnable(true);
        } else {
            fragment.listView.setPullLoadEnable(false);
        }
        fragment.adapter.setBonusLists(firstPageCouponList, cacheCouponList);
    }
}
