/*
 * Drives the header's status warning from a countdown timer: each tick formats the remaining time
 * into a "remaining" message, and when the timer finishes it shows a fixed message and notifies
 * the header's order change listener.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import com.zalmetra.mobileshop.R;
import countdown.CountdownTimer;
import text.StringUtils;

class RefundCountdownListener implements CountdownTimer.CountdownListener {
    final OrderInfoHeaderView headerView;

    RefundCountdownListener(OrderInfoHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onTick(long leftTime) {
        int hour = CountdownTimer.getHours(leftTime);
        int minute = CountdownTimer.getMinutes(leftTime);
        int second = CountdownTimer.getSeconds(leftTime);
        // Values under ten get a leading zero, so 7 becomes "07" while 12 stays "12".
        String hourStr = hour < 10 ? android.support.v4.media.NumberText.prefixed("0", hour) : String.valueOf(hour);
        String minuteStr = minute < 10 ? android.support.v4.media.NumberText.prefixed("0", minute) : String.valueOf(minute);
        String secondStr = second < 10 ? android.support.v4.media.NumberText.prefixed("0", second) : String.valueOf(second);
        // Picks the format by the largest non-zero unit: 1h 2m 3s uses the hour string, 0h 5m 9s
        // uses the minute string, and anything under a minute uses seconds only; minutes still
        // appear as "00" when hours are non-zero.
        String countdown = hour > 0 ? this.headerView.getContext().getString(R.string.order_info_status_warn_time_hour, hourStr, minuteStr, secondStr) : minute > 0 ? this.headerView.getContext().getString(R.string.order_info_status_warn_time_minute, minuteStr, secondStr) : this.headerView.getContext().getString(R.string.order_info_status_warn_time_second, secondStr);
        this.headerView.statusWarn.setText(StringUtils.formatString(this.headerView.getContext(), R.string.order_info_header_cancel_remaining, countdown));
    }

    @Override
    public void onFinish() {
        this.headerView.statusWarn.setText(R.string.order_info_status_warn_value2);
        // The order changes state when its payment time runs out: the owner reloads it.
        if (this.headerView.orderChangeListener != null) {
            this.headerView.orderChangeListener.onOrderChange();
        }
    }
}
