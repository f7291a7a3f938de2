/*
 * Shows the suggestion panel while the search input has focus and hides it when focus leaves, so
 * clearFocus calls elsewhere also close the panel.
 */
package com.zalmetra.mobileshop.activity;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
    private SearchResultActivity activity;
    SearchFocusListener(SearchResultActivity context) {
        activity = context;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // suggestLoader is created late in onCreate, after this listener is attached, so it
            // may still be null here. Hot words load only while their list is empty.
            if (activity.suggestLoader != null && activity.suggestLoader.hotWords.size() == 0) {
                activity.suggestLoader.loadHotWords(-1);
            }
            activity.suggestView.setVisibility(View.VISIBLE);
        } else {
            activity.suggestView.setVisibility(View.GONE);
        }
    }
}
