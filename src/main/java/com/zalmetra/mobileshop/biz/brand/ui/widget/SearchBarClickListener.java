/*
 * Routes clicks from several BrandDetailSearchBar controls to that bar's static handlers. Each
 * control gets its own listener, and the integer action code fixed at construction picks the
 * handler.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget;

import android.view.View;

public final class SearchBarClickListener implements View.OnClickListener {
    public final int action;
    public final BrandDetailSearchBar searchBar;

    public SearchBarClickListener(BrandDetailSearchBar searchBar, int i) {
        this.action = i;
        this.searchBar = searchBar;
    }

    @Override
    public final void onClick(View view) {
        // 0 goes to back, 1 to cancel and 2 to root; any other value, negatives included, goes to
        // clear.
        switch (this.action) {
            case 0:
                BrandDetailSearchBar.onBackClick(searchBar, view);
                return;
            case 1:
                BrandDetailSearchBar.onCancelClick(searchBar, view);
                return;
            case 2:
                BrandDetailSearchBar.onRootClick(searchBar, view);
                return;
            default:
                BrandDetailSearchBar.onClearClick(searchBar, view);
                return;
        }
    }
}
