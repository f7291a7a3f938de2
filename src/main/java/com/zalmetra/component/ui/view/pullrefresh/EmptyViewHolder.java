/*
 * A holder around a bare new View whose bindData ignores its data.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.view.View;

public class EmptyViewHolder extends BaseViewHolder<Object> {
    public EmptyViewHolder(Context context) {
        super(new View(context));
    }

    @Override
    public void bindData(Object data) {
    }
}
