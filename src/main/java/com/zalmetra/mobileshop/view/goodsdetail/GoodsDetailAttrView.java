package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.widget.ExpandableTextView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods-detail cell that lists attribute rows, each with a name and a value. The cell is hidden
 * when there are no attributes.
 */
public class GoodsDetailAttrView extends GoodsDetailCell {
  private List<GoodsAttr> attrs = new ArrayList<>();
  private LinearLayout contentLayout;

  public GoodsDetailAttrView(Context context) {
    this(context, null);
  }

  public GoodsDetailAttrView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    contentLayout = (LinearLayout) findViewById(R.id.goods_detail_attr_content);
  }

  @Override public final void bindGoods(Goods goods) {
    setData(goods.attributes);
  }


  /**
   * Replaces the list and rebuilds every row. The list must not be null, because rebuildViews
   * calls size() on it.
   */
  public void setData(List<GoodsAttr> attrs) {
    this.attrs = attrs;
    rebuildViews();
  }

  private void rebuildViews() {
    // Rows are recreated on every call, so the old ones are removed first to avoid duplicates.
    contentLayout.removeAllViews();
    if (attrs.size() > 0) {
      setVisibility(VISIBLE);
      for (int i = 0, count = attrs.size(); i < count; i++) {
        GoodsAttr attr = attrs.get(i);
        View layout =
            LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_attr_cell, this, false);
        TextView nameView = (TextView) layout.findViewById(R.id.goods_detail_attr_name);
        ExpandableTextView valueView = (ExpandableTextView) layout.findViewById(R.id.goods_detail_attr_value);
        nameView.setText(attr.name);
        valueView.setText(attr.content);
        if (attr.collapsible) {
          // Collapsible values show two lines until the user expands them.
          valueView.setMaxCollapsedLines(2);
          valueView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandListener() {
            @Override public void onExpand(final View view) {
              layout.startAnimation(new Animation() {
                @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
                  super.applyTransformation(interpolatedTime, t);
                }
              });
            }

            @Override public void onCollapse(View view) {

            }
          });
        } else {
          // Non-collapsible values get a large line limit and collapsing is turned off, so the
          // full text always shows.
          valueView.setMaxCollapsedLines(1000);
          valueView.disableCollapse();
        }
        // The tag keeps the attribute this row was built from.
        layout.setTag(attr);
        contentLayout.addView(layout);
      }
    } else {
      setVisibility(GONE);
    }
  }
}
