/*
 * Lists the topics followed by the user given in the dst_user_id extra, in pages of 20. loadTopics
 * handles both refresh and load-more through UserApi.getFollowTopicList. A refresh starts at
 * position "0" and clears the list, while load-more passes the stored nextPos and appends. Each
 * response updates nextPos, the count text's title, the load-more switch and the loading or empty
 * view. The header text changes when the user id belongs to the current user.
 */
package com.zalmetra.mobileshop.biz.community;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;

import app.net.callback.TaskCallback;
import app.adapter.TopicPhotoWallAdapter;
import app.community2.TopicDetail;
import notice.RequestError;
import app.userapi.UserApi;

import java.util.ArrayList;

public class TopicFavListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    public static final int DEFAULT_TYPE = 0;
    Context context;
    ArrayList<TopicDetail> topics = new ArrayList<>();
    private LoadingView loadingView;
    private TopicPhotoWallAdapter adapter;
    private UserApi favRequest;
    private WDPullRefreshListView listView;
    private TextView titleText;
    private TextView numText;
    private String dstUserId;
    /**
     * Position for the next page, taken from the first element of each response.
     */
    private String nextPos;
    private boolean hasMore;
    private String listTitle;
    private int pageSize = 20;

    /**
     * The response array holds [0] the next position, [1] the page of topics and [2] the title
     * string used in the count text.
     */
    private void loadTopics(final boolean isLoadMore) {
        this.favRequest.getFollowTopicList(dstUserId, this.pageSize, isLoadMore ? this.nextPos : "0", new TaskCallback<Object[]>() {
            @Override
            public void onResult(String str, boolean z, Object[] objs) {
                listView.onLoadComplete();
                listView.onRefreshComplete();
                if (!isLoadMore) {
                    topics.clear();
                }
                nextPos = (String) objs[0];
                ArrayList tempList = (ArrayList) objs[1];
                listTitle = (String) objs[2];
                // A full page counts as more to load. With pageSize 20, a page of 20 items enables
                // load-more and a page of 15 disables it. An exactly full last page leaves
                // load-more on, and the next call's empty page turns it off.
                hasMore = tempList.size() >= pageSize;
                topics.addAll(tempList);
                if (!hasMore) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // If the merged list is empty, for example after a refresh that returns no topics,
                // the list and count hide and the empty view shows.
                if (topics.size() > 0) {
                    numText.setVisibility(View.VISIBLE);
                    numText.setText(getString(R.string.topic_list_title, listTitle));
                    listView.setVisibility(View.VISIBLE);
                    loadingView.hide();
                } else {
                    numText.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    loadingView.showEmpty();
                }
                adapter.setTopics(topics);
                // The header text depends on whether the listed user is the logged-in one.
                if (!UserInfo.isCurrentUserId(dstUserId)) {
                    titleText.setText("TA的话题");
                } else {
                    titleText.setText("我的话题");
                }
            }

            @Override
            public void onMessage(String str, RequestError error) {
                listView.onLoadComplete();
                listView.onRefreshComplete();
                // A failed load-more keeps the shown list and shows no error. Only a failed
                // refresh switches to the network error view.
                if (!isLoadMore) {
                    loadingView.showNetworkError();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadTopics(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                loadingView.showLoading();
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
        setContentView(R.layout.activity_fav_topic_list);
        dstUserId = getIntent().getStringExtra("dst_user_id");
        context = this;
        findViewById(R.id.top_view_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setVisibility(View.VISIBLE);
        numText = (TextView) findViewById(R.id.topic_list_num);
        favRequest = new UserApi(this);
        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setRetryBtnClick(this);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setEmptyMsg(getString(R.string.topic_list_empty_msg));
        loadingView.setEmptyIcon(R.drawable.icon_empty_topiclist);
        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        listView.setRefreshLister(this);
        adapter = new TopicPhotoWallAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnItemActionListener(new TopicFavClickListener(this));
        // Load-more stays off until the first response shows whether a full page came back.
        loadTopics(false);
        loadingView.showLoading();
        listView.setPullLoadEnable(false);
    }

    @Override
    public void onRefresh() {
        loadTopics(false);
    }
}
