package com.zalmetra.mobileshop.biz.community;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONArray;
import org.json.JSONObject;

import community.CommunityApi;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiRequest;
import app.community2.RecommendGoods;
import notice.RequestError;

/**
 * Loads two goods lists: "buy_list" into goods and "hot_list" into extraGoods.
 */
class BuyAndHotGoodsRequest extends ApiRequest<RecommendGoods> {
    BuyAndHotGoodsRequest(CommunityApi communityApi, String str, TaskCallback taskCallback) {
        super(str, taskCallback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        // Success is reported only when "data" is an object. Otherwise no callback fires from
        // here.
        if (optJSONObject != null) {
            RecommendGoods recommendGoods = new RecommendGoods();
            JSONArray optJSONArray3 = optJSONObject.optJSONArray("buy_list");
            // Either list may be missing; that list then stays empty while the other still loads.
            if (optJSONArray3 != null) {
                for (int i = 0; i < optJSONArray3.length(); i++) {
                    SimpleGoods simpleGoods = new SimpleGoods(optJSONArray3.optJSONObject(i));
                    recommendGoods.goods.add(simpleGoods);
                }
            }
            JSONArray optJSONArray = optJSONObject.optJSONArray("hot_list");
            if (optJSONArray != null) {
                for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                    SimpleGoods simpleGoods2 = new SimpleGoods(optJSONArray.optJSONObject(i2));
                    recommendGoods.extraGoods.add(simpleGoods2);
                }
            }
            // Reported once, after both lists are filled.
            notifySuccess(recommendGoods, false);
        }
    }
}
