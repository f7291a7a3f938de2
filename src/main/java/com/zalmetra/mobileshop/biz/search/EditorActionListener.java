/*
 * Handles the keyboard's search key on the visitor result screen's input. Non-empty text becomes a
 * new search with filters reset, while empty text only hides the keyboard and drops focus.
 */
package com.zalmetra.mobileshop.biz.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util3.KeyboardUtils;
import text.StringUtils;

class EditorActionListener implements TextView.OnEditorActionListener {

    final VisitorSearchResultActivity activity;

    EditorActionListener(VisitorSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!StringUtils.isEmpty(this.activity.searchInput.getText().toString())) {
                String newkey = this.activity.searchInput.getText().toString();
                this.activity.applyKeyword(newkey, true);
            } else {
                KeyboardUtils.hideKeyboard(this.activity.searchInput);
                this.activity.searchInput.clearFocus();
            }
        }

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after either branch.
        return false;
    }
}
