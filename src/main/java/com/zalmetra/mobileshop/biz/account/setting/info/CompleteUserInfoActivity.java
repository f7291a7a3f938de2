/*
 * Collects an avatar, a nickname and a gender after registration and submits them through UserApi;
 * the user can also skip, or bind a WeChat login instead. The avatar comes from the camera or the
 * gallery, each behind a permission request, and then goes through a 1:1 crop whose output file
 * becomes avatarFile. onActivityResult chains these steps by request code: 2 for the camera, 3 for
 * the gallery and 4 for the crop. Gender is picked in a dialog whose row listeners write the
 * chosen label into genderView. Saving, WeChat binding and skipping each end by tracking the
 * register source, posting a login event and finishing.
 */
package com.zalmetra.mobileshop.biz.account.setting.info;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.RoundedImageView;
import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.session.LoginSessionManager;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

import app.net.callback.TaskCallback;
import app.popup.DialogFactory;
import app.dialog.DialogUtils;
import app.ui.drawable.PhotoUtils;
import app.util3.ViewUtils;
import app.userapi.UserApi;
import notice.RequestError;
import event.EventMessage;
import share.wechat.WeChatShareHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

public class CompleteUserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Opens this screen. onCreate reads both extras back under the same keys, "from" through
     * getParcelableExtra, so the key names must match on both sides.
     */
    public static void start(Context context, Analysis.Register register, boolean isCalledByJS) {
        Intent intent = new Intent(context, CompleteUserInfoActivity.class);
        intent.putExtra("from", register);
        intent.putExtra("isCalledByJS", isCalledByJS);
        context.startActivity(intent);
    }

    /**
     * Created in onCreate and used both for the profile submit and for binding a WeChat code.
     */
    private UserApi userService;
    /**
     * Package-private so MaleSexListener and FemaleSexListener can write the chosen label into it.
     * The complete button later compares that text against the same string resources.
     */
    TextView genderView;
    private View avatarPromptView;

    private RoundedImageView avatarView;
    private EditText nameInput;
    /**
     * Stays null until a crop result arrives. Whatever it holds when complete is pressed is sent
     * with modifyInfo.
     */
    private File avatarFile;
    /**
     * The share URI the camera writes to. It is kept between launching the camera and request code
     * 2 so that result can be cropped.
     */
    private Uri sharePhotoName;
    private Analysis.Register from;
    /**
     * Forwarded to postLoginEvent whenever the screen is left through skip, close or a save
     * result.
     */
    private boolean isCalledByJS = false;

    @Override
    public void finish() {
        super.finish();
        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any of the three child screens are ignored, so the
        // current avatar is left as it was.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // The camera returned, so the full photo at sharePhotoName goes to a square 1:1 crop
            // that writes avatar_crop.jpg and reports back as request 4.
            case 2: {
                try {
                    File cropTempFile = PhotoUtils.getPhotoFile("avatar_crop.jpg");
                    Intent intent = PhotoUtils.buildCropIntentWithFile(sharePhotoName, cropTempFile, 1, 1);
                    startActivityForResult(intent, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: { // 是相册返回
                // A gallery result with no intent data is dropped silently. A missing URI shows a
                // toast so the user can pick again.
                if (data == null) return;
                try {
                    Uri pictureUri = data.getData();
                    if (pictureUri == null) {
                        ViewUtils.showBottomToast(this, "选择失败，你重新选择");
                        return;
                    }
                    File cropTempFile = PhotoUtils.getPhotoFile("avatar_crop.jpg");
                    Intent intent = PhotoUtils.buildCropIntentWithFile(pictureUri, cropTempFile, 1, 1);
                    // A null crop intent leaves the flow where it is, with no message.
                    if (intent != null) {
                        startActivityForResult(intent, 4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4: // 是剪切返回
                // Reads the same fixed crop file that both the camera path and the gallery path
                // targeted, so whichever path ran last supplies the image.
                avatarFile = PhotoUtils.getPhotoFile("avatar_crop.jpg");
                Bitmap bitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
                // Swaps the tap-to-add prompt for the rounded avatar preview.
                avatarView.setVisibility(View.VISIBLE);
                avatarPromptView.setVisibility(View.GONE);
                avatarView.setImageBitmap(bitmap);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_prompt: {
                // The order sets the dialog indices: 0 is the camera, and any other index falls to
                // the gallery branch.
                final int[] items = {R.string.token_photo, R.string.select_photo};
                DialogFactory.ItemSelectListener photoPickListener = new DialogFactory.ItemSelectListener() {
                    @Override
                    public void onSelect(int which) {
                        switch (which) {
                            case 0:
                                AppPermissions.requestCameraPermission(getActivity(), new AppPermissions.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        try {
                                            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            // Stored before launching so case 2 of
                                            // onActivityResult can find the photo.
                                            sharePhotoName = PhotoUtils.getShareUri("avatar.jpg");
                                            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, sharePhotoName);
                                            startActivityForResult(pictureIntent, 2);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Denial leaves the screen unchanged, and the same holds for
                                    // the gallery request below.
                                    @Override
                                    public void onDenied() {
                                    }
                                });
                                break;
                            default:
                                AppPermissions.requestStoragePermission(getActivity(), new AppPermissions.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        try {
                                            Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(albumIntent, 3);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onDenied() {
                                    }
                                });
                        }
                    }
                };
                // Resolves the string ids into labels in the same order, so dialog positions stay
                // aligned with the indices onSelect checks.
                String names[] = new String[items.length];
                for (int i = 0; i < items.length; i++) {
                    names[i] = getString(items[i]);
                }
                DialogFactory.showListDialog(this, names, photoPickListener);
            }
            break;
            // Close and skip share one path. It records the register source with code 8, posts
            // login event 17 with the JS flag, returns RESULT_OK and finishes without saving
            // anything.
            case R.id.close:
            case R.id.skip: {
                Analysis.trackRegister(this.from, 8);
                LoginSessionManager.INSTANCE.postLoginEvent(17, isCalledByJS);
                setResult(RESULT_OK);
                finish();
                break;
            }
            case R.id.complete: {
                String nickname = nameInput.getText().toString();
                // An empty nickname blocks the submit with a toast. Avatar and gender are
                // optional.
                if (TextUtils.isEmpty(nickname)) {
                    ViewUtils.showBottomToast(this, "昵称不能为空");
                    return;
                }
                String genderString = genderView.getText().toString();
                // Maps the localized label back to a fixed value. For example, if genderView shows
                // the female string, the request gets "female"; empty text or any other text stays
                // "unknown".
                String gender = "unknown";
                if (!TextUtils.isEmpty(genderString)) {
                    if (genderString.equals(getString(R.string.profile_sex_female))) {
                        gender = "female";
                    } else if (genderString.equals(getString(R.string.profile_sex_male))) {
                        gender = "male";
                    }
                }
                // The outcome arrives in saveCallback, which finishes the screen.
                userService.modifyInfo(avatarFile, nickname, gender, saveCallback);
            }
            break;
            case R.id.gender: {
                // Builds a gender picker with both checkboxes hidden. Tapping a row runs
                // MaleSexListener or FemaleSexListener, which sets genderView and dismisses this
                // dialog.
                final Dialog dialog = new Dialog(this, R.style.Dialog);
                View contantView = LayoutInflater.from(this).inflate(R.layout.dialog_sex, null);
                CheckBox male_checkbox = (CheckBox) contantView.findViewById(R.id.dialog_sex_male_check);
                CheckBox female_checkbox = (CheckBox) contantView.findViewById(R.id.dialog_sex_female_check);
                male_checkbox.setVisibility(View.GONE);
                female_checkbox.setVisibility(View.GONE);
                contantView.findViewById(R.id.dialog_sex_male).setOnClickListener(new MaleSexListener(this, dialog));
                contantView.findViewById(R.id.dialog_sex_female).setOnClickListener(new FemaleSexListener(this, dialog));
                dialog.setContentView(contantView);
                dialog.setCanceledOnTouchOutside(true);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The width is four fifths of the value ViewUtils.getScreenHeight returns.
                lp.width = ViewUtils.getScreenHeight(this) * 4 / 5;
                DialogUtils.showWithLayoutParams(dialog, lp);
            }
            break;
            case R.id.login_wx:
                // Starts a WeChat login. The resulting code comes back through onEvent, not
                // through a return value.
                WeChatShareHelper.getInstance(this).loginWeChat(1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras are written by start. A launch without them leaves from null and
        // isCalledByJS false.
        this.from = getIntent().getParcelableExtra("from");
        this.isCalledByJS = getIntent().getBooleanExtra("isCalledByJS", false);
        setContentView(R.layout.activity_complete_user_info);
        userService = new UserApi(this);
        // Registered here and unregistered in onDestroy, so onEvent receives events only while the
        // activity exists.
        EventBus.getDefault().register(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
        avatarPromptView = findViewById(R.id.avatar_prompt);
        avatarPromptView.setOnClickListener(this);
        avatarView = (RoundedImageView) findViewById(R.id.avatar);
        nameInput = (EditText) findViewById(R.id.name);
        genderView = (TextView) findViewById(R.id.gender);
        genderView.setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        ((ImageView) findViewById(R.id.login_wx)).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        // Only events of type 5 whose int value is 1 are handled. Their text is taken as the code
        // and bound to the account as a "weixin" OAuth id.
        if (event.getType() == 5) {
            if (event.getIntValue() == 1) {
                String code = event.getText();
                userService.bindOauthIdByToken(code, "weixin", saveCallback);
            }
        }
    }

    /**
     * Shared by modifyInfo and bindOauthIdByToken, so both requests leave the screen the same way.
     */
    private TaskCallback<Boolean> saveCallback = new TaskCallback<Boolean>() {

        // Messages and errors from either request are not shown here.
        @Override
        public void onMessage(String message, RequestError error) {

        }

        // Runs the same exit whatever success holds: it records code 7, posts login event 17 and
        // finishes with RESULT_OK, so a failed request still leaves the screen.
        @Override
        public void onResult(String message, boolean success, Boolean result) {
            Analysis.trackRegister(from, 7);
            LoginSessionManager.INSTANCE.postLoginEvent(17, isCalledByJS);
            setResult(RESULT_OK);
            finish();
        }
    };
}
