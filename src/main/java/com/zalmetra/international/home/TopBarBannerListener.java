package com.zalmetra.international.home;

import android.graphics.Color;
import android.text.TextUtils;

import banner.BannerListener;
import com.zalmetra.mobileshop.biz.cardlist.protocol.Banner;

/**
 * Lets the selected home banner tint the top bar unless the configured top bar style overrides it.
 */
class TopBarBannerListener implements BannerListener {

    final DmnHomeCardFragment fragment;

    TopBarBannerListener(DmnHomeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerSelected(Banner banner) {
        // an opaque configured top bar color or a background image takes precedence over the banner color
        if (fragment.homeData.topBarStyle.bgColor != null && fragment.homeData.topBarStyle.bgColor.color != -1
                && Color.alpha(fragment.homeData.topBarStyle.bgColor.color) >= 255) {
            return;
        }
        // A configured background image also keeps the banner color off the bar.
        if (!TextUtils.isEmpty(fragment.homeData.topBarStyle.bgImageUrl)) {
            return;
        }
        fragment.setTopBarColor(banner.getBgColor());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This is the same precedence check as in onBannerSelected, and the two must stay in step.
        // A color of -1 does not count as configured.
        if (fragment.homeData.topBarStyle.bgColor != null && fragment.homeData.topBarStyle.bgColor.color != -1
                && Color.alpha(fragment.homeData.topBarStyle.bgColor.color) >= 255) {
            return;
        }
        if (!TextUtils.isEmpty(fragment.homeData.topBarStyle.bgImageUrl)) {
            return;
        }
        // The bar color is cleared to fully transparent before the fragment handles the page
        // offset.
        fragment.topBar.setBackgroundColor(0);
        fragment.onBannerScrolled(position, positionOffset);
    }
}
