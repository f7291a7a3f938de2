/*
 * Routes a tap on a MetroModuleView item to the action of the ImageLink found at the tag holder's
 * index, using the host's current moduleData and its extraParams.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import json.model.ImageLink;
import app.click.SchemeRouter;

class MetroItemClickListener implements View.OnClickListener {
    final MetroModuleView host;

    MetroItemClickListener(MetroModuleView metroModuleView) {
        this.host = metroModuleView;
    }

    @Override
    public void onClick(View v) {
        MetroModuleView.MetroItemHolder holder = (MetroModuleView.MetroItemHolder) v.getTag();
        ImageLink item = this.host.moduleData.items.get(holder.index);
        SchemeRouter.route(this.host.getContext(), item.action, this.host.moduleData.extraParams);
    }
}
