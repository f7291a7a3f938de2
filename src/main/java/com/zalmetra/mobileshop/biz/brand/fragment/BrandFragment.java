/*
 * Shows the brand index as a vertical list with a letter side index, loading it from BrandApi as
 * soon as the view is built. The loading view covers the list until BrandListCallback either hides
 * it and passes the data to the adapter or shows a network error. The error's retry button
 * requests the index again. Dragging on the side index shows the current letter in a floating
 * label and jumps the list to that section.
 */
package com.zalmetra.mobileshop.biz.brand.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brand.BrandApi;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.adapter.BrandAdapter;
import com.zalmetra.mobileshop.biz.brand.ui.widget.SectionIndexerView;

public class BrandFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private TextView alphaIndexView;
    private LinearLayoutManager layoutManager;
    /**
     * Package-private together with loadingView, because BrandListCallback updates both.
     */
    BrandAdapter adapter;
    LoadingView loadingView;
    private BrandApi api;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onCreateView, so the first loadBrandIndex call
        // finds it set.
        api = new BrandApi(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand, container, false);
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading();
                loadBrandIndex(BrandFragment.this);
            }
        });

        alphaIndexView = (TextView) view.findViewById(R.id.alphaIndex);
        SectionIndexerView sectionIndexView = (SectionIndexerView) view.findViewById(R.id.sectionIndexView);
        sectionIndexView.setSectionChangeListener(new SectionIndexerView.SectionChangeListener() {
            @Override
            public void onIndexStart() {
                alphaIndexView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSectionChanged(String section) {
                alphaIndexView.setText(section);
                // A negative position is not scrolled to, so a letter with no section leaves the
                // list where it is; otherwise the section's first row is placed at the top edge.
                int position = adapter.getSectionPosition(section);
                if (position >= 0)
                    layoutManager.scrollToPositionWithOffset(position, 0);
            }

            @Override
            public void onIndexEnd() {
                alphaIndexView.setVisibility(View.GONE);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrandAdapter(getContext());
        recyclerView.setAdapter(adapter);
        loadingView.showLoading();
        loadBrandIndex(this);
        return view;
    }

    /**
     * Takes the fragment explicitly and builds a new callback bound to it for each request, on the
     * first load and on every retry.
     */
    static void loadBrandIndex(BrandFragment brandFragment) {
        BrandApi api = brandFragment.api;
        api.getBrandIndex(new BrandListCallback(brandFragment));
    }
}
