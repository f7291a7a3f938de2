package com.zalmetra.mobileshop.biz.account.profile.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity;

/**
 * Profile cell with the single phone-verification entry (current form of the legacy
 * view.profile.ProfileDetailVerifyView): a tap opens the phone binding. It shows no user data.
 */
public class ProfileDetailVerifyView extends ProfileDetailCell implements View.OnClickListener {

    public ProfileDetailVerifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View verifyView = findViewById(R.id.profile_phone_verify);
        if (verifyView != null) {
            verifyView.setOnClickListener(this);
        }
    }

    @Override
    public void bind(UserInfo userInfo) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.profile_phone_verify) {
            Intent intent = new Intent(getContext(), BindPhoneInputNumberActivity.class);
            intent.putExtra("from", (Parcelable) null);
            getContext().startActivity(intent);
        }
    }
}
