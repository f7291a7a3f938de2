/*
 * Base type for the profile page cells: a RelativeLayout whose subclasses fill themselves from a
 * UserInfo in bind and may report user actions to the shared listener.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import listener.ProfileDetailListener;

import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;

/**
 * 个人中心的单元格Cell
 */

public abstract class ProfileDetailCell extends RelativeLayout {

    /**
     * Null until setListener is called; ProfileDetailOrderView checks for null before each use.
     */
    public ProfileDetailListener listener;

    public ProfileDetailCell(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ProfileDetailCell(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int i) {
        super(context, attributeSet, i);
    }

    /**
     * Subclasses look up their child views in onFinishInflate, so this must be called only after
     * inflation. It may also be called again to refresh the cell.
     */
    public abstract void bind(UserInfo userInfo);

    public void setListener(ProfileDetailListener profileDetailListener) {
        this.listener = profileDetailListener;
    }
}
