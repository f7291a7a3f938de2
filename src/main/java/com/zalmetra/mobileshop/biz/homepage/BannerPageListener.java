/*
 * Adjusts the top area of HomeCardListFragment as the home banner pages or is clicked. Both
 * methods act only when the top bar has a background image and no fully opaque background color.
 * Paging clears the top color view's background and forwards the page offset. A click sets the
 * status bar style from the clicked banner.
 */
package com.zalmetra.mobileshop.biz.homepage;

import android.graphics.Color;

import banner.BannerListener;
import com.zalmetra.mobileshop.biz.cardlist.protocol.Banner;
import text.StringUtils;

class BannerPageListener implements BannerListener {
    final HomeCardListFragment fragment;

    BannerPageListener(HomeCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An argb of -1 skips the alpha test and does not return here, even though its alpha is
        // 255.
        if (this.fragment.homeData.topBar.bgColor != null && this.fragment.homeData.topBar.bgColor.argb != -1 && Color.alpha(this.fragment.homeData.topBar.bgColor.argb) >= 255) {
            return;
        }

        if (!StringUtils.isNotEmpty(this.fragment.homeData.topBar.bgImage)) {
            return;
        }

        this.fragment.topColorBgView.setBackgroundColor(0);
        this.fragment.onBannerPageScrolled(position, positionOffset);
    }

    @Override
    public void onBannerClick(Banner banner) {
        if (this.fragment.homeData.topBar.bgColor != null && this.fragment.homeData.topBar.bgColor.argb != -1 && Color.alpha(this.fragment.homeData.topBar.bgColor.argb) >= 255) {
            return;
        }

        if (!StringUtils.isNotEmpty(this.fragment.homeData.topBar.bgImage)) {
            return;
        }

        this.fragment.updateStatusBarLight(banner.isDefaultStyle());
    }
}
