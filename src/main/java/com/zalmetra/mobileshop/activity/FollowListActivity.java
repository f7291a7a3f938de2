/*
 * Lists the users that a given user follows, with pull-to-refresh, cursor-based paging and a
 * follow or unfollow action on each row. The start helper passes the user id under "user_id".
 * onCreate sets up the views and requests the first page from ProfileApi.getFollows. Each response
 * either replaces or extends the users list and records the next cursor, and the number of rows
 * returned decides whether load-more stays enabled. Follow actions and row taps come back from the
 * adapter through FansAdapter.FollowListener. A BusEvent of type 9 reloads from the first page.
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class FollowListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener, FansAdapter.FollowListener {

    private ImageView backButton;
    private TextView titleText;
    private WDPullRefreshListView listView;
    /**
     * Cursor from the last successful page, sent only by load-more requests; a first-page load
     * sends "0".
     */
    private String nextCursor;
    /**
     * Rows collected across pages; handleResult hands this same list to the adapter whenever it
     * holds rows.
     */
    private ArrayList<FollowUser> users = new ArrayList<>();
    private boolean hasMore = false;
    private String userId; // 要查看的用户id

    private FollowAdapter adapter;
    private LoadingView loadingView;//加载视图

    private ProfileApi api;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_list_activity);
        api = new ProfileApi(this);
        userId = getIntent().getStringExtra("user_id");
        initViews();
        // Without an id the screen shows a toast and finishes. The EventBus register below still
        // runs, pairing with the unregister in onDestroy.
        if (!TextUtils.isEmpty(userId)) {
            loadUsers(false);
        } else {
            UiUtil.showToast(this, "参数错误");
            finish();
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Only calls super, so returning to this screen does not reload. Fresh data comes from a pull,
     * retry or the type-9 event.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setVisibility(View.VISIBLE);
        // The title depends on whether the listed user is the signed-in user; handleResult sets it
        // again after every load.
        if (!UserInfo.isCurrentUser(userId)) {
            titleText.setText("TA的关注");
        } else {
            titleText.setText("我的关注");
        }

        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        loadingView.showLoading();
        loadingView.setRetryBtnClick(this);
        adapter = new FollowAdapter(this, this);
        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        listView.setRefreshLister(this);
        listView.setAdapter(adapter);
        loadingView.setEmptyBtnVisible(false);
        loadingView.showLoading();
        listView.setPullLoadEnable(true);
        // The list stays hidden behind the loading view until a load returns at least one row.
        listView.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Events of any other type are ignored; type 9 restarts from the first page.
        if (event.getType() == 9) {
            loadUsers(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                onBackPressed();
                break;
            // The retry id comes from the loading view's error state, whose click was routed here
            // through setRetryBtnClick.
            case R.id.retry:
                loadingView.showLoading();
                loadUsers(false);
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
        loadUsers(false);
    }

    @Override
    public void onLoadMore() {
        loadUsers(true);
    }

    @Override
    public void onFollow(final String targetId, final int position) {
        api.follow(targetId, new ResponseCallback() {
            @Override
            public void onSuccess(String api, Object object) {
                updateFollow();
            }

            @Override
            public void onError(String api, NetError error) {
                UiUtil.showToast(FollowListActivity.this, "操作失败");
            }

            private void updateFollow() {
                adapter.updateFollowState(position, true);
            }
        });
    }

    @Override
    public void onUnfollow(final String targetId, final int position) {
        api.unfollow(targetId, new ResponseCallback() {
            @Override
            public void onSuccess(String api, Object object) {
                updateFollow();
            }

            @Override
            public void onError(String api, NetError error) {
                UiUtil.showToast(FollowListActivity.this, "操作失败");
            }

            private void updateFollow() {
                adapter.updateFollowState(position, false);
            }
        });
    }

    @Override
    public void onUserClick(String userId) {
        PersonDetailActivity.start(this, userId);
    }

    private void loadUsers(final boolean loadMore) {
        // A fresh load or refresh requests cursor "0"; load-more passes the stored nextCursor.
        api.getFollows(this.userId, loadMore ? nextCursor : "0", new ResponseCallback<Object[]>() {
            @Override
            public void onSuccess(String api, Object object) {
                handleResult((Object[]) object);
            }

            @Override
            public void onError(String api, NetError error) {
                listView.stopRefreshing();
                listView.onLoadComplete();
                if (!loadMore) {
                    loadingView.showNetworkError();
                }
            }

            // Reads object[0] as the next cursor string and object[1] as the list of users; any
            // other shape fails on the casts.
            private void handleResult(Object... object) {
                // Clearing only on a fresh load means refresh replaces the rows while load-more
                // appends to them.
                if (!loadMore) {
                    users.clear();
                }

                nextCursor = (String) object[0];
                ArrayList<FollowUser> userList = (ArrayList<FollowUser>) object[1];
                // Load-more stays enabled only when this batch holds 20 or more rows: 25 rows keep
                // it on, 12 rows turn it off.
                hasMore = userList.size() >= 20;
                users.addAll(userList);

                listView.stopRefreshing();
                listView.onLoadComplete();

                if (!UserInfo.isCurrentUser(userId)) {
                    titleText.setText("TA的关注");
                } else {
                    titleText.setText("我的关注");
                }
                // With no rows at all, the empty state with the follow-list message and icon
                // replaces the list.
                if (users.size() == 0) {
                    listView.setVisibility(View.GONE);
                    loadingView.showEmpty();
                    loadingView.setEmptyMsg(getString(R.string.follow_list_empty_msg));
                    loadingView.setEmptyIcon(R.drawable.icon_empty_followlist);
                } else {
                    loadingView.hide();
                    listView.setVisibility(View.VISIBLE);
                    adapter.setUsers(users);
                }

                if (hasMore) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            }
        });
    }
}
