/*
 * Shows a countdown to an activity's end time, split into day, hour, minute and second views over
 * a background image. bindGoods sets the image and a dark or light color scheme from isBlack,
 * routes clicks to the countdown's action, and creates and starts the CountdownTimer on the first
 * bind only. The timer's onTick and onFinish callbacks feed the remaining seconds to setTimeText.
 * The views are looked up in onFinishInflate, so bindGoods needs inflation to be complete.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import action.ActivityCountdown;
import app.click.SchemeRouter;
import app.config.AppConfig;
import countdown.CountdownTimer;
import app.util3.ViewUtils;

import java.text.DecimalFormat;

public class GoodsDetailActivityCountDownView extends GoodsDetailCell implements CountdownTimer.CountdownListener {

    private NetImageView backgroundImage;
    private View widgetContainer;

    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private View dividerLine;

    private TextView firstColon;

    private TextView secondColon;
    private TextView tipsView;

    private CountdownTimer countDownTimer;
    /**
     * The pattern pads to two digits, so 5 becomes "05".
     */
    private DecimalFormat twoDigitFormat = new DecimalFormat("00");

    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     */
    private int darkBgColor = ContextCompat.getColor(getContext(), R.color.BgColorBlack);
    private int lightTextColor = ContextCompat.getColor(getContext(), R.color.white);
    /**
     * The light background is the same white as the light text.
     */
    private int lightBgColor = lightTextColor;
    private int darkTextColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);

    public GoodsDetailActivityCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void setViewsBackground(boolean dark, View... views) {
        for (View v : views) {
            v.setBackgroundColor(dark ? darkBgColor : lightBgColor);
        }
    }

    private void setTextViewsColor(boolean dark, TextView... textViews) {
        for (TextView tv : textViews) {
            tv.setTextColor(dark ? darkTextColor : lightTextColor);
        }
    }

    private String formatTwoDigits(int n) {
        return twoDigitFormat.format(n);
    }

    private void setTimeText(long leftTime) {

        // 1000 * leftTime / 86400000 equals leftTime / 86400, so leftTime is in seconds. For
        // example, 90061 gives 1 day, and 90061 - 86400 = 3661 seconds is passed on for the hours,
        // minutes and seconds.
        int day = (int) (1000L * leftTime / 86400000L);
        if (day <= 0) {
            if (dayView.isShown()) dayView.setVisibility(GONE);
            // With no whole days the day label is hidden and the left padding widens from 7 dp to
            // 15 dp.
            widgetContainer.setPadding(ViewUtils.dpToPxOrZero(getContext(), 15), 0, ViewUtils.dpToPxOrZero(getContext(), 15), 0);
        } else {
            if (!dayView.isShown()) dayView.setVisibility(VISIBLE);
            dayView.setText(day + "天");
            widgetContainer.setPadding(ViewUtils.dpToPxOrZero(getContext(), 7), 0, ViewUtils.dpToPxOrZero(getContext(), 15), 0);
        }

        leftTime -= (day * 86400);
        hourView.setText(formatTwoDigits(CountdownTimer.getHours(leftTime)));
        minuteView.setText(formatTwoDigits(CountdownTimer.getMinutes(leftTime)));
        secondView.setText(formatTwoDigits(CountdownTimer.getSeconds(leftTime)));
    }

    @Override
    public void onFinish() {
        // At the end the display shows zero time with the day label hidden.
        setTimeText(0);
    }

    @Override
    public void onTick(long l) {
        setTimeText(l);
    }

    @Override
    public void bindGoods(Goods goods) {
        final ActivityCountdown countdown = goods.activityCountdown;

        backgroundImage.setImageURI(countdown.adImg);

        // In the dark scheme the digit boxes and divider get the dark background with light
        // digits, while colons, tips and the day label get dark text. The light scheme swaps each
        // of these.
        if (countdown.isBlack) {
            setViewsBackground(true, hourView, minuteView, secondView, dividerLine);
            setTextViewsColor(false, hourView, minuteView, secondView);
            setTextViewsColor(true, firstColon, secondColon, tipsView, dayView);
        } else {
            setViewsBackground(false, hourView, minuteView, secondView, dividerLine);
            setTextViewsColor(true, hourView, minuteView, secondView);
            setTextViewsColor(false, firstColon, secondColon, tipsView, dayView);
        }

        // The listener is replaced on every bind, so a click opens the action of the most recently
        // bound countdown.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeRouter.openLink(getContext(), countdown.action);
            }
        });

        // Later binds refresh the colors, image and click target but keep the running timer, even
        // if endTime has changed.
        if (countDownTimer == null) {
            countDownTimer = new CountdownTimer(this);
            // Remaining time is endTime minus AppConfig.getServerElapsedSeconds().
            long delta = countdown.endTime - AppConfig.getServerElapsedSeconds();
            countDownTimer.setLeftTime(delta);
            countDownTimer.start();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backgroundImage = (NetImageView) findViewById(R.id.background);
        widgetContainer = findViewById(R.id.widget_container);
        dayView = (TextView) findViewById(R.id.day);
        hourView = (TextView) findViewById(R.id.hour);
        minuteView = (TextView) findViewById(R.id.minute);
        secondView = (TextView) findViewById(R.id.second);
        dividerLine = findViewById(R.id.divider_line);
        firstColon = (TextView) findViewById(R.id.colon_1);
        secondColon = (TextView) findViewById(R.id.colon_2);
        tipsView = (TextView) findViewById(R.id.tips);
    }
}
