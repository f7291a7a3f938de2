/*
 * Shows a vertical list of diaries, either for one topic or, with no topic, a home feed chosen by
 * the choice argument. Pages come from the community API through a string cursor: an empty cursor
 * or "0" marks the first page when it is sent, and the end of paging when it comes back.
 * loadDiaries serves topic lists and choice 1. loadMore serves choice 0 without a topic through
 * getMyFeeds. showDiaries accepts a page from a caller whether or not the view exists yet. Views
 * are created in onCreateView, and the paging callbacks and showDiaries use them once they are
 * set.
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

import com.zalmetra.component.ui.fragment.RecyclerFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.CommunityGuideActivity;
import com.zalmetra.mobileshop.biz.community.adapter.DiaryRecyclerAdapter;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;

import java.util.ArrayList;
import java.util.List;

import community.CommunityApi;

import app.net.callback.TaskCallback;

import notice.RequestError;

import app.login.listeners.UserSession;

/**
 * 笔记列表 fragment
 */
public class DiaryListFragment extends RecyclerFragment implements View.OnClickListener {

    private String topicId;
    /**
     * Read from the "choice" argument. getEmptyText turns 1 into "人气", and onLoadMore pages only 0
     * and 1 when there is no topic.
     */
    private int choice;    //是否是热门，人气

    /**
     * Holds only what showDiaries delivered. loadDiaries passes its pages straight to the adapter
     * and leaves this list untouched, so onCreateView can restore only showDiaries data.
     */
    private List<Diary> diaries = new ArrayList<>();
    private CommunityApi repository;

    LoadingView loadingView;
    DiaryRecyclerAdapter adapter;

    private RecyclerView recyclerView;

    WDPullRefreshRecyclerView pullRefreshRecyclerView;

