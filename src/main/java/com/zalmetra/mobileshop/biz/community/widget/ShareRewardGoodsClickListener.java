/*
 * On tap, opens the action link of the SimpleGoods stored directly as the tapped view's tag, using
 * the share view's context.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.click.SchemeRouter;

class ShareRewardGoodsClickListener implements View.OnClickListener {
    final DiaryShareRewardGoodsView shareView;

    ShareRewardGoodsClickListener(DiaryShareRewardGoodsView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onClick(View v) {
        SchemeRouter.openLink(this.shareView.getContext(), ((SimpleGoods) v.getTag()).action);
    }
}
