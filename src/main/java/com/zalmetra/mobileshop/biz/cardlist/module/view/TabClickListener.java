/*
 * Forwards a tap on a flash-sale tab to SeckillCoolModuleView.selectTab, using the index stored in
 * the tab's tag holder.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final SeckillCoolModuleView module;

    TabClickListener(SeckillCoolModuleView module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        int index = ((SeckillCoolModuleView.SeckillTabHolder) v.getTag()).index;
        this.module.selectTab(index);
    }
}
