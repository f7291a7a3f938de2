/*
 * Shows the user's followed brands in a pull-to-refresh list inside a loading view that switches
 * between loading, empty, error and content states. onCreateView builds the views, adapter and
 * BrandApi, then starts the first load. Refresh and load-more both go through loadBrands, which
 * pages by the adapter's current count. Row taps are routed by action type either to a follow
 * toggle, whose result BrandLikeCallback applies to the brand and adapter, or to the brand's link.
 */
package com.zalmetra.mobileshop.biz.account.profile.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.brand.BrandApi;
import app.click.SchemeRouter;
import app.collect.adapter.CollectBrandAdapter;
import app.grid.ClickableAdapter;
import app.net.callback.TaskCallback;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import notice.RequestError;

import java.util.List;

public class CollectBrandFragment extends BaseFragment implements LoadMoreListener {
    private LoadingView loadingView;
    private WDPullRefreshListView listView;

    /**
     * Package-visible so that BrandLikeCallback can refresh the rows after a follow change.
     */
    CollectBrandAdapter adapter;
    private BrandApi api;

    private ClickableAdapter.OnItemActionListener itemListener = new ClickableAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(View view, int type, int position) {
            final Brand brand = adapter.getBrand(position);
            // Type 0 toggles following, type 1 opens the brand's action link, and any other type
            // is ignored.
            switch (type) {
                case 0:
                    toggleCollect(brand);
                    break;
                case 1:
                    SchemeRouter.openLink(CollectBrandFragment.this.getActivity(), brand.action);
                    break;
                default: break;
            }
        }
    };

    private void toggleCollect(final Brand brand) {
        String action;
        // Sends "1" when the brand is currently followed and "2" when it is not; the local flag is
        // only flipped later, in BrandLikeCallback.
        if (brand.following) {
            action = "1";
        } else {
            action = "2";
        }
        api.followBrand(brand.brandId, action, new BrandLikeCallback(this, brand));
    }

    private void loadBrands(final boolean isLoadMore) {
        // Creates the api on demand if it is still null, so a load can run from any caller.
        if (api == null) {
            api = new BrandApi(getContext());
        }

        int offset = 0;
        if (isLoadMore) {
            // Load-more continues from the number of brands already in the adapter, so 20 rows
            // shown gives offset 20; a refresh starts at 0.
            offset = adapter.getCount();
        }

        api.getUserFollowedBrands(offset, new TaskCallback() {
            @Override
            public void onResult(String from, boolean noError, Object data) {
                List<Brand> brands = (List<Brand>) data;
                // Results that arrive after the fragment has left the resumed state are dropped,
                // so views are not touched while it is paused or gone.
                if (CollectBrandFragment.this.isResumed()) {
                    loadingView.showContent();
                    listView.stopRefreshing();
                    showBrands(brands);
                }
            }

            @Override
            public void onMessage(String code, RequestError requestError) {
                // Any failure, whether on the first load or a later one, switches the whole
                // loading view to the network-error state.
                loadingView.showNetworkError();
            }
        });
    }

    public void showBrands(List<Brand> brands) {
        // An empty list shows the empty state and leaves the adapter's rows as they were.
        if (brands.size() == 0) {
            loadingView.showEmpty();
        } else {
            adapter.setBrands(brands);
        }
    }

    @Override
    public void onLoadMore() {
        loadBrands(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new BrandRetryListener(this));
        loadingView.showLoading();
        loadingView.setEmptyBtnVisible(false);
        loadingView.setEmptyMsg(getString(R.string.collect_brand_empty));
        loadingView.setEmptyIcon(R.drawable.ic_collect_empty);

        listView = (WDPullRefreshListView) view.findViewById(R.id.wdListView);
        // Pull-to-load-more starts disabled, and nothing in this fragment turns it on.
        listView.setPullLoadEnable(false);
        listView.setRefreshLister(this);
        // Lets the loading view swap the list in and out as its content when its state changes.
        loadingView.setContentView(listView);

        adapter = new CollectBrandAdapter();
        adapter.setOnItemActionListener(itemListener);
        listView.setAdapter(adapter);
        api = new BrandApi(getContext());
        loadBrands(false);

        return view;
    }

    @Override
    public void onRefresh() {
        loadBrands(false);
    }
}
