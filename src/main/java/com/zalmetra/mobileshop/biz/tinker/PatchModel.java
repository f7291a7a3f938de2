/*
 * Requests patch information from the server: checkPatchUpdate sends the installed patch version
 * and a fixed tinker_id to "User.androidPatchUpdate" as a silent request. The callback then
 * receives a PatchInfo built from the response's "data" object.
 */
package com.zalmetra.mobileshop.biz.tinker;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;

import org.jaltara.tinkerwrapper.model.PatchInfo;
import org.json.JSONObject;

public class PatchModel extends BaseModel {
    public PatchModel(Context mContext) {
        super(mContext);
    }

    public final void checkPatchUpdate(String str, BannerView.ResultCallback<PatchInfo> resultCallback) {
        ApiRequest<PatchInfo> apiRequest = new ApiRequest<PatchInfo>("User.androidPatchUpdate", resultCallback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                // optJSONObject yields null when "data" is absent or is not an object, and that
                // null goes straight to PatchInfo.fromJson; the result is delivered either way.
                deliverResult(PatchInfo.fromJson(jSONObject.optJSONObject("data")), false);
            }
        };
        apiRequest.addParam("installed_patch_version", str);
        apiRequest.addParam("tinker_id", "636bed8daabd56ce86c3d7e93170a571bf127349");
        apiRequest.setSilent();
        enqueue2(apiRequest);
    }
}
