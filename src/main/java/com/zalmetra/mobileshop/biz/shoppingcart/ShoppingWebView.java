/*
 * A WebView subclass that only forwards its three constructors to WebView and adds no behaviour of
 * its own.
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ShoppingWebView extends WebView {
    public ShoppingWebView(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the view is inflated from XML.
     */
    public ShoppingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoppingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
