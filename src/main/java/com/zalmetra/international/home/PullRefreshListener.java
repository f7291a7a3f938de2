package com.zalmetra.international.home;

import android.view.View;

import app.config.AppConfig;
import com.zalmetra.component.ui.view.pullrefresh.BrandLoadingAnimator;
import com.zalmetra.component.ui.view.pullrefresh.swipe.PullProgressListener;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerV1ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerV2ModuleView;

/**
 * Pull-to-refresh hooks for the home list. They pause the leading banner's auto scroll during a
 * pull, resume it on reset, and open a refresh timing record.
 */
class PullRefreshListener implements PullProgressListener {

    final DmnHomeCardFragment fragment;

    PullRefreshListener(DmnHomeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMove(int offset, boolean complete, boolean automatic) {
        if (fragment.pullRefreshRecycler != null && fragment.pullRefreshRecycler.getRecyclerView().getChildCount() > 0) {
            View firstChild = fragment.pullRefreshRecycler.getRecyclerView().getChildAt(0);
            // stop the leading banner from auto scrolling while the list is pulled
            if (firstChild instanceof BannerV1ModuleView) {
                ((BannerV1ModuleView) firstChild).setIsAutoScroll(false);
            } else if (firstChild instanceof BannerV2ModuleView) {
                ((BannerV2ModuleView) firstChild).setIsAutoScroll(false);
            }
            // A new refresh event starts only while the pull is incomplete and the logo animation
            // is not running. Its start time is in server elapsed seconds.
            if (!complete && !fragment.pullRefreshHelper.isRunning()) {
                // The logo animation counts as the main refresh only with enough logos.
                boolean mainTab = fragment.pullRefreshHelper.hasEnoughLogos();
                fragment.refreshHeaderHelper = new BrandLoadingAnimator.RefreshEvent();
                fragment.refreshHeaderHelper.setMainTab(mainTab);
                fragment.refreshHeaderHelper.setStartTime(AppConfig.getServerElapsedSeconds());
            }
        }
    }

    @Override
    public void onReset() {
        if (fragment.pullRefreshRecycler != null) {
            if (fragment.pullRefreshRecycler.getRecyclerView().getChildCount() > 0) {
                View firstChild = fragment.pullRefreshRecycler.getRecyclerView().getChildAt(0);
                // Auto scroll resumes only for the banner or carousel in the first child position,
                // matching what onMove paused.
                if (firstChild instanceof BannerV1ModuleView) {
                    ((BannerV1ModuleView) firstChild).setIsAutoScroll(true);
                } else if (firstChild instanceof BannerV2ModuleView) {
                    ((BannerV2ModuleView) firstChild).setIsAutoScroll(true);
                }
            }
            // The logo animation stops and its toast shows; the header follows the scroll again
            // when the logos ran.
            fragment.pullRefreshHelper.stopAnimations();
            fragment.pullRefreshHelper.showBrandToast();
            if (fragment.pullRefreshHelper.hasEnoughLogos()) {
                fragment.updateHeaderFromScroll();
            }
        }
    }

    /**
     * The remaining states need no handling (the header reports only moves and the reset).
     */
    public void onStateChanged(int state) {}

    public void onRelease() {}

    public void onComplete() {}

    public void onPrepare() {}
}
