/*
 * Opens the photo screen for a tapped comment image, starting at that image's position within the
 * container's image list.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsPhotoActivity;

class CommentImageClickListener implements View.OnClickListener {
    final CommentImageContainer container;

    CommentImageClickListener(CommentImageContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be an ImageViewHolder set by the container; any other tag
        // fails the cast.
        CommentImageContainer.ImageViewHolder holder = (CommentImageContainer.ImageViewHolder) v.getTag();
        GoodsPhotoActivity.start(this.container.getContext(), holder.position, this.container.images);
    }
}
