/*
 * Shows a splash image loaded from the app config's GIF URL with a two-second countdown, then
 * opens MainActivity. Message 0 on the handler ticks once a second into handleMessage, which
 * updates the label and either reschedules itself or leaves. The skip handler and the ad-tap
 * handler both remove pending ticks before navigating, so no second MainActivity start follows.
 * The ad tap also forwards the configured action string under the "action" extra. Back presses are
 * swallowed by an empty override.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.util.StatusBarUtil;
import com.zalmetra.mobileshop.view.NetImageView;

import java.util.Locale;

public class SplashAdActivity extends Activity implements MessageCallback {
    private CountdownHandler countdownHandler = new CountdownHandler(this);
    private TextView countdownView;
    /**
     * Seconds left. Starting at 2, the label reads 2s, then 1s, then 0s, at which point
     * MainActivity opens.
     */
    private int countdown = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_activity);

        final NetImageView splashAd = (NetImageView) findViewById(R.id.splash_ad);
        splashAd.setGifUrl(AppConfig.getInstance().splashGifUrl);

        findViewById(R.id.splash_ad_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                countdownHandler.removeMessages(0);
                Intent intent = new Intent(SplashAdActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The first tick is queued one second out, matching the initial label.
        countdownHandler.sendEmptyMessageDelayed(0, 1000);

        splashAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String action = AppConfig.getInstance().splashAction;
                // With no configured action, tapping the ad does nothing and the countdown keeps
                // running.
                if (!TextUtils.isEmpty(action)) {
                    countdownHandler.removeMessages(0);
                    Intent intent = new Intent(SplashAdActivity.this, MainActivity.class);
                    intent.setAction("main.action.action");
                    intent.putExtra("action", action);
                    startActivity(intent);
                    finish();
                }
            }
        });
        countdownView = (TextView) findViewById(R.id.splash_ad_time);
        countdownView.setText(String.format(Locale.CHINA, "%ds", countdown));
        StatusBarUtil.setImmersiveMode(this);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks keeps a queued message from updating a destroyed activity.
        countdownHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public final void handleMessage(Message msg) {
        // A tick that arrives after finish() was called is ignored.
        if (!isFinishing()) {
            // The pre-decrement matters here: from 2, the first tick shows 1s and the second shows
            // 0s and takes the exit branch.
            countdownView.setText(String.format(Locale.CHINA, "%ds", --countdown));
            if (countdown <= 0) {
                countdownHandler.removeMessages(0);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }
}
