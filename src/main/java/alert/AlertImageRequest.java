package alert;

import android.content.Context;

import app.net.callback.TaskCallback;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.popup.protocol.AlertImage;

import java.util.Iterator;

import notice.RequestError;

import org.json.JSONObject;

/**
 * The image alert of a scene (User.getNoticeForScene, e.g. "register" after sign-up), read into
 * AlertImage the way AppConfig reads the boot ad: title the image, imageUrl the link, width the
 * share of the screen height, height the aspect ratio. With no notice the AlertImage stays empty.
 */
public class AlertImageRequest extends ApiClient {
    public AlertImageRequest(Context context) {
        super(context);
    }

    public void requestAlert(String scene, TaskCallback<AlertImage> callback) {
        ApiRequest<AlertImage> request = new ApiRequest<AlertImage>("User.getNoticeForScene", callback) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                AlertImage alert = new AlertImage();
                JSONObject data = json.optJSONObject("data");
                JSONObject notice = data != null ? data.optJSONObject("notice") : null;
                if (notice != null) {
                    alert.title = notice.optString("img");
                    alert.imageUrl = notice.optString("action");
                    alert.width = (float) notice.optDouble("w_scale", 0);
                    alert.height = (float) notice.optDouble("ratio", 0);
                    JSONObject extend = notice.optJSONObject("extend");
                    if (extend != null) {
                        Iterator<String> keys = extend.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            alert.extras.put(key, extend.optString(key));
                        }
                    }
                }
                notifySuccess(alert, isCache);
            }
        };
        request.putParamIfPresent("scene", scene);
        request.setShowError(false);
        enqueue2(request);
    }
}
