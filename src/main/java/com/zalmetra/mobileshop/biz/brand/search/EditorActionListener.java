/*
 * Runs a search when the keyboard's search action fires with text in the field; with an empty
 * field it only closes the keyboard and ends editing.
 */
package com.zalmetra.mobileshop.biz.brand.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util3.KeyboardUtils;
import text.StringUtils;

class EditorActionListener implements TextView.OnEditorActionListener {

    private final BrandSearchResultActivity activity;

    EditorActionListener(BrandSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions are ignored, and false is returned in every case so the event is not
        // marked consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!StringUtils.isEmpty(this.activity.searchInput.getText().toString())) {
                String keyword = this.activity.searchInput.getText().toString();
                this.activity.doSearch(keyword, true);
            } else {
                KeyboardUtils.hideKeyboard(this.activity.searchInput);
                this.activity.searchInput.clearFocus();
            }
        }
        return false;
    }
}
