/*
 * Handles a tap on an image slot of the comment publish container by reading the slot's holder
 * from the view tag and, for an empty slot, asking the container's listener to add an image there.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final CommentPublishImageContainer container;

    ImageClickListener(CommentPublishImageContainer cont) {
        this.container = cont;
    }

    @Override
    public void onClick(View view) {
        CommentPublishImageContainer.ImageItemHolder image = (CommentPublishImageContainer.ImageItemHolder) view.getTag();
        // Taps on filled slots, or taps when no listener is set, are ignored.
        if (this.container.listener != null) {
            // An empty slot asks the listener to add an image at that position
            if (image.image == null) {
                this.container.listener.onAddImageClick(image.index);
            }
        }
    }
}
