/*
 * Lists a user's topics from ProfileApi.loadFavTopics in pages of 20, with a count line and a
 * title chosen by whether that user is the signed-in one. loadTopics(false) fetches from cursor
 * "0" and replaces the list, while loadTopics(true) continues from lastCursor and appends.
 * Refresh, retry and load-more all go through loadTopics. topics is the single backing list: it is
 * filled in place, handed to the adapter after each success, and item clicks index into it.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.adapter.CellListHelper;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.TopicFavAdapter;
import com.zalmetra.mobileshop.model.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.community.CommunityTopic;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.ArrayList;

public class TopicFavListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {

    public static void start(Context context, String dstUserId) {
        Intent intent = new Intent();
        intent.setClass(context, TopicFavListActivity.class);
        intent.putExtra("dst_user_id", dstUserId);
        context.startActivity(intent);
    }

    /**
     * Target user id from the "dst_user_id" extra; it is sent with each request and compared with
     * the current user to choose the title.
     */
    private String userId;
    private WDPullRefreshListView listView;
    private TopicFavAdapter adapter;
    private LoadingView loadingView;
    private ProfileApi service;
    private ArrayList<CommunityTopic> topics = new ArrayList<>();
    private TextView topicNumText;
    /**
     * Set from each page's size. The loadTopics parameter of the same name means "append" instead,
     * which is why the callback writes this field through TopicFavListActivity.this.
     */
    private boolean hasMore;
    private String topicCount;
    private String lastCursor;
    /**
     * Sent as the page size with each request and reused as the full-page threshold for hasMore.
     */
    private int pageSize = 20;
    private TextView titleText;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_topic_list);
        userId = getIntent().getStringExtra("dst_user_id");
        context = this;
        initViews();
    }

    private void initViews() {
        findViewById(R.id.top_view_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setVisibility(View.VISIBLE);
        topicNumText = (TextView) findViewById(R.id.topic_list_num);
        service = new ProfileApi(this);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setRetryBtnClick(this);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setEmptyMsg(getString(R.string.topic_list_empty_msg));
        loadingView.setEmptyIcon(R.drawable.icon_empty_topiclist);

        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        listView.setRefreshLister(this);
        adapter = new TopicFavAdapter(this);
        listView.setAdapter(adapter);

        adapter.setItemClickListener(new CellListHelper.ItemClickListener() {
            @Override
            public void onItemClick(int section, int position) {
                // position indexes topics directly, so the adapter's rows must keep this list's
                // order; entries with an empty id are not opened.
                if (!TextUtils.isEmpty(topics.get(position).id)) {
                    TopicDetailActivity.start(context, topics.get(position).id);
                }
            }
        });
        // Load-more stays off until the first page shows whether more exist.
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
        // A fresh load starts from cursor "0"; a load-more sends the cursor returned by the
        // previous success.
        service.loadFavTopics(userId, pageSize, hasMore ? lastCursor : "0", new ResponseCallback<Object[]>() {
            @Override
            public void onSuccess(String apiUrl, Object result) {
                Object[] array = (Object[]) result;
                listView.onLoadComplete();
                listView.stopRefreshing();
                // Only a fresh load clears, so refresh replaces the list and load-more appends to
                // it.
                if (!hasMore) {
                    topics.clear();
                }
                lastCursor = (String) array[0];
                ArrayList<CommunityTopic> list = (ArrayList<CommunityTopic>) array[1];
                topicCount = (String) array[2];
                // A full page means more may exist: a page of 20 keeps load-more on, a page of 13
                // turns it off. A last page of exactly 20 leaves load-more on for one more
                // request.
                TopicFavListActivity.this.hasMore = list.size() >= pageSize;
                topics.addAll(list);
                if (!TopicFavListActivity.this.hasMore) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // Visibility follows the accumulated list, not the last page, so an empty later
                // page keeps earlier items shown; the count line uses the server's total rather
                // than topics.size().
                if (topics.size() > 0) {
                    topicNumText.setVisibility(View.VISIBLE);
                    topicNumText.setText(getString(R.string.topic_list_title, topicCount));
                    listView.setVisibility(View.VISIBLE);
                    loadingView.hide();
                } else {
                    topicNumText.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    loadingView.showEmpty();
                }
                adapter.setData(topics);
                // The title is re-chosen after each success, depending on whether userId belongs
                // to the signed-in user.
                if (!UserInfo.isCurrentUser(userId)) {
                    titleText.setText("TA的话题");
                } else {
                    titleText.setText("我的话题");
                }
            }

            @Override
            public void onFailure(String apiUrl, NetError error) {
                listView.onLoadComplete();
                listView.stopRefreshing();
                // A failed load-more keeps the shown list; only a failed fresh load swaps in the
                // network error view.
                if (!hasMore) {
                    loadingView.showNetworkError();
                }
            }
        });
    }
}
