/*
 * Sends a click one of two ways, chosen by the constructor that built the listener. Kind 0, set by
 * the ad view holder constructor, opens the link held in the clicked view's tag through
 * SchemeRouter. Kind 1, set by the activity constructor, passes the view to
 * GoodsCommentListActivity.handleViewClick together with the stored activity.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.view.View;

import app.click.SchemeRouter;

public final class ClickDispatchListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            // The clicked view must carry a non-null tag, because its toString is used as the
            // link.
            SchemeRouter.openLink(view.getContext(), view.getTag().toString());
        } else {
            GoodsCommentListActivity.handleViewClick((GoodsCommentListActivity) this.target, view);
        }
    }

    public ClickDispatchListener(CommentCenterAdapter.AdViewHolder adViewHolder) {
        this.kind = 0;
        this.target = adViewHolder;
    }

    public ClickDispatchListener(GoodsCommentListActivity goodsCommentListActivity) {
        this.kind = 1;
        this.target = goodsCommentListActivity;
    }
}
