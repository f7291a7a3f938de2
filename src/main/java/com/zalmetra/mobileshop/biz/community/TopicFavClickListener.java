/*
 * Opens the detail screen of a tapped favourite topic, passing its topicId to
 * TopicDetailActivity.start with the activity's context.
 */
package com.zalmetra.mobileshop.biz.community;

import android.text.TextUtils;
import android.view.View;

import app.grid.ClickableAdapter;
import app.community2.TopicDetail;

class TopicFavClickListener implements ClickableAdapter.OnItemActionListener {
    final TopicFavListActivity activity;

    TopicFavClickListener(TopicFavListActivity topicFavListActivity) {
        this.activity = topicFavListActivity;
    }

    @Override
    public void onItemAction(View view, int action, int position) {
        // position indexes topics; topics without an id are ignored.
        if (!TextUtils.isEmpty(this.activity.topics.get(position).topicId)) {
            // The action argument is not checked, so any action on an item with an id opens the
            // detail.
            TopicDetailActivity.start(this.activity.context, this.activity.topics.get(position).topicId);
        }
    }
}
