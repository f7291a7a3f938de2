/*
 * Handles taps on a slot of the publish image container, and does nothing while no listener is
 * set. A slot without an image stands for adding one, so the listener's onAddClick runs. A slot
 * with an image opens a two-item dialog whose choice goes to ImageActionListener with that image
 * and position.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;

import app.popup.DialogFactory;

class PublishImageClickListener implements View.OnClickListener {
    final DiaryPublishImageContainer container;

    PublishImageClickListener(DiaryPublishImageContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        DiaryPublishImageContainer.ImageHolder holder = (DiaryPublishImageContainer.ImageHolder) view.getTag();
        if (this.container.listener != null) {
            if (holder.diaryImage == null) {
                this.container.listener.onAddClick();
            } else {
                DiaryPublishImageContainer container = this.container;
                int position = holder.position;
                DiaryImage image = holder.diaryImage;
                // The order matters: ImageActionListener treats index 0 as edit and any other
                // index as delete.
                String[] items = {container.getResources().getString(R.string.common_edit),
                        container.getResources().getString(R.string.common_delete)};
                DialogFactory.showListDialog(container.getContext(), items, new ImageActionListener(container, image, position));
            }
        }
    }
}
