/*
 * Handles the reply to one praise request. On onResult it marks the comment praised and increments
 * its count, whatever success holds. It then updates the icon and count text only if both views
 * are still reachable and the adapter's pending id for the icon matches this comment. Example: the
 * count goes from 4 to 5, and the text shows 5 in red. onMessage does nothing, so an error leaves
 * both the model and the views unchanged.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData;

import app.net.callback.TaskCallback;
import notice.RequestError;

import java.lang.ref.Reference;

class PraiseResultCallback implements TaskCallback {
    final GoodsCommentListItemData data;
    final Reference imageRef;
    final Reference textRef;
    final GoodsCommentAdapter adapter;

    PraiseResultCallback(GoodsCommentAdapter adapter, GoodsCommentListItemData data, Reference imageRef, Reference textRef) {
        this.adapter = adapter;
        this.data = data;
        this.imageRef = imageRef;
        this.textRef = textRef;
    }

    @Override
    public void onResult(String tag, boolean success, Object result) {
        Boolean ret = (Boolean) result;
        data.comment.isPraised = true;
        data.comment.praiseCount++;

        ImageView imageView = (ImageView) imageRef.get();
        TextView textView = (TextView) textRef.get();
        // The && order means the pending entry is removed only when both weak references still
        // resolve. If the id does not match, only the model changes.
        if (imageView != null && textView != null && data.comment.commentId.equals(adapter.removePendingPraiseId(imageView))) {
            if (data.comment.isPraised) {
                imageView.setImageResource(R.drawable.ic_thumb_praise_on);
            }
            textView.setText(String.valueOf(data.comment.praiseCount));
            textView.setTextColor(ContextCompat.getColor(adapter.context, R.color.TextColorRed));
        }

    }

    @Override
    public void onMessage(String tag, RequestError error) {

    }
}
