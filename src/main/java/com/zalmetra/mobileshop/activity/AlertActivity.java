/*
 * Shows an Alert passed in the intent as a popup screen with an HTML description in a WebView, two
 * buttons, and avatars chosen by the kind of alert. Each button's action string goes through
 * handleAction, which closes the alert, opens the invite share screen, adds the inviter, or opens
 * the action as a URI. Adding an inviter needs a logged-in user; without a login the register
 * popup is shown instead. onLoginSuccess also sends addInviter. inviteCallback opens any URI the
 * server returns and then finishes.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.activity.BaseActivity2;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.model.AlertPresenter;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.alert.Alert;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.ActivityUtils;

/**
 * 弹窗活动
 */
public class AlertActivity extends BaseActivity2 implements View.OnClickListener {

    private AlertPresenter alertPresenter;
    /**
     * Read from the "alert" extra. onCreate finishes at once when it is missing, so the later code
     * assumes it is non-null.
     */
    private Alert alert;

    private SimpleDraweeView selfAvatar;
    private SimpleDraweeView friendAvatar;
    private WebView descView;
    private Button leftButton;
    private Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);

        alert = getIntent().getParcelableExtra("alert");
        if (alert == null) {
            finish();
            return;
        }

        alertPresenter = new AlertPresenter(this);

        selfAvatar = (SimpleDraweeView) findViewById(R.id.alert_avatar_self);
        friendAvatar = (SimpleDraweeView) findViewById(R.id.alert_avatar_friend);
        descView = (WebView) findViewById(R.id.alert_desc);
        leftButton = (Button) findViewById(R.id.alert_btn_left);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.alert_btn_right);
        rightButton.setOnClickListener(this);

        descView.loadDataWithBaseURL("", alert.descHtml, "text/html", "utf-8", null);
        leftButton.setText(alert.leftBtnText);
        rightButton.setText(alert.rightBtnText);
        // There are three layouts. A successful invite shows both avatars and the success block;
        // an alert with an avatar URL shows only the friend avatar; otherwise all avatar views are
        // hidden.
        if (alert.isInviteSuccess()) {
            // The self avatar comes from the current user's profile, not from the alert, and is
            // skipped when that URL is empty.
            if (!TextUtils.isEmpty(UserInfo.getInstance().imgUrl)) {
                selfAvatar.setImageURI(Uri.parse(UserInfo.getInstance().imgUrl));
            }
            if (!TextUtils.isEmpty(alert.avatarUrl)) {
                friendAvatar.setImageURI(Uri.parse(alert.avatarUrl));
            }

            findViewById(R.id.alert_invite_success).setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(alert.avatarUrl)) {
            findViewById(R.id.alert_invite_success).setVisibility(View.GONE);
            selfAvatar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(alert.avatarUrl)) {
                friendAvatar.setImageURI(Uri.parse(alert.avatarUrl));
            }
        } else {
            findViewById(R.id.alert_invite_success).setVisibility(View.GONE);
            selfAvatar.setVisibility(View.GONE);
            friendAvatar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Once login succeeds, sends addInviter with this alert's invite code through the same
     * callback a button press uses.
     */
    @Override protected void onLoginSuccess() {
        super.onLoginSuccess();
        alertPresenter.addInviter(alert.inviteCode, inviteCallback);
    }

    /**
     * On error nothing happens and the alert stays open, so the user can press a button again.
     */
    private final ResponseCallback<String> inviteCallback = new ResponseCallback<String>() {
        @Override
        public void onSuccess(String tag, String result) {
            handleResult(result);
        }

        @Override
        public void onError(String tag, NetError e) {

        }

        private void handleResult(String popupWidgetUri) {
            // A non-empty result is opened as a URI; the alert closes in both cases.
            if (!TextUtils.isEmpty(popupWidgetUri)) {
                ActionUtil.openUri(getActivity(), popupWidgetUri);
            }
            finish();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alert_btn_left:
                handleAction(alert.leftAction);
                break;
            case R.id.alert_btn_right:
                handleAction(alert.rightAction);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the alert without running either button's action.
        finish();
    }

    private void handleAction(String action) {
        // Known actions match by exact string; any other string goes to ActionUtil.openUri and the
        // alert then closes.
        if ("dismiss".equals(action)) {
            finish();
        } else if ("generateInviteCode".equals(action)) {
            startActivity(new Intent(AlertActivity.this, InviteShareActivity.class));
            finish();
        } else if ("addInviter".equals(action)) {
            // Unlike the other branches, this one does not finish here; the alert stays open until
            // inviteCallback succeeds or the user leaves.
            if (UserSession.isLogin()) {
                alertPresenter.addInviter(alert.inviteCode, inviteCallback);
            } else {
                ActivityUtils.startPopRegisterActivity(this, Analysis.Register.FROM_ALERT);
            }
        } else {
            ActionUtil.openUri(this, action);
            finish();
        }
    }

}
