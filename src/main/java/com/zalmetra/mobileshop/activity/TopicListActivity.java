/*
 * Shows the topics from CommentModel.fetchTopics in a pull-to-refresh list and opens
 * TopicDetailActivity for a tapped topic. loadTopics(false) sends a null cursor and replaces the
 * adapter data, while loadTopics(true) sends the saved cursor and appends. The cursor in each
 * response drives both the next request and whether load-more stays enabled.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.TopicListAdapter;
import com.zalmetra.mobileshop.model.CommentModel;
import com.zalmetra.mobileshop.protocol.net.ListResponse;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.community.CommunityTopic;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.List;

public class TopicListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TopicListActivity.class));
    }

    private WDPullRefreshListView listView;
    private TopicListAdapter adapter;
    private LoadingView loadingView;
    private CommentModel topicService;
    /**
     * Cursor from the last successful response; null before the first, and empty once the server
     * returns no further page.
     */
    private String cursor;
    private boolean hasMore;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.top_view_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("全部话题");
        topicService = new CommentModel(this);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setRetryBtnClick(this);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setEmptyMsg(getString(R.string.topic_list_empty_msg));
        loadingView.setEmptyIcon(R.drawable.icon_empty_topiclist);

        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        listView.setRefreshLister(this);
        adapter = new TopicListAdapter();
        listView.setAdapter(adapter);
        adapter.setItemListener(new TopicListAdapter.TopicItemListener() {
            @Override
            public void onItemClick(CommunityTopic topic) {
                // A topic with an empty id is not opened.
                if (!TextUtils.isEmpty(topic.id)) {
                    TopicDetailActivity.start(getActivity(), topic.id);
                }
            }
        });
        // Load-more stays off until the first response reports a cursor.
        loadTopics(false);
        loadingView.showLoading();
        listView.setPullLoadEnable(false);
    }

    @Override
    public void onRefresh() {
        loadTopics(false);
    }

    @Override
    public void onLoadMore() {
        loadTopics(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.retry) {
            loadingView.showLoading();
            loadTopics(false);
        } else if (id == R.id.top_view_back) {
            finish();
        }
    }

    private void loadTopics(final boolean hasMore) {
        // Fresh loads pass null instead of the saved cursor, so a refresh or retry restarts paging
        // from the start.
        topicService.fetchTopics(hasMore ? cursor : null, new ResponseCallback() {
            @Override
            public void onSuccess(String apiUrl, Object response) {
                ListResponse<CommunityTopic> result = (ListResponse<CommunityTopic>) response;
                // Success hides the loading view whatever the list size, and the adapter receives
                // even an empty list.
                loadingView.hide();
                listView.onLoadComplete();
                listView.stopRefreshing();
                cursor = result.getCursor();
                // More pages exist exactly when the returned cursor is non-empty. The field is
                // written through TopicListActivity.this because the parameter hasMore means
                // "append".
                TopicListActivity.this.hasMore = !TextUtils.isEmpty(cursor);
                List<CommunityTopic> topics = result.getList();
                // This is the parameter: load-more appends, while refresh and retry replace.
                if (hasMore) {
                    adapter.addData(topics);
                } else {
                    adapter.setData(topics);
                }
                if (!TopicListActivity.this.hasMore) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
            }

            @Override
            public void onFailure(String apiUrl, NetError error) {
                listView.onLoadComplete();
                listView.stopRefreshing();
                // Only a failed fresh load replaces the list with the network error view; a failed
                // load-more leaves the rows in place.
                if (!hasMore) {
                    loadingView.showNetworkError();
                }
            }
        });
    }
}
