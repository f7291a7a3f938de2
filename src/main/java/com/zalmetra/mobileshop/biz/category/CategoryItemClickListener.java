/*
 * Handles a tap on one entry of the left category title list by showing that entry's sub-items in
 * the right pane. It records an ad tap when the entry carries a non-empty image action.
 */
package com.zalmetra.mobileshop.biz.category;

import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.category.adapter.CategoryTitleAdapter;
import app.category.CategoryItem;
import text.StringUtils;

import java.util.List;

class CategoryItemClickListener implements CategoryTitleAdapter.OnTitleClickListener {
    final CategoryNavCallback outer;
    final List categories;

    CategoryItemClickListener(CategoryNavCallback outer, List categories) {
        this.outer = outer;
        this.categories = categories;
    }

    @Override
    public void onClick(int position) {
        // position indexes the same list the title adapter was given in CategoryNavCallback.
        this.outer.fragment.rightFragment.showCategories(((CategoryItem) this.categories.get(position)).items);
        ImgAction imgAction = ((CategoryItem) this.categories.get(position)).imgAction;
        if (imgAction != null && !StringUtils.isEmpty(imgAction.action)) {
            Analysis.trackClassifyTopAd(position);
        }
    }
}
