/*
 * One listener is shared by every column of a RecommendModuleView. A tap reads the column's holder
 * from the view tag and opens the action of the item at that position, using the owner's extra
 * params.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import app.click.SchemeRouter;

class RecommendItemClickListener implements View.OnClickListener {
    final RecommendModuleView owner;

    RecommendItemClickListener(RecommendModuleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RecommendModuleView.RecommendViewHolder holderItem = (RecommendModuleView.RecommendViewHolder) v.getTag();
        SchemeRouter.openLinkWithSource(this.owner.getContext(), this.owner.data.items.get(holderItem.position).action, this.owner.data.extraParams);
    }

}
