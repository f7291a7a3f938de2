package com.zalmetra.component.ui.view;

import android.view.View;

/**
 * After each layout of the text view, posts the owner's offsetUpdater on it, so collapseOffset
 * (the owner's height not taken by the text) is taken from the finished layout. A pending update
 * is replaced, not queued twice.
 */
class TextLayoutChangeListener implements View.OnLayoutChangeListener {
    final ExpandableTextView owner;

    TextLayoutChangeListener(ExpandableTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeCallbacks(owner.offsetUpdater);
        v.post(owner.offsetUpdater);
    }
}
