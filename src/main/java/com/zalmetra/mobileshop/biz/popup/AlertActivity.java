/*
 * Shows a centered popup built from the Alert passed in the launching intent: an HTML body in a
 * web view, two labelled buttons, and up to two avatars chosen by the alert's type and avatar
 * fields. Each button hands its action string to handleAction, which either runs it as a command
 * or opens it as a link. The invite-binding command needs a signed-in user, so when there is none
 * it starts login, and onLoginSuccess later repeats the same request. Both paths share
 * loginCallback, which closes the dialog once the request returns a result.
 */
package com.zalmetra.mobileshop.biz.popup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.activity.DialogCenterActivity;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.popup.protocol.Alert;
import com.zalmetra.mobileshop.biz.share.invite.InviteShareActivity;
import app.click.SchemeRouter;
import app.net.callback.TaskCallback;
import app.share.api.ShareApi;
import app.login.listeners.UserSession;
import notice.RequestError;

public class AlertActivity extends DialogCenterActivity implements View.OnClickListener {
    private Alert alert;
    private Button leftButton;
    private Button rightButton;
    private SimpleDraweeView selfAvatar;
    private SimpleDraweeView friendAvatar;
    private WebView descView;
    private ShareApi inviteHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);

        // A missing extra leaves alert null, and the activity closes before any view is set up, so
        // the other methods can read alert without checking it.
        alert = getIntent().getParcelableExtra("alert");
        //参数解析错误
        if (alert == null) {
            finish();
            return;
        }

        inviteHelper = new ShareApi(this);

        selfAvatar = (SimpleDraweeView) findViewById(R.id.alert_avatar_self);
        friendAvatar = (SimpleDraweeView) findViewById(R.id.alert_avatar_friend);
        descView = (WebView) findViewById(R.id.alert_desc);
        leftButton = (Button) findViewById(R.id.alert_btn_left);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.alert_btn_right);
        rightButton.setOnClickListener(this);

        // The base URL is empty and there is no history URL; the alert content is rendered as
        // UTF-8 HTML.
        descView.loadDataWithBaseURL("", alert.content, "text/html", "utf-8", null);
        leftButton.setText(alert.leftText);
        rightButton.setText(alert.rightText);

        // Type "1" shows both avatars and the invite-success view. Each image is set only when its
        // URL is non-empty; otherwise the layout's default image stays.
        if ("1".equals(alert.type)) {
            if (!TextUtils.isEmpty(UserInfo.getInstance().imgUrl)) {
                selfAvatar.setImageURI(Uri.parse(UserInfo.getInstance().imgUrl));
            }

            if (!TextUtils.isEmpty(alert.avatar)) {
                friendAvatar.setImageURI(Uri.parse(alert.avatar));
            }

            findViewById(R.id.alert_invite_success).setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(alert.avatar)) {
            findViewById(R.id.alert_invite_success).setVisibility(View.GONE);
            selfAvatar.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(alert.avatar)) {
                friendAvatar.setImageURI(Uri.parse(alert.avatar));
            }
        } else {
            findViewById(R.id.alert_invite_success).setVisibility(View.GONE);
            selfAvatar.setVisibility(View.GONE);
            friendAvatar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        inviteHelper.setInviteUser(alert.inviter, loginCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

    /**
     * Fixed command strings are matched first. Any other value, null included, falls to the last
     * branch and is opened as a link. Only addInviter can leave the dialog open, because its
     * result arrives later through loginCallback.
     */
    private void handleAction(String action) {
        if ("dismiss".equals(action)) {
            finish();
        } else if ("generateInviteCode".equals(action)) {
            startActivity(new Intent(this, InviteShareActivity.class));
            finish();
        } else if ("addInviter".equals(action)) {
            if (UserSession.isLoggedIn()) {
                inviteHelper.setInviteUser(alert.inviter, loginCallback);
            } else {
                // Uses request code 0. The dialog is not finished here, so onLoginSuccess can
                // complete the binding.
                ActivityUtils.startUniversalLoginActivity(this, 0);
            }
        } else {
            SchemeRouter.openLink(this, action);
            finish();
        }
    }

    /**
     * Created together with the activity instance, so it already exists before onCreate and can be
     * passed from both the click path and the login path.
     */
    private TaskCallback<String> loginCallback = new TaskCallback<String>() {
        // Does nothing and never finishes, so only onResult closes the dialog.
        @Override
        public void onMessage(String info, RequestError error) {

        }

        @Override
        public void onResult(String bookmark, boolean hasMore, String ack) {
            // A non-empty ack is opened as a follow-up link; the dialog closes either way.
            if (!TextUtils.isEmpty(ack)) {
                SchemeRouter.openLink(getActivity(), ack);
            }

            finish();
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog through finish instead of the default back handling.
        finish();
    }
}
