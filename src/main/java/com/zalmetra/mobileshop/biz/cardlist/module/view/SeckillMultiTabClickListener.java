/*
 * Routes a tab click to selectTab with the index of the TabHolder stored as the clicked view's
 * tag, so each clickable tab view must carry one.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

class SeckillMultiTabClickListener implements View.OnClickListener {
    final SeckillMultiModuleView moduleView;

    SeckillMultiTabClickListener(SeckillMultiModuleView seckillMultiModuleView) {
        this.moduleView = seckillMultiModuleView;
    }

    @Override
    public void onClick(View view) {
        this.moduleView.selectTab(((SeckillMultiModuleView.TabHolder) view.getTag()).getIndex());
    }
}
