/*
 * Pages suggested goods through a ViewPager, six per page in two rows of three cells, with a line
 * indicator that appears only when there is more than one page. setGoodsList sizes the pager from
 * one measured cell and installs a fresh adapter, which reads the outer goodsList directly, so
 * that list must not change while pages are shown. Pages removed by the pager go into a LIFO pool
 * and are rebound on reuse. Each cell keeps a holder with its fixed slot 0..5 and the page it last
 * showed, and a click combines the two into a list index.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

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
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public class GoodsDetailSuggestView extends LinearLayout {
    private ViewPager pager;
    private LinePageIndicator indicator;
    private GoodsPagerAdapter adapter;
    private List<SimpleGoods> goodsList = new ArrayList<>();

    public GoodsDetailSuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.goods_detail_suggest, this);
        pager = (ViewPager) findViewById(R.id.goods_detail_suggest_pager);
        indicator = (LinePageIndicator) findViewById(R.id.goods_detail_suggest_indicator);
    }

    public GoodsDetailSuggestView(Context context) {
        this(context, null);
    }

    public void setGoodsList(List<SimpleGoods> goodsList) {
        this.goodsList = goodsList;
        if (this.goodsList == null || this.goodsList.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // More than 6 goods means at least two pages, and only then is the indicator shown.
        if (this.goodsList.size() > 6) indicator.setVisibility(View.VISIBLE);
        else indicator.setVisibility(View.GONE);

        adapter = new GoodsPagerAdapter();

        // The pager is one cell high for up to three goods, which fit in a single row, and two
        // cells high otherwise; for example, a cell height of 300 gives 300 or 600.
        int cellHeight = getMeasureHeight();
        final ViewGroup.LayoutParams params = pager.getLayoutParams();
        if (this.goodsList.size() <= 3) {
            params.height = cellHeight;
        } else {
            params.height = cellHeight << 1;
        }
        pager.setLayoutParams(params);

        pager.setAdapter(adapter);

        indicator.setViewPager(pager);
        indicator.setCurrentItem(0);
        indicator.invalidate();
    }

    /**
     * Inflates a throwaway cell and measures it at one third of the screen width less 15dp, with
     * unbounded height, to get its natural height; for example, a 1080px screen at 3x density
     * gives (1080 - 45) / 3 = 345px of width.
     */
    private int getMeasureHeight() {
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_suggest_goods_cell, null, false);
        int width = (UiUtil.getScreenWidth(getContext()) - UiUtil.dpToPx(getContext(), 15)) / 3;
        cell.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return cell.getMeasuredHeight();
    }

    public final class GoodsPagerAdapter extends PagerAdapter {
        private LinkedList<View> recycledViews = new LinkedList<>();

        /**
         * instantiateItem returns the page view itself as its key, so an identity comparison
         * matches them.
         */
        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public final int getCount() {
            // Ceiling of size / 6; for example, 14 goods give 2 + 1 = 3 pages, while 12 give
            // exactly 2.
            int size = goodsList.size();
            return size / 6 + (size % 6 > 0 ? 1 : 0);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position,
                                      Object object) {
            View v = (View) object;

            // The detached page keeps its cells and holders, so it can be rebound later without
            // inflating again.
            container.removeView(v);

            recycleView(v);
        }

        /**
         * 在适配器中判断是否需要创建view
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View pageView = obtainPageView(container);
            container.addView(pageView);
            LinearLayout line1 = (LinearLayout) ((ViewGroup) pageView)
                    .getChildAt(0);
            LinearLayout line2 = (LinearLayout) ((ViewGroup) pageView)
                    .getChildAt(1);

            // Goods remaining from this page onward, which can exceed 6 on earlier pages; for
            // example, with 14 goods page 2 gives 2, so line1 cells 0 and 1 show while cell 2 and
            // all of line2 become invisible.
            int countOfPage = goodsList.size() - position * 6;
            for (int i = 0; i < line1.getChildCount(); i++) {
                View cell = line1.getChildAt(i);
                GoodsCellHolder holder = (GoodsCellHolder) cell.getTag();
                // INVISIBLE rather than GONE keeps an empty cell's width, so filled cells stay
                // aligned in the three-column row.
                if (i >= countOfPage) {
                    cell.setVisibility(View.INVISIBLE);
                    // The position is recorded on hidden cells too, so a recycled cell never keeps
                    // an older page's position.
                    holder.position = position;
                } else {
                    cell.setVisibility(View.VISIBLE);
                    SimpleGoods goods = goodsList
                            .get(goodsIndex(position, holder.index));
                    holder.image.setImageURI(Uri.parse(goods.photo.url));
                    holder.name.setText(goods.goodsName);
                    holder.price.setText(MoneyFormatUtils
                            .addYenSign(goods.finalPrice));
                    holder.position = position;
                }
            }

            for (int i = 0; i < line2.getChildCount(); i++) {
                View cell = line2.getChildAt(i);
                GoodsCellHolder holder = (GoodsCellHolder) cell.getTag();
                // Line2 cells are slots 3 to 5, so the offset of 3 compares them against the same
                // remaining count.
                if (i + 3 >= countOfPage) {
                    cell.setVisibility(View.INVISIBLE);
                    holder.position = position;
                } else {
                    cell.setVisibility(View.VISIBLE);
                    SimpleGoods goods = goodsList
                            .get(goodsIndex(position, holder.index));
                    holder.image.setImageURI(Uri.parse(goods.photo.url));
                    holder.name.setText(goods.goodsName);
                    holder.price.setText(MoneyFormatUtils
                            .addYenSign(goods.finalPrice));
                    holder.position = position;
                }
            }
            // A first page with three goods or fewer has no second row, which matches the
            // single-cell pager height set in setGoodsList.
            if (position == 0 && countOfPage <= 3) {
                line2.setVisibility(View.GONE);
            }

            pageView.setTag(position);
            return pageView;
        }

        /**
         * Reuses the most recently recycled page when the pool has one; otherwise it inflates a
         * page and fills it with six cells, slots 0 to 2 in line1 and 3 to 5 in line2.
         */
        private View obtainPageView(ViewGroup parent) {
            View pageView = null;
            if (recycledViews.size() == 0) {
                pageView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.goods_detail_suggest_pager_cell, parent, false);
                LinearLayout line1 = (LinearLayout) pageView
                        .findViewById(R.id.goods_detail_suggest_line1);
                LinearLayout line2 = (LinearLayout) pageView
                        .findViewById(R.id.goods_detail_suggest_line2);
                for (int i = 0; i < 6; i++) {
                    if (i < 3) {
                        addCell(line1, i);
                    } else {
                        addCell(line2, i);
                    }
                }
            } else {
                pageView = recycledViews.removeLast();
            }
            return pageView;
        }

        private void addCell(LinearLayout line, int index) {
            View cell = LayoutInflater.from(line.getContext()).inflate(
                    R.layout.goods_detail_suggest_goods_cell, line, false);
            // On click, the holder's page and slot give the list index, and the size check skips
            // the action when that index is past the end of the current list.
            cell.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    GoodsCellHolder holder = (GoodsCellHolder) v.getTag();
                    int index = goodsIndex(holder.position, holder.index);
                    if (outerView().goodsList.size() > index) {
                        SimpleGoods goods = outerView().goodsList.get(index);
                        ActionUtil.openUri(outerView().getContext(),
                                goods.action);
                    }
                }
            });
            GoodsCellHolder holder = new GoodsCellHolder();
            holder.index = index;
            holder.image = (SimpleDraweeView) cell
                    .findViewById(R.id.goods_detail_suggest_goods_image);
            holder.name = (TextView) cell
                    .findViewById(R.id.goods_detail_suggest_goods_name);
            holder.price = (TextView) cell
                    .findViewById(R.id.goods_detail_suggest_goods_price);
            cell.setTag(holder);
            // Zero width with weight 1 splits the row evenly among its three cells, each with a
            // 15dp left margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LayoutParams.WRAP_CONTENT);
            params.leftMargin = UiUtil.dpToPx(getContext(), 15);
            params.weight = 1;
            line.addView(cell, params);
        }

        /**
         * Maps a page and a slot from 0 to 5 to a list index; for example, page 2 slot 4 gives 16.
         */
        private int goodsIndex(int position, int cellIndex) {
            return position * 6 + cellIndex;
        }

        private void recycleView(View view) {
            recycledViews.add(view);
        }

        final class GoodsCellHolder {
            int position;
            int index; // 在当前页中的index
            private SimpleDraweeView image;
            private TextView name;
            private TextView price;
        }

        /**
         * Gives the click listener the enclosing view, whose goodsList is read at click time
         * rather than captured when the cell is made.
         */
        final GoodsDetailSuggestView outerView() {
            return GoodsDetailSuggestView.this;
        }
    }
}
