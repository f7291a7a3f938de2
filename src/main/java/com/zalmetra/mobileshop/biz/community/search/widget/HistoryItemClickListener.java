/*
 * Handles taps on rows of the filtered suggestion list in CommunitySearchSuggestView.
 */
package com.zalmetra.mobileshop.biz.community.search.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final CommunitySearchSuggestView suggestView;

    HistoryItemClickListener(CommunitySearchSuggestView suggestView) {
        this.suggestView = suggestView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the row string from the adapter, reports it with type 1 and no location, and adds
        // it to history only when it is non-empty; without a listener the tap is ignored.
        if (this.suggestView.searchListener != null) {
            String keyword = (String)adapterView.getItemAtPosition(position);
            this.suggestView.searchListener.onSearchRequested(keyword, 1, (String)null);
            if (!TextUtils.isEmpty(keyword)) {
                this.suggestView.saveSearchKeyword(keyword);
            }

        }
    }
}
