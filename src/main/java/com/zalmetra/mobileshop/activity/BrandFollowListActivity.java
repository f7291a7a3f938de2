/*
 * Lists the rows returned by getBrandFollows for the brand id in the intent, paged by cursor, with
 * follow and unfollow buttons per row. loadFollows is the single loader: first load,
 * pull-to-refresh, retry and BusEvent 9 restart from cursor "0", while load-more reuses nextCursor
 * and appends. The follows list, nextCursor and hasMore are shared across these calls. EventBus is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.FansAdapter;
import com.zalmetra.mobileshop.adapter.FollowAdapter;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.user.FollowUser;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class BrandFollowListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener, FansAdapter.FollowListener {

    private FollowAdapter adapter;

    private ProfileApi accountApi;

    private LoadingView loadingView;

    private WDPullRefreshListView listView;
    private String brandId;

    private String nextCursor;
    private boolean hasMore = false;
    private String brandName;

    /**
     * Rows from every page loaded so far; a successful first-page load clears it, so a refresh
     * replaces rather than appends.
     */
    private ArrayList<FollowUser> follows = new ArrayList<FollowUser>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_follow_list_activity);
        accountApi = new ProfileApi(this);
        brandId = getIntent().getStringExtra("brand_id");
        brandName = getIntent().getStringExtra("brand_name");
        initViews();
        // Without a brand id no request is made; a toast shows and the screen finishes.
        if (!TextUtils.isEmpty(brandId)) {
            loadFollows(false);
        } else {
            UiUtil.showToast(this, "参数错误");
            finish();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Until the first response the list is hidden behind the loading view; load-more starts
     * enabled and is then set from hasMore.
     */
    private void initViews() {
        findViewById(R.id.top_view_back).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.top_view_text);
        textView.setVisibility(View.VISIBLE);
        textView.setText(brandName);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.showLoading();
        loadingView.setRetryBtnClick(this);

        adapter = new FollowAdapter(this, this);
        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        listView.setRefreshLister(this);
        listView.setAdapter(adapter);

        loadingView.setEmptyBtnVisible(false);
        loadingView.showLoading();
        listView.setPullLoadEnable(true);
        listView.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Event type 9 reloads from the first page, replacing the rows shown.
        if (event.getType() == 9) {
            loadFollows(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                loadingView.showLoading();
                loadFollows(false);
                break;
            case R.id.top_view_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        loadFollows(false);
    }

    @Override
    public void onLoadMore() {
        loadFollows(true);
    }

    @Override
    public void onFollow(String userId, final int position) {
        accountApi.follow(userId, new ResponseCallback() {
            @Override
            public void onSuccess(String action, Object result) {
                adapter.updateFollowState(position, true);
            }

            @Override
            public void onFailure(String action, NetError error) {
            }
        });
    }

    @Override
    public void onUnfollow(String userId, final int position) {
        accountApi.unfollow(userId, new ResponseCallback() {
            @Override
            public void onSuccess(String action, Object result) {
                adapter.updateFollowState(position, false);
            }

            @Override
            public void onFailure(String action, NetError error) {

            }
        });
    }

    @Override
    public void onUserClick(String userId) {
        PersonDetailActivity.start(this, userId);
    }

    private void loadFollows(final boolean loadMore) {
        // "0" requests the first page; load-more sends the cursor from the last response.
        String cursor = loadMore ? nextCursor : "0";
        accountApi.getBrandFollows(brandId, cursor, new ResponseCallback<Object[]>() {
            @Override
            public void onSuccess(String action, Object[] result) {
                if (!loadMore) {
                    follows.clear();
                }
                // The result array holds the next cursor at index 0 and the page's rows at index
                // 1.
                nextCursor = (String) result[0];
                ArrayList<FollowUser> list = (ArrayList<FollowUser>) result[1];
                // A page with 20 or more rows may be followed by more: 20 rows keep load-more on,
                // 7 rows turn it off.
                hasMore = list.size() >= 20;
                follows.addAll(list);
                // Both are stopped because the response may come from either a pull-to-refresh or
                // a load-more gesture.
                listView.stopRefreshing();
                listView.onLoadComplete();
                // Checks the merged list, so the empty view appears only when no rows exist at
                // all.
                if (follows.size() == 0) {
                    listView.setVisibility(View.GONE);
                    loadingView.showEmpty();
                    loadingView.setEmptyMsg(getString(R.string.follow_list_empty_msg));
                    loadingView.setEmptyIcon(R.drawable.icon_empty_followlist);
                } else {
                    loadingView.hide();
                    listView.setVisibility(View.VISIBLE);
                    // The whole merged list is handed to the adapter on each success.
                    adapter.setData(follows);
                }

                if (hasMore) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFailure(String action, NetError error) {
                listView.stopRefreshing();
                listView.onLoadComplete();
                // A failed load-more keeps the rows already shown. Only a first-page failure
                // hides the list and switches to the network error view.
                if(!loadMore) {
                    listView.setVisibility(View.GONE);
                    loadingView.showNetworkError();
                }
            }
        });
    }
}
