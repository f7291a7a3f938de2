/*
 * Card slot that shows nothing: rendering and content creation do nothing, and the visibility
 * callbacks have empty bodies, so ModuleView's versions of them are not run for this view.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.card.PageCard;

// 空容器
public class EmptyModuleView extends ModuleView {
    public EmptyModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard module) {}

    @Override
    public void createContentView(FrameLayout frameLayout) {}

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {}

    @Override
    protected void onWindowVisibilityChanged(int visibility) {}

}
