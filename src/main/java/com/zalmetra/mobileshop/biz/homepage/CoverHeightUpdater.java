/*
 * Makes informPointView square by setting its layout height to its width, then requests layout;
 * before the first layout that width is 0.
 */
package com.zalmetra.mobileshop.biz.homepage;

class CoverHeightUpdater implements Runnable {
    final MainCardFragment fragment;

    CoverHeightUpdater(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.informPointView.getLayoutParams().height = this.fragment.informPointView.getWidth();
        this.fragment.informPointView.requestLayout();
    }
}
