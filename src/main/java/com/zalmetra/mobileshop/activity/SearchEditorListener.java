/*
 * Handles the keyboard's search action on SearchResultActivity's input. A keyword that
 * TextHelper.isEmpty accepts as non-empty starts a new search with the current search type.
 * Otherwise the keyboard is dismissed and the input drops focus.
 */
package com.zalmetra.mobileshop.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meiqia.meiqiasdk.g.TextHelper;
import com.zalmetra.framework.common.KeyboardUtil;

final class SearchEditorListener implements TextView.OnEditorActionListener {
    private SearchResultActivity activity;
    SearchEditorListener(SearchResultActivity context) {
        activity = context;
    }
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both branches return false, so the action is reported as not consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = activity.searchInput.getText().toString();
            // Input that TextHelper.isEmpty rejects does not search. The keyboard is closed and the input loses
            // focus.
            if (!TextHelper.isEmpty(keyword)) {
                activity.search(activity.filter.searchType, keyword, false);
            } else {
                KeyboardUtil.hideKeyboard(activity.searchInput);
                activity.searchInput.clearFocus();
            }
            return false;
        }
        return false;
    }
}
