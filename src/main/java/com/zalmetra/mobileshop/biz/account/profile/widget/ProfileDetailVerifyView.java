/*
 * Makes the phone-verification entry clickable once its layout is inflated; a click opens the
 * phone-number binding screen, and user info passed to bind is ignored.
 */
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
 * Cell with a single phone-verification entry. It shows no user data.
 */
public class ProfileDetailVerifyView extends ProfileDetailCell implements View.OnClickListener {
    /**
     * Stays null until onFinishInflate, so the cell works only when inflated from a layout
     * containing profile_phone_verify.
     */
    private View verifyView;

    public ProfileDetailVerifyView(@NonNull Context context) {
        super(context, null);
    }

    public ProfileDetailVerifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, which is why lookup happens here rather than in the
        // constructors.
        bindViews();
    }

    private void bindViews(){
        verifyView = findViewById(R.id.profile_phone_verify);
        verifyView.setOnClickListener(this);
    }

    /**
     * Final with an empty body, so subclasses cannot make this cell react to user info.
     */
    @Override
    public final void bind(UserInfo userInfo) {
    }

    /**
     * Opens the phone binding without any login check, unlike most other profile entries.
     */
    @Override
    public void onClick(View v) {
        // Only the verify child registers this listener; any other id falls through unhandled.
        switch (v.getId()) {
            case R.id.profile_phone_verify:
                Intent intent = new Intent(getContext(), BindPhoneInputNumberActivity.class);
                // The cast selects the Parcelable overload, so the "from" extra exists but holds
                // null.
                intent.putExtra("from", (Parcelable) null);
                getContext().startActivity(intent);
                break;
        }
    }
}
