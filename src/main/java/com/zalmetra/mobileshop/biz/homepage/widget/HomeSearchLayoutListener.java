/*
 * Runs once, on the first global layout in which the search view is shown. It hides the search
 * background and text, centres the logo and logo name as one row, and after 500 ms starts the
 * entrance animation.
 */
package com.zalmetra.mobileshop.biz.homepage.widget;

import android.view.ViewTreeObserver;

import app.util3.ViewUtils;

class HomeSearchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeSearchView searchView;

    HomeSearchLayoutListener(HomeSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onGlobalLayout() {
        if (!searchView.isShown()) {
            return;
        }
        searchView.searchBg.setAlpha(0f);
        searchView.searchText.setAlpha(0f);
        // Removed only after the shown check, so layouts that happen while the view is hidden
        // leave the listener registered to try again.
        searchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Row width is logo + 5dp gap + name. For a 360px view with logo 40, gap 10 and name 110,
        // the row is 160, so startX = (360 - 160) * 0.5 = 100 and the name starts at 150.
        int width = searchView.logo.getWidth() + ViewUtils.dpToPxOrZero(searchView.getContext(), 5) + searchView.logoName.getWidth();
        int startX = (int) ((searchView.getWidth() - width) * 0.5f);
        searchView.logo.setTranslationX(startX);
        searchView.logoName.setTranslationX(startX + ViewUtils.dpToPxOrZero(searchView.getContext(), 5) + searchView.logo.getWidth());
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeSearchView.playEntranceAnimation(searchView);
            }
        }, 500);
    }
}
