/*
 * Shows the time left on a new-user discount in the cart footer and reposts itself on the holder's
 * handler every second. Once the expiry time passes it hides the view.
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import android.view.View;

import java.util.Locale;

import app.config.AppConfig;
import strings.TextBuilder;

class FooterCountdown implements Runnable {
    final CartAdapter.FooterViewHolder holder;
    final long expireTime;
    final String discountText;

    FooterCountdown(CartAdapter.FooterViewHolder holder, long expireTime, String discountText) {
        this.holder = holder;
        this.expireTime = expireTime;
        this.discountText = discountText;
    }

    @Override
    public void run() {
        // Both values are in seconds; e.g. 90061 seconds left splits into 1 day, 1 hour, 1 minute
        // and 1 second and shows as "1天01:01:01".
        long subtract = expireTime - AppConfig.getServerElapsedSeconds();
        // Returning before postDelayed is what stops the repeating updates.
        if (subtract <= 0) {
            holder.virginBenefitView.setVisibility(View.GONE);
            return;
        }
        long days = subtract / 86400;
        long hours = subtract % 86400 / 3600;
        long minutes = subtract % 3600 / 60;
        long seconds = subtract % 60;
        String tips;
        if (days > 0) {
            tips = days + "天";
            tips += String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            tips = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        holder.virginBenefitView.setText(androidx.core.util.StringBuilderAppends.appendFour(TextBuilder.of("已享新人福利优惠"), discountText, "元，", tips, " 后失效"));
        holder.virginBenefitView.setVisibility(View.VISIBLE);
        holder.handler.postDelayed(this, 1000);
    }
}
