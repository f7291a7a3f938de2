/*
 * Shows a pull-to-refresh list of diary posts for the user id passed in the launch intent, fetched
 * page by page through ProfileApi. The activity keeps a paging cursor and one growing diaries
 * list. A full reload (initial load, pull-down refresh or retry) resets the cursor and replaces
 * the list, while load-more appends the next page. The loading view switches between spinner,
 * empty state and network error depending on each response. Tapping a row opens the matching diary
 * detail.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.cell.CellListHelper;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.adapter.DiaryListAdapter;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.community.Diary;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.ArrayList;

public class DiaryListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {
    private ProfileApi service;
    private LoadingView loadingView;
    private TextView numView;
    private TextView titleView;
    private WDPullRefreshListView listView;
    private DiaryListAdapter adapter;

    /**
     * Paging token sent with each request; "0" starts from the first page, and each success
     * replaces it with the token the server returns.
     */
    private String cursor;
    private String dstUserId;
    private String userName;
    private int pageSize = 15;
    private boolean hasMore;
    /**
     * Single backing list handed to the adapter; item clicks index it by row, so it must stay in
     * step with what the adapter shows.
     */
    private ArrayList<Diary> diaries = new ArrayList<>();
    private Context context;

    /**
     * The extra key here must match the one read in onCreate.
     */
    public static void start(Context mContext, String dstUserId) {
        Intent intent = new Intent();
        intent.setClass(mContext, DiaryListActivity.class);
        intent.putExtra("dst_user_id", dstUserId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new ProfileApi(this);
        setContentView(R.layout.activity_diary_list);
        dstUserId = getIntent().getStringExtra("dst_user_id");
        context = this;
        initViews();
    }

    private void initViews() {
        findViewById(R.id.top_view_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setVisibility(View.VISIBLE);
        // Sets a provisional title before any data arrives; the success callback sets it again
        // using a session-based check.
        if (!UserInfo.isCurrentUser(dstUserId)){
            titleView.setText("TA的公主说");
        }else {
            titleView.setText("我的公主说");
        }
        numView = (TextView) findViewById(R.id.diary_list_num);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setRetryBtnClick(this);
        loadingView.setEmptyBtnVisible(false);
        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        adapter = new DiaryListAdapter();
        listView.setRefreshLister(this);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CellListHelper.ItemClickListener() {
            @Override
            public void onItemClick(int section, int row) {
                if(!TextUtils.isEmpty(diaries.get(row).postId)) {
                    DiaryDetailActivity.open(context, diaries.get(row).postId);
                }
            }
        });
        // Load-more stays off until a response shows a full page.
        listView.setPullLoadEnable(false);
        // Starts a full reload from cursor "0".
        loadDiaries(false);
        loadingView.showLoading();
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
        switch (v.getId()) {
            case R.id.retry:
                loadingView.showLoading();
                loadDiaries(false);
                break;
            case R.id.top_view_back:
                finish();
                break;
        }
    }

    /**
     * True means append the next page using the stored cursor; false resets the cursor and, on
     * success, clears the list first.
     */
    private void loadDiaries(final boolean isRefresh) {
        if (!isRefresh) {
            cursor = "0";
        }
        service.getDiaryList(dstUserId, pageSize, cursor, new ResponseCallback<Object[]>() {

            @Override
            public void onSuccess(String url, Object status) {
                // The response array is read positionally: index 0 is the next cursor, 1 is the
                // user name, 2 is the page of diaries.
                Object[] s = (Object[]) status;
                listView.stopRefreshing();
                listView.onLoadComplete();
                // A full reload clears the list only once new data has arrived, so old rows stay
                // visible while the request is in flight.
                if (!isRefresh) {
                    diaries.clear();
                }
                cursor = (String) s[0];
                ArrayList<Diary> diaryList = (ArrayList<Diary>) s[2];
                userName = (String) s[1];
                // A full page counts as "more may follow". With pageSize 15, a page of 15 enables
                // load-more. A page of 14 disables it, so an exactly full last page costs one
                // extra, empty request.
                hasMore = diaryList.size() >= pageSize;
                diaries.addAll(diaryList);
                if (!hasMore) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // The emptiness check uses the accumulated list, not just this page, so an empty
                // appended page keeps existing rows shown.
                if (diaries.size() > 0) {
                    numView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    loadingView.hide();
                } else {
                    numView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    loadingView.showEmpty();
                    loadingView.setEmptyBtnVisible(false);
                    loadingView.setEmptyMsg(DiaryListActivity.this.getString(R.string.diary_list_empty_msg));
                    loadingView.setEmptyIcon(R.drawable.icon_empty_diarylist);
                }
                adapter.setData(diaries);
                // An empty dstUserId falls into the "own diary" branch.
                if (!TextUtils.isEmpty(dstUserId) && !dstUserId.equals(UserSession.getInstance().getUserId())) {
                    numView.setText(getString(R.string.diary_list_title, "TA", userName));
                    titleView.setText("TA的公主说");
                }else {
                    numView.setText(getString(R.string.diary_list_title, "我", userName));
                    titleView.setText("我的公主说");
                }
            }

            @Override
            public void onFailure(String url, NetError error) {
                listView.stopRefreshing();
                listView.onLoadComplete();
                // A failed load-more leaves the current list on screen; only a failed full reload
                // replaces it with the network error view.
                if (!isRefresh) {
                    loadingView.showNetworkError();
                }
            }
        });

    }

}
