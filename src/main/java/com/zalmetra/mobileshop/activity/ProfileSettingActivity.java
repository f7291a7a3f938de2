/*
 * Lets the user view and edit profile fields held in the shared UserInfo instance: avatar,
 * nickname, gender, birthday, intro, identity status and a weixin binding. refreshProfile copies
 * UserInfo into the views on every resume. Edits either open other screens or call ProfileApi
 * directly and patch the views at once. The avatar passes through a chain of activity results:
 * camera (request 2) or gallery (request 3) leads to a crop (request 4), whose output is
 * compressed and uploaded. EventBus events complete the weixin binding and react to user or phone
 * changes; the activity registers in onCreate and unregisters in onDestroy.
 */
package com.zalmetra.mobileshop.activity;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.dialog.wheeldate.WheelDatePicker;
import com.zalmetra.mobileshop.login.ShareManager;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.ImageUtil;
import com.zalmetra.mobileshop.util.PermissionUtil;
import com.zalmetra.mobileshop.util.UiUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;

public class ProfileSettingActivity extends BaseActivity implements View.OnClickListener, MessageCallback {
    private SimpleDraweeView avatarView;
    private TextView accountView;
    private TextView phoneVerifyView, nameView;
    private View nameLayout;
    private ImageView sexImage;
    private TextView sexView;
    private View sexLayout;
    private TextView birthdayView;
    private View birthdayLayout;
    private ImageView birthdayArrow;
    private TextView identifyView;
    private View identifyLayout;
    private ProfileApi profileApi;
    private UserInfo userInfo;
    private TextView introView;
    private View introLayout;
    /**
     * Receives this activity as its MessageCallback; refreshProfile posts a delayed empty message
     * to it so the intro alignment is chosen later in onHandleMessage.
     */
    private CountdownHandler handler = new CountdownHandler(this);
    private View weixinLayout;
    private TextView weixinView;
    private ImageView weixinArrow;
    private View avatarLayout;

