/*
 * Opens a logo-wall item's action with the wall's module extraParams. The item holder is read from
 * the clicked view's tag, and a holder with no item makes the click do nothing.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import app.click.SchemeRouter;

class TagItemClickListener implements View.OnClickListener {
    final LogoWallView holder;

    TagItemClickListener(LogoWallView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        LogoWallView.LogoWallHolder itemHolder = (LogoWallView.LogoWallHolder) v.getTag();
        if (itemHolder.item != null) SchemeRouter.openLinkWithSource(holder.getContext(), itemHolder.item.action, holder.module.extraParams);
    }
}
