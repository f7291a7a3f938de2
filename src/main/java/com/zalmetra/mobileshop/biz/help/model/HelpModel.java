/*
 * Requests the help list from "Setting.helpList" with no parameters and turns the top-level "data"
 * array into HelpItem objects delivered to the callback.
 */
package com.zalmetra.mobileshop.biz.help.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.help.protocol.HelpItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpModel extends BaseModel {
    public HelpModel(Context context) {
        super(context);
    }

    public final void getHelpList(BannerView.ResultCallback<List<HelpItem>> callback) {
        enqueue(new ApiRequest<List<HelpItem>>("Setting.helpList", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                // Here "data" is itself the array, not an object wrapping a list. When it is
                // missing or is not an array, the callback still receives an empty list.
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                List<HelpItem> arrayList = new ArrayList<>();
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        // A slot that is not an object yields null, which is still handed to
                        // HelpItem.parse, so each array slot produces exactly one list element.
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        HelpItem helpItem = new HelpItem();
                        helpItem.parse(optJSONObject);
                        arrayList.add(helpItem);
                    }
                }
                deliverResult(arrayList, false);
            }
        });
    }
}
