/*
 * Left-hand list of category titles in the navigation screen, with one row selected. Every row
 * shares the adapter as its click listener and finds its holder through the view tag. A click on a
 * new row moves the selection, redraws all rows and passes the position to the registered
 * listener.
 */
package com.zalmetra.international.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.R;

import catalog.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组导航标题列表
 */
public class DmnCategoryTitleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    private int selectedIndex = 0;
    private List<CategoryInfo> categories = new ArrayList<>();

    public DmnCategoryTitleAdapter(Context context) {
        // Used to resolve the row colours.
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Keeps the caller's list and redraws; selectedIndex is left as it was.
     */
    public void setCategories(List<CategoryInfo> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }


    /**
     * Optional, since clicks still move the selection when it is unset.
     */
    private OnTitleClickListener listener;

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every row is a TitleViewHolder, as onCreateViewHolder makes no other kind.
        TitleViewHolder holder = (TitleViewHolder) viewHolder;
        // The selected row shows its indicator and red text on a transparent background, while
        // other rows use the grey nav background and grey text.
        if (selectedIndex == position) {
            holder.indicatorView.setVisibility(View.VISIBLE);
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

            holder.indexView.setTextColor(ContextCompat.getColor(context, com.zalmetra.mobileshop.R.color.Red));
            holder.suffixView.setTextColor(ContextCompat.getColor(context, com.zalmetra.mobileshop.R.color.Red));
            holder.titleView.setTextColor(ContextCompat.getColor(context, com.zalmetra.mobileshop.R.color.Red));
        } else {
            holder.indicatorView.setVisibility(View.GONE);
            holder.container.setBackgroundColor(ContextCompat.getColor(context, com.zalmetra.mobileshop.R.color.BgColorGrayNav));

            holder.indexView.setTextColor(ContextCompat.getColor(context, com.zalmetra.mobileshop.R.color.TextColorGrayLight));
            holder.suffixView.setTextColor(ContextCompat.getColor(context, com.zalmetra.mobileshop.R.color.TextColorGrayLight));
            holder.titleView.setTextColor(ContextCompat.getColor(context, com.zalmetra.mobileshop.R.color.TextColorGrayDark));
        }
        // Stored so onClick knows which row was tapped.
        holder.position = position;
        CategoryInfo category = categories.get(position);
        // With a "rank" entry first, that row is labelled M and later rows show their position (0
        // to M, 1 to 1, 2 to 2). Otherwise rows show their position plus one (0 to 1, 1 to 2).
        if (position == 0) {
            if ("rank".equals(category.type)) {
                holder.indexView.setText("M");
            } else {
                holder.indexView.setText((position+1) + "");
            }
        } else if ("rank".equals(categories.get(0).type)) {
            holder.indexView.setText((position) + "");
        } else {
            holder.indexView.setText((position + 1) + "");
        }
        holder.titleView.setText(category.catName);
        holder.subtitleView.setText(category.subName);
    }

    @Override
    public void onClick(View v) {
        // The tag is the holder stored in onCreateViewHolder.
        TitleViewHolder holder = (TitleViewHolder) v.getTag();
        int newIndex = holder.position;
        // Tapping the row that is already selected does nothing, so the listener fires only on a
        // change.
        if (newIndex != selectedIndex) {
            selectedIndex = newIndex;
            // Redraws every row so the old selection loses its highlight.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onClick(newIndex);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.zalmetra.mobileshop.R.layout.category_nav_left_title_item, viewGroup, false);
        // One listener serves every row, and the tag set below lets it find the row's holder.
        view.setOnClickListener(this);
        TitleViewHolder holder = new TitleViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Row index from the last bind, read by onClick.
         */
        int position;
        private View indicatorView;
        private View container;
        TextView indexView;
        TextView suffixView;
        private TextView titleView;
        private TextView subtitleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(com.zalmetra.mobileshop.R.id.category_tile_container);
            indexView = (TextView) itemView.findViewById(com.zalmetra.mobileshop.R.id.category_title_index);
            suffixView = (TextView) itemView.findViewById(com.zalmetra.mobileshop.R.id.category_title_suffix);
            titleView = (TextView) itemView.findViewById(com.zalmetra.mobileshop.R.id.category_title);
            subtitleView = (TextView) itemView.findViewById(com.zalmetra.mobileshop.R.id.category_title_sub);
            indicatorView = itemView.findViewById(com.zalmetra.mobileshop.R.id.category_title_indicator);
        }
    }

    /**
     * Receives the new selected position after a title click.
     */
    public interface OnTitleClickListener {
        void onClick(int position);
    }
}
