/*
 * Click handler that opens SearchGoodsTagActivity for a result with request code 100 while the
 * image holds fewer than five tag anchors, and otherwise shows the tag-limit toast.
 */
package com.zalmetra.orphan;

import android.content.Intent;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.search.SearchGoodsTagActivity;

import app.util3.ViewUtils;

class SearchGoodsTagClickListener implements View.OnClickListener {
    final AddImageTagActivity activity;

    SearchGoodsTagClickListener(AddImageTagActivity addImageTagActivity) {
        this.activity = addImageTagActivity;
    }

    @Override
    public void onClick(View view) {
        // With four anchors the search still opens, so five is the most a picture can reach this
        // way.
        if (activity.imageView.getAnchorCount() < 5) {
            activity.startActivityForResult(new Intent(activity, SearchGoodsTagActivity.class), 100);
        } else {
            ViewUtils.showBottomToastRes(activity, R.string.community_tag_num_limit);
        }
    }
}
