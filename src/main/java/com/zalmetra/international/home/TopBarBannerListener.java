package com.zalmetra.international.home;

import android.graphics.Color;
import android.text.TextUtils;

import banner.BannerListener;
import com.zalmetra.mobileshop.biz.cardlist.protocol.Banner;

/**
 * Lets the home banners set the top bar (status bar style, colour while paging) unless the
 * configured top bar style overrides them.
 */
class TopBarBannerListener implements BannerListener {

    final DmnHomeCardFragment fragment;

    TopBarBannerListener(DmnHomeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(Banner banner) {
        // an opaque configured top bar color or a background image takes precedence over the banner style
        if (fragment.getHomeData().topBar.bgColor != null && fragment.getHomeData().topBar.bgColor.argb != -1
                && Color.alpha(fragment.getHomeData().topBar.bgColor.argb) >= 255) {
            return;
        }
        // A configured background image also keeps the banner style off the bar.
        if (!TextUtils.isEmpty(fragment.getHomeData().topBar.bgImage)) {
            return;
        }
        fragment.setStatusBarLight(banner.isDefaultStyle());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This is the same precedence check as in onBannerClick, and the two must stay in step.
        // A color of -1 does not count as configured.
        if (fragment.getHomeData().topBar.bgColor != null && fragment.getHomeData().topBar.bgColor.argb != -1
                && Color.alpha(fragment.getHomeData().topBar.bgColor.argb) >= 255) {
            return;
        }
        if (!TextUtils.isEmpty(fragment.getHomeData().topBar.bgImage)) {
            return;
        }
        // The bar color is cleared to fully transparent before the fragment handles the page
        // offset.
        fragment.topColorBgView.setBackgroundColor(0);
        fragment.onBannerPageScrolled(position, positionOffset);
    }
}
