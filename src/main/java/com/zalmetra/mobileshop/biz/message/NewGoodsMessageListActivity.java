/*
 * Screen listing new-goods messages with pull-to-refresh and load-more paging. Each row can open
 * its goods' add-to-cart action or its own link through SchemeRouter. Pages come from
 * MessageApi.getGoodsNewList and are applied by NewGoodsLoadCallback, which reads and writes this
 * activity's package-private fields.
 */
package com.zalmetra.mobileshop.biz.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.click.SchemeRouter;
import app.grid.ClickableAdapter;
import app.message.adapter.NewGoodsMessageAdapter;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import entity.NewGoodsMessage;
import message2.MessageApi;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsMessageListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    NewGoodsMessageAdapter adapter;
    LoadingView loadingView;
    WDPullRefreshListView listView;
    MessageApi dataSource;
    /**
     * Paging cursor: null for the first load from onCreate, "0" after a pull-to-refresh, and
     * otherwise taken from the last entry of the latest non-empty page.
     */
    String cursor;
    List<NewGoodsMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_message_list);
        ((TextView) findViewById(R.id.top_view_text)).setText(getString(R.string.new_goods_message));
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        // Unlike the other message lists that use this shared layout, this screen also makes the
        // cart view visible.
        findViewById(R.id.cart_view).setVisibility(View.VISIBLE);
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
        adapter = new NewGoodsMessageAdapter(this);
        listView.setAdapter(adapter);
        // itemClickListener is set by a field initializer, so it already holds its listener when
        // onCreate runs.
        adapter.setOnItemActionListener(this.itemClickListener);
        loadingView.showLoading();
        loadMessages(false);
    }

    @Override
    public void onLoadMore() {
        loadMessages(true);
    }

    private void loadMessages(boolean isLoadMore) {
        dataSource.getGoodsNewList(cursor, new NewGoodsLoadCallback(this, isLoadMore));
    }

    /**
     * Action ids 0 and 1 come from the adapter. Any other id, or a position for which getEntry
     * returns null, is ignored.
     */
    private ClickableAdapter.OnItemActionListener itemClickListener = new ClickableAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(View v, int id, int position) {
            NewGoodsMessage entry = adapter.getEntry(position);
            if (entry != null) {
                if (id == 0) {
                    SimpleGoods goods = entry.goods;
                    // Adding to cart is skipped silently when the goods is off sale or has no
                    // stock left; for example, a residueCount of 0 or -1 returns here.
                    if (!goods.isOnsell || goods.residueCount <= 0) return;
                    SchemeRouter.openLink(NewGoodsMessageListActivity.this, goods.addCartAction);
                } else if (id == 1) {
                    SchemeRouter.openLink(NewGoodsMessageListActivity.this, entry.link);
                }
            }
        }
    };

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
