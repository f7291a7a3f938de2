/*
 * On success, hides the comment list's loading view, stores the returned list on the activity as
 * goodsList and hands that same list to the adapter.
 */
package com.zalmetra.mobileshop.biz.order.comment;

import androidx.annotation.Nullable;

import java.util.List;

import app.net.callback.RequestCallback2;

class CommentListCallback extends RequestCallback2 {

    final CommentListActivity activity;

    CommentListCallback(CommentListActivity activity, Object obj) {
        super(obj);
        this.activity = activity;
    }

    @Override
    public void onSuccess(@Nullable String str, boolean z, Object obj) {
        List list = (List) obj;
        activity.loadingView.hide();
        activity.goodsList = list;
        activity.adapter.setData(activity.goodsList);
    }
}
