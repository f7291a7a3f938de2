/*
 * Takes the category tree loaded for the goods list activity, shows the content and searches the
 * tree for the activity's catId. A match keeps its top-level category, sets up the popup and shows
 * that category's flattened sub-categories. With no match the empty state is shown, and a request
 * error switches the loading view to its error state.
 */
package com.zalmetra.international.category;

import android.view.View;

import app.net.callback.TaskCallback;
import app.category.CategoryItem;
import app.config.AppConfig;
import notice.RequestError;

import java.util.List;

class CategoryGoodsLoadCallback implements TaskCallback<List<CategoryItem>> {
    final DmnCategoryGoodsListActivity activity;

    CategoryGoodsLoadCallback(DmnCategoryGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tag, boolean deprecated, List<CategoryItem> data) {
        activity.floatView.setCartImageUrl(AppConfig.getInstance().cartBuoyIcon);
        activity.contentView.setVisibility(View.VISIBLE);
        activity.loadingView.hideLoading();

        activity.categories = data;

        //需要找到指定分类
        outer: for (CategoryItem categoryItem : activity.categories) {
            // Sub-category 0 is matched by its own id and later ones through their children, with
            // initialPosition counting every entry passed: with the count at 0, children [A, B(b1,
            // b2)] and catId b2 give A, b1, then a match at 2.
            for (int i = 0; i < categoryItem.children.size(); i++) {
                CategoryItem subCategory = categoryItem.children.get(i);
                if (i != 0) {//不是第一项
                    for (int j = 0; j < subCategory.children.size(); j++) {
                        CategoryItem c = subCategory.children.get(j);
                        if(c.catId.equals(activity.catId)){
                            activity.selectedCategory = categoryItem;
                            break outer;
                        }
                        activity.initialPosition += 1;
                    }
                } else {//第一项
                    if(subCategory.catId.equals(activity.catId)){
                        activity.selectedCategory = categoryItem;

                        break outer;
                    }
                    activity.initialPosition += 1;
                }
            }
            // Reached only when the inner loop ends without a match, so the count restarts for the
            // next top-level category.
            activity.initialPosition = 0;
        }

        if (activity.selectedCategory == null) {
            DmnCategoryGoodsListActivity.showEmptyState(activity);
            return;
        }

        activity.initCategoryPopup();
        DmnCategoryGoodsListActivity.showSubCategories(activity, activity.flattenSubCategories(activity.selectedCategory));
    }

    @Override
    public void onMessage(String tag, RequestError error) {
        activity.loadingView.showError();
    }
}
