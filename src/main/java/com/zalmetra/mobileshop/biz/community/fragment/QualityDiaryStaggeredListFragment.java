/*
 * Shows the featured diary list as a two-column staggered grid that pages by cursor. onCreate
 * makes the loader, onCreateView wires the views and then either shows held items or asks for the
 * first page, and loadDiaries sends every request. Its callback fills the adapter and stores the
 * cursor that the next load-more sends. Retry and load-more both go through loadDiaries, and
 * onDestroyView nulls the views so that a callback arriving later does nothing.
 */
package com.zalmetra.mobileshop.biz.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.net.callback.TaskCallback;

import com.zalmetra.component.ui.fragment.RecyclerFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.CommunityGuideActivity;
import com.zalmetra.mobileshop.biz.community.adapter.PostStaggerGridAdapter;
import com.zalmetra.mobileshop.biz.community.itemdecor.SpaceItemDecoration;

import community.CommunityApi;

import notice.RequestError;

import app.util3.ViewUtils;

import app.community2.ValueWithCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：精选日志列表
 */
public class QualityDiaryStaggeredListFragment extends RecyclerFragment implements View.OnClickListener{
    private LoadingView loadingView;
    private CommunityApi diaryLoader;
    private WDPullRefreshRecyclerView pullRefreshRecyclerView;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private PostStaggerGridAdapter adapter;
    /**
     * Cursor for the next page. Null asks for the first page, and an empty or "0" value from the
     * server means no page follows.
     */
    private String nextCursor;
    /**
     * When this holds any items, onCreateView shows them at once and sends no request.
     */
    private List<ValueWithCode<Object>> pendingItems = new ArrayList<>();


    @Override
    public boolean canLoadItem(int dir) {
        // True only while the views exist and the list can still scroll in direction dir, negative
        // for up and positive for down, as RecyclerView.canScrollVertically defines it.
        return recyclerView != null && recyclerView.canScrollVertically(dir);
    }

    @Override
    public void onLoadItem(int value) {
        // Flings the list vertically with the given velocity in pixels per second. It does nothing
        // once the views are released.
        if (recyclerView != null) recyclerView.fling(0, value);
    }

    @Override
    public String getEmptyText() {
        return "精选";
    }

    @Override
    public void onItemRemoved(int value) {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, value);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.diary_list_empty_btn:
                startActivity(new Intent(getActivity(), CommunityGuideActivity.class));
                break;
            // The retry shows the spinner, then reloads as a first page. The adapter's items are
            // replaced, and the request is sent without a cursor.
            case R.id.retry:
                loadingView.showLoading();
                loadDiaries(false);
                break;
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The loader is made here because onCreate runs before onCreateView, so the first
        // loadDiaries call finds it.
        diaryLoader = new CommunityApi(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        loadingView = (LoadingView) root.findViewById(R.id.loading);
        // Sends the loading view's retry button to onClick, where R.id.retry reloads the first
        // page.
        loadingView.setRetryBtnClick(this);

        pullRefreshRecyclerView = (WDPullRefreshRecyclerView) root.findViewById(R.id.pullRecyclerView);
        recyclerView = pullRefreshRecyclerView.getRecyclerView();
        // A spacing of 15 dp, converted to pixels, sets the per-column gaps that
        // SpaceItemDecoration applies.
        recyclerView.addItemDecoration(new SpaceItemDecoration(ViewUtils.dpToPxOrZero(getContext(), 15)));

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout manager keeps items in their spans after scrolling
        // instead of moving them to close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        // 设置适配器
        adapter = new PostStaggerGridAdapter(getActivity(), false);
        pullRefreshRecyclerView.setAdapter(adapter);
        pullRefreshRecyclerView.setPullRefreshEnable(false);
        pullRefreshRecyclerView.setPullLoadEnable(true);
        pullRefreshRecyclerView.setRefreshLister(new LoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadDiaries(true);
            }
        });

        loadingView.setContentView(pullRefreshRecyclerView);
        // 给精选添加引导
        root.findViewById(R.id.diary_list_empty_btn).setOnClickListener(this);
        // Held items are shown without a request. Otherwise the first page is fetched and the
        // spinner stays until the callback swaps the view.
        if (pendingItems.size() > 0) {
            adapter.setItems(pendingItems);
            loadingView.hide();
        } else {
            loadDiaries(false);
            loadingView.showLoading();
        }
        pullRefreshRecyclerView.setAdapter(adapter);
        return root;
    }

    // 加载日志
    private void loadDiaries(final boolean isLoadMore) {
        // Before onCreate there is no loader, so the call does nothing.
        if (diaryLoader == null) return;
        // A first-page load drops the cursor, so the request starts from the beginning whatever
        // page was reached before.
        if (!isLoadMore) nextCursor = null;
        diaryLoader.getPostList(null, nextCursor, 1, new TaskCallback<Object[]>() {
            @Override
            public void onResult(String tag, boolean success, Object[] result) {
                Object[] results = result;
                // A result that arrives after the views are released is dropped. The dropped page
                // is not requested again.
                if (loadingView == null || pullRefreshRecyclerView == null || adapter == null) return;

                @SuppressWarnings("unchecked")
                List<ValueWithCode<Object>> list = (List<ValueWithCode<Object>>) results[0];
                if (!isLoadMore && list.size() <= 0) {
                    loadingView.showEmpty();
                } else {
                    loadingView.showContent();
                }
                // 添加数据
                if (isLoadMore) {
                    adapter.appendItems(list);
                } else {
                    adapter.setItems(list);
                }
                // This reads the cursor used for this request before it is replaced below. A
                // non-empty first page, whose cursor was reset to null, therefore brings the list
                // back to the top.
                if ((TextUtils.isEmpty(nextCursor) || nextCursor.equals("0")) && list.size() > 0) {
                    pullRefreshRecyclerView.getRecyclerView().scrollToPosition(0);
                }
                // 分页处理
                pullRefreshRecyclerView.removeFooter();
                // results[1] holds the cursor for the next page. For example, "0" or an empty
                // string turns load-more off, and any other value keeps it on.
                nextCursor = (String) results[1];
                if (TextUtils.isEmpty(nextCursor) || nextCursor.equals("0")) {
                    pullRefreshRecyclerView.setPullLoadEnable(false);
                } else {
                    pullRefreshRecyclerView.setPullLoadEnable(true);
                }
            }

            @Override
            public void onMessage(String tag, RequestError notice) {
                // A failure removes the footer, and a failed first page shows the error view with
                // its retry. The cursor and items stay as they are, so the next load-more asks for
                // the same page.
                if (isAdded() && pullRefreshRecyclerView != null) {
                    if (!isLoadMore) loadingView.showError();
                    pullRefreshRecyclerView.removeFooter();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the views makes the guard in the load callback drop results that arrive later,
        // and it turns the scroll hooks into no-ops.
        recyclerView = null;
        loadingView = null;
        pullRefreshRecyclerView = null;
        adapter = null;
    }
}
