/*
 * Applies a finished topic subscribe or unsubscribe request to TopicDetailActivity: it sets the
 * topic's joined flag, shows a matching bottom toast and redraws the join state.
 */
package com.zalmetra.mobileshop.biz.community;

import app.net.callback.TaskCallback;
import notice.RequestError;
import app.util3.ViewUtils;

// 话题订阅操作回调
class JoinTopicCallback implements TaskCallback {
    final TopicDetailActivity activity;
    final boolean subscribe;

    JoinTopicCallback(TopicDetailActivity topicDetailActivity, boolean z) {
        this.activity = topicDetailActivity;
        this.subscribe = z;
    }

    @Override
    public void onResult(String str, boolean z, Object obj) {
        // The reply's content is ignored, so the requested direction alone decides the new state.
        this.activity.topicDetail.joined = this.subscribe;
        if (this.activity.topicDetail.joined) {
            ViewUtils.showBottomToast(this.activity, "订阅话题后，会收到新的公主说提示");
        } else {
            ViewUtils.showBottomToast(this.activity, "已取消订阅");
        }
        this.activity.updateJoinStatus();
    }

    /**
     * A failed request changes nothing on screen.
     */
    @Override
    public void onMessage(String str, RequestError requestError) {
    }
}
