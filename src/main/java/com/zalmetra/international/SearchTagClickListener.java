/*
 * Switches the result screen from its tag row back to the text input when the tag container is
 * tapped.
 */
package com.zalmetra.international;

import android.view.View;

import com.zalmetra.component.ui.view.tagview.HorizontalTagView;

class SearchTagClickListener implements HorizontalTagView.OnContainerClickListener {
    final DmnSearchResultAct activity;

    SearchTagClickListener(DmnSearchResultAct dmnSearchResultAct) {
        this.activity = dmnSearchResultAct;
    }

    public void onContainerClick(View view) {
        this.activity.showSearchInput();
    }
}
