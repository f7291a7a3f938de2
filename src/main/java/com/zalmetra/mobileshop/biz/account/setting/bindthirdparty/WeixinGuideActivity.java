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

/**
 * Opened when the server answers sign-in or the SMS code with 2531 (the account signs in through
 * WeChat): sign in with WeChat, reset the password, or close. Every button closes the guide.
 */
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
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.weixin_login) {
            WeChatShareHelper.getInstance(this).loginWeChat(0);
        } else if (id == R.id.reset_pwd) {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        }
        finish();
    }
}
