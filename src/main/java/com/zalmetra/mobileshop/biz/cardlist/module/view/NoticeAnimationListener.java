/*
 * Listens to the incoming notice animation and, when it ends, calls NoticeModuleView.swapText with
 * the view that had been showing, so the index advances and the hidden view is refilled.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.animation.Animation;

class NoticeAnimationListener implements Animation.AnimationListener {
    /**
     * Whether contentView was the visible view when this rotation started.
     */
    final boolean showFirst;
    final NoticeModuleView owner;

    NoticeAnimationListener(NoticeModuleView noticeModuleView, boolean firstShown) {
        this.owner = noticeModuleView;
        this.showFirst = firstShown;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        NoticeModuleView.swapText(this.owner, this.showFirst);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
