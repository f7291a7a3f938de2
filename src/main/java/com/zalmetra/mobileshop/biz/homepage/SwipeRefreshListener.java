/*
 * Follows the home list's pull-to-refresh gesture. While the user pulls, onMove pauses auto-scroll
 * on a banner shown as the first child. If neither a refresh nor the refresh animation is running,
 * it also starts a new refresh event on the fragment, recording whether enough logos exist and the
 * server time. Release or reset undo the pause, end the animations, show the brand toast and, with
 * enough logos, update the top bar. onPrepare, onProgress and onComplete do nothing.
 */
package com.zalmetra.mobileshop.biz.homepage;

import android.view.View;

import app.config.AppConfig;
import com.zalmetra.component.ui.view.pullrefresh.BrandLoadingAnimator;
import com.zalmetra.component.ui.view.pullrefresh.swipe.PullProgressListener;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerV1ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerV2ModuleView;

class SwipeRefreshListener implements PullProgressListener {
    final HomeCardListFragment fragment;

    SwipeRefreshListener(HomeCardListFragment fragment) {
        this.fragment = fragment;
    }

    public void onPrepare() {
    }

    @Override
    public void onMove(int progress, boolean isRefresh, boolean startAnimation) {
        // Only child 0, the topmost attached view, is checked; a banner further down is not
        // paused.
        if (this.fragment.pullRefreshRecyclerView != null && this.fragment.pullRefreshRecyclerView.getRecyclerView().getChildCount() > 0) {
            View firstView = this.fragment.pullRefreshRecyclerView.getRecyclerView().getChildAt(0);
            if (firstView instanceof BannerV1ModuleView) {
                ((BannerV1ModuleView)firstView).setIsAutoScroll(false);
            } else if (firstView instanceof BannerV2ModuleView) {
                ((BannerV2ModuleView)firstView).setIsAutoScroll(false);
            }

            // A new RefreshEvent replaces the old one on every such move, so its start time
            // reflects the latest move before release.
            if (!isRefresh && !this.fragment.refreshHelper.isRunning()) {
                boolean mainTab = this.fragment.refreshHelper.hasEnoughLogos();
                this.fragment.refreshHeaderState = new BrandLoadingAnimator.RefreshEvent();
                this.fragment.refreshHeaderState.setMainTab(mainTab);
                this.fragment.refreshHeaderState.setStartTime(AppConfig.getServerElapsedSeconds());
            }

        }
    }

    @Override
    public void onReset() {
        // A reset runs the full release path, including the brand toast.
        onRelease();
    }

    /**
     * Mirrors onMove: resumes banner auto-scroll and stops the refresh animations (the header's
     * reset).
     */
    public void onRelease() {
        // Without a pull-refresh view, the animations are not stopped and no toast is shown.
        if (this.fragment.pullRefreshRecyclerView != null) {
            if (this.fragment.pullRefreshRecyclerView.getRecyclerView().getChildCount() > 0) {
                View firstView = this.fragment.pullRefreshRecyclerView.getRecyclerView().getChildAt(0);
                if (firstView instanceof BannerV1ModuleView) {
                    ((BannerV1ModuleView)firstView).setIsAutoScroll(true);
                } else if (firstView instanceof BannerV2ModuleView) {
                    ((BannerV2ModuleView)firstView).setIsAutoScroll(true);
                }
            }

            this.fragment.refreshHelper.stopAnimations();
            this.fragment.refreshHelper.showBrandToast();
            if (this.fragment.refreshHelper.hasEnoughLogos()) {
                this.fragment.updateTopBarByScroll();
            }

        }
    }

    public void onProgress(int percent) {
    }

    public void onComplete() {
    }
}
