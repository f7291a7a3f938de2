/*
 * A screen that lists push notification settings in a RecyclerView and lets the user toggle each
 * one. onCreate wires up the loading view and adapter. For a logged-in user it then asks the
 * manager for settings with a PushSettingCallback, which fills pushSettings and the adapter; a
 * logged-out user gets a null load instead. Switch taps come back through onPushSwitchClick, and
 * the retry button through onClick, which reloads with the first argument true.
 */
package com.zalmetra.mobileshop.biz.push.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.push.adapter.PushSettingListAdapter;

import app.login.listeners.UserSession;
import app.net.callback.TaskCallback;
import notice.NoticeItem;
import notice.RequestError;
import app.util3.ContextUtils;
import pushsettings.PushSettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收推送的方式
 */
public class PushSettingActivity extends BaseActivity implements View.OnClickListener, PushSettingListAdapter.OnPushSettingListener {
    public List<NoticeItem> pushSettings = new ArrayList();
    private PushSettingListAdapter adapter;
    private PushSettingManager manager;

    LoadingView loadingView;

    /**
     * The last result of ContextUtils.isNotificationEnabled, compared in onResume to detect a
     * change made while the screen was away.
     */
    private boolean notificationEnabled = false;

    /**
     * Gives PushSettingCallback a way to reach the private adapter.
     */
    static void setAdapterData(PushSettingActivity activity, List list) {
        activity.adapter.loadSettings(list);
    }

    public void onPushSwitchClick(NoticeItem pushSetting) {
        int code = pushSetting.code;
        // Items with code 10000 do nothing when tapped.
        if (code != 10000) {
            // Any non-zero state counts as on and is sent as 0, while 0 is sent as 1. For example,
            // state 1 sends 0.
            int newState = pushSetting.state == 0 ? 1 : 0;
            this.manager.updatePushSetting(code, newState, new TaskCallback() {
                @Override
                public void onResult(String tag, boolean fromCache, Object data) {
                    // The item changes only after the server call succeeds. A failure leaves the
                    // switch as it was, because onMessage does nothing.
                    pushSetting.state = newState;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onMessage(String tag, RequestError error) {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.retry) {
            // Retry passes true to getPushSettings, whereas the first load in onCreate passes
            // false.
            this.manager.getPushSettings(true, new PushSettingCallback(this));
            this.loadingView.showLoading();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_setting);
        this.notificationEnabled = ContextUtils.isNotificationEnabled();
        this.manager = new PushSettingManager(this);
        this.loadingView = findViewById(R.id.push_setting_loading_view);
        this.loadingView.setRetryBtnClick(this);
        this.loadingView.setEmptyBtnVisible(false);
        this.loadingView.setEmptyBtnText("没有内容");
        this.adapter = new PushSettingListAdapter(this);
        RecyclerView listView = findViewById(R.id.wdListView);
        this.adapter.setListener(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(this.adapter);
        // Only a logged-in user fetches settings; a logged-out user skips this branch, and the
        // adapter is given null.
        if (UserSession.isLoggedIn()) {
            this.loadingView.showLoading();
            this.manager.getPushSettings(false, new PushSettingCallback(this));
            return;
        }
        this.loadingView.hide();
        this.adapter.loadSettings(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is redrawn only when the system notification setting changed, and the stored
        // value is then refreshed for the next resume.
        if (this.notificationEnabled != ContextUtils.isNotificationEnabled()) {
            this.adapter.notifyDataSetChanged();
            this.notificationEnabled = ContextUtils.isNotificationEnabled();
        }
    }
}
