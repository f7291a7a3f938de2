/*
 * Parses the Community.getTopicList reply into a TitledList of TopicDetail items, with the next
 * page position as its title. Each entry of data.topic.list is itself an array, and its first
 * object is parsed as one topic. Entries that are not arrays are skipped. A missing topic object
 * gives a null title, and an absent pos gives the empty string from optString. When data is
 * missing, notifySuccess is not called.
 */
package com.zalmetra.mobileshop.biz.community;

import java.util.ArrayList;

import com.zalmetra.component.network.transmission.ApiRequest;

import app.net.callback.TaskCallback;
import community.CommunityApi;
import app.community2.TitledList;
import app.community2.TopicDetail;
import notice.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

class TopicListRequest extends ApiRequest<TitledList<TopicDetail>> {
    TopicListRequest(CommunityApi communityApi, String apiMethod, TaskCallback taskCallback) {
        super(apiMethod, taskCallback);
    }

    @Override
    public void onParsed(JSONObject json, boolean parseError, RequestError error) {
        TopicDetail topicDetail;
        ArrayList<TopicDetail> topicList = new ArrayList<>();
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            String nextPos = null;
            JSONObject topicObj = data.optJSONObject("topic");
            if (topicObj != null) {
                JSONArray list = topicObj.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONArray array = list.optJSONArray(i);
                        if (array != null) {
                            topicDetail = new TopicDetail();
                            topicDetail.parseJson(array.optJSONObject(0));
                            topicList.add(topicDetail);
                        }
                    }
                }
                nextPos = topicObj.optString("pos");
            }
            TitledList<TopicDetail> ret = new TitledList<>(topicList, nextPos);
            notifySuccess(ret, false);
        }
    }
}
