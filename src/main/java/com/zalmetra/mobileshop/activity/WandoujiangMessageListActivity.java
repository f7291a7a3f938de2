/*
 * Lists notice messages with cursor-based paging through ArrivalGoodsManager, in a pull-to-refresh
 * list backed by a loading view for the first load. Each non-empty page is appended to the shared
 * messages list, and its last item's messageId becomes the cursor for the next request. A first
 * load or refresh clears the list first, then asks the loader to mark messages read and posts
 * BusEvent 27 once that succeeds. Load-more is enabled after every non-empty page and disabled
 * after an empty one.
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
import com.zalmetra.mobileshop.adapter.MessageListAdapter2;
import com.zalmetra.mobileshop.profile.ArrivalGoodsManager;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.notice.NoticeMessage2;
import com.zalmetra.mobileshop.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class WandoujiangMessageListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {
    private ArrivalGoodsManager messageLoader;
    private WDPullRefreshListView listView;
    private MessageListAdapter2 adapter;
    private LoadingView loadingView;
    private TextView titleView;
    /**
     * Accumulates every page; the same list instance is handed to the adapter after each page.
     */
    private List<NoticeMessage2> messages = new ArrayList<>();
    /**
     * Paging cursor: null on the first load, "0" after a pull refresh, and then the messageId of
     * the last item received.
     */
    private String cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_message_list);

        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(getString(R.string.wandou_message));
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Retry repeats a first load and reuses the cursor unchanged.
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
        // Load-more stays off until a page with items arrives.
        listView.setPullLoadEnable(false);

        messageLoader = new ArrivalGoodsManager(this);
        adapter = new MessageListAdapter2(this);
        listView.setAdapter(adapter);

        loadingView.showLoading();

        loadMessages(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The cursor is reset before a non-load-more request, so the list is cleared and rebuilt
        // from the first page.
        cursor = "0";
        loadMessages(false);
    }

    @Override
    public void onLoadMore() {
        loadMessages(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载消息列表
     *
     * @param loadMore 是否加载更多
     */
    private void loadMessages(final boolean loadMore) {
        // The request depends only on cursor; loadMore decides how the result is bound and how
        // errors are shown.
        messageLoader.getMessageList(cursor, new ResponseCallback() {
            @Override
            public void onSuccess(String key, Object object) {
                bindMessages((List<NoticeMessage2>) object);
            }

            @Override
            public void onError(String key, NetError error) {
                listView.stopLoading();
                // A failed load-more keeps the items already shown; only a first load switches to
                // the error view.
                if (!loadMore) {
                    loadingView.showNetworkError();
                }
            }

            private void bindMessages(List<NoticeMessage2> notices) {

                if (!loadMore) {
                    messages.clear();
                    listView.stopRefresh();
                }
                loadingView.hideLoading();
                listView.stopLoading();
                if (notices != null && !notices.isEmpty()) {
                    messages.addAll(notices);
                    adapter.setMessages(messages);
                    // The cursor advances only on a non-empty page, so an empty page leaves it
                    // unchanged and turns load-more off.
                    cursor = notices.get(notices.size() - 1).messageId;
                    listView.setPullLoadEnable(true);
                } else {
                    // An empty first load shows the empty state with its button hidden, while an
                    // empty later page just stops paging.
                    if (!loadMore) {
                        loadingView.showEmpty();
                        loadingView.setEmptyMsg("没有通知");
                        loadingView.setEmptyBtnVisible(false);
                    }
                    listView.setPullLoadEnable(false);
                }

                if (!loadMore) {
                    // Only first loads and refreshes mark messages read, with 15 passed as given.
                    // A failure is ignored, and then no event is posted.
                    messageLoader.markMessagesRead(15, new ResponseCallback() {
                        @Override
                        public void onSuccess(String key, Object object) {
                            postRefreshEvent();
                        }

                        @Override
                        public void onError(String key, NetError error) {
                        }

                        private void postRefreshEvent() {
                            EventBus.getDefault().post(new BusEvent(27));
                        }
                    });
                }
            }
        });
    }
}
