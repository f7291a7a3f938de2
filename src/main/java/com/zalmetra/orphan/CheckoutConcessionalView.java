/*
 * A View subclass that adds nothing; both constructors just forward attributes and style to View
 * so layouts can inflate it.
 */
package com.zalmetra.orphan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CheckoutConcessionalView extends View {
    public CheckoutConcessionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckoutConcessionalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
