/*
 * Builds and queues the flash-sale and flash-buy API requests and hands each parsed result to the
 * caller's callback. Every method creates an anonymous ApiRequest with an API method name and the
 * callback, and overrides onResponse to read the response's "data" field into a protocol object
 * passed to deliver. It then adds the request parameters, optionally attaches a LoadingDialog
 * built from the model's mContext, and calls enqueue. Some handlers call fail with an unknown
 * error when "data" is missing, while others pass whatever optJSONObject or optJSONArray returned
 * straight to the parser. No state is kept between calls beyond what BaseModel holds.
 */
package com.zalmetra.mobileshop.biz.seckill.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView.Callback;
import text.StringUtils;
import com.zalmetra.mobileshop.biz.seckill.protocol.PreferentialGoodsList;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillConfList;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillDetail;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillFlashBuyListInfo;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillListInfo;

import org.json.JSONObject;

public class SeckillModel extends BaseModel {
    public SeckillModel(Context context) {
        super(context);
    }

    /**
     * seckillCardId and actId are always sent, while goodsId is optional; the result is a new
     * SeckillDetail filled in place by its own parse method.
     */
    public final void getMultiSeckillDetail(String seckillCardId, String actId, String goodsId, Callback<SeckillDetail> callback) {
        ApiRequest<SeckillDetail> apiRequest = new ApiRequest<SeckillDetail>("Seckill.getMultiSeckillList", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                SeckillDetail seckillDetail = new SeckillDetail();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                // When the response has no "data" object, the request fails with an unknown error.
                if (optJSONObject != null) {
                    seckillDetail.parse(optJSONObject);
                    deliver(seckillDetail, false);
                } else {
                    fail(ApiResult.unknownError());
                }
            }
        };
        // An empty goodsId leaves goods_id out of the request entirely rather than sending an
        // empty value.
        if (!StringUtils.isEmpty((CharSequence) goodsId)) {
            apiRequest.addParam("goods_id", goodsId);
        }
        apiRequest.addParam("seckill_card_id", seckillCardId);
        apiRequest.addParam("act_id", actId);
        enqueue(apiRequest);
    }

    /**
     * The "data" field is delivered as a raw string with no parsing; org.json's optString gives an
     * empty string when the key is absent, so the callback still receives a value rather than a
     * failure.
     */
    public final void getSecRemaind(String seckillGroupId, String seckillCardId, String activityId, String goodsId, Callback<String> callback) {
        ApiRequest<String> apiRequest = new ApiRequest<String>("Seckill.secRemaindOptV2", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                deliver(jSONObject.optString("data"), false);
            }
        };
        apiRequest.addParam("seckill_group_id", seckillGroupId);
        apiRequest.addParam("seckill_card_id", seckillCardId);
        apiRequest.addParam("act_id", activityId);
        apiRequest.addParam("goods_id", goodsId);
        // The type is fixed to the integer 1 here, unlike getSeckillConfByPosition, where the
        // caller supplies type as a string.
        apiRequest.addParam("type", 1);
        enqueue(apiRequest);
    }

    /**
     * "data" is read as a JSON array through the static SeckillConfList.parser; optJSONArray
     * returns null when the key is absent or not an array, and that null goes to the parser
     * instead of taking a failure path. All five parameters are added whatever their values.
     */
    public final void getSeckillConfByPosition(String type, String seckillPosId, String preferentialPosId, String goodsIds, String seckillCardId, Callback<SeckillConfList> callback) {
        ApiRequest<SeckillConfList> apiRequest = new ApiRequest<SeckillConfList>("Seckill.getSeckillConfByPositionId", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                deliver(SeckillConfList.parser.parse(jSONObject.optJSONArray("data")), false);
            }
        };
        apiRequest.addParam("type", type);
        apiRequest.addParam("seckill_pos_id", seckillPosId);
        apiRequest.addParam("preferential_pos_id", preferentialPosId);
        apiRequest.addParam("seckill_card_id", seckillCardId);
        apiRequest.addParam("goods_ids", goodsIds);
        enqueue(apiRequest);
    }

    /**
     * page is passed through as a string, and the page size is fixed by the request rather than by
     * the caller.
     */
    public final void getSeckillListByPosition(String id, String page, String activityIds, String goodsIds, boolean showLoading, Callback<SeckillListInfo> callback) {
        ApiRequest<SeckillListInfo> apiRequest = new ApiRequest<SeckillListInfo>("Seckill.getSeckillListByPositionId", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                // As in getMultiSeckillDetail, a missing "data" object is reported as an unknown
                // error.
                if (optJSONObject != null) {
                    deliver(SeckillListInfo.parse(optJSONObject), false);
                } else {
                    fail(ApiResult.unknownError());
                }
            }
        };
        apiRequest.addParam("position_id", id);
        apiRequest.addParam("page", page);
        // Each page asks for 20 items, the same size used by getPreferentialGoodsListByPosition.
        apiRequest.addParam("count", "20");
        apiRequest.addParam("activity_ids", activityIds);
        apiRequest.addParam("goods_ids", goodsIds);
        // A LoadingDialog is created from the model's context and attached only when showLoading
        // is true, and always before enqueue.
        if (showLoading) {
            apiRequest.setLoadingDialog(new LoadingDialog(this.mContext));
        }
        enqueue(apiRequest);
    }

    /**
     * Unlike getSeckillListByPosition, there is no null check: a missing "data" object reaches
     * PreferentialGoodsList.parse as null. This request sends no activity_ids and offers no
     * loading dialog.
     */
    public final void getPreferentialGoodsListByPosition(String id, String page, String goodsIds, Callback<PreferentialGoodsList> callback) {
        ApiRequest<PreferentialGoodsList> apiRequest = new ApiRequest<PreferentialGoodsList>("Seckill.getPreferentialGoodsListByPositionId", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                deliver(PreferentialGoodsList.parse(jSONObject.optJSONObject("data")), false);
            }
        };
        apiRequest.addParam("position_id", id);
        apiRequest.addParam("page", page);
        apiRequest.addParam("count", "20");
        apiRequest.addParam("goods_ids", goodsIds);
        enqueue(apiRequest);
    }

    /**
     * Only page is sent to Brand.flashBuyList; a fresh SeckillFlashBuyListInfo is filled from
     * "data", even if that is null, and it is delivered with no failure path.
     */
    public final void getFlashBuyList(String page, boolean showLoading, Callback<SeckillFlashBuyListInfo> callback) {
        ApiRequest<SeckillFlashBuyListInfo> apiRequest = new ApiRequest<SeckillFlashBuyListInfo>("Brand.flashBuyList", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                SeckillFlashBuyListInfo seckillFlashBuyListInfo = new SeckillFlashBuyListInfo();
                seckillFlashBuyListInfo.parse(jSONObject.optJSONObject("data"));
                deliver(seckillFlashBuyListInfo, false);
            }
        };
        apiRequest.addParam("page", page);
        if (showLoading) {
            apiRequest.setLoadingDialog(new LoadingDialog(this.mContext));
        }
        enqueue(apiRequest);
    }
}
