/*
 * Counts down to an order deadline and writes the remaining time into a TextView on each tick. The
 * text shows hours, minutes and seconds, with the day count in front once one day or more remains.
 * It shows all zeros when the countdown finishes.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

class OrderCountdownTimer extends CountDownTimer {
    final TextView textView;

    OrderCountdownTimer(CheckOutActivity activity, long countMillis, long interval, TextView targetView) {
        super(countMillis, interval);
        this.textView = targetView;
    }

    @Override
    public void onFinish() {
        // 倒计时结束
        textView.setText("00:00:00");
    }

    @Override
    public void onTick(long millisUntilFinished) { // 滴答滴答的走
        // For example, 90061000 ms gives 90061 s, which is 1 day, 1 h, 1 min and 1 s, shown as
        // "1天01:01:01". For 3725 s the text is "01:02:05".
        long seconds = millisUntilFinished/1000;
        long day = (seconds / (60 * 60 * 24));
        long hours = (seconds % (60 * 60 * 24)) / (60 * 60);
        long minutes = (seconds % (60 * 60)) / 60;
        long scends = seconds % 60;

        String time;

        if (day > 0) {
            time = day + "天" + String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, scends);

        } else {
            time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, scends);
        }

        textView.setText(time);
    }
}
