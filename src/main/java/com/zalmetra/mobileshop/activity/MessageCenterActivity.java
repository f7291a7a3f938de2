/*
 * Shows the message center's notice list in a pull-to-refresh list, with a hint bar that sends the
 * user to the system notification settings. onCreate creates the request helper and then calls
 * initViews, which shows the loading state and makes the first loadNotices call. The same request
 * runs again on retry, on pull-down and each time the activity restarts. Each response stops the
 * refresh spinner and then either fills the adapter or shows the network error view. initViews,
 * onResume and the close animation each decide, in turn, whether the hint bar is visible.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.MessageCenterAdapter;
import com.zalmetra.mobileshop.profile.ArrivalGoodsManager;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.notice.Notice;
import com.zalmetra.mobileshop.util.NotificationUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {
    private WDPullRefreshRecyclerView recyclerView;
    private LoadingView loadingView;
    private MessageCenterAdapter adapter;
    /**
     * Notice request helper; it must be created in onCreate before initViews, because initViews
     * ends by calling loadNotices, which uses it.
     */
    private ArrivalGoodsManager noticeRequest;
    /**
     * Hint bar that asks the user to turn on notifications; it is assigned in initViews, so
     * onResume depends on initViews having run from onCreate.
     */
    private View pushSetContainer;

    public static void start(Context from) {
        Intent intent = new Intent(from, MessageCenterActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_activity);
        this.noticeRequest = new ArrivalGoodsManager(this);
        this.initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the list again whenever the activity returns from being stopped, for example
        // after coming back from PushSettingActivity.
        loadNotices();
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.message_center_loading_view);
        // The retry button is handled by this activity's onClick, which matches it by R.id.retry.
        loadingView.setRetryBtnClick(this);
        loadingView.showLoading();
        findViewById(R.id.top_view_right_text).setOnClickListener(this);

        adapter = new MessageCenterAdapter(getActivity());
        recyclerView = (WDPullRefreshRecyclerView) findViewById(R.id.wdListView);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshLister(this);
        // Only pull-down refresh is used here, which is why onLoadMore is left empty.
        recyclerView.setPullLoadEnable(false);

        findViewById(R.id.top_view_back).setOnClickListener(this);

        findViewById(R.id.push_set_close).setOnClickListener(this);
        findViewById(R.id.push_set_go_open).setOnClickListener(this);
        pushSetContainer = findViewById(R.id.push_set_container);
        // the push hint shows while notifications are off, unless it was closed within the last 30 days
        if (!NotificationUtil.isNotificationEnabled() && (System.currentTimeMillis() - getPushSwitchCloseTime() > 2592000000L || getPushSwitchCloseTime() == 0)) {
            pushSetContainer.setVisibility(View.VISIBLE);
        } else {
            pushSetContainer.setVisibility(View.GONE);
        }

        this.loadNotices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the hint once notifications are on, for example after the user comes back from the
        // settings screen opened by push_set_go_open. Only initViews ever makes the hint visible,
        // so it does not come back here.
        if (NotificationUtil.isNotificationEnabled() && pushSetContainer.getVisibility() == View.VISIBLE) {
            pushSetContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.retry:
                // Retry runs the same request as the first load and puts the loading view back in
                // place of the error view.
                loadNotices();
                loadingView.showLoading();
                break;
            case R.id.top_view_right_text:
                PushSettingActivity.start(this);
                break;
            case R.id.push_set_go_open:
                // If openNotificationSetting returns false, the hint stays and the user only sees
                // the warning toast.
                if (!NotificationUtil.openNotificationSetting(getActivity())) {
                    UiUtil.showToast(getActivity(), getString(R.string.message_center_push_switch_warn));
                }
                break;
            case R.id.push_set_close:
                this.closePushSetting();
                break;
        }
    }

    /**
     * Uses the same key that closePushSetting passes to CommonUtils.a along with the current time.
     * initViews treats a result of 0 as never closed.
     */
    private static long getPushSwitchCloseTime() {
        return anetwork.channel.h.CommonUtils.k("message_center_push_switch_close");
    }

    private void closePushSetting() {
        // Scales the hint from full height to zero over 200 ms while keeping its full width. In
        // this constructor the pivot values are absolute pixels, so the bar shrinks toward its top
        // edge.
        ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0, 0, 1);
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationStart(Animation animation) {

            }

            // The container is hidden only after the shrink finishes, so the animation stays
            // visible. The current time is also handed over with the key at this point, and
            // initViews compares against it on later visits.
            public final void onAnimationEnd(Animation animation) {
                pushSetContainer.setVisibility(View.GONE);
                anetwork.channel.h.CommonUtils.a("message_center_push_switch_close", System.currentTimeMillis());
            }

            public final void onAnimationRepeat(Animation animation) {

            }
        });
        pushSetContainer.startAnimation(anim);
    }

    private void loadNotices() {
        // onSuccess receives the payload as Object and casts it to Notice; a payload of any other
        // type would throw ClassCastException.
        noticeRequest.getMessageCenter(new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object obj) {
                onNoticeLoaded((Notice) obj);
            }

            @Override
            public void onError(String tag, NetError error) {
                // On failure the error view covers the list and the spinner stops; the adapter
                // keeps whatever data it already had.
                loadingView.showNetworkError();
                recyclerView.stopRefresh();
            }

            private void onNoticeLoaded(Notice notices) {
                // Both the first load and a pull-down refresh end here, so the loading view is
                // hidden and the spinner stopped before the new Notice replaces the adapter's
                // data.
                loadingView.hide();
                recyclerView.stopRefresh();
                adapter.setData(notices);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadNotices();
    }

    @Override
    public void onLoadMore() {

    }
}
