/*
 * Switches the search screen between editing and browsing when the input's focus changes: focus
 * also hides the floating cart view and shows the search icon.
 */
package com.zalmetra.mobileshop.biz.community;

import android.view.View;

// 搜索框焦点监听：获焦时显示建议列表，失焦时隐藏
class SearchFocusListener implements View.OnFocusChangeListener {
    final CommunitySearchResultActivity activity;

    SearchFocusListener(CommunitySearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        // The two branches set the same three views to opposite states, so each focus change fully
        // flips the screen.
        if (isFocused) {
            this.activity.suggestView.setVisibility(View.VISIBLE);
            this.activity.floatCartUpView.setVisibility(View.GONE);
            this.activity.searchIcon.setVisibility(View.VISIBLE);
        } else {
            this.activity.suggestView.setVisibility(View.GONE);
            this.activity.floatCartUpView.setVisibility(View.VISIBLE);
            this.activity.searchIcon.setVisibility(View.GONE);
        }
    }
}
