/*
 * Fills the category navigation screen from the loaded list, giving the titles to the title
 * adapter, the first category's items to the right fragment, and a click handler over the same
 * list.
 */
package com.zalmetra.international.category;

import app.net.callback.TaskCallback;
import catalog.CategoryInfo;
import notice.RequestError;

import java.util.List;

class CategoryNavLoadCallback implements TaskCallback<List<CategoryInfo>> {
    final DmnCategoryNavFrag frag;

    CategoryNavLoadCallback(DmnCategoryNavFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onResult(String tag, boolean deprecated, List<CategoryInfo> data) {
        // Results that arrive after the fragment is detached are dropped.
        if (!frag.isAdded()) {
            return;
        }
        frag.loadingView.hide();
        // A leading entry typed "rank" is removed, so titles and items both start at the first
        // real category.
        if (data.size() > 0 && "rank".equals(data.get(0).type)) {
            data.remove(0);
        }
        frag.titleAdapter.setCategories(data);
        if (!data.isEmpty()) {
            frag.rightFragment.setCategories(data.get(0).typedItems);
        }
        frag.titleAdapter.setOnTitleClickListener(new CategoryTitleClickHandler(this, data));
    }

    @Override
    public void onMessage(String tag, RequestError error) {
        frag.loadingView.showNetworkError();
    }
}
