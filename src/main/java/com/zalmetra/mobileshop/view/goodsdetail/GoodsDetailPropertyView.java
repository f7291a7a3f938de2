/*
 * Renders the goods' parameters as name/value rows followed by a 1-pixel divider, and hides itself
 * entirely when there are none. It inflates its own layout in the constructor, and bindGoods does
 * nothing, so data arrives only through setGoodsProperty.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情-商品参数
 */
public class GoodsDetailPropertyView extends GoodsDetailCell {
    private LinearLayout container;

    private List<Property> properties = new ArrayList<>();

    public GoodsDetailPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.goods_detail_param, this);
        container = (LinearLayout) findViewById(R.id.goods_detail_param_content);
    }

    @Override
    public final void bindGoods(Goods goods) {
    }

    /**
     * Expects a non-null list; it is kept by reference and rendered at once.
     */
    public void setGoodsProperty(List<Property> properties) {
        this.properties = properties;
        renderProperties();
    }

    private void renderProperties() {
        // Clearing first keeps repeated calls from stacking rows.
        container.removeAllViews();
        if (properties.size() > 0) {
            setVisibility(VISIBLE);
            for (Property property : properties) {
                // Inflated with this view as the parent for layout params but not attached; the
                // row is added to container below.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_param_cell, this, false);
                TextView key = (TextView) view.findViewById(R.id.property_name);
                TextView value = (TextView) view.findViewById(R.id.property_value);
                key.setText(property.name);
                value.setText(property.value);
                container.addView(view);
            }

            View lineView = new View(getContext());
            lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
            // Height 1 is in pixels, not dp, so the divider is one device pixel thick on every
            // screen.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            container.addView(lineView, lineParams);
        } else {
            setVisibility(GONE);
        }
    }
}
