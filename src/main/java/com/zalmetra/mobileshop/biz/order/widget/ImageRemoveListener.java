/*
 * Removes an image from the comment publish container when its remove control is tapped: it evicts
 * the image from Fresco's cache, drops it from the container's list, redraws the slots and then
 * reports the removed object to the listener.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

class ImageRemoveListener implements View.OnClickListener {
    final CommentPublishImageContainer container;

    ImageRemoveListener(CommentPublishImageContainer cont) {
        this.container = cont;
    }

    @Override
    public void onClick(View view) {
        CommentPublishImageContainer.ImageItemHolder holder = (CommentPublishImageContainer.ImageItemHolder) view.getTag();
        Object obj = holder.image;
        Uri uri = null;
        if (obj instanceof Uri) {
            uri = (Uri) obj;
        } else if (obj instanceof String) {
            uri = Uri.fromFile(new File((String) obj));
        }
        Fresco.getImagePipeline().evictFromCache(uri);
        // The original object, not the Uri, is removed, because the container's list holds the
        // images as they were added.
        this.container.images.remove(obj);
        this.container.refreshImages();
        if (this.container.listener != null) {
            this.container.listener.onImageRemoved(obj);
        }
    }
}
