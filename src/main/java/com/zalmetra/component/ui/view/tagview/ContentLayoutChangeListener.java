package com.zalmetra.component.ui.view.tagview;

import android.view.View;

/**
 * After every layout of the tag row, scrolls the newest tag into view when autoFitScroll is on.
 */
class ContentLayoutChangeListener implements View.OnLayoutChangeListener {
    final HorizontalTagView tagView;

    ContentLayoutChangeListener(HorizontalTagView tagView) {
        this.tagView = tagView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (tagView.autoFitScroll) {
            HorizontalTagView.scrollToEnd(tagView);
        }
    }
}
