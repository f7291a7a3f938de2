/*
 * Grid adapter for a category's goods that reuses the search grid adapter and puts a search box in
 * the first row. replaceData rebuilds the list as that search row followed by the appended goods.
 * View type 10 marks the search row, and every other type is left to the parent adapter.
 */
package com.zalmetra.international.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.international.DmnSearchActivity;
import com.zalmetra.international.search.DmnSearchGridAdapter;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;

import searchdata.SearchItem;

public class DmnCategoryGoodsRecyclerAdapter extends DmnSearchGridAdapter {

    public DmnCategoryGoodsRecyclerAdapter(Context context) {
        super(context, null);
    }

    @Override
    public int getContentItemViewType(int position) {
        // The view type is the item's own type field, which is 10 for the search row.
        SearchItem item = items.get(position);
        return item.type;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewGroup, int itemType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (itemType == 10) {
            View view = inflater.inflate(R.layout.search_result_search, viewGroup, false);
            holder = new SearchViewHolder(view);
        } else {
            holder = super.createContentViewHolder(viewGroup, itemType);
        }
        return holder;
    }

    @Override
    public void replaceData(SearchAllData data) {
        // With null data the list stays empty, with no search row either. The clear is announced,
        // as appendData reports only the rows it inserts.
        items.clear();
        notifyDataSetChanged();
        if (data != null) {
            // Added before the goods, so the search row sits at position 0 above them.
            items.add(new SearchItem(10, null));
            appendData(data);
        }
    }

    @Override
    protected String getSourceName() {
        // Overrides the parent's source name with this list's own.
        return "list_goods";
    }

    /**
     * 搜索框,复用{@link R.layout#search_result_search}布局
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public SearchViewHolder(View itemView) {
            super(itemView);
            // Tapping the search row opens the search activity with no extras.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DmnSearchActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }
}
