/*
 * Request for a topic's detail page: it parses the reply's "data" object into a TopicDetail, the
 * first page of diaries, a QualifyInfo from "qual_info" and the paging position, then hands them
 * to the callback as one Object[].
 */
package com.zalmetra.mobileshop.biz.community;

import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import community.CommunityApi;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiRequest;
import app.community2.QualifyInfo;
import app.community2.TopicDetail;
import notice.RequestError;

class TopicDetailRequest extends ApiRequest<Object[]> {
    TopicDetailRequest(CommunityApi communityApi, String method, TaskCallback taskCallback) {
        super(method, taskCallback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean isCache, RequestError requestError) {
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        TopicDetail topicDetail = new TopicDetail();
        topicDetail.parseJson(optJSONObject);
        ArrayList diaries = new ArrayList();
        // The paging position is the string at "post"."pos", and it is "0" when the reply has no
        // "post" object.
        String optString = optJSONObject.optJSONObject("post") != null ? optJSONObject.optJSONObject("post").optString("pos") : "0";
        if (optJSONObject.optJSONObject("post") != null) {
            JSONArray diaryList = optJSONObject.optJSONObject("post").optJSONArray("list");
            if (diaryList != null) {
                for (int i = 0; i < diaryList.length(); i++) {
                    // Each list entry becomes a Diary; an entry that is not a JSON object reaches
                    // the Diary constructor as null.
                    diaries.add(new Diary(diaryList.optJSONObject(i)));
                }
            }
        }
        QualifyInfo qualifyInfo = new QualifyInfo(optJSONObject.optJSONObject("qual_info"));
        ArrayList rewardGoods = new ArrayList();
        JSONArray rewardGoodsList = optJSONObject.optJSONArray("reward_goods");
        if (rewardGoodsList != null) {
            for (int i = 0; i < rewardGoodsList.length(); i++) {
                SimpleGoods simpleGoods = new SimpleGoods();
                simpleGoods.fromJson(rewardGoodsList.optJSONObject(i));
                rewardGoods.add(simpleGoods);
            }
        }
        // Callers read the array by position: 0 TopicDetail, 1 diary list, 2 QualifyInfo, 3 pos
        // string; the result is reported as not cached, whatever isCache says.
        notifySuccess(new Object[]{topicDetail, diaries, qualifyInfo, optString}, false);
    }
}
