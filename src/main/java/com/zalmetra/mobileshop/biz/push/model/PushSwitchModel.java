/*
 * Wraps the two push-notification settings calls. loadPushSettings fetches the list of settings
 * and parses each entry of the data array into a PushSetting, while setPushStatus sends one type
 * and status pair. Each method builds an ApiRequest whose onSuccess turns the JSON into the
 * callback's value, may attach a LoadingDialog made from the model's context, and then hands the
 * request to enqueue.
 */
package com.zalmetra.mobileshop.biz.push.model;

import android.content.Context;

import com.zalmetra.component.network.entity.PushSetting;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushSwitchModel extends BaseModel {
    public PushSwitchModel(Context context) {
        super(context);
    }

    public final void loadPushSettings(boolean showLoading, BannerView.Callback<List<PushSetting>> callback) {
        ApiRequest<List<PushSetting>> request = new ApiRequest<List<PushSetting>>("Message.getPushSetting", callback) {

            @Override
            public final void onSuccess(JSONObject json, ApiResult apiResult) {
                ArrayList list = new ArrayList();
                // A missing or non-array data field is not treated as an error: the loop is
                // skipped and the callback receives an empty list.
                JSONArray array = json.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        PushSetting pushSetting = new PushSetting();
                        pushSetting.parse(item);
                        list.add(pushSetting);
                    }
                }
                onResult(list, false);
            }
        };
        // A dialog is attached only when showLoading is true, and it is set before the request is
        // enqueued.
        if (showLoading) {
            request.setLoading(new LoadingDialog(context));
        }
        enqueue(request);
    }

    public final void setPushStatus(int type, int status, BannerView.Callback<Boolean> callback) {
        ApiRequest request = new ApiRequest<Boolean>("Message.setPushSetting", callback) {

            @Override
            public final void onSuccess(JSONObject json, ApiResult apiResult) {
                // The response body is ignored, so every success reports true and callers cannot
                // read back the stored status from this result.
                onResult(true, false);
            }
        };
        request.addParam("type", String.valueOf(type));
        request.addParam("status", String.valueOf(status));
        // Unlike loadPushSettings, this call always attaches a loading dialog.
        request.setLoading(new LoadingDialog(context));
        enqueue(request);
    }
}
