package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.view.View;

import com.zalmetra.mobileshop.R;

class AttrToggleClickListener implements View.OnClickListener {
    final GoodsDetailAttrView attrView;

    AttrToggleClickListener(GoodsDetailAttrView goodsDetailAttrView) {
        this.attrView = goodsDetailAttrView;
    }

    @Override
    public void onClick(View view) {
        // When the section is expanded, the label and arrow switch to the collapsed pair before
        // collapsing, and the early return keeps the expand branch from running.
        if (this.attrView.expandLayout.isExpanded()) {
            this.attrView.toggleText.setText("查看全部");
            this.attrView.toggleArrow.setImageResource(R.drawable.ic_brand_outline_arrow_down);
            this.attrView.expandLayout.collapse();
            return;
        }
        this.attrView.toggleText.setText("收起");
        this.attrView.toggleArrow.setImageResource(R.drawable.ic_brand_outline_arrow_up);
        this.attrView.expandLayout.expand();
    }
}
