/*
 * A blank strip whose only content is a background color from a BgColorModule, or transparent when
 * none is set. createContentView adds no views and sets the container's height to 10 dp converted
 * through ViewUtils. renderModule calls the inherited applyRatio before coloring the inherited
 * contentView.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.card.PageCard;
import app.home.block.BgColorModule;
import app.util3.ViewUtils;

public class SpacerModuleView extends ModuleView {
    public SpacerModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard data) {
        BgColorModule module = (BgColorModule) data;
        applyRatio();
        if (module.bgColor != null) {
            this.contentView.setBackgroundColor(module.bgColor.argb);
        } else {
            this.contentView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void createContentView(FrameLayout container) {
        // The container must already have layout params. They are changed in place and set back so
        // the view lays itself out again with the new height.
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = ViewUtils.dpToPxOrZero(getContext(), 10);
        container.setLayoutParams(lp);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Visibility changes are deliberately ignored.
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Window visibility changes are deliberately ignored.
    }
}
