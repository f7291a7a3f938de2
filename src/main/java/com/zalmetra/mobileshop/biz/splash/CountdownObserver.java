/*
 * Consumes the splash countdown stream. It hands the stream's Disposable to the activity, writes
 * each remaining-seconds value to the countdown label, and when the stream completes or fails
 * opens MainActivity and finishes the splash screen.
 */
package com.zalmetra.mobileshop.biz.splash;

import android.content.Intent;

import com.zalmetra.mobileshop.biz.homepage.MainActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

class CountdownObserver implements Observer {
    final  SplashAdActivity activity;

    CountdownObserver(SplashAdActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onSubscribe(@NotNull Disposable d) {
        // Stored so disposeCountdown can stop the ticks on skip, ad click or destroy; a disposed
        // stream delivers no onComplete, so MainActivity is not started a second time.
        this.activity.disposable = d;
    }

    @Override
    public void onNext(@NotNull Object item) {
        Long value = (Long)item;
        // The label may be null if onCreate has not yet found it, so text is only written when it
        // exists.
        if(this.activity.countdownView != null) {
            this.activity.countdownView.setText(String.format(Locale.CHINA, "%ds", value));
        }

    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    @Override
    public void onError(@NotNull Throwable e) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
