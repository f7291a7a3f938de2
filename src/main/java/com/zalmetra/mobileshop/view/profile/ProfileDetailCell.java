/*
 * Abstract base for the profile screen's cells: each is a FrameLayout whose subclasses fill
 * themselves from a UserInfo through bindData and share one login check.
 */
package com.zalmetra.mobileshop.view.profile;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;

public abstract class ProfileDetailCell extends FrameLayout {
    public ProfileDetailCell(@NonNull Context context) {
        super(context);
    }

    public ProfileDetailCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileDetailCell(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static so every cell and helper can use it; each call asks UserSession.isLogin, nothing is
     * cached here, so handlers see the current state.
     */
    public static boolean isLoggedIn(){
        return UserSession.isLogin();
    }

    public abstract void bindData(UserInfo userInfo);
}