    /**
     * Cursor sent with the next request and replaced by each result; empty or "0" means start from
     * the first page.
     */
    String cursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getString("topic_id");
            choice = bundle.getInt("choice");
        }
        repository = new CommunityApi(getContext());
    }

    /**
     * refresh is true on the load-more path, where the page is appended. False replaces the list
     * with the page at the current cursor, as refresh() and retry do.
     */
    private void loadDiaries(final String topicId, final boolean refresh) {
        if (repository != null) {
            repository.getPostList(topicId, cursor, choice, new TaskCallback<Object[]>() {
                @Override
                public void onResult(String taskId, boolean success, Object[] objs) {
                    List<Diary> diaries = (List<Diary>) objs[0];
                    // cursor still holds the value that was sent, so the adapter is cleared only
                    // when the first page was requested, for example after refresh() set it to "".
                    if(TextUtils.isEmpty(cursor) || cursor.equals("0")){
                        adapter.clear();
                    }

                    // An empty load-more page keeps the content view; only an empty replace shows
                    // the empty state.
                    if (refresh || diaries.size() > 0) {
                        loadingView.showContent();
                    } else {
                        loadingView.showEmpty();
                    }

                    if (refresh) {
                        adapter.appendItems(diaries);
                    } else {
                        adapter.setItems(diaries);
                    }

                    // Jumps to the top only for a non-empty first page, so appended pages keep the
                    // scroll position.
                    if ((TextUtils.isEmpty(cursor) || cursor.equals("0")) && diaries.size() > 0) {
                        pullRefreshRecyclerView.getRecyclerView().scrollToPosition(0);
                    }
                    pullRefreshRecyclerView.removeFooter();
                    // objs[1] is the next cursor. A null, "" or "0" cursor ends paging by turning
                    // load-more off.
                    cursor = (String) objs[1];
                    if (!TextUtils.isEmpty(cursor) && !cursor.equals("0")) {
                        pullRefreshRecyclerView.setPullLoadEnable(true);
                    } else {
                        pullRefreshRecyclerView.setPullLoadEnable(false);
                    }
                }

                @Override
                public void onMessage(String taskId, RequestError error) {
                    // On failure only the footer is removed. The cursor and loading state stay as
                    // they were, so the next attempt asks for the same page.
                    pullRefreshRecyclerView.removeFooter();
                }
            });
        }
    }

    public void refresh() {
        // Clearing the cursor makes the callback treat the reply as a first page: the adapter is
        // cleared, the list replaced and scrolled to the top.
        cursor = "";
        loadDiaries(topicId, false);
    }

    @Override
    public boolean canLoadItem(int direction) {
        // Reports whether the inner list can still scroll that way; a negative direction means
        // upward, as RecyclerView defines it.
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
        // Fields are refreshed from the arguments first. Choice 1 always yields "人气". Otherwise no
        // topic yields "关注" and a topic yields "全部"; for example, a topic with choice 2 gives
        // "全部".
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getString("topic_id");
            choice = bundle.getInt("choice");
        }
        if (TextUtils.isEmpty(topicId)) {
            if (choice == 1) {
                return "人气";
            } else {
                return "关注";
            }
        } else {
            if (choice == 1) {
                return "人气";
            } else {
                return "全部";
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);

        loadingView = (LoadingView) root.findViewById(R.id.loading);
        loadingView.setRetryBtnClick(this);

        pullRefreshRecyclerView = (WDPullRefreshRecyclerView) root.findViewById(R.id.pullRecyclerView);
        recyclerView = pullRefreshRecyclerView.getRecyclerView();
        pullRefreshRecyclerView.setPullRefreshEnable(false);
        // Load-more starts enabled only for a home feed with a usable cursor, such as one already
        // set by showDiaries.
        if (!TextUtils.isEmpty(cursor) && !cursor.equals("0") && TextUtils.isEmpty(topicId)) {
            pullRefreshRecyclerView.setPullLoadEnable(true);
        } else {
            pullRefreshRecyclerView.setPullLoadEnable(false);
        }
        pullRefreshRecyclerView.setRefreshLister(new LoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // A topic, or choice 1 without one, pages through loadDiaries. Choice 0 without a
                // topic uses getMyFeeds and needs a login. Any other choice without a topic does
                // nothing here.
                if (TextUtils.isEmpty(topicId)) {
                    if (choice == 0) {
                        if (!UserSession.isLoggedIn() && TextUtils.isEmpty(topicId)) {
                            //不登录，取消footer
                            pullRefreshRecyclerView.removeFooter();
                        } else {
                            loadMore(DiaryListFragment.this, cursor, true);
                        }
                    } else if (choice == 1) {
                        loadDiaries(topicId, true);
                    }
                } else {
                    loadDiaries(topicId, true);
                }
            }
        });
        loadingView.setContentView(pullRefreshRecyclerView);

        //只有首页才有空态页按钮
        if (TextUtils.isEmpty(topicId) && choice == 0) {
            loadingView.setEmptyView(root.findViewById(R.id.diary_list_empty_view));
        }

        // The empty button is wired even when the home empty view is not installed; onClick opens
        // the community guide.
        root.findViewById(R.id.diary_list_empty_btn).setOnClickListener(this);


        // A new adapter is made for each view and refilled from the diaries kept by showDiaries.
        adapter = new DiaryRecyclerAdapter(getContext());
        adapter.setTrackLoc(getTrackLoc2());
        if(diaries.size() >0){
            adapter.updateItems(diaries);
        }
        pullRefreshRecyclerView.setAdapter(adapter);
        loadingView.showLoading();
        // Diaries that arrived before the view (showDiaries) show at once.
        if(diaries.size() > 0){
            loadingView.showContent();
        }
        // A topic list only hides the overlay here and starts no request. Choice 1 loads its first
        // page. The choice-0 home feed shows what showDiaries supplied, or the empty state.
        if (!TextUtils.isEmpty(topicId)) {
            loadingView.hide();
        } else if (choice == 1) {
            loadDiaries(topicId, false);
        } else {
            if (diaries.size() > 0) {
                loadingView.showContent();
            } else {
                loadingView.showEmpty();
            }
        }


        return root;
    }

    static void loadMore(final DiaryListFragment fragment, final String cursor, final boolean loadMore) {
        // Uses the fragment's repository, which is set in onCreate, and the caller's cursor;
        // DiaryListLoadCallback receives the reply.
        fragment.repository.getMyFeeds(cursor, new DiaryListLoadCallback(fragment, loadMore));
    }

    public void showDiaries(List<Diary> diaries, String cursor) {
        // Keeps the caller's list object and cursor, so a later onCreateView can rebuild the
        // adapter from them.
        this.diaries = diaries;
        this.cursor = cursor;
        if (isAdded()) {
            // This only turns load-more on; a final cursor here leaves the current setting alone.
            if (!TextUtils.isEmpty(this.cursor) && !this.cursor.equals("0")) {
                pullRefreshRecyclerView.setPullLoadEnable(true);
            }
            if (adapter != null) {
                adapter.updateItems(diaries);
            }
            if (this.diaries.size() > 0) {
                pullRefreshRecyclerView.getRecyclerView().scrollToPosition(0);
            }
        }

        // The loading state is set even when the fragment is not added, as long as a view was made
        // earlier.
        if (loadingView != null) {
            if (this.diaries.size() > 0)
                loadingView.showContent();
            else
                loadingView.showEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.diary_list_empty_btn) {
            startActivity(new Intent(getActivity(), CommunityGuideActivity.class));
        } else if (id == R.id.retry) {
            loadingView.showLoading();
            loadDiaries(topicId, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemRemoved(int height) {
        if (recyclerView != null) {
            // Scrolls by the removed item's height; the caller decides the sign and size of
            // height.
            recyclerView.scrollBy(0, height);
        }
    }

}
