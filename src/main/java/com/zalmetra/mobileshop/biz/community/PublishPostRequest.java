package com.zalmetra.mobileshop.biz.community;

import org.json.JSONObject;

import community.CommunityApi;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiRequest;
import notice.RequestError;

/**
 * Publishes or edits a diary post (Community.addPostV1 / editPostV1); success carries true. The post's text, images and goods go in the form body (addBodyParam).
 */
class PublishPostRequest extends ApiRequest<Boolean> {
    PublishPostRequest(CommunityApi communityApi, String method, TaskCallback<? super Boolean> taskCallback) {
        super(method, taskCallback);
    }

    /** A field of the form body. */
    void addBodyParam(String key, String value) {
        putExtra(key, value);
    }

    @Override // com.zalmetra.component.network.transmission.ApiRequest
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        notifySuccess(true, z);
    }
}
