/*
 * Row of sort options: default, sales, new arrival and a price option that toggles between
 * ascending and descending. The selection is held as a string key (general, sales, fonsell,
 * price_asc, price_desc). Each change resets all labels to the default color and the price icon to
 * its neutral image, then highlights the matching option. setSortType updates only the display,
 * while taps go through onClick to setSortTypeAndNotify, which also reports the key to the
 * OnSortChangeListener.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import text.StringUtils;

import com.zalmetra.mobileshop.R;

public class SortBarView extends LinearLayout implements View.OnClickListener {
    /**
     * Current sort key; null until set. Unknown keys are stored but leave every option
     * unhighlighted.
     */
    private String sortType;
    private TextView defaultSortView;
    private TextView salesSortView;
    private TextView newArrivalSortView;
    private TextView priceTextView;
    private View filterLayout;
    private View priceSortView;
    private ImageView priceIconView;
    /**
     * Color of unselected labels; selectedTextColor marks the active one.
     */
    private static final int defaultTextColor = Color.parseColor("#9E9E9E");
    private static final int selectedTextColor = Color.parseColor("#191919");

    /**
     * Inflates sort_bar_view into this layout and wires the four sort targets and the filter area
     * to onClick.
     */
    public SortBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.sort_bar_view, this);
        this.defaultSortView = (TextView) findViewById(R.id.sort_bar_default);
        this.defaultSortView.setOnClickListener(this);
        this.salesSortView = (TextView) findViewById(R.id.sort_bar_sale);
        this.salesSortView.setOnClickListener(this);
        this.newArrivalSortView = (TextView) findViewById(R.id.sort_bar_new_arrival);
        this.newArrivalSortView.setOnClickListener(this);
        priceSortView = findViewById(R.id.sort_bar_price);
        priceSortView.setOnClickListener(this);
        this.priceTextView = (TextView) findViewById(R.id.sort_bar_price_text);
        this.priceIconView = (ImageView) findViewById(R.id.sort_bar_price_icon);

        ImageView filterIcon = (ImageView) findViewById(R.id.sort_bar_filter);
        this.filterLayout = findViewById(R.id.sort_bar_filter_layout);
        this.filterLayout.setOnClickListener(this);

        // Starts with every option unselected and the neutral price icon.
        this.defaultSortView.setTextColor(defaultTextColor);
        this.salesSortView.setTextColor(defaultTextColor);
        this.priceTextView.setTextColor(defaultTextColor);
        this.newArrivalSortView.setTextColor(defaultTextColor);
        priceIconView.setImageResource(R.drawable.ic_sort_price);
        if (!StringUtils.isEmpty(this.sortType)) {
            if ("general".equals(this.sortType)) {
                this.defaultSortView.setTextColor(selectedTextColor);
            } else if ("sales".equals(this.sortType)) {
                this.salesSortView.setTextColor(selectedTextColor);
            } else if ("price_asc".equals(this.sortType)) {
                this.priceTextView.setTextColor(selectedTextColor);
                priceIconView.setImageResource(R.drawable.ic_sort_price_up);
            } else if ("price_desc".equals(this.sortType)) {
                this.priceTextView.setTextColor(selectedTextColor);
                priceIconView.setImageResource(R.drawable.ic_sort_price_down);
            } else if ("fonsell".equals(this.sortType)) {
                this.newArrivalSortView.setTextColor(selectedTextColor);
            }
        }
    }

    /**
     * Display-only update with no listener call; null or unknown keys leave everything unselected.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
        this.defaultSortView.setTextColor(defaultTextColor);
        this.salesSortView.setTextColor(defaultTextColor);
        this.priceTextView.setTextColor(defaultTextColor);
        this.newArrivalSortView.setTextColor(defaultTextColor);
        priceIconView.setImageResource(R.drawable.ic_sort_price);
        if ("general".equals(sortType)) {
            this.defaultSortView.setTextColor(selectedTextColor);
        } else if ("sales".equals(this.sortType)) {
            this.salesSortView.setTextColor(selectedTextColor);
        } else if ("price_asc".equals(this.sortType)) {
            this.priceTextView.setTextColor(selectedTextColor);
            priceIconView.setImageResource(R.drawable.ic_sort_price_up);
        } else if ("price_desc".equals(this.sortType)) {
            this.priceTextView.setTextColor(selectedTextColor);
            priceIconView.setImageResource(R.drawable.ic_sort_price_down);
        } else if ("fonsell".equals(this.sortType)) {
            this.newArrivalSortView.setTextColor(selectedTextColor);
        }
    }

    private OnSortChangeListener sortChangeListener;

    public void setOnSortChangeListener(OnSortChangeListener listener) {
        this.sortChangeListener = listener;
    }

    /**
     * Does nothing for null, empty or the current key, so repeated taps on the active option do
     * not notify again. Each known key highlights its option and reports that same key; an unknown
     * non-empty key is stored and clears the highlight without a callback.
     */
    public void setSortTypeAndNotify(String sortType) {
        if (!StringUtils.isEmpty(sortType) && !sortType.equals(this.sortType)) {
            this.sortType = sortType;
            this.defaultSortView.setTextColor(defaultTextColor);
            this.salesSortView.setTextColor(defaultTextColor);
            this.priceTextView.setTextColor(defaultTextColor);
            this.newArrivalSortView.setTextColor(defaultTextColor);
            priceIconView.setImageResource(R.drawable.ic_sort_price);
            if ("general".equals(this.sortType)) {
                this.defaultSortView.setTextColor(selectedTextColor);
                if (this.sortChangeListener != null) {
                    this.sortChangeListener.onSortChanged("general");
                }
            } else if ("sales".equals(this.sortType)) {
                this.salesSortView.setTextColor(selectedTextColor);
                if (this.sortChangeListener != null) {
                    this.sortChangeListener.onSortChanged("sales");
                }
            } else if ("price_asc".equals(this.sortType)) {
                this.priceTextView.setTextColor(selectedTextColor);
                priceIconView.setImageResource(R.drawable.ic_sort_price_up);
                if (this.sortChangeListener != null) {
                    this.sortChangeListener.onSortChanged("price_asc");
                }
            } else if ("price_desc".equals(this.sortType)) {
                this.priceTextView.setTextColor(selectedTextColor);
                priceIconView.setImageResource(R.drawable.ic_sort_price_down);
                if (this.sortChangeListener != null) {
                    this.sortChangeListener.onSortChanged("price_desc");
                }
            } else if ("fonsell".equals(this.sortType)) {
                this.newArrivalSortView.setTextColor(selectedTextColor);
                if (this.sortChangeListener != null) {
                    this.sortChangeListener.onSortChanged("fonsell");
                }
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_bar_sale:
                setSortTypeAndNotify("sales");
                break;
            case R.id.sort_bar_default:
                setSortTypeAndNotify("general");
                break;
            case R.id.sort_bar_price:
                // Price toggles: from price_asc it goes to price_desc; from any other state,
                // including price_desc and null, it goes to price_asc.
                if (this.sortType != null && sortType.equals("price_asc")) {
                    setSortTypeAndNotify("price_desc");
                    break;
                }
                setSortTypeAndNotify("price_asc");
                break;
            case R.id.sort_bar_new_arrival:
                setSortTypeAndNotify("fonsell");
                break;
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Receives one of the five sort keys.
     */
    public interface OnSortChangeListener {
        void onSortChanged(String str);
    }

    /**
     * GONE also removes the filter area's space from the row.
     */
    public void setFilterVisible(boolean visible) {
        this.filterLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
