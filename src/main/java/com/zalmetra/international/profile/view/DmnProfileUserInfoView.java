/*
 * Fills the profile header from a UserInfo and routes its taps. onFinishInflate looks up the
 * avatar and name views and makes this view the click listener of those two and of the setting and
 * scan views, so bind and onClick work only after inflation. bind shows the sign-in prompt
 * whenever no session is logged in. onClick passes avatar and name taps to the inherited listener,
 * and opens settings or the scanner itself.
 */
package com.zalmetra.international.profile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailCell;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.config.AppSettingAct;
import com.zalmetra.mobileshop.biz.scan.CaptureActivity;

import app.login.listeners.UserSession;

/**
 * Header cell of the overseas profile tab: the avatar and name (a tap goes to the profile, or to
 * sign-in through the listener), the settings button and the scan button.
 */
public class DmnProfileUserInfoView extends ProfileDetailCell implements View.OnClickListener {
    private NetImageView userPhoto;
    private TextView userName;

    public DmnProfileUserInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(UserInfo userInfo) {
        // Signed out: userInfo is not read at all, so a stale or empty one does no harm here.
        if (!UserSession.isLoggedIn()) {
            userPhoto.setImageURI("");
            userName.setText(R.string.account_click_to_login);
            return;
        }
        userName.setText(userInfo.displayName);
        // An empty imgUrl skips the call and leaves the view's current picture in place.
        if (!TextUtils.isEmpty(userInfo.imgUrl)) {
            userPhoto.setImageURI(userInfo.imgUrl);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_photo || id == R.id.user_name) {
            // With no listener set, taps on the avatar or name do nothing.
            if (listener != null) {
                listener.onProfileClick();
            }
        } else if (id == R.id.setting) {
            AppSettingAct.Starter.start(getContext());
        } else if (id == R.id.scan_icon) {
            CaptureActivity.start(getContext());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups come after super.onFinishInflate, once the children exist; bind relies on
        // both fields being set.
        userPhoto = findViewById(R.id.user_photo);
        userName = findViewById(R.id.user_name);
        userPhoto.setOnClickListener(this);
        userName.setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.scan_icon).setOnClickListener(this);
    }
}
