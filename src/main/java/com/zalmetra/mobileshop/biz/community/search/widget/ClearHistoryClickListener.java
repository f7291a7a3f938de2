/*
 * Click handler for the clear-history button: each click hands its suggestion view to
 * CommunitySearchSuggestView.clearHistory, which empties the saved keyword history and hides the
 * history section.
 */
package com.zalmetra.mobileshop.biz.community.search.widget;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {

    final CommunitySearchSuggestView suggestView;

    ClearHistoryClickListener(CommunitySearchSuggestView suggestView) {
        this.suggestView = suggestView;
    }

    @Override
    public void onClick(View view) {
        CommunitySearchSuggestView.clearHistory(this.suggestView);
    }
}
