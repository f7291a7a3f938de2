/*
 * Parses a paged goods response into a two-element array. Index 0 holds data.start as an Integer
 * and index 1 the SimpleGoods built from data.list.
 */
package com.zalmetra.mobileshop.biz.community;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import community.CommunityApi;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiRequest;
import notice.RequestError;

class GoodsPageRequest extends ApiRequest<Object[]> {
    GoodsPageRequest(CommunityApi communityApi, String str, TaskCallback taskCallback) {
        super(str, taskCallback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        ArrayList arrayList = new ArrayList();
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        // Without data both slots stay null, yet notifySuccess is still called, so a caller
        // reading index 0 gets null rather than an Integer.
        Object[] objArr = new Object[2];
        if (optJSONObject != null) {
            // optInt gives 0 when start is missing.
            int optInt = optJSONObject.optInt("start");
            JSONArray optJSONArray = optJSONObject.optJSONArray("list");
            // The null check on the list sits in the loop condition, so a missing list gives an
            // empty ArrayList rather than null.
            for (int i = 0; optJSONArray != null && i < optJSONArray.length(); i++) {
                arrayList.add(new SimpleGoods(optJSONArray.optJSONObject(i)));
            }
            objArr[0] = Integer.valueOf(optInt);
            objArr[1] = arrayList;
        }
        notifySuccess(objArr, false);
    }
}
