/*
 * Settings screen that wires each row to an action: opening web pages, help, password change, push
 * settings, cache clearing, an update check or logout. The password row and the logout button are
 * shown only when a session is logged in when the screen is created. Logout asks for confirmation,
 * then ends the session, posts BusEvent(10) on the default EventBus and closes. The update check
 * goes through PushTokenHelper's checkUpdate and shows a "no update" toast unless an update dialog
 * is actually shown.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.activity.DevelopSettingActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.UrlConfig;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.profile.PushTokenHelper;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.common.UpdateInfo;
import com.zalmetra.mobileshop.update.UpdateDialogs;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.UiUtil;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate, so checkUpdate can only run after the screen has been created.
     */
    private PushTokenHelper updateChecker;
    private long lastTapTime;
    private int tapCount;
    private boolean firstTap;

    public SettingActivity() {
        final SettingActivity activity = this;
        // 连续快速点击三次打开开发者设置
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.firstTap) {
                    activity.tapCount++;
                    activity.lastTapTime = System.currentTimeMillis();
                    activity.firstTap = false;
                } else if (System.currentTimeMillis() - activity.lastTapTime < 500L) {
                    activity.tapCount++;
                    activity.lastTapTime = System.currentTimeMillis();
                } else {
                    activity.firstTap = true;
                    activity.tapCount = 0;
                }
                if (activity.tapCount >= 3) {
                    getDevelopEntryView().setVisibility(View.VISIBLE);
                    activity.startActivity(new Intent(activity, DevelopSettingActivity.class));
                }
            }
        };
        tapCount = 0;
        firstTap = true;
    }

    private static View getDevelopEntryView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        this.updateChecker = new PushTokenHelper(getActivity());
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        findViewById(R.id.setting_update_check).setOnClickListener(this);
        findViewById(R.id.setting_website).setOnClickListener(this);
        findViewById(R.id.setting_agreement).setOnClickListener(this);
        findViewById(R.id.setting_change_password).setOnClickListener(this);
        findViewById(R.id.setting_change_push).setOnClickListener(this);
        findViewById(R.id.setting_help).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        TextView version = (TextView) findViewById(R.id.version);
        // Any failure while reading the package version hides the label instead of showing a
        // partial value.
        try {
            version.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            version.setVisibility(View.GONE);
        }
        Button exitLogin = (Button) findViewById(R.id.setting_exitLogin);
        exitLogin.setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        // Login state is read only here; the rows are not updated if the state changes while the
        // screen is open.
        if (UserSession.isLoggedIn()) {
            findViewById(R.id.setting_change_password).setVisibility(View.VISIBLE);
            exitLogin.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.setting_change_password).setVisibility(View.GONE);
            exitLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting_update_check:
                checkUpdate();
                break;
            case R.id.setting_website:
                ShoppingWebActivity.start(this, "http://shop.example");
                break;
            case R.id.setting_agreement:
                ShoppingWebActivity.start(this, UrlConfig.getAgreementUrl());
                break;
            case R.id.setting_help:
                HelpActivity.start(this);
                break;
            case R.id.setting_feedback:
                ShoppingWebActivity.start(this, UrlConfig.getFeedbackUrl());
                break;
            case R.id.setting_clear_cache:
                // The toast is shown as soon as clearCache returns.
                ZalmetraApp.clearCache();
                UiUtil.showToast(this, R.string.setting_clear_tips);
                break;
            case R.id.setting_change_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.setting_change_push:
                PushSettingActivity.start(this);
                break;
            case R.id.setting_exitLogin:
                Resources res = getBaseContext().getResources();
                final SettingActivity activity = this;
                // Only the positive button does anything; the negative callback is empty, so
                // cancelling just closes the dialog.
                DialogUtils.showSimpleDialog(this, res.getString(R.string.exit), res.getString(R.string.account_ensure_exit), null, null, new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // The session ends before the event is posted, so subscribers to
                        // BusEvent(10) see the logged-out state.
                        UserSession.getInstance().logout();
                        EventBus.getDefault().post(new BusEvent(10));
                        activity.finish();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
                break;
        }
    }

    private void checkUpdate() {
        final SettingActivity activity = this;
        this.updateChecker.checkUpdate(new ResponseCallback() {
            @Override
            public void onError(String key, NetError error) {
            }

            private void handleUpdate(UpdateInfo data) {
                // The toast shows only while the activity is alive, and only when data is null or
                // showUpdateDialog returns false. For example, a null result gives the "no update"
                // toast.
                if (!activity.isFinishing() && (data == null || !UpdateDialogs.showUpdateDialog(activity.getActivity(), data))) {
                    UiUtil.showToast(activity, R.string.no_update, 0);
                }
            }

            @Override
            public void onSuccess(String key, Object data) {
                handleUpdate((UpdateInfo) data);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Does nothing beyond the base class's onDestroy.
        super.onDestroy();
    }
}
