/*
 * Shows the posts of one category, named by the "cat_id" and "cat_name" arguments, in a two-column
 * staggered grid that pages with a string cursor. loadPosts fetches a page through
 * getPostListByCat. The first call replaces the list, and load-more calls append to it. The items
 * list and the cursor outlive the views: onDestroyView nulls only view fields, and a recreated
 * view refills the adapter from items without making a request.
 */
package com.zalmetra.mobileshop.biz.community.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalmetra.component.ui.fragment.RecyclerFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.adapter.PostStaggerGridAdapter;
import com.zalmetra.mobileshop.biz.community.itemdecor.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import community.CommunityApi;

import app.net.callback.TaskCallback;

import notice.RequestError;

import app.util3.ViewUtils;

import app.community2.ValueWithCode;

public class DiaryStaggeredListFragment extends RecyclerFragment implements View.OnClickListener {
    /**
     * Set from the arguments each time onCreateView runs; categoryName also serves as the empty
     * text.
     */
    private String categoryId;
    private String categoryName;

    /**
     * Mirrors the adapter's contents and survives view destruction. After a replace it is the list
     * object the API returned.
     */
    private List<ValueWithCode<Object>> items = new ArrayList<>();
    private CommunityApi repository;

    private LoadingView loadingView;
    private PostStaggerGridAdapter adapter;

    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;

    private WDPullRefreshRecyclerView pullRefreshRecyclerView;
    /**
     * Next page to request. Empty or "0" means the first page when sent, and no more pages when
     * received.
     */
    private String cursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = new CommunityApi(getContext());
    }
    /**
     * refresh true appends the next page for load-more. False replaces everything with the page at
     * the current cursor.
     */
    private void loadPosts(final boolean refresh) {
        if (repository != null) {
            repository.getPostListByCat(categoryId, cursor, new TaskCallback<Object[]>() {
                @Override
                public void onResult(String taskId, boolean success, Object[] result) {
                    // Results that arrive after the views are released are dropped. The cursor is
                    // not advanced, so the same page is fetched next time.
                    if (loadingView == null || pullRefreshRecyclerView == null || adapter == null) {
                        return;
                    }
                    Object[] objs = result;

                    List<ValueWithCode<Object>> temps = (List<ValueWithCode<Object>>) objs[0];

                    // An empty appended page keeps the grid visible. An empty first load shows the
                    // empty message set in onCreateView.
                    if (refresh || temps.size() > 0) {
                        loadingView.showContent();
                    } else {
                        loadingView.showEmpty();
                    }

                    if (refresh) {
                        items.addAll(temps);
                        adapter.appendItems(temps);
                    } else {
                        items = temps;
                        adapter.setItems(temps);
                    }

                    // Any first-page reply scrolls to the top, even an empty one.
                    if (TextUtils.isEmpty(cursor) || cursor.equals("0")) {
                        pullRefreshRecyclerView.getRecyclerView().scrollToPosition(0);
                    }
                    pullRefreshRecyclerView.removeFooter();
                    // A null, "" or "0" next cursor turns load-more off, for example "0" on the
                    // last page.
                    cursor = (String) objs[1];
                    if (!TextUtils.isEmpty(cursor) && !cursor.equals("0")) {
                        pullRefreshRecyclerView.setPullLoadEnable(true);
                    } else {
                        pullRefreshRecyclerView.setPullLoadEnable(false);
                    }
                }

                @Override
                public void onMessage(String taskId, RequestError error) {
                    if (loadingView == null || pullRefreshRecyclerView == null) {
                        return;
                    }
                    // A failed first page shows the error view, whose retry loads it again.
                    if (!refresh) {
                        loadingView.showError();
                    }
                    pullRefreshRecyclerView.removeFooter();
                }
            });
        }
    }

    @Override
    public boolean canLoadItem(int direction) {
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    @Override
    public void onLoadItem(int velocityY) {
        if (recyclerView != null) {
            recyclerView.fling(0, velocityY);
        }
    }

    @Override
    public String getEmptyText() {
        return categoryName;
    }

    @Override
    public void onItemRemoved(int height) {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, height);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry reuses the current cursor, so after a failed first load it asks for the first page
        // again.
        if (id == R.id.retry) {
            loadingView.showLoading();
            loadPosts(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);

        // The arguments are read here rather than in onCreate, so categoryId is set before the
        // first loadPosts below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("cat_id");
            categoryName = bundle.getString("cat_name");
        }

        loadingView = (LoadingView) root.findViewById(R.id.loading);
        loadingView.setRetryBtnClick(this);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setEmptyMsg(getString(R.string.community_empty));

        pullRefreshRecyclerView = (WDPullRefreshRecyclerView) root.findViewById(R.id.pullRecyclerView);
        recyclerView = pullRefreshRecyclerView.getRecyclerView();
        // The 15dp spacing between cards is converted to pixels for SpaceItemDecoration.
        int margin = ViewUtils.dpToPxOrZero(getContext(), 15);
        recyclerView.addItemDecoration(new SpaceItemDecoration(margin));

        // Two vertical spans. GAP_HANDLING_NONE stops the layout manager from moving items between
        // spans to close gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PostStaggerGridAdapter(getActivity(), false);
        pullRefreshRecyclerView.setAdapter(adapter);

        pullRefreshRecyclerView.setPullRefreshEnable(false);
        // Load-more stays off until a reply brings a further cursor.
        pullRefreshRecyclerView.setPullLoadEnable(false);
        pullRefreshRecyclerView.setRefreshLister(new LoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadPosts(true);
            }
        });
        loadingView.setContentView(pullRefreshRecyclerView);
        // A recreated view reuses the kept items and starts no request. Load-more is not turned
        // back on in this branch.
        if (items.size() > 0) {
            adapter.setItems(items);
            loadingView.hide();
        } else {
            loadingView.showLoading();
            loadPosts(false);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the views makes late callbacks return early. items, cursor and repository are
        // kept for the next view.
        loadingView = null;
        pullRefreshRecyclerView = null;
        recyclerView = null;
        layoutManager = null;
        adapter = null;
    }
}
