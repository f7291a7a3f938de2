/*
 * Hosts the category screen: a vertical title list on the left and a CategoryRightFragment child
 * on the right. onCreateView builds both and then starts loading the navigation. Its
 * CategoryNavCallback fills the title adapter and the right pane through the package-visible
 * fields. The retry button repeats that request through loadCategories.
 */
package com.zalmetra.mobileshop.biz.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.network.category.CategoryProtocol;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.category.adapter.CategoryTitleAdapter;

public class CategoryNavFragment extends BaseFragment {
    /**
     * Package-visible fields are read by CategoryNavCallback and CategoryItemClickListener.
     */
    CategoryTitleAdapter titleAdapter;
    CategoryRightFragment rightFragment;

    LoadingView loadingView;
    RecyclerView recyclerView;

    private CategoryProtocol navRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_nav, container, false);
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        // Retry shows loading again before repeating the request, so the error view is replaced
        // while it runs.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                loadCategories(CategoryNavFragment.this);
            }
        });

        titleAdapter = new CategoryTitleAdapter(getContext());
        recyclerView = (RecyclerView) view.findViewById(R.id.wdRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(titleAdapter);

        // After recreation the child manager may already hold the right pane under its class-name
        // tag; reusing it avoids adding a second copy.
        rightFragment = (CategoryRightFragment) getChildFragmentManager().findFragmentByTag(CategoryRightFragment.class.getName());

        if (null == rightFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            rightFragment = new CategoryRightFragment();
            transaction.add(R.id.category_right_container, rightFragment, CategoryRightFragment.class
                    .getName());

            transaction.commit();
        }

        // navRequest must exist before loadCategories runs; it is set here, before any retry click
        // can happen.
        navRequest = new CategoryProtocol(getContext());
        loadingView.showLoading();
        navRequest.loadCategoryNav(new CategoryNavCallback(this));

        return view;
    }

    /**
     * Static helper used by the retry button. It issues the same navigation request as
     * onCreateView, with a fresh callback.
     */
    static void loadCategories(final CategoryNavFragment categoryNavFragment) {
        categoryNavFragment.navRequest.loadCategoryNav(new CategoryNavCallback(categoryNavFragment));
    }

}
