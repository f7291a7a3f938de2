/*
 * Counts down against the server clock read from AppConfig instead of counting ticks, so time
 * spent detached or lost to late ticks is not lost from the display. setLeftTime records
 * endTimeMillis as the current server seconds plus the given seconds and switches to polling every
 * 100 ms. Each tick and each attach recomputes leftTime as the difference, and running decides
 * whether a tick does anything.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

import app.config.AppConfig;

public class TimeCountDownViewV2 extends TimeCountDownView {

    private boolean running = false;

    private long endTimeMillis = 0;

    public TimeCountDownViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops the countdown and shows zeros. A tick still queued returns early because running is
     * false, so the listener is not called.
     */
    public void reset() {
        running = false;
        leftTime = 0;
        refreshTime();
    }

    @Override
    protected void onAttachedToWindow() {
        boolean refresh = false;
        if (running) {
            // Recomputed before super so the base class sees the fresh value when it decides
            // whether to post a tick.
            leftTime = endTimeMillis - AppConfig.getServerElapsedSeconds();
            if (leftTime < 0) {
                leftTime = 0;
            }
            refresh = true;
        }
        super.onAttachedToWindow();
        if (refresh) {
            refreshTime();
            // An end passed while detached is reported by one tick; the base class posts none at 0.
            if (leftTime == 0) {
                handler.sendEmptyMessageDelayed(0, interval);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        // With no end time recorded, the base per-tick decrement is used instead.
        if (endTimeMillis > 0) {
            leftTime = endTimeMillis - AppConfig.getServerElapsedSeconds();
            if (leftTime <= 0) {
                leftTime = 0;
                running = false;
                if (timeEndListener != null) {
                    timeEndListener.onTimeEnd();
                }
            } else {
                handler.sendEmptyMessageDelayed(0, interval);
            }
            if (isAttachedToWindow()) {
                refreshTime();
            }
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public void setLeftTime(long leftTimeInSeconds) {
        running = true;
        // Polling ten times a second keeps the shown second close to when the server second
        // changes.
        interval = 100;
        this.endTimeMillis = AppConfig.getServerElapsedSeconds() + leftTimeInSeconds;
        super.setLeftTime(leftTimeInSeconds);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.time_count_down_v2;
    }
}
