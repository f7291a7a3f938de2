/*
 * Listens for expand changes on an ExpandableTextView and calls its onExpanded only when it
 * expands; collapsing does nothing.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import com.external.widget.ExpandableTextView;

final class GoodsDetailArticleView$1 implements ExpandableTextView.OnExpandChangeListener {
    private ExpandableTextView view;

    GoodsDetailArticleView$1(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public final void onExpandChanged(boolean isExpanded) {
        if (isExpanded) {
            view.onExpanded();
        }
    }
}
