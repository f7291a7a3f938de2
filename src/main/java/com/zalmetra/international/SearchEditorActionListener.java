/*
 * Runs the search when the keyboard's search action fires on the result screen's input, or
 * dismisses the keyboard when the input is blank.
 */
package com.zalmetra.international;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util3.KeyboardUtils;

import text.StringUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final DmnSearchResultAct activity;

    SearchEditorActionListener(DmnSearchResultAct dmnSearchResultAct) {
        this.activity = dmnSearchResultAct;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH, and other actions do nothing. Returning false in
        // every case reports the action as not handled.
        if (actionId == 3) {
            if (StringUtils.isEmpty(this.activity.searchInput.getText().toString())) {
                KeyboardUtils.hideKeyboard(this.activity.searchInput);
                this.activity.searchInput.clearFocus();
            } else {
                String obj = this.activity.searchInput.getText().toString();
                this.activity.searchWith(obj, "0", true);
                this.activity.trackRecommendKeyword(obj);
            }
        }
        return false;
    }
}
