/*
 * Handles the image strip on the comment page: adding asks for permission and opens the picker
 * unless four photos are already held, and removing drops the matching photo from the activity's
 * list. Clicking or moving an image does nothing.
 */
package com.zalmetra.mobileshop.biz.order.comment;

import com.zalmetra.component.protocol.Photo;
import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.widget.ImageSelectRecyclerView;

import java.util.Iterator;

import org.jetbrains.annotations.Nullable;

import app.util3.ViewUtils;

class ImageSelectListener implements ImageSelectRecyclerView.ImageSelectListener {
    final CommentActivity activity;

    ImageSelectListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddClick() {
        // Four is the cap, the same limit set on the image container and used by
        // PhotoPickerCallback.
        if (activity.photos.size() == 4) {
            ViewUtils.showBottomToast(activity.getActivity(), activity.getString(R.string.community_diary_photo_limit, "4"));
        } else {
            AppPermissions.requestPermission(activity, new PhotoPickerCallback(activity));
        }
    }

    @Override
    public void onImageRemoved(@Nullable Photo photo) {
        if (photo == null) {
            return;
        }
        // Photos are matched by their imgBig value, and only the first match is removed, so a
        // duplicate photo stays in the list.
        Iterator<Photo> iterator = activity.photos.iterator();
        while (iterator.hasNext()) {
            Photo next = iterator.next();
            if (next.imgBig.equals(photo.imgBig)) {
                iterator.remove();
                break;
            }
        }

        // Refreshes the reminder, which reads only the text length, after the photo list has
        // changed.
        activity.updateScoreRemind();
    }

    @Override
    public void onImageClick(@Nullable Photo photo, int index) {

    }

    @Override
    public void onImageMoved(int from, int to) {
    }
}
