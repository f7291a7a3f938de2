/*
 * Builds each child view for a ViewSwitcher by inflating the loop view's item layout. The loop
 * view is passed as parent so the item gets layout params, and the switcher adds the view itself.
 */
package com.zalmetra.component.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

class LoopViewFactory implements ViewSwitcher.ViewFactory {
    final AbsVerticalLoopView loopView;

    LoopViewFactory(AbsVerticalLoopView view) {
        loopView = view;
    }

    @Override
    public View makeView() {
        return LayoutInflater.from(loopView.getContext())
                .inflate(loopView.getLoopItemLayoutID(), loopView, false);
    }
}
