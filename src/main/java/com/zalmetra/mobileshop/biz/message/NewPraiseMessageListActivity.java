/*
 * Screen that lists either praise or reward messages with pull-to-refresh and load-more paging,
 * chosen by the int "type" extra of the launching intent. Type 13 loads through
 * getListByTypeThirteen with a PraiseListLoadCallback, and type 14 through getListByTypeFourteen
 * with a PraiseListRefreshCallback. Both requests take the current cursor.
 */
package com.zalmetra.mobileshop.biz.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.message.adapter.PraiseMessageAdapter;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import entity.PraiseItem;
import message2.MessageApi;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NewPraiseMessageListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    PraiseMessageAdapter adapter;
    LoadingView loadingView;
    WDPullRefreshListView listView;
    MessageApi dataSource;
    String cursor;
    List<PraiseItem> messages = new ArrayList<>();
    /**
     * Read once in onCreate; only 13 and 14 get past the check there, and the same value is passed
     * to the adapter.
     */
    int messageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_message_list);
        // A missing extra yields -1, which falls into the error branch below.
        messageType = getIntent().getIntExtra("type", -1);
        TextView title = (TextView) findViewById(R.id.top_view_text);
        if (messageType == 13) {
            title.setText(getString(R.string.new_praise_message));
        } else if (messageType == 14) {
            title.setText(getString(R.string.new_reward_message));
        } else {
            // Any other type shows a bottom toast and finishes the screen. Returning here stops
            // the rest of onCreate, so no views are wired and no request is sent.
            ViewUtils.showBottomToast(this, "参数错误");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading);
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
        listView.setPullLoadEnable(false);
        dataSource = new MessageApi(this);
        adapter = new PraiseMessageAdapter(this, messageType);
        listView.setAdapter(adapter);
        loadingView.showLoading();
        loadMessages(false);
    }

    @Override
    public void onLoadMore() {
        loadMessages(true);
    }

    private void loadMessages(boolean isLoadMore) {
        // Types other than 13 and 14 send no request. They do not reach this method, because
        // onCreate finishes before wiring any loader.
        if (messageType == 13) {
            dataSource.getListByTypeThirteen(cursor, new PraiseListLoadCallback(this, isLoadMore));
        } else if (messageType == 14) {
            dataSource.getListByTypeFourteen(cursor, new PraiseListRefreshCallback(this, isLoadMore));
        }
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
