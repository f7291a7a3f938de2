/*
 * Shows one user's homepage. The user id comes from the intent, and loadDetail fetches the page
 * through UserApi and fills the header fields and the adapter. onLoadMore then fetches further
 * posts 12 at a time, starting from nextPageKey. A reload runs on first open, on a new intent,
 * after login, on pull-to-refresh, on retry and on an EventBus event of type 41; on success each
 * reload replaces the items and scrolls back to the top. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, and a scroll listener fades the top bar in as the header
 * moves away.
 */
package com.zalmetra.mobileshop.biz.account.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.TaskCallback;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDSwipeRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.adapter.PersonDetailAdapter;
import com.zalmetra.mobileshop.biz.account.protocol.User;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import event.EventMessage;
import app.model4.PersonDetailResult;
import notice.RequestError;
import app.popup.DialogFactory;
import app.userapi.UserApi;
import app.util3.StatusBarUtils;
import app.util3.ViewUtils;

public class PersonDetailActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    PersonDetailAdapter adapter;
    LoadingView loadingView;
    WDSwipeRefreshRecyclerView listView;
    /**
     * Key of the next post page, taken from the detail result; null or "0" means there are no
     * further pages.
     */
    public String nextPageKey;
    private ImageView backView;
    /**
     * Null until a detail load succeeds; the share button does nothing while it is null.
     */
    private Share share;
    private ImageView shareView;
    private View topView;
    private TextView titleView;
    private UserApi api;
    public User user;
    public PersonDetailResult detail;
    private String userId;

    /**
     * Runs on the main thread; only events of type 41 trigger a reload, and others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage.getType() == 41) {
            loadDetail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        // Registered so onEvent receives events; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        this.api = new UserApi(this);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(this);
        this.listView = (WDSwipeRefreshRecyclerView) findViewById(R.id.wdListView);
        this.adapter = new PersonDetailAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setRefreshLister(this);
        this.listView.addOnScrollListener(new TopBarScrollListener());
        this.topView = findViewById(R.id.top_view);
        this.backView = (ImageView) findViewById(R.id.top_view_back);
        this.backView.setOnClickListener(this);
        this.shareView = (ImageView) findViewById(R.id.top_view_share);
        this.shareView.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.top_view_text);
        StatusBarUtils.setLayoutFullscreen(getWindow());
        // The layout is drawn under the status bar, so the top bar is padded by the status bar
        // height to keep its icons below it.
        findViewById(R.id.top_view).setPadding(0, ViewUtils.getStatusBarHeight(getActivity()), 0, 0);
        handleIntent();
    }

    private void handleIntent() {
        // Reads the id from "dst_user_id", the key start writes. A missing or empty id shows an
        // error toast and closes the screen without sending any request.
        this.userId = getIntent().getStringExtra("dst_user_id");
        if (TextUtils.isEmpty(this.userId)) {
            ViewUtils.showBottomToast(this, "参数错误");
            finish();
            return;
        }
        this.loadingView.showLoading();
        loadDetail();
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent();
        intent.setClass(context, PersonDetailActivity.class);
        intent.putExtra("dst_user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that handleIntent's getIntent returns the new id, not the
        // one this instance was created with.
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        this.loadingView.showLoading();
        loadDetail();
    }

    private void loadDetail() {
        this.api.getPersonalHomepage(this.userId, new TaskCallback() {
                    @Override
                    public void onResult(String s, boolean result, Object o) {
                        // The result is cast without a check, so the api must deliver a
                        // PersonDetailResult on this path.
                        PersonDetailResult detail = (PersonDetailResult) o;
                        PersonDetailActivity.this.loadingView.hide();
                        PersonDetailActivity.this.listView.setVisibility(View.VISIBLE);
                        PersonDetailActivity.this.listView.stopRefreshing();
                        PersonDetailActivity.this.detail = detail;
                        PersonDetailActivity.this.user = PersonDetailActivity.this.detail.user;
                        PersonDetailActivity.this.share = PersonDetailActivity.this.detail.share;
                        PersonDetailActivity.this.nextPageKey = PersonDetailActivity.this.detail.nextPos;
                        PersonDetailActivity.this.adapter.setItems(PersonDetailActivity.this.detail.items);
                        // Load-more is off when there is no next key, when the key is "0", or when
                        // the first page held fewer than 12 posts, the page size onLoadMore asks
                        // for. For example, 8 posts disables it, while 12 posts with a non-zero
                        // key enables it.
                        if (PersonDetailActivity.this.nextPageKey == null || PersonDetailActivity.this.nextPageKey.equals("0") || PersonDetailActivity.this.detail.postList.size() < 12) {
                            PersonDetailActivity.this.listView.setPullLoadEnable(false);
                        } else {
                            PersonDetailActivity.this.listView.setPullLoadEnable(true);
                        }
                        if (PersonDetailActivity.this.user != null) {
                            PersonDetailActivity.this.titleView.setText(PersonDetailActivity.this.user.displayName);
                        }
                        // Returns to the top so a reload after scrolling shows the header again.
                        PersonDetailActivity.this.listView.getRecyclerView().scrollToPosition(0);
                    }

                    @Override
                    public void onMessage(String s, RequestError tronError) {
                        PersonDetailActivity.this.listView.setVisibility(View.GONE);
                        PersonDetailActivity.this.loadingView.showNetworkError();
                        // The scroll listener may have left the back icon tinted white; this
                        // resets it to black for the error state.
                        PersonDetailActivity.this.backView.setColorFilter(ContextCompat.getColor(PersonDetailActivity.this.getActivity(), R.color.black));
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole homepage, not only the posts, and sets load-more again
        // from the fresh result.
        loadDetail();
    }

    @Override
    public void onLoadMore() {
            // Asks for the next 12 posts after nextPageKey; the reply goes to a
            // PersonDetailLoadCallback built with this activity.
            this.api.getPostList(this.userId, 12, this.nextPageKey, new PersonDetailLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry comes from the loading view's error state, which is wired to this listener in
        // onCreate.
        if (id == R.id.retry) {
            this.loadingView.showLoading();
            loadDetail();
        } else if (id != R.id.top_view_back) {
            // Share is ignored until a detail load has set share.
            if (id == R.id.top_view_share && this.share != null) {
                DialogFactory.startShareHalfScreen(this, this.share);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Fades the top bar background in and switches icon/title color as the header scrolls away.
    class TopBarScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int colorAlpha = 255;
            int topColor = Color.BLACK;
            int bgColor = 255;
            int width = recyclerView.getWidth();
            // The cast requires a LinearLayoutManager on the list. An empty list gives -1, and any
            // position past 0 means the header is off screen; both keep the defaults of an opaque
            // bar, a black title and icons, and full icon alpha.
            int firstPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // True only for position 0, when the header is the first visible child.
            if (firstPos <= 0 && firstPos >= 0) {
                float top = (float) Math.abs(recyclerView.getChildAt(0).getTop());
                // Bar alpha grows with how far the header has scrolled, as a share of the list
                // width: width 1080 and top 270 give 63, and top 810 gives 191.
                colorAlpha = (int) (top / ((float) width) * 255.0f);
                float half = (float) (width / 2);
                // Before half the width, icons are white and fade out; after it, they are black
                // and fade back in. With width 1080, top 270 gives icon alpha 127 in white and top
                // 810 gives 127 in black.
                if (top < half) {
                    // -1 is opaque white as an ARGB int.
                    topColor = -1;
                    bgColor = (int) ((1.0f - top * 2.0f / ((float) width)) * 255.0f);
                } else {
                    bgColor = (int) ((top - half) * 2.0f / ((float) width) * 255.0f);
                }
            }
            // The bar colour is a fixed light gray, and only its alpha follows the scroll.
            PersonDetailActivity.this.topView.setBackgroundColor(Color.argb(colorAlpha, 250, 250, 250));
            PersonDetailActivity.this.titleView.setTextColor(topColor);
            PersonDetailActivity.this.backView.setColorFilter(topColor);
            PersonDetailActivity.this.shareView.setColorFilter(topColor);
            PersonDetailActivity.this.backView.setImageAlpha(bgColor);
            PersonDetailActivity.this.shareView.setImageAlpha(bgColor);
        }
    }
}
