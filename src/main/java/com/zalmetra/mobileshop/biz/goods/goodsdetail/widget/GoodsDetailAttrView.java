/*
 * Builds one inflated row per goods attribute inside the content layout and counts exposures per
 * row as the list reports visible screen bands. bindGoods hands the list to setData, and
 * rebuildViews then clears the old rows and the visible-row set and passes the new row count to
 * initAnalysis before inflating. Child index i always matches attribute index i, so
 * updateVisibleArea uses those indexes as exposure keys. onFinishInflate must run before any data
 * arrives, since contentLayout is looked up there.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.component.ui.view.ExpandableTextView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsAttr;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsDetailAttrView extends GoodsDetailCell {
  private List<GoodsAttr> attrs = new ArrayList<>();
  private LinearLayout contentLayout;
  /**
   * Child indexes already counted in their current stretch of visibility; an index leaves the set
   * when its row leaves the band, so a later return counts again.
   */
  private final Set<Integer> visibleRows = new HashSet<>();
  /**
   * One Rect, refilled by getGlobalVisibleRect for every row in turn.
   */
  private final Rect rowRect = new Rect();
  /** The last band given to updateVisibleArea, which AttrRefreshRunnable gives again. */
  int visibleTop;
  int visibleBottom;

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

  /** Exposure sub type of the product-information rows. */
  @Override protected String getMainResSubType() {
    return com.bumptech.glide.EnumValueUtils.recordTypeCode(16);
  }

  /**
   * Counts an exposure for each attribute row that overlaps the screen band between the two y
   * positions, once per stretch of visibility (the list reports the band when scrolling stops).
   */
  public void updateVisibleArea(int topY, int bottomY) {
    visibleTop = topY;
    visibleBottom = bottomY;
    for (int i = 0; i < contentLayout.getChildCount(); i++) {
      View row = contentLayout.getChildAt(i);
      // A row counts only when shown, with some on-screen rect that overlaps the open band: for
      // band 100..500, a row at 480..560 overlaps (480 < 500) but a row at 500..560 does not.
      if (!row.isShown() || !row.getGlobalVisibleRect(rowRect)
          || rowRect.bottom <= topY || rowRect.top >= bottomY) {
        visibleRows.remove(i);
        continue;
      }
      // Set.add returns false for an index already present, so recordExposure runs once until that
      // row leaves the band.
      if (visibleRows.add(i)) {
        recordExposure(i);
      }
    }
  }


  public void setData(List<GoodsAttr> attrs) {
    // attrs must not be null, since rebuildViews reads its size at once.
    this.attrs = attrs;
    rebuildViews();
  }

  /**
   * A tap on a collapsible attribute row (app.profile.DispatchClickListener): its value text opens
   * to all lines or closes to two, and the arrow turns with it.
   */
  public static void onAttrViewClick(GoodsDetailAttrView attrView, TextView valueView, ImageView arrowView, View clicked) {
    // Any max-lines value of two or less counts as collapsed: at 2, expand is true, so the text
    // lifts to Integer.MAX_VALUE and the arrow turns to 180 degrees; the next tap reads MAX_VALUE
    // and goes back to 2 lines and 0 degrees.
    boolean expand = valueView.getMaxLines() <= 2;
    valueView.setMaxLines(expand ? Integer.MAX_VALUE : 2);
    arrowView.setRotation(expand ? 180f : 0f);
  }

  private void rebuildViews() {
    contentLayout.removeAllViews();
    // Cleared together with the rows, because the new rows reuse indexes from 0 and stale entries
    // would block their exposures.
    visibleRows.clear();
    initAnalysis(attrs.size());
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
          valueView.setMaxCollapsedLines(2);
          valueView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override public void onExpandStateChanged(TextView view, boolean collapsed) {
              if (collapsed) {
                return;
              }
              layout.startAnimation(new Animation() {
                @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
                  super.applyTransformation(interpolatedTime, t);
                }
              });
            }
          });
        } else {
          // Non-collapsible rows get a line cap of 1000 and expansion switched off, so their full
          // text shows with no toggle.
          valueView.setMaxCollapsedLines(1000);
          valueView.setExpandEnable(false);
        }
        // Each row view carries its GoodsAttr as its tag.
        layout.setTag(attr);
        contentLayout.addView(layout);
      }
    } else {
      // An empty list hides the whole cell.
      setVisibility(GONE);
    }
  }
}
