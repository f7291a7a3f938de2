/*
 * Lists the users who follow one brand, given by the brand_id and brand_name intent extras, in
 * pages of 20 fetched through UserApi. loadFollowList is the single load path. A fresh load (first
 * open, retry, pull refresh, or an EventMessage of type 9) sends cursor "0" and replaces the list,
 * while a load-more sends the saved nextCursor and appends. Follow and unfollow taps from
 * FollowUserAdapter call the API and change the row's followed state only on success. EventBus
 * registration happens in onCreate and is undone in onDestroy.
 */
package com.zalmetra.mobileshop.biz.account.fans;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity;
import com.zalmetra.mobileshop.biz.account.protocol.FollowUser;

import app.net.callback.TaskCallback;
import app.userapi.UserApi;
import app.util3.ViewUtils;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import event.EventMessage;
import notice.RequestError;

import java.util.ArrayList;

public class BrandFollowListActivity extends BaseActivity implements View.OnClickListener, FollowUserAdapter.OnFollowActionListener, LoadMoreListener {
    private FollowUserAdapter adapter;
    private String brandId;
    private String brandName;
    /**
     * Set after each successful page: true when that page held 20 or more rows, so a short page
     * ends paging.
     */
    private boolean hasMore = false;
    /**
     * All rows loaded so far across pages; it is cleared only when a fresh load succeeds.
     */
    private ArrayList<FollowUser> follows = new ArrayList<>();
    private UserApi presenter;
    private WDPullRefreshListView listView;
    private LoadingView loadingView;
    /**
     * Cursor from the last successful page; it is null until the first page arrives and is sent
     * only for load-more.
     */
    private String nextCursor;

    /**
     * isLoadMore chooses both the cursor and the merge: false sends "0" and replaces follows, true
     * sends nextCursor and appends. The page size 20 here must match the hasMore test below.
     */
    public void loadFollowList(final boolean isLoadMore) {
        this.presenter.getBrandFollowList(this.brandId, 20, isLoadMore ? this.nextCursor : "0", new TaskCallback<Object[]>() {
            @Override
            public void onResult(String str, boolean isCache, Object[] obj) {
                // The callback expects the next cursor at index 0 and the page's FollowUser list
                // at index 1.
                Object[] objArr = obj;
                if (!isLoadMore) {
                    BrandFollowListActivity.this.follows.clear();
                }
                BrandFollowListActivity.this.nextCursor = (String) objArr[0];
                ArrayList arrayList = (ArrayList) objArr[1];
                // A full page of 20 gives true and keeps load-more on, and a page of 7 gives
                // false. A last page of exactly 20 rows still turns load-more on, which allows one
                // more request.
                BrandFollowListActivity.this.hasMore = arrayList.size() >= 20;
                BrandFollowListActivity.this.follows.addAll(arrayList);
                // Both indicators are stopped whichever of refresh or load-more started the
                // request.
                BrandFollowListActivity.this.listView.onRefreshComplete();
                BrandFollowListActivity.this.listView.onLoadComplete();
                // Nothing to show: the list is hidden, and the empty state gets its message and icon.
                if (BrandFollowListActivity.this.follows.size() == 0) {
                    BrandFollowListActivity.this.listView.setVisibility(View.GONE);
                    BrandFollowListActivity.this.loadingView.showEmpty();
                    BrandFollowListActivity.this.loadingView.setEmptyMsg(BrandFollowListActivity.this.getString(R.string.follow_list_empty_msg));
                    BrandFollowListActivity.this.loadingView.setEmptyIcon(R.drawable.icon_empty_followlist);
                } else {
                    // The adapter gets the whole accumulated list, not only the
                    // new page.
                    BrandFollowListActivity.this.loadingView.hide();
                    BrandFollowListActivity.this.listView.setVisibility(View.VISIBLE);
                    BrandFollowListActivity.this.adapter.setFollowUsers(BrandFollowListActivity.this.follows);
                }
                if (BrandFollowListActivity.this.hasMore) {
                    BrandFollowListActivity.this.listView.setPullLoadEnable(true);
                } else {
                    BrandFollowListActivity.this.listView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onMessage(String str, RequestError requestError) {
                BrandFollowListActivity.this.listView.onRefreshComplete();
                BrandFollowListActivity.this.listView.onLoadComplete();
                // A failed load-more keeps the rows already shown. Only a failed fresh load hides
                // the list and shows the error view with retry.
                if (!isLoadMore) {
                    BrandFollowListActivity.this.listView.setVisibility(View.GONE);
                    BrandFollowListActivity.this.loadingView.showNetworkError();
                }
            }
        });
    }

    @Override
    public void onUserClick(String userId) {
        PersonDetailActivity.start(this, userId);
    }

    @Override
    public void onLoadMore() {
        loadFollowList(true);
    }

    @Override
    public void onFollow(String userId, final int position) {
        this.presenter.followUser(userId, new TaskCallback() {
            @Override
            public void onResult(String str, boolean isCache, Object obj) {
                BrandFollowListActivity.this.adapter.setFollowed(position, true);
            }

            @Override
            public void onMessage(String str, RequestError requestError) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // R.id.retry is the loading view's retry button, since this activity is its click
        // listener; it shows the spinner and reloads from the start.
        if (viewId == R.id.retry) {
            this.loadingView.showLoading();
            loadFollowList(false);
        } else if (viewId == R.id.top_view_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_follow_list_activity);
        this.presenter = new UserApi(this);
        this.brandId = getIntent().getStringExtra("brand_id");
        this.brandName = getIntent().getStringExtra("brand_name");
        findViewById(R.id.top_view_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.top_view_text);
        title.setVisibility(View.VISIBLE);
        title.setText(this.brandName);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView.showLoading();
        this.loadingView.setRetryBtnClick(this);
        this.adapter = new FollowUserAdapter(this, this);
        this.listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        this.listView.setRefreshLister(this);
        this.listView.setAdapter(this.adapter);
        this.loadingView.setEmptyBtnVisible(false);
        this.loadingView.showLoading();
        // Load-more starts enabled; the first result then sets it from hasMore.
        this.listView.setPullLoadEnable(true);
        // The list stays hidden until a non-empty result makes it visible.
        this.listView.setVisibility(View.GONE);
        // Without a brand id no request is made: a toast is shown and the activity finishes.
        if (!TextUtils.isEmpty(this.brandId)) {
            loadFollowList(false);
        } else {
            ViewUtils.showBottomToast(this, "参数错误");
            finish();
        }
        // Registration still happens when finishing because of a missing id; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        // Only events of type 9 trigger a fresh reload; every other type is ignored.
        if (event.getType() == 9) {
            loadFollowList(false);
        }
    }

    @Override
    public void onRefresh() {
        loadFollowList(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onUnfollow(String userId, final int position) {
        this.presenter.cancelFollowUser(userId, new TaskCallback() {
            @Override
            public void onResult(String str, boolean isCache, Object obj) {
                BrandFollowListActivity.this.adapter.setFollowed(position, false);
            }

            @Override
            public void onMessage(String str, RequestError requestError) {
            }
        });
    }
}
