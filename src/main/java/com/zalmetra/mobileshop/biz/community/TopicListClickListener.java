/*
 * Opens TopicDetailActivity for a topic clicked in the topic list, using that TopicDetail's
 * topicId; a topic with a null or empty id is ignored.
 */
package com.zalmetra.mobileshop.biz.community;

import android.text.TextUtils;

import app.adapter.TopicListAdapter;
import app.community2.TopicDetail;

class TopicListClickListener implements TopicListAdapter.OnTopicClickListener {
    final TopicListActivity activity;

    TopicListClickListener(TopicListActivity topicListActivity) {
        this.activity = topicListActivity;
    }

    @Override
    public void onTopicClick(TopicDetail topicDetail) {
        if (!TextUtils.isEmpty(topicDetail.topicId)) {
            TopicDetailActivity.start(this.activity.getActivity(), topicDetail.topicId);
        }
    }
}
