/*
 * Dialog-styled screen that shows the text passed as "share_content" with a cancel button and a go
 * button. Go hands the text to CommonUtils.d and shows a "processing" toast only while
 * ShareManager reports a share in progress. Both buttons then close the screen. The same scale
 * animation pair plays when it opens and when it closes.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.login.ShareManager;
import com.zalmetra.mobileshop.util.UiUtil;

public class ShareCopyActivity extends BaseActivity implements View.OnClickListener {
    private String shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the entry uses the scale animations.
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        setContentView(R.layout.activity_dialog_share_copy);

        this.shareContent = getIntent().getStringExtra("share_content");

        findViewById(R.id.dialog_share_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_share_go).setOnClickListener(this);

        ((TextView) findViewById(R.id.dialog_share_content)).setText(this.shareContent);
    }

    private void showProcessing() {
        UiUtil.showToast(this, "正在处理");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // Overriding finish applies the scale animation to every exit, including both buttons and
        // the back key.
        super.finish();
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_share_cancel:
                finish();
                return;
            case R.id.dialog_share_go:
                anetwork.channel.h.CommonUtils.d(this, this.shareContent);
                // The screen closes whether or not sharing is in progress; the toast only reports
                // that state.
                if (ShareManager.getInstance(this).isSharing()) {
                    showProcessing();
                }
                finish();
                return;
            default:
                return;
        }
    }
}
