/*
 * Click handler for a CommentCenterAdapter.UncommentedViewHolder, with the action chosen by the
 * kind passed to the constructor. Kind 0 casts the clicked view's tag to GoodsCommentListItemData
 * and passes it to the adapter's listener. Any other kind treats the tag as a link and opens it
 * through SchemeRouter with the adapter's context.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.view.View;

import app.click.SchemeRouter;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData;

public final class TagItemClickListener implements View.OnClickListener {
    public final int kind;
    public final CommentCenterAdapter.UncommentedViewHolder holder;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CommentCenterAdapter.UncommentedViewHolder viewHolder = this.holder;
                // With no listener set, the click is ignored.
                if (viewHolder.adapter.listener != null) {
                    viewHolder.adapter.listener.onReplyClicked((GoodsCommentListItemData) view.getTag());
                }
                return;
            }
            default: {
                CommentCenterAdapter.UncommentedViewHolder viewHolder = this.holder;
                // The tag must be a String here, or the cast throws.
                String tag = (String) view.getTag();
                SchemeRouter.openLink(viewHolder.adapter.context, tag);
                return;
            }
        }
    }

    public TagItemClickListener(CommentCenterAdapter.UncommentedViewHolder uncommentedViewHolder, int i) {
        this.kind = i;
        this.holder = uncommentedViewHolder;
    }
}
