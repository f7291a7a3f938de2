/*
 * Sends a code to the ExchangeCode.doExchange API with a LoadingDialog always attached, and
 * reports the parsed ExchangeResult through the callback.
 */
package com.zalmetra.mobileshop.biz.secretcode;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView.Callback;
import com.zalmetra.mobileshop.biz.secretcode.protocol.ExchangeResult;

import org.json.JSONObject;

public class SecretCodeModel extends BaseModel {
    public SecretCodeModel(Context context) {
        super(context);
    }

    public final void exchangeCode(String code, Callback<ExchangeResult> callback) {
        ApiRequest<ExchangeResult> apiRequest = new ApiRequest<ExchangeResult>("ExchangeCode.doExchange", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                ExchangeResult parse = ExchangeResult.parse(jSONObject.optJSONObject("data"));
                // A null result from ExchangeResult.parse becomes an unknown-error failure, so the
                // callback never receives a null ExchangeResult.
                if (parse == null) {
                    fail(ApiResult.unknownError());
                } else {
                    deliver(parse, false);
                }
            }
        };
        // The cast to Object selects the addParam overload that takes an Object; the code is sent
        // as given, with no empty check.
        apiRequest.addParam("code", (Object) code);
        apiRequest.setLoadingDialog(new LoadingDialog(this.mContext));
        enqueue(apiRequest);
    }
}
