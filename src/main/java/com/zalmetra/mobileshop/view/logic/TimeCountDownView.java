/*
 * Shows a remaining time as zero-padded hours, minutes and seconds in three rounded boxes and
 * counts it down one second at a time. setLeftTime cancels any pending tick, clamps the value and
 * posts a message delayed by 1000 ms. Each tick in handleMessage decrements the count, posts the
 * next tick while time remains, and calls the TimeEndListener on reaching zero. Every message uses
 * what 0, so removeMessages(0) cancels the whole chain.
 */
package com.zalmetra.mobileshop.view.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.drawable.RoundBackgroundDrawable;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;

public class TimeCountDownView extends FrameLayout implements MessageCallback
{
    private Handler handler = new CountdownHandler(this);
    /**
     * Remaining seconds, as split by the formatters; never left below zero.
     */
    private long leftTime;
    private TimeEndListener timeEndListener;

    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView spaceOneView;
    private TextView spaceTwoView;

    public TimeCountDownView(@NonNull Context context)
    {
        super(context);
        inflate(context, R.layout.time_count_down, this);

        initViews(context);
    }

    public TimeCountDownView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, R.layout.time_count_down, this);

        initViews(context);
    }

    private void initViews(Context context)
    {
        hourView = (TextView) findViewById(R.id.time_hour);
        minuteView = (TextView) findViewById(R.id.time_min);
        secondView = (TextView) findViewById(R.id.time_sec);
        spaceOneView = (TextView) findViewById(R.id.time_space_one);
        spaceTwoView = (TextView) findViewById(R.id.time_space_two);

        RoundBackgroundDrawable timeDrawable = new RoundBackgroundDrawable(
                ContextCompat.getColor(context, R.color.BgColorBlack),
                1,
                ContextCompat.getColor(context, R.color.BgColorRed),
                5);

        hourView.setBackground(timeDrawable.build());
        minuteView.setBackground(timeDrawable.build());
        secondView.setBackground(timeDrawable.build());
    }

    @Override protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stops the tick chain so no countdown runs while detached; reattaching does not resume it
        // until setLeftTime is called again.
        handler.removeMessages(0);
    }

    /**
     * For example, with leftTime 2 a tick leaves 1 and posts the next; the following tick reaches
     * 0, fires the listener once and posts nothing more.
     */
    @Override public final void handleMessage(Message msg)
    {
        --leftTime;
        if (leftTime <= 0)
        {
            leftTime = 0;
            if (timeEndListener != null)
            {
                timeEndListener.onTimeEnd();
            }
        }
        else
        {
            handler.sendEmptyMessageDelayed(0, 1000);
        }

        updateTexts();
    }

    public void setTimeEndListsner(TimeEndListener timeEndListsner)
    {
        this.timeEndListener = timeEndListsner;
    }

    public void setLeftTime(long leftTime)
    {
        // Cancels a pending tick first; otherwise a second call would start a parallel chain and
        // the count would fall two seconds per second.
        handler.removeMessages(0);
        // Zero or negative input shows 00:00:00 and schedules nothing, and the end listener is not
        // called.
        this.leftTime = leftTime <= 0 ? 0 : leftTime;
        if (this.leftTime > 0)
        {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        updateTexts();
    }

    private void updateTexts()
    {
        hourView.setText(formatHour(leftTime));
        minuteView.setText(formatMinute(leftTime));
        secondView.setText(formatSecond(leftTime));
    }

    public void setTimeBgColor(int color)
    {
        // The one colour is passed for both colour arguments, and the two separators take it as
        // their text colour.
        RoundBackgroundDrawable timeDrawable = new RoundBackgroundDrawable(
                color,
                1,
                color, 5);
        hourView.setBackground(timeDrawable.build());
        minuteView.setBackground(timeDrawable.build());
        secondView.setBackground(timeDrawable.build());

        spaceOneView.setTextColor(color);
        spaceTwoView.setTextColor(color);

        invalidate();
    }

    private static String formatHour(long leftTime) {
        // Hours are not wrapped at 24: 90000 s gives 25, and 100 or more prints without padding.
        int hour = (int) (leftTime / 3600);
        return (hour < 10 ? "0" : "") + hour;
    }

    private static String formatMinute(long leftTime) {
        // For 3725 s, 3725 % 3600 = 125, and 125 / 60 = 2, shown as 02.
        int minute = (int) (leftTime % 3600 / 60);
        return (minute < 10 ? "0": "") + minute;
    }

    private static String formatSecond(long leftTime) {
        // For 3725 s, 125 % 60 = 5, shown as 05.
        int second = (int) (leftTime % 3600 % 60);
        return (second < 10 ? "0" : "") + second;
    }

    public interface TimeEndListener
    {
        void onTimeEnd();
    }
}
