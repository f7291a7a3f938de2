/*
 * Opens the link of a tapped SpecialTwoModuleView item. The slot index comes from the ItemHolder
 * tag set on the child view and is looked up in the owner's current data, so a shared listener
 * always follows the latest bound items.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import com.zalmetra.component.protocol.ImgTitleDesc;

import app.click.SchemeRouter;

class SpecialItemClickListener implements View.OnClickListener {
    final SpecialTwoModuleView owner;

    SpecialItemClickListener(SpecialTwoModuleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SpecialTwoModuleView.ItemHolder holder = (SpecialTwoModuleView.ItemHolder) view.getTag();
        ImgTitleDesc item = this.owner.data.items.get(holder.index);
        // The owner's module extraParams travel with the link as its source.
        SchemeRouter.openLinkWithSource(this.owner.getContext(), item.action, this.owner.module.extraParams);
    }
}
