/*
 * Reports success for an action whose response body is not needed: parsing ignores the JSON and
 * calls notifySuccess with null.
 */
package com.zalmetra.mobileshop.biz.community;

import org.json.JSONObject;

import community.CommunityApi;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiRequest;
import notice.RequestError;

class VoidActionRequest extends ApiRequest<Object> {
    VoidActionRequest(CommunityApi communityApi, String str, TaskCallback taskCallback) {
        super(str, taskCallback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        // The cache flag z is passed through here, where the other requests pass false.
        notifySuccess(null, z);
    }
}
