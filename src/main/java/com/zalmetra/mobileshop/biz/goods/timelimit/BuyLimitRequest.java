/*
 * Turns a buy-limit API response into a list of SimpleGoods. onParsed walks data.goods, fills one
 * SimpleGoods per array element through fromJson, and hands the list with its fromCache flag to
 * notifySuccess. A response lacking data or goods still ends in success, with an empty list.
 */
package com.zalmetra.mobileshop.biz.goods.timelimit;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.callback.TaskCallback;
import app.goodslist.GoodsRequestBase;
import notice.RequestError;

class BuyLimitRequest extends ApiRequest<List<SimpleGoods>> {
    final GoodsRequestBase loader;

    BuyLimitRequest(GoodsRequestBase loader, String method, TaskCallback callback) {
        super(method, callback);
        this.loader = loader;
    }

    @Override
    public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
        ArrayList<SimpleGoods> goods = new ArrayList<>();
        JSONObject dataObj = json.optJSONObject("data");
        if (dataObj != null) {
            JSONArray goodsArray = dataObj.optJSONArray("goods");
            if (goodsArray != null) {
                int length = goodsArray.length();

                for (int i = 0; i < length; ++i) {
                    SimpleGoods item = new SimpleGoods();
                    item.fromJson(goodsArray.optJSONObject(i));
                    goods.add(item);
                }
            }
        }

        // The list is an ArrayList, so receivers can add to it; the load-more merge in the
        // activity relies on that.
        notifySuccess(goods, fromCache);
    }
}
