/*
 * Screen listing CommentMessage entries with pull-to-refresh and load-more paging, titled by the
 * wandou_message string. Each load calls MessageApi.getListByType with the current cursor and a
 * WandoujiangMessageLoadCallback. That callback writes results into this activity's
 * package-private list, adapter, cursor and views.
 */
package com.zalmetra.mobileshop.biz.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.message.adapter.NewCommentsMessageAdapter;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import entity.CommentMessage;
import message2.MessageApi;

import java.util.ArrayList;
import java.util.List;

public class WandoujiangMessageListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    NewCommentsMessageAdapter adapter;
    LoadingView loadingView;
    WDPullRefreshListView listView;
    MessageApi dataSource;
    /**
     * Null on the first load, "0" after a pull-to-refresh, and otherwise the id of the entry the
     * callback takes from the latest non-empty page.
     */
    String cursor;
    List<CommentMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_message_list);
        ((TextView) findViewById(R.id.top_view_text)).setText(getString(R.string.wandou_message));
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            // Retry repeats a first-page load with the current cursor, without resetting it as
            // onRefresh does.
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
        // The data source and adapter must be in place before the first loadMessages call, because
        // the callback uses both.
        dataSource = new MessageApi(this);
        adapter = new NewCommentsMessageAdapter(this);
        listView.setAdapter(adapter);
        loadingView.showLoading();
        loadMessages(false);
    }

    @Override
    public void onLoadMore() {
        loadMessages(true);
    }

    /**
     * isLoadMore decides whether the callback replaces the list or appends to it.
     */
    private void loadMessages(boolean isLoadMore) {
        dataSource.getListByType(cursor, new WandoujiangMessageLoadCallback(this, isLoadMore));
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
}
