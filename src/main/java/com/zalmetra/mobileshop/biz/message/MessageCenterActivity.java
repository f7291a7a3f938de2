/*
 * Shows the message center summary in a pull-to-refresh recycler view. When system notifications
 * are off, it also shows a hint that can be closed and leads to the notification settings.
 * loadMessages fetches one MessageListData and hands it to the adapter. It runs from onCreate,
 * pull-to-refresh, the retry button and onRestart, so the screen reloads each time it comes back
 * from another activity. onClick serves every clickable view here, including the loading view's
 * retry button, and onResume hides the hint once notifications are on.
 */
package com.zalmetra.mobileshop.biz.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;

import app.net.callback.TaskCallback;
import app.util3.ContextUtils;
import app.util3.DisplayOptionPrefs;
import app.util3.ViewUtils;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.message.adapter.MessageCenterAdapter;
import com.zalmetra.mobileshop.biz.push.activity.PushSettingActivity;
import messagemodel.MessageListData;
import message2.MessageApi;
import notice.RequestError;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    public static final int START_PAGE = 0;
    private MessageCenterAdapter adapter;
    private LoadingView loadingView;
    private MessageApi messageRequest;
    private WDPullRefreshRecyclerView recyclerView;
    View settingContainer;

    /**
     * No paging state: every call fetches the full center data and replaces what the adapter
     * shows.
     */
    private void loadMessages() {
        this.messageRequest.getMessageCenter(new TaskCallback() {
            @Override
            public void onResult(String taskName, boolean isFromCache, Object rst) {
                MessageListData data = (MessageListData) rst;
                MessageCenterActivity.this.loadingView.hide();
                MessageCenterActivity.this.recyclerView.stopRefreshing();
                MessageCenterActivity.this.adapter.setData(data);
            }

            @Override
            public void onMessage(String message, RequestError error) {
                MessageCenterActivity.this.loadingView.showNetworkError();
                MessageCenterActivity.this.recyclerView.stopRefreshing();
            }
        });
    }

    /**
     * Left empty because load-more is turned off in onCreate and the center data is fetched whole.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        loadMessages();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.push_set_close:
                // Collapses the hint vertically to zero height over 200 ms with its width
                // unchanged; PushSwitchAnimationListener receives the animation's events.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f);
                scaleAnimation.setDuration(200);
                scaleAnimation.setAnimationListener(new PushSwitchAnimationListener(this));
                this.settingContainer.startAnimation(scaleAnimation);
                return;
            case R.id.top_view_right_text:
                startActivity(new Intent(this, PushSettingActivity.class));
                return;
            case R.id.push_set_go_open:
                // If openNotificationSetting returns false, a warning toast is shown; on true
                // nothing else happens here, and onResume later hides the hint if notifications
                // were turned on.
                if (!ContextUtils.openNotificationSetting(getActivity())) {
                    ViewUtils.showBottomToast(getActivity(), getString(R.string.message_center_push_switch_warn));
                    return;
                }
                return;
            // Reloads and shows the spinner; onCreate makes this activity the loading view's retry
            // listener through setRetryBtnClick(this).
            case R.id.retry:
                loadMessages();
                this.loadingView.showLoading();
                return;
            case R.id.top_view_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_activity);
        this.messageRequest = new MessageApi(this);
        this.loadingView = (LoadingView) findViewById(R.id.message_center_loading_view);
        this.loadingView.setRetryBtnClick(this);
        this.loadingView.showLoading();
        findViewById(R.id.top_view_right_text).setOnClickListener(this);
        this.adapter = new MessageCenterAdapter(getActivity());
        this.recyclerView = (WDPullRefreshRecyclerView) findViewById(R.id.wdListView);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setRefreshLister(this);
        this.recyclerView.setPullLoadEnable(false);
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.push_set_close).setOnClickListener(this);
        findViewById(R.id.push_set_go_open).setOnClickListener(this);
        this.settingContainer = findViewById(R.id.push_set_container);
        // Show the push hint again 30 days after it was closed, or if it was never closed.
        if (ContextUtils.isNotificationEnabled()) {
            this.settingContainer.setVisibility(View.GONE);
        } else if (System.currentTimeMillis() - DisplayOptionPrefs.getLong2("message_center_push_switch_close", 0) > 2592000000L || DisplayOptionPrefs.getLong2("message_center_push_switch_close", 0) == 0) {
            this.settingContainer.setVisibility(View.VISIBLE);
        } else {
            this.settingContainer.setVisibility(View.GONE);
        }
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on restart refreshes the data after returning from any screen started here,
        // such as PushSettingActivity.
        loadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notifications may have been turned on in system settings while the user was away, so a
        // visible hint is hidden; nothing here shows a hidden hint again.
        if (ContextUtils.isNotificationEnabled() && this.settingContainer.getVisibility() == View.VISIBLE) {
            this.settingContainer.setVisibility(View.GONE);
        }
    }
}
