/*
 * Builds a two-pane category screen: a vertical title list on the left and a DmnCategoryRightFrag
 * child fragment on the right. onCreateView creates the list, reuses or adds the child fragment
 * and starts loadCategoryNavBasic with a CategoryNavLoadCallback while the loading view shows
 * progress. The retry button shows progress again and repeats the request through
 * requestCategories. The package-private fields stay open to other code in the package.
 */
package com.zalmetra.international.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.international.category.adapter.DmnCategoryTitleAdapter;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.category.CategoryRightFragment;

import app.network.category.CategoryProtocol;

public class DmnCategoryNavFrag extends BaseFragment {
    LoadingView loadingView;

    DmnCategoryTitleAdapter titleAdapter;
    DmnCategoryRightFrag rightFragment;

    RecyclerView titleList;

    private CategoryProtocol categoryRequest;

    public DmnCategoryNavFrag() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_nav, container, false);

        this.loadingView = (LoadingView)view.findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                DmnCategoryNavFrag.requestCategories(DmnCategoryNavFrag.this);
            }
        });
        this.titleAdapter = new DmnCategoryTitleAdapter(this.getContext());
        this.titleList = (RecyclerView)view.findViewById(R.id.wdRecyclerView);
        LinearLayoutManager titleLayoutManager = new LinearLayoutManager(this.getContext());
        titleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.titleList.setLayoutManager(titleLayoutManager);
        this.titleList.setAdapter(this.titleAdapter);

        // Looks the child up by tag first, so recreation doesn't add a second copy. The tag is
        // CategoryRightFragment's class name, and the cast needs whatever holds that tag to be a
        // DmnCategoryRightFrag.
        rightFragment = (DmnCategoryRightFrag)this.getChildFragmentManager().findFragmentByTag(CategoryRightFragment.class.getName());
        if (rightFragment == null) {
            FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
            rightFragment = new DmnCategoryRightFrag();
            ft.add(R.id.category_right_container, rightFragment, CategoryRightFragment.class.getName());
            ft.commit();
        }

        // requestCategories reads this field, so a retry works only after onCreateView has run.
        categoryRequest = new CategoryProtocol(this.getContext());
        loadingView.showLoading();
        categoryRequest.loadCategoryNavBasic(new CategoryNavLoadCallback(this));
        return view;
    }

    /**
     * 请求全部分类
     */
    static void requestCategories(DmnCategoryNavFrag frag) {
        // Each request gets a fresh callback bound to this fragment.
        frag.categoryRequest.loadCategoryNavBasic(new CategoryNavLoadCallback(frag));
    }
}
