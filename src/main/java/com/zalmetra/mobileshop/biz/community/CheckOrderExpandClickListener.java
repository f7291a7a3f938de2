package com.zalmetra.mobileshop.biz.community;

import com.zalmetra.component.network.transmission.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.callback.TaskCallback;
import community.CommunityApi;
import notice.RequestError;

/**
 * The diary tag list request (Community.getHotTagsList, tag_name filters it): the names in
 * "data"."list", each a text or an object's "tag_name". (The class name is the one its caller,
 * DiaryPublishTagsActivity, uses.)
 */
class CheckOrderExpandClickListener extends ApiRequest<List<String>> {
    CheckOrderExpandClickListener(CommunityApi communityApi, String method, TaskCallback<? super List<String>> callback) {
        super(method, callback);
    }

    @Override
    public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
        ArrayList<String> names = new ArrayList<>();
        JSONObject data = jSONObject.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                String name = item != null ? item.optString("tag_name") : list.optString(i);
                if (name != null && !name.isEmpty()) {
                    names.add(name);
                }
            }
        }
        notifySuccess(names, z);
    }
}
