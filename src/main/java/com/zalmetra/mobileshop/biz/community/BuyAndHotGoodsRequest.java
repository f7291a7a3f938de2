/*
 * Parses the buy-and-hot recommendation response into one RecommendGoods. Each entry of
 * data.buy_list becomes a SimpleGoods in goods, and each entry of data.hot_list becomes one in
 * extraGoods. The filled object is passed to notifySuccess.
 */
package com.zalmetra.mobileshop.biz.community;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONArray;
import org.json.JSONObject;

import community.CommunityApi;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiRequest;
import app.community2.RecommendGoods;
import notice.RequestError;

class BuyAndHotGoodsRequest extends ApiRequest<RecommendGoods> {
    BuyAndHotGoodsRequest(CommunityApi communityApi, String method, TaskCallback taskCallback) {
        super(method, taskCallback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean isCache, RequestError requestError) {
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        // Without a data object notifySuccess is not called at all, so the callback gets no result
        // from this method.
        if (optJSONObject != null) {
            RecommendGoods recommendGoods = new RecommendGoods();
            JSONArray buyList = optJSONObject.optJSONArray("buy_list");
            // A missing list leaves its side empty and the other list is still read, so a response
            // with only hot_list yields an empty goods list and a filled extraGoods.
            if (buyList != null) {
                for (int i = 0; i < buyList.length(); i++) {
                    SimpleGoods simpleGoods = new SimpleGoods(buyList.optJSONObject(i));
                    recommendGoods.goods.add(simpleGoods);
                }
            }
            JSONArray hotList = optJSONObject.optJSONArray("hot_list");
            if (hotList != null) {
                for (int i = 0; i < hotList.length(); i++) {
                    SimpleGoods simpleGoods = new SimpleGoods(hotList.optJSONObject(i));
                    recommendGoods.extraGoods.add(simpleGoods);
                }
            }
            // The second argument is false whatever isCache was.
            notifySuccess(recommendGoods, false);
        }
    }
}
