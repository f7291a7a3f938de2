/*
 * Fills in the comment page once the extra info for the goods arrives: the positive and negative
 * tag lists, the tags first shown and the ad image with its action. In both the result and the
 * error case it hides the loading view and shows the content.
 */
package com.zalmetra.mobileshop.biz.order.comment;

import android.text.TextUtils;
import android.view.View;

import com.zalmetra.component.protocol.ImgAction;

import java.util.List;

import app.net.callback.TaskCallback;
import notice.RequestError;

/**
 * Fills tags and the ad once the comment extra info arrives. On an error the content shows
 * without tags or ad.
 */
class GoodsDetailCallback implements TaskCallback<Object[]> {
    final CommentActivity activity;

    GoodsDetailCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String key, boolean success, Object[] result) {
        activity.loadingView.hide();
        activity.contentView.setVisibility(View.VISIBLE);
        // The result array holds the positive tags at index 0, the negative tags at index 1 and
        // the ImgAction at index 2.
        activity.positiveTags = (List<String>) result[0];
        activity.negativeTags = (List<String>) result[1];
        // Shows the positive tags first, matching the default level 5 set in onCreate.
        activity.views.tagList.setTags(activity.buildTags(activity.positiveTags));
        // Replaces the shared ImgAction that ImgActionClickListener reads when the ad is clicked.
        activity.imgAction = (ImgAction) result[2];
        if (!TextUtils.isEmpty(activity.imgAction.image)) {
            activity.views.adView.setVisibility(View.VISIBLE);
            activity.views.adView.setImageURI(activity.imgAction.image);
        } else {
            activity.views.adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessage(String key, RequestError error) {
        activity.loadingView.hide();
        activity.contentView.setVisibility(View.VISIBLE);
        activity.views.adView.setVisibility(View.GONE);
    }
}
