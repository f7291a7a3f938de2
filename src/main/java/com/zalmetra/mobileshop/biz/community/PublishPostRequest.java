/*
 * Request that publishes a post: the caller fills its form body field by field with addBodyParam
 * before sending it, and every parsed reply means success.
 */
package com.zalmetra.mobileshop.biz.community;

import org.json.JSONObject;

import community.CommunityApi;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiRequest;
import notice.RequestError;

class PublishPostRequest extends ApiRequest<Boolean> {
    PublishPostRequest(CommunityApi communityApi, String str, TaskCallback taskCallback) {
        super(str, taskCallback);
    }

    /** A field of the form body: the post's text, images and goods. */
    void addBodyParam(String key, String value) {
        putExtra(key, value);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        // Nothing in the reply is checked; success is reported as TRUE with a false second flag.
        notifySuccess(Boolean.TRUE, false);
    }
}
