/*
 * Opens the ad's action link on click, using the ImgAction the activity holds at that moment,
 * which is the blank default until GoodsDetailCallback replaces it.
 */
package com.zalmetra.mobileshop.biz.order.comment;

import android.view.View;

import app.click.SchemeRouter;

class ImgActionClickListener implements View.OnClickListener {
    final CommentActivity activity;

    ImgActionClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SchemeRouter.openLink(activity.getActivity(), activity.imgAction.action);
    }
}
