/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday,
 * self-introduction, identity verification, address, phone binding and Weixin binding. onCreate
 * takes the shared UserInfo instance, creates the AccountApi and registers on EventBus, and
 * onResume redraws every row from UserInfo through refreshViews. Taps either open other screens or
 * show dialogs that change UserInfo locally and send the change through AccountApi. Changing the
 * avatar is a chain of activity results: camera (request 2) or gallery (request 3) leads to a crop
 * (request 4), whose output is compressed and uploaded. Weixin binding finishes later, when an
 * AppEvent of type 5 arrives on the main thread.
 */
package com.zalmetra.mobileshop.biz.account.profile;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.event.AppEvent;
import com.zalmetra.component.handler.UploadCallback;
import com.zalmetra.component.protocol.ProtocolError;
import com.zalmetra.component.social.auth.WeixinAuth;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.SlidingTabLayout;
import com.zalmetra.component.ui.view.tagview.TagDrawableListView;
import com.zalmetra.component.util.app.AppToast;
import com.zalmetra.component.util.app.PermissionUtils;
import com.zalmetra.component.util.file.TempFileUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.api.AccountApi;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileAccountSecurityActivity;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneLauncher;
import com.zalmetra.mobileshop.biz.account.setting.identify.IdentifyListActivity;
import com.zalmetra.mobileshop.biz.account.setting.info.EditIntroActivity;
import com.zalmetra.mobileshop.biz.account.setting.info.EditNameActivity;
import com.zalmetra.mobileshop.biz.address.addresslist.AddressListActivity;
import com.zalmetra.mobileshop.biz.popup.ActionPopup;
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelDatePicker;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

/**
 * Implements MessageCallback so handleMessage can adjust the intro text's alignment once the text
 * has been laid out.
 */
