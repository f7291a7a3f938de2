/*
 * Acts on the choice from the edit/delete dialog for one image. Index 0 asks the container's
 * listener to edit the image at its position. Any other index removes the image from the
 * container's list, rebuilds the views and then reports the removal.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;

import app.popup.DialogFactory;

class ImageActionListener implements DialogFactory.ItemSelectListener {
    final DiaryImage image;
    final int position;
    final DiaryPublishImageContainer container;

    ImageActionListener(DiaryPublishImageContainer diaryPublishImageContainer1, DiaryImage val, int val1) {
        this.container = diaryPublishImageContainer1;
        this.image = val;
        this.position = val1;
    }

    @Override
    public void onSelect(int index) {
        if (index == 0) {
            if (this.container.listener != null) {
                this.container.listener.onImageClick(this.image, this.position);
                return;
            }
            return;
        }
        // Removal and the rebuild run even with no listener, and they happen before the callback,
        // so the listener already sees the updated list.
        this.container.images.remove(this.image);
        this.container.updateViews();
        if (this.container.listener != null) {
            this.container.listener.onImageRemove(this.image);
        }
    }
}
