/*
 * Shows a guide screen with three actions that each close it: WeChat login through the share
 * helper, opening the forgot-password screen, or a plain close; back also just closes it. start
 * launches it from a Context, and onCreate widens the window.
 */
package com.zalmetra.mobileshop.biz.account.setting.bindthirdparty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.setting.password.ForgetPasswordActivity;

import share.wechat.WeChatShareHelper;

public class WeixinGuideActivity extends BaseActivity implements View.OnClickListener {
    public static void start(Context context) {
        context.startActivity(new Intent(context, WeixinGuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_guide);
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.reset_pwd).setOnClickListener(this);
        findViewById(R.id.weixin_login).setOnClickListener(this);

        // Only the window width is changed, to MATCH_PARENT, after the content is set; other
        // attributes stay as they were.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_login: {
                // Login is handed to the WeChat helper and the guide closes at once, without
                // waiting for a result.
                WeChatShareHelper.getInstance(this).loginWeChat(0);
                finish();
                break;
            }
            case R.id.reset_pwd: {
                // The guide closes after opening the password screen, so back from there skips the
                // guide.
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                finish();
                break;
            }
            case R.id.close_btn: {
                finish();
                break;
            }
        }
    }
}
