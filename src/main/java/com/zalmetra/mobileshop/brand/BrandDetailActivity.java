/*
 * Shows one brand's page: a detail request fills the header, outline, recommendation and story
 * sections, and a sorted grid of goods is loaded page by page below them. onCreate wires the views
 * and starts loadDetail, whose success path goes through bindDetail. Goods requests go through
 * loadGoods only, which onSortChanged starts at page 1 and onLoadMore continues from the shared
 * page and sortType fields. The two fields are advanced before each request and are corrected in
 * the error callback. GoodsAdapter holds the list, GoodsViewHolder renders each item, and
 * GoodsItemDecoration spaces the two-column grid.
 */
package com.zalmetra.mobileshop.brand;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.brand.BrandRepository.SortType;
import com.zalmetra.mobileshop.brand.model.BrandDetailData;
import com.zalmetra.mobileshop.brand.view.BrandGoodsTabView;
import com.zalmetra.mobileshop.brand.view.BrandGradientHeaderView;
import com.zalmetra.mobileshop.brand.view.BrandOutlineView;
import com.zalmetra.mobileshop.brand.view.BrandRecommendationView;
import com.zalmetra.mobileshop.brand.view.BrandStoryView;
import com.zalmetra.mobileshop.databinding.BrandGoodsListItemTwoOneBinding;
import com.zalmetra.mobileshop.span.ImageTagSpan;
import com.zalmetra.mobileshop.span.TextTagSpan;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.share.Share;
import com.zalmetra.mobileshop.user.UserSession;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.StatusBarUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.stick.StickyRecyclerView;
import com.zalmetra.mobileshop.view.stick.StickyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandDetailActivity extends BaseActivity implements View.OnClickListener,
        PullRefreshListener, BrandGoodsTabView.SortChangeListener, BrandGradientHeaderView.HeaderListener {
    private String brandId;
    private String shopId;

    private BrandGradientHeaderView headerView;

    private StickyScrollView scrollView;
    private View emptyView;
    private BrandOutlineView outlineView;

    private BrandRecommendationView recommendationView;
    private TextView storyTabText;
    private TextView recommendationTabText;
    private View storyTabIndicator;
    private View recommendationTabIndicator;

    private BrandStoryView storyView;

    private BrandGoodsTabView goodsTabView;

    private LoadingView loadingView;

    private StickyRecyclerView goodsRecyclerView;
    private GoodsAdapter adapter;

    private BrandRepository repository;
    private Share share;

    /**
     * Page number of the most recent goods request. It is reset to 1 by a sort change, incremented
     * by load-more, and decremented again when a later page fails.
     */
    private int page;
    /**
     * Sort used by load-more. It stays null until onSortChanged runs for the first time.
     */
    private SortType sortType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        StatusBarUtil.setFullScreenLayout(getWindow());

        emptyView = getViewById(R.id.empty_activity_view);
        loadingView = (LoadingView) getViewById(R.id.loading_view);
        goodsRecyclerView = (StickyRecyclerView) getViewById(R.id.goods_recycler_view);
        headerView = (BrandGradientHeaderView) getViewById(R.id.base_gradient_header_view);
        scrollView = (StickyScrollView) getViewById(R.id.pinnedScrollView);
        outlineView = (BrandOutlineView) getViewById(R.id.brand_outline_view);
        recommendationView = (BrandRecommendationView) getViewById(R.id.brand_recommendation_view);

        View storyTabBtn = getViewById(R.id.brand_story_tab);
        storyTabText = (TextView) getViewById(R.id.brand_story_tab_text);
        storyTabIndicator = getViewById(R.id.brand_story_tab_indicator);

        View recommendationTabBtn = getViewById(R.id.brand_recommendation_tab);
        recommendationTabText = (TextView) getViewById(R.id.brand_recommendation_tab_text);
        recommendationTabIndicator = getViewById(R.id.brand_recommendation_tab_indicator);

        storyView = (BrandStoryView) getViewById(R.id.brand_story_view);

        goodsTabView = (BrandGoodsTabView) getViewById(R.id.goods_tab_view);
        goodsTabView.setOnSortChangeListener(this);

        // Measures the sticky area now, before any data is bound; the heights are read only once,
        // after the first layout.
        updateStickyHeight();

        // Retry repeats the whole detail request, which shows the loading state again.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        storyTabBtn.setOnClickListener(this);
        recommendationTabBtn.setOnClickListener(this);
        headerView.setListener(this);
        // Forwards every scroll position of the outer scroll view to the header.
        scrollView.addScrollListener(new StickyScrollView.ScrollCallback() {
            @Override
            public void onScrollChanged(StickyScrollView scrollView, int scrollY) {
                headerView.updateScrollOffset(scrollY);
            }
        });

        adapter = new GoodsAdapter();
        // Pull-to-refresh is turned off, so only load-more drives this list, which is why
        // onRefresh is left empty.
        goodsRecyclerView.setPullRefreshEnable(false);
        goodsRecyclerView.setRefreshLister(this);
        RecyclerView recyclerView = goodsRecyclerView.getRecyclerView();
        recyclerView.addItemDecoration(new GoodsItemDecoration());

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Each row takes one of the two columns unless the adapter reports the spanning view type,
        // which takes both.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize2(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        goodsRecyclerView.setAdapter(adapter);

        // Either extra is null when the starting intent did not supply it, and it is passed on to
        // the requests as is.
        brandId = getIntent().getStringExtra("brand_id");
        shopId = getIntent().getStringExtra("shop_id");
        repository = new BrandRepository(this);
        loadDetail();
    }

    private void loadDetail() {
        // Success hides the loading view in bindDetail; failure replaces it with the network error
        // state, whose retry button calls this method again.
        loadingView.showLoading();
        // The current user id goes into the request, which is why onLoginSuccess repeats this
        // call.
        repository.loadBrandDetail(brandId, UserSession.getInstance().getUserId(), shopId, new ResponseCallback<BrandDetailData>() {
            @Override
            public void onSuccess(String hash, BrandDetailData data) {
                bindDetail(data);
            }

            @Override
            public void onError(String hash, NetError error) {
                loadingView.showNetworkError();
            }
        });
    }

    private void bindDetail(BrandDetailData data) {
        headerView.setTitle(data.info.name);
        scrollView.setVisibility(View.VISIBLE);

        outlineView.bindBrand(data.info);

        // The recommendation tab is opened first when there is a banner or when the items check
        // passes; otherwise the story tab is opened. Either tab can still be chosen by clicking
        // it.
        boolean isRecommendationValid = data.recommendation.banner != null || !anetwork.channel.h.CommonUtils.a(data.recommendation.items);
        if (isRecommendationValid) {
            switchTab(true);
        } else {
            switchTab(false);
        }

        recommendationView.bindRecommendation(data.recommendation);
        storyView.bindContent(data.story);

        // Kept for onShareClicked; the share button is shown only when this is non-null.
        share = data.info.share;

        // 品牌以销量作为默认排序，设置对应的tab状态
        goodsTabView.setSortType(SortType.SALE);

        loadingView.hide();
        headerView.setShareVisible(share != null);
    }

    /**
     * Posting defers the measurement until the views are laid out, when getHeight returns real
     * sizes. The sticky height is the header height plus the sort tab height, so the tab pins
     * directly under the header.
     */
    private void updateStickyHeight() {
        headerView.post(new Runnable() {
            @Override
            public void run() {
                int headerHeight = headerView.getHeight();
                int tabViewHeight = goodsTabView.getHeight();
                scrollView.setStickyHeight(headerHeight + tabViewHeight);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks from the two section tabs switch sections; any other id is ignored.
        switch (v.getId()) {
            case R.id.brand_recommendation_tab:
                switchTab(true);
                break;
            case R.id.brand_story_tab:
                switchTab(false);
                break;
            default:

        }
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onShareClicked() {
        DialogUtils.showShareDialog(getActivity(), share);
    }

    /**
     * Selecting a section swaps the text colors of the two tab labels, shows only the chosen
     * indicator, and shows only the chosen content view. The other indicator becomes INVISIBLE, so
     * the tab keeps its size, while the other content view becomes GONE, so it takes no space.
     */
    private void switchTab(boolean isRecommendation) {
        if (isRecommendation) {
            storyTabText.setTextColor(0xff6e6e6e);
            storyTabIndicator.setVisibility(View.INVISIBLE);
            recommendationTabText.setTextColor(0xff191919);
            recommendationTabIndicator.setVisibility(View.VISIBLE);
            recommendationView.setVisibility(View.VISIBLE);
            storyView.setVisibility(View.GONE);
        } else {
            storyTabText.setTextColor(0xff191919);
            storyTabIndicator.setVisibility(View.VISIBLE);
            recommendationTabText.setTextColor(0xff6e6e6e);
            recommendationTabIndicator.setVisibility(View.INVISIBLE);
            recommendationView.setVisibility(View.GONE);
            storyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders one goods cell. The two click listeners are set once per holder and read the item
     * from the view tag, so bind must set both tags before any click.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private BrandGoodsListItemTwoOneBinding binding;

        GoodsViewHolder(BrandGoodsListItemTwoOneBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleGoods simple = (SimpleGoods) v.getTag();
                    ActionUtil.openUri(getOuter().getActivity(), simple.action);
                }
            });
            binding.extraActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleGoods simple = (SimpleGoods) v.getTag();
                    ActionUtil.openUri(getOuter().getActivity(), simple.extraAction);
                }
            });
        }

        /**
         * Holders are reused, so every optional view is shown or hidden on each pass and no state
         * from the previous item remains.
         */
        public void bind(SimpleGoods simple) {
            binding.goodsImage.setImageURI(Uri.parse(simple.image.url));
            // Without tag text the plain name is shown; with tag text, the tag is prefixed to the
            // name.
            if (simple.tag == null || anetwork.channel.h.CommonUtils.isEmpty((CharSequence) simple.tag.text)) {
                binding.nameText.setText(simple.name);
            } else {
                if (simple.tag.text.equals("豌豆甄选")) {
                    //taglist为精选标签的特殊情况
                    SpannableString string = new SpannableString("  " + simple.name);
                    Drawable drawable =
                            ContextCompat.getDrawable(getActivity(), R.drawable.ic_goods_tag_select);
                    assert drawable != null;
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    string.setSpan(new ImageTagSpan(drawable), 0, 1, 1);
                    binding.nameText.setText(string);
                } else {
                    //taglist是普通情况
                    SpannableString string = new SpannableString(simple.tag.text + " " + simple.name);
                    string.setSpan(new TextTagSpan(simple.tag.color, ""), 0, simple.tag.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    binding.nameText.setText(string);
                }
            }
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) simple.iconUrl)) {
                binding.iconImage.setImageURI(Uri.parse(simple.iconUrl));
                binding.iconImage.setVisibility(View.VISIBLE);
            } else {
                binding.iconImage.setVisibility(View.GONE);
            }
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) simple.badgeUrl)) {
                binding.badgeImage.setImageURI(Uri.parse(simple.badgeUrl));
                binding.badgeImage.setVisibility(View.VISIBLE);
            } else {
                binding.badgeImage.setVisibility(View.GONE);
            }
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) simple.label)) {
                binding.labelText.setText(simple.label);
                binding.labelText.setVisibility(View.VISIBLE);
            } else {
                binding.labelText.setVisibility(View.GONE);
            }
            // Items that pass isJpPrice show jpPrice with a 14-size suffix span on the main line
            // and the approximate form of price on the description line. All other items show
            // price on the main line and priceDesc on the description line.
            if (UiUtil.isJpPrice(simple)) {
                binding.priceText.setText(MoneyFormatUtils.addYuanSuffixSpan(simple.jpPrice, 14));
            } else {
                binding.priceText.setText(MoneyFormatUtils.addYenSignNullable(simple.price));
            }
            binding.subTitleText.setText(simple.subTitle);
            // The not-on-sale check comes first, so an item that is both off sale and out of stock
            // shows the not-on-sale tip.
            if (!simple.onSale) {
                binding.saleStatusText.setVisibility(View.VISIBLE);
                binding.saleStatusText.setText(R.string.not_on_sale_tips);
            } else if (simple.stock <= 0) {
                binding.saleStatusText.setVisibility(View.VISIBLE);
                binding.saleStatusText.setText(R.string.sale_all_tips);
            } else {
                binding.saleStatusText.setVisibility(View.GONE);
            }

            // A ribbon with text replaces the description line; without ribbon text the
            // description is shown and the ribbon layout is hidden.
            if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) simple.ribbon.text)) {
                binding.descText.setText(simple.desc);
                binding.descText.setVisibility(View.VISIBLE);
                binding.ribbonLayout.setVisibility(View.GONE);
            } else {
                binding.descText.setVisibility(View.GONE);
                binding.ribbonLayout.setVisibility(View.VISIBLE);
                binding.ribbonText.setText(simple.ribbon.text);
                binding.ribbonImage.setImageURI(simple.ribbon.url);
            }

            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) simple.remark)) {
                binding.remarkText.setText(simple.remark);
                binding.remarkLayout.setVisibility(View.VISIBLE);
            } else {
                binding.remarkLayout.setVisibility(View.GONE);
            }

            if (UiUtil.isJpPrice(simple)) {
                binding.priceDescText.setText(MoneyFormatUtils.addApproximateYuan(simple.price));
            } else {
                binding.priceDescText.setText(simple.priceDesc);
            }
            // Both click listeners look up the item through these tags.
            binding.extraActionButton.setVisibility(View.VISIBLE);
            binding.extraActionButton.setTag(simple);
            binding.getRoot().setTag(simple);
            // The special price block is shown only when a special price is present and differs
            // from price. Example: price "99" and specialPrice "99" hide the block, the same as an
            // empty specialPrice.
            if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) simple.specialPrice) || simple.price.equals(simple.specialPrice)) {
                binding.specialPriceLayout.setVisibility(View.GONE);
                binding.priceTag.setVisibility(simple.hasPriceTag ? View.VISIBLE : View.GONE);
                binding.specialPriceTag.setVisibility(View.GONE);

                // The discount text appears only on the no-special-price path, only for items that
                // do not pass isJpPrice, and only when the discount check passes. The early return
                // keeps the final line from hiding it again.
                if (anetwork.channel.h.CommonUtils.h(simple.discount) && !UiUtil.isJpPrice(simple)) {
                    binding.discountText.setVisibility(View.VISIBLE);
                    binding.discountText.setText(getActivity()
                            .getResources()
                            .getString(R.string.common_discount, simple.discount));
                    return;
                }
            } else {
                binding.specialPriceLayout.setVisibility(View.VISIBLE);
                binding.specialPriceText.setText(MoneyFormatUtils.addYenSignNullable(simple.specialPrice));
                binding.specialPriceTag.setVisibility(simple.hasPriceTag ? View.VISIBLE : View.GONE);
                binding.priceTag.setVisibility(View.GONE);
            }
            // Reached on every path except the one that shows the discount, so a reused holder
            // never keeps an old discount.
            binding.discountText.setVisibility(View.GONE);
        }

        BrandDetailActivity getOuter() {
            return BrandDetailActivity.this;
        }
    }

    @Override
    public void onSortChanged(SortType type) {
        // Changing the sort always starts again from page 1. That first page replaces the list in
        // bindGoods rather than appending to it.
        sortType = type;
        page = 1;
        loadGoods(type, page);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request and is rolled back in onError.
        page++;
        // Uses the sort from the last onSortChanged, so the next page continues in the same order.
        loadGoods(sortType, page);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Holds the goods shown in the grid; the footer is handled by the base FooterAdapter, and
     * getContentCount counts goods only.
     */
    class GoodsAdapter extends WDPullRefreshRecyclerView.FooterAdapter {
        private BrandDetailActivity activity;
        private List<SimpleGoods> goods = new ArrayList<>();

        private GoodsAdapter() {
            this.activity = BrandDetailActivity.this;
        }

        /**
         * Replaces the whole list and scrolls to the top, so a new sort or a failed first page
         * does not keep the old scroll position.
         */
        public void setData(List<SimpleGoods> data) {
            this.goods.clear();
            goods.addAll(data);
            notifyDataSetChanged();
            this.activity.goodsRecyclerView.getRecyclerView().scrollToPosition(0);
        }

        /**
         * Adds a later page to the end; the existing items and the scroll position stay in place.
         */
        public void appendData(List<SimpleGoods> data) {
            goods.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getContentCount() {
            return goods.size();
        }

        @Override
        public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            BrandGoodsListItemTwoOneBinding binding = BrandGoodsListItemTwoOneBinding.inflate(this.activity.getLayoutInflater(), parent);
            return new GoodsViewHolder(binding);
        }

        @Override
        public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            SimpleGoods simple = goods.get(position);
            ((GoodsViewHolder)holder).bind(simple);
        }

        // the view type 200000 row spans both grid columns
        int getSpanSize2(int position) {
            return getItemViewType(position) == 200000 ? 2 : 1;
        }
    }

    /**
     * Spaces the two grid columns. Example: with spacing 45 px, a left-column cell gets left 45
     * and right 15, a right-column cell gets left 15 and right 45, so the gap between columns is
     * 30 px, and each cell gets a top of 30 px.
     */
    class GoodsItemDecoration extends RecyclerView.ItemDecoration {
        private BrandDetailActivity activity;
        private final int spacing = UiUtil.dpToPx(getActivity(), 15);

        GoodsItemDecoration() {
            this.activity = BrandDetailActivity.this;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();

            final int spacing = this.spacing;
            // Span index 1 is the right column; index 0, and any full-width row, takes the
            // left-column offsets.
            if (lp.getSpanIndex() == 1) {
                outRect.left = spacing / 3;
                outRect.right = spacing;
            } else {
                outRect.right = spacing / 3;
                outRect.left = spacing;
            }

            // Division runs before the shift, so this is (spacing / 3) * 2, for example 45 / 3 =
            // 15, then 15 << 1 = 30.
            outRect.top = spacing / 3 << 1;

            int itemCount = this.activity.adapter.getContentCount();

            // Cells in the last row get a 15 dp bottom margin. That is the last item, plus the
            // item before it when the count is even. Example: with 6 items, positions 5 and 4 get
            // it; with 5 items, only position 4 gets it.
            if (lp.getViewAdapterPosition() == this.activity.adapter.getContentCount() - 1 || (itemCount % 2 == 0 && lp.getViewAdapterPosition() == this.activity.adapter.getContentCount() - 2)) {
                outRect.bottom = UiUtil.dpToPx(this.activity.getActivity(), 15);
                return;
            }

            outRect.bottom = 0;
        }
    }

    @Override
    public HashMap<String, String> getSrc() {
        // Analytics source for this screen, keyed by the brand id from the intent.
        HashMap<String, String> src = new HashMap<>();
        src.put(Analysis.Keys.KEY_SA, Analysis.Keys.prefixBrd(brandId));
        return src;
    }

    @Override
    protected void onLoginSuccess() {
        loadDetail();
    }

    /**
     * The anonymous callback captures this call's type and page, so a late response is handled
     * with the values it was requested with, not the current fields.
     */
    private void loadGoods(SortType type, int page) {
        repository.loadGoodsList(brandId, type, page, new ResponseCallback<List<SimpleGoods>>() {
            @Override
            public void onSuccess(String hash, List<SimpleGoods> data) {
                bindGoods(data);
            }

            @Override
            public void onError(String hash, NetError error) {
                goodsRecyclerView.finishLoadMore();
                // A failed later page rolls back the counter only if no newer request has changed
                // it since. A sort change that reset it to 1 in the meantime is therefore not
                // undone.
                if (page > 1 && BrandDetailActivity.this.page == page) {
                    BrandDetailActivity.this.page = page - 1;
                } else if (page == 1) {
                    // A failed first page clears the grid and turns off load-more rather than
                    // keeping goods from the previous sort.
                    adapter.setData(new ArrayList<>());
                    goodsRecyclerView.setPullLoadEnable(false);
                }
            }

            private void bindGoods(List<SimpleGoods> data) {
                new StringBuilder("getGoodsSortedList, type:pageId:dataSize == ").append(type.name()).append(":").append(page).append(":").append(data.size());

                goodsRecyclerView.finishLoadMore();

                // Page 1 replaces the list, and later pages append only when they returned items.
                if (page == 1) {
                    // An empty first page of the activity sort shows the empty view
                    if (type.equals(SortType.ACTIVITY) && anetwork.channel.h.CommonUtils.a(data)) {
                        emptyView.setVisibility(View.VISIBLE);
                        goodsRecyclerView.setVisibility(View.GONE);
                        return;
                    }
                    emptyView.setVisibility(View.GONE);
                    goodsRecyclerView.setVisibility(View.VISIBLE);
                    adapter.setData(data);
                } else if (!anetwork.channel.h.CommonUtils.a(data)) {
                    adapter.appendData(data);
                }
                // Load-more stays on only when this page returned at least 20 items, so a shorter
                // page ends paging. Example: 20 items keep it on, 19 turn it off.
                boolean pullLoadEnable = data.size() >= 20;
                goodsRecyclerView.setVisibility(View.VISIBLE);
                goodsRecyclerView.setPullLoadEnable(pullLoadEnable);
            }
        });
    }
}
