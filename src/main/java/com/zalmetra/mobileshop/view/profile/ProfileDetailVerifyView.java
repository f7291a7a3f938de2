package com.zalmetra.mobileshop.view.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.BindPhoneActivity;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;

/**
 * Cell with a single phone-verification entry. It shows no user data.
 */
public class ProfileDetailVerifyView extends ProfileDetailCell implements View.OnClickListener {
    private View verifyView;

    public ProfileDetailVerifyView(@NonNull Context context) {
        super(context);
    }

    public ProfileDetailVerifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews(){
        verifyView = findViewById(R.id.profile_phone_verify);
        verifyView.setOnClickListener(this);
    }

    @Override
    public final void bindData(UserInfo userInfo) {
    }

    /**
     * Opens BindPhoneActivity without any login check, unlike most other profile entries.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_phone_verify:
                BindPhoneActivity.launch(getContext());
                break;
        }
    }
}
