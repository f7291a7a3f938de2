/*
 * Shows a paged list of new-follower notifications and lets the user follow or unfollow each fan
 * from its row. loadMessages pages by lastId: null on the first load, "0" after pull-down, and the
 * last received id for load-more. A first page or refresh clears and refills the shared messages
 * list, while load-more appends to it. After a first page or refresh, message type 11 is marked
 * read, and a BusEvent is posted if that succeeds. Follow and unfollow taps come back from the
 * adapter, go to ProfileApi, and change the row's state only when the request succeeds.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.FansMessageAdapter;
import com.zalmetra.mobileshop.adapter.FansMessageAdapter.FansMessageAdapterListener;
import com.zalmetra.mobileshop.profile.ArrivalGoodsManager;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.notice.FanMessage;
import com.zalmetra.mobileshop.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewFansMessageListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener, FansMessageAdapterListener {
    private LoadingView loadingView;
    private TextView titleView;
    private WDPullRefreshListView listView;
    private FansMessageAdapter adapter;

    private ArrivalGoodsManager noticeRequest;
    /**
     * Separate helper used only for the follow and unfollow requests; all notice paging and
     * marking as read go through noticeRequest.
     */
    private ProfileApi fansRequest;

    /**
     * Paging cursor; it stays null until a refresh or a non-empty page sets it.
     */
    private String lastId;

    /**
     * Every page loaded so far; this same list is handed to the adapter on each non-empty
     * response.
     */
    private List<FanMessage> messages = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_message_list);
        this.titleView = (TextView) findViewById(R.id.top_view_text);
        this.titleView.setText(this.getString(R.string.new_fans_message));
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        this.loadingView = (LoadingView) findViewById(R.id.loading_view);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            public final void onClick(View v) {
                loadingView.showLoading();
                // Retry loads a first page with the current lastId and clears the list once the
                // response arrives.
                loadMessages(false);
            }
        });
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.showLoading();
        this.listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        this.listView.setRefreshLister(this);
        this.listView.setPullLoadEnable(false);
        this.noticeRequest = new ArrivalGoodsManager(this);
        this.fansRequest = new ProfileApi(this);
        this.adapter = new FansMessageAdapter(this);
        this.listView.setAdapter(this.adapter);
        // The adapter reports follow and unfollow taps back to this activity through
        // FansMessageAdapterListener.
        this.adapter.setListener(this);
        this.loadingView.showLoading();
        this.loadMessages(false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
        }
    }

    @Override
    public final void onRefresh() {
        // Sets the cursor back to "0" before the request, so the refreshed page does not continue
        // after the last loaded id.
        this.lastId = "0";
        loadMessages(false);
    }

    @Override
    public final void onLoadMore() {
        loadMessages(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadMessages(final boolean loadMore) {
        noticeRequest.getFansMessages(lastId, new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object obj) {
                onMessagesLoaded((List) obj);
            }

            @Override
            public void onError(String tag, NetError error) {
                // Only a failed first page or refresh shows the error view; a failed load-more
                // keeps the rows already shown and just ends the footer state.
                if (!loadMore) {
                    listView.stopRefresh();
                    loadingView.showNetworkError();
                }
                listView.onLoadComplete();
            }

            private void onMessagesLoaded(List<FanMessage> messageList) {
                if (!loadMore) {
                    messages.clear();
                    listView.stopRefresh();
                }
                loadingView.hide();
                listView.onLoadComplete();
                // Example: a page of two fans whose last id is "7" appends both rows, sets lastId
                // to "7" and enables load-more. An empty follow-up page disables load-more and
                // leaves the rows unchanged.
                if (messageList != null && !messageList.isEmpty()) {
                    messages.addAll(messageList);
                    adapter.setData(messages);
                    lastId = messageList.get(messageList.size() - 1).id;
                    listView.setPullLoadEnable(true);
                } else {
                    // The empty view appears only for a first page or refresh; an empty load-more
                    // page only turns load-more off.
                    if (!loadMore) {
                        loadingView.showEmpty();
                        loadingView.setEmptyMsg("没有通知");
                        loadingView.setEmptyBtnVisible(false);
                    }
                    listView.setPullLoadEnable(false);
                }
                // Runs even when the first page is empty. A failure is ignored, and only success
                // posts the event.
                if (!loadMore) {
                    // mark this message type as read, then let others refresh their unread state
                    noticeRequest.markMessagesRead(11, new ResponseCallback() {
                        @Override
                        public void onSuccess(String tag, Object obj) {
                            EventBus.getDefault().post(new BusEvent(27));
                        }

                        @Override
                        public void onError(String tag, NetError error) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public final void onFollow(final String uid, final int position) {
        // The row at position is marked as followed only after the request succeeds; on error its
        // state stays as it was and nothing is shown.
        this.fansRequest.follow(uid, new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object obj) {
                updateFollowState();
            }

            @Override
            public void onError(String tag, NetError error) {
            }

            private void updateFollowState() {
                adapter.setFollowed(position, true);
            }
        });
    }

    @Override
    public final void onUnfollow(final String uid, final int position) {
        // Mirrors onFollow: the row is marked as not followed only after the unfollow request
        // succeeds.
        this.fansRequest.unfollow(uid, new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object obj) {
                updateFollowState();
            }

            @Override
            public void onError(String tag, NetError error) {
            }

            private void updateFollowState() {
                adapter.setFollowed(position, false);
            }
        });
    }
}
