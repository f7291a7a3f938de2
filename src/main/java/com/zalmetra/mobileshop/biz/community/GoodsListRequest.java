/*
 * Parses a goods list response: each entry of data.list becomes a SimpleGoods in an ArrayList, and
 * that list is passed to notifySuccess.
 */
package com.zalmetra.mobileshop.biz.community;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import community.CommunityApi;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiRequest;
import notice.RequestError;

class GoodsListRequest extends ApiRequest<List<SimpleGoods>> {
    GoodsListRequest(CommunityApi communityApi, String str, TaskCallback taskCallback) {
        super(str, taskCallback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        ArrayList arrayList = new ArrayList();
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        // notifySuccess is reached only when data is present; a missing data object reports
        // nothing from here, while a missing list reports an empty list.
        if (optJSONObject != null) {
            JSONArray optJSONArray = optJSONObject.optJSONArray("list");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, and that null
                    // goes to the SimpleGoods constructor.
                    arrayList.add(new SimpleGoods(optJSONArray.optJSONObject(i)));
                }
            }
            notifySuccess(arrayList, false);
        }
    }
}
