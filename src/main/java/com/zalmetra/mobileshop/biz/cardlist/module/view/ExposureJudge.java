/*
 * Decides whether a banner page counts as exposed. The view must be shown and reported VISIBLE,
 * and its global visible rectangle must lie wholly inside the screen and reach more than 15 dp
 * past the left screen edge. Both branches run the same test and differ only in which adapter
 * type's owner supplies the context for the dp conversion.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.graphics.Rect;
import android.view.View;

import analysis.judge.VisibleJudgeListener;
import app.util3.ViewUtils;

public final class ExposureJudge implements VisibleJudgeListener {
    // selects which banner adapter the target is
    public final int type;
    public final Object target;

    @Override
    public final boolean judgeVisible(View view, int i) {
        boolean z = true;
        switch (this.type) {
            case 0: {
                BannerV1ModuleView.BannerPagerAdapter bannerPagerAdapter = (BannerV1ModuleView.BannerPagerAdapter) this.target;
                Rect rect = new Rect();
                // Example: on a 1080 px wide screen, a rect from 0 to 1080 passes, while one
                // ending at 1100 fails the right-edge bound.
                return view.isShown() && i == View.VISIBLE && view.getGlobalVisibleRect(rect) && rect.left >= 0 && rect.right <= ViewUtils.getScreenWidth(view.getContext()) && rect.right > ViewUtils.dpToPxOrZero(bannerPagerAdapter.owner.getContext(), 15) && rect.top >= 0 && rect.bottom <= ViewUtils.getScreenHeight(view.getContext());
            }
            default: {
                BannerV3ModuleView.BannerPagerAdapter bannerPagerAdapter1 = (BannerV3ModuleView.BannerPagerAdapter) this.target;
                Rect rect = new Rect();
                if (!view.isShown() || i != View.VISIBLE || !view.getGlobalVisibleRect(rect) || rect.left < 0 || rect.right > ViewUtils.getScreenWidth(view.getContext()) || rect.right <= ViewUtils.dpToPxOrZero(bannerPagerAdapter1.owner.getContext(), 15) || rect.top < 0 || rect.bottom > ViewUtils.getScreenHeight(view.getContext())) {
                    z = false;
                }
                return z;
            }
        }
    }

    /**
     * Type 1 selects the BannerV3ModuleView cast in judgeVisible.
     */
    public ExposureJudge(BannerV3ModuleView.BannerPagerAdapter bannerPagerAdapter) {
        this.type = 1;
        this.target = bannerPagerAdapter;
    }

    public ExposureJudge(BannerV1ModuleView.BannerPagerAdapter bannerPagerAdapter) {
        this.type = 0;
        this.target = bannerPagerAdapter;
    }
}
