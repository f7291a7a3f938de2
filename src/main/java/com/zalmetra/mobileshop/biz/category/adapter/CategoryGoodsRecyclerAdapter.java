/*
 * Lists a category's goods by reusing the search result grid, with an extra row that opens the
 * search screen. Row types come from each item's own type field. Type 10 builds the search row,
 * type 4 builds a card from the v3 goods layout, and any other type is left to SearchGridAdapter.
 * The items and context used throughout are inherited from SearchGridAdapter.
 */
package com.zalmetra.mobileshop.biz.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3View;
import com.zalmetra.mobileshop.biz.search.SearchActivity;
import com.zalmetra.mobileshop.biz.search.adapter.SearchGridAdapter;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import searchdata.SearchItem;

public class CategoryGoodsRecyclerAdapter extends SearchGridAdapter {

    public CategoryGoodsRecyclerAdapter(Context context) {
        // The parent adapter receives null as its second argument.
        super(context, null);
    }

    @Override
    public int getContentItemViewType(int position) {
        // The stored type doubles as the view type, so every type put into items must be handled
        // here or by SearchGridAdapter.
        return this.items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (viewType == 10) {
            View searchSuggest = inflater.inflate(R.layout.search_result_search, viewGroup, false);
            return new SearchViewHolder(searchSuggest);
        } else if (viewType == 4) {
            // The cast requires the root view of this layout to be a GoodsCardV3View.
            GoodsCardV3View goods = (GoodsCardV3View) inflater.inflate(R.layout.goods_list_item_two_one_v3, viewGroup, false);
            return new GoodsCardViewHolder(goods);
        }
        return super.createContentViewHolder(viewGroup, viewType);
    }

    @Override
    public void replaceData(SearchAllData rws) {
        // A null result clears the list and adds no search row. Otherwise the search row (type 10,
        // no payload) goes first and the goods follow it. The clear is announced, as appendData
        // reports only the rows it inserts.
        this.items.clear();
        notifyDataSetChanged();
        if (rws != null) {
            this.items.add(new SearchItem(10, null));
            appendData(rws);
        }
    }

    @Override
    protected String getPageName() {
        // The fixed page name this subclass returns in place of SearchGridAdapter's.
        return "list_goods";
    }

    private class GoodsCardViewHolder extends GoodsViewHolder {
        GoodsCardViewHolder(GoodsCardV3View itemView) {
            super(itemView);
        }

        @Override
        public void bind(SimpleGoods goods) {
            // Adds nothing to the binding done by GoodsViewHolder.
            super.bind(goods);

        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public SearchViewHolder(final View itemView) {
            super(itemView);
            // The whole row is the tap target, and it starts SearchActivity with no extras.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 搜索入口
                    Intent intent = new Intent(context, SearchActivity.class);
                    context.startActivity(intent);
                }
            });
        }

    }

}
