/*
 * Counts down the new-user benefit period. On each tick it rewrites the activity's
 * virginBenefitTips text with the suffix and the remaining time, and it hides that view when the
 * timer finishes.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.os.CountDownTimer;
import android.view.View;

import strings.TextBuilder;

import java.util.Locale;

class NewUserCountDownTimer extends CountDownTimer {
    final CheckOutActivity activity;
    final String suffix;

    NewUserCountDownTimer(CheckOutActivity activity, long millisInFuture, long countDownInterval, String suffix) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.suffix = suffix;
    }

    @Override
    public void onTick(long time) {
        // Splits the remaining seconds into parts. For example, 90061000 ms is 90061 s: 1 day, 1
        // h, 1 min and 1 s, shown as 1天01:01:01.
        time = time / 1000;
        long day = time / (24 * 60 * 60);
        long hour = (time % (24 * 60 * 60)) / (60 * 60);
        long min = (time % (60 * 60)) / 60;
        long sec = time % 60;
        String str;
        // The day count appears only when at least one full day remains. Hours stay below 24, and
        // partial seconds are truncated, not rounded.
        if (day > 0) {
            str = day + "天" + String.format(Locale.getDefault(),"%02d:%02d:%02d", hour, min, sec);
        } else {
            str = String.format(Locale.getDefault(),"%02d:%02d:%02d", hour, min, sec);
        }
        activity.virginBenefitTips.setText(androidx.core.util.StringBuilderAppends.appendFour(TextBuilder.of("已享新人福利优惠"), suffix, "元，", str, " 后失效"));
    }

    @Override
    public void onFinish() {
        activity.virginBenefitTips.setVisibility(View.GONE);
    }
}
