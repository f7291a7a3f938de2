/*
 * Each method builds an ApiRequest for one server endpoint, adds its params and queues it with
 * ApiClient.enqueue2. The request's onParsed turns the answer's "data" into the type the caller's
 * TaskCallback expects and passes it on with notifySuccess, together with the cache flag. Two
 * methods, loadSeckillDetail and getTimeLimitGoodsList, check for a missing "data" object and
 * report RequestError.unknownError through dispatchResult instead. The others do no such check and
 * hand whatever is there to their parsing step. The only state the methods share is the context
 * kept by ApiClient, which getFlashBuyList uses for its dialog.
 */
package seckill;

import android.content.Context;

import app.net.callback.TaskCallback;
import app.ui.progress.LoadingDialog;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.seckill.protocol.PreferentialGoodsList;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillConfList;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillDetail;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillFlashBuyListInfo;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillListInfo;

import notice.RequestError;

import org.json.JSONObject;

import text.StringUtils;

/**
 * The seckill (flash sale) calls of the today-sale and seckill sub pages: the same endpoints and
 * params as the unused BaseModel copy m.biz.seckill.model.SeckillModel, on ApiClient.
 */
public class SeckillModel extends ApiClient {
    public SeckillModel(Context context) {
        super(context);
    }

    /**
     * Seckill.getMultiSeckillList: goods_id only when given. No data is an unknown error.
     */
    public void loadSeckillDetail(String seckillCardId, String actId, String goodsId, TaskCallback<? super SeckillDetail> callback) {
        ApiRequest<SeckillDetail> request = new ApiRequest<SeckillDetail>("Seckill.getMultiSeckillList", callback) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // SeckillDetail is filled in place by fromJson after it is built, unlike the
                    // list types further down, which use a static parse.
                    SeckillDetail detail = new SeckillDetail();
                    detail.fromJson(data);
                    notifySuccess(detail, isCache);
                } else {
                    dispatchResult(RequestError.unknownError());
                }
            }
        };
        // Both null and "" fail StringUtils.isEmpty, so either one leaves goods_id out. The card
        // and act ids are always put, whatever their value.
        if (!StringUtils.isEmpty(goodsId)) {
            request.putParam("goods_id", goodsId);
        }
        request.putParam("seckill_card_id", seckillCardId);
        request.putParam("act_id", actId);
        enqueue2(request);
    }

    /**
     * Seckill.secRemaindOptV2 (type 1): sets the reminder of one goods; the answer is the message
     * to show.
     */
    public void requestRemind(String groupId, String seckillCardId, String actId, String goodsId, TaskCallback<? super String> callback) {
        ApiRequest<String> request = new ApiRequest<String>("Seckill.secRemaindOptV2", callback) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                // optString gives "" when data is absent, so the callback gets an empty message
                // rather than an error.
                notifySuccess(json.optString("data"), isCache);
            }
        };
        request.putParam("seckill_group_id", groupId);
        request.putParam("seckill_card_id", seckillCardId);
        request.putParam("act_id", actId);
        request.putParam("goods_id", goodsId);
        // type goes through addParam as an int, while the ids go through putParam as strings. The
        // value is fixed, so this method sends type 1 on every call.
        request.addParam("type", 1);
        enqueue2(request);
    }

    public void setSeckillRemind(String groupId, String seckillCardId, String actId, String goodsId, TaskCallback<? super String> callback) {
        // This delegates unchanged, so both names send the same request.
        requestRemind(groupId, seckillCardId, actId, goodsId, callback);
    }

    /**
     * Seckill.getSeckillConfByPositionId: the groups of a seckill sub page.
     */
    public void getSeckillSubPage(String type, String seckillPosId, String preferentialPosId, String goodsIds, String seckillCardId, TaskCallback<? super SeckillConfList> callback) {
        ApiRequest<SeckillConfList> request = new ApiRequest<SeckillConfList>("Seckill.getSeckillConfByPositionId", callback) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                // data is read as an array here, not an object. When it is missing or of another
                // type, optJSONArray yields null and the parser receives that null.
                notifySuccess(SeckillConfList.parser.parse(json.optJSONArray("data")), isCache);
            }
        };
        request.putParam("type", type);
        request.putParam("seckill_pos_id", seckillPosId);
        request.putParam("preferential_pos_id", preferentialPosId);
        request.putParam("seckill_card_id", seckillCardId);
        request.putParam("goods_ids", goodsIds);
        enqueue2(request);
    }

    /**
     * Seckill.getSeckillListByPositionId, 20 a page: no data is an unknown error.
     */
    public void getTimeLimitGoodsList(String positionId, String page, String activityIds, String goodsIds, boolean isEnd, TaskCallback<? super SeckillListInfo> callback) {
        ApiRequest<SeckillListInfo> request = new ApiRequest<SeckillListInfo>("Seckill.getSeckillListByPositionId", callback) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    notifySuccess(SeckillListInfo.parse(data), isCache);
                } else {
                    dispatchResult(RequestError.unknownError());
                }
            }
        };
        request.putParam("position_id", positionId);
        request.putParam("page", page);
        // count is the fixed page size, sent as the string "20". page is passed through exactly as
        // given, so the caller keeps track of which page to ask for next.
        request.putParam("count", "20");
        request.putParam("activity_ids", activityIds);
        request.putParam("goods_ids", goodsIds);
        enqueue2(request);
    }

    /**
     * Seckill.getPreferentialGoodsListByPositionId, 20 a page.
     */
    public void getOnSaleGoodsList(String positionId, String page, String goodsIds, TaskCallback<? super PreferentialGoodsList> callback) {
        ApiRequest<PreferentialGoodsList> request = new ApiRequest<PreferentialGoodsList>("Seckill.getPreferentialGoodsListByPositionId", callback) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                // Unlike getTimeLimitGoodsList, a missing data reaches PreferentialGoodsList.parse
                // as null instead of becoming an error.
                notifySuccess(PreferentialGoodsList.parse(json.optJSONObject("data")), isCache);
            }
        };
        request.putParam("position_id", positionId);
        request.putParam("page", page);
        request.putParam("count", "20");
        request.putParam("goods_ids", goodsIds);
        enqueue2(request);
    }

    /**
     * Brand.flashBuyList: a loading dialog when asked.
     */
    public void getFlashBuyList(String page, boolean showLoading, TaskCallback<? super SeckillFlashBuyListInfo> callback) {
        ApiRequest<SeckillFlashBuyListInfo> request = new ApiRequest<SeckillFlashBuyListInfo>("Brand.flashBuyList", callback) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                SeckillFlashBuyListInfo info = new SeckillFlashBuyListInfo();
                // fromJson gets null when data is missing. Once it returns, the new info object is
                // passed to notifySuccess all the same.
                info.fromJson(json.optJSONObject("data"));
                notifySuccess(info, isCache);
            }
        };
        request.putParam("page", page);
        // Among this class's calls, only this one attaches a LoadingDialog, and only when
        // showLoading is true.
        if (showLoading) {
            request.setDialog(new LoadingDialog(context));
        }
        enqueue2(request);
    }
}
