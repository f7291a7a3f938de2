package com.zalmetra.international;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final DmnSearchResultAct activity;

    SearchFocusListener(DmnSearchResultAct dmnSearchResultAct) {
        this.activity = dmnSearchResultAct;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // The result list is told it is covered while the input has focus (it reports its scroll
        // depth when it shows again).
        this.activity.resultHolder.fragment.reportDeepSearch(!hasFocus);
        if (hasFocus) {
            this.activity.suggestView.setVisibility(View.VISIBLE);
            this.activity.searchIcon.setVisibility(View.VISIBLE);
            this.activity.floatCartView.setVisibility(View.GONE);
            return;
        }
        // On losing focus the tags show again, and the input is reset to the filter keyword,
        // dropping unsubmitted edits.
        this.activity.searchIcon.setVisibility(View.GONE);
        this.activity.suggestView.setVisibility(View.GONE);
        this.activity.floatCartView.setVisibility(View.VISIBLE);
        this.activity.showTagsHideInput();
        this.activity.searchInput.setText(this.activity.filter.keyword);
    }
}
