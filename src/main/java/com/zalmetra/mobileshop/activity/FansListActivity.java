/*
 * Lists the followers of the user whose id arrives in the intent, with pull-to-refresh,
 * cursor-based paging and a follow or unfollow action on each row. onCreate builds the views, then
 * loadUsers fetches the first page through ProfileApi. Each response either replaces or extends
 * the users list, stores the next cursor and decides whether more pages may be loaded. The adapter
 * reports follow, unfollow and row taps back to this activity. A BusEvent of type 9 reloads from
 * the first page. The activity registers with EventBus in onCreate and unregisters in onDestroy.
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
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.user.FollowUser;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class FansListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener, FansAdapter.FollowListener {

    private ImageView backButton;
    private TextView titleText;
    private WDPullRefreshListView listView;
    /**
     * Cursor returned by the last successful page. Only load-more requests send it; a fresh load
     * sends "0" instead.
     */
    private String nextCursor;
    /**
     * Rows accumulated across pages; the adapter is handed this same list on every load that
     * returns rows.
     */
    private ArrayList<FollowUser> users = new ArrayList<>();
    private boolean hasMore = false;
    private String userId; // 要查看的用户id

    private FansAdapter adapter;
    private LoadingView loadingView;//加载视图

    private ProfileApi api;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, FansListActivity.class);
        intent.putExtra("dst_user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_list_activity);
        api = new ProfileApi(this);
        // Read under "dst_user_id", the key that start writes.
        userId = getIntent().getStringExtra("dst_user_id");
        initViews();
        // A missing id shows a toast and finishes. EventBus registration still runs after this
        // check, so onDestroy's unregister always has a matching register.
        if (!TextUtils.isEmpty(userId)) {
            loadUsers(false);
        } else {
            UiUtil.showToast(this, "参数错误");
            finish();
        }
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setVisibility(View.VISIBLE);
        // The title depends on whether the listed user is the signed-in user; handleResult sets it
        // again after each load.
        if (!UserInfo.isCurrentUser(userId)) {
            titleText.setText("TA的粉丝");
        } else {
            titleText.setText("我的粉丝");
        }

        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        loadingView.showLoading();
        loadingView.setRetryBtnClick(this);
        adapter = new FansAdapter(this, this);
        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        listView.setRefreshLister(this);
        listView.setAdapter(adapter);
        loadingView.setEmptyBtnVisible(false);
        // The list stays hidden, with the loading view showing, until a load returns rows.
        loadingView.showLoading();
        listView.setPullLoadEnable(true);
        listView.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Only events of type 9 trigger a reload from the first page; all other types are ignored.
        if (event.getType() == 9) {
            loadUsers(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                onBackPressed();
                break;
            // The retry id belongs to the loading view's error state, whose click was routed here
            // by setRetryBtnClick.
            case R.id.retry:
                loadingView.showLoading();
                loadUsers(false);
                break;
        }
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
        // A fresh load or refresh asks for cursor "0"; load-more continues from nextCursor.
        api.getFans(this.userId, loadMore ? nextCursor : "0", new ResponseCallback<Object[]>() {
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

            // Expects object[0] to be the next cursor string and object[1] the list of users; a
            // result of any other shape fails on the casts.
            private void handleResult(Object... object) {
                // Old rows are cleared only on a fresh load, so a refresh replaces the list while
                // load-more appends to it.
                if (!loadMore) {
                    users.clear();
                }

                nextCursor = (String) object[0];
                ArrayList<FollowUser> userList = (ArrayList<FollowUser>) object[1];
                // A batch of 20 or more rows is taken to mean more may follow: 20 rows keeps
                // load-more enabled, 19 rows turns it off.
                hasMore = userList.size() >= 20;
                users.addAll(userList);

                listView.stopRefreshing();
                listView.onLoadComplete();

                if (!UserInfo.isCurrentUser(userId)) {
                    titleText.setText("TA的粉丝");
                } else {
                    titleText.setText("我的粉丝");
                }
                // An empty result shows the empty state, with the fans message and icon, in place
                // of the list.
                if (users.size() == 0) {
                    listView.setVisibility(View.GONE);
                    loadingView.showEmpty();
                    loadingView.setEmptyMsg(getString(R.string.fans_list_empty_msg));
                    loadingView.setEmptyIcon(R.drawable.icon_empty_fanslist);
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
