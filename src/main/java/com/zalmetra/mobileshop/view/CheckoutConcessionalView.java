/*
 * An empty View subclass that only forwards two constructors to View, so it can be inflated from
 * layout XML with or without a default style.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 结算页 优惠
 */
public class CheckoutConcessionalView extends View {
    public CheckoutConcessionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckoutConcessionalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
