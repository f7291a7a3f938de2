/*
 * Lists the fans of the user given by the dst_user_id extra, in pages of 20 fetched through
 * UserApi.getFansList. loadFans is the one load path. A fresh load (first open, retry, pull
 * refresh or an EventMessage of type 9) sends cursor "0" and replaces the list, and a load-more
 * sends the saved nextCursor and appends. The title shows one of two texts depending on whether
 * dst_user_id is the current user; it is set in onCreate and again after each successful page.
 * Follow and unfollow actions from FansAdapter update a row only after the API succeeds.
 */
package com.zalmetra.mobileshop.biz.account.fans;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.FollowUser;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;

import app.net.callback.TaskCallback;
import app.userapi.UserApi;
import app.util3.ViewUtils;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import event.EventMessage;
import notice.RequestError;

import java.util.ArrayList;

public class FansListActivity extends BaseActivity implements View.OnClickListener, FansAdapter.OnFansActionListener, LoadMoreListener {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    private FansAdapter adapter;
    private String dstUserId;
    /**
     * True when the last successful page held 20 or more rows; it decides whether load-more stays
     * on.
     */
    private boolean hasMore = false;
    private WDPullRefreshListView listView;
    private LoadingView loadingView;
    /**
     * Cursor from the last successful page, null before any page arrives; it is sent only when
     * loading more.
     */
    private String nextCursor;
    private UserApi presenter;
    /**
     * Rows gathered across pages; a successful fresh load clears it before adding the new page.
     */
    private ArrayList<FollowUser> follows = new ArrayList<>();
    private TextView titleView;

    /**
     * A false isLoadMore sends cursor "0" and replaces follows; true sends nextCursor and appends.
     * The hasMore test below compares against the same page size of 20.
     */
    public void loadFans(final boolean isLoadMore) {
        this.presenter.getFansList(this.dstUserId, 20, isLoadMore ? this.nextCursor : "0", new TaskCallback<Object[]>() {
            @Override
            public void onResult(String str, boolean isCache, Object[] obj) {
                // Index 0 of the result is read as the next cursor and index 1 as the page's list
                // of fans.
                Object[] objArr = obj;
                if (!isLoadMore) {
                    FansListActivity.this.follows.clear();
                }
                FansListActivity.this.nextCursor = (String) objArr[0];
                ArrayList arrayList = (ArrayList) objArr[1];
                // For example, a page of 20 rows keeps load-more on and a page of 12 turns it off;
                // a final page of exactly 20 still allows one more request.
                FansListActivity.this.hasMore = arrayList.size() >= 20;
                FansListActivity.this.follows.addAll(arrayList);
                // Called on every result, so whichever gesture started the load has its indicator
                // stopped.
                FansListActivity.this.listView.onRefreshComplete();
                FansListActivity.this.listView.onLoadComplete();
                // The title is set again on each successful page from whether dst_user_id is the
                // current user.
                if (!UserInfo.isCurrentUserId(FansListActivity.this.dstUserId)) {
                    FansListActivity.this.titleView.setText("TA的粉丝");
                } else {
                    FansListActivity.this.titleView.setText("我的粉丝");
                }
                // Nothing to show: the list is hidden, and the empty state gets its message and icon.
                if (FansListActivity.this.follows.size() == 0) {
                    FansListActivity.this.listView.setVisibility(View.GONE);
                    FansListActivity.this.loadingView.showEmpty();
                    FansListActivity.this.loadingView.setEmptyMsg(FansListActivity.this.getString(R.string.fans_list_empty_msg));
                    FansListActivity.this.loadingView.setEmptyIcon(R.drawable.icon_empty_fanslist);
                } else {
                    // The adapter gets the whole accumulated list, not only the
                    // new page.
                    FansListActivity.this.loadingView.hide();
                    FansListActivity.this.listView.setVisibility(View.VISIBLE);
                    FansListActivity.this.adapter.setFollowUsers(FansListActivity.this.follows);
                }
                if (FansListActivity.this.hasMore) {
                    FansListActivity.this.listView.setPullLoadEnable(true);
                } else {
                    FansListActivity.this.listView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onMessage(String str, RequestError requestError) {
                FansListActivity.this.listView.onRefreshComplete();
                FansListActivity.this.listView.onLoadComplete();
                // A failed load-more keeps the rows already shown. Only a failed fresh load hides
                // the list and shows the error view with retry.
                if (!isLoadMore) {
                    FansListActivity.this.listView.setVisibility(View.GONE);
                    FansListActivity.this.loadingView.showNetworkError();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Appends the next page, using the cursor saved by the last successful result.
        loadFans(true);
    }

    /**
     * position is captured at tap time; only a successful follow marks that row followed, and
     * errors leave it untouched here.
     */
    public void onFollow(String userId, final int position) {
        this.presenter.followUser(userId, new TaskCallback() {
            @Override
            public void onResult(String str, boolean isCache, Object obj) {
                FansListActivity.this.adapter.setFollowed(position, true);
            }

            @Override
            public void onMessage(String str, RequestError requestError) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The retry button belongs to the loading view, which has this activity as its click
        // listener; it restarts from the first page.
        if (viewId == R.id.retry) {
            this.loadingView.showLoading();
            loadFans(false);
        } else if (viewId == R.id.top_view_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_list_activity);
        this.presenter = new UserApi(this);
        this.dstUserId = getIntent().getStringExtra("dst_user_id");
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.top_view_text);
        this.titleView.setVisibility(View.VISIBLE);
        // Sets the first title before any data arrives; the result callback repeats the same
        // check.
        if (!UserInfo.isCurrentUserId(this.dstUserId)) {
            this.titleView.setText("TA的粉丝");
        } else {
            this.titleView.setText("我的粉丝");
        }
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView.showLoading();
        this.loadingView.setRetryBtnClick(this);
        this.adapter = new FansAdapter(this, this);
        this.listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        this.listView.setRefreshLister(this);
        this.listView.setAdapter(this.adapter);
        this.loadingView.setEmptyBtnVisible(false);
        this.loadingView.showLoading();
        // Load-more starts enabled, and the first result then sets it from hasMore.
        this.listView.setPullLoadEnable(true);
        // The list is hidden until a result with at least one row shows it.
        this.listView.setVisibility(View.GONE);
        // A missing dst_user_id skips the request, shows a toast and finishes the activity.
        if (!TextUtils.isEmpty(this.dstUserId)) {
            loadFans(false);
        } else {
            ViewUtils.showBottomToast(this, "参数错误");
            finish();
        }
        // Registers even on the finishing path; onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        // Only type 9 events reload the list from the start.
        if (event.getType() == 9) {
            loadFans(false);
        }
    }

    @Override
    public void onRefresh() {
        // A pull refresh fetches from cursor "0" and replaces the rows gathered so far.
        loadFans(false);
    }

    /**
     * On success the row at the captured position is marked not followed; errors are ignored.
     */
    public void onUnfollow(String userId, final int position) {
        this.presenter.cancelFollowUser(userId, new TaskCallback() {
            @Override
            public void onResult(String str, boolean isCache, Object obj) {
                FansListActivity.this.adapter.setFollowed(position, false);
            }

            @Override
            public void onMessage(String str, RequestError requestError) {
            }
        });
    }
}
