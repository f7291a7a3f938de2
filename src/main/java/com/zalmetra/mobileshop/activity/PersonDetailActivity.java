/*
 * Shows another user's profile page as a pull-to-refresh list and loads its content page by page.
 * load() takes the target user id from the launching intent and calls requestUserDetail(), which
 * rebuilds the list from the first page and stores the paging cursor in nextCursor. loadMore()
 * then appends later pages of 12 using that cursor until the server signals the end.
 * TitleScrollListener fades the top bar in as the list header scrolls off screen. The bar's back
 * and share buttons, and the loading view's retry button, all route through onClick.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.http.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDSwipeRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.PersonDetailAdapter;
import com.zalmetra.mobileshop.api.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.share.Share;
import com.zalmetra.mobileshop.protocol.net.user.User;
import com.zalmetra.mobileshop.protocol.net.user.UserDetailResult;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.StatusBarUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.ArrayList;

public class PersonDetailActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {
    private String dstUserId;
    private PersonDetailAdapter adapter;
    private ProfileApi api;
    public String nextCursor;
    private WDSwipeRefreshRecyclerView refreshList;
    private LoadingView loadingView;

    private View topView;
    private ImageView backView;
    private TextView titleText;
    private Share share;
    private ImageView shareView;

    public UserDetailResult userDetail;
    public User user;

    /**
     * Puts the id under the "dst_user_id" extra, which load() reads back on both first creation
     * and a relaunch.
     */
    public static void start(Context context, String dstUserId) {
        Intent intent = new Intent();
        intent.setClass(context, PersonDetailActivity.class);
        intent.putExtra("dst_user_id", dstUserId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person_detail);
        // The adapter created here is only a placeholder, because every successful detail request
        // replaces it with a fresh one.
        api = new ProfileApi(this);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setRetryBtnClick(this);
        refreshList = (WDSwipeRefreshRecyclerView) findViewById(R.id.wdListView);
        adapter = new PersonDetailAdapter(this);
        refreshList.setAdapter(adapter);
        refreshList.setRefreshLister(this);
        refreshList.addOnScrollListener(new TitleScrollListener());

        topView = findViewById(R.id.top_view);
        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setOnClickListener(this);
        shareView = (ImageView) findViewById(R.id.top_view_share);
        shareView.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_view_text);

        // From Lollipop on, content is drawn under the status bar, so the top bar is padded down
        // by the status bar height to keep its buttons below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setFullScreenLayout(getWindow());
            findViewById(R.id.top_view).setPadding(0, UiUtil.getStatusBarHeight(getActivity()), 0, 0);
        }
        load();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before load(), because load() reads the extra through getIntent()
        // and would otherwise reload the previous user.
        setIntent(intent);
        load();
    }

    private void load() {
        // If the id is missing or empty, a toast is shown and the activity finishes without making
        // any request.
        dstUserId = getIntent().getStringExtra("dst_user_id");
        if (!TextUtils.isEmpty(dstUserId)) {
            loadingView.showLoading();
            requestUserDetail();
        } else {
            UiUtil.showToast(this, "参数错误");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_view_share:
                if (share != null) {
                    DialogUtils.showShareDialog(this, share);
                }
                break;
            // The loading view's retry button sends its click here, and a retry restarts from the
            // first page.
            case R.id.retry:
                loadingView.showLoading();
                requestUserDetail();
                break;
        }
    }

    /** Fades the top bar in and switches its icon color as the header scrolls away. */
    final class TitleScrollListener extends RecyclerView.OnScrollListener {
        /**
         * ph is the list width, used as the scroll distance over which the fade completes. For
         * example, with ph = 1080 and the first item's top at -270, alpha = 63, the icons stay
         * white, and alphaT = (1 - 540/1080) * 255 = 127. At a top of -810, alpha = 191, the icons
         * are black, and alphaT = (270 * 2 / 1080) * 255 = 127.
         */
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int ph = recyclerView.getWidth();
            int alpha = 255;
            int alphaT = 255;
            int textColor = 0xff000000;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            // Only true when firstItem is exactly 0. If the header is gone (position > 0) or there
            // are no items (-1), the defaults apply: an opaque bar with fully visible black icons.
            if (firstItem <= 0 && firstItem >= 0) {
                View firstVisibleItemView = recyclerView.getChildAt(0);
                int itemTop = firstVisibleItemView.getTop();
                float overScroll = Math.abs(itemTop);
                alpha = (int) (overScroll / ph * 255);
                // ph / 2 is integer division. For the first half of the width the icons are white
                // and fade out, and for the second half they are black and fade back in, so the
                // switch happens while they are invisible.
                if (overScroll < ph / 2) {
                    textColor = 0xffffffff;
                    alphaT = (int) ((1 - overScroll * 2 / ph) * 255);
                } else {
                    alphaT = (int) (((overScroll - ph / 2) * 2 / ph) * 255);
                }
            }
            topView.setBackgroundColor(Color.argb(alpha, 250, 250, 250));
            titleText.setTextColor(textColor);
            backView.setColorFilter(textColor);
            shareView.setColorFilter(textColor);
            backView.setImageAlpha(alphaT);
            shareView.setImageAlpha(alphaT);
        }
    }

    /**
     * Used for the first load, pull-to-refresh, retry and after login, and each time it starts
     * from the first page.
     */
    private void requestUserDetail() {
        final PersonDetailActivity activity = this;
        api.getPersonDetail(dstUserId, new ResponseCallback<UserDetailResult>() {

            @Override
            public void onSuccess(String tag, UserDetailResult response) {
                loadingView.hide();
                refreshList.setVisibility(View.VISIBLE);
                refreshList.stopRefreshing();
                userDetail = response;
                user = userDetail.user;
                share = userDetail.share;
                nextCursor = userDetail.nextCursor;
                // A fresh adapter replaces the old one, so a refresh discards all previously
                // appended pages instead of adding duplicates.
                adapter = new PersonDetailAdapter(activity);
                refreshList.setAdapter(adapter);
                adapter.addItems(userDetail.adapterItems);
                // Load-more stays off when there is no cursor, when the cursor is "0", or when the
                // first page holds fewer than 12 items. A page of exactly 12 enables it even if
                // nothing follows.
                if (nextCursor == null || nextCursor.equals("0") || userDetail.pageItems.size() < 12) {
                    refreshList.setPullLoadEnable(false);
                } else {
                    refreshList.setPullLoadEnable(true);
                }
                if (user != null) {
                    titleText.setText(user.nickname);
                }
                // Scrolls back to the header after a refresh. The listener then recomputes the
                // bar's fade from the top position.
                refreshList.getRecyclerView().scrollToPosition(0);
            }

            @Override
            public void onError(String tag, NetError error) {
                refreshList.setVisibility(View.GONE);
                loadingView.showNetworkError();
                // Forces the back icon black so it matches the error layout, whatever tint the
                // scroll listener last applied.
                backView.setColorFilter(ContextCompat.getColor(activity.getActivity(), R.color.black));
            }
        });
    }

    private void loadMore() {
        final PersonDetailActivity activity = this;
        // Requests the next 12 items after nextCursor. The results are appended to the current
        // adapter, so they depend on the adapter built by the last detail request.
        api.getPersonItems(dstUserId, 12, nextCursor, new ResponseCallback<Object[]>() {
            @Override
            public void onSuccess(String tag, Object[] response) {
                loadingView.hide();
                refreshList.hideLoadMore();
                // The response array is read by position: index 0 holds the next cursor and index
                // 2 holds the item list. Changing the array layout in getPersonItems would break
                // these casts.
                ArrayList userNotes = (ArrayList) response[2];
                if(userNotes != null && userNotes.size() > 0){
                    adapter.addItems(userNotes);
                }
                nextCursor = (String) response[0];
                // The same end-of-list rule as the first page, except it uses this page's item
                // count. An empty or missing page also disables load-more.
                if(nextCursor != null && !"0".equals(nextCursor) && userNotes != null && userNotes.size() >= 12){
                    refreshList.setPullLoadEnable(true);
                }
                else {
                    refreshList.setPullLoadEnable(false);
                }
            }

            @Override
            public void onError(String tag, NetError error) {
                // The cursor is left unchanged on failure, so the next load-more asks for the same
                // page again.
                refreshList.hideLoadMore();
            }
        });
    }

    @Override
    public final void onRefresh() {
        requestUserDetail();
    }

    @Override
    public final void onLoadMore() {
        loadMore();
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        loadingView.showLoading();
        requestUserDetail();
    }
}
