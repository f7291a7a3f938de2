/*
 * Sends a scanned code to the User.scanCode endpoint and parses the data object of the reply into
 * a ScanInfo for the callback.
 */
package com.zalmetra.mobileshop.biz.scan.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.component.util.Strings;
import com.zalmetra.mobileshop.biz.scan.protocol.ScanInfo;

import org.json.JSONObject;

public class ScanModel extends BaseModel {
    public ScanModel(Context context) {
        super(context);
    }

    public final void scanCode(String codeInfo, BannerView.Callback<ScanInfo> callback) {
        ApiRequest request = new ApiRequest<ScanInfo>("User.scanCode", callback) {

            @Override
            public final void onSuccess(JSONObject json, ApiResult apiResult) {
                JSONObject data = json.optJSONObject("data");
                ScanInfo scanInfo = new ScanInfo();
                // data may be null when the reply lacks it, but it is still passed to parse, and a
                // ScanInfo is reported on every success.
                scanInfo.parse(data);
                onResult(scanInfo, false);
            }
        };
        // The code is sent both as given and as Strings.hash of it. The Object cast selects that
        // addParam overload for the raw string.
        request.addParam("code_info", (Object) codeInfo);
        request.addParam("code_hash", Strings.hash(codeInfo));
        enqueue(request);
    }
}
