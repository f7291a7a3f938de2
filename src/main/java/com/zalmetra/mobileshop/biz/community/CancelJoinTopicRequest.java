/*
 * Request that cancels joining a topic; the reply's body is never read.
 */
package com.zalmetra.mobileshop.biz.community;

import org.json.JSONObject;

import community.CommunityApi;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiRequest;
import notice.RequestError;

class CancelJoinTopicRequest extends ApiRequest<Boolean> {
    CancelJoinTopicRequest(CommunityApi communityApi, String str, TaskCallback taskCallback) {
        super(str, taskCallback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        // Any parsed reply counts as success: TRUE is sent with a false flag, whatever the reply's
        // own z flag says.
        notifySuccess(Boolean.TRUE, false);
    }
}
