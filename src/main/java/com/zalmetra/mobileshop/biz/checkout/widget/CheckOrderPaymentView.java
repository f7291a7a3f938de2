/*
 * Vertical row that inflates the payment layout into itself and, while constructing, looks up its
 * payment icon and payment name views; it defines no other state or behavior.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;

import org.jetbrains.annotations.Nullable;

public final class CheckOrderPaymentView extends LinearLayout {

    public CheckOrderPaymentView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.check_order_fs_payment, this);
        ImageView paymentIcon = findViewById(R.id.check_order_payment_icon);
        TextView paymentName = findViewById(R.id.check_order_payment_name);

    }
}
