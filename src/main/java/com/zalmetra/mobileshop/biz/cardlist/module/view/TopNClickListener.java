/*
 * Opens the grid entry behind a clicked TopNModuleView cell. The view's tag must be a TopNTag,
 * whose pageIndex and itemIndex select the item in the parent's data rows, and its action is
 * opened with the parent module's extra params.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import app.home.block.IconGridModule;
import app.click.SchemeRouter;

class TopNClickListener implements View.OnClickListener {

    final TopNModuleView.TopNAdapter owner;

    TopNClickListener(TopNModuleView.TopNAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TopNModuleView.TopNAdapter.TopNTag tag = (TopNModuleView.TopNAdapter.TopNTag) view.getTag();
        IconGridModule.ItemInfo item = owner.parent.data.rows.get(tag.pageIndex).get(tag.itemIndex);
        SchemeRouter.openWithExtras(owner.getContext(), item.action, owner.parent.module.extraParams);
    }
}
