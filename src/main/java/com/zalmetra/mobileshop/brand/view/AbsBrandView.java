/*
 * Base for brand page views that inflate their content once and bind a model of type T later. Both
 * constructors call init(), and setData queues bindData on the view's message queue instead of
 * binding at once.
 */
package com.zalmetra.mobileshop.brand.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class AbsBrandView<T> extends FrameLayout {
    public AbsBrandView(@NonNull Context context) {
        super(context);
        init();
    }

    public AbsBrandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs inside the superclass constructor, before any subclass field initializers have run.
     */
    protected abstract void init();

    public final void setData(final T data) {
        post(new Runnable() {
            @Override
            public void run() {
                bindData(data);
            }
        });
    }

    protected abstract void bindData(T data);

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }
}
