package com.zalmetra.component.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout that clips itself and its children to rounded corners (8dp) while rounded, which
 * is the default. setRounded(false) shows square corners, for content that rounds itself.
 */
public class RoundCornerLayout extends FrameLayout {
    private final float radius;

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRounded(boolean rounded) {
        setClipToOutline(rounded);
        invalidate();
    }
}
