/*
 * Shows a brand's goods as a two-column staggered grid with an optional full-width keyword header,
 * paged 20 at a time. A sort change from the tab view resets to page 1 and reloads, while the
 * pull-refresh view's load-more callback fetches the next page with the same sort. Both paths go
 * through loadGoods, whose callback drops responses for a sort that is no longer current and
 * writes into the adapter's items list. The keywords list is shared by the spacing decoration, the
 * adapter's view-type rule and the keyword holder, so setBrandInfo refills it in place instead of
 * replacing it.
 */
package com.zalmetra.mobileshop.biz.brand.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.brand.BrandGoodsApi;
import app.util3.ViewUtils;
import jaldafen.KeywordClickListener;
import com.bumptech.glide.EnumValueUtils;
import com.zalmetra.component.ui.fragment.RecyclerFragment;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.ui.BrandDetailGoodsViewHolder;
import com.zalmetra.mobileshop.biz.brand.ui.widget.BrandGoodsTabView;
import com.zalmetra.mobileshop.biz.brand.ui.widget.HorizontalImageKeywordListView;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3View;

import app.net.callback.RequestCallback2;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Triple;

import org.jetbrains.annotations.Nullable;

public class BrandDetailGoodsFragment extends RecyclerFragment implements BrandGoodsTabView.OnSortChangeListener, LoadMoreListener {
    // Placeholder list entry for the keyword header row
    private static final Object KEYWORD_ITEM = new Object();
    private WDPullRefreshRecyclerView goodsRecyclerView;
    private GoodsAdapter goodsAdapter;
    private View emptyView;
    private BrandGoodsTabView tabView;
    /**
     * Current sort; loadGoods callbacks compare their captured sort with this field to discard
     * stale responses.
     */
    private int sortType;
    /**
     * Last page requested: set to 1 on a sort change, raised by onLoadMore and lowered again when
     * that request fails.
     */
    private int page;
    private BrandGoodsApi goodsApi;
    /**
     * Entries for the keyword header; while non-empty the adapter treats position 0 as the header.
     */
    private ArrayList<Triple<String, String, String>> keywords = new ArrayList<>();
    /**
     * Sent with every goods request; stays null until setBrandInfo sets it.
     */
    private String filterKey = null;
    private String brandId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_detail_goods, container, false);
        emptyView = view.findViewById(R.id.empty_view);
        goodsApi = new BrandGoodsApi(getContext());

        goodsRecyclerView = (WDPullRefreshRecyclerView) view.findViewById(R.id.goods_recycler_view);
        tabView = (BrandGoodsTabView) view.findViewById(R.id.goods_tab_view);
        tabView.setOnSortChangeListener(this);
        goodsAdapter = new GoodsAdapter();
        // Pull-to-refresh is switched off, so only load-more is used, with this fragment as its
        // listener.
        goodsRecyclerView.setPullRefreshEnable(false);
        goodsRecyclerView.setRefreshLister(this);
        RecyclerView recyclerView = goodsRecyclerView.getRecyclerView();
        recyclerView.addItemDecoration(new BrandGoodsSpaceItemDecor(getContext(), goodsAdapter));
        // Two spans, so the decoration only ever sees span index 0 or 1 for goods cards.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        goodsRecyclerView.setAdapter(goodsAdapter);
        return view;
    }

    /**
     * Spaces goods cards: outer edges get 12dp and each side of the middle gutter 4.5dp, giving
     * 9dp between the columns. Full-span rows such as the keyword header get no offsets.
     */
    public class BrandGoodsSpaceItemDecor extends RecyclerView.ItemDecoration {
        private Context context;

        public BrandGoodsSpaceItemDecor(Context context, WDPullRefreshRecyclerView.PullRefreshAdapter goodsAdapter) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
                if (layoutParams.isFullSpan()) return;
                // Span 1 takes the wide margin on its right and span 0 on its left, so the 12dp
                // always sits on the grid's outer edge.
                if (layoutParams.getSpanIndex() == 1) {
                    outRect.left = ViewUtils.dpToPx(parent.getContext(), 4.5F);
                    outRect.right = ViewUtils.dpToPxOrZero(parent.getContext(), 12);
                } else {
                    outRect.left = ViewUtils.dpToPxOrZero(parent.getContext(), 12);
                    outRect.right = ViewUtils.dpToPx(parent.getContext(), 4.5F);
                }
                // The first row of goods gets a top margin; it shifts by one when the keyword header is shown
                if (keywords.isEmpty()) {
                    if (layoutParams.getViewAdapterPosition() <= 1) {
                        outRect.top = ViewUtils.dpToPxOrZero(parent.getContext(), 12);
                    } else {
                        outRect.top = 0;
                    }
                } else {
                    // With the header at position 0, the first goods row sits at positions 1 and
                    // 2; for example, three goods give 12dp top to positions 1 and 2 and 0 to
                    // position 3.
                    if (layoutParams.getViewAdapterPosition() == 1 || layoutParams.getViewAdapterPosition() == 2) {
                        outRect.top = ViewUtils.dpToPxOrZero(parent.getContext(), 12);
                    } else {
                        outRect.top = 0;
                    }
                }
                // Every card gets 12dp below, which also serves as the row gap because only the
                // first row has a top margin.
                outRect.bottom = ViewUtils.dpToPxOrZero(context, 12);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // A missing argument counts as "0"; the mapping is "0" to 2, "1" to 3, "2" to 4, and any
        // other value to 3.
        String subTabIndex = bundle.getString("sub_tab_index", "0");
        if (Objects.equals(subTabIndex, "0")) {
            tabView.setSortType(2);
        } else if (Objects.equals(subTabIndex, "1")) {
            tabView.setSortType(3);
        } else if (Objects.equals(subTabIndex, "2")) {
            tabView.setSortType(4);
        } else {
            tabView.setSortType(3);
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request and keeps the current sort type; a failed request
        // rolls it back.
        page++;
        loadGoods(sortType, page, false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean canLoadItem(int direction) {
        RecyclerView recyclerView = goodsRecyclerView.getRecyclerView();
        // Tells the load-more helper whether the inner list can still scroll in the given
        // direction.
        return recyclerView.canScrollVertically(direction);
    }

    @Override
    public void onLoadItem(int y) {
        RecyclerView recyclerView = goodsRecyclerView.getRecyclerView();
        // Forwards y as a vertical fling velocity to the inner list.
        recyclerView.fling(0, y);
    }

    @Override
    public void onItemRemoved(int y) {
        // Shifts the inner list vertically by y pixels.
        goodsRecyclerView.getRecyclerView().scrollBy(0, y);
    }

    @Override
    public void onSortChanged(int sort) {
        // Storing the new sort first makes any in-flight callback for the old sort return early;
        // clearCache is true only on this path.
        sortType = sort;
        page = 1;
        loadGoods(sortType, page, true);
    }

    /**
     * Copies the entries into the existing list, so the decoration, adapter and keyword holder
     * that read the field see them; brandId and filterKey are read by every later request.
     */
    public void setBrandInfo(String brandId, ArrayList<Triple<String, String, String>> keywords, String keyValue) {
        this.brandId = brandId;
        this.keywords.clear();
        this.keywords.addAll(keywords);
        this.filterKey = keyValue;
    }

    @Override
    public String getEmptyText() {
        return "商品";
    }

    /**
     * Requests one page of 20 goods; sortType and page are captured so the callback can compare
     * them with the fields when it runs.
     */
    private void loadGoods(final int sortType, final int page, boolean clearCache) {
        goodsApi.getBrandGoods(brandId, sortType, page, 20, clearCache, this.filterKey, new RequestCallback2(getContext()) {
            @Override
            public void onSuccess(@Nullable String tag, boolean isCached, Object obj) {
                // A response for an older sort is ignored, leaving the list to the newer request.
                if (sortType != BrandDetailGoodsFragment.this.sortType) {
                    return;
                }
                List<SimpleGoods> goods = (List<SimpleGoods>) obj;
                EnumValueUtils.sortTypeCode(sortType);
                goods.size();
                goodsRecyclerView.removeFooter();
                List<Object> goodsList = new ArrayList<>();
                // Page 1 replaces the whole list, header marker first when there are keywords,
                // then the goods. With keywords but zero goods the list still holds the header, so
                // the grid stays visible and the empty view stays hidden.
                if (page == 1) {
                    if (!keywords.isEmpty()) goodsList.add(KEYWORD_ITEM);
                    goodsList.addAll(goods);
                    if (!goodsList.isEmpty()) {
                        goodsRecyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        goodsRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    goodsAdapter.items.clear();
                    goodsAdapter.items.addAll(goodsList);
                    goodsAdapter.notifyDataSetChanged();
                    // Returns to the top so a new sort starts at its first item.
                    goodsRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    // Later pages only append; an empty page leaves the list as it is, and
                    // load-more is then disabled below.
                    if (!goods.isEmpty()) {
                        goodsList.addAll(goods);
                        goodsAdapter.items.addAll(goodsList);
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
                // A full page of 20 means more may follow
                goodsRecyclerView.setPullLoadEnable(goods.size() >= 20);
            }

            @Override
            public void onFailure(@Nullable String tag, RequestError error) {
                // The footer is removed even for a stale sort, since this runs before the sort
                // check.
                goodsRecyclerView.removeFooter();
                if (sortType != BrandDetailGoodsFragment.this.sortType) {
                    return;
                }
                // Rolls back only if no later page has been requested since; for example, page 3
                // fails while the field is still 3, so it becomes 2 and the next load-more asks
                // for 3 again.
                if (page > 1 && BrandDetailGoodsFragment.this.page == page) {
                    BrandDetailGoodsFragment.this.page = page - 1;
                } else if (page == 1) {
                    goodsAdapter.items.clear();
                    goodsAdapter.notifyDataSetChanged();
                    goodsRecyclerView.setPullLoadEnable(false);
                }
            }
        });
    }

    /**
     * Holds the header marker and SimpleGoods entries in display order; loadGoods edits items
     * directly and then calls notifyDataSetChanged.
     */
    private class GoodsAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
        List<Object> items = new ArrayList<>();

        @Override
        public int getContentCount() {
            return items.size();
        }

        @Override
        public void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            int viewAdapterPosition = viewHolder.getAdapterPosition();
            int type = getContentItemViewType(position);
            // Any row not typed 255 is cast to SimpleGoods, so items must hold goods everywhere
            // except a header at position 0.
            if (getItemViewType(viewAdapterPosition) == 255) {
                ((KeywordViewHolder) viewHolder).bindKeywords();
            } else {
                ((BrandDetailGoodsViewHolder) viewHolder).bind((SimpleGoods) items.get(position));
            }

            ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
                // View types 200000 and 255 (keyword header) span both columns
                layoutParams.setFullSpan(type == 200000 || type == 255);
            }
        }

        @Override
        public RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewGroup, int i) {
            // Type 255 inflates the keyword module; every other type gets a goods card.
            if (i == 255) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.module_keyword_list, viewGroup, false);
                return new KeywordViewHolder(view);
            } else {
                GoodsCardV3View goodsCardView = (GoodsCardV3View) LayoutInflater.from(getContext()).inflate(R.layout.goods_list_item_two_one_v3, viewGroup, false);
                return new BrandDetailGoodsViewHolder(goodsCardView);
            }
        }

        @Override
        public int getContentItemViewType(int position) {
            // 255 marks the keyword header in the first position, 0 a goods card
            if (position != 0 || keywords.isEmpty())
                return 0;
            return 255;
        }
    }

    /**
     * Binds the shared keywords list into a horizontal list, and routes taps to a
     * KeywordClickListener built with the brand id.
     */
    private class KeywordViewHolder extends RecyclerView.ViewHolder {
        private HorizontalImageKeywordListView keywordListView;

        KeywordViewHolder(View view) {
            super(view);
            keywordListView = (HorizontalImageKeywordListView) view.findViewById(R.id.keyword_list_view);
        }

        void bindKeywords() {
            keywordListView.setCategoryList(keywords);
            // The click listener needs a context, so it is not set while the fragment is detached
            // and getContext returns null.
            if (getContext() != null) {
            keywordListView.setOnItemClickListener(new KeywordClickListener(getContext(), brandId));
            }
        }
    }
}
