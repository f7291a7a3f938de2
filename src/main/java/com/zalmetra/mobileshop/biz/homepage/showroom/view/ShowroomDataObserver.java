/*
 * Forwards every adapter data change to the showroom container, reached through the pager helper,
 * as a page selection change.
 */
package com.zalmetra.mobileshop.biz.homepage.showroom.view;

import android.database.DataSetObserver;

class ShowroomDataObserver extends DataSetObserver {

    final ShowroomAnimationContainer.PagerHelper holder;

    ShowroomDataObserver(final ShowroomAnimationContainer.PagerHelper helper) {
        holder = helper;
    }

    @Override
    public void onChanged() {
        holder.container.onPageSelectedChanged();
    }
}
