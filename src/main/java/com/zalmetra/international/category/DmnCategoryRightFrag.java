/*
 * Shows category entries in a vertical list. setCategories swaps the adapter's items and returns
 * the list to the top.
 */
package com.zalmetra.international.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.international.category.adapter.DmnCategoryRightAdapter;
import com.zalmetra.mobileshop.R;

import java.util.List;

import app.category.TypedItem;

public class DmnCategoryRightFrag extends BaseFragment {
    private RecyclerView listView;
    private DmnCategoryRightAdapter rightAdapter;

    public DmnCategoryRightFrag() {
    }

    /**
     * Call this only after onCreateView, where the adapter and list are created; before then both
     * fields are null.
     */
    public void setCategories(List<TypedItem> items) {
        this.rightAdapter.setItems(items);
        this.listView.scrollToPosition(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_right, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.listView = (RecyclerView)view.findViewById(R.id.category_right_list_view);
        this.listView.setLayoutManager(layoutManager);
        this.rightAdapter = new DmnCategoryRightAdapter(this.getContext());
        this.listView.setAdapter(this.rightAdapter);
        return view;
    }
}
