/*
 * Receives the outcome of a Weibo share and reports it. On creation and on each new intent, the
 * intent goes to ShareIntentHandler with this activity as the response callback; a false result
 * closes the activity. onResponse maps the SDK code to a toast and a result value. It then reads
 * activity_src and share_url from the JSON transaction to post a share event and log the result,
 * posts another event for non-zero codes, and finishes.
 */
package com.zalmetra.mobileshop.biz.share.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

import de.greenrobot.event.EventBus;

import jc.ToastUtil;

import m3.ShareEvent;

import org.json.JSONException;
import org.json.JSONObject;

import ta.ShareIntentHandler;

public class WeiboShareRepActivity extends Activity implements IWeiboHandler.Response {
    /**
     * Set only in onCreate, so onNewIntent relies on onCreate having run first.
     */
    ShareIntentHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHandler = new ShareIntentHandler(this);
        // On false the activity finishes here; otherwise it stays open and onResponse finishes it.
        boolean flag = shareHandler.handleWeiboResponse(getIntent(), this);
        if (!flag)
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean flag = shareHandler.handleWeiboResponse(intent, this);
        if (!flag)
            finish();
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        String error = "";
        // 2 = success, 3 = cancelled or failed, 0 = unknown result
        int shareResult = 0;

        // Codes other than 0, 1 and 2 show no toast and leave shareResult at 0.
        switch (baseResp.errCode) {
            case 0:
                error = getResources().getString(R.string.sina_share_success);
                ToastUtil.showToast(this, error);
                shareResult = 2;
                break;
            case 1:
                error = getResources().getString(R.string.sina_share_cancel);
                ToastUtil.showToast(this, error);
                shareResult = 3;
                break;
            case 2:
                // The failure toast appends the SDK's errMsg to the local string.
                error = getString(R.string.sina_share_fail) + baseResp.errMsg;
                ToastUtil.showToast(this, error);
                shareResult = 3;
                break;
        }


        final String strTran = baseResp.transaction;
        // With no transaction string, nothing is logged and no success event is posted, even when
        // the share succeeded.
        if (!TextUtils.isEmpty(strTran)) {
            try {
                JSONObject j = new JSONObject(strTran);
                String activity = j.optString("activity_src");
                String shareURL = j.optString("share_url");
                // optString returns an empty string for a missing key, so a transaction without
                // activity_src posts no event.
                if (baseResp.errCode == 0 && !TextUtils.isEmpty(activity)) {
                    EventBus.getDefault().post(new ShareEvent(4, "weibo", activity));
                }
                Analysis.logShareResult(shareURL, shareResult, 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every non-zero code, including unrecognised ones, posts event 19.
        if (baseResp.errCode != 0) {
            EventBus.getDefault().post(new ShareEvent(19, "weibo", null));
        }
        finish();
    }
}
