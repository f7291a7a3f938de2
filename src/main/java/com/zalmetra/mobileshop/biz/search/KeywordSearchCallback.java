/*
 * Continues a keyword search once an async task reports back. The result data is read as a new
 * keyword string and handed to doSearch, together with the keyword captured at construction.
 */
package com.zalmetra.mobileshop.biz.search;

import app.net.callback.TaskCallback;
import notice.RequestError;

class KeywordSearchCallback implements TaskCallback {
    final SearchResultActivity activity;
    final String keyword;

    KeywordSearchCallback(SearchResultActivity searchResultActivity, String keyword) {
        this.activity = searchResultActivity;
        this.keyword = keyword;
    }

    @Override
    public void onResult(String tag, boolean success, Object data) {
        String newkey = (String) data;
        this.activity.doSearch(null, null, newkey, this.keyword, false);
    }

    @Override
    public void onMessage(String tag, RequestError error) {
    }
}
