/*
 * Receives the hot-keyword list requested when SearchModuleAdapter is built. It passes the list to
 * the suggest listener if one is set, replaces the adapter's hot tags with it, and then redraws
 * only position 0, which is the header.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import com.zalmetra.component.ui.view.tagview.Tag;
import notice.RequestError;
import app.net.callback.TaskCallback;

import java.util.List;

class HotTagsCallback implements TaskCallback {
    final SearchModuleAdapter adapter;

    HotTagsCallback(SearchModuleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(String tag, boolean fromCache, Object data) {
        List<Tag> tags = (List<Tag>) data;
        if (adapter.suggestListener != null) {
            adapter.suggestListener.onTagsClick(tags);
        }
        adapter.hotTags.clear();
        adapter.hotTags.addAll(tags);
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onMessage(String tag, RequestError error) {
    }
}
