/*
 * Holds one tag's search results in the diaries list, which the photo wall adapter shows and
 * loadDiaries fills. onCreate sets up the title, the empty and error states and the wall, then
 * loads page 1 behind a spinner. Pull-to-refresh and the retry button reload page 1, and load-more
 * asks for the page after the last one that loaded. All of these end in the same callback, which
 * updates page, the list and the load-more switch, and shows either the wall or the empty state.
 */
package com.zalmetra.mobileshop.biz.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;

import java.util.ArrayList;
import java.util.List;

import app.adapter.DiaryPhotoWallAdapter;
import app.grid.ClickableAdapter;
import app.net.callback.TaskCallback;
import notice.RequestError;
import search.SearchApi;

/**
 * Shows the diaries for one tag ("search_tag" extra, without the leading '#') as a three-column
 * photo wall. The tag is looked up with Search.post, a page of 20 at a time; a short page ends
 * paging. Tapping a photo opens its diary. Opened by TagDiarySpan (tags inside diary text) and by
 * the tag row of DiaryRecyclerAdapter.
 */
public class TagDiaryListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    public static final String EXTRA_TAG = "search_tag";
    /**
     * A page with fewer items than this is taken as the last one: 20 results keep load-more on and
     * 19 turn it off. A full last page costs one extra request, which comes back short and then
     * turns it off.
     */
    private static final int PAGE_SIZE = 20;

    private SearchApi searchApi;
    private String searchTag;
    private final ArrayList<Diary> diaries = new ArrayList<>();
    /**
     * Number of the last page that loaded. It changes only when a result arrives, so a failed
     * load-more leaves it as it is and the next try asks for the same page again.
     */
    private int page = 1;

    private LoadingView loadingView;
    private WDPullRefreshListView listView;
    private DiaryPhotoWallAdapter adapter;

    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, TagDiaryListActivity.class);
        intent.putExtra(EXTRA_TAG, tag);
        // Starting an activity from a context that is not an Activity needs a new task, or Android
        // refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_list);
        searchApi = new SearchApi(this);
        searchTag = getIntent().getStringExtra(EXTRA_TAG);

        findViewById(R.id.top_view_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.top_view_text);
        title.setVisibility(View.VISIBLE);
        // A missing tag shows a bare '#' title, and loadDiaries then goes straight to the empty
        // state.
        title.setText("#" + (searchTag == null ? "" : searchTag));
        // The count line belongs to a user's own list and is not used here.
        findViewById(R.id.diary_list_num).setVisibility(View.GONE);

        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setRetryBtnClick(this);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setEmptyMsg(getString(R.string.diary_list_empty_msg));
        loadingView.setEmptyIcon(R.drawable.icon_empty_diarylist);

        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        adapter = new DiaryPhotoWallAdapter();
        adapter.setDiaries(diaries);
        listView.setRefreshLister(this);
        listView.setAdapter(adapter);
        adapter.setOnItemActionListener(new ClickableAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View view, int row, int position) {
                // DiaryPhotoWallAdapter passes the item index as the third argument.
                if (position < 0 || position >= diaries.size()) {
                    return;
                }
                String postId = diaries.get(position).postId;
                if (!TextUtils.isEmpty(postId)) {
                    Intent intent = new Intent(TagDiaryListActivity.this, DiaryDetailActivity.class);
                    intent.putExtra("diary_id", postId);
                    startActivity(intent);
                }
            }
        });
        // Load-more stays off until the first page shows that more may follow.
        listView.setPullLoadEnable(false);
        loadingView.showLoading();
        loadDiaries(false);
    }

    private void loadDiaries(final boolean loadMore) {
        if (TextUtils.isEmpty(searchTag)) {
            loadingView.showEmpty();
            return;
        }
        // Refresh and retry always ask for page 1, while load-more asks for page + 1, for example
        // page 4 after pages 1 to 3 have loaded.
        final int requestPage = loadMore ? page + 1 : 1;
        searchApi.searchPosts(requestPage, searchTag, new TaskCallback<List<Diary>>() {
            @Override
            public void onResult(String desc, boolean success, List<Diary> result) {
                // Both indicators are stopped because the callback does not know whether a refresh
                // or a load-more started the request.
                listView.stopRefreshing();
                listView.onLoadComplete();
                // A refresh clears the old diaries only when the new page arrives, so the wall
                // stays filled while it loads.
                if (!loadMore) {
                    diaries.clear();
                }
                page = requestPage;
                // A null result counts as an empty page, which also turns load-more off.
                List<Diary> list = result == null ? new ArrayList<Diary>() : result;
                diaries.addAll(list);
                listView.setPullLoadEnable(list.size() >= PAGE_SIZE);
                // Checks the whole list, not just this page, so an empty load-more page keeps the
                // wall shown.
                if (diaries.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    loadingView.showEmpty();
                } else {
                    listView.setVisibility(View.VISIBLE);
                    loadingView.hide();
                }
                adapter.setDiaries(diaries);
            }

            @Override
            public void onMessage(String desc, RequestError requestError) {
                listView.stopRefreshing();
                listView.onLoadComplete();
                // Only a failed first page replaces the wall with the error page.
                if (!loadMore) {
                    loadingView.showNetworkError();
                }
            }
        }, false);
    }

    @Override
    public void onRefresh() {
        loadDiaries(false);
    }

    @Override
    public void onLoadMore() {
        loadDiaries(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_view_back) {
            finish();
        } else if (id == R.id.retry) {
            // The retry id belongs to the loading view's retry button, which onCreate wires to
            // this listener; a tap shows the spinner again and reloads page 1.
            loadingView.showLoading();
            loadDiaries(false);
        }
    }
}