    /**
     * Handles the two-item avatar menu built in onClick, where position 0 takes a photo and
     * position 1 picks one from the gallery. Other positions do nothing, and a denied permission
     * leaves the screen unchanged.
     */
    private DialogUtils.OnDialogItemClickListener itemClickListener = new DialogUtils.OnDialogItemClickListener() {
        @Override
        public final void onItemSelected(final int position) {
            if (position == 0) {
                PermissionUtil.requestPermissions(ProfileSettingActivity.this.getActivity(), new PermissionUtil.OnPermissionCheckListener() {
                    @Override
                    public final void onPermissionGranted() {
                        try {
                            // The camera writes the full photo to avatar.jpg through the output
                            // extra, and request 2 in onActivityResult reads that same file back
                            // for cropping, so the two file names must stay in step.
                            Intent open_camera_intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            open_camera_intent.putExtra("output", Uri.fromFile(ImageUtil.getPicFile("avatar.jpg")));
                            startActivityForResult(open_camera_intent, 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public final void onPermissionDenied() {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (position == 1) {
                PermissionUtil.requestStoragePermission(ProfileSettingActivity.this.getActivity(), new PermissionUtil.OnPermissionCheckListener() {
                    @Override
                    public final void onPermissionGranted() {
                        // The picked image comes back as a content Uri in the result data and is
                        // handled under request 3.
                        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 3);
                    }

                    @Override
                    public final void onPermissionDenied() {

                    }
                });
            }
        }
    };
    /**
     * Blocks a second weixin login while one is under way. onClick sets it and only onStop clears
     * it, so repeated taps are ignored while the screen stays in front.
     */
    private boolean weixinBusy;
    /**
     * Receives the avatar upload result. On success a non-empty returned URL is shown directly,
     * and an empty one keeps the current image. On error refreshProfile redraws the avatar from
     * userInfo.imgUrl.
     */
    private ResponseCallback<String> resultCallback = new ResponseCallback<String>() {
        @Override
        public final void onSuccess(String requestId, String newAvatar) {
            setAvatar(newAvatar);
        }

        @Override
        public final void onError(String requestId, NetError error) {
            refreshProfile();
        }

        private void setAvatar(String newAvatar) {
            if (!TextUtils.isEmpty(newAvatar)) avatarView.setImageURI(newAvatar);

        }
    };

    /**
     * Needs no extras, because every field shown comes from UserInfo.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);

        // Cached once here and replaced only on event action 6. The phone-verified checks call
        // UserInfo.getInstance() fresh instead.
        userInfo = UserInfo.getInstance();
        profileApi = new ProfileApi(this);
        // Paired with unregister in onDestroy, so events keep arriving while the screen is stopped
        // in the background.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.profile_avatar);
        accountView = (TextView) findViewById(R.id.profile_account);
        phoneVerifyView = (TextView) findViewById(R.id.profile_setting_phone_verify);
        nameView = (TextView) findViewById(R.id.profile_name);
        sexView = (TextView) findViewById(R.id.profile_sex);
        sexImage = (ImageView) findViewById(R.id.profile_sex_img);

        avatarLayout = findViewById(R.id.profile_avatar_layout);
        avatarLayout.setOnClickListener(this);

        nameLayout = findViewById(R.id.profile_name_layout);
        nameLayout.setOnClickListener(this);

        sexLayout = findViewById(R.id.profile_sex_layout);
        sexLayout.setOnClickListener(this);

        birthdayLayout = findViewById(R.id.profile_birthday_layout);
        birthdayLayout.setOnClickListener(this);
        birthdayView = (TextView) findViewById(R.id.profile_birthday_content);
        birthdayArrow = (ImageView) findViewById(R.id.profile_birthday_right_arrow);

        identifyLayout = findViewById(R.id.profile_identify_layout);
        identifyLayout.setOnClickListener(this);
        identifyView = (TextView) findViewById(R.id.profile_identify_content);

        introLayout = findViewById(R.id.profile_intro_layout);
        introLayout.setOnClickListener(this);
        introView = (TextView) findViewById(R.id.profile_intro_content);

        // The address row only forwards to AddressListActivity, so it needs no field.
        findViewById(R.id.profile_address_layout).setOnClickListener(this);

        // The weixin row gets its click listener in refreshProfile, and only while the account is
        // unbound.
        weixinLayout = findViewById(R.id.profile_weixin_layout);
        weixinView = (TextView) findViewById(R.id.profile_entry_focus_weixin);
        weixinArrow = (ImageView) findViewById(R.id.profile_weixin_right_arrow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so values changed by the edit screens or by
        // events are redrawn from userInfo.
        refreshProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Action 5 with type 2 carries an id in its data, which is bound as the weixin account; an
        // empty id is skipped. Action 6 re-reads the shared UserInfo, and action 25 hides the
        // phone-verified label. Any other action is ignored.
        int actionid = event.getAction();
        if (actionid == 5) {
            if (event.getType() == 2) {
                String unionid = event.getData();
                if (!TextUtils.isEmpty(unionid)) {
                    // Binding failures are silent. Only success shows a toast and redraws the rows
                    // from userInfo.
                    profileApi.bindAccount(unionid, "weixin", new ResponseCallback() {
                        @Override
                        public final void onSuccess(String requestId, Object responseData) {
                            bindSuccess();
                        }

                        @Override
                        public final void onError(String requestId, NetError error) {
                        }

                        private void bindSuccess() {
                            UiUtil.showToast(ProfileSettingActivity.this.getActivity(), "绑定成功");
                            refreshProfile();
                        }
                    });
                }
            }
        } else if (actionid == 6) {
            userInfo = UserInfo.getInstance();
        } else if (actionid == 25) {
            phoneVerifyView.setVisibility(View.GONE);
        }
    }

    private void refreshProfile() {
        // Uri.parse throws on null, so a missing image URL is first replaced by an empty string,
        // which is also written back into the shared UserInfo.
        if (TextUtils.isEmpty(userInfo.imgUrl)) userInfo.imgUrl = "";
        avatarView.setImageURI(Uri.parse(userInfo.imgUrl));

        if (userInfo.nicknameSet) {
            nameView.setText(userInfo.getDisplayName());
        } else {
            nameView.setText(R.string.profile_setting_name_not_set);
        }

        // A verified account shows verifyPhone with the verified label; an unverified one shows
        // the plain phone field with the label hidden.
        if (UserInfo.getInstance().isPhoneVerified()) {
            accountView.setText(userInfo.verifyPhone);
            phoneVerifyView.setVisibility(View.VISIBLE);
        } else {
            accountView.setText(userInfo.phone);
            phoneVerifyView.setVisibility(View.GONE);
        }
        // Set again on each refresh; the click acts only when the phone is verified.
        findViewById(R.id.profile_account_setting).setOnClickListener(this);


        updateSexView();
        updateBirthdayView();
        introView.setText(userInfo.perProfile);
        // TextView reports 0 lines before layout, so the alignment choice waits 100 ms and is made
        // in onHandleMessage.
        handler.sendEmptyMessageDelayed(0, 100);

        if (userInfo.identified) {
            identifyView.setText(R.string.profile_setting_identify_manager);
        } else {
            identifyView.setText(R.string.profile_setting_no_identify);
        }
        // While unbound, the row shows the not-bound label and routes taps to onClick. Once bound,
        // it is made unclickable and its arrow is hidden.
        if (!userInfo.weixinSet) {
            weixinView.setText("未绑定");
            weixinLayout.setClickable(true);
            weixinLayout.setOnClickListener(this);
        } else {
            weixinView.setText("已绑定");
            weixinLayout.setClickable(false);
            weixinArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onHandleMessage(Message message) {
        // Gravity 5 is Gravity.RIGHT and 3 is Gravity.LEFT. A one-line intro is right-aligned,
        // while an intro that wraps to 2 or more lines is left-aligned.
        if (introView.getLineCount() <= 1) {
            introView.setGravity(5);
        } else {
            introView.setGravity(3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored at every step, so backing out of the camera,
        // the gallery or the crop leaves the avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Photo taken: crop avatar.jpg into avatar_crop.jpg, which comes back as request
                // 4.
                case 2:
                    try {
                        startActivityForResult(ImageUtil.buildCropIntentFileSource(ImageUtil.getPicFile("avatar.jpg"), ImageUtil.getPicFile("avatar_crop.jpg")), 4);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    break;
                case 3:
                    // A null Intent is skipped silently, and a result without a Uri shows a toast
                    // instead of starting the crop.
                    if (data != null) {
                        try {
                            Uri uri = data.getData();
                            if (uri == null) {
                                UiUtil.showToast(this, "选择失败，你重新选择");
                            } else {
                                startActivityForResult(ImageUtil.buildCropIntentFromUri(uri, ImageUtil.getPicFile("avatar_crop.jpg")), 4);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    // Both paths end in the same crop file. The WebP copy is uploaded when
                    // compressFileToWebp returns true; otherwise the uncompressed crop is
                    // uploaded.
                    File crop = ImageUtil.getPicFile("avatar_crop.jpg");
                    File compress = ImageUtil.getPicFile("avatar_compress.webp");
                    if (ImageUtil.compressFileToWebp(crop, compress)) {
                        profileApi.uploadAvatar(compress, resultCallback);
                    } else {
                        profileApi.uploadAvatar(crop, resultCallback);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag here lets the weixin row be tapped again once the login flow has taken
        // the user away from this screen.
        this.weixinBusy = false;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder;
        AlertDialog alertDialog;
        Window window;
        switch (v.getId()) {
            case R.id.profile_address_layout:
                AddressListActivity.start(getActivity());
                return;
            case R.id.profile_account_setting:
                // Only a verified phone opens BindPhoneActivity; for an unverified account the row
                // does nothing.
                if (UserInfo.getInstance().isPhoneVerified()) {
                    BindPhoneActivity.launch(this);
                    return;
                }
                return;
            case R.id.profile_avatar_layout:
                // The order of these two strings fixes the positions that itemClickListener tests:
                // 0 is take photo, 1 is select photo.
                DialogUtils.showItemsFromResources(this, new int[]{R.string.token_photo, R.string.select_photo}, this.itemClickListener);
                return;
            case R.id.profile_name_layout:
                EditNameActivity.start(this);
                return;
            case R.id.profile_sex_layout:
                showSexDialog(this);
                return;
            case R.id.profile_intro_layout:
                EditIntroActivity.start(this, this.userInfo.perProfile);
                return;
            case R.id.profile_birthday_layout:
                builder = new AlertDialog.Builder(this);
                alertDialog = builder.create();
                alertDialog.show();
                window = alertDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Shifting left by 2 multiplies by 4, so the dialog is four fifths of the screen
                // width: 1080 px gives 4320 / 5 = 864 px. The window is read after show and then
                // resized and filled.
                params.width = (UiUtil.getScreenWidth(this) << 2) / 5;
                window.setAttributes(params);
                // Only the dialog_cancel view gets a listener, and it closes this dialog and opens
                // the wheel date picker.
                window.setContentView(R.layout.alert_dialog_two_part_cell);
                window.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        ProfileSettingActivity.this.showBirthdayDialog(ProfileSettingActivity.this.getActivity());
                    }
                });
                return;
            case R.id.profile_identify_layout:
                IdentifyListActivity.start(this, this.userInfo.identified);
                return;
            case R.id.profile_weixin_layout:
                // A second tap is dropped until onStop clears weixinBusy.
                if (!this.weixinBusy) {
                    this.weixinBusy = true;
                    ShareManager.getInstance(this).login(2);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The local gender string changes first so that updateSexView redraws at once; updateSex then
     * sends 1 for male or 0 for female without waiting for a reply. Picking the current value
     * sends nothing, and either tap closes the dialog.
     */
    private void showSexDialog(Context context) {
        final Dialog builder = new Dialog(context, R.style.Dialog_FixWidth);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_sex, null);
        final CheckBox maleCheckBox = (CheckBox) rootView.findViewById(R.id.dialog_sex_male_check);
        final CheckBox femaleCheckBox = (CheckBox) rootView.findViewById(R.id.dialog_sex_female_check);
        maleCheckBox.setChecked(this.userInfo.isMale());
        femaleCheckBox.setChecked(this.userInfo.isFemale());
        rootView.findViewById(R.id.dialog_sex_male).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (!ProfileSettingActivity.this.userInfo.isMale()) {
                    ProfileSettingActivity.this.userInfo.gender = "male";
                    ProfileSettingActivity.this.updateSexView();
                    ProfileSettingActivity.this.profileApi.updateSex(1);
                }
                builder.dismiss();
            }
        });
        rootView.findViewById(R.id.dialog_sex_female).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (!ProfileSettingActivity.this.userInfo.isFemale()) {
                    ProfileSettingActivity.this.userInfo.gender = "female";
                    ProfileSettingActivity.this.updateSexView();
                    ProfileSettingActivity.this.profileApi.updateSex(0);
                }
                builder.dismiss();
            }
        });
        builder.setContentView(rootView);
        builder.setCanceledOnTouchOutside(true);
        builder.show();
    }

    private void updateSexView() {
        // getSexIcon decides the image: a non-null drawable is shown, and null hides the image
        // view.
        this.sexView.setText(this.userInfo.getSexText(this));
        this.sexImage.setImageResource(R.drawable.ic_sex_female);
        Drawable drawable = this.userInfo.getSexIcon(this);
        if (drawable != null) {
            this.sexImage.setImageDrawable(drawable);
            this.sexImage.setVisibility(View.VISIBLE);
            return;
        }
        this.sexImage.setVisibility(View.GONE);
    }

    /**
     * Confirming a date that isDateTooLarge rejects keeps the dialog open and shows a toast. Any
     * other date is sent with updateBirthday and written into the row without waiting for the
     * server. The row is then locked with its arrow hidden, the same state updateBirthdayView
     * gives a set birthday.
     */
    public final void showBirthdayDialog(Context context) {
        final Dialog builder = new Dialog(context, R.style.Dialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_birthday, null);
        final WheelDatePicker main_wheel_date = (WheelDatePicker) rootView.findViewById(R.id.main_wheel_date);
        main_wheel_date.setCurved(true);
        main_wheel_date.setIndicator(true);
        main_wheel_date.setDebug(false);
        main_wheel_date.setIndicatorColor(Color.parseColor("#E1E1E1"));
        main_wheel_date.setIndicatorSize(3);
        rootView.findViewById(R.id.birthday_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                builder.dismiss();
            }
        });
        rootView.findViewById(R.id.birthday_ensure).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (main_wheel_date.isDateTooLarge()) {
                    UiUtil.showToast(ProfileSettingActivity.this.getActivity(), "日期设置过大");
                    return;
                }
                ProfileSettingActivity.this.profileApi.updateBirthday(main_wheel_date.getSelectDate());
                ProfileSettingActivity.this.birthdayView.setText(main_wheel_date.getSelectDate());
                ProfileSettingActivity.this.birthdayLayout.setClickable(false);
                ProfileSettingActivity.this.birthdayArrow.setVisibility(View.GONE);
                builder.dismiss();
            }
        });
        builder.setContentView(rootView);
        builder.setCanceledOnTouchOutside(true);
        Window window = builder.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width, gravity 80 (Gravity.BOTTOM) and the bottom animation style make the
        // sheet rise from the bottom edge.
        params.width = UiUtil.getScreenWidth((Context) this);
        window = builder.getWindow();
        window.setAttributes(params);
        window.setGravity(80);
        window.setWindowAnimations(R.style.animDialogBottom);
        builder.show();
    }

    private void updateBirthdayView() {
        // The value 0000-00-00 marks an unset birthday, which leaves the row empty and tappable.
        // Any other value is shown and the row is locked, so once a birthday is set this screen
        // offers no way to change it.
        if ("0000-00-00".equals(this.userInfo.birthday)) {
            this.birthdayView.setText("");
            this.birthdayLayout.setClickable(true);
            this.birthdayArrow.setVisibility(View.VISIBLE);
            return;
        }
        this.birthdayView.setText(this.userInfo.getBirthday());
        this.birthdayLayout.setClickable(false);
        this.birthdayArrow.setVisibility(View.GONE);
    }
}
