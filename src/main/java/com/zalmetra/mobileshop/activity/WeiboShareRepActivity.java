/*
 * Receives the Weibo share callback. Each incoming intent, whether delivered at creation or
 * re-delivered later, goes to a WeiboShareHandler with this activity as the response listener. The
 * activity closes itself when the handler does not take the intent. When a response arrives,
 * onResponse shows a toast, reports the share to Analysis, posts EventBus events and finishes.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.login.WeiboShareHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博分享回调界面
 */
public class WeiboShareRepActivity extends Activity implements IWeiboHandler.Response {

    /**
     * Created in onCreate and reused by onNewIntent, which relies on onCreate having run first.
     */
    private WeiboShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHandler = new WeiboShareHandler(this);
        if(!shareHandler.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(!shareHandler.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        String transaction = baseResp.transaction;
        // Share code sent to Analysis: it stays 3 for cancel (1) and failure (2), and becomes 2 on
        // success (0). Any other errCode sets 0 and shows no toast.
        int shareVal = 3;
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, R.string.sina_share_success, Toast.LENGTH_LONG).show();
                shareVal = 2;
                break;
            case 1:
                Toast.makeText(this, R.string.sina_share_cancel, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, getString(R.string.sina_share_fail) + baseResp.errMsg, Toast.LENGTH_LONG).show();
                break;
            default:
                shareVal = 0;
                break;
        }
        // The transaction is read as JSON carrying activity_src and share_url. A parse failure is
        // only logged, so no tracking is sent, but the error event and finish below still run.
        if(!TextUtils.isEmpty(transaction)) {
            try {
                JSONObject jsonObject = new JSONObject(transaction);
                String source = jsonObject.optString("activity_src");
                String url = jsonObject.optString("share_url");
                if(baseResp.errCode == 0 && !TextUtils.isEmpty(source)) {
                    EventBus.getDefault().post(new BusEvent(4, "weibo", source));
                }
                Analysis.trackShare(url, shareVal, 3);
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        // Every non-success result, including unknown codes, posts event 19 with a null payload
        // before the activity closes.
        if(baseResp.errCode != 0) {
            EventBus.getDefault().post(new BusEvent(19, "weibo", null));
        }
        finish();
    }
}
