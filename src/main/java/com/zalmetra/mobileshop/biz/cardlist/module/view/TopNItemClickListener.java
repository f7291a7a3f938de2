/*
 * Opens the link of a clicked item on a TopNRoundModuleView page. It finds the item by the row and
 * column indexes in the view's ItemHolder tag within the outer module's rows, and passes the
 * module's extra parameters.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import app.click.SchemeRouter;

class TopNItemClickListener implements View.OnClickListener {
    final TopNRoundModuleView.RoundPageView owner;

    TopNItemClickListener(TopNRoundModuleView.RoundPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TopNRoundModuleView.RoundPageView.ItemHolder holder = (TopNRoundModuleView.RoundPageView.ItemHolder) view.getTag();
        SchemeRouter.openLinkWithSource(owner.getContext(), this.owner.outer.data.rows.get(holder.rowIndex).get(holder.columnIndex).action, this.owner.outer.data.extraParams);
    }
}
