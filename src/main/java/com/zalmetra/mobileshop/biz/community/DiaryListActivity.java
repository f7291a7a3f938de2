/*
 * Shows the diary posts of the user named by the "dst_user_id" extra as a paged, pull-to-refresh
 * list. loadDiaries asks UserApi.getPostList for 15 posts from a cursor string. The callback reads
 * a reply of three values: the next cursor, a value shown in the count title, and the page of
 * diaries. Fresh loads reset the cursor to "0" and replace the list, while load-more appends to
 * it. The title and count text show a first-person label for the signed-in user's own diaries and
 * the "TA" label for anyone else's.
 */
package com.zalmetra.mobileshop.biz.community;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;

import app.adapter.DiaryPhotoWallAdapter;
import app.login.listeners.UserSession;
import app.net.callback.TaskCallback;
import app.userapi.UserApi;
import notice.RequestError;

import java.util.ArrayList;

public class DiaryListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    Context context;
    private UserApi diaryService;
    private TextView topTitle;
    /**
     * Collects every page loaded so far. It is cleared only when a fresh-load response arrives, so
     * the old items stay until then.
     */
    ArrayList<Diary> diaries = new ArrayList<>();
    private int pageSize = 15;
    /**
     * "0" for a fresh load. After that it holds the cursor returned by the server, which the next
     * load-more sends.
     */
    private String pageCursor;
    private String dstUserId;
    private boolean hasMore;
    public static final int DEFAULT_OFFSET = 0;

    private LoadingView loadingView;
    private WDPullRefreshListView listView;
    private DiaryPhotoWallAdapter adapter1;
    private TextView diaryCountView;
    /**
     * Despite its name, this value is used only as the second format argument of the count title.
     */
    private String nextCursor;

    private void loadDiaries(final boolean loadmore) {
        if (!loadmore) {
            pageCursor = DEFAULT_OFFSET + "";
        }
        diaryService.getPostList(dstUserId, pageSize, pageCursor, new TaskCallback<Object[]>() {
            @Override
            public void onResult(String desc, boolean success, Object[] vals) {
                listView.stopRefreshing();
                listView.onLoadComplete();

                // Load-more appends to the existing list. Any other response starts the list over.
                if (!loadmore) diaries.clear();

                // The casts expect vals to hold a cursor string, then a count string, then an
                // ArrayList of Diary.
                pageCursor = (String) vals[0];
                ArrayList<Diary> d = (ArrayList<Diary>) vals[2];
                nextCursor = (String) vals[1];
                // A full page means more may follow. For example, 15 posts keep load-more on and 9
                // turn it off. A last page of exactly 15 leaves load-more on, and the next empty
                // reply then turns it off.
                hasMore = d.size() >= pageSize;
                diaries.addAll(d);

                if (!hasMore) listView.setPullLoadEnable(false);
                else listView.setPullLoadEnable(true);
                if (diaries.size() > 0) {

                    diaryCountView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    loadingView.hide();
                } else {

                    diaryCountView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    loadingView.showEmpty();
                    loadingView.setEmptyBtnVisible(false);
                    loadingView.setEmptyMsg(getString(R.string.diary_list_empty_msg));
                    loadingView.setEmptyIcon(R.drawable.icon_empty_diarylist);
                }
                // The adapter gets the same list instance after every response.
                adapter1.setDiaries(diaries);

                // Each response decides the title again. The owner counts as the current user when
                // the id is empty or equals the session's user id.
                if (TextUtils.isEmpty(dstUserId) || dstUserId.equals(UserSession.getInstance().getUserId())) {
                    diaryCountView.setText(getString(R.string.diary_list_title, "我", nextCursor));
                    topTitle.setText("我的公主说");
                } else {
                    diaryCountView.setText(getString(R.string.diary_list_title, "TA", nextCursor));
                    topTitle.setText("TA的公主说");
                }

            }

            @Override
            public void onMessage(String desc, RequestError requestError) {
                listView.stopRefreshing();
                listView.onLoadComplete();
                if (!loadmore) {
                    loadingView.showNetworkError();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadDiaries(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.retry:
                loadingView.showLoading();
                loadDiaries(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diaryService = new UserApi(this);
        setContentView(R.layout.activity_diary_list);
        dstUserId = getIntent().getStringExtra("dst_user_id");
        this.context = this;


        findViewById(R.id.top_view_back).setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.top_view_text);
        topTitle.setVisibility(View.VISIBLE);
        // Sets the first title before any data arrives, using UserInfo's check. The response may
        // then set it again from the session comparison.
        if (!UserInfo.isCurrentUserId(dstUserId)) {
            topTitle.setText("TA的公主说");
        } else {
            topTitle.setText("我的公主说");
        }

        diaryCountView = (TextView) findViewById(R.id.diary_list_num);

        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setRetryBtnClick(this);
        loadingView.setEmptyBtnVisible(false);
        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        adapter1 = new DiaryPhotoWallAdapter();
        listView.setRefreshLister(this);
        listView.setAdapter(adapter1);
        adapter1.setOnItemActionListener(new DiaryListItemClickListener(this));
        // Load-more stays off until a response brings a full page.
        listView.setPullLoadEnable(false);
        loadDiaries(false);
        loadingView.showLoading();
    }

    /**
     * Refresh reloads from cursor "0", and the old list is replaced when the reply comes back.
     */
    @Override
    public void onRefresh() {
        loadDiaries(false);
    }

}
