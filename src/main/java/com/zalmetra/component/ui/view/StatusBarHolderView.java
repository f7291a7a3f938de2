/*
 * Blank view whose height always equals the status bar height, reserving that space in a layout.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util3.StatusBarUtils;

import com.zalmetra.mobileshop.R;

public class StatusBarHolderView extends View {
    private int statusBarHeight = 0;

    public StatusBarHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Read once at construction; later changes are not picked up.
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);

        // Forces visibility, overriding any visibility set in XML.
        setVisibility(VISIBLE);

        // Keeps a background given in XML and only falls back to statusBarColor.
        if (getBackground() == null) {
            setBackgroundResource(R.color.statusBarColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec; the width is measured normally.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
