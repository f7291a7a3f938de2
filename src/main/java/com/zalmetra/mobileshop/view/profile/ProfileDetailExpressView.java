/*
 * Profile cell that hands the user's express list to a ShipInfoSlideView found once inflation
 * finishes; bindData is its only data path.
 */
package com.zalmetra.mobileshop.view.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.view.ShipInfoSlideView;

public class ProfileDetailExpressView extends ProfileDetailCell {
    private ShipInfoSlideView shipInfoView;

    public ProfileDetailExpressView(@NonNull Context context) {
        super(context);
    }

    public ProfileDetailExpressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews(){
        shipInfoView = (ShipInfoSlideView) findViewById(R.id.profile_express_info);
    }

    @Override
    public final void bindData(UserInfo userInfo) {
        // Needs a non-null userInfo and a completed onFinishInflate; how an empty or null list
        // looks is left to ShipInfoSlideView.
        shipInfoView.setData(userInfo.expressList);
    }
}
