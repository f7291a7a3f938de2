/*
 * Wraps four share and invite endpoints. Each one builds an ApiRequest named after its remote
 * method, adds string params and enqueues it on this client. Each request's onParsed turns the
 * response into the typed result and passes it to notifySuccess together with the flag it
 * received. Three handlers read the "data" object and report no success when it is absent, while
 * reportShareActivity reports TRUE for any parsed response. The report and invite-user calls
 * attach a LoadingDialog built from the client's context.
 */
package app.share.api;

import android.content.Context;

import app.net.callback.TaskCallback;
import app.share.invite.InviteCodeInfo;
import app.ui.progress.LoadingDialog;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import notice.RequestError;

import org.json.JSONObject;

public class ShareApi extends ApiClient {
    public ShareApi(Context context) {
        super(context);
    }

    public void fetchMyInviteCode(TaskCallback<InviteCodeInfo> taskCallback) {
        enqueue(new ApiRequest<InviteCodeInfo>("Share.myInviteCode", taskCallback) {
            @Override
            public void onParsed(JSONObject response, boolean flag, RequestError requestError) {
                // If "data" is missing, notifySuccess is never called for this response.
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    InviteCodeInfo inviteCodeInfo = new InviteCodeInfo();
                    inviteCodeInfo.title = data.optString("title");
                    inviteCodeInfo.inviteCode = data.optString("invite_code");
                    inviteCodeInfo.desc = data.optString("desc");
                    data.optInt("invite_count");
                    data.optString("invite_reward");
                    inviteCodeInfo.ruleUrl = data.optString("rule_url");
                    inviteCodeInfo.topUrl = data.optString("top_url");
                    inviteCodeInfo.myInviteLogUrl = data.optString("my_invite_log_url");
                    // A Share object is always attached and is filled from the "share" object,
                    // which may be null when the key is absent.
                    inviteCodeInfo.share = new Share();
                    inviteCodeInfo.share.readFromJson(data.optJSONObject("share"));
                    notifySuccess(inviteCodeInfo, flag);
                }
            }
        });
    }

    public void parseShareCode(String code, TaskCallback<String> taskCallback) {
        ApiRequest<String> request = new ApiRequest<String>("Share.parseCode", taskCallback) {
            @Override
            public void onParsed(JSONObject response, boolean flag, RequestError requestError) {
                // The result is the "action" string, which is empty when the key is missing.
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    notifySuccess(data.optString("action"), flag);
                }
            }
        };
        // The raw code is sent unchanged as the "code" parameter.
        request.putParam("code", code);
        enqueue(request);
    }

    public void reportShareActivity(final int src, final String activity, TaskCallback<Boolean> taskCallback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("Activity.shareActivity", taskCallback) {
            @Override
            public void onParsed(JSONObject response, boolean flag, RequestError requestError) {
                // The body is not inspected; reaching onParsed is enough to report TRUE.
                notifySuccess(Boolean.TRUE, flag);
            }
        };
        // src is sent as decimal text, for example 2 becomes "2".
        request.putParam("share_src", String.valueOf(src));
        request.putParam("activity_src", activity);
        request.setDialog(new LoadingDialog(context, false));
        enqueue(request);
    }

    public void setInviteUser(String code, TaskCallback<String> taskCallback) {
        ApiRequest<String> request = new ApiRequest<String>("Share.setInviteUser", taskCallback) {
            @Override
            public void onParsed(JSONObject response, boolean flag, RequestError requestError) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    // When invite_status is 1, the shared UserInfo instance records the inviter
                    // before the callback runs, so the callback already sees the updated user.
                    UserInfo userInfo = UserInfo.getInstance();
                    if (data.optInt("invite_status") == 1) {
                        userInfo.setInviter(data.optString("inviter"));
                    }
                    // The action is returned whatever the invite status was.
                    notifySuccess(data.optString("action"), flag);
                }
            }
        };
        request.putParam("code", code);
        request.setDialog(new LoadingDialog(context, false));
        enqueue(request);
    }
}
