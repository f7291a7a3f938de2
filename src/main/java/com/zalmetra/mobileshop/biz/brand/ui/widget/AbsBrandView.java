/*
 * Base for the brand page FrameLayouts: its constructor calls init, so each subclass builds its
 * views during construction.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AbsBrandView<T> extends FrameLayout {
    public AbsBrandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // init runs inside this constructor, before any subclass field initializers, so a value
        // set by such an initializer would replace what init assigned.
        init();
    }

    protected abstract void init();

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }
}
