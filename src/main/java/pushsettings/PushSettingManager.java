/*
 * Both methods build an ApiRequest for one endpoint and queue it with enqueue2 from ApiClient. The
 * request's onParsed turns the JSON answer into the value the caller's TaskCallback expects and
 * hands it on through notifySuccess, passing along whether the answer came from cache. The context
 * given to the constructor is kept by ApiClient and used for the loading dialogs.
 */
package pushsettings;

import android.content.Context;

import app.net.callback.TaskCallback;
import app.ui.progress.LoadingDialog;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import notice.NoticeItem;
import notice.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's push switches: read (Message.getPushSetting, "data" is the list) and set one
 * (Message.setPushSetting with type and status).
 */
public class PushSettingManager extends ApiClient {

    public PushSettingManager(Context context) {
        super(context);
    }

    public void getPushSettings(boolean showLoading, TaskCallback<? super List<NoticeItem>> callback) {
        ApiRequest<List<NoticeItem>> request = new ApiRequest<List<NoticeItem>>("Message.getPushSetting", callback) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                // A missing or non-array "data" leaves this list empty, so the caller gets a
                // success with no items rather than an error.
                List<NoticeItem> list = new ArrayList<>();
                JSONArray array = json.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(NoticeItem.fromJson(array.optJSONObject(i)));
                    }
                }
                notifySuccess(list, isCache);
            }
        };
        // The spinner is optional here, while updatePushSetting always shows one.
        if (showLoading) {
            request.setDialog(new LoadingDialog(context));
        }
        enqueue2(request);
    }

    public void updatePushSetting(int type, int status, TaskCallback<? super Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("Message.setPushSetting", callback) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                // The answer body is not read: reaching onParsed is reported as true.
                notifySuccess(true, isCache);
            }
        };
        request.addParam("type", type);
        request.addParam("status", status);
        request.setDialog(new LoadingDialog(context));
        enqueue2(request);
    }
}
