/*
 * Handles the keyboard search action on the result screen. Non-empty text is committed through
 * applyKeyword. Empty text only hides the keyboard and drops focus, which puts the previous
 * keyword back through SearchFocusListener.
 */
package com.zalmetra.mobileshop.biz.order.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util3.KeyboardUtils;
import text.StringUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final OrderSearchResultActivity activity;

    SearchEditorActionListener(OrderSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        if (!StringUtils.isEmpty(activity.searchInput.getText().toString())) {
            OrderSearchResultActivity.applyKeyword(activity, activity.searchInput.getText().toString());
        } else {
            KeyboardUtils.hideKeyboard(activity.searchInput);
            activity.searchInput.clearFocus();
        }
        // Returns false even when handled, so the editor's default action handling still runs.
        return false;
    }
}
