/*
 * Opens the link of the metro item that was tapped. It uses the MetroItemHolder in the view's tag
 * to index the parent's items and passes the parent module's extra parameters.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;
import app.click.SchemeRouter;
import json.model.ImageLink;

class ItemClickListener implements View.OnClickListener {
    final MetroNModuleView parent;

    ItemClickListener(MetroNModuleView parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        MetroNModuleView.MetroItemHolder holder = (MetroNModuleView.MetroItemHolder) v.getTag();
        ImageLink link = (this.parent.data).items.get(holder.position);
        SchemeRouter.openLinkWithSource(this.parent.getContext(), link.action, this.parent.data.extraParams);
    }
}
