/*
 * Shows a titled carousel of goods in which each page is a vertical column of item views
 * (GoodsRowView) filled from data.rows. renderModule resizes the pager when the rows list changes,
 * resets the indicator and refreshes the pages. GoodsPagerAdapter builds pages on demand, reusing
 * destroyed pages built for the same row count, and binds price mode, discount, stock status and
 * the VIP and new-user tags for each item. A page change updates the subtitle and indicator and
 * calls dispatchVisibilityChanged on the pager. Each item view carries a GoodsItemHolder tag with
 * its page and item indices for the click listeners.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.CircleIndicator;
import com.zalmetra.component.ui.view.CircleViewPager;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.databinding.ModuleTopGoodsItemBinding;

import java.util.LinkedList;

import app.home.block.GoodsGridModule;
import app.card.PageCard;
import app.config.AppConfig;
import app.util3.ViewUtils;
import app.security.TextSpans;
import text.StringUtils;

public class TopGoodsModuleView extends ModuleView {
    private GoodsPagerAdapter pagerAdapter;
    protected GoodsGridModule data;
    private TextView titleView;
    private TextView subTitleView;
    private View subContainer;
    private CircleViewPager pager;
    private CircleIndicator indicator;

    public TopGoodsModuleView(Context context) {
        super(context, null);
    }

    /**
     * With no titles the subtitle is cleared and the indicator left alone. Otherwise titles[page]
     * is shown and the indicator moved, so titles needs an entry for every page index.
     */
    static void showSubTitle(TopGoodsModuleView topGoodsModuleView, int page) {
        if (topGoodsModuleView.data.titles == null || topGoodsModuleView.data.titles.length <= 0) {
            topGoodsModuleView.subTitleView.setText("");
            return;
        }
        String text = topGoodsModuleView.data.titles[page];
        topGoodsModuleView.subTitleView.setText(text);
        topGoodsModuleView.indicator.setCurrentItem(page);
    }

    public int getPagerHeight() {
        if (this.data == null) {
            return 0;
        }
        // Each row takes 105dp plus 1px, minus one trailing pixel. For example, 3 rows at density
        // 1 give (105+1)*3-1 = 317 px; without data the height is 0.
        return ((ViewUtils.dpToPxOrZero(getContext(), 105) + 1) * this.data.maxLineCount) - 1;
    }

    @Override
    public void renderModule(PageCard data) {
        this.data = (GoodsGridModule) data;
        // The previous card is kept in the view tag; the pager height is reset only when rows is a
        // different list object or there was no previous card.
        GoodsGridModule oldData = (GoodsGridModule) getTag();
        if (oldData == null || oldData.rows != this.data.rows) {
            // A width of -1 is MATCH_PARENT, and the height comes from maxLineCount.
            this.pager.setLayoutParams(new LinearLayout.LayoutParams(-1, getPagerHeight()));
        }
        this.titleView.setText(this.data.title);
        this.indicator.setCount(this.data.itemCount);
        // Refresh the pages, then jump to page 0 so the indicator reads the reset position.
        this.pagerAdapter.notifyDataSetChanged();
        this.pager.setCurrentItem(0);
        this.indicator.setCurrentItem(this.pager.getRedirectCurrentItem());
        // Stored after the comparison above, so the next render compares against this card.
        setTag(data);
        resetRatio();
    }

    @Override
    protected void showPlaceholder(PageCard data) {
        super.showPlaceholder(data);
        // The placeholder height is maxLineCount*105dp plus 50dp; for example, 2 rows give 260dp.
        setRootHeight(ViewUtils.dpToPxOrZero(getContext(), (((GoodsGridModule) data).maxLineCount * 105) + 50));
    }

    @Override
    public void createContentView(FrameLayout content) {
        FrameLayout.inflate(getContext(), R.layout.module_top_n, content);
        this.titleView = (TextView) findViewById(R.id.module_top_n_title);
        this.subTitleView = (TextView) findViewById(R.id.module_top_n_sub_title);
        this.subContainer = findViewById(R.id.module_top_n_sub_container);
        this.pager = (CircleViewPager) findViewById(R.id.module_top_n_viewpager);
        this.pager.setFocusable(false);
        this.pagerAdapter = new GoodsPagerAdapter();
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TopGoodsModuleView.showSubTitle(TopGoodsModuleView.this, position);
                // The 0 passed here is View.VISIBLE, reported for the pager after each page
                // change.
                TopGoodsModuleView.this.dispatchVisibilityChanged(TopGoodsModuleView.this.pager, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.indicator = (CircleIndicator) findViewById(R.id.indicator);
    }

    /**
     * A page is a vertical LinearLayout with count inflated item layouts. The cart button and the
     * root of each item share one GoodsItemHolder tag, which the click listeners read.
     */
    class GoodsRowView extends AnalysisLinearLayout {
        public static final int DEFAULT_TYPE = 0;
        private int itemCount;
        final TopGoodsModuleView owner = TopGoodsModuleView.this;

        public GoodsRowView(Context context, int count) {
            super(context);
            setOrientation(1);
            // The row count this page was built for; createView reuses the page only when it still
            // equals maxLineCount.
            this.itemCount = count;
            for (int i = 0; i < this.itemCount; i++) {
                GoodsItemHolder holder = new GoodsItemHolder();
                holder.binding = ModuleTopGoodsItemBinding.inflate(LayoutInflater.from(context), this, true);
                holder.binding.addCart.setOnClickListener(new TopGoodsAddCartClickListener(this));
                holder.binding.getRoot().setOnClickListener(new GoodsLinkClickListener(this));
                holder.binding.getRoot().setTag(holder);
                holder.binding.addCart.setTag(holder);
            }
        }

        /**
         * itemIndex and pageIndex are written at bind time and locate the bound goods in
         * data.rows.
         */
        class GoodsItemHolder {
            int itemIndex;
            int pageIndex;
            private ModuleTopGoodsItemBinding binding;

            GoodsItemHolder() {
            }
        }
    }

    /**
     * Circular adapter that keeps destroyed pages in recycledViews and takes them back from the
     * end of the list.
     */
    private class GoodsPagerAdapter extends CircleViewPager.CirclePagerAdapter {
        private LinkedList<GoodsRowView> recycledViews;

        private GoodsPagerAdapter() {
            this.recycledViews = new LinkedList<>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            GoodsRowView view = (GoodsRowView) object;
            container.removeView(view);
            this.recycledViews.add(view);
        }

        @Override
        public int getRealCount() {
            // Page count before the circular mapping: data.itemCount, or 0 before any data
            // arrives.
            if (TopGoodsModuleView.this.data == null) {
                return 0;
            }
            return TopGoodsModuleView.this.data.itemCount;
        }

        @Override
        public View createView(ViewGroup container, int position, int realPosition) {
            GoodsRowView page;
            // A page is built fresh when nothing is recycled; a recycled page built for a
            // different row count is discarded instead of reused.
            if (this.recycledViews.size() == 0) {
                page = new GoodsRowView(container.getContext(), TopGoodsModuleView.this.data.maxLineCount);
            } else {
                GoodsRowView recycled = this.recycledViews.removeLast();
                // A recycled page is only reused when it holds the current number of rows.
                if (recycled.itemCount != TopGoodsModuleView.this.data.maxLineCount) {
                    page = new GoodsRowView(container.getContext(), TopGoodsModuleView.this.data.maxLineCount);
                } else {
                    page = recycled;
                }
            }
            int itemTemplet = GoodsRowView.DEFAULT_TYPE;
            // One exposure slot per item view; the slot stays null when that position has no
            // goods.
            ExposureItem[] exposureItems = new ExposureItem[page.getChildCount()];
            for (int i = 0; i < exposureItems.length; i++) {
                View itemView = page.getChildAt(i);
                GoodsRowView.GoodsItemHolder holder = (GoodsRowView.GoodsItemHolder) itemView.getTag();
                // Reads item i of data.rows at position; a null entry hides that item view.
                SimpleGoods goods = TopGoodsModuleView.this.data.rows.get(position).get(i);
                if (goods != null) {
                    itemView.setVisibility(View.VISIBLE);
                    // Chooses between two price layouts: with free-tax off, one price with an
                    // optional discount and the ic_add_cart icon; with it on, a sized price plus a
                    // second price line and a different cart icon.
                    if (!AppConfig.isFreeTaxActive()) {
                        holder.binding.chPrice.setText(TextSpans.toDisplayText(goods.finalPrice));
                        holder.binding.jpyPrice.setVisibility(View.GONE);
                        // The discount shows only when the text is non-empty and the VIP info is
                        // not limited.
                        if (!StringUtils.isNotEmpty(goods.discount) || goods.vipInfo.isVipLimited()) {
                            holder.binding.discount.setVisibility(View.GONE);
                        } else {
                            holder.binding.discount.setVisibility(View.VISIBLE);
                            holder.binding.discount.setText(page.getResources().getString(R.string.common_discount, goods.discount));
                        }
                        holder.binding.addCart.setImageResource(R.drawable.ic_add_cart);
                    } else {
                        holder.binding.chPrice.setText(TextSpans.appendSizedSuffix(goods.finalPriceJp, 12));
                        holder.binding.jpyPrice.setVisibility(View.VISIBLE);
                        holder.binding.discount.setVisibility(View.GONE);
                        holder.binding.jpyPrice.setText(TextSpans.toFormattedText(goods.finalPrice));
                        holder.binding.addCart.setImageResource(R.drawable.ic_add_to_cart);
                    }
                    holder.itemIndex = i;
                    holder.pageIndex = position;
                    holder.binding.goodsImage.setImageURI(goods.photo.url);
                    holder.binding.setGoods(goods);
                    ExposureItem exposureItem = new ExposureItem(goods.goodsId, TopGoodsModuleView.this.module.type);
                    exposureItems[i] = exposureItem;
                    // Not-on-sale takes precedence over sold out (residueCount <= 0), and the
                    // status is hidden otherwise.
                    if (!goods.isOnsell) {
                        holder.binding.status.setVisibility(View.VISIBLE);
                        holder.binding.status.setText(R.string.not_on_sale_tips);
                    } else if (goods.residueCount <= 0) {
                        holder.binding.status.setVisibility(View.VISIBLE);
                        holder.binding.status.setText(R.string.sale_all_tips);
                    } else {
                        holder.binding.status.setVisibility(View.GONE);
                    }
                    // 8 is GONE and 0 is VISIBLE; the new-user tag shows only for isVirgin goods
                    // without a VIP price.
                    int tagVisibility = 8;
                    if (!goods.vipInfo.hasVipPrice() && goods.isVirgin) {
                        tagVisibility = 0;
                    }
                    holder.binding.goodsTagNewUserPrice.setVisibility(tagVisibility);
                    // A VIP price replaces the price set above in either price mode.
                    if (goods.vipInfo.hasVipPrice()) {
                        holder.binding.vipTagView.setVipInfo(goods);
                        holder.binding.chPrice.setText(TextSpans.toDisplayText(goods.vipInfo.getVipPrice()));
                    } else {
                        holder.binding.vipTagView.setVisibility(View.GONE);
                    }
                } else {
                    itemView.setVisibility(View.GONE);
                }
                page.setData(exposureItems);
            }
            return page;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is POSITION_NONE, so notifyDataSetChanged destroys every page, sending it to the
            // recycle list, and builds it again.
            return -2;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 84% of the pager's width, so part of the next page stays in view.
            return 0.84f;
        }
    }
}
