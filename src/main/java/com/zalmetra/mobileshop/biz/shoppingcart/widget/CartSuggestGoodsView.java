/*
 * A LinearLayout that shows recommended goods in a ViewPager, six per page in two rows of three.
 * setGoodsList copies the goods into goodsList, hides the whole view when there are none, and
 * otherwise installs a new MyPagerAdapter, sizes the pager to one or two cell heights, and sets up
 * the page indicator. The adapter reads goodsList live to count pages and bind cells, builds each
 * page once with six cells and reuses pages that the pager discards. Each cell keeps a
 * GoodsCellHolder in its tag, and the click handler uses it to map the cell back to a list index
 * and open that item's link.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.widget;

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

import text.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.VipInfo;

import analysis.judge.AnalysisView;
import app.click.SchemeRouter;
import app.comment.SearchResultData;
import app.security.TextSpans;
import app.text.SumTextHelper;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

// 推荐商品
public class CartSuggestGoodsView extends LinearLayout {
    private ViewPager pager;
    private TextView titleView;
    /**
     * Owned by this view and refilled only in setGoodsList; the adapter never copies it, so page
     * count and cell contents always reflect its current contents.
     */
    private List<SimpleGoods> goodsList;
    /**
     * Replaced on every non-empty setGoodsList call; it is left in place when the list becomes
     * empty.
     */
    private MyPagerAdapter adapter;
    private View indicatorContainer;
    private TextView indicatorCurrent;
    private TextView indicatorTotal;

    public CartSuggestGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.goodsList = new ArrayList<>();
        LinearLayout.inflate(context, R.layout.shop_cart_suggest, this);
        this.pager = (ViewPager) findViewById(R.id.goods_detail_suggest_pager);
        this.titleView = (TextView) findViewById(R.id.suggest_title);
        this.indicatorContainer = findViewById(R.id.indicate_container);
        this.indicatorCurrent = (TextView) findViewById(R.id.indicatorCurr);
        this.indicatorTotal = (TextView) findViewById(R.id.indicatorTotal);
        // The scroll callbacks are no-ops; only page selection matters here.
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CartSuggestGoodsView.this.updatePageIndicator(position);
                CartSuggestGoodsView cartSuggestGoodsView = CartSuggestGoodsView.this;
                // Re-dispatches a VISIBLE change through the pager's subtree after each page
                // switch, so views that react to onVisibilityChanged are told again when the newly
                // shown page appears.
                cartSuggestGoodsView.dispatchVisibilityChanged(cartSuggestGoodsView.pager, View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void updatePageIndicator(int position) {
        // This is the same call setGoodsList makes at the end, so the current-page text is written
        // the same way on first bind and on every page change.
        SumTextHelper.showSum(position, 1, this.indicatorCurrent);
    }


    /**
     * Returns the natural height of one goods cell, used as the height of one row of the pager.
     */
    private int getMeasureHeight() {
        // A throwaway cell inflated with no parent, used only to measure; it is never added to the
        // screen.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_suggest_goods_cell, null, false);
        // A third of the screen's short side (ViewUtils.getScreenHeight) less 15dp, e.g.
        // (1080 - 45) / 3 = 345 px at 3x density.
        int maxHeight = (ViewUtils.getScreenHeight(getContext()) - ViewUtils.dpToPxOrZero(getContext(), 15)) / 3;
        final int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY);
        final int desiredWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // measure takes the width spec first, so maxHeight is applied as the cell's exact width
        // and its height is left unspecified; getMeasuredHeight then returns the height the cell
        // wants at that width.
        view.measure(itemHeightSpec, desiredWidthSpec);
        return view.getMeasuredHeight();
    }

    /**
     * searchResultData and its goodsList must be non-null, since both are dereferenced before any
     * check.
     */
    public void setGoodsList(SearchResultData searchResultData) {
        // Clear and refill before the empty check, so an empty result also leaves goodsList empty
        // rather than keeping old goods.
        this.goodsList.clear();
        this.goodsList.addAll(searchResultData.goodsList);
        if (searchResultData.goodsList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.titleView.setText(searchResultData.recoTitle);
        // A fresh adapter with an empty recycle pool is set on each call, so the pager builds its
        // pages again from the new list.
        this.adapter = new MyPagerAdapter();
        this.pager.setAdapter(this.adapter);
        int height = getMeasureHeight();
        ViewGroup.LayoutParams layoutParams = this.pager.getLayoutParams();
        // Up to three goods fit on one row, so one cell height is enough; from four goods on, the
        // pager holds two rows. For example, 2 goods give height and 5 goods give height * 2.
        if (this.goodsList.size() <= 3) {
            layoutParams.height = height;
        } else {
            layoutParams.height = height * 2;
        }
        this.pager.setLayoutParams(layoutParams);
        // More than six goods means at least two pages, the only case in which the indicator is
        // useful; 6 goods give one page and no indicator.
        if (this.goodsList.size() > 6) {
            this.indicatorContainer.setVisibility(View.VISIBLE);
        } else {
            this.indicatorContainer.setVisibility(View.GONE);
        }
        // Total page count from the adapter, e.g. 13 goods give 3 pages.
        this.indicatorTotal.setText(String.valueOf(this.adapter.getCount()));
        SumTextHelper.showSum(this.pager.getCurrentItem(), 1, this.indicatorCurrent);
    }

    /**
     * Pager adapter in which every page is one two-row view of six cells; the page view itself is
     * the key returned from instantiateItem.
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Pages removed by destroyItem, kept with their cells and holders so instantiateItem can
         * rebind them instead of inflating again; reuse takes the most recently added page.
         */
        private LinkedList<View> recycledViews = new LinkedList<>();

        /**
         * Per-cell view cache stored as the cell's tag. columnIndex is the fixed slot 0 to 5
         * across both rows; pageIndex is rewritten on every bind because a recycled page can show
         * a different position.
         */
        private class GoodsCellHolder {
            int pageIndex;
            int columnIndex;
            private View rootView;
            private SimpleDraweeView imageView;
            private SimpleDraweeView actImageView;
            private TextView nameView;
            private TextView priceView;
            private TextView newUserPriceView;
            private TextView vipPriceView;
        }

        /**
         * Inflates one goods cell into the given row, wires its click handler and holder, and adds
         * it with an equal share of the row width.
         */
        private void addGoodsCell(LinearLayout parent, int rawIndex) {
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_detail_suggest_goods_cell, parent, false);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyPagerAdapter.GoodsCellHolder holder = (MyPagerAdapter.GoodsCellHolder) v.getTag();
                    // Slot to list index, e.g. page 2, slot 4 gives 2 * 6 + 4 = 16.
                    int index = holder.pageIndex * 6 + holder.columnIndex;
                    // Skips clicks on slots past the end of the list, such as the hidden cells on
                    // a partly filled last page.
                    if (CartSuggestGoodsView.this.goodsList.size() <= index) {
                        return;
                    }
                    SimpleGoods goods = CartSuggestGoodsView.this.goodsList.get(index);
                    SchemeRouter.openLink(CartSuggestGoodsView.this.getContext(), goods.action);
                }
            });
            GoodsCellHolder holder = new GoodsCellHolder();
            // rawIndex is the slot across the whole page, so cells in the second row get 3 to 5,
            // not 0 to 2.
            holder.columnIndex = rawIndex;
            holder.rootView = cell.findViewById(R.id.root);
            holder.imageView = (SimpleDraweeView) cell.findViewById(R.id.goods_detail_suggest_goods_image);
            holder.actImageView = (SimpleDraweeView) cell.findViewById(R.id.goods_detail_suggest_act_image);
            holder.nameView = (TextView) cell.findViewById(R.id.goods_detail_suggest_goods_name);
            holder.priceView = (TextView) cell.findViewById(R.id.goods_detail_suggest_goods_price);
            holder.newUserPriceView = (TextView) cell.findViewById(R.id.goods_tag_new_user_price);
            holder.vipPriceView = (TextView) cell.findViewById(R.id.goods_tag_vip_user_price);
            // Both the click handler and instantiateItem read the holder back from this tag.
            cell.setTag(holder);
            // Width 0 with weight 1 splits the row equally among its three cells; -2 is
            // WRAP_CONTENT for the height.
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, -2);
            cellParams.leftMargin = ViewUtils.dpToPxOrZero(CartSuggestGoodsView.this.getContext(), 15);
            cellParams.weight = 1.0f;
            parent.addView(cell, cellParams);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pooled rather than dropped, so a later instantiateItem can rebind this page.
            View view = (View) object;
            container.removeView(view);
            this.recycledViews.add(view);
        }

        @Override
        public int getCount() {
            int size = CartSuggestGoodsView.this.goodsList.size();
            // Ceiling of size / 6: 0 goods give 0 pages, 6 give 1, 7 give 2, 12 give 2.
            return (size / 6) + (size % 6 <= 0 ? 0 : 1);
        }

        /**
         * Takes a pooled page or builds a new one, adds it to the container, then binds the goods
         * for this position into its six slots.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (this.recycledViews.size() == 0) {
                // Inflated without attaching; the view is added to the container once below, for
                // both the new and the reused path.
                view = ViewInflater.inflate2(container, R.layout.goods_detail_suggest_pager_cell, container, false);
                LinearLayout line1 = (LinearLayout) view.findViewById(R.id.goods_detail_suggest_line1);
                LinearLayout line2 = (LinearLayout) view.findViewById(R.id.goods_detail_suggest_line2);
                // Slots 0 to 2 go into the first row and 3 to 5 into the second.
                for (int i = 0; i < 6; i++) {
                    if (i < 3) {
                        addGoodsCell(line1, i);
                    } else {
                        addGoodsCell(line2, i);
                    }
                }
            } else {
                view = this.recycledViews.removeLast();
            }
            container.addView(view);
            ViewGroup viewGroup = (ViewGroup) view;
            // Relies on the two rows being the page root's first and second children.
            LinearLayout line1 = (LinearLayout) viewGroup.getChildAt(0);
            LinearLayout line2 = (LinearLayout) viewGroup.getChildAt(1);
            int size = CartSuggestGoodsView.this.goodsList.size();
            int offset = position * 6;
            // Count of goods from this page's first slot to the end of the list, e.g. 8 goods on
            // page 1 give 8 - 6 = 2, so slots 0 and 1 show goods and the rest are hidden.
            int emmptyGoodsCount = size - offset;
            View cell;
            GoodsCellHolder holder;
            for (int i = 0; i < line1.getChildCount(); i++) {
                cell = line1.getChildAt(i);
                holder = (GoodsCellHolder) cell.getTag();

                if (i >= emmptyGoodsCount) {
                    // INVISIBLE rather than GONE keeps the cell's weighted space, so the filled
                    // cells keep their one-third widths.
                    cell.setVisibility(View.INVISIBLE);
                    holder.pageIndex = position;
                } else {
                    cell.setVisibility(View.VISIBLE);
                    // For the first row columnIndex equals i, so this is offset + i.
                    SimpleGoods goods = CartSuggestGoodsView.this.goodsList.get(offset + holder.columnIndex);
                    // goods.photo must be non-null here.
                    holder.imageView.setImageURI(Uri.parse(goods.photo.url));
                    if (StringUtils.isEmpty(goods.rightCornerImg)) {
                        holder.actImageView.setVisibility(View.GONE);
                    } else {
                        holder.actImageView.setVisibility(View.VISIBLE);
                        holder.actImageView.setImageURI(Uri.parse(goods.rightCornerImg));
                    }
                    holder.nameView.setText(goods.goodsName);
                    holder.priceView.setText(TextSpans.toPlainText(goods.finalPrice));
                    holder.newUserPriceView.setVisibility(goods.isVirgin ? VISIBLE : GONE);
                    VipInfo vipInfo = goods.vipInfo;
                    // The VIP tag is shown only when vipInfo exists, has a non-empty name and
                    // reports itself active; it is hidden in every other case, so a recycled cell
                    // never keeps an old tag.
                    if (vipInfo == null || StringUtils.isEmpty(vipInfo.name) || !goods.vipInfo.isVipActive()) {
                        holder.vipPriceView.setVisibility(View.GONE);
                    } else {
                        holder.vipPriceView.setVisibility(View.VISIBLE);
                        holder.vipPriceView.setText(goods.vipInfo.name);
                    }
                    holder.pageIndex = position;
                    // Exposure data is attached only when the cell's root view is an AnalysisView,
                    // keyed by the item's action and the "cart_rec" source.
                    if (holder.rootView instanceof AnalysisView) {
                        AnalysisView analysisView = (AnalysisView) holder.rootView;
                        analysisView.setData(new ExposureItem(goods.action, "cart_rec"));
                    }
                }
            }
            for (int i = 0; i < line2.getChildCount(); i++) {
                cell = line2.getChildAt(i);
                holder = (GoodsCellHolder) cell.getTag();

                // Second-row cells hold columns 3 to 5, hence i + 3.
                if (i + 3 >= emmptyGoodsCount) {
                    cell.setVisibility(View.INVISIBLE);
                    holder.pageIndex = position;
                } else {
                    cell.setVisibility(View.VISIBLE);
                    SimpleGoods goods = CartSuggestGoodsView.this.goodsList.get(offset + holder.columnIndex);
                    holder.imageView.setImageURI(Uri.parse(goods.photo.url));
                    if (StringUtils.isEmpty(goods.rightCornerImg)) {
                        holder.actImageView.setVisibility(View.GONE);
                    } else {
                        holder.actImageView.setVisibility(View.VISIBLE);
                        holder.actImageView.setImageURI(Uri.parse(goods.rightCornerImg));
                    }
                    holder.nameView.setText(goods.goodsName);
                    holder.priceView.setText(TextSpans.toPlainText(goods.finalPrice));
                    holder.newUserPriceView.setVisibility(goods.isVirgin ? VISIBLE : GONE);
                    // Same rule as the first row, with the condition written the other way round.
                    if (goods.vipInfo != null && !StringUtils.isEmpty(goods.vipInfo.name) && goods.vipInfo.isVipActive()) {
                        holder.vipPriceView.setVisibility(View.VISIBLE);
                        holder.vipPriceView.setText(goods.vipInfo.name);
                    } else {
                        holder.vipPriceView.setVisibility(View.GONE);
                    }
                    holder.pageIndex = position;
                    if (holder.rootView instanceof AnalysisView) {
                        AnalysisView analysisView = (AnalysisView) holder.rootView;
                        analysisView.setData(new ExposureItem(goods.action, "cart_rec"));
                    }
                }
            }
            // On the first page with at most three goods, the whole second row is removed from
            // layout, which matches the single-row pager height set in setGoodsList.
            if (position == 0 && emmptyGoodsCount <= 3) {
                line2.setVisibility(View.GONE);
            }
            // The page view is tagged with its position.
            view.setTag(Integer.valueOf(position));
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }
    }
}
