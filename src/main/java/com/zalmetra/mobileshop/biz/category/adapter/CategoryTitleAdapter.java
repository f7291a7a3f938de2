/*
 * Shows a list of category titles in a RecyclerView, one row per CategoryItem, with exactly one
 * row highlighted as selected. setTitles replaces the data and rebinds it. onBindViewHolder styles
 * each row by comparing its position with selectedPosition, then fills in an index label, a title
 * and a subtitle. A tap on a row reaches onClick through the view's tag, which holds the row's
 * holder. onClick moves the selection, rebinds every row so the old and new highlights swap, and
 * then reports the new position to the registered OnTitleClickListener.
 */
package com.zalmetra.mobileshop.biz.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.R;

import app.category.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryTitleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Used only to resolve colour resources while binding rows.
     */
    private Context context;

    public CategoryTitleAdapter(Context context) {
        this.context = context;
    }

    // CategoryItem就是RecyclerView中每一个Item，类似ListView中一个position
    private List<CategoryItem> titles = new ArrayList<>();

    // 当前选中的title
    private int selectedPosition = 0;

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up on
     * the next bind. selectedPosition is left unchanged, so it may not point at any row of a
     * shorter list.
     */
    public void setTitles(List<CategoryItem> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder h = (TitleViewHolder) holder;
        // Both branches set every style because holders are reused; leaving a property out of one
        // branch would carry a previous row's red highlight or grey look onto this row.
        if (selectedPosition == position) {
            // 选中的标题特殊显示——红色，指示器显示
            h.indicator.setVisibility(View.VISIBLE);
            h.container.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            h.indexText.setTextColor(ContextCompat.getColor(context, R.color.Red));
            h.suffixText.setTextColor(ContextCompat.getColor(context, R.color.Red));
            h.titleText.setTextColor(ContextCompat.getColor(context, R.color.Red));
        } else {
            // 其他项正常显示
            h.indicator.setVisibility(View.GONE);
            h.container.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorGrayNav));
            h.indexText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayLight));
            h.suffixText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayLight));
            h.titleText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark));
        }
        // Stored so onClick can tell which row was tapped; it is refreshed on every bind as the
        // holder moves between rows.
        h.position = position;

        CategoryItem item = titles.get(position);
        // When the first item has type "rank", it is labelled "M" and the later rows are numbered
        // from 1 starting at position 1; otherwise every row shows position + 1. For example,
        // position 2 reads "2" after a rank item and "3" without one.
        if (position == 0) {
            if ("rank".equals(item.type)) {
                h.indexText.setText("M");
            } else {
                h.indexText.setText(position + 1 + "");
            }
        } else {
            if ("rank".equals(titles.get(0).type)) {
                h.indexText.setText(position + "");
            } else {
                h.indexText.setText(position + 1 + "");
            }
        }
        h.titleText.setText(item.catName);
        h.subtitleText.setText(item.subName);
    }

    // ViewHolder Pattern
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_nav_left_title_item, parent, false);
        // The adapter itself handles every row click, and the tag lets onClick get from the
        // clicked view back to its holder.
        view.setOnClickListener(this);
        TitleViewHolder holder = new TitleViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onClick(View v) {
        TitleViewHolder holder = (TitleViewHolder) v.getTag();

        int pos = holder.position;
        // Skipping a repeat tap avoids a full rebind and a second callback for a selection that
        // did not change.
        if (pos == selectedPosition) {
            // 如果用户再次点击当前位置的Tab，什么都不做
            return;
        }
        selectedPosition = pos;
        // Rebinding all rows clears the old highlight and draws the new one before the listener is
        // told.
        notifyDataSetChanged();
        if (onTitleClickListener != null) {
            onTitleClickListener.onClick(pos);
        }
    }

    // ViewHolder：用于复用View
    class TitleViewHolder extends RecyclerView.ViewHolder {
        int position; // 当前的item在RecyclerView中的位置！

        TextView indexText;
        TextView suffixText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.category_tile_container);
            indexText = itemView.findViewById(R.id.category_title_index);
            suffixText = itemView.findViewById(R.id.category_title_suffix);
            titleText = itemView.findViewById(R.id.category_title);
            subtitleText = itemView.findViewById(R.id.category_title_sub);
            indicator = itemView.findViewById(R.id.category_title_indicator);
        }

        private View container;
        private TextView titleText;
        private TextView subtitleText;
        private View indicator;
    }

    // interface回调监听
    private OnTitleClickListener onTitleClickListener;

    public interface OnTitleClickListener {
        void onClick(int position);
    }
}
