/*
 * Shows visitor search results as a grid of goods cards. appendSearchData keeps only the type 1
 * entries from each page of results, wraps them as SearchItem, and inserts them after the current
 * items, announcing just that range. Binding fills the goods card, gives it a click listener for
 * its goods, and sets a full-span flag when the grid uses staggered layout params.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3View;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import com.zalmetra.mobileshop.biz.search.protocol.SearchDataItem;
import app.links.ShareLinks;
import searchdata.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class VisitorSearchGridAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
    /**
     * Each entry's type is used as its view type, and appendSearchData adds only type 1.
     */
    public List<SearchItem> items = new ArrayList<>();

    public VisitorSearchGridAdapter(Context context) {
    }

    @Override
    public int getContentCount() {
        return items.size();
    }

    @Override
    public int getContentItemViewType(int sectionPosition) {
        // A negative position gets type 0 instead of an index error.
        if (sectionPosition < 0) return 0;
        return items.get(sectionPosition).type;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Only type 1 is bound as a goods card, and other types go straight to the span setup.
        if (type == 1) {
            SimpleGoods goods = (SimpleGoods) items.get(position).data;
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            goodsViewHolder.goodsCard.setAbTest(ShareLinks.pendingOpen);
            goodsViewHolder.goodsCard.setShowSpu(true);
            goodsViewHolder.goodsCard.bindGoods(goods);
            goodsViewHolder.goodsCard.setBackgroundColor(Color.WHITE);
            // A new listener is made on each bind, so it holds this position's goods and not those
            // from an earlier bind of a recycled holder.
            goodsViewHolder.goodsCard.setOnClickListener(new VisitorGoodsClickListener(goodsViewHolder, goods));
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // A cell spans the full width only for type 200000, and the check is skipped when the
        // layout params are not staggered ones.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) params;
            lp.setFullSpan(type == 200000);
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            GoodsCardV3View itemView = (GoodsCardV3View) inflater.inflate(R.layout.goods_list_item_two_one_v3, parent, false);
            return new GoodsViewHolder(itemView);
        }
        // Only type 1 has a holder here, and any other view type returns null.
        return null;
    }

    public void appendSearchData(SearchAllData data) {
        int originSize = this.items.size();
        if (data != null) {
            for (SearchDataItem item : data.items) {
                // Entries of any other type in the page are dropped.
                if (item.type == 1) {
                    items.add(new SearchItem(1, item.data));
                }
            }
            // Only the newly added range is announced, with a count of 0 when nothing matched. A
            // null page changes nothing and announces nothing.
            notifyItemRangeInserted(originSize, items.size() - originSize);
        }
    }

    protected class GoodsViewHolder extends RecyclerView.ViewHolder {
        protected GoodsCardV3View goodsCard;

        protected GoodsViewHolder(GoodsCardV3View itemView) {
            super(itemView);
            this.goodsCard = itemView;
        }
    }

}
