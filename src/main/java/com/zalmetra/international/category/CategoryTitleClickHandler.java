/*
 * Switches the right-hand fragment to the clicked title's items.
 */
package com.zalmetra.international.category;

import catalog.CategoryInfo;
import com.zalmetra.international.category.adapter.DmnCategoryTitleAdapter;

import java.util.List;

class CategoryTitleClickHandler implements DmnCategoryTitleAdapter.OnTitleClickListener {
    final CategoryNavLoadCallback owner;
    final List items;

    CategoryTitleClickHandler(CategoryNavLoadCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override public void onClick(int position) {
        // The position indexes the same list given to the title adapter, so with a "rank" entry
        // removed, rows and items still line up.
        owner.frag.rightFragment.setCategories(((CategoryInfo) items.get(position)).typedItems);
    }
}
