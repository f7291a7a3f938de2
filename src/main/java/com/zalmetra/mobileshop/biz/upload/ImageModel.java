/*
 * Uploads one image file through the "Img.upload" API call and, once the response is parsed, hands
 * the stored object's key to the caller's callback.
 */
package com.zalmetra.mobileshop.biz.upload;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;

import java.io.File;

import org.json.JSONObject;

public class ImageModel extends BaseModel {
    public ImageModel(Context mContext) {
        super(mContext);
    }

    /**
     * Uploads the file to the "jaltara-public" bucket and delivers the "key" field of "data".
     */
    public final void uploadImage(BannerView.ResultCallback<String> resultCallback, File file) {
        ApiRequest<String> apiRequest = new ApiRequest<String>("Img.upload", resultCallback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                jSONObject = jSONObject.optJSONObject("data");
                // Without a "data" object deliverResult is never called, so the callback gets no
                // result from this parser.
                if (jSONObject != null) {
                    // A missing "key" gives optString's default string rather than null.
                    deliverResult(jSONObject.optString("key"), false);
                }
            }
        };
        prepare();
        // The cast makes the compiler choose the addParam overload that takes an Object for this
        // string.
        apiRequest.addParam("bucket", (Object) "jaltara-public");
        apiRequest.addParam("file", file);
        enqueue2(apiRequest);
    }
}
