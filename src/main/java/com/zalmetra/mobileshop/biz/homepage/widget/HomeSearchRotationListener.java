/*
 * Swaps the search logo to the search icon once the animator's "rotation" value reaches 180.
 * searchView.animated is set at that point, so later updates return early and the swap happens
 * only once.
 */
package com.zalmetra.mobileshop.biz.homepage.widget;

import android.animation.ValueAnimator;

import com.zalmetra.mobileshop.R;

class HomeSearchRotationListener implements ValueAnimator.AnimatorUpdateListener {
    final HomeSearchView searchView;

    HomeSearchRotationListener(HomeSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue("rotation");
        if (searchView.animated) {
            return;
        }
        if (v >= 180) {
            searchView.logo.setImageResource(R.drawable.ic_home_search);
            searchView.animated = true;
        }
    }
}
