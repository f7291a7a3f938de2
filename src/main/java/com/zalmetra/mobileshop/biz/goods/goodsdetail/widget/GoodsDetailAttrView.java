package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.component.ui.view.ExpandableTextView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsAttr;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Goods detail cell listing the attribute rows (name and value) of the goods (the current form of
 * the legacy view.goodsdetail.GoodsDetailAttrView). Collapsible values show two lines until
 * expanded; the cell hides itself when there are no attributes.
 */
public class GoodsDetailAttrView extends GoodsDetailCell {
    private LinearLayout contentLayout;
    private final Set<Integer> visibleRows = new HashSet<>();
    private final Rect rowRect = new Rect();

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

    /** Exposure sub type of the product-information rows. */
    @Override
    protected String getMainResSubType() {
        return com.bumptech.glide.d_2.q(16);
    }


    /**
     * A tap on a collapsible attribute row (app.profile.DispatchClickListener type 3): its value
     * text opens to all lines or closes to two, and the arrow turns with it.
     */
    public static void onAttrViewClick(GoodsDetailAttrView attrView, TextView valueView, android.widget.ImageView arrowView, View clicked) {
        boolean expand = valueView.getMaxLines() <= 2;
        valueView.setMaxLines(expand ? Integer.MAX_VALUE : 2);
        arrowView.setRotation(expand ? 180f : 0f);
    }

    public void setData(List<GoodsAttr> attrs) {
        // Rows are rebuilt on every bind, so the old ones go first.
        contentLayout.removeAllViews();
        visibleRows.clear();
        initAnalysis(attrs == null ? 0 : attrs.size());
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

    /**
     * Counts an exposure for each attribute row that overlaps the screen band between the two y
     * positions, once per stretch of visibility (the list reports the band when scrolling stops).
     */
    public void updateVisibleArea(int topY, int bottomY) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View row = contentLayout.getChildAt(i);
            if (!row.isShown() || !row.getGlobalVisibleRect(rowRect)
                    || rowRect.bottom <= topY || rowRect.top >= bottomY) {
                visibleRows.remove(i);
                continue;
            }
            if (visibleRows.add(i)) {
                recordExposure(i);
            }
        }
    }

}
