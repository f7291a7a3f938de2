/*
 * Parses a diary list page into a two-element array. Index 0 is an ArrayList of Diary built from
 * data.list, and index 1 is the page value read from data.page as a string.
 */
package com.zalmetra.mobileshop.biz.community;

import com.zalmetra.mobileshop.biz.community.protocol.Diary;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import community.CommunityApi;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiRequest;
import notice.RequestError;

class DiaryListRequest extends ApiRequest<Object[]> {
    DiaryListRequest(CommunityApi communityApi, String str, TaskCallback taskCallback) {
        super(str, taskCallback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        ArrayList arrayList = new ArrayList();
        // The page stays "1" only when data is absent; with data present, optString gives an empty
        // string if page is missing.
        String str = "1";
        if (optJSONObject != null) {
            JSONArray optJSONArray = optJSONObject.optJSONArray("list");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    arrayList.add(new Diary(optJSONArray.optJSONObject(i)));
                }
            }
            str = optJSONObject.optString("page");
        }
        // notifySuccess runs even without data, giving an empty list and page "1".
        notifySuccess(new Object[]{arrayList, str}, false);
    }
}
