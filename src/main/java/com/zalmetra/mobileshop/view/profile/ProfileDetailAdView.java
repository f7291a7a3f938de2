/*
 * Shows a configurable advertising banner cell on the profile screen, driven by the profileAd
 * entry of the AppConfig singleton. onFinishInflate looks up the image and close views and
 * registers this view as their click listener, so bindData and onClick depend on it having run
 * first. bindData caches the ad in adAction, loads its image and picks an aspect ratio. onClick
 * either opens the ad's action URI or hides the whole cell.
 */
package com.zalmetra.mobileshop.view.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.common.ImgAction;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.view.NetImageView;

public class ProfileDetailAdView extends ProfileDetailCell implements View.OnClickListener {
    private View closeView;
    private NetImageView adImage;
    private ImgAction adAction;

    public ProfileDetailAdView(@NonNull Context context) {
        super(context);
    }

    public ProfileDetailAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews(){
        adImage = (NetImageView) findViewById(R.id.profile_ad_img);
        closeView = findViewById(R.id.profile_ad_close);
        adImage.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public final void bindData(UserInfo userInfo) {
        // The ad is cached here so that onClick opens the action of the ad that was last bound; a
        // tap on the image before any bindData would find adAction null.
        adAction = AppConfig.getInstance().profileAd;
        adImage.setImageURI(adAction.img);
        if (adAction.allowClose) {
            // An adImgScale of 0 means no ratio was configured, so a fallback is used: a closable
            // ad gets 7 (adImgScale 0 with allowClose true passes 7), a non-closable one gets 3.88
            // below.
            adImage.setAspectRatio(adAction.adImgScale == 0 ? 7 : adAction.adImgScale);
            closeView.setClickable(true);
        } else {
            adImage.setAspectRatio(adAction.adImgScale == 0 ? 3.88f : adAction.adImgScale);
            // setOnClickListener in bindViews made the close view clickable; turning that off
            // means taps on it no longer reach onClick when the ad may not be closed.
            closeView.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_ad_img:
                ActionUtil.openUri(getContext(), adAction.action);
                break;
            case R.id.profile_ad_close:
                // GONE frees the cell's space. The image URL is then passed to CommonUtils.c under the key
                // profile_ad_url.
                setVisibility(GONE);
                CommonUtils.c("profile_ad_url", AppConfig.getInstance().profileAd.img);
                break;
        }
    }
}
