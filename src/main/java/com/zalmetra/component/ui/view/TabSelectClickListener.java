/*
 * Moves a CardTabView's viewPager to one fixed tab index on click, jumping straight there with
 * smooth scrolling off.
 */
package com.zalmetra.component.ui.view;

import android.view.View;

class TabSelectClickListener implements View.OnClickListener {
    final CardTabView tabView;
    final int index;

    TabSelectClickListener(CardTabView tabView, int index) {
        this.tabView = tabView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        tabView.viewPager.setCurrentItem(index, false);
    }
}
