/*
 * Handles taps on a suggestion row: it forwards the row's text to the owner's search listener,
 * logs an analytics event and stores the text in search history.
 */
package com.zalmetra.mobileshop.biz.search.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalmetra.mobileshop.biz.analysis.Analysis;

import java.util.HashMap;

class SearchSuggestItemClickListener implements AdapterView.OnItemClickListener {
    final SearchSuggestView owner;

    SearchSuggestItemClickListener(SearchSuggestView suggestView) {
        owner = suggestView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With no listener set, a tap does nothing at all, not even tracking or saving history.
        if (owner.searchListener == null) {
            return;
        }
        String item = owner.suggestAdapter.getItemText(position);
        owner.searchListener.onKeywordClick(item, "3", null);
        int count = owner.suggestAdapter.getCount();
        String keywords = owner.searchKeywords;
        HashMap<String, String> map = new HashMap<>();
        // In the event, mt is the suggestion count, pos is the tapped index, loc is the tapped
        // text and ent is the keywords currently typed.
        map.put("mt", String.valueOf(count));
        map.put("pos", String.valueOf(position));
        map.put("loc", item);
        map.put("ent", keywords);
        Analysis.trackEvent("search_recommend_keywords", map);

        if (!TextUtils.isEmpty(item)) {
            owner.saveHistory(item);
        }
    }
}
