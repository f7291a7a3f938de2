/*
 * Shows the user's community notice messages in a pull-to-refresh list.
 * ArrivalGoodsManager.getMessageList fetches them, and the result replaces the contents of
 * NoticeAdapter. The loading view covers the list at first and on retry. Paging is turned off, so
 * a refresh reloads the whole list.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.NoticeAdapter;
import com.zalmetra.mobileshop.model.ArrivalGoodsManager;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.notice.NoticeMessage;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.List;

public class CommunityTypeMessageActivity extends BaseActivity implements View.OnClickListener,PullRefreshListener{
    private LoadingView loadingView;
    private WDPullRefreshListView listView;
    private TextView titleView;
    private NoticeAdapter messageAdapter;
    private ArrivalGoodsManager messageApi;

    public static void start(Context context){
        context.startActivity(new Intent(context, CommunityTypeMessageActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_community_type_message);
        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(getString(R.string.new_community_message_list));
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        // This screen's title bar does not use the cart view.
        findViewById(R.id.cart_view).setVisibility(View.GONE);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                loadMessages();
            }
        });

        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        listView.setRefreshLister(this);
        // Pull-to-load-more is turned off, and onRefresh and onLoadMore both run the same full
        // load.
        listView.setPullLoadEnable(false);
        messageApi = new ArrivalGoodsManager(this);
        messageAdapter = new NoticeAdapter(this);
        listView.setAdapter(messageAdapter);
        // The first load runs behind the loading view, while later refreshes use the list's own
        // refresh indicator.
        loadingView.showLoading();
        loadMessages();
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

    @Override
    public void onRefresh() {
        loadMessages();
    }

    @Override
    public void onLoadMore() {
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void loadMessages(){
        messageApi.getMessageList(new ResponseCallback() {
            @Override
            public void onSuccess(String url, Object obj) {
                // The callback object is taken to be a list of NoticeMessage, and it replaces
                // whatever the adapter held before.
                List<NoticeMessage> data = (List<NoticeMessage>) obj;
                loadingView.hide();
                // stopRefresh is called on both success and error, so the pull indicator never
                // stays spinning after a reply.
                listView.stopRefresh();
                messageAdapter.setData(data);

            }

            @Override
            public void onError(String url, NetError error) {
                // The network error view offers a retry button that shows loading again and
                // repeats this request.
                loadingView.showNetworkError();
                listView.stopRefresh();
            }
        });
    }
}
