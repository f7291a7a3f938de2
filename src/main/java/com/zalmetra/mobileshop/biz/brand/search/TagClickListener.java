/*
 * Switches to the editable search field when the tag strip reports a click on its container.
 */
package com.zalmetra.mobileshop.biz.brand.search;

import android.view.View;

import com.zalmetra.component.ui.view.tagview.HorizontalTagView;

class TagClickListener implements HorizontalTagView.OnContainerClickListener {

    private final BrandSearchResultActivity activity;

    TagClickListener(BrandSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContainerClick(View v) {
        this.activity.enterSearchMode();
    }
}
