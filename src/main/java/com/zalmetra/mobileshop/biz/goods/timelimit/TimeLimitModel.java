/*
 * Fetches one page of time-limited goods from "Index.buyLimit" and parses the nested "data.goods"
 * array into SimpleGoods objects for the callback. The public hasMore flag is paging state shared
 * with callers, and the parser clears it when a page comes back short.
 */
package com.zalmetra.mobileshop.biz.goods.timelimit;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeLimitModel extends BaseModel {
    /**
     * This class only ever clears this flag; nothing here sets it back to true.
     */
    public boolean hasMore;

    public TimeLimitModel(Context context) {
        super(context);
    }

    /**
     * start is the offset sent to the server, and every page asks for 20 items.
     */
    public final void getTimeLimitGoods(int start, BannerView.ResultCallback<List<SimpleGoods>> callback) {
        ApiRequest<List<SimpleGoods>> apiRequest = new ApiRequest<List<SimpleGoods>>("Index.buyLimit", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                ArrayList<SimpleGoods> arrayList = new ArrayList<>();
                // If "data" or "goods" is missing, the list stays empty, and because 0 < 20 that
                // also clears hasMore.
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("goods");
                    if (optJSONArray != null) {
                        int length = optJSONArray.length();
                        for (int i = 0; i < length; i++) {
                            SimpleGoods simpleGoods = new SimpleGoods();
                            simpleGoods.parse(optJSONArray.optJSONObject(i));
                            arrayList.add(simpleGoods);
                        }
                    }
                }
                // A page shorter than the requested count means there is nothing more to load
                if (arrayList.size() < 20) {
                    // The threshold matches the count parameter: 12 goods for a count of 20 clears
                    // hasMore, while exactly 20 leaves the flag unchanged.
                    TimeLimitModel.this.hasMore = false;
                }
                deliverResult(arrayList, false);
            }
        };
        apiRequest.addParam("start", start);
        // Count is sent as the string "20". Keep it equal to the 20 compared in the parser, or
        // paging would stop too early or keep asking for empty pages.
        apiRequest.addParam("count", "20");
        enqueue(apiRequest);
    }
}
