package com.zalmetra.mobileshop.biz.community;

import com.zalmetra.component.network.transmission.ApiRequest;

import org.json.JSONObject;

import app.net.callback.TaskCallback;
import community.CommunityApi;
import notice.RequestError;

/**
 * Leaves a topic (Community.cancelJoinTopic, topic_id); success carries true.
 */
class CancelJoinTopicRequest extends ApiRequest<Boolean> {
    CancelJoinTopicRequest(CommunityApi communityApi, String method, TaskCallback<? super Boolean> callback) {
        super(method, callback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        notifySuccess(true, z);
    }
}
