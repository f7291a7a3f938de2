/*
 * Receives callbacks from the WeChat SDK and turns them into in-app actions. Each incoming intent
 * goes to WeChatShareHelper, which calls back into onReq or onResp. If the helper reports that it
 * did not handle the intent, the activity finishes at once. Login responses and share responses
 * each show a toast and post an EventMessage on the default EventBus for other screens to consume.
 * Mini program responses and messages opened from WeChat are routed through SchemeRouter or to the
 * first main tab. Every callback path ends in finish(), so the activity never stays on screen.
 */
package com.zalmetra.mobileshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.click.SchemeRouter;
import event.EventMessage;
import app.util3.ViewUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import share.wechat.WeChatShareHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // handleResponse gets this activity as the handler; when it returns false, no callback is
        // expected, so the activity closes instead of sitting blank.
        if (!WeChatShareHelper.getInstance(this).handleResponse(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because the helper is given getIntent(), which would
        // otherwise still return the intent that created the activity.
        setIntent(intent);
        if (!WeChatShareHelper.getInstance(this).handleResponse(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Only type 4 requests that really are ShowMessageFromWX.Req are routed; any other request
        // just falls through to finish().
        if (req.getType() == 4 && (req instanceof ShowMessageFromWX.Req)) {
            WXMediaMessage message = ((ShowMessageFromWX.Req) req).message;
            try {
                // If messageExt is null, or decoding fails, the exception is swallowed and
                // messageExt keeps its old value; a null then leads to the main tab below.
                message.messageExt = URLDecoder.decode(message.messageExt, StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty or missing extension opens main tab 0; otherwise the decoded text is handed
            // to SchemeRouter as a link, for example "a%2Fb" arrives as "a/b".
            if (TextUtils.isEmpty(message.messageExt)) {
                ActivityUtils.openMainTab(this, 0);
            } else {
                SchemeRouter.openLink(this, message.messageExt);
            }
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Stays 0 when no toast should be shown, which only happens for a successful login.
        int messageRes = 0;
        // Type 1 is the login branch, since a success here is cast to SendAuth.Resp to read the
        // auth code.
        if (resp.getType() == 1) {
            switch (resp.errCode) {
                case -4:
                    messageRes = R.string.wx_login_deny;
                    break;
                case -2:
                    messageRes = R.string.wx_login_user_cancel;
                    break;
                case 0:
                    break;
                default:
                    messageRes = R.string.wx_login_unknown;
                    break;
            }
            if (messageRes != 0) {
                ViewUtils.showBottomToastRes(this, messageRes);
            }
            String transaction = resp.transaction;
            // The transaction is expected to be JSON holding login_type; if it is empty, or getInt
            // throws because the key is missing, no event is posted at all.
            if (!TextUtils.isEmpty(transaction)) {
                try {
                    int loginType = new JSONObject(transaction).getInt("login_type");
                    if (resp.errCode == 0) {
                        // The cast to SendAuth.Resp happens only on errCode 0; listeners get event
                        // 5 with the login type and code, while any failure posts event 38 with
                        // just the login type.
                        EventBus.getDefault().post(new EventMessage(5, loginType, ((SendAuth.Resp) resp).code));
                    } else {
                        EventBus.getDefault().post(new EventMessage(38, loginType));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            finish();
        } else if (resp.getType() == 2) {
            // Defaults to 3 for every non-success code and becomes 2 only on errCode 0; it is
            // passed to Analysis.trackShare as the result.
            int shareResult = 3;
            switch (resp.errCode) {
                case -4:
                    messageRes = R.string.wx_share_deny;
                    break;
                case -2:
                    messageRes = R.string.wx_share_user_cancel;
                    break;
                case 0:
                    messageRes = R.string.wx_share_success;
                    shareResult = 2;
                    break;
                default:
                    messageRes = R.string.wx_share_unknown;
                    break;
            }
            // Unlike login, a toast is always shown here, because every case including success
            // sets messageRes.
            ViewUtils.showBottomToastRes(this, messageRes);
            String transaction = resp.transaction;
            String channel = "timeline";
            boolean timeline = false;
            String activitySrc = null;
            // optString and optBoolean do not throw on missing keys, so only an unparsable
            // transaction skips tracking. For example, {"timeline":true,"share_url":"u"} with
            // errCode 0 gives trackShare("u", 2, 2) and then event 4 with channel "timeline".
            if (!TextUtils.isEmpty(transaction)) {
                try {
                    JSONObject object = new JSONObject(transaction);
                    activitySrc = object.optString("activity_src");
                    String shareUrl = object.optString("share_url");
                    timeline = object.optBoolean("timeline");
                    Analysis.trackShare(shareUrl, shareResult, timeline ? 2 : 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // When the transaction is empty, unparsable or lacks timeline, channel falls back to
            // "message" and activitySrc stays null, yet the success or failure event is still
            // posted.
            if (!timeline) {
                channel = "message";
            }
            if (resp.errCode == 0) {
                EventBus.getDefault().post(new EventMessage(4, channel, activitySrc));
            } else {
                EventBus.getDefault().post(new EventMessage(19, channel, activitySrc));
            }
            finish();
        } else if (resp.getType() == 19) {
            String extMsg = null;
            try {
                extMsg = URLDecoder.decode(((WXLaunchMiniProgram.Resp) resp).extMsg, StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(extMsg)) {
                ActivityUtils.openMainTab(this, 0);
            } else {
                SchemeRouter.openLink(this, extMsg);
            }
            finish();
        } else {
            finish();
        }
    }
}
