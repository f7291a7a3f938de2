package com.zalmetra.mobileshop.biz.community;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.community2.QualifyInfo;
import app.community2.TopicDetail;
import app.net.callback.TaskCallback;
import community.CommunityApi;
import notice.RequestError;

/**
 * A topic's detail page (Community.getTopicDetailV2). The result is [TopicDetail, first page of
 * its diaries (post.list), QualifyInfo (qual_info), next page pos (post.pos, "0" without post)].
 */
class TopicDetailRequest extends ApiRequest<Object[]> {
    TopicDetailRequest(CommunityApi communityApi, String method, TaskCallback callback) {
        super(method, callback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        JSONObject data = jSONObject.optJSONObject("data");
        TopicDetail topic = new TopicDetail();
        topic.parseJson(data);
        List<Diary> diaries = new ArrayList<>();
        String pos = "0";
        JSONObject post = data == null ? null : data.optJSONObject("post");
        if (post != null) {
            JSONArray list = post.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    diaries.add(new Diary(list.optJSONObject(i)));
                }
            }
            pos = post.optString("pos");
        }
        QualifyInfo qualifyInfo = new QualifyInfo(data == null ? null : data.optJSONObject("qual_info"));
        notifySuccess(new Object[]{topic, diaries, qualifyInfo, pos}, z);
    }
}
