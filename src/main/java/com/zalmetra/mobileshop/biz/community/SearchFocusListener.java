package com.zalmetra.mobileshop.biz.community;

import android.view.View;

// 搜索框焦点监听：获焦时显示建议列表，失焦时隐藏
class SearchFocusListener implements View.OnFocusChangeListener {
    /**
     * Search screen whose views switch with input focus.
     */
    final CommunitySearchResultActivity activity;

    SearchFocusListener(CommunitySearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        // Suggestions and the floating cart button are never shown together.
        if (isFocused) {
            this.activity.suggestView.setVisibility(0);
            this.activity.floatCartUpView.setVisibility(8);
            this.activity.searchIcon.setVisibility(0);
        } else {
            this.activity.suggestView.setVisibility(8);
            this.activity.floatCartUpView.setVisibility(0);
            this.activity.searchIcon.setVisibility(8);
        }
    }
}
