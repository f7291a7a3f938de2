/*
 * Shows the sub-items of the selected category in a vertical list in the right pane of the
 * category screen.
 */
package com.zalmetra.mobileshop.biz.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.category.TypedItem;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.category.adapter.CategoryRightAdapter;

import java.util.List;

public class CategoryRightFragment extends BaseFragment {
    private RecyclerView listView;

    /**
     * Created with the view; showCategories hands it each new item list.
     */
    private CategoryRightAdapter adapter;

    /**
     * Requires onCreateView to have run, since adapter and listView are set there. Each new list
     * is shown from its top rather than from the old scroll position.
     */
    public void showCategories(List<TypedItem> items) {
        adapter.setItems(items);
        listView.scrollToPosition(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_right, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView = (RecyclerView) view.findViewById(R.id.category_right_list_view);
        listView.setLayoutManager(layoutManager);
        adapter = new CategoryRightAdapter(getContext());
        listView.setAdapter(adapter);
        return view;
    }
}
