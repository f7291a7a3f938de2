/*
 * Receives the result of a Sina Weibo share, shows a toast for success, cancellation or failure,
 * and then closes itself. On failure the SDK's error message is appended to the toast text. The
 * intent is forwarded with this activity as the IWeiboHandler.Response receiver in both onCreate
 * and onNewIntent, so a response delivered to an already-running instance is handled too.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.zalmetra.mobileshop.R;

public class SinaShareActivity extends Activity implements IWeiboHandler.Response {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.lsjwzh.widget.recyclerviewpager.d.c.a(this).a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.lsjwzh.widget.recyclerviewpager.d.c.a(this).a(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(this, R.string.sina_share_success, Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(this, R.string.sina_share_cancel, Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Toast.makeText(this, getString(R.string.sina_share_fail) + baseResponse.errMsg, 1).show();
                break;
            default:
                break;
        }
        // finish runs for every error code, including unlisted ones that show no toast.
        finish();
    }
}
