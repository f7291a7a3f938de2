/*
 * Passes every window visibility change of this LinearLayout on to an optional
 * WindowVisibilityListener, after the base class has handled it.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.jetbrains.annotations.Nullable;

import ui.visibility.WindowVisibilityListener;

public final class WDLinearLayout extends LinearLayout {
    /**
     * Null means nothing is notified.
     */
    @Nullable
    private WindowVisibilityListener windowVisibilityListener;

    public WDLinearLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public final WindowVisibilityListener getOnWindowVisibilityChangedListener() {
        return this.windowVisibilityListener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.windowVisibilityListener != null) {
            this.windowVisibilityListener.onWindowVisibilityChanged(visibility);
        }

    }

    /**
     * Replaces the previous listener; passing null stops the callbacks.
     */
    public final void setOnWindowVisibilityChangedListener(@Nullable WindowVisibilityListener listener) {
        this.windowVisibilityListener = listener;
    }
}
