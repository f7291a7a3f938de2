/*
 * Shows the user's push notification switches in a list and sends each toggle to PushApi. A
 * logged-in user gets a loading view while the settings load. A logged-out user gets the adapter
 * filled with null and no request. Every successful toggle reloads the whole list with goNet set
 * to true, the same as a retry.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.session.UserSession;
import com.zalmetra.mobileshop.adapter.PushSettingAdapter;
import com.zalmetra.mobileshop.profile.PushApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.common.PushSetting;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.List;

public class PushSettingActivity extends BaseActivity implements View.OnClickListener, PushSettingAdapter.PushSwitchListener {
    private PushApi pushApi;
    private LoadingView loadingView;
    private ListView listView;
    private PushSettingAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PushSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_setting);
        this.pushApi = new PushApi(this);
        initViews();
    }

    private void initViews() {
        this.loadingView = (LoadingView) findViewById(R.id.push_setting_loading_view);
        this.listView = (ListView) findViewById(R.id.wdListView);
        this.loadingView.setRetryBtnClick(this);
        this.loadingView.setEmptyBtnVisible(false);
        this.loadingView.setEmptyBtnText("没有内容");
        this.adapter = new PushSettingAdapter(this);
        this.adapter.setPushSwitchListener(this);
        this.listView.setAdapter(this.adapter);

        if (UserSession.isLoggedIn()) {
            this.loadingView.showLoading();
            // The first load passes false for goNet; retries and reloads after a toggle pass true.
            loadSettings(false);
        } else {
            this.loadingView.hide();
            updateList(null);
        }
    }

    private void loadSettings(boolean goNet) {
        this.pushApi.getPushSettings(goNet, new ResponseCallback<List<PushSetting>>() {
            @Override
            public final void onSuccess(String requestId, List<PushSetting> responseObject) {
                onLoaded(responseObject);
            }

            @Override
            public final void onError(String requestId, NetError error) {
                // The loading view's retry button, wired in initViews, leads back into onClick.
                loadingView.showNetworkError();
            }

            private void onLoaded(List<PushSetting> entities) {
                loadingView.hide();
                updateList(entities);
            }
        });
    }

    /**
     * The adapter receives the list as it is, including null when the user is logged out.
     */
    private void updateList(List<PushSetting> entities) {
        this.adapter.setData(entities);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                loadSettings(true);
                this.loadingView.showLoading();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPushSwitch(PushSetting setting) {
        // A setting with id 10000 is never sent. Status 0 maps to 1 and any other status maps to
        // 0, so both 1 and 2 become 0. A failed request is ignored and triggers no reload.
        if (setting.id != 10000) {
            int openPush;
            if (setting.status == 0) {
                openPush = 1;
            } else {
                openPush = 0;
            }
            this.pushApi.setPushSetting(setting.id, openPush, new ResponseCallback<Object>() {
                @Override
                public final void onSuccess(String requestId, Object responseData) {
                    reload();
                }

                @Override
                public final void onError(String requestId, NetError error) {
                }

                private void reload() {
                    loadSettings(true);
                }
            });
        }
    }
}
