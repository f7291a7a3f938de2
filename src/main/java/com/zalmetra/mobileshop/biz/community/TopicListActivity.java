/*
 * Shows all topics in a pull-to-refresh list with load-more, asking for 20 per request. loadTopics
 * sends Community.getTopicList through TopicListRequest. The returned TitledList carries the
 * items, with the next page position as its title. A refresh replaces the adapter's topics and
 * load-more appends to them. An empty next position turns load-more off.
 */
package com.zalmetra.mobileshop.biz.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;

import app.net.callback.TaskCallback;
import app.adapter.TopicListAdapter;
import community.CommunityApi;
import app.community2.TitledList;
import app.community2.TopicDetail;
import notice.RequestError;

import java.util.List;

public class TopicListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    public static final int DEFAULT_TYPE = 0;
    private TopicListAdapter adapter;
    private boolean hasMore;
    private LoadingView loadingView;
    private WDPullRefreshListView listView;
    /**
     * Next page position from the last response's title. Null or empty means there are no more
     * pages.
     */
    private String nextPos;
    private CommunityApi requestManager;
    private TextView titleText;

    private void loadTopics(final boolean loadMore) {
        CommunityApi api = this.requestManager;
        // Stays null for a refresh, so that request carries no pos parameter.
        String loadPos = null;
        if (loadMore) {
            loadPos = this.nextPos;
        }
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onResult(String caller, boolean success, Object data) {
                TitledList<TopicDetail> topics = (TitledList) data;
                TopicListActivity.this.loadingView.hide();
                TopicListActivity.this.listView.onLoadComplete();
                TopicListActivity.this.listView.onRefreshComplete();
                // TopicListRequest puts the pos field in the title. It is null if the topic object
                // is missing and empty if pos is absent, and either case ends paging.
                TopicListActivity.this.nextPos = topics.getTitle();
                TopicListActivity.this.hasMore = !TextUtils.isEmpty(TopicListActivity.this.nextPos);
                List<TopicDetail> topicList = topics.getItems();
                // Load-more appends to the adapter, while a refresh replaces its contents.
                if (loadMore) {
                    TopicListActivity.this.adapter.addTopics(topicList);
                } else {
                    TopicListActivity.this.adapter.setTopics(topicList);
                }
                if (!TopicListActivity.this.hasMore) {
                    TopicListActivity.this.listView.setPullLoadEnable(false);
                } else {
                    TopicListActivity.this.listView.setPullLoadEnable(true);
                }
            }

            @Override
            public void onMessage(String caller, RequestError error) {
                TopicListActivity.this.listView.onLoadComplete();
                TopicListActivity.this.listView.onRefreshComplete();
                // An error during load-more leaves the list as it is. Only a refresh failure shows
                // the network error view.
                if (!loadMore) {
                    TopicListActivity.this.loadingView.showNetworkError();
                }
            }
        };
        ApiRequest<TitledList<TopicDetail>> request = new TopicListRequest(api, "Community.getTopicList", callback);
        // The position is added only when non-empty, so a refresh and a missing position send the
        // same parameters.
        if (!TextUtils.isEmpty(loadPos)) {
            request.addParam("pos", loadPos);
        }
        // Page size is fixed at 20. Whether more pages exist is decided by the returned position,
        // not by the item count.
        request.addParam("count", String.valueOf(20));
        api.enqueue2(request);
    }

    @Override
    public void onLoadMore() {
        loadTopics(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                this.loadingView.showLoading();
                loadTopics(false);
                return;
            case R.id.top_view_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        findViewById(R.id.top_view_back).setOnClickListener(this);
        this.titleText = (TextView) findViewById(R.id.top_view_text);
        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setText("全部话题");
        this.requestManager = new CommunityApi(this);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(this);
        this.loadingView.setEmptyBtnVisible(false);
        this.loadingView.setEmptyMsg(getString(R.string.topic_list_empty_msg));
        this.loadingView.setEmptyIcon(R.drawable.icon_empty_topiclist);
        this.listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        this.listView.setRefreshLister(this);
        this.adapter = new TopicListAdapter();
        this.listView.setAdapter(this.adapter);
        this.adapter.setOnTopicClickListener(new TopicListClickListener(this));
        // Load-more stays disabled until a response returns a non-empty position.
        loadTopics(false);
        this.loadingView.showLoading();
        this.listView.setPullLoadEnable(false);
    }

    @Override
    public void onRefresh() {
        loadTopics(false);
    }
}
