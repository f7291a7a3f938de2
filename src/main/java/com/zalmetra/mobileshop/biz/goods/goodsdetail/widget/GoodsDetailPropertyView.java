/*
 * Shows goods properties as key/value rows followed by one thin divider, inflating its own layout
 * in the constructor. bindGoods does nothing, so callers supply the list through setGoodsProperty,
 * which clears and rebuilds the rows on each call and hides the whole cell when the list is empty.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.biz.goods.protocol.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品属性
 *
 */
public class GoodsDetailPropertyView extends GoodsDetailCell {

    /**
     * Last list passed to setGoodsProperty; it must be non-null there, since its size is read
     * right away.
     */
    private List<Property> properties = new ArrayList<Property>();
    private LinearLayout container;

    public GoodsDetailPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.goods_detail_param, this);
        container = (LinearLayout) this.findViewById(R.id.goods_detail_param_content);
    }

    @Override
    public void bindGoods(Goods goods) {

    }

    public void setGoodsProperty(List<Property> properties) {
        this.properties = properties;
        // Rows are always cleared, even when the new list is empty and the cell is about to be
        // hidden.
        this.container.removeAllViews();
        if (this.properties.size() > 0) {
            setVisibility(View.VISIBLE);
            for (Property property : this.properties) {
                View convertView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_param_cell, this, false);
                TextView nameView = (TextView) convertView.findViewById(R.id.property_name);
                TextView valueView = (TextView) convertView.findViewById(R.id.property_value);
                nameView.setText(property.key);
                valueView.setText(property.value);
                this.container.addView(convertView);
            }
            // A single full-width divider 1px tall, added once after all rows and only when there
            // is at least one property.
            View line = new View(getContext());
            line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
            this.container.addView(line, new LinearLayout.LayoutParams(-1, 1));
        } else {
            setVisibility(View.GONE);
        }
    }
}
