/*
 * Handles the category tree result for CategoryGoodsListActivity. It reveals the content, stores
 * the list, and finds the top-level category that holds the activity's categoryId along with that
 * id's page index. It then opens the popup and applies that root's flattened sub-categories. If no
 * root matches, the error state is shown; a failed request shows the network error.
 */
package com.zalmetra.mobileshop.biz.category;

import android.view.View;

import app.net.callback.TaskCallback;
import app.category.CategoryItem;
import app.config.AppConfig;
import notice.RequestError;

import java.util.Iterator;
import java.util.List;

class GoodsListCallback implements TaskCallback {
    final CategoryGoodsListActivity activity;

    GoodsListCallback(CategoryGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String type, boolean isSuccess, Object data) {
        List list = (List) data;
        this.activity.floatView.setCartImageUrl(AppConfig.getInstance().cartBuoyIcon);
        this.activity.contentView.setVisibility(View.VISIBLE);
        this.activity.loadingView.hide();
        this.activity.categories = list;
        // 查找包含 categoryId 的一级分类，并累计其在该分类下的页码
        Iterator iterator = this.activity.categories.iterator();
        loop0:
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            CategoryItem root = (CategoryItem) iterator.next();
            // Within a root, the first child is compared directly, and each later child is
            // searched through its own children; each miss adds one to initialPage. Example:
            // children c0 and c1, where c1 has g0 and g1, and the target is g1. The c0 miss gives
            // 1, the g0 miss gives 2, and g1 matches, so initialPage ends at 2.
            for (int i = 0; i < root.children.size(); i++) {
                CategoryItem child = root.children.get(i);
                if (i != 0) {
                    for (int j = 0; j < child.children.size(); j++) {
                        if (child.children.get(j).catId.equals(this.activity.categoryId)) {
                            this.activity.currentCategory = root;
                            break loop0;
                        } else {
                            this.activity.initialPage = this.activity.initialPage + 1;
                        }
                    }
                } else if (child.catId.equals(this.activity.categoryId)) {
                    this.activity.currentCategory = root;
                    break loop0;
                } else {
                    this.activity.initialPage = this.activity.initialPage + 1;
                }
            }
            // This line is reached only when the root had no match, so the count starts over for
            // the next root.
            this.activity.initialPage = 0;
        }
        // Null here means no root held categoryId.
        if (this.activity.currentCategory == null) {
            CategoryGoodsListActivity.showErrorState(this.activity);
            return;
        }
        this.activity.initPopup();
        CategoryGoodsListActivity.applyCategories(this.activity, this.activity.flattenSubCategories(this.activity.currentCategory));
    }

    @Override
    public void onMessage(String type, RequestError ex) {
        this.activity.loadingView.showNetworkError();
    }
}
