/*
 * Client for live-room endpoints. Each method builds an ApiRequest named after a server method,
 * adds the room id and any extras, and queues it with enqueue2. The fetch methods parse the
 * reply's "data" field in an anonymous onParsed and hand the result to the given TaskCallback
 * through notifySuccess. joinRoom and sendCombo pass no callback and parse nothing. When "data" is
 * missing or of the wrong JSON type, none of the fetch parsers report success.
 */
package couponapi;

import android.content.Context;

import androidx.core.util.Pair;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.live.protocol.BririTraInfo;
import com.zalmetra.mobileshop.biz.live.protocol.LiveData;
import com.zalmetra.mobileshop.biz.live.protocol.LiveGiftGoods;
import com.zalmetra.mobileshop.biz.live.protocol.LiveRoomInfo;

import app.net.callback.TaskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import notice.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveApi extends ApiClient {
    public LiveApi(Context context) {
        super(context);
    }

    public void fetchLiveGoods(String liveId, TaskCallback<List<SimpleGoods>> callback) {
        ApiRequest<List<SimpleGoods>> request = new ApiRequest<List<SimpleGoods>>("Live.goodsList", callback) {

            @Override
            public void onParsed(JSONObject json, boolean isCache, RequestError requestError) {
                // A missing or non-array "data" means notifySuccess is never called here, while an
                // empty array yields an empty list.
                JSONArray array = json.optJSONArray("data");
                List<SimpleGoods> data = new ArrayList<>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        SimpleGoods goods = new SimpleGoods();
                        // optJSONObject gives null for an entry that is not an object, and that
                        // null is passed to fromJson as is.
                        goods.fromJson(array.optJSONObject(i));
                        data.add(goods);
                    }
                    notifySuccess(data, isCache);
                }
            }
        };
        request.putParam("room_id", liveId);
        enqueue2(request);
    }

    public void fetchLiveStudio(String liveId, TaskCallback<LiveData> callback) {
        ApiRequest<LiveData> request = new ApiRequest<LiveData>("Live.getStudioByRoomId", callback) {

            @Override
            public void onParsed(JSONObject json, boolean isCache, RequestError requestError) {
                JSONObject object = json.optJSONObject("data");
                if (object != null) {
                    LiveData liveData = new LiveData();
                    JSONObject studio = object.optJSONObject("live_studio");
                    // roomInfo, giftGoods, brand, share and goods are used straight from a fresh
                    // LiveData, so its constructor must create them; requireNonNull fails fast
                    // when roomInfo is null.
                    LiveRoomInfo info = liveData.roomInfo;
                    Objects.requireNonNull(info);
                    if (studio != null) {
                        info.roomId = studio.optString("room_id");
                        info.roomName = studio.optString("room_name");
                        info.liveSrcUrl = studio.optString("live_src_url");
                        info.roomAbstract = studio.optString("room_abstract");
                        info.livePosition = studio.optString("live_position");
                        info.startTime = studio.optString("start_time");
                        info.stopTime = studio.optString("stop_time");
                        info.liveSrcName = studio.optString("live_src_name");
                        // The room counts as playing only when is_playing is exactly 1; a missing
                        // key reads as 0, so false.
                        info.isPlaying = studio.optInt("is_playing") == 1;
                        info.onlineUsers = studio.optInt("online_users");
                        JSONObject subscribe = studio.optJSONObject("subscribe_server");
                        // When subscribe_server is absent, host, port and protocol keep whatever
                        // LiveData set by default.
                        if (subscribe != null) {
                            info.host = subscribe.optString("host");
                            info.port = subscribe.optString("port");
                            info.protocol = subscribe.optString("protocol");
                        }
                    }

                    JSONObject config = object.optJSONObject("live_config");
                    if (config != null) {
                        JSONObject brand = config.optJSONObject("brand");
                        // brand is null when the key is missing, and fromJson is still called with
                        // it.
                        liveData.brand.fromJson(brand);
                        JSONArray goodsList = config.optJSONArray("goods_list");
                        if (goodsList != null) {
                            for (int i = 0; i < goodsList.length(); i++) {
                                SimpleGoods goods = new SimpleGoods();
                                goods.fromJson(goodsList.optJSONObject(i));
                                liveData.goods.add(goods);
                            }
                        }

                        JSONObject gifts = config.optJSONObject("gifts");
                        LiveGiftGoods giftGoods = liveData.giftGoods;
                        Objects.requireNonNull(giftGoods);
                        if (gifts != null) {
                            // The gift block's "type" is stored in extra and its "desc" in
                            // subtitle.
                            giftGoods.extra = gifts.optString("type");
                            giftGoods.title = gifts.optString("title");
                            giftGoods.subtitle = gifts.optString("desc");
                            JSONArray goodsInfo = gifts.optJSONArray("goods_info");
                            if (goodsInfo != null) {
                                for (int i = 0; i < goodsInfo.length(); i++) {
                                    GiftGoods g = new GiftGoods();
                                    g.fromJson(goodsInfo.optJSONObject(i));
                                    giftGoods.goodsList.add(g);
                                }
                            }
                        }
                        // The config's "layout" number and "jscode" string are kept in extraCount
                        // and extraName.
                        liveData.extraCount = config.optInt("layout");
                        liveData.extraName = config.optString("jscode");
                    }

                    JSONObject share = object.optJSONObject("share");
                    // fromJson is called even when "share" is missing, receiving null.
                    liveData.share.fromJson(share);

                    JSONArray tasks = object.optJSONArray("started_task");
                    // Only the first started task is read; with no tasks, coupon keeps the value
                    // LiveData gave it.
                    if (tasks != null && tasks.length() > 0) {
                        JSONObject task = tasks.optJSONObject(0);
                        liveData.coupon = new BririTraInfo();
                        liveData.coupon.parseJson(task.optJSONObject("task_config"));
                    }
                    notifySuccess(liveData, isCache);
                }
            }
        };
        request.putParam("room_id", liveId);
        enqueue2(request);
    }

    public void joinRoom(String liveId) {
        // Raw request with a null callback and an empty onParsed, so the reply is dropped and no
        // caller is told the outcome.
        ApiRequest request = new ApiRequest("Live.userJoin", null) {
            @Override
            public void onParsed(JSONObject json, boolean isCache, RequestError requestError) {

            }
        };
        request.putParam("room_id", liveId);
        enqueue2(request);
    }


    /**
     * Sends count as "increment" and reports the pair (total_count, max_click), each 0 when its
     * key is missing.
     */
    public void fetchCritCoupon(String liveId, String taskId, int count, TaskCallback<Pair<Integer, Integer>> callback) {
        ApiRequest<Pair<Integer, Integer>> request = new ApiRequest<Pair<Integer, Integer>>("Live.critCoupon", callback) {

            @Override
            public void onParsed(JSONObject json, boolean isCache, RequestError requestError) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    int totalCount = data.optInt("total_count");
                    int maxClick = data.optInt("max_click");
                    notifySuccess(new Pair<>(totalCount, maxClick), isCache);
                }
            }
        };
        // The room id is added with putParam while the task id and count use putExtra.
        request.putParam("room_id", liveId);
        request.putExtra("task_id", taskId);
        request.putExtra("increment", count);
        enqueue2(request);
    }

    public void sendCombo(String liveId, String taskId, int combo) {
        ApiRequest request = new ApiRequest("Live.combo", null) {
            @Override
            public void onParsed(JSONObject json, boolean isCache, RequestError requestError) {

            }
        };
        // Same fire-and-forget shape as joinRoom; the combo value goes in as an extra beside the
        // task id.
        request.putParam("room_id", liveId);
        request.putExtra("task_id", taskId);
        request.putExtra("combo", combo);
        enqueue2(request);
    }
}
