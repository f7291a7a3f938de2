/*
 * Shows a titled, paged grid of suggested goods, six per page in two rows of three, and hides
 * itself when there are none. setGoodsList copies the goods into the shared goodsList, builds a
 * new SuggestPagerAdapter, sizes the pager to one or two cell rows and fills the page indicator.
 * The adapter reads goodsList directly and maps each page and cell slot to a list index with
 * goodsIndex. It keeps destroyed page views in a recycle list and rebinds them. Each cell carries
 * a GoodsCellHolder whose slot and page index let its click handler find the goods and open its
 * action URI, while a page listener keeps the current-page number in step with swipes.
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

import anetwork.channel.h.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.GoodsSuggestData;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CartSuggestGoodsView extends LinearLayout {

    /**
     * Shared with the inner adapter, which reads it on every page bind and click; setGoodsList
     * replaces its contents in place rather than swapping the reference.
     */
    private List<SimpleGoods> goodsList = new ArrayList<>();
    private ViewPager viewPager;
    private SuggestPagerAdapter pagerAdapter;
    private TextView titleView;
    /**
     * The indicator container is shown only when there are more than six goods; the two text views
     * hold the 1-based current page and the page count.
     */
    private View indicatorContainer;
    private TextView indicatorCurrent;
    private TextView indicatorTotal;

    public CartSuggestGoodsView(Context context) {
        this(context, null);
    }

    public CartSuggestGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this LinearLayout itself, so the lookups below find the pager,
        // title and indicator views as descendants of this view.
        inflate(context, R.layout.shop_cart_suggest, this);
        viewPager = (ViewPager) findViewById(R.id.goods_detail_suggest_pager);
        titleView = (TextView) findViewById(R.id.suggest_title);
        indicatorContainer = findViewById(R.id.indicate_container);
        indicatorCurrent = (TextView) findViewById(R.id.indicatorCurr);
        indicatorTotal = (TextView) findViewById(R.id.indicatorTotal);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pages, float offset, int position) {
            }

            @Override
            public void onPageSelected(int pages) {
                // pages is the zero-based index of the newly selected page.
                updatePageIndicator(pages);
                // Re-dispatches a VISIBLE visibility change for the pager through this view's
                // hierarchy, so children that react in onVisibilityChanged are notified each time
                // a new page becomes current.
                dispatchVisibilityChanged(viewPager, View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void updatePageIndicator(int page) {
        // Converts the zero-based page index to the number shown, e.g. page 0 displays "1".
        indicatorCurrent.setText(String.valueOf(page + 1));
    }

    /**
     * Expects non-null data with a non-null goodsList; an empty list hides the whole view and
     * skips the rest.
     */
    public void setGoodsList(GoodsSuggestData goodsSuggest) {
        goodsList.clear();
        goodsList.addAll(goodsSuggest.goodsList);
        if (goodsSuggest.goodsList.size() == 0) {
            setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            titleView.setText(goodsSuggest.title);
            // A fresh adapter on each call starts with an empty recycle list, so pages are built
            // for the new data.
            pagerAdapter = new SuggestPagerAdapter();
            viewPager.setAdapter(pagerAdapter);

            // The pager must be tall enough for its rows: one cell height when up to three goods
            // fit in a single row, otherwise two, e.g. a 240 px cell gives 240 or 480 px.
            int measureHeight = getMeasureHeight();
            ViewGroup.LayoutParams layoutParam = viewPager.getLayoutParams();
            if (goodsList.size() <= 3) {
                layoutParam.height = measureHeight;
            } else {
                layoutParam.height = measureHeight << 1;
            }
            viewPager.setLayoutParams(layoutParam);

            // More than six goods means at least two pages, e.g. seven goods give two, so the
            // indicator is shown only then.
            if (goodsList.size() > 6) {
                indicatorContainer.setVisibility(View.VISIBLE);
            } else {
                indicatorContainer.setVisibility(View.GONE);
            }
            indicatorTotal.setText(String.valueOf(pagerAdapter.getCount()));
            // Shows the pager's current item, which setAdapter normally leaves at 0, so the
            // indicator starts at "1".
            updatePageIndicator(viewPager.getCurrentItem());
        }
    }

    /**
     * Measures one goods cell offscreen at the exact width it gets in a three-column row: screen
     * width minus 15 dp, divided by three, e.g. (1080 - 45) / 3 = 345 px on a 3x-density 1080 px
     * screen; the height is unspecified so the cell reports its natural height.
     */
    private int getMeasureHeight() {
        View tempView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_suggest_goods_cell, null, false);
        tempView.measure(MeasureSpec.makeMeasureSpec((UiUtil.screenWidth(getContext()) - UiUtil.dp2px(getContext(), 15)) / 3, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return tempView.getMeasuredHeight();
    }

    /**
     * Pages of six goods each; page views removed by destroyItem go to recycledViews and
     * obtainPage hands them out again, so a reused page is only rebound, not re-inflated.
     */
    public final class SuggestPagerAdapter extends PagerAdapter {
        private LinkedList<View> recycledViews;

        public SuggestPagerAdapter() {
            recycledViews = new LinkedList<>();
        }

        @Override
        public int getCount() {
            // Ceiling division of the goods count by six, e.g. 14 goods give 2 full pages plus a
            // remainder of 2, so 3 pages; zero goods give 0.
            int total = goodsList.size();
            int count = total / 6;
            int remain = total % 6;
            if (remain > 0) {
                count += 1;
            }
            return count;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            View view = (View) obj;
            container.removeView(view);
            // Keeps the removed page for the next instantiateItem.
            recycleView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Either a recycled page or a newly built one; both have two rows whose cells already
            // carry a GoodsCellHolder tag.
            final View pageItemView = obtainPage(container);
            container.addView(pageItemView);

            LinearLayout line1 = (LinearLayout) ((ViewGroup) pageItemView).getChildAt(0);
            LinearLayout line2 = (LinearLayout) ((ViewGroup) pageItemView).getChildAt(1);

            // 设置第一行的数据
            int totalCount = goodsList.size();
            // Goods remaining from this page's first slot to the end of the list, which may exceed
            // six; slots at or past it stay empty, e.g. 8 goods on page 1 give 2, so only the
            // first two cells of line1 are filled.
            int itemCount1 = totalCount - position * 6;
            for (int i = 0; i < line1.getChildCount(); i++) {
                View cellView = line1.getChildAt(i);
                GoodsCellHolder holder = (GoodsCellHolder) cellView.getTag();
                if (i < itemCount1) {
                    cellView.setVisibility(VISIBLE);
                    // holder.position is the cell's fixed slot, 0 to 2 in this row, so the list
                    // index is page times six plus slot.
                    SimpleGoods goods = goodsList.get(goodsIndex(position, holder.position));
                    holder.goodsImage.setImageURI(Uri.parse(goods.photo.url));
                    // The corner badge is shown only when CommonUtils.isEmpty reports
                    // rightCornerImg as non-empty; otherwise it is hidden so a recycled cell does
                    // not keep an earlier badge.
                    if (!CommonUtils.isEmpty((CharSequence) goods.rightCornerImg)) {
                        holder.actImage.setVisibility(View.VISIBLE);
                        holder.actImage.setImageURI(Uri.parse(goods.rightCornerImg));
                    } else {
                        holder.actImage.setVisibility(View.GONE);
                    }
                    holder.nameView.setText(goods.goodsName);
                    holder.priceView.setText(MoneyFormatUtils.addYenSign(goods.finalPrice));
                    // Setting the new-user tag in both directions clears state left from a
                    // recycled cell.
                    holder.newUserPriceView.setVisibility(goods.virgin ? View.VISIBLE : View.GONE);
                    // Rewritten on every bind because recycled cells move between pages and the
                    // click listener uses pageIndex to find the goods.
                    holder.pageIndex = position;
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's width, so the filled cells
                    // stay aligned to the three-column grid.
                    cellView.setVisibility(View.INVISIBLE);
                    holder.pageIndex = position;
                }
            }
            // 设置第二行的数据
            for (int i = 0; i < line2.getChildCount(); i++) {
                View cellView = line2.getChildAt(i);
                GoodsCellHolder holder = (GoodsCellHolder) cellView.getTag();
                // Second-row cells hold slots 3 to 5, so cell i is filled only when i + 3 is below
                // itemCount1; e.g. itemCount1 = 5 fills two of its three cells.
                if (i + 3 < itemCount1) {
                    cellView.setVisibility(VISIBLE);
                    SimpleGoods goods = goodsList.get(goodsIndex(position, holder.position));
                    holder.goodsImage.setImageURI(Uri.parse(goods.photo.url));
                    if (!CommonUtils.isEmpty((CharSequence) goods.rightCornerImg)) {
                        holder.actImage.setVisibility(View.VISIBLE);
                        holder.actImage.setImageURI(Uri.parse(goods.rightCornerImg));
                    } else {
                        holder.actImage.setVisibility(View.GONE);
                    }
                    holder.nameView.setText(goods.goodsName);
                    holder.priceView.setText(MoneyFormatUtils.addYenSign(goods.finalPrice));
                    holder.newUserPriceView.setVisibility(goods.virgin ? View.VISIBLE : View.GONE);

                    holder.pageIndex = position;

                } else {
                    cellView.setVisibility(View.INVISIBLE);
                    holder.pageIndex = position;
                }
            }
            // A first page with three or fewer goods collapses its empty second row, matching the
            // one-row pager height chosen in setGoodsList.
            if (position == 0 && itemCount1 <= 3) {
                line2.setVisibility(View.GONE);
            }
            pageItemView.setTag(position);
            return pageItemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches them.
            return view == object;
        }

        private void recycleView(View view) {
            recycledViews.add(view);
        }

        /**
         * Reuses the most recently recycled page when there is one; otherwise inflates a page and
         * adds cells for slots 0 to 2 to the first row and 3 to 5 to the second.
         */
        private View obtainPage(ViewGroup parent) {
            if (recycledViews.size() == 0) {
                View pageItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_detail_suggest_pager_cell, parent, false);
                LinearLayout line1 = (LinearLayout) pageItemView.findViewById(R.id.goods_detail_suggest_line1);
                LinearLayout line2 = (LinearLayout) pageItemView.findViewById(R.id.goods_detail_suggest_line2);

                // 填充每一行
                for (int i = 0; i < 6; i++) {
                    if (i < 3) {
                        addGoodsCell(line1, i);
                    } else {
                        addGoodsCell(line2, i);
                    }
                }
                return pageItemView;
            } else {
                View result = recycledViews.removeLast();
                return result;
            }
        }

        private void addGoodsCell(LinearLayout container, int position) {
            View goodsCell = LayoutInflater.from(container.getContext()).inflate(R.layout.goods_detail_suggest_goods_cell, container, false);
            goodsCell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsCellHolder holder = (GoodsCellHolder) v.getTag();
                    // The index comes from the holder at click time, so it follows whichever page
                    // the cell was last bound to.
                    int index = goodsIndex(holder.pageIndex, holder.position);
                    // Opens nothing when the computed index is past the end of goodsList.
                    if (outer().goodsList.size() > index) {
                        SimpleGoods goods = outer().goodsList.get(index);
                        ActionUtil.openUri(outer().getContext(), goods.action);
                    }
                }
            });
            GoodsCellHolder holder = new GoodsCellHolder();
            holder.position = position;
            holder.goodsImage = (SimpleDraweeView) goodsCell.findViewById(R.id.goods_detail_suggest_goods_image);
            holder.actImage = (SimpleDraweeView) goodsCell.findViewById(R.id.goods_detail_suggest_act_image);
            holder.nameView = (TextView) goodsCell.findViewById(R.id.goods_detail_suggest_goods_name);
            holder.priceView = (TextView) goodsCell.findViewById(R.id.goods_detail_suggest_goods_price);
            holder.newUserPriceView = (TextView) goodsCell.findViewById(R.id.goods_tag_new_user_price);
            goodsCell.setTag(holder);

            // Zero width with weight 1 splits the row width equally among the three cells, each
            // after a 15 dp left margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = UiUtil.dp2px(getContext(), 15);
            params.weight = 1;
            container.addView(goodsCell, params);
        }

        /**
         * Maps page and slot to a goodsList index, e.g. page 2 slot 4 gives 16.
         */
        private int goodsIndex(int pageIndex, int cellIndex) {
            return pageIndex * 6 + cellIndex;
        }

        /**
         * position is the cell's slot, set once when the cell is created; pageIndex is updated on
         * every bind.
         */
        final class GoodsCellHolder {
            private SimpleDraweeView goodsImage;
            private SimpleDraweeView actImage;
            private TextView nameView;
            private TextView priceView;
            private TextView newUserPriceView;
            int position;
            int pageIndex;
        }

        /**
         * Gives the cell click listener the enclosing view's goodsList and context.
         */
        final CartSuggestGoodsView outer() {
            return CartSuggestGoodsView.this;
        }
    }
}
