/*
 * Sends an "Activity.click" request with the caller's parameters and a LoadingDialog attached,
 * then turns the response's data object into a pair of a target string and a status flag for the
 * callback. The target is the caller's gotoUrl when it is non-empty, and otherwise the action the
 * server returned. Any msg from the server is shown as a bottom toast first.
 */
package app.activity;

import android.content.Context;
import android.util.Pair;

import java.util.Map;

import org.json.JSONObject;

import app.ui.progress.LoadingDialog;
import app.net.callback.TaskCallback;
import app.util3.ViewUtils;
import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import notice.RequestError;
import text.StringUtils;

public class ActivityClickRequester extends ApiClient {

    public ActivityClickRequester(Context context) {
        super(context);
    }

    public void requestActivityClick(Map<String, String> params, final String gotoUrl, TaskCallback<Pair<String, Boolean>> cb) {
        ApiRequest<Pair<String, Boolean>> req = new ApiRequest<Pair<String, Boolean>>("Activity.click", cb) {
            @Override
            public void onParsed(JSONObject data, boolean isCache, RequestError error) {
                // A missing data object leaves action null and status false, so only a non-empty
                // gotoUrl can still produce a result.
                JSONObject obj = data.optJSONObject("data");
                String action = null;
                boolean status = false;
                if (obj != null) {
                    action = obj.optString("action");
                    String msg = obj.optString("msg");
                    if (StringUtils.isEmpty(msg) == false) {
                        ViewUtils.showBottomToast(ActivityClickRequester.this.context, msg);
                    }
                    // Status is true only for the integer 1, and optInt gives 0 when the key is
                    // absent.
                    if (obj.optInt("status") == 1) {
                        status = true;
                    }
                }
                if (StringUtils.isEmpty(gotoUrl) == false) {
                    this.notifySuccess(Pair.create(gotoUrl, status), isCache);
                    return;
                }
                // Reached only when gotoUrl is empty; for example, data {"action":"a","status":1}
                // gives Pair("a", true).
                if (StringUtils.isEmpty(action) == false) {
                    this.notifySuccess(Pair.create(action, status), isCache);
                    return;
                }
            }
        };
        for (String k : params.keySet()) {
            req.putParam(k, params.get(k));
        }
        req.setDialog(new LoadingDialog(context, false));
        super.enqueue2(req);
    }
}
