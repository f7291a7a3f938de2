package com.zalmetra.mobileshop.biz.community;

import app.net.callback.TaskCallback;
import notice.RequestError;

/**
 * Joining or leaving the topic (joined tells which was asked): once the server accepts, the
 * topic's joined state and the join button follow; a failure leaves both as they were.
 */
class JoinTopicCallback implements TaskCallback<Boolean> {
    final TopicDetailActivity activity;
    final boolean joined;

    JoinTopicCallback(TopicDetailActivity activity, boolean joined) {
        this.activity = activity;
        this.joined = joined;
    }

    @Override
    public void onResult(String method, boolean isCache, Boolean result) {
        if (activity.topicDetail != null) {
            activity.topicDetail.joined = joined;
            activity.updateJoinStatus();
        }
    }

    @Override
    public void onMessage(String method, RequestError error) {
    }
}
