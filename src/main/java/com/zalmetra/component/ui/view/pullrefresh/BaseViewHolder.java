/*
 * Base RecyclerView holder that binds one item of type T and offers typed lookups of views inside
 * itemView.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);

    /**
     * The return type is inferred from the caller's target, so a view of another type throws
     * ClassCastException at the call site.
     */
    protected <E extends View> E findView(int id) {
        return itemView.findViewById(id);
    }

    /** The same as {@link #findView(int)}. */
    protected <E extends View> E findViewFromItemViewById(int id) {
        return findView(id);
    }

    public Context getItemContext() {
        return itemView.getContext();
    }
}
