/*
 * Shows suggested goods in a paged grid of six per page, two rows of three, with a line indicator
 * that appears once there are more than six. setGoodsList stores the goods, measures one cell to
 * size the pager to one or two rows, and installs a fresh adapter. The adapter builds page views
 * with six cells each and keeps removed pages in a pool. Each time a page is instantiated, it
 * fills the cells from the outer goods list by page offset and hides cells past the end.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.viewpagerindicator.LinePageIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.entity.SIMPLEGOODS;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("ALL")
public class GoodsDetailSuggestView extends LinearLayout {

  /**
   * Read directly by the adapter on every page fill and count, so the adapter sees the list last
   * passed in.
   */
  List goods = new ArrayList();

  private ViewPager goodsPager;

  private LinePageIndicator pageIndicator;
  private SuggestPagerAdapter pagerAdapter;
  
  public GoodsDetailSuggestView(Context context) {
    this(context, null);
  }

  public GoodsDetailSuggestView(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflate(context, R.layout.goods_detail_suggest, this);
    goodsPager = (ViewPager) findViewById(R.id.goods_detail_suggest_pager);
    pageIndicator = (LinePageIndicator) findViewById(R.id.goods_detail_suggest_indicator);
  }

  public void setGoodsList(List goods) {
    this.goods = goods;
    // Null or empty hides the view and returns before any adapter is made.
    if (this.goods == null || this.goods.size() == 0) {
      setVisibility(View.GONE);
      return;
    }
    setVisibility(View.VISIBLE);
    
    // Six goods fill exactly one page, so the indicator shows only when a second page exists.
    if (this.goods.size() > 6) {
      pageIndicator.setVisibility(View.VISIBLE);
    } else {
      pageIndicator.setVisibility(View.GONE);
    }
    
    // A new adapter per call starts with an empty page pool.
    pagerAdapter = new SuggestPagerAdapter();

    int cellHeight = getMeasureHeight();

    final ViewGroup.LayoutParams params = goodsPager.getLayoutParams();
    // One row of height for up to three goods and two rows otherwise: a measured cell height of
    // 200 gives 200 for three goods and 400 for four.
    if (this.goods.size() <= 3) {
      params.height = cellHeight;
    } else {
      params.height = cellHeight << 1;
    }
    goodsPager.setLayoutParams(params);

    goodsPager.setAdapter(pagerAdapter);
    pageIndicator.setViewPager(goodsPager);
    pageIndicator.setCurrentItem(0);
    pageIndicator.invalidate();
  }

  /**
   * Inflates a throwaway cell and measures it at one third of the screen width less a 15dp inset,
   * with unbounded height, so the result is the cell's natural height at that width; with a
   * 1080-pixel screen and a 45-pixel inset, the cell is measured 345 pixels wide.
   */
  private int getMeasureHeight() {
    View cell = LayoutInflater.from(getContext()).inflate(
        R.layout.goods_detail_suggest_goods_cell, null, false);

    int screenWidth = UiUtil.getScreenWidth(getContext());
    int width = (screenWidth - UiUtil.dp2px(getContext(), 15)) / 3;

    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,
        View.MeasureSpec.EXACTLY);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED);

    cell.measure(widthMeasureSpec, heightMeasureSpec);
    return cell.getMeasuredHeight();
  }

  public final class SuggestPagerAdapter extends PagerAdapter {

    /**
     * Removed page views kept for reuse; obtainPage takes the most recently added one.
     */
    private LinkedList recycledPages = new LinkedList();

    @Override
    public final boolean isViewFromObject(View view, Object object) {
      // The page view itself is the key object returned by instantiateItem.
      return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      View view = (View) object;
      container.removeView(view);
      recycleView(view);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      View view = obtainPage(container);

      container.addView(view);

      LinearLayout line1 = (LinearLayout) (((ViewGroup) view).getChildAt(0));
      LinearLayout line2 = (LinearLayout) (((ViewGroup) view).getChildAt(1));

      // Goods left from this page's first slot onward: with 8 goods, page 0 has 8 and page 1 has
      // 2.
      int goodsRemain = GoodsDetailSuggestView.this.goods.size() - position * 6;
      for (int i = 0; i < line1.getChildCount(); i++) {
        View goodsView = line1.getChildAt(i);
        GoodsCellHolder holder = ((GoodsCellHolder) (goodsView.getTag()));
        // Cells past the end turn INVISIBLE rather than GONE, so the remaining cells keep their
        // column widths.
        if (i >= goodsRemain) {
          goodsView.setVisibility(View.INVISIBLE);
          holder.pageIndex = position;
          continue;
        }

        goodsView.setVisibility(View.VISIBLE);

        // cellIndex is the slot 0 to 5 fixed when the cell was made, and itemIndex(position, 0) is
        // the page offset, position times 6; on page 1, slot 1 shows goods index 7.
        SIMPLEGOODS item = (SIMPLEGOODS) GoodsDetailSuggestView.this.goods
            .get(holder.cellIndex
                + itemIndex(position, 0));
        holder.image.setImageURI(Uri.parse(item.image.url));
        holder.nameView.setText(item.name);
        holder.priceView.setText(com.zalmetra.mobileshop.util.PriceUtil.formatPrice(item.price));
        holder.pageIndex = position;
      }

      for (int i = 0; i < line2.getChildCount(); i++) {
        View goodsView = line2.getChildAt(i);
        GoodsCellHolder holder = ((GoodsCellHolder) (goodsView.getTag()));
        // Second-row cells hold slots 3 to 5, hence the offset of 3 against goodsRemain; with 8
        // goods, page 1 hides every second-row cell.
        if (i + 3 >= goodsRemain) {
          goodsView.setVisibility(View.INVISIBLE);
          holder.pageIndex = position;
          continue;
        }

        goodsView.setVisibility(View.VISIBLE);

        SIMPLEGOODS item = (SIMPLEGOODS) GoodsDetailSuggestView.this.goods
            .get(holder.cellIndex
                + itemIndex(position, 0));
        holder.image.setImageURI(Uri.parse(item.image.url));
        holder.nameView.setText(item.name);
        holder.priceView.setText(com.zalmetra.mobileshop.util.PriceUtil.formatPrice(item.price));
        holder.pageIndex = position;
      }

      // With at most three goods the first page collapses its second row, matching the single-row
      // pager height set in setGoodsList.
      if (position == 0) {
        if (goodsRemain <= 3) {
          line2.setVisibility(View.GONE);
        }
      }

      view.setTag(position);
      return view;
    }

    /**
     * A fresh page gets six cells, slots 0 to 2 in the first line and 3 to 5 in the second; a
     * reused page already has them.
     */
    private View obtainPage(ViewGroup container) {
      View view;

      if (recycledPages.size() == 0) {
        view = LayoutInflater.from(container.getContext()).inflate(
            R.layout.goods_detail_suggest_pager_cell, container, false);

        LinearLayout line1 = (LinearLayout) view
            .findViewById(R.id.goods_detail_suggest_line1);
        LinearLayout line2 = (LinearLayout) view
            .findViewById(R.id.goods_detail_suggest_line2);

        for (int i = 0; i < 6; i++) {
          if (i < 3) {
            addGoodsCell(line1, i);
          } else {
            addGoodsCell(line2, i);
          }
        }

      } else {
        view = (View) recycledPages.removeLast();
      }
      return view;
    }

    private int itemIndex(int pageIndex, int cellIndex) {
      return pageIndex * 6 + cellIndex;
    }

    private void addGoodsCell(LinearLayout line, int i) {
      View cell = LayoutInflater.from(line.getContext()).inflate(
          R.layout.goods_detail_suggest_goods_cell, line, false);
      cell.setOnClickListener(new SuggestGoodsClickListener(this));

      // The holder becomes the cell's tag, so instantiateItem can refill the cell without looking
      // up its child views again.
      GoodsCellHolder holder = new GoodsCellHolder();
      holder.cellIndex = i;
      holder.image = (SimpleDraweeView) cell
          .findViewById(R.id.goods_detail_suggest_goods_image);
      holder.nameView = (TextView) cell
          .findViewById(R.id.goods_detail_suggest_goods_name);
      holder.priceView = (TextView) cell
          .findViewById(R.id.goods_detail_suggest_goods_price);

      cell.setTag(holder);

      // Zero width with weight 1 splits each line evenly among its three cells, each with a 15dp
      // left margin.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
          LayoutParams.WRAP_CONTENT);
      params.leftMargin = UiUtil.dp2px(getContext(), 15);
      params.weight = 1.0f;
      line.addView(cell, params);
    }

    private void recycleView(View view) {
      recycledPages.add(view);
    }

    @Override
    public final int getCount() {
      // Pages are the goods count divided by 6 and rounded up: 12 goods give 2 pages, 13 give 3,
      // and none give 0.
      int count = GoodsDetailSuggestView.this.goods.size();
      int result = count / 6;

      return result + ((count % 6) > 0 ? 1 : 0);
    }

    /**
     * Per-cell state: cellIndex is the fixed slot on the page, and pageIndex is the page last
     * shown in the cell.
     */
    final class GoodsCellHolder {

      int cellIndex;

      int pageIndex;

      private SimpleDraweeView image;

      private TextView nameView;

      private TextView priceView;

      @SuppressWarnings("unused")
      private SuggestPagerAdapter adapter;

    }

  }

}
