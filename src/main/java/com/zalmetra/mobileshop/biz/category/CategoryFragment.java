/*
 * Shows the full category list in a pull-to-refresh recycler, with a loading view while the list
 * is fetched through CategoryProtocol. Results go to a CategoryFragmentCallback bound to this
 * fragment. The first load, the retry button and pull-to-refresh all request the same full list.
 */
package com.zalmetra.mobileshop.biz.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.category.adapter.CategoryAdapter;

import app.network.category.CategoryProtocol;

public class CategoryFragment extends BaseFragment {
    private CategoryProtocol dataLoader;
    WDPullRefreshRecyclerView refreshRecyclerView;
    RecyclerView recyclerView;
    CategoryAdapter categoryAdapter;
    LoadingView loadingView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading();
                loadData(CategoryFragment.this);
            }
        });
        refreshRecyclerView = (WDPullRefreshRecyclerView)rootView.findViewById(R.id.wdRecyclerView);
        refreshRecyclerView.setRefreshLister(new LoadMoreListener() {
            @Override
            public void onRefresh() {
                loadData(CategoryFragment.this);
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView = refreshRecyclerView.getRecyclerView();
        // The cast requires the recycler's layout manager to be a LinearLayoutManager.
        categoryAdapter = new CategoryAdapter(getContext(), (LinearLayoutManager) recyclerView.getLayoutManager());
        refreshRecyclerView.getRecyclerView().setAdapter(categoryAdapter);
        // Assigned before any load is needed, because retry and refresh run only on later user
        // action and loadData reads this field.
        dataLoader = new CategoryProtocol(getContext());
        loadingView.showLoading();
        dataLoader.loadAllCategories(new CategoryFragmentCallback(this));
        return rootView;
    }

    /**
     * Starts a new request with a fresh callback bound to the given instance, reusing that
     * instance's loader.
     */
    static void loadData(CategoryFragment instance) {
        instance.dataLoader.loadAllCategories(new CategoryFragmentCallback(instance));
    }
}
