/*
 * Handles the keyboard action on the search field, acting only on the search action. Non-blank
 * text runs a search on the current filter page. Blank text hides the keyboard and drops focus.
 */
package com.zalmetra.mobileshop.biz.community;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import text.StringUtils;
import app.util3.KeyboardUtils;

// 搜索框键盘确认：回车时发起搜索
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final CommunitySearchResultActivity activity;

    SearchEditorActionListener(CommunitySearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = this.activity.searchInput.getText().toString();
            if (!StringUtils.isBlank(text)) {
                CommunitySearchResultActivity.applySearch(this.activity, this.activity.filter.page, text, false);
            } else {
                KeyboardUtils.hideKeyboard(this.activity.searchInput);
                this.activity.searchInput.clearFocus();
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
