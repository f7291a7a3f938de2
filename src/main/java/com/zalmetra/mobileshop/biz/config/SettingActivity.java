/*
 * Shows the app's settings screen and acts on taps there. onCreate makes this activity the click
 * listener for the back arrow and every settings row. It also fills the version label and shows
 * the logout button only for a logged-in session. onClick then routes each view id to a web page,
 * another screen, a cache clear, an update check or a logout confirmation. Update checks use the
 * UpdateChecker built in onCreate, and their result comes back through a callback that drops the
 * answer if the activity is already finishing.
 */
package com.zalmetra.mobileshop.biz.config;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.devtools.DevModeHelper;
import com.zalmetra.component.config.WebUrls;
import com.zalmetra.component.event.AppEvent;
import com.zalmetra.component.update.AlbumItem;
import com.zalmetra.component.protocol.ProtocolData;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.tagview.TagDrawableListView;
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.component.util.app.AppToast;
import com.zalmetra.component.util.app.UpdateInfo;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.account.session.UserSession;
import com.zalmetra.mobileshop.biz.help.HelpActivity;
import com.zalmetra.mobileshop.biz.popup.ActionPopup;

import de.greenrobot.event.EventBus;

@Deprecated
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created once in onCreate from getActivity(). checkUpdate uses it without a null check,
     * relying on clicks arriving only after onCreate has run.
     */
    private UpdateChecker updateChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        updateChecker = new UpdateChecker(getActivity());

        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        findViewById(R.id.setting_update_check).setOnClickListener(this);
        findViewById(R.id.setting_website).setOnClickListener(this);
        findViewById(R.id.setting_agreement).setOnClickListener(this);
        findViewById(R.id.setting_change_push).setOnClickListener(this);
        findViewById(R.id.setting_help).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);

        TextView versionText = (TextView) findViewById(R.id.setting_version);

        // If the package lookup throws, the label is hidden. The + "" turns a null versionName
        // into the text "null" rather than failing.
        try {
            versionText.setText(getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName + "");
        } catch (Exception e) {
            versionText.setVisibility(View.GONE);
        }
        Button exitLogin = (Button) findViewById(R.id.setting_exitLogin);
        exitLogin.setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        // Logout is offered only while a session is logged in, and the choice is made once here in
        // onCreate.
        if (UserSession.isLoggedIn()) {
            exitLogin.setVisibility(View.VISIBLE);
        } else {
            exitLogin.setVisibility(View.GONE);
        }

        DevModeHelper.showDevEntry(this, findViewById(R.id.logo), findViewById(R.id.setting_development));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id without a case falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.setting_update_check:
                checkUpdate();
                break;
            case R.id.setting_website:
                ShoppingWebActivity.start(this, "http://shop.example");
                break;
            case R.id.setting_agreement:
                ShoppingWebActivity.start(this, WebUrls.getAgreementUrl());
                break;
            case R.id.setting_change_push:
                SettingCommonActivity.instance.open(this);
                break;
            case R.id.setting_help:
                HelpActivity.start(this);
                break;
            // The toast is shown as soon as clearCache returns, whatever it removed.
            case R.id.setting_clear_cache:
                ZalmetraApp.clearCache();
                AppToast.show(R.string.setting_clear_tips);
                break;
            case R.id.setting_feedback:
                ShoppingWebActivity.start(this, WebUrls.getFeedbackUrl());
                break;
            case R.id.setting_exitLogin:
                //present login exit alert

                final Resources resources = getBaseContext().getResources();
                // Captured so the anonymous listener can finish this activity, since this inside
                // it refers to the listener.
                final SettingActivity activity = this;
                // Nothing happens until the user confirms; both button-label arguments are passed
                // as null.
                ActionPopup.showConfirm(this, resources.getString(R.string.exit), resources.getString(R.string.account_ensure_exit), null, null, new ActionPopup.PopupDialogListener() {
                    @Override
                    public void onConfirm() {
                        //退出登录
                        UserSession.getInstance().logout();
                        // The session is logged out before the event is posted, so subscribers
                        // already see it ended, and the screen closes last.
                        EventBus.getDefault().post(new AppEvent(10));
                        activity.finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Returns at once while AlbumItem.isBusy() is true, so repeated taps start no new check.
     */
    private void checkUpdate() {
        if (AlbumItem.isBusy()) {
            return;
        }

        final SettingActivity activity = this;
        updateChecker.check(new TagDrawableListView.SelectionListener() {

            @Override
            public void onError(String action, ProtocolData data) {

            }

            @Override
            public void onSuccess(String action, Object callbackData) {
                handleUpdateInfo((UpdateInfo) callbackData);
            }

            // A null result and an update that AlbumItem.showUpdate declines to show both end in
            // the same no-update notice. Nothing is shown once the activity is finishing.
            private void handleUpdateInfo(UpdateInfo updateInfo) {
                if (activity.isFinishing())
                    return;

                if (updateInfo != null) {
                    if (!AlbumItem.showUpdate(activity.getActivity(), updateInfo)) {
                        AppToast.showNotice(R.string.no_update);
                    }
                } else {
                    AppToast.showNotice(R.string.no_update);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
