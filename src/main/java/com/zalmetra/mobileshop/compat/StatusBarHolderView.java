/*
 * Blank view that reserves the status bar area. Its height always measures to the status bar
 * height from StatusBarUtil, while its width follows the parent as usual. It is visible on KitKat
 * and later and GONE on older versions, and it gets the statusBarColor background unless one is
 * already set.
 */
package com.zalmetra.mobileshop.compat;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.StatusBarUtil;

public class StatusBarHolderView extends View {

    private int statusBarHeight;

    public StatusBarHolderView(Context context) {
        super(context);
        this.statusBarHeight = 0;
        initStatusBarHolder(context);
    }

    public StatusBarHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.statusBarHeight = 0;
        initStatusBarHolder(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The EXACTLY spec fixes the height to statusBarHeight regardless of what the parent
        // offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.statusBarHeight, MeasureSpec.EXACTLY));
    }

    private void initStatusBarHolder(Context context) {
        this.statusBarHeight = StatusBarUtil.getStatusBarHeight(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        if (getBackground() == null) {
            this.setBackgroundResource(R.color.statusBarColor);
        }
    }
}