@Deprecated
public class ProfileSettingActivity extends BaseActivity implements View.OnClickListener, SlidingTabLayout.MessageCallback {
    private AccountApi accountApi;
    private SimpleDraweeView avatarView;
    private TextView introText;//自我介绍
    /**
     * Holds the UserInfo singleton; it is fetched again on event type 6, so later refreshes read
     * the current instance.
     */
    private UserInfo userInfo;
    private TextView accountText, phoneVerifyText, nameText, sexText, birthdayText, identifyText, weixinText;
    private ImageView birthdayArrow, weixinArrow, sexIcon;
    private View avatarLayout, nameLayout, sexLayout, birthdayLayout, identifyLayout, introLayout, addressLayout, weixinLayout;//绑定微信布局
    /**
     * Stops repeated taps from starting more than one Weixin login; onStop clears it, so leaving
     * the screen allows a new attempt.
     */
    private boolean weixinClicking;
    /**
     * Created with this activity; refreshViews posts message 0 to it with a 100 ms delay.
     */
    private UploadCallback delayHandler = new UploadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);
        userInfo = UserInfo.getInstance();
        accountApi = new AccountApi(this);
        // Registered here and unregistered in onDestroy, so events reach onEvent for the whole
        // life of the activity.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Looks up the views and makes this activity the click listener for most rows. The Weixin row
     * and the account row get their listeners in refreshViews instead, where the current binding
     * state decides them.
     */
    private void initViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.profile_avatar);
        accountText = (TextView) findViewById(R.id.profile_account);
        phoneVerifyText = (TextView) findViewById(R.id.profile_setting_phone_verify);
        nameText = (TextView) findViewById(R.id.profile_name);
        sexText = (TextView) findViewById(R.id.profile_sex);
        sexIcon = (ImageView) findViewById(R.id.profile_sex_img);
        avatarLayout = findViewById(R.id.profile_avatar_layout);
        avatarLayout.setOnClickListener(this);
        nameLayout = findViewById(R.id.profile_name_layout);
        nameLayout.setOnClickListener(this);
        sexLayout = findViewById(R.id.profile_sex_layout);
        sexLayout.setOnClickListener(this);
        birthdayLayout = findViewById(R.id.profile_birthday_layout);
        birthdayLayout.setOnClickListener(this);
        birthdayText = (TextView) findViewById(R.id.profile_birthday_content);
        birthdayArrow = (ImageView) findViewById(R.id.profile_birthday_right_arrow);
        identifyLayout = findViewById(R.id.profile_identify_layout);
        identifyLayout.setOnClickListener(this);
        identifyText = (TextView) findViewById(R.id.profile_identify_content);
        introLayout = findViewById(R.id.profile_intro_layout);
        introLayout.setOnClickListener(this);
        introText = (TextView) findViewById(R.id.profile_intro_content);
        addressLayout = findViewById(R.id.profile_address_layout);
        addressLayout.setOnClickListener(this);
        weixinLayout = findViewById(R.id.profile_weixin_layout);
        weixinText = (TextView) findViewById(R.id.profile_entry_focus_weixin);
        weixinArrow = (ImageView) findViewById(R.id.profile_weixin_right_arrow);
        findViewById(R.id.profile_account_security).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the rows show whatever UserInfo holds at that
        // moment.
        refreshViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles three event types: 5 finishes a Weixin binding, 6 takes the UserInfo instance again,
     * and 25 hides the phone-verify hint. All other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AppEvent event) {
        int code = event.getType();
        switch (code) {
            case 5:
                // Platform 2 is the value onClick passes to WeixinAuth.login, so only results of
                // that login are bound here.
                if (event.getPlatform() == 2) {
                    String uid = event.getData();
                    // An empty uid sends nothing, and the row stays unbound.
                    if (!TextUtils.isEmpty(uid)) {
                        // On success it shows a toast and redraws the rows; onError does nothing,
                        // so a failed bind leaves the screen unchanged.
                        accountApi.bindThirdAccount(uid, "weixin", new TagDrawableListView.SelectionListener<String>() {
                            @Override
                            public void onSuccess(String url, String s) {
                                getActivity();
                                AppToast.show("绑定成功");
                                refreshViews();
                            }

                            @Override
                            public void onError(String url, ProtocolError error) {}
                        });
                    }
                }
                break;
            case 6:
                userInfo = UserInfo.getInstance();
                break;
            case 25:
                phoneVerifyText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Redraws every row from userInfo. It is called from onResume, after a successful Weixin bind
     * and after a failed avatar upload.
     */
    private void refreshViews() {
        // A null or empty avatar is replaced with "" in the shared UserInfo, so Uri.parse never
        // receives null.
        if (TextUtils.isEmpty(userInfo.avatar)) {
            userInfo.avatar = "";
        }
        avatarView.setImageURI(Uri.parse(userInfo.avatar));
        if (userInfo.hasNickname) {
            nameText.setText(userInfo.getNickname());
        } else {
            nameText.setText(R.string.profile_setting_name_not_set);
        }
        // An account that still needs a phone shows its unbound account name and the verify hint;
        // otherwise it shows the normal account and hides the hint.
        if (UserInfo.getInstance().needBindPhone()) {
            accountText.setText(userInfo.unboundAccount);
            phoneVerifyText.setVisibility(View.VISIBLE);
        } else {
            accountText.setText(userInfo.account);
            phoneVerifyText.setVisibility(View.GONE);
        }
        // The listener is attached on every refresh, but onClick only acts while phone binding is
        // still needed.
        findViewById(R.id.profile_account_setting).setOnClickListener(this);
        refreshSex();
        refreshBirthday();
        introText.setText(userInfo.intro);
        // TextView.getLineCount returns 0 until the text has been laid out, so the line count is
        // checked 100 ms later in handleMessage instead of here.
        delayHandler.sendEmptyMessageDelayed(0, 100);
        if (userInfo.hasIdentify) {
            identifyText.setText(R.string.profile_setting_identify_manager);
        } else {
            identifyText.setText(R.string.profile_setting_no_identify);
        }
        // An unbound account gets a clickable row that starts the login. A bound one gets a row
        // that is not clickable and has no arrow.
        if (!userInfo.weixinBound) {
            weixinText.setText("未绑定");
            weixinLayout.setClickable(true);
            weixinLayout.setOnClickListener(this);
        } else {
            weixinText.setText("已绑定");
            weixinLayout.setClickable(false);
            weixinArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // Zero or one line is aligned right; longer introductions are aligned left. For example, a
        // three-line intro gives Gravity.LEFT.
        if (introText.getLineCount() <= 1) {
            introText.setGravity(Gravity.RIGHT);
        } else {
            introText.setGravity(Gravity.LEFT);
        }
    }


    /**
     * Drives the avatar chain by request code. Any result other than RESULT_OK, such as the user
     * cancelling the camera or crop, ends the chain with nothing uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        File fileCompress;
        switch (requestCode) {
            // The camera wrote into avatar.jpg, the EXTRA_OUTPUT given in sexPickListener, so the
            // crop reads that file and writes avatar_crop.jpg.
            case 2: // 拍照返回
                try {
                    File tempFile = TempFileUtils.getTempFile("avatar.jpg");
                    File cropFile = TempFileUtils.getTempFile("avatar_crop.jpg");
                    Intent intentCamera = TempFileUtils.buildCropIntentFromFile(tempFile, cropFile);
                    startActivityForResult(intentCamera, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The gallery returns a content Uri. The crop writes to the same avatar_crop.jpg as
            // the camera path, so case 4 reads one fixed file for both sources.
            case 3: // 相册选择返回
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        if (uri == null) {
                            AppToast.show("选择失败，你重新选择");
                            return;
                        }
                        // No crop is started when the Uri is null; the user gets a toast asking
                        // them to pick again.
                        fileCompress = TempFileUtils.getTempFile("avatar_crop.jpg");
                        Intent intentSelect = TempFileUtils.buildCropIntent(uri, fileCompress);
                        startActivityForResult(intentSelect, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4: // 裁剪返回
                // The crop result is compressed to avatar_compress.webp. If compress returns
                // false, the uncompressed crop is uploaded instead.
                File fileOriginal = TempFileUtils.getTempFile("avatar_crop.jpg");
                fileCompress = TempFileUtils.getTempFile("avatar_compress.webp");
                if (TempFileUtils.compress(fileOriginal, fileCompress)) {
                    accountApi.uploadAvatar(fileCompress, avatarCallback);
                } else {
                    accountApi.uploadAvatar(fileOriginal, avatarCallback);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the Weixin tap guard.
        weixinClicking = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_avatar_layout:  // 更换头像
                // Despite its name, sexPickListener handles the photo-source choice. Option 0 is
                // the first string (take photo) and option 1 the second (select photo).
                ActionPopup.show(this, new int[]{R.string.token_photo, R.string.select_photo}, sexPickListener);
                break;
            case R.id.profile_birthday_layout://设置生日
                // A warning dialog comes first, and only its dialog_cancel button goes on to the
                // date picker. The width is four fifths of the screen: with a 1080 px screen,
                // (1080 << 2) / 5 = 4320 / 5 = 864.
                final AlertDialog warningDialog = new AlertDialog.Builder(this).create();
                // show() comes before the content is replaced, because AlertDialog installs its
                // own layout when first shown and would otherwise overwrite the custom one.
                warningDialog.show();
                Window dialog_window = warningDialog.getWindow();
                WindowManager.LayoutParams p = dialog_window.getAttributes();
                p.width = (AppToast.getScreenWidth(this) << 2) / 5;
                dialog_window.setAttributes(p);
                dialog_window.setContentView(R.layout.alert_dialog_two_part_cell);
                dialog_window.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        warningDialog.dismiss();
                        showBirthdayDialog(getActivity());
                    }
                });
                break;
            case R.id.profile_name_layout:    // 设置用户名称
                EditNameActivity.start(this);
                break;
            case R.id.profile_sex_layout:      //设置用户性别
                showSexDialog(this);
                break;
            case R.id.profile_identify_layout: //设置用户认证信息
                // Passes the current verification state so the next screen can start from it.
                IdentifyListActivity.start(this, userInfo.hasIdentify);
                break;
            case R.id.profile_intro_layout:    //设置用户自我介绍
                // Passes the current intro text as the starting value.
                EditIntroActivity.start(this, userInfo.intro);
                break;
            case R.id.profile_address_layout: //地址管理
                AddressListActivity.start(getActivity());
                break;
            case R.id.profile_account_security:
                ProfileAccountSecurityActivity.Companion.start(this);
                break;
            case R.id.profile_weixin_layout: //绑定微信
                // Only the first tap starts a login until onStop clears the flag.
                if (!weixinClicking) {
                    weixinClicking = true;
                    WeixinAuth.getInstance(this).login(2);
                }
                break;
            case R.id.profile_account_setting: //设置用户手机
                if (UserInfo.getInstance().needBindPhone()) {
                    BindPhoneLauncher.INSTANCE.start(this);
                }
                break;
            default:
                break;
        }

    }

    /**
     * On success the returned URL is shown at once; on error the rows are redrawn from UserInfo.
     */
    private TagDrawableListView.SelectionListener<String> avatarCallback = new TagDrawableListView.SelectionListener<String>() {
        @Override
        public void onSuccess(String url, String avatarUrl) {
            onAvatarUploaded(avatarUrl);
        }

        @Override
        public void onError(String url, ProtocolError error) {
            refreshViews();
        }
    };

    private void onAvatarUploaded(String url) {
        // An empty URL leaves the current image in place.
        if (!TextUtils.isEmpty(url)) {
            avatarView.setImageURI(url);
        }
    }

    /**
     * The check boxes start from the current sex. Tapping the other option sets userInfo.sex,
     * redraws the row and sends updateSex (1 for male, 0 for female). Tapping the option already
     * set only closes the dialog. Tapping outside the dialog also closes it.
     */
    private void showSexDialog(Context context) {
        final Dialog progressDialog = new Dialog(context, R.style.Dialog_FixWidth);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sex, null);
        CheckBox maleCheck = (CheckBox) dialogView.findViewById(R.id.dialog_sex_male_check);
        CheckBox femaleCheck = (CheckBox) dialogView.findViewById(R.id.dialog_sex_female_check);
        maleCheck.setChecked(userInfo.isMale());
        femaleCheck.setChecked(userInfo.isFemale());
        dialogView.findViewById(R.id.dialog_sex_male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!userInfo.isMale()) {
                    userInfo.sex = "male";
                    refreshSex();
                    accountApi.updateSex(1);
                }
                progressDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.dialog_sex_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!userInfo.isFemale()) {
                    userInfo.sex = "female";
                    refreshSex();
                    accountApi.updateSex(0);
                }
                progressDialog.dismiss();
            }
        });
        progressDialog.setContentView(dialogView);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
    }

    private void refreshSex() {
        sexText.setText(userInfo.getSexText(this));
        // The female icon is set first as a default; it is replaced when getSexDrawable returns a
        // drawable, and the icon is hidden when it returns null.
        sexIcon.setImageResource(R.drawable.ic_sex_female);
        Drawable drawable = userInfo.getSexDrawable(this);
        if (drawable != null) {
            sexIcon.setImageDrawable(drawable);
            sexIcon.setVisibility(View.VISIBLE);
        } else {
            sexIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a full-width wheel date picker that slides up from the bottom of the screen.
     */
    public final void showBirthdayDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_birthday, null);
        final WheelDatePicker wheel = (WheelDatePicker) view.findViewById(R.id.main_wheel_date);
        wheel.setCurved(true);
        wheel.setIndicator(true);
        wheel.setDebug(false);
        wheel.setIndicatorColor(Color.parseColor("#E1E1E1"));
        wheel.setIndicatorSize(3);
        view.findViewById(R.id.birthday_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.birthday_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date that is too large only shows a toast, and the dialog stays open so the
                // user can pick again.
                if (wheel.isDateTooLarge()) {
                    getActivity();
                    AppToast.show("日期设置过大");
                } else {
                    // After the date is sent and shown, the row is locked the same way
                    // refreshBirthday locks a birthday that is already set. This means the
                    // birthday can only be chosen once from this screen.
                    accountApi.updateBirthday(wheel.getSelectDate());
                    birthdayText.setText(wheel.getSelectDate());
                    birthdayLayout.setClickable(false);
                    birthdayArrow.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The width is set to the full screen width, and the attributes are applied after
        // setContentView and before show.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = AppToast.getScreenWidth(this);
        Window window = dialog.getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animDialogBottom);
        dialog.show();
    }

    private void refreshBirthday() {
        // The value "0000-00-00" means no birthday is set: the row is empty, clickable and has its
        // arrow. Any other value, null included, is shown through getBirthdayText and the row is
        // locked.
        if ("0000-00-00".equals(userInfo.birthday)) {
            birthdayText.setText("");
            birthdayLayout.setClickable(true);
            birthdayArrow.setVisibility(View.VISIBLE);
        } else {
            birthdayText.setText(userInfo.getBirthdayText());
            birthdayLayout.setClickable(false);
            birthdayArrow.setVisibility(View.GONE);
        }
    }


    /**
     * Runs the avatar-source choice from ActionPopup: option 0 opens the camera, option 1 the
     * gallery, and any other option is ignored.
     */
    private ActionPopup.ItemClickListener sexPickListener = new ActionPopup.ItemClickListener() {
        @Override
        public void onItemClick(int option) {
            switch (option) {
                case 0:
                    // Needs both camera and storage permission. onDenied does nothing, so a
                    // refusal silently ends the flow.
                    PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {

                        @Override
                        public void onGranted() {
                            try {
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The photo goes to avatar.jpg through the app's FileProvider
                                // authority, the same file that case 2 of onActivityResult hands
                                // to the crop.
                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.zalmetra.mobileshop.fileProvider", TempFileUtils.getTempFile("avatar.jpg")));
                                startActivityForResult(intentFromCapture, 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDenied() {

                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                case 1:
                    PermissionUtils.requestAlbumPermission(getActivity(), new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // Picks from external images; the result comes back as request 3.
                            Intent intentFromSelect = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intentFromSelect, 3);
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
}
