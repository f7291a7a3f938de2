/*
 * Issues the invite and share API requests and reports each outcome through a callback.
 * setInviteUser also writes the inviter onto the shared current UserInfo before it delivers, so
 * later readers of that object see the change. The three handlers that read "data" call neither
 * deliver nor fail when it is absent, while shareActivity ignores the response body.
 */
package com.zalmetra.mobileshop.biz.share.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView.Callback;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.share.invite.InviteInfo;

import org.json.JSONObject;

public class ShareModel extends BaseModel {
    public ShareModel(Context context) {
        super(context);
    }

    public final void setInviteUser(String code, Callback<String> callback) {
        ApiRequest<String> apiRequest = new ApiRequest<String>("Share.setInviteUser", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                // When "data" is missing, this handler returns without calling deliver or fail.
                if (optJSONObject != null) {
                    UserInfo userInfo = UserInfo.getCurrent();
                    // optInt gives 0 for a missing or non-numeric invite_status, so only an
                    // explicit 1 overwrites inviter; the action string is delivered whatever the
                    // status.
                    if (optJSONObject.optInt("invite_status") == 1) {
                        userInfo.inviter = optJSONObject.optString("inviter");
                    }
                    deliver(optJSONObject.optString("action"), false);
                }
            }
        };
        apiRequest.addParam("code", code);
        apiRequest.setLoadingDialog(new LoadingDialog(this.mContext));
        enqueue(apiRequest);
    }

    /**
     * No parameters are sent; the InviteInfo is filled from "data" by its own parse method.
     */
    public final void applyDialog(Callback<InviteInfo> callback) {
        enqueue(new ApiRequest<InviteInfo>("Share.myInviteCode", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    InviteInfo inviteInfo = new InviteInfo();
                    inviteInfo.parse(optJSONObject);
                    deliver(inviteInfo, false);
                }
            }
        });
    }

    public final void parseCode(String code, Callback<String> callback) {
        ApiRequest<String> apiRequest = new ApiRequest<String>("Share.parseCode", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    // The "action" value goes to the caller as is, and an empty string is
                    // delivered when the key is absent.
                    deliver(optJSONObject.optString("action"), false);
                }
            }
        };
        apiRequest.addParam("code", code);
        enqueue(apiRequest);
    }

    public final void shareActivity(int shareSrc, String activitySrc, Callback<Boolean> callback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Activity.shareActivity", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                // Any response that reaches onResponse counts as success, and Boolean.TRUE is
                // delivered without reading the body.
                deliver(Boolean.TRUE, false);
            }
        };
        // shareSrc is sent as text, for example 3 becomes "3".
        apiRequest.addParam("share_src", String.valueOf(shareSrc));
        apiRequest.addParam("activity_src", activitySrc);
        apiRequest.setLoadingDialog(new LoadingDialog(this.mContext));
        enqueue(apiRequest);
    }
}
