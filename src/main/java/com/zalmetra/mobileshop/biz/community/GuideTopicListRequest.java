/*
 * Parses guide topics, where data is an array rather than an object. Each element is parsed into a
 * new TopicDetail through parseJson, and the collected list is passed to notifySuccess.
 */
package com.zalmetra.mobileshop.biz.community;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import community.CommunityApi;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiRequest;
import app.community2.TopicDetail;
import notice.RequestError;

class GuideTopicListRequest extends ApiRequest<List<TopicDetail>> {
    GuideTopicListRequest(CommunityApi communityApi, String str, TaskCallback taskCallback) {
        super(str, taskCallback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        ArrayList arrayList = new ArrayList();
        JSONArray optJSONArray = jSONObject.optJSONArray("data");
        // Missing data, or data that is not an array, still reports success, with an empty list.
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                TopicDetail topicDetail = new TopicDetail();
                // An element that is not an object reaches parseJson as null.
                topicDetail.parseJson(optJSONObject);
                arrayList.add(topicDetail);
            }
        }
        notifySuccess(arrayList, false);
    }
}
