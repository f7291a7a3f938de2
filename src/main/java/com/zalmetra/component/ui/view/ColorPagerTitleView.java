/*
 * A text view that adds two protected colour fields, white for normal and grey for selected,
 * parsed from hex strings; its constructors pass straight through to AppCompatTextView.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class ColorPagerTitleView extends AppCompatTextView {

    protected int normalColor = Color.parseColor("#ffffff");
    protected int selectedColor = Color.parseColor("#6e6e6e");

    public ColorPagerTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPagerTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
