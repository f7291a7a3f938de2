/*
 * Shows the user's collected goods as a cursor-paged, pull-to-refresh list, with a loading view
 * covering the loading, empty and network-error states. loadGoods is the single fetch path: a
 * refresh clears the cursor, and each response stores the next cursor and turns load-more on or
 * off. showGoods then either replaces or appends rows. Row actions open an add-to-cart link or a
 * detail link, and selecting an item opens a one-item delete dialog that cancels the collection on
 * the server and then removes the row locally.
 */
package com.zalmetra.mobileshop.biz.account.profile.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.collect.adapter.CollectGoodsAdapter;
import app.click.SchemeRouter;
import app.grid.ClickableAdapter;
import app.net.callback.TaskCallback;
import app.popup.DialogFactory;
import collect.CollectApi;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.CollectGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import notice.RequestError;
import text.StringUtils;

import java.util.List;

public class CollectGoodsFragment extends BaseFragment implements LoadMoreListener {
    private LoadingView loadingView;
    private WDPullRefreshListView listView;
    private CollectGoodsAdapter adapter;
    /**
     * Paging token from the last response; null means fetch from the first page.
     */
    private String cursor;
    private CollectApi api;

    private ClickableAdapter.OnItemActionListener itemListener = new ClickableAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(View view, int type, int position) {
            SimpleGoods goods = adapter.getGoods(position);
            switch (type) {
                case 0:
                    // The add-to-cart link only opens for goods still on sale with stock left, so
                    // residueCount 0 makes the tap do nothing.
                    if (goods.isOnsell && goods.residueCount > 0) {
                        SchemeRouter.openLink(CollectGoodsFragment.this.getActivity(), goods.addCartAction);
                    }
                    break;
                case 1:
                    SchemeRouter.openLink(CollectGoodsFragment.this.getActivity(), goods.action);
                    break;
                default:
                    break;
            }
        }
    };

    private ClickableAdapter.OnItemSelectListener deleteListener = new ClickableAdapter.OnItemSelectListener() {
        @Override
        public void onItemSelect(View view, int action, final int position) {
            String[] items = {"删除"};
            DialogFactory.showListDialog(getActivity(), items, new DialogFactory.ItemSelectListener() {
                @Override
                public void onSelect(int index) {
                    // The goods are looked up by the position captured when the dialog was opened.
                    SimpleGoods goods = adapter.getGoods(position);
                    api.cancelCollect(goods.goodsId, new TaskCallback<Boolean>() {

                        @Override
                        public void onResult(String from, boolean success, Boolean result) {
                            // The row is removed only after the server call returns a result,
                            // using that same captured position.
                            adapter.removeGoods(position);
                        }

                        @Override
                        public void onMessage(String from, RequestError error) {

                        }
                    });
                }
            });
        }
    };

    private void loadGoods(final boolean isLoadMore) {
        if (api == null) {
            api = new CollectApi(getContext());
        }
        // A refresh drops the cursor so that the first page is fetched again.
        if (!isLoadMore) {
            cursor = null;
        }
        api.getCollectList(cursor, new TaskCallback<Object[]>() {
            @Override
            public void onResult(String from, boolean noError, Object[] data) {
                // The list is made visible here, and showGoods may hide it again if the first page
                // is empty.
                loadingView.hide();
                listView.setVisibility(View.VISIBLE);
                listView.stopRefreshing();
                listView.onLoadComplete();

                // The response array holds the goods list at index 0 and the next cursor at index
                // 1.
                cursor = (String) data[1];
                final List<CollectGoods> goodsList = (List<CollectGoods>) data[0];
                // Load-more stays enabled only while the server returns a non-empty cursor, so the
                // last page turns it off.
                if (!StringUtils.isEmpty(cursor)) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                showGoods(goodsList, isLoadMore);
            }

            @Override
            public void onMessage(String code, RequestError requestError) {
                listView.stopRefreshing();
                listView.onLoadComplete();
                // Only a failed first load replaces the list with the error view; a failed
                // load-more keeps the rows already shown.
                if (!isLoadMore) {
                    loadingView.showNetworkError();
                }
            }
        });
    }

    public void showGoods(List<CollectGoods> goodsList, boolean isLoadMore) {
        // An empty load-more page falls through to appendGoods with no rows, which leaves the list
        // visible.
        if (goodsList.size() == 0 && !isLoadMore) {
            listView.setVisibility(View.GONE);
            loadingView.showEmpty();
        } else {
            listView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                if (isLoadMore) {
                    adapter.appendGoods(goodsList);
                } else {
                    adapter.setGoods(goodsList);
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadGoods(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new GoodsRetryListener(this));
        loadingView.showLoading();
        loadingView.setEmptyBtnVisible(true);
        loadingView.setEmptyMsg(getString(R.string.collect_empty));
        loadingView.setEmptyIcon(R.drawable.ic_collect_empty);

        listView = (WDPullRefreshListView) view.findViewById(R.id.wdListView);
        // The list stays hidden until the first response arrives, while the loading view shows its
        // loading state.
        listView.setVisibility(View.GONE);
        // Load-more is enabled at start, and each response then sets it from the cursor.
        listView.setPullLoadEnable(true);
        listView.setRefreshLister(this);

        adapter = new CollectGoodsAdapter();
        adapter.setOnItemActionListener(itemListener);
        adapter.setOnItemSelectListener(deleteListener);
        listView.setAdapter(adapter);
        api = new CollectApi(getContext());
        loadGoods(false);
        return view;
    }


    @Override
    public void onRefresh() {
        loadGoods(false);
    }
}
