/*
 * Fills a name and value table from PROPERTY entries inside a layout inflated from
 * goods_detail_param. setGoodsProperty stores the list and rebuilds the rows in the inner content
 * layout. renderProperties rebuilds them from the stored list. An empty list hides the whole view,
 * including the static parts of the inflated layout.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.entity.PROPERTY;

import java.util.ArrayList;
import java.util.List;

/**
 * Des：商品参数
 */
@SuppressWarnings("ALL")
public class GoodsDetailPropertyView extends RelativeLayout {

  private List properties = new ArrayList();
  /**
   * Inner container found after inflation; rows and the closing divider go here, not into this
   * RelativeLayout directly.
   */
  private LinearLayout contentLayout;

  private GoodsDetailPropertyView(Context context) {
    this(context, null);
  }

  public GoodsDetailPropertyView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Inflating into this view makes the param layout its child, so contentLayout is found among
    // this view's own descendants.
    inflate(context, R.layout.goods_detail_param, this);
    contentLayout = (LinearLayout) findViewById(R.id.goods_detail_param_content);
  }

  /**
   * The list must not be null, as size() is called without a check, and each element is cast to
   * PROPERTY.
   */
  public void setGoodsProperty(List properties) {
    this.properties = properties;
    // Clearing first means each call shows only the new properties, never rows left from an
    // earlier list.
    contentLayout.removeAllViews();
    if (this.properties.size() > 0) {
      setVisibility(View.VISIBLE);
      for (Object item : this.properties) {
        PROPERTY p = (PROPERTY) item;
        final View cell = LayoutInflater.from(getContext()).inflate(
            R.layout.goods_detail_param_cell, this, false);
        TextView nameView = (TextView) cell.findViewById(R.id.property_name);
        TextView valueView = (TextView) cell.findViewById(R.id.property_value);
        nameView.setText(p.name);
        valueView.setText(p.value);
        contentLayout.addView(cell);
      }
      
      // A single 1-pixel divider closes the table after the last row, with no side margins; two
      // properties give three children: row, row, divider.
      View divider = new View(getContext());
      divider.setBackgroundColor(getResources().getColor(R.color.line_light));

      contentLayout.addView(divider, new LinearLayout.LayoutParams(
          LayoutParams.MATCH_PARENT, 1));
    } else {
      setVisibility(View.GONE);
    }
  }
  
  /**
   * Repeats the same rebuild as setGoodsProperty from the list already stored, leaving the list
   * unchanged.
   */
  private void renderProperties() {
    contentLayout.removeAllViews();
    if (this.properties.size() > 0) {
      setVisibility(View.VISIBLE);
      for (Object item : this.properties) {
        PROPERTY p = (PROPERTY) item;
        final View cell = LayoutInflater.from(getContext()).inflate(
            R.layout.goods_detail_param_cell, this, false);
        TextView nameView = (TextView) cell.findViewById(R.id.property_name);
        TextView valueView = (TextView) cell.findViewById(R.id.property_value);
        nameView.setText(p.name);
        valueView.setText(p.value);
        contentLayout.addView(cell);
      }

      View divider = new View(getContext());
      divider.setBackgroundColor(getResources().getColor(R.color.line_light));

      contentLayout.addView(divider, new LinearLayout.LayoutParams(
          LayoutParams.MATCH_PARENT, 1));
    } else {
      setVisibility(View.GONE);
    }
  }
}
