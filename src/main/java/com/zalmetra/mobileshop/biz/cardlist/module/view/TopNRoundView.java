/*
 * Shows ranked goods lists as pages of a ViewPager, together with a current-page and total
 * indicator. createContentView inflates the layout and attaches a RoundPagerAdapter whose page
 * count is data.itemCount. renderModule swaps in the new GoodsGridModule, resizes the pager and
 * empties the page pool when the card changed, then notifies the adapter. Pages are ItemView
 * instances that the adapter recycles. bindItems fills a page from data.titles, data.bgImgs and
 * data.rows by page index, and it stores the page and row indices in each row's ItemHolder for the
 * click listeners.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.databinding.ModuleTopNGoodsRoundPagerItemBinding;

import java.util.LinkedList;

import app.home.block.GoodsGridModule;
import app.card.PageCard;
import app.config.AppConfig;
import app.text.SumTextHelper;
import app.security.TextSpans;
import text.StringUtils;
import app.util3.ViewUtils;

public class TopNRoundView extends ModuleView {
    private ViewPager viewPager;
    /**
     * The current card, which stays null until the first render; until then the pager height and
     * the page count are both zero.
     */
    protected GoodsGridModule data;
    private TextView currIndicator;
    private TextView totalIndicator;
    private RoundPagerAdapter adapter;
    private TextView titleView;
    private View pagerView;

    public TopNRoundView(Context context) {
        super(context, null);
    }

    /**
     * Example at 3 px per dp with maxLineCount 3: the rows give (210 + 1) * 3 - 1 = 632 px, and
     * the fixed 155 dp adds 465 px, for 1097 px.
     */
    public int getPagerHeight() {
        if (data == null) {
            return 0;
        }
        // each row is 70dp plus a 1px divider, the last row has no divider
        return (ViewUtils.dpToPxOrZero(getContext(), 70) + 1) * data.maxLineCount - 1
                + ViewUtils.dpToPxOrZero(getContext(), 155);
    }

    /**
     * Static helper so the page listener updates the indicator with the same offset of 1 that
     * renderModule uses.
     */
    private static void updateIndicator(TopNRoundView view, final int currPage) {
        SumTextHelper.showSum(currPage, 1, view.currIndicator);
    }

    private class RoundPagerAdapter extends PagerAdapter {
        /**
         * Pages removed by destroyItem, reused last in, first out by instantiateItem.
         */
        private LinkedList<ItemView> recycledViews = new LinkedList<>();

        RoundPagerAdapter() {
        }

        @Override
        public int getItemPosition(Object object) {
            // A page tagged with a card equal to the current data keeps its place. Any other tag
            // makes ViewPager destroy and recreate that page after notifyDataSetChanged, which
            // rebinds it to the new data.
            if (TopNRoundView.this.data.equals(((View) object).getTag())) {
                return POSITION_UNCHANGED;
            }

            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            if (data == null) {
                return 0;
            }

            // One page per entry; titles, bgImgs and rows are indexed by the same page position.
            return data.itemCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ItemView view;
            if (recycledViews.size() == 0) {
                view = new ItemView(container.getContext(), data.maxLineCount);
            } else {
                // A recycled page built for a different row count is dropped and a new one is
                // built, because rows are created only in the ItemView constructor.
                view = recycledViews.removeLast();
                if (view.itemCount != data.maxLineCount) {
                    view = new ItemView(container.getContext(), data.maxLineCount);
                }
            }

            container.addView(view);
            ItemView.bindItems(view, position);
            // getItemPosition compares this tag with the current data.
            view.setTag(TopNRoundView.this.module);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ItemView holder = (ItemView) object;
            container.removeView(holder);
            recycledViews.add(holder);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        /**
         * Lets renderModule empty the pool when the card changes.
         */
        static void clearRecycled(RoundPagerAdapter adapter) {
            adapter.recycledViews.clear();
        }
    }

    /**
     * One pager page: a title, a background image and a column of goods rows, inflated once for a
     * fixed row count.
     */
    class ItemView extends AnalysisLinearLayout {

        TopNRoundView outer() {
            return TopNRoundView.this;
        }

        private TextView titleView;
        private NetImageView imageView;
        /**
         * Number of row bindings this page was built with; instantiateItem compares it with
         * maxLineCount.
         */
        private int itemCount = 0;
        private LinearLayout itemContainer;

        class ItemHolder {
            private ModuleTopNGoodsRoundPagerItemBinding binding;
            int pageIndex;
            int itemIndex;
        }

        public ItemView(Context context, int itemCount) {
            super(context);
            setOrientation(VERTICAL);
            this.itemCount = itemCount;
            inflate(context, R.layout.module_top_n_round_item, this);
            titleView = (TextView) findViewById(R.id.title);
            imageView = (NetImageView) findViewById(R.id.netImageView);
            itemContainer = (LinearLayout) findViewById(R.id.itemContainer);

            final Context inflateContext = getContext();
            for (int i = 0; i < itemCount; i++) {
                ItemHolder itemHolder = new ItemHolder();
                itemHolder.binding = ModuleTopNGoodsRoundPagerItemBinding.inflate(LayoutInflater.from(inflateContext),
                        itemContainer, true);


                // Both listeners find their goods through the ItemHolder tag set on the icon and
                // on the row root.
                itemHolder.binding.icon.setOnClickListener(new TopNRoundAddCartClickListener(this));
                itemHolder.binding.getRoot().setOnClickListener(new ProductClickListener(this));

                itemHolder.binding.getRoot().setTag(itemHolder);
                itemHolder.binding.icon.setTag(itemHolder);
            }
        }

        /**
         * Fills page pageIndex. rows.get(pageIndex) must have at least as many entries as the page
         * has rows, and a null entry hides its row.
         */
        static void bindItems(ItemView view, int pageIndex) {
            view.titleView.setText(view.outer().data.titles[pageIndex]);
            view.imageView.setImageURI(view.outer().data.bgImgs[pageIndex]);
            int itemCount = view.itemContainer.getChildCount();
            ExposureItem[] exposureItems = new ExposureItem[itemCount];

            for (int pos = 0; pos < itemCount; pos++) {
                View child = view.itemContainer.getChildAt(pos);
                ItemHolder holder = (ItemHolder) child.getTag();
                SimpleGoods goods = view.outer().data.rows.get(pageIndex).get(pos);
                if (goods != null) {
                    child.setVisibility(VISIBLE);
                    // With free-tax pricing on, both prices are shown. Otherwise only the single
                    // price text is set, and titleText shows only for isVirgin goods without a VIP
                    // price.
                    if (AppConfig.isFreeTaxActive()) {
                        holder.binding.chPrice.setVisibility(VISIBLE);
                        holder.binding.jpyPrice.setText(TextSpans.appendSizedSuffix(goods.finalPriceJp, 11));
                        holder.binding.chPrice.setText(TextSpans.toFormattedText(goods.finalPrice));
                    } else {
                        holder.binding.chPrice.setVisibility(GONE);
                        holder.binding.jpyPrice.setText(TextSpans.toPlainText(goods.finalPrice));
                        holder.binding.titleText.setVisibility(goods.vipInfo.isVipPriceShown() || !goods.isVirgin ? GONE :
                                VISIBLE);
                    }

                    // The indices are rewritten on every bind, so a recycled row always points at
                    // the goods it currently shows.
                    holder.itemIndex = pos;
                    holder.pageIndex = pageIndex;
                    if (goods.photo != null) {
                        holder.binding.goodsImage.setImageURI(goods.photo.url);
                    }

                    // With sloganTitle on, a non-empty slogan replaces the goods name.
                    if (view.outer().data.sloganTitle) {
                        if (!StringUtils.isEmpty(goods.slogan)) {
                            holder.binding.discountText.setText(goods.slogan);
                        } else {
                            holder.binding.discountText.setText(goods.goodsName);
                        }
                    } else {
                        holder.binding.discountText.setText(goods.goodsName);
                    }

                    holder.binding.setGoods(goods);

                    // Rows left hidden keep a null entry in exposureItems.
                    exposureItems[pos] = new ExposureItem(goods.action, view.outer().module.type);
                    // Not on sale takes precedence over sold out, and sold out covers any
                    // residueCount of zero or below.
                    if (!goods.isOnsell) {
                        holder.binding.statusText.setVisibility(VISIBLE);
                        holder.binding.statusText.setText(R.string.not_on_sale_tips);
                    } else if (goods.residueCount <= 0) {
                        holder.binding.statusText.setVisibility(VISIBLE);
                        holder.binding.statusText.setText(R.string.sale_all_tips);
                    } else {
                        holder.binding.statusText.setVisibility(GONE);
                    }

                    // The first three rows get crown images for ranks one to three; later rows
                    // show a text badge from SumTextHelper.showSum with pos and 1.
                    if (pos == 0) {
                        holder.binding.badgeImage.setImageResource(R.drawable.ic_crown_round_level_1);
                        holder.binding.badgeText.setVisibility(GONE);
                    } else if (pos == 1) {
                        holder.binding.badgeImage.setImageResource(R.drawable.ic_crown_round_level_2);
                        holder.binding.badgeText.setVisibility(GONE);
                    } else if (pos == 2) {
                        holder.binding.badgeImage.setImageResource(R.drawable.ic_crown_round_level_3);
                        holder.binding.badgeText.setVisibility(GONE);
                    } else {
                        SumTextHelper.showSum(pos, 1, holder.binding.badgeText);
                        holder.binding.badgeText.setVisibility(VISIBLE);
                        holder.binding.badgeImage.setVisibility(GONE);
                    }

                    // Only the last row slot of the page drops its divider.
                    if (pos != itemCount - 1) {
                        holder.binding.divider.setVisibility(VISIBLE);
                    } else {
                        holder.binding.divider.setVisibility(GONE);
                    }

                    // Runs after the price steps, so a VIP price overwrites the jpyPrice text set
                    // above.
                    if (goods.vipInfo.isVipPriceShown()) {
                        holder.binding.vipTagView.setVipInfo(goods);
                        holder.binding.jpyPrice.setText(TextSpans.toDisplayText(goods.vipInfo.price));
                    } else {
                        holder.binding.vipTagView.setVisibility(GONE);
                    }
                } else {
                    child.setVisibility(GONE);
                }

                view.setData(exposureItems);
            }
        }
    }

    @Override
    public void renderModule(PageCard item) {
        // Keeps the previous card to decide whether the layout must change; the first render
        // always counts as a change.
        PageCard old = data;
        data = (GoodsGridModule) item;
        if (old == null || !old.equals(item)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pagerView.getLayoutParams();
            params.height = getPagerHeight();
            pagerView.setLayoutParams(params);
            if (adapter != null) {
                // Empties the pool so the new card's pages are built fresh instead of reusing
                // pages built for the old card.
                RoundPagerAdapter.clearRecycled(adapter);
            }
        }
        titleView.setText(data.title5);
        // Makes ViewPager call getItemPosition for each live page, and pages still tagged with an
        // unequal card are recreated.
        adapter.notifyDataSetChanged();

        totalIndicator.setText(String.valueOf(data.itemCount));
        // Shows the current page through SumTextHelper with offset 1, the same way onPageSelected
        // updates it.
        SumTextHelper.showSum(viewPager.getCurrentItem(), 1, currIndicator);
        viewPager.requestLayout();

        resetRatio();
    }

    @Override
    protected void showPlaceholder(PageCard item) {
        super.showPlaceholder(item);
        // Placeholder height is 50 dp plus 105 dp per row; for example, 3 rows give 365 dp.
        setRootHeight(ViewUtils.dpToPxOrZero(getContext(), 50 + ((GoodsGridModule) item).maxLineCount * 105));
    }

    @Override
    public void createContentView(FrameLayout container) {
        inflate(getContext(), R.layout.module_top_n_round, container);
        pagerView = findViewById(R.id.root_view);
        titleView = (TextView) findViewById(R.id.module_top_n_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setFocusable(false);
        // The adapter is attached before any data exists, so it reports zero pages until
        // renderModule runs.
        adapter = new RoundPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator update and the visibility dispatch for the pager run on every page
                // selection, not only when the module first appears.
                updateIndicator(TopNRoundView.this, position);
                TopNRoundView.this.dispatchVisibilityChanged(viewPager, VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        currIndicator = (TextView) findViewById(R.id.indicatorCurr);
        totalIndicator = (TextView) findViewById(R.id.indicatorTotal);
    }
}
