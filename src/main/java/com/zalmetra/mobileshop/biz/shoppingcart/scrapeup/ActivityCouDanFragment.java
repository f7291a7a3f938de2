/*
 * Loads and shows, two per row, the goods for one activity, house and price range, with the ids
 * passed in the fragment arguments. loadGoods fetches one page of 20 through CartService. It
 * replaces the list on a fresh load and appends to it on load-more. The sort type lives in a
 * static field, so every instance shares it. ActivityCouDanFragment.setSortType changes it and
 * reloads this list. When a cart event names the goods last added from this list, the fragment
 * asks its ReloadListener to reload.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.event.MessageEvent;
import com.zalmetra.component.protocol.ApiError;
import com.zalmetra.component.protocol.SortTypes;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.PullRefreshListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.action.CartActions;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoView;
import com.zalmetra.mobileshop.biz.shoppingcart.CartService;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ActivityCouDanFragment extends BaseFragment implements PullRefreshListener {
    /**
     * Static, so its value is shared by every instance of this fragment, not kept per tab. A fresh
     * load uses it, and onDestroyView puts it back to the default.
     */
    private static String sortType = SortTypes.DEFAULT;
    private View upToTopButton;
    private WDPullRefreshRecyclerView listView;
    private RecyclerView recyclerView;
    private GoodsAdapter adapter;
    private LoadingView loadingView;
    private CartService cart;
    private List<SimpleGoods> goodsList = new ArrayList<>();
    private String activityId;
    private String priceRangeId;
    private SimpleGoods selectedGoods;
    private String houseId;
    private ReloadListener listener;
    /**
     * Sort type of the page 1 now shown. Load-more pages ask with this value so appended pages
     * match the list's order even after the shared sortType changes.
     */
    private String loadedSortType = SortTypes.DEFAULT;

    public final void setListener(ReloadListener listener) {
        this.listener = listener;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        cart = new CartService(getActivity());
        Bundle arg = getArguments();
        if (arg != null) {
            activityId = arg.getString("activity_id");
            priceRangeId = arg.getString("price_range_id");
            houseId = arg.getString("house_id");
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the list and starts the first page load. The list stays hidden until a successful
     * response makes it visible, and only the loading view is seen until then.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_coudan_list, viewGroup, false);
        loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            public void onClick(View view) {
                loadGoods(false, sortType);
            }
        });
        listView = (WDPullRefreshRecyclerView) view.findViewById(R.id.list);
        recyclerView = listView.getRecyclerView();
        adapter = new GoodsAdapter();
        listView.setAdapter(adapter);
        upToTopButton = view.findViewById(R.id.upToTop);
        upToTopButton.setVisibility(View.GONE);
        upToTopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPosition(0);
                upToTopButton.setVisibility(View.GONE);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The back-to-top button shows whenever the list can still scroll upward, that is,
                // whenever it is not at the top.
                upToTopButton.setVisibility(view.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            }
        });
        loadGoods(false, sortType);
        listView.setVisibility(View.GONE);
        // Pull-to-refresh is turned off, so onRefresh is never driven by the list. Only load-more
        // at the bottom fetches extra pages.
        listView.setPullRefreshEnable(false);
        listView.setRefreshLister(this);
        return view;
    }

    /**
     * Stores the new sort for all instances, but reloads only when this fragment has a view. A
     * fragment without one picks up the value when its view is next created.
     */
    public final void setSortType(String type) {
        sortType = type;
        if (getView() != null) {
            StringBuilder builder = new StringBuilder("changeCoudanListSortType ");
            builder.append(type).append(" , getCoudanList");

            loadGoods(false, sortType);
        }
    }

    private void loadGoods(final boolean pullRefresh, String sortType) {
        // A fresh load always asks for page 1. Load-more asks for the page after the items already
        // held.
        int page = pullRefresh ? getNextPage() : 1;
        if (!pullRefresh) {
            loadedSortType = sortType;
            loadingView.showLoading();
            listView.getRecyclerView().scrollToPosition(0);
        }

        cart.getActivityCouDanGoods(activityId, houseId, priceRangeId, page, sortType, new BannerView.Callback<List<SimpleGoods>>() {
            @Override
            public void onSuccess(String host, List<SimpleGoods> attribute) {
                loadingView.showContent();
                listView.setVisibility(View.VISIBLE);
                listView.stopRefresh();
                listView.stopLoadMore();
                // Load-more appends the new page. A fresh load swaps in the returned list as the
                // backing list, which the adapter then shares.
                if (pullRefresh) {
                    goodsList.addAll(attribute);
                } else {
                    goodsList = attribute;
                }
                // A full page of 20 means more may follow. A shorter page turns load-more off.
                boolean hasMore = attribute.size() >= 20;
                listView.setPullLoadEnable(hasMore);
                adapter.setGoods(goodsList);
            }

            @Override
            public void onError(String key, ApiError error) {
                // For a fresh load or with nothing loaded yet, the full-screen error with retry is
                // shown. Otherwise only the load-more spinner is stopped.
                if (!pullRefresh || getNextPage() == 1) {
                    loadingView.showError();
                } else {
                    listView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Pages are 20 items long. 40 items held gives 40 / 20 + 1 = 3, and 45 also gives 3, so a
     * short last page would be asked for again.
     */
    public final int getNextPage() {
        return goodsList.size() / 20 + 1;
    }

    public void onDestroyView() {
        super.onDestroyView();
        sortType = SortTypes.DEFAULT;
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        // Uses loadedSortType rather than the shared sortType, so the appended page keeps the same
        // order as page 1.
        loadGoods(true, loadedSortType);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MessageEvent event) {
        // When a type 1 event carries the id of the goods last added from this list, the host is
        // asked to reload. That runs the activity's loadData(false), which refreshes its total and
        // summary.
        if (event.getType() == 1) {
            if (selectedGoods != null
                    && selectedGoods.goodsId != null
                    && selectedGoods.goodsId.equals(event.getData())) {
                listener.onReload();
            }
        }
    }

    private void addToCart(SimpleGoods goods) {
        CartActions.execute(getContext(), goods.addCartAction);
    }

    public interface ReloadListener {
        void onReload();
    }

    final class GoodsAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
        List<SimpleGoods> goods = new ArrayList<>();

        public final void setGoods(List<SimpleGoods> list) {
            goods = list;
            notifyDataSetChanged();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            View view = new GoodsTwoView(parent.getContext());
            return new GoodsRowHolder((GoodsTwoView) view);
        }

        @Override
        public final void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((GoodsRowHolder) holder).bind(position);
        }

        // Two goods per row
        @Override
        public final int getContentItemCount() {
            // Counts rows of two goods, rounding up. 5 goods gives 5 % 2 + 5 / 2 = 1 + 2 = 3 rows,
            // and an empty list gives 0.
            return goods.size() > 0 ? goods.size() % 2 + goods.size() / 2 : 0;
        }

        final ActivityCouDanFragment getFragment() {
            return ActivityCouDanFragment.this;
        }

        final class GoodsRowHolder extends RecyclerView.ViewHolder {
            private GoodsTwoView goodsView;

            GoodsRowHolder(GoodsTwoView view) {
                super(view);
                goodsView = view;
            }

            /**
             * Row n shows goods 2n and 2n+1. For 5 goods, row 2 gets index 4 on the left and a
             * null right side, because index 5 is past the end.
             */
            public final void bind(final int position) {
                SimpleGoods leftGoods = goods.get(position << 1);
                SimpleGoods rightGoods = null;
                int rightIndex = (position << 1) + 1;
                if (rightIndex < goods.size()) {
                    rightGoods = goods.get(rightIndex);
                }

                goodsView.setData(new Pair<>(leftGoods, rightGoods));
                // Only the last row shows its bottom area.
                if (position == getContentItemCount() - 1) {
                    goodsView.setBottomVisible(View.VISIBLE);
                } else {
                    goodsView.setBottomVisible(View.GONE);
                }

                goodsView.setOnAddCartClickListener(new GoodsTwoView.OnAddCartClickListener() {
                    @Override
                    public void onAddCartClick(SimpleGoods clickedGoods) {
                        // The clicked goods is remembered before the add-to-cart action runs, so a
                        // later type 1 event can be matched against its id.
                        getAdapter().getFragment().selectedGoods = clickedGoods;
                        getAdapter().getFragment().addToCart(clickedGoods);
                    }
                });
            }

            final GoodsAdapter getAdapter() {
                return GoodsAdapter.this;
            }
        }
    }
}
