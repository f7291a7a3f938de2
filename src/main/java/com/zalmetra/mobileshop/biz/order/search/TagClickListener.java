/*
 * A tap on the tag row's container puts the result screen into edit mode, with the input shown,
 * focused and the keyboard up.
 */
package com.zalmetra.mobileshop.biz.order.search;

import android.view.View;

import com.zalmetra.component.ui.view.tagview.HorizontalTagView;

class TagClickListener implements HorizontalTagView.OnContainerClickListener {
    final OrderSearchResultActivity activity;

    TagClickListener(OrderSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContainerClick(View view) {
        activity.enterEditMode();
    }
}
