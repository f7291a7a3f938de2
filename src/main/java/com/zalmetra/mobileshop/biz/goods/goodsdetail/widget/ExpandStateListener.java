package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.widget.TextView;

import com.zalmetra.component.ui.view.ExpandableTextView;

class ExpandStateListener implements ExpandableTextView.OnExpandStateChangeListener {
    final ExpandableTextView expandableTextView;

    ExpandStateListener(GoodsDetailAttrView goodsDetailAttrView, ExpandableTextView expandableTextView2) {
        this.expandableTextView = expandableTextView2;
    }

    @Override
    public void onExpandStateChanged(TextView textView, boolean z) {
        // Height is reset only when the callback's flag is true; a false flag leaves the text
        // view's height untouched.
        if (z) {
            this.expandableTextView.resetHeight();
        }
    }
}
