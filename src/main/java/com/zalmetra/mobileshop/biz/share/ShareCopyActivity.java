/*
 * Dialog-style activity that shows the text passed in the "share_content" intent extra. On confirm
 * it copies that text to the clipboard and tries to open WeChat. Both buttons end the activity,
 * and both opening and closing play the same scale animations.
 */
package com.zalmetra.mobileshop.biz.share;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.thread.ClipboardUtils;
import app.util3.ViewUtils;
import share.wechat.WeChatShareHelper;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;

public class ShareCopyActivity extends BaseActivity implements View.OnClickListener {
    private String shareContent;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that the exit uses the scale animations instead of the
        // default transition.
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_share_cancel:
                finish();
                break;
            case R.id.dialog_share_go:
                // The text is copied before WeChat is opened, so it is on the clipboard whether or
                // not the app launch succeeds.
                ClipboardUtils.copyText(this, shareContent);
                if (WeChatShareHelper.getInstance(this).openWeChatApp()) {
                    // The toast appears only when openWeChatApp reports success; the activity
                    // finishes in either case.
                    ViewUtils.showBottomToast(this, "");
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        setContentView(R.layout.activity_dialog_share_copy);
        // Read once here; onClick copies this same value.
        shareContent = getIntent().getStringExtra("share_content");
        findViewById(R.id.dialog_share_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_share_go).setOnClickListener(this);
        ((TextView) findViewById(R.id.dialog_share_content)).setText(shareContent);
    }
}
