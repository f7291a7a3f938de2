/*
 * Renders a three-option sort bar for sales, new arrivals and price, and turns taps into a numeric
 * sort type. Clicks go through onClick to setSortType, which records the type, clears every
 * highlight, selects the matching tab and price icon, and notifies the listener. The types used
 * are 2 for new arrivals, 3 for sales, and 4 and 5 for the two price orders. 0 means nothing is
 * chosen and is the starting value.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.EnumValueUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.fragment.BrandDetailGoodsFragment;

public class BrandGoodsTabView extends LinearLayout implements View.OnClickListener {
    private TextView saleText;
    private TextView newArrivalText;
    private TextView priceText;
    private View priceContainer;
    private ImageView priceIcon;
    private OnSortChangeListener sortChangeListener;
    /**
     * Current sort type. It starts at 0, so no tab is highlighted until setSortType receives a
     * nonzero value.
     */
    private int sortType;

    public BrandGoodsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.brand_goods_tab_view, this);
        View saleContainer = findViewById(R.id.sort_bar_sale_container);
        saleText = (TextView) findViewById(R.id.sort_bar_sale_text_view);
        saleContainer.setOnClickListener(this);
        View newArrivalContainer = findViewById(R.id.sort_bar_new_arrival_container);
        newArrivalText = (TextView) findViewById(R.id.sort_bar_new_arrival_text_view);
        newArrivalContainer.setOnClickListener(this);
        priceContainer = findViewById(R.id.sort_bar_price_container);
        priceText = (TextView) findViewById(R.id.sort_bar_price_text_view);
        priceContainer.setOnClickListener(this);
        priceIcon = (ImageView) findViewById(R.id.sort_bar_price_icon);
        // Selection state drives the colour of all three labels, so highlighting a tab is done
        // with setSelected rather than by setting colours directly.
        setTextColor(newArrivalText);
        setTextColor(saleText);
        setTextColor(priceText);
    }

    private void setTextColor(TextView textView) {
        // A state list uses its first matching entry: selected text is white, and anything else
        // falls through to the middle gray.
        textView.setTextColor(new ColorStateList(new int[][]{
                {android.R.attr.state_selected},
                {-android.R.attr.state_selected},
        }, new int[]{
                0xFFFFFFFF,
                ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle),
        }));
    }

    public void setSortType(int sortType) {
        // Zero, and a type matching the current one, are ignored, so tapping the active sales or
        // new-arrival tab neither redraws the bar nor fires the listener again.
        if (sortType != 0 && !EnumValueUtils.isSameValue(sortType, this.sortType)) {
            this.sortType = sortType;
            // Every highlight is cleared and the price icon goes back to its neutral image before
            // one tab is reselected, so the previous tab never stays lit.
            saleText.setSelected(false);
            priceContainer.setSelected(false);
            priceText.setSelected(false);
            newArrivalText.setSelected(false);
            priceIcon.setImageResource(R.drawable.ic_brand_sort_price);
            if (EnumValueUtils.isSameValue(3, this.sortType)) {
                saleText.setSelected(true);
                // A registered listener must be a BrandDetailGoodsFragment, since it is cast to
                // that class before being called.
                if (sortChangeListener != null) {
                    ((BrandDetailGoodsFragment) sortChangeListener).onSortChanged(3);
                }
            } else if (EnumValueUtils.isSameValue(4, this.sortType)) {
                // Both price types light the container and the label; only the arrow icon tells 4
                // (up) from 5 (down).
                priceContainer.setSelected(true);
                priceText.setSelected(true);
                priceIcon.setImageResource(R.drawable.ic_brand_sort_up);
                if (sortChangeListener != null) {
                    ((BrandDetailGoodsFragment) sortChangeListener).onSortChanged(4);
                }
            } else if (EnumValueUtils.isSameValue(5, this.sortType)) {
                priceContainer.setSelected(true);
                priceText.setSelected(true);
                priceIcon.setImageResource(R.drawable.ic_brand_sort_down);
                if (sortChangeListener != null) {
                    ((BrandDetailGoodsFragment) sortChangeListener).onSortChanged(5);
                }
            } else if (EnumValueUtils.isSameValue(2, this.sortType)) {
                newArrivalText.setSelected(true);
                if (sortChangeListener != null) {
                    ((BrandDetailGoodsFragment) sortChangeListener).onSortChanged(2);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sort_bar_sale_container) {
            setSortType(3);
        } else if (id == R.id.sort_bar_new_arrival_container) {
            setSortType(2);
        } else if (id == R.id.sort_bar_price_container) {
            // toggles between ascending and descending price order
            if (sortType == 0 || !EnumValueUtils.isSameValue(sortType, 4)) {
                // From 0, 2 or 3 a price tap picks 4. From 4 it picks 5, and from 5 it goes back
                // to 4, because 5 does not match 4.
                setSortType(4);
            } else {
                setSortType(5);
            }
        }
    }

    public interface OnSortChangeListener {
        void onSortChanged(int sortType);
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setOnSortChangeListener(OnSortChangeListener listener) {
        this.sortChangeListener = listener;
    }
}
