/*
 * Handles clicks on ThreeItemModuleView cells. The clicked view's tag must be a ThreeItemHolder,
 * whose index picks the entry in the owner's data items, and that entry's action is opened with
 * the owner module's extra params.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import com.zalmetra.component.protocol.ImgTitleDesc;

import app.click.SchemeRouter;

class ImgTitleClickListener implements View.OnClickListener {

    final ThreeItemModuleView owner;

    ImgTitleClickListener(ThreeItemModuleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ThreeItemModuleView.ThreeItemHolder holder = (ThreeItemModuleView.ThreeItemHolder) view.getTag();
        ImgTitleDesc item = owner.data.items.get(holder.index);
        SchemeRouter.openWithExtras(owner.getContext(), item.action, owner.module.extraParams);
    }
}
