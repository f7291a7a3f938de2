/*
 * Shows one kind of message as a pull-to-refresh list, with the kind passed in the Intent by
 * start. onCreate sets the title and empty-state texts for that kind, or shows a toast and closes
 * when the kind is unknown, and then requests the first page. loadMessages pages through the
 * repository with a cursor kept in nextCursor. A first page replaces the adapter data and marks
 * that kind read, and a later page is appended. Load-more stays enabled only while pages come back
 * full.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.utils.UIUtils;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.MessageAdapter;
import com.zalmetra.mobileshop.profile.ArrivalGoodsManager;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.List;

public class CategoryMessageListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {
    //type 取值为system express service community
    private String messageType;
    //ui
    private LoadingView loadingView;
    private WDPullRefreshRecyclerView recyclerView;
    private TextView titleView;
    //data
    private MessageAdapter messageAdapter;
    private ArrivalGoodsManager messageRepository;
    /**
     * Cursor for the next page, taken from each successful response. It is null after a retry and
     * "0" after a pull refresh.
     */
    private String nextCursor;

    /**
     * Entry point that stores the message kind under the extra that onCreate reads.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, CategoryMessageListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_category_message_list);
        messageType = getIntent().getStringExtra("type");
        ImageView backView = findViewById(R.id.top_view_back);
        titleView = (TextView) findViewById(R.id.top_view_text);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        // The kind must be present. Each known value picks a title and, except for community, an
        // empty icon and message.
        if (messageType.equals("system")) {
            titleView.setText(getString(R.string.system_message));
            loadingView.setEmptyIcon(R.drawable.ic_inform_center_empty);
            loadingView.setEmptyMsg(getString(R.string.system_message_no));
        } else if (messageType.equals("express")) {
            titleView.setText(getString(R.string.new_ship_message));
            loadingView.setEmptyIcon(R.drawable.ic_message_express_empty);
            loadingView.setEmptyMsg(getString(R.string.new_ship_message_no));
        } else if (messageType.equals("service")) {
            titleView.setText(getString(R.string.new_service_message));
            loadingView.setEmptyIcon(R.drawable.ic_message_service_empty);
            loadingView.setEmptyMsg(getString(R.string.new_service_message_no));
        } else if (messageType.equals("community")) {
            titleView.setText(getString(R.string.new_community_message_list));
        } else {
            UIUtils.showToast(this, "参数错误", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        backView.setOnClickListener(this);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                loadingView.showLoading();
                // A retry replaces the list, so it starts again from the first page.
                nextCursor = null;
                loadMessages(messageType, false);
            }
        });
        recyclerView = (WDPullRefreshRecyclerView) findViewById(R.id.wdRecyclerView);
        recyclerView.setRefreshLister(this);
        // Load-more stays off until a full first page arrives.
        recyclerView.setPullLoadEnable(false);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setContentView(recyclerView);
        loadingView.showLoading();
        //data
        messageRepository = new ArrivalGoodsManager(this);
        messageAdapter = new MessageAdapter(this);
        recyclerView.setAdapter(messageAdapter);
        //加载消息
        loadingView.showLoading();
        loadMessages(messageType, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * With load false, the result replaces the list, shows the empty state if nothing came back,
     * and otherwise marks the kind read. With load true, the result is appended even when it is
     * empty. The response is an array holding the message list first and the next cursor second.
     */
    private void loadMessages(final String type, final boolean load) {
        messageRepository.getMessages(type, nextCursor, new ResponseCallback<Object[]>() {
            @Override
            public final void onSuccess(String pTag, Object[] pData) {
                loadingView.hide();
                recyclerView.stopRefresh();
                recyclerView.stopLoadMore();
                List msgList = (List) pData[0];
                nextCursor = (String) pData[1];
                if (load || msgList.size() > 0) {
                    loadingView.showContent();
                    if (load) {
                        messageAdapter.addData(msgList);
                    } else  {
                        messageAdapter.setData(msgList);
                        markRead(type);
                    }
                    // A page of fewer than 20 messages is taken as the last one, so loading more
                    // is turned off; exactly 20 keeps it on.
                    if (msgList.size() < 20) {
                        recyclerView.setPullLoadEnable(false);
                    } else {
                        recyclerView.setPullLoadEnable(true);
                    }
                } else {
                    loadingView.showEmpty();
                }
            }

            @Override
            public final void onError(String pTag, NetError pNetError) {
                recyclerView.stopRefresh();
                recyclerView.stopLoadMore();
                // A failed load-more only stops the spinners and keeps the list already shown. A
                // failed first load shows the network error.
                if (!load) {
                    loadingView.showNetworkError();
                }
            }
        });
    }

    /**
     * Fire-and-forget: both outcomes of the read request are ignored.
     */
    private void markRead(String type) {
        messageRepository.markMessagesRead(type, new ResponseCallback<Object>() {
            @Override
            public final void onSuccess(String pTag, Object pData) {
            }

            @Override
            public final void onError(String pTag, NetError pNetError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRefresh() {
        // Restarts paging from cursor "0" and replaces the list.
        nextCursor = "0";
        this.loadMessages(messageType, false);
    }

    @Override
    public final void onLoadMore() {
        // Requests the page after nextCursor and appends it.
        this.loadMessages(messageType, true);
    }
}
