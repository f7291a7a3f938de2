/*
 * Resets the expandable text's height whenever it switches to expanded.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.widget.TextView;

import com.zalmetra.component.ui.view.ExpandableTextView;

class ExpandListener implements ExpandableTextView.OnExpandStateChangeListener {
    final ExpandableTextView expandableText;

    ExpandListener(GoodsDetailAttrView goodsDetailAttrView, ExpandableTextView expandableText) {
        this.expandableText = expandableText;
    }

    @Override
    public void onExpandStateChanged(TextView textView, boolean isExpanded) {
        // Only a change to expanded resets the height. A change to collapsed leaves the height as
        // it is.
        if (isExpanded) {
            this.expandableText.resetHeight();
        }
    }
}
