/*
 * Shows a pull-to-refresh list of goods that starts on a loading view and then switches to the
 * list, an empty state or a network error once GoodsListLoader answers. loadGoods serves the first
 * load, refresh, retry and load-more. Its append flag sets the request offset and decides whether
 * the new page is merged after the goods already in the adapter before showGoods hands the whole
 * list over. A header button toggles grid and list layouts through setShowType, which keeps
 * showType, the icon, the padding and the adapter's layout in step. Item clicks either open a
 * goods detail screen or mark a goods as collected.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.list.CellListHelper;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.GoodsListAdapter;
import com.zalmetra.mobileshop.profile.GoodsCollectAction;
import com.zalmetra.mobileshop.profile.GoodsListLoader;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class TimeLimitGoodsListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {
    private WDPullRefreshListView listView;
    private LoadingView loadingView;
    private GoodsListLoader goodsLoader;
    GoodsListAdapter adapter;

    private ImageView showTypeView;

    /**
     * Starts at 0 and changes only through setShowType, which compares the requested type against
     * it, so it must always name the layout the adapter is in.
     */
    private int showType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_time_goods_list);
        findViewById(R.id.back).setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setRetryBtnClick(this);
        // The loading view shows and the list stays hidden until the first response decides which
        // of the two to show.
        loadingView.showLoading();

        showTypeView = (ImageView) findViewById(R.id.show_type);
        showTypeView.setVisibility(View.GONE);
        showTypeView.setOnClickListener(this);

        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        listView.setVisibility(View.GONE);
        // Pull-load starts enabled, and each successful response decides it again from the size of
        // the returned page.
        listView.setPullLoadEnable(true);
        listView.setRefreshLister(this);
        adapter = new GoodsListAdapter(this);
        adapter.setOnItemClickListener(clickListener);
        listView.setAdapter(adapter);
        // Requests the grid layout; setShowType applies the grid padding, icon and adapter layout
        // unless grid is already the current type.
        setShowType(GoodsListAdapter.ShowType.GRID);
        loadGoods(false);

    }

    /**
     * The loader is created on the first call and reused afterwards. With append, the request
     * starts at the adapter's current count, so with 40 goods shown the index is 40. Without
     * append it starts at 0 and the response replaces what is shown.
     */
    private void loadGoods(final boolean append) {
        if (goodsLoader == null) {
            goodsLoader = new GoodsListLoader(this);
        }
        int index = append ? adapter.getCount() : 0;
        goodsLoader.getGoodsList(index, new ResponseCallback() {
            @Override
            public void onSuccess(String url, Object data) {
                List<SimpleGoods> goodsList = (List<SimpleGoods>) data;
                loadingView.hide();
                listView.setVisibility(View.VISIBLE);
                // Both completion calls run whichever gesture started the load, so neither the
                // refresh nor the load-more indicator stays open.
                listView.onRefreshComplete();
                listView.onLoadComplete();
                boolean hasMoreData = true; //当前页数据小于count，说明是当前列表数据已经全部加载完毕
                // A page of 15 goods turns pull-load off, and a page of 20 or more keeps it on.
                if (goodsList.size() < 20) {
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
                if (hasMoreData) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                // The goods already in the adapter are copied in order and the new page goes after
                // them, because showGoods hands the adapter the full list rather than just the new
                // page.
                if (append) {
                    List<SimpleGoods> allGoods = new ArrayList<SimpleGoods>();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        allGoods.add(adapter.getGoods(i));
                    }
                    allGoods.addAll(goodsList);
                    goodsList = allGoods;
                }
                showGoods(goodsList);
            }

            @Override
            public void onError(String url, NetError error) {
                listView.onRefreshComplete();
                listView.onLoadComplete();
                // On error the list is hidden even when a load-more failed, and the loading view
                // shows its network error with the retry button routed to onClick.
                listView.setVisibility(View.GONE);
                loadingView.showNetworkError();
            }
        });
    }


    public void showGoods(List<SimpleGoods> goodsList) {
        // An empty list hides the list and shows the empty state. A load-more passes the goods
        // already shown with its page, so only a refresh can hide them.
        if (goodsList.size() == 0) {
            listView.setVisibility(View.GONE);
            loadingView.showEmpty();
        } else {
            listView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setData(goodsList);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadGoods(false);
    }

    @Override
    public void onLoadMore() {
        // Pull-up requests the next page after the goods already shown.
        loadGoods(true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.show_type:
                // Only LIST switches to GRID; any other current value switches to LIST.
                if (showType == GoodsListAdapter.ShowType.LIST) {
                    setShowType(GoodsListAdapter.ShowType.GRID);
                } else {
                    setShowType(GoodsListAdapter.ShowType.LIST);
                }
                break;
            // Retry returns to the loading state and reloads from offset 0.
            case R.id.retry:
                loadingView.showLoading();
                listView.setVisibility(View.GONE);
                loadGoods(false);
                break;
        }
    }

    private void setShowType(int type) {
        // Asking for the current type returns at once, without touching the views or recording
        // anything.
        if (showType != type) {
            if (type == GoodsListAdapter.ShowType.LIST) {
                showType = GoodsListAdapter.ShowType.LIST;
                listView.setPadding(0, 0, 0, 0);
                showTypeView.setImageResource(R.drawable.ic_grid);
                if (adapter != null) {
                    adapter.setShowType(GoodsListAdapter.ShowType.LIST);
                }
            } else {
                // The grid gets a 10 dp top padding converted by UiUtil.dip2px, while the list
                // gets none. In list mode the icon is ic_grid, and in grid mode it is ic_list.
                listView.setPadding(0, UiUtil.dip2px(this, 10), 0, 0);
                showType = GoodsListAdapter.ShowType.GRID;
                showTypeView.setImageResource(R.drawable.ic_list);
                if (adapter != null) {
                    adapter.setShowType(GoodsListAdapter.ShowType.GRID);
                }
            }
            // Runs only on an actual change, after showType has been updated.
            saveShowTypeStat();
        }
    }

    private void saveShowTypeStat() {
        if (showType == GoodsListAdapter.ShowType.LIST) {
            // Passes 1 for grid and 0 for list, under the key collect_list_show_type, to
            // CommonUtils.a.
            anetwork.channel.h.CommonUtils.a("collect_list_show_type", 0);
        } else {
            anetwork.channel.h.CommonUtils.a("collect_list_show_type", 1);
        }
    }

    private CellListHelper.ItemClickListener clickListener = new CellListHelper.ItemClickListener() {
        @Override
        public void onItemClick(int action, int position) {
            // The goods is looked up by adapter position before the action is checked, and that
            // applies to both actions.
            final SimpleGoods goods = adapter.getGoods(position);
            switch (action) {
                case 1:
                    // Action 1 opens GoodsDetailActivity with the goods id under the extra
                    // good_id.
                    Intent intent = new Intent(TimeLimitGoodsListActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("good_id", goods.goodsId);
                    startActivity(intent);
                    break;
                case 0:
                    // Only goods whose collected is 0 send a collect request; already collected
                    // goods and other action values do nothing.
                    if (goods.collected == 0) {
                        new GoodsCollectAction(TimeLimitGoodsListActivity.this).addCollect(goods.goodsId, new ResponseCallback() {
                            @Override
                            public void onSuccess(String url, Object data) {
                                onCollected();
                            }

                            @Override
                            public void onError(String url, NetError data) {

                            }

                            private void onCollected() {
                                // Updates the same goods object the adapter holds, then refreshes
                                // the list so the flag and the incremented count show. On error
                                // nothing changes.
                                goods.collected = 1;
                                goods.collectCount++;
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    break;
            }
        }
    };


}
