/*
 * Compresses and uploads one comment photo. One instance runs per photo, and all instances share
 * the compressedPaths list and the activity's uploadDismissed flag. run uploads the compressed
 * webp when compression succeeds, or the original file when compression fails but the file still
 * exists. If the original is missing, it marks the whole upload as dismissed and names the failing
 * photo. Each successful upload appends its path and updates the percentage, and the upload that
 * brings the list up to the photo count submits the comment.
 */
package com.zalmetra.mobileshop.biz.order.comment;

import com.zalmetra.component.protocol.Photo;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.net.callback.AbstractTaskCallback;
import notice.RequestError;
import app.ui.drawable.PhotoUtils;
import app.util3.ViewUtils;

class CommentImageCompressTask implements Runnable {

    final CommentActivity activity;
    final int photoIndex;
    final List compressedPaths;
    final int totalCount;

    CommentImageCompressTask(CommentActivity activity, int photoIndex, List compressedPaths, int totalCount) {
        this.activity = activity;
        this.photoIndex = photoIndex;
        this.compressedPaths = compressedPaths;
        this.totalCount = totalCount;
    }

    @Override
    public void run() {
        File imgFile = null;
        String imgBig = activity.photos.get(photoIndex).imgBig;
        if (imgBig != null) {
            imgFile = new File(imgBig);
            // The index in the file name gives each photo its own compressed output file.
            File img = PhotoUtils.getPhotoFile("comment_image_compress_" + photoIndex + ".webp");
            if (PhotoUtils.compressImage(imgFile, img)) {
                imgFile = img;
            } else if (!imgFile.exists()) {
                activity.uploadDismissed = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissProgressDialog();
                        // The toast reports a 1-based position, so photoIndex 0 is shown as
                        // picture 1.
                        ViewUtils.showBottomToast(activity.getActivity(), String.format(Locale.CHINA, "第%d张图片不能读取，请删除后重新添加", Integer.valueOf(photoIndex + 1)));
                    }
                });
                imgFile = null;
            }
        }
        // another task may already have failed the upload
        if (activity.uploadDismissed) {
            return;
        }
        if (imgFile != null) {
            activity.imageUploadApi.uploadImage(new AbstractTaskCallback() {
                @Override
                public void onResult(String tag, boolean fromCache, Object data) {
                    String uploadedPath = (String) data;
                    if (!activity.isFinishing()) {
                        compressedPaths.add(uploadedPath);
                        if (!activity.uploadDismissed) {
                            // The percentage uses integer division: 2 of 3 uploaded gives 200 / 3
                            // = 66.
                            activity.showUploadProgress((compressedPaths.size() * 100) / totalCount);
                        }
                        // Completion is checked against activity.photos.size(), not totalCount.
                        if (compressedPaths.size() == activity.photos.size() && !activity.uploadDismissed) {
                            activity.submitComment(compressedPaths, false);
                        }
                    }
                }

                @Override
                public void onMessage(String tag, RequestError error) {
                    // Sets the shared flag, so tasks that have not yet reached the check above
                    // return before uploading, and later results stop updating progress or
                    // submitting.
                    activity.dismissProgressDialog();
                    activity.uploadDismissed = true;
                }
            }, imgFile, false);
        }
    }
}
