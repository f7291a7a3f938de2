/*
 * Profile cell that passes the user's shipment list to its embedded ShipInfoSlideView, which shows
 * and rotates the entries.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;

/**
 * 个人中心的单元格Cell
 */

public class ProfileDetailExpressView extends ProfileDetailCell {

    private ShipInfoSlideView shipInfoView;

    public ProfileDetailExpressView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void bind(UserInfo userInfo) {
        // The list is passed on as it is; setData calls size() on it, so it must not be null, and
        // an empty list hides the slider.
        this.shipInfoView.setData(userInfo.getOrderExpressList());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up here, so bind works only after the layout has been inflated.
        this.shipInfoView = (ShipInfoSlideView) findViewById(R.id.profile_express_info);
    }
}
