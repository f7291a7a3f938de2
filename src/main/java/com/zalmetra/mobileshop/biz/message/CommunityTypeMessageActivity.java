/*
 * Shows the community message list in a pull-to-refresh list that always reloads the whole list.
 * onCreate, refresh, load-more and the retry button all call loadMessages. Its callback hides the
 * loading view and hands the full result to the adapter, or shows the network error view on
 * failure. No cursor or paging state is kept between calls.
 */
package com.zalmetra.mobileshop.biz.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.InformCenterAdapter;
import app.net.callback.TaskCallback;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import message2.MessageApi;
import notice.RequestError;

import java.util.List;

public class CommunityTypeMessageActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    public static final int START_PAGE = 0;
    private InformCenterAdapter adapter;
    private LoadingView loadingView;
    private WDPullRefreshListView listView;
    private MessageApi messageRequest;

    /**
     * Each call fetches the complete list with no cursor, and the result replaces the adapter's
     * messages rather than adding to them.
     */
    private void loadMessages() {
        this.messageRequest.getCommunityList(new TaskCallback() {
            @Override
            public void onResult(String taskName, boolean isFromCache, Object rst) {
                List messages = (List) rst;
                CommunityTypeMessageActivity.this.loadingView.hide();
                CommunityTypeMessageActivity.this.listView.stopRefreshing();
                CommunityTypeMessageActivity.this.adapter.setMessages(messages);
            }

            @Override
            public void onMessage(String message, RequestError error) {
                CommunityTypeMessageActivity.this.loadingView.showNetworkError();
                // The refresh indicator is stopped on failure too, so a pull-to-refresh does not
                // keep spinning after an error.
                CommunityTypeMessageActivity.this.listView.stopRefreshing();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Load-more is turned off in onCreate; if it fires anyway, it reloads the whole list just
        // as a refresh does.
        loadMessages();
    }

    @Override
    public void onRefresh() {
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_view_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_community_type_message);
        ((TextView) findViewById(R.id.top_view_text)).setText(getString(R.string.new_community_message_list));
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        // This screen hides the cart entry.
        findViewById(R.id.cart_view).setVisibility(View.GONE);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the spinner first so the error view is replaced while the request
                // runs.
                CommunityTypeMessageActivity.this.loadingView.showLoading();
                CommunityTypeMessageActivity.this.loadMessages();
            }
        });
        this.listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        this.listView.setRefreshLister(this);
        this.listView.setPullLoadEnable(false);
        this.messageRequest = new MessageApi(this);
        this.adapter = new InformCenterAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.loadingView.showLoading();
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
