/*
 * Lets a newly registered user add an avatar, nickname and gender, or bind a weixin or Weibo
 * account, and closes with RESULT_OK once any of these succeeds or the user skips. The avatar
 * passes through three activity results: the camera result (code 2) or gallery result (code 3) is
 * sent to a crop activity, and the crop result (code 4) fills avatarFile and the preview. Profile
 * update and both account bindings share requestCallback, whose success tracks completion and
 * posts BusEvent 17 before finishing. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.RoundedImageView;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.share.ShareManager;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.ImageUtil;
import com.zalmetra.mobileshop.util.UiUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private RoundedImageView avatar;
    private View avatarPrompt;

    private EditText name;
    private TextView gender;
    private ProfileApi profileApi;

    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    private ImageView loginWx;
    /**
     * Registration source from the launching Intent's "from" extra; it is passed to both tracking
     * calls and is null when the extra is absent.
     */
    private Analysis.Register source;
    /**
     * Cropped avatar file, set only when a crop result (code 4) arrives; it is null before that
     * and is passed to updateProfile as is.
     */
    private File avatarFile;

    /**
     * Built by the field initialiser, so it exists before onCreate; it handles the two items of
     * the avatar source dialog.
     */
    private DialogUtils.OnDialogItemClickListener avatarDialogListener = new AvatarDialogListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getParcelableExtra("from");
        setContentView(R.layout.activity_complete_user_info);
        profileApi = new ProfileApi(this);

        EventBus.getDefault().register(this);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
        avatarPrompt = findViewById(R.id.avatar_prompt);
        avatarPrompt.setOnClickListener(this);
        avatar = (RoundedImageView) findViewById(R.id.avatar);
        name = (EditText) findViewById(R.id.name);
        gender = (TextView) findViewById(R.id.gender);
        gender.setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        loginWx = (ImageView)findViewById(R.id.login_wx);
        loginWx.setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, including the Weibo SSO callback
        // below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera: crop it
                case 2:
                    try {
                        // Reads back the photo the camera wrote to avatar.jpg; the crop writes to
                        // avatar_crop.jpg, which case 4 loads.
                        File originalFile = ImageUtil.getPicFile("avatar.jpg");
                        File outputFile = ImageUtil.getPicFile("avatar_crop.jpg");
                        Intent intent = ImageUtil.buildCropIntentFileSource(originalFile, outputFile);
                        startActivityForResult(intent, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // image picked from the gallery: crop it
                case 3:
                    if (data != null) {
                        try {
                            Uri uriInput = data.getData();
                            // A picker result without a data URI shows a toast and returns early,
                            // which also skips the SSO callback below.
                            if (uriInput == null) {
                                UiUtil.showToast(this, "选择失败，你重新选择");
                                return;
                            }
                            Intent intent = ImageUtil.buildCropIntentFromUri(uriInput, ImageUtil.getPicFile("avatar_crop.jpg"));
                            // A null crop intent leaves the avatar unchanged and shows no message.
                            if (intent != null) {
                                startActivityForResult(intent, 4);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // cropped avatar is ready
                case 4:
                    // Loads the cropped file under the name the crop step wrote, swaps the prompt
                    // for the avatar view and shows the decoded bitmap.
                    avatarFile = ImageUtil.getPicFile("avatar_crop.jpg");
                    assert avatarFile != null;
                    Bitmap b = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
                    avatar.setVisibility(View.VISIBLE);
                    avatarPrompt.setVisibility(View.GONE);
                    avatar.setImageBitmap(b);
                    break;
            }

            // Runs after the switch for every successful result, so the Weibo SSO handler gets
            // results only once loginWeibo has created it.
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Delivered through EventBus; only a type 5 event with flag 1 is handled, and its data is sent
     * as the code to bind a weixin account.
     */
    @Subscribe
    public void onEvent(BusEvent event) {
        if (event.getType() == 5 && event.getFlag() == 1) {
            String code = event.getData();
            profileApi.bindAccount(code, "weixin", requestCallback);
        }
    }

    /**
     * Shared by updateProfile and both bindAccount calls: success finishes registration, while
     * onError does nothing, so the user stays on this screen and can try again.
     */
    private ResponseCallback<Boolean> requestCallback = new ResponseCallback<Boolean>() {
        @Override
        public void onSuccess(String cmd, Boolean aBoolean) {
            finishRegister();
        }

        @Override
        public void onError(String cmd, NetError error) {

        }

        // Same exit as the skip path, but tracked as COMPLETE_INFO_DONE.
        private void finishRegister() {
            Analysis.trackRegister(source, Analysis.Register.COMPLETE_INFO_DONE);

            EventBus.getDefault().post(new BusEvent(17));
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            // Back and skip both track COMPLETE_INFO_SKIP, post the same BusEvent 17 as completion
            // and return RESULT_OK, so the result code alone cannot tell a skip from a completion.
            case R.id.skip:
                Analysis.trackRegister(source, Analysis.Register.COMPLETE_INFO_SKIP);
                EventBus.getDefault().post(new BusEvent(17));
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.login_wx:
                // Only calls the share manager with 1; binding happens only if a matching BusEvent
                // later reaches onEvent.
                ShareManager.getInstance(this).share(1);
                break;
            case R.id.login_weibo:
                loginWeibo(this);
                break;
            case R.id.avatar_prompt:
                // AvatarDialogListener treats item 0 as the camera entry and any other item as the
                // gallery entry, so this array order must match.
                DialogUtils.showItemsFromResources(this, new int[]{R.string.token_photo, R.string.select_photo}, avatarDialogListener);
                break;
            case R.id.gender:

                showGenderDialog(this);
                break;
            case R.id.complete:
                submitProfile();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        setResult(RESULT_OK);
    }

    private void submitProfile() {
        // Only the nickname is required; if it is empty, a toast is shown and nothing is sent.
        String nameStr = name.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            UiUtil.showToast(this, "昵称不能为空");
            return;
        }
        String genderStr = gender.getText().toString();
        // Maps the displayed gender label, whether set by the gender dialog or left at its layout
        // default, back to the value passed to updateProfile.
        String genderValue = UserInfo.getInstance().getGenderValue(this, genderStr);

        profileApi.updateProfile(avatarFile, nameStr, genderValue, requestCallback);
    }

    /**
     * Picking the male or female row writes that localized label into the gender view and
     * dismisses the dialog; the layout's check boxes stay hidden.
     */
    private void showGenderDialog(Context context) {
        final Dialog dlg = new Dialog(context, R.style.Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_sex, null);
        final CheckBox male_check = (CheckBox) layout.findViewById(R.id.dialog_sex_male_check);
        final CheckBox female_check = (CheckBox) layout.findViewById(R.id.dialog_sex_female_check);
        male_check.setVisibility(View.GONE);
        female_check.setVisibility(View.GONE);

        layout.findViewById(R.id.dialog_sex_male).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gender.setText(getString(R.string.profile_sex_male));
                dlg.dismiss();
            }
        });
        layout.findViewById(R.id.dialog_sex_female).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gender.setText(getString(R.string.profile_sex_female));
                dlg.dismiss();
            }
        });

        dlg.setContentView(layout);
        dlg.setCanceledOnTouchOutside(true);
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is four fifths of the screen width; for example, a 1080 px screen gives 1080
        // * 4 / 5 = 864 px.
        lp.width = UiUtil.getScreenWidth(this) * 4 / 5;
        dialogWindow.setAttributes(lp);
        dlg.show();
    }

    private void loginWeibo(Activity activity) {
        // AuthInfo and SsoHandler are built on the first tap and reused, so later taps run
        // authorize again on the same handler that onActivityResult forwards to.
        if (authInfo == null) {
            authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                    "https://h5.shop.example/oauth2/",
                    "email,direct_messages_read,direct_messages_write,"
                            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                            + "follow_app_official_microblog," + "invitation_write");
        }
        if (ssoHandler == null) {
            ssoHandler = new SsoHandler(activity, authInfo);
        }
        ssoHandler.authorize(new WeiboAuthCallback());
    }

    /**
     * Receives the Weibo authorization outcome; a valid token is bound to the account, and every
     * other outcome only shows a toast.
     */
    final class WeiboAuthCallback implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);

            // With a valid session, the uid, access and refresh tokens, expiry time and phone
            // number are packed into one JSON string and bound as "weibo"; a JSON error shows a
            // toast instead.
            if (mAccessToken.isSessionValid()) {
                JSONObject wb = new JSONObject();
                try {
                    wb.put("weibo_uid", mAccessToken.getUid());
                    wb.put("weibo_access_token", mAccessToken.getToken());
                    wb.put("weibo_refresh_token", mAccessToken.getRefreshToken());
                    wb.put("expire_time", mAccessToken.getExpiresTime());
                    wb.put("phone_num", mAccessToken.getPhoneNum());

                    profileApi.bindAccount(wb.toString(), "weibo", requestCallback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showToast(CompleteUserInfoActivity.this, "授权失败");
                }

            } else {
                // An invalid session shows a failure toast, with the returned "code" value
                // appended when it is not empty.
                String code = values.getString("code");
                String message = "微博授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message += ",失败码: " + code;
                }
                UiUtil.showToast(CompleteUserInfoActivity.this, message);
            }
        }

        @Override
        public void onCancel() {
            UiUtil.showToast(CompleteUserInfoActivity.this, "取消登录");
        }

        @Override
        public void onWeiboException(WeiboException e) {

            UiUtil.showToast(CompleteUserInfoActivity.this, "微博登录失败，请重试");
        }
    }
}
