/*
 * Parses a single diary: the data object of the response is wrapped in a Diary and passed to
 * notifySuccess, with false as the second argument.
 */
package com.zalmetra.mobileshop.biz.community;

import com.zalmetra.mobileshop.biz.community.protocol.Diary;

import org.json.JSONObject;

import community.CommunityApi;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiRequest;
import notice.RequestError;

class DiaryRequest extends ApiRequest<Diary> {
    DiaryRequest(CommunityApi communityApi, String str, TaskCallback taskCallback) {
        super(str, taskCallback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        // The Diary is built even when data is absent, and then receives null.
        notifySuccess(new Diary(jSONObject.optJSONObject("data")), false);
    }
}
