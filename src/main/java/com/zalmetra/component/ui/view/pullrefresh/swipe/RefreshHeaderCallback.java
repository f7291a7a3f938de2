package com.zalmetra.component.ui.view.pullrefresh.swipe;

/**
 * A refresh header that can play either its own default animation or the brand-logo animation
 * run by BrandLoadingAnimator.
 */
public interface RefreshHeaderCallback {
    void setUserDefaultAnim(boolean useDefault);
}
