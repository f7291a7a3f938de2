/*
 * Shows a row of advertisement images in the profile page, built from the user's AdInfo. bind
 * first sizes the container through setScale, which hides the whole cell when the scale is zero.
 * It then rebuilds the container with one inflated item per image, each tagged with its list
 * position and given a ClickDispatcher for this cell and the same ad data. onAdClick takes a
 * clicked item's position back from its tag and opens that image's action link. container is
 * looked up in onFinishInflate, so bind and setScale work only after inflation.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.click.SchemeRouter;
import app.dispatch.ClickDispatcher;
import app.model4.AdInfo;
import app.util3.ViewUtils;

import com.zalmetra.component.ui.view.NetPagImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.ProfileCenterAdImg;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;

public class ProfileDetailAdView extends ProfileDetailCell {

    private LinearLayout container;

    public ProfileDetailAdView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static void onAdClick(ProfileDetailAdView profileDetailAdView, AdInfo adInfo, View view) {
        // The clicked view must carry the AdItemTag set in bind: a missing tag throws a
        // NullPointerException and any other tag type throws a ClassCastException.
        int index = ((AdItemTag) view.getTag()).index;
        // The index is checked against the current image list, so an index past its end opens
        // nothing.
        if (index < adInfo.imgs.size()) {
            ProfileCenterAdImg profileCenterAdImg = adInfo.imgs.get(index);
            SchemeRouter.openLink(profileDetailAdView.getContext(), profileCenterAdImg.action);
        }
    }

    @Override
    public void bind(UserInfo userInfo) {
        AdInfo adInfo = userInfo.getAdInfo();
        if (adInfo == null) {
            return;
        }
        // A zero scale hides the cell, but the items below are still rebuilt.
        setScale(adInfo.scale);
        AdInfo adInfo2 = userInfo.getAdInfo();
        // Clearing first keeps repeated binds from stacking old items in front of the new ones.
        this.container.removeAllViews();
        for (int i = 0; i < adInfo2.imgs.size(); i++) {
            ProfileCenterAdImg profileCenterAdImg = adInfo2.imgs.get(i);
            // Inflated without a parent, so the item's size comes only from the layout params
            // passed to addView.
            View itemView = RelativeLayout.inflate(getContext(), R.layout.profile_center_ad_item, null);
            AdItemTag adItemTag = new AdItemTag();
            ((NetPagImageView) itemView.findViewById(R.id.ad_image)).setUrls(profileCenterAdImg.imgUrl, profileCenterAdImg.imagePag);
            adItemTag.index = i;
            itemView.setTag(adItemTag);
            // Each item gets a dispatcher for the same cell and ad data, so only the tag's index
            // tells the items apart.
            itemView.setOnClickListener(new ClickDispatcher(this, adInfo2));
            // Item width is its share of the usable screen width (screen minus 30dp)
            int itemWidth = profileCenterAdImg.ratio * (ViewUtils.getScreenWidth(getContext()) - ViewUtils.dpToPxOrZero(getContext(), 30)) / (adInfo2.total == 0 ? 1 : adInfo2.total);
            // Example for the width computed above: ratio 2, total 3 and a usable width of 990px
            // give 2 * 990 / 3 = 660px. A total of 0 is replaced by 1 to avoid dividing by zero.
            // The height of -1 is MATCH_PARENT, so items fill the height that setScale set.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, -1);
            this.container.addView(itemView, layoutParams);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain profile_ad_container, or later calls to bind fail on a null
        // container.
        this.container = (LinearLayout) findViewById(R.id.profile_ad_container);
    }

    protected void setScale(float scale) {
        ViewGroup.LayoutParams layoutParams = this.container.getLayoutParams();
        // The exact float comparison hides the cell only for a scale of exactly zero; otherwise
        // the height is the usable width divided by the scale, so 1000px at scale 2.5 gives 400px.
        if (scale == 0.0f) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        layoutParams.height = (int) ((ViewUtils.getScreenWidth(getContext()) - ViewUtils.dpToPxOrZero(getContext(), 30)) / scale);
        this.container.setLayoutParams(layoutParams);
    }

    /**
     * Holds an item's position in adInfo.imgs so that a click can find the matching image.
     */
    private static class AdItemTag {

        int index;

        private AdItemTag() {
        }
    }
}
