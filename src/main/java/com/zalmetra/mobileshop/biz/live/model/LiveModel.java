/*
 * Client for the live-room endpoints: it loads a studio and its goods by room id, reports user
 * joins and combo counts, and requests a crit coupon result. Each method builds an ApiRequest
 * named after its endpoint, adds room_id and any other parameters, and enqueues it. The anonymous
 * parseResponse reads the "data" field and delivers a typed result. sendCombo and sendUserJoin
 * attach no callback and have empty parsers, so their responses are dropped. The three reading
 * parsers deliver nothing when "data" is absent.
 */
package com.zalmetra.mobileshop.biz.live.model;

import android.content.Context;

import androidx.core.util.Pair;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.live.protocol.LiveData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveModel extends BaseModel {
    public LiveModel(Context context) {
        super(context);
    }

    /**
     * Delivers one LiveData parsed from the "data" object of "Live.getStudioByRoomId".
     */
    public final void getStudioByRoomId(String roomId, BannerView.ResultCallback<LiveData> callback) {
        ApiRequest<LiveData> apiRequest = new ApiRequest<LiveData>("Live.getStudioByRoomId", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                // When "data" is missing or is not an object, deliverResult is never called from
                // this parser.
                if (optJSONObject != null) {
                    LiveData liveData = new LiveData();
                    liveData.parse(optJSONObject);
                    deliverResult(liveData, false);
                }
            }
        };
        apiRequest.addParam("room_id", roomId);
        enqueue(apiRequest);
    }

    public final void getLiveGoodsList(String roomId, BannerView.ResultCallback<List<SimpleGoods>> callback) {
        ApiRequest<List<SimpleGoods>> apiRequest = new ApiRequest<List<SimpleGoods>>("Live.goodsList", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                // The goods are the top-level "data" array. If it is absent, no list is delivered,
                // not even an empty one.
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                List<SimpleGoods> arrayList = new ArrayList<>();
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        SimpleGoods simpleGoods = new SimpleGoods();
                        simpleGoods.parse(optJSONArray.optJSONObject(i));
                        arrayList.add(simpleGoods);
                    }
                    deliverResult(arrayList, false);
                }
            }
        };
        apiRequest.addParam("room_id", roomId);
        enqueue(apiRequest);
    }

    /**
     * No callback is attached, so the combo count is only reported and nothing comes back to the
     * caller.
     */
    public final void sendCombo(String roomId, String taskId, int combo) {
        ApiRequest request = new ApiRequest("Live.combo") {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
            }
        };
        request.addParam("room_id", roomId);
        // The cast to Object makes the compiler pick an addParam overload that accepts Object,
        // rather than the one used for room_id.
        request.addParam("task_id", (Object) taskId);
        request.addParam("combo", Integer.valueOf(combo));
        enqueue(request);
    }

    /**
     * Sends the click increment for a task and delivers a Pair with total_count as first and
     * max_click as second.
     */
    public final void getCritCoupon(String roomId, String taskId, int increment, BannerView.ResultCallback<Pair<Integer, Integer>> callback) {
        ApiRequest<Pair<Integer, Integer>> apiRequest = new ApiRequest<Pair<Integer, Integer>>("Live.critCoupon", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    // optInt falls back to 0 when a key is missing or not numeric, so data
                    // {"total_count":3} delivers Pair(3, 0).
                    int optInt = optJSONObject.optInt("total_count");
                    int optInt2 = optJSONObject.optInt("max_click");
                    deliverResult(new Pair<Integer, Integer>(Integer.valueOf(optInt), Integer.valueOf(optInt2)), false);
                }
            }
        };
        apiRequest.addParam("room_id", roomId);
        apiRequest.addParam("task_id", (Object) taskId);
        apiRequest.addParam("increment", Integer.valueOf(increment));
        enqueue(apiRequest);
    }

    /**
     * Reports that the user joined the room. As with sendCombo, the response body is discarded.
     */
    public final void sendUserJoin(String roomId) {
        ApiRequest request = new ApiRequest("Live.userJoin") {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
            }
        };
        request.addParam("room_id", roomId);
        enqueue(request);
    }
}
