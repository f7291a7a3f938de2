/*
 * Fetches the notice for a given scene from User.getNoticeForScene. The notice object inside the
 * reply's data is parsed into an AlertImage and delivered to the caller's callback.
 */
package com.zalmetra.mobileshop.biz.popup.homepage;

import android.content.Context;
import android.text.TextUtils;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.popup.protocol.AlertImage;

import org.json.JSONObject;

public class SceneModel extends BaseModel {
    public SceneModel(Context context) {
        super(context);
    }

    public final void getNoticeForScene(String str, BannerView.Callback<AlertImage> callback) {
        ApiRequest<AlertImage> apiRequest = new ApiRequest<AlertImage>("User.getNoticeForScene", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                // The notice sits one level below data, so parseNotice receives data.notice rather
                // than data itself.
                JSONObject jSONObject = response.optJSONObject("data").optJSONObject("notice");
                AlertImage image = new AlertImage();
                image.parseNotice(jSONObject);
                deliver(image, false);
            }
        };
        // TextUtils.isEmpty covers both null and "", so either one sends no scene parameter at
        // all.
        if (!TextUtils.isEmpty(str)) {
            apiRequest.addParam("scene", str);
        }
        enqueue2(apiRequest);
    }
}
