/*
 * Wraps three collection endpoints: adding a goods item, cancelling one and paging through the
 * saved list. Each public method builds a named request, fills its parameters and hands it to
 * enqueue2. The inner request classes turn the response into the value delivered to the
 * TaskCallback. Add and cancel also attach a LoadingDialog; list requests do not.
 */
package collect;

import android.content.Context;

import app.net.callback.TaskCallback;
import app.ui.progress.LoadingDialog;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.goods.protocol.CollectGoods;

import java.util.ArrayList;
import java.util.List;

import notice.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

import text.StringUtils;

public class CollectApi extends ApiClient {
    public CollectApi(Context context) {
        super(context);
    }

    /**
     * goods_id is always sent. is_arrival_notice is sent as "1" only when arrivalNotice is true,
     * and house_id only when houseId is non-empty, so a false flag or an empty id leaves that
     * parameter off entirely.
     */
    public void addCollect(String goodsId, String houseId, boolean arrivalNotice, TaskCallback<Boolean> taskCallback) {
        ApiRequest<Boolean> request = new AddCollectRequest("Collect.add", taskCallback);
        request.putParam("goods_id", goodsId);
        if (arrivalNotice) {
            request.putParam("is_arrival_notice", "1");
        }
        if (!StringUtils.isEmpty(houseId)) {
            request.putParam("house_id", houseId);
        }
        request.setDialog(new LoadingDialog(context, false));
        enqueue2(request);
    }

    /**
     * Shortcut with no house and no arrival notice, so the request carries only goods_id.
     */
    public void addGoodsToCollect(String goodsId, TaskCallback<Boolean> taskCallback) {
        addCollect(goodsId, null, false, taskCallback);
    }

    class AddCollectRequest extends ApiRequest<Boolean> {
        AddCollectRequest(String s, TaskCallback taskCallback) {
            super(s, taskCallback);
        }

        /**
         * Always completes with TRUE; the parsed body, the success flag and the error are not read
         * here.
         */
        @Override
        public void onParsed(JSONObject v, boolean success, RequestError error) {
            notifySuccess(Boolean.TRUE, false);
        }
    }

    public void cancelCollect(String goodsId, TaskCallback<Boolean> taskCallback) {
        ApiRequest<Boolean> request = new CancelCollectRequest("Collect.cancel", taskCallback);
        request.putParam("goods_id", goodsId);
        request.setDialog(new LoadingDialog(context, false));
        enqueue2(request);
    }

    class CancelCollectRequest extends ApiRequest<Boolean> {
        CancelCollectRequest(String s, TaskCallback taskCallback) {
            super(s, taskCallback);
        }

        /**
         * Completes the same way as adding: TRUE whatever the arguments.
         */
        @Override
        public void onParsed(JSONObject v, boolean success, RequestError error) {
            notifySuccess(Boolean.TRUE, false);
        }
    }

    /**
     * Sends collect_id with a page size of 10. That 10 must stay in step with the >= 10 check in
     * CollectListRequest, which decides whether a continuation id is returned.
     */
    public void getCollectList(String collectId, TaskCallback<Object[]> taskCallback) {
        ApiRequest<Object[]> request = new CollectListRequest("Collect.getListV2", taskCallback);
        request.putParam("collect_id", collectId);
        request.addParam("count", 10);
        enqueue2(request);
    }

    class CollectListRequest extends ApiRequest<Object[]> {
        CollectListRequest(String s, TaskCallback taskCallback) {
            super(s, taskCallback);
        }

        @Override
        public void onParsed(JSONObject v, boolean success, RequestError error) {
            List<CollectGoods> collectGoodses = new ArrayList<>();
            // A missing or non-array data field yields an empty list rather than an error.
            JSONArray goodsesList = v.optJSONArray("data");
            if (goodsesList != null) {
                for (int i = 0; i < goodsesList.length(); i++) {
                    JSONObject item = goodsesList.optJSONObject(i);
                    CollectGoods collectGoods = new CollectGoods();
                    collectGoods.fromJson(item);
                    collectGoodses.add(collectGoods);
                }
            }
            // [0] = goods of this page, [1] = id to continue from when the page was full
            Object[] result = new Object[2];
            result[0] = collectGoodses;
            // For example, ten items whose last collectId is "c10" give result[1] = "c10". Seven
            // items, or none, give an empty string, since only a full page yields a continuation
            // id.
            if (collectGoodses.size() >= 10) {
                result[1] = collectGoodses.get(collectGoodses.size() - 1).collectId;
            } else {
                result[1] = "";
            }
            notifySuccess(result, false);
        }
    }
}
