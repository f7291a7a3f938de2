package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.component.ui.view.ExpandableTextView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsAttr;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import java.util.List;

/**
 * Goods detail cell listing the attribute rows (name and value) of the goods (the current form of
 * the legacy view.goodsdetail.GoodsDetailAttrView). Collapsible values show two lines until
 * expanded; the cell hides itself when there are no attributes.
 */
public class GoodsDetailAttrView extends GoodsDetailCell {
    private LinearLayout contentLayout;

    public GoodsDetailAttrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = findViewById(R.id.goods_detail_attr_content);
    }

    @Override
    public void bindGoods(Goods goods) {
        setData(goods.attributes);
    }

    public void setData(List<GoodsAttr> attrs) {
        // Rows are rebuilt on every bind, so the old ones go first.
        contentLayout.removeAllViews();
        if (attrs == null || attrs.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (GoodsAttr attr : attrs) {
            View row = inflater.inflate(R.layout.goods_detail_attr_cell, contentLayout, false);
            TextView nameView = row.findViewById(R.id.goods_detail_attr_name);
            ExpandableTextView valueView = row.findViewById(R.id.goods_detail_attr_value);
            nameView.setText(attr.name);
            valueView.setMaxCollapsedLines(attr.collapsible ? 2 : 1000);
            valueView.setExpandEnable(attr.collapsible);
            valueView.setText(attr.content);
            // The tag keeps the attribute this row was built from.
            row.setTag(attr);
            contentLayout.addView(row);
        }
    }
}
