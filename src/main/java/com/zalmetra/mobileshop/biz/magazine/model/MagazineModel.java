/*
 * Loads a magazine's goods list from "Magazine.getMagazineGoodsList" for the given magazine_id and
 * goods_id, and delivers it as a single Magazine object.
 */
package com.zalmetra.mobileshop.biz.magazine.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.magazine.protocol.Magazine;

import org.json.JSONObject;

public class MagazineModel extends BaseModel {
    public MagazineModel(Context context) {
        super(context);
    }

    public final void getMagazineGoodsList(String magazineId, String goodsId, BannerView.ResultCallback<Magazine> callback) {
        ApiRequest<Magazine> apiRequest = new ApiRequest<Magazine>("Magazine.getMagazineGoodsList", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                Magazine magazine = new Magazine();
                // There is no null check: "data" is passed straight to Magazine.parse even when it
                // is missing, and a Magazine is always delivered.
                magazine.parse(jSONObject.optJSONObject("data"));
                deliverResult(magazine, false);
            }
        };
        apiRequest.addParam("magazine_id", magazineId);
        apiRequest.addParam("goods_id", goodsId);
        enqueue(apiRequest);
    }
}
