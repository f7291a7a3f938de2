/*
 * Shows suggested goods as a paged grid of six cells per page, in two lines of three, with a line
 * indicator when there are more than six goods. setGoodsList stores the list and hides the whole
 * view for null or empty input. Otherwise it sizes the pager to one or two cell heights and
 * installs a new MyPagerAdapter. The adapter inflates pages only when none are recycled, reuses
 * pages removed by destroyItem, and on each instantiateItem rebinds every cell from goodsList
 * using the page position. Each cell's click handler recomputes its list index from the row and
 * slot stored in its tag holder.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.component.ui.view.viewpagerindicator.LinePageIndicator;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.security.TextSpans;
import app.click.SchemeRouter;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public class GoodsDetailSuggestView extends LinearLayout {
    /**
     * Replaced by setGoodsList. The adapter reads it on every bind and click, so it always sees
     * the list set last.
     */
    private List<SimpleGoods> goodsList = new ArrayList();
    private LinePageIndicator indicator;
    private MyPagerAdapter pagerAdapter;
    private ViewPager pager;

    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Pages removed by destroyItem wait here and are reused by instantiateItem before any new
         * page is inflated.
         */
        private LinkedList<View> recycledViews;

        public MyPagerAdapter() {
            this.recycledViews = new LinkedList<>();
        }

        private class GoodsCellHolder {
            /**
             * Slot 0 to 5 within a page, fixed when the cell is created.
             */
            int index;
            private SimpleDraweeView image;
            private TextView nameView;
            private TextView priceView;
            /**
             * The page this cell was last bound to, rewritten on every bind and read by the click
             * handler.
             */
            int row;

            private GoodsCellHolder() {
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // A new page with six cells is built only when no recycled page is waiting.
            if (this.recycledViews.size() == 0) {
                view = ViewInflater.inflate(container, R.layout.goods_detail_suggest_pager_cell, container, false);
                LinearLayout firstLine = (LinearLayout) view.findViewById(R.id.goods_detail_suggest_line1);
                LinearLayout secondLine = (LinearLayout) view.findViewById(R.id.goods_detail_suggest_line2);
                // six cells per page, three per line
                for (int j = 0; j < 6; j++) {
                    if (j < 3) {
                        addGoodsCell(firstLine, j);
                    } else {
                        addGoodsCell(secondLine, j);
                    }
                }
            } else {
                // A recycled page already has its cells and holders, so it only needs rebinding.
                view = this.recycledViews.removeLast();
            }
            container.addView(view);
            ViewGroup linearLayout = (ViewGroup) view;
            // The lines are read back by child index, so recycled pages, which skip the
            // findViewById step, are handled the same way.
            LinearLayout line1 = (LinearLayout) linearLayout.getChildAt(0);
            LinearLayout line2 = (LinearLayout) linearLayout.getChildAt(1);
            int count = GoodsDetailSuggestView.this.goodsList.size();
            // Example: with 8 goods, page 1 starts at index 6 and size is 2. Cells 0 and 1 of the
            // first line show goods 6 and 7, and every other cell is hidden.
            int index = position * 6;
            int size = count - index;
            for (int i = 0; i < line1.getChildCount(); i++) {
                View cell = line1.getChildAt(i);
                GoodsCellHolder holder = (GoodsCellHolder) cell.getTag();
                if (i >= size) {
                    // 4 is INVISIBLE, so hidden cells keep their width and the line stays aligned.
                    // Row is still recorded.
                    cell.setVisibility(4);
                    holder.row = position;
                } else {
                    cell.setVisibility(0);
                    // holder.index equals i for first-line cells, because cells were added in slot
                    // order.
                    SimpleGoods simpleGoods = GoodsDetailSuggestView.this.goodsList.get(holder.index + index);
                    holder.image.setImageURI(Uri.parse(simpleGoods.photo.url));
                    holder.nameView.setText(simpleGoods.goodsName);
                    holder.priceView.setText(TextSpans.toPlainText(simpleGoods.finalPrice));
                    holder.row = position;
                }
            }
            for (int i2 = 0; i2 < line2.getChildCount(); i2++) {
                View cell2 = line2.getChildAt(i2);
                GoodsCellHolder holder2 = (GoodsCellHolder) cell2.getTag();
                // Second-line cells hold slots 3 to 5, hence the +3 when comparing with size.
                if (i2 + 3 >= size) {
                    cell2.setVisibility(4);
                    holder2.row = position;
                } else {
                    cell2.setVisibility(0);
                    SimpleGoods simpleGoods2 = GoodsDetailSuggestView.this.goodsList.get(holder2.index + index);
                    holder2.image.setImageURI(Uri.parse(simpleGoods2.photo.url));
                    holder2.nameView.setText(simpleGoods2.goodsName);
                    holder2.priceView.setText(TextSpans.toPlainText(simpleGoods2.finalPrice));
                    holder2.row = position;
                }
            }
            // Only page 0 with three or fewer goods drops its second line; 8 is GONE.
            if (position == 0 && size <= 3) {
                line2.setVisibility(8);
            }
            // The page's tag becomes its position, while each cell keeps its holder as its own
            // tag.
            view.setTag(Integer.valueOf(position));
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o2) {
            // instantiateItem returns the page view itself as the key object.
            return view == o2;
        }

        @Override
        public int getCount() {
            int count = GoodsDetailSuggestView.this.goodsList.size();
            // Ceiling division by six: 7 goods give 1 + 1 = 2 pages, 12 give 2, and 0 gives 0.
            return (count / 6) + (count % 6 <= 0 ? 0 : 1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
            // The removed page is kept for reuse by a later instantiateItem.
            this.recycledViews.add((View) view);
        }

        private void addGoodsCell(LinearLayout line, final int index) {
            View item = LayoutInflater.from(line.getContext()).inflate(R.layout.goods_detail_suggest_goods_cell, (ViewGroup) line, false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsCellHolder holder = (GoodsCellHolder) view.getTag();
                    // Example: slot 4 on page 2 maps to 2 * 6 + 4 = 16.
                    int trueIndex = (holder.row * 6) + holder.index;
                    // Ignores a click whose computed index lies past the current list.
                    if (GoodsDetailSuggestView.this.goodsList.size() <= trueIndex) {
                        return;
                    }
                    SchemeRouter.openLink(GoodsDetailSuggestView.this.getContext(), ((SimpleGoods) GoodsDetailSuggestView.this.goodsList.get(trueIndex)).action);
                }
            });
            GoodsCellHolder holder = new GoodsCellHolder();
            holder.index = index;
            holder.image = (SimpleDraweeView) item.findViewById(R.id.goods_detail_suggest_goods_image);
            holder.nameView = (TextView) item.findViewById(R.id.goods_detail_suggest_goods_name);
            holder.priceView = (TextView) item.findViewById(R.id.goods_detail_suggest_goods_price);
            item.setTag(holder);
            // Width 0 with weight 1 splits a line evenly among its cells; -2 is WRAP_CONTENT.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2);
            lp.leftMargin = ViewUtils.dpToPxOrZero(GoodsDetailSuggestView.this.getContext(), 15);
            lp.weight = 1.0f;
            line.addView(item, lp);
        }
    }

    public GoodsDetailSuggestView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.goods_detail_suggest, this);
        this.pager = (ViewPager) findViewById(R.id.goods_detail_suggest_pager);
        this.indicator = (LinePageIndicator) findViewById(R.id.goods_detail_suggest_indicator);
    }

    private int getMeasureHeight() {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_suggest_goods_cell, (ViewGroup) null, false);
        // Inflates one cell off-screen and measures it at an exact width of (screen width minus
        // 15dp) / 3, with unspecified height, to get the height one cell needs.
        item.measure(View.MeasureSpec.makeMeasureSpec((ViewUtils.getScreenWidth(getContext()) - ViewUtils.dpToPxOrZero(getContext(), 15)) / 3, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
        return item.getMeasuredHeight();
    }

    public void setGoodsList(List<SimpleGoods> list) {
        this.goodsList = list;
        // 8 is GONE and 0 is VISIBLE.
        if (this.goodsList == null || this.goodsList.size() == 0) {
            setVisibility(8);
            return;
        }
        setVisibility(0);
        // The indicator appears only when the goods fill more than one page.
        if (this.goodsList.size() <= 6) {
            this.indicator.setVisibility(8);
        } else {
            this.indicator.setVisibility(0);
        }
        // A fresh adapter on each call starts with no recycled pages.
        this.pagerAdapter = new MyPagerAdapter();
        int itemHeight = getMeasureHeight();
        ViewGroup.LayoutParams layoutParams = this.pager.getLayoutParams();
        // Up to three goods fit on one line, so the pager is one cell tall; otherwise it is two
        // cells tall.
        if (this.goodsList.size() <= 3) {
            layoutParams.height = itemHeight;
        } else {
            layoutParams.height = itemHeight * 2;
        }
        this.pager.setLayoutParams(layoutParams);
        this.pager.setAdapter(this.pagerAdapter);
        this.indicator.setViewPager(this.pager);
        // Resets the indicator to page 0 to match the newly set adapter.
        this.indicator.setCurrentItem(0);
        this.indicator.invalidate();
    }
}
