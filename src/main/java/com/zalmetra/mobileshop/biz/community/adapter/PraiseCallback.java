/*
 * Applies the reply to a like or unlike request to the Diary model. When both views are still
 * reachable and still show this post, it redraws the praise icon and count. The liked field holds
 * the requested new state, not the old one.
 */
package com.zalmetra.mobileshop.biz.community.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import app.net.callback.TaskCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import notice.RequestError;

import java.lang.ref.Reference;

class PraiseCallback implements TaskCallback {
    final DiaryRecyclerAdapter adapter;
    final boolean liked;
    final Diary diary;
    final Reference imageRef;
    final Reference countRef;

    PraiseCallback(DiaryRecyclerAdapter community, boolean liked, Diary diary, Reference imageView, Reference countView) {
        this.adapter = community;
        this.liked = liked;
        this.diary = diary;
        this.imageRef = imageView;
        this.countRef = countView;
    }

    @Override
    public void onResult(String taskId, boolean success, Object rslt) {
        Boolean result = (Boolean) rslt;
        // Like adds one. Unlike subtracts one and floors the count at zero, so 0 goes to -1 and is
        // reset to 0.
        if (this.liked) {
            this.diary.liked = true;
            Diary temp = this.diary;
            temp.likeCount++;
        } else {
            Diary temp;
            this.diary.liked = false;
            temp = this.diary;
            temp.likeCount--;
            if (this.diary.likeCount <= 0) {
                this.diary.likeCount = 0;
            }
        }

        ImageView imageView = (ImageView) imageRef.get();
        TextView countView = (TextView) countRef.get();
        // If either reference has been cleared, the model change stands but nothing is redrawn.
        if (imageView != null && countView != null) {
            // Only update the views if they still show this diary
            if (this.diary.postId.equals(DiaryRecyclerAdapter.removeTargetId(this.adapter, imageView))) {
                if (this.diary.liked) {
                    imageView.setImageResource(R.drawable.ic_praise_on);
                } else {
                    imageView.setImageResource(R.drawable.ic_praise_off);
                }

                countView.setText(String.valueOf(this.diary.likeCount));
            }

        }
    }

    @Override
    public void onMessage(String taskId, RequestError error) {

    }
}
