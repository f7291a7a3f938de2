package com.zalmetra.international.home;

import android.view.View;

import app.config.AppConfig;
import com.zalmetra.component.ui.view.pullrefresh.RefreshStat;
import com.zalmetra.component.ui.view.pullrefresh.swipe.SwipeStateListener;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.CarouselModuleView;

/**
 * Pull-to-refresh hooks for the home list. They pause the leading banner's auto scroll during a
 * pull, resume it on reset, and open a refresh timing record.
 */
class PullRefreshListener implements SwipeStateListener {

    final DmnHomeCardFragment fragment;

    PullRefreshListener(DmnHomeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMove(int offset, boolean complete, boolean automatic) {
        if (fragment.refreshView != null && fragment.refreshView.getRecyclerView().getChildCount() > 0) {
            View firstChild = fragment.refreshView.getRecyclerView().getChildAt(0);
            // stop the leading banner from auto scrolling while the list is pulled
            if (firstChild instanceof BannerModuleView) {
                ((BannerModuleView) firstChild).setIsAutoScroll(false);
            } else if (firstChild instanceof CarouselModuleView) {
                ((CarouselModuleView) firstChild).setIsAutoScroll(false);
            }
            // A new record starts only while the pull is incomplete and the tracker is not
            // tracking. Its start time is in server elapsed seconds.
            if (!complete && !fragment.refreshTracker.isTracking()) {
                // The first-refresh flag is read from the tracker before the new record replaces
                // the old one.
                boolean firstRefresh = fragment.refreshTracker.isFirstRefresh();
                fragment.refreshRecord = new RefreshStat.Record();
                fragment.refreshRecord.setFirstRefresh(firstRefresh);
                fragment.refreshRecord.setStartTime(AppConfig.getServerElapsedSeconds());
            }
        }
    }

    @Override
    public void onReset() {
        if (fragment.refreshView != null) {
            if (fragment.refreshView.getRecyclerView().getChildCount() > 0) {
                View firstChild = fragment.refreshView.getRecyclerView().getChildAt(0);
                // Auto scroll resumes only for the banner or carousel in the first child position,
                // matching what onMove paused.
                if (firstChild instanceof BannerModuleView) {
                    ((BannerModuleView) firstChild).setIsAutoScroll(true);
                } else if (firstChild instanceof CarouselModuleView) {
                    ((CarouselModuleView) firstChild).setIsAutoScroll(true);
                }
            }
            // The tracker is reset and stopped before it is asked whether the top bar needs
            // updating.
            fragment.refreshTracker.reset();
            fragment.refreshTracker.stopTracking();
            if (fragment.refreshTracker.needsUpdate()) {
                fragment.updateTopBar();
            }
        }
    }

    /**
     * The remaining swipe states need no handling.
     */
    @Override
    public void onStateChanged(int state) {}

    @Override
    public void onRelease() {}

    @Override
    public void onComplete() {}

    @Override
    public void onPrepare() {}
}
