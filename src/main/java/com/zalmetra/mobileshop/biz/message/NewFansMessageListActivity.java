/*
 * Screen listing new-fans messages with pull-to-refresh and load-more paging, plus follow and
 * unfollow actions on each row. Loads go through MessageApi with a NewFansLoadCallback, which
 * fills this activity's package-private fields directly, so those fields are state the two classes
 * share. Follow changes go through UserApi and update the adapter only when the request succeeds.
 */
package com.zalmetra.mobileshop.biz.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.message.adapter.FansMessageAdapter;
import app.net.callback.TaskCallback;
import app.userapi.UserApi;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import entity.FansMessage;
import message2.MessageApi;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;

public class NewFansMessageListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener, FansMessageAdapter.FansActionListener {
    /**
     * Package-private so that NewFansLoadCallback can update the list view, adapter, loading view,
     * cursor and message list from its result handler.
     */
    WDPullRefreshListView listView;
    FansMessageAdapter adapter;
    LoadingView loadingView;
    MessageApi dataSource;
    /**
     * Paging cursor sent with each request. It is null on the first load from onCreate, reset to
     * "0" by onRefresh, and set from the last entry of each non-empty page.
     */
    String cursor;
    List<FansMessage> messages = new ArrayList<>();
    private UserApi messageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_message_list);
        ((TextView) findViewById(R.id.top_view_text)).setText(getString(R.string.new_fans_message));
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading);
        // Retry reloads the first page without resetting the cursor, unlike onRefresh, which sets
        // it to "0" first.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                loadMessages(false);
            }
        });
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        listView.setRefreshLister(this);
        listView.setPullLoadEnable(false);
        // The API and adapter must exist before loadMessages runs, because the callback writes
        // into the adapter when the result arrives.
        dataSource = new MessageApi(this);
        messageManager = new UserApi(this);
        adapter = new FansMessageAdapter(this);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        loadingView.showLoading();
        loadMessages(false);
    }

    @Override
    public void onLoadMore() {
        loadMessages(true);
    }

    /**
     * isLoadMore tells the callback whether to append the page to the current list or replace the
     * list with it.
     */
    private void loadMessages(boolean isLoadMore) {
        dataSource.getListByTypeEleven(cursor, new NewFansLoadCallback(this, isLoadMore));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_view_back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        cursor = "0";
        loadMessages(false);
    }

    @Override
    public void setItemChecked(String uid, final int position) {
        // The row's follow state changes only after the request succeeds; on error the adapter is
        // left as it was. position is final so that the anonymous callback can capture it.
        messageManager.followUser(uid, new TaskCallback() {
            @Override
            public void onResult(String tag, boolean zip, Object result) {
                Boolean b = (Boolean) result;
                adapter.setFollowed(position, true);
            }

            @Override
            public void onMessage(String tag, RequestError errnoMsg) {
            }
        });
    }

    @Override
    public void setItemUnchecked(String uid, final int position) {
        // Mirrors setItemChecked, clearing the row's follow flag only when the request succeeds.
        messageManager.cancelFollowUser(uid, new TaskCallback() {
            @Override
            public void onResult(String tag, boolean zip, Object result) {
                Boolean b = (Boolean) result;
                adapter.setFollowed(position, false);
            }

            @Override
            public void onMessage(String tag, RequestError errnoMsg) {
            }
        });
    }
}
