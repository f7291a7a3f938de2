/*
 * Full-screen splash ad that counts down for the configured number of seconds and then opens
 * MainActivity. The countdown is an RxJava interval whose Disposable CountdownObserver stores on
 * this activity; skip, ad click and onDestroy all dispose it, so the stream cannot open
 * MainActivity a second time. Skip always leaves at once; the ad area leaves only when the launch
 * config has a non-empty action, which it passes on to MainActivity.
 */
package com.zalmetra.mobileshop.biz.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.config.AppConfig;
import app.util3.StatusBarUtils;

import com.zalmetra.component.ui.view.NetPagImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.homepage.MainActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SplashAdActivity extends Activity {
    /**
     * Defaults to 3 but is replaced in onCreate before the stream is built; CountdownMapper reads
     * it for every tick.
     */
    int countdownSeconds = 3;
    TextView countdownView;

    /**
     * Set by CountdownObserver.onSubscribe; null before subscription and after disposeCountdown.
     */
    Disposable disposable;

    /**
     * Nulls the field after disposing, so calling it again, for example from a click and then
     * onDestroy, does nothing.
     */
    private static void disposeCountdown(SplashAdActivity activity) {
        if (activity.disposable != null) {
            activity.disposable.dispose();
            activity.disposable = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_activity);
        countdownSeconds = AppConfig.getFlashDelay();
        NetPagImageView adImageView = findViewById(R.id.splash_ad);
        adImageView.setPagScaleMode(3);
        adImageView.setPagRepeatCount(1);
        // The image URL and the PAG URL both come from the launch config.
        adImageView.setUrls(AppConfig.getLaunchConfig().imageUrl, AppConfig.getLaunchConfig().pagUrl);
        findViewById(R.id.splash_ad_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disposeCountdown(SplashAdActivity.this);
                Intent intent = new Intent(SplashAdActivity.this, MainActivity.class);
                startActivity(intent);
                SplashAdActivity.this.finish();
            }
        });

        findViewById(R.id.ad_click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String adLink = AppConfig.getLaunchConfig().action;
                if (!TextUtils.isEmpty(adLink)) {
                    // Stops the countdown before leaving, so its completion cannot start
                    // MainActivity again.
                    disposeCountdown(SplashAdActivity.this);
                    Intent intent = new Intent(SplashAdActivity.this, MainActivity.class);
                    // The ad link travels to MainActivity in the "action" extra, under the
                    // "main.action.action" intent action.
                    intent.setAction("main.action.action");
                    intent.putExtra("action", adLink);
                    startActivity(intent);
                    SplashAdActivity.this.finish();
                }
            }
        });

        countdownView = findViewById(R.id.splash_ad_time);
        // Shown before the first tick arrives. The interval has no initial delay and take(n + 1)
        // emits 0 to n, which are mapped to n down to 0; with 3 the label reads 3s, 2s, 1s, 0s,
        // and completion about three seconds in opens MainActivity.
        countdownView.setText(String.format(Locale.CHINA, "%ds", countdownSeconds));
        StatusBarUtils.setFullscreen(this);
        // Ticks once a second, showing the remaining seconds, then opens the main screen.
        Observable.interval(0L, 1L, TimeUnit.SECONDS).take(countdownSeconds + 1).map(new CountdownMapper(this)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CountdownObserver(this));

    }


    /**
     * Back does nothing, so the screen can only be left by skip, an ad click or the end of the
     * countdown.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown, so no tick or completion reaches a destroyed
        // activity.
        disposeCountdown(this);
        super.onDestroy();
    }
}
