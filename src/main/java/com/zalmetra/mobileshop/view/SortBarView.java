/*
 * Displays a bar of sort options (default, sales, price and new arrival) plus a filter entry, and
 * highlights the option matching sortType. The matching option's text turns dark and the others
 * stay gray. For price, the icon also shows an up or down arrow for ascending or descending.
 * setSortType only restyles, for syncing from outside, while selectSortType restyles and reports
 * the change to the listener. Taps go through selectSortType, and tapping price toggles between
 * ascending and descending.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.constant.SortType;

public class SortBarView extends LinearLayout implements View.OnClickListener {
    /**
     * Text color of the selected option; grayColor is used for all the others.
     */
    private static final int darkColor = Color.parseColor("#191919");
    private static final int grayColor = Color.parseColor("#9E9E9E");
    private TextView defaultSortView;
    private TextView newArrivalView;
    private View filterLayout;
    private TextView saleSortView;
    private TextView priceText;
    private View priceSortView;
    private ImageView priceIcon;
    /**
     * Current sort type. It is null until set, which leaves every option gray.
     */
    private String sortType;
    private PriceSortView.OnSortChangeListener sortChangeListener;

    public SortBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sort_bar_view, this);
        this.defaultSortView = (TextView) findViewById(R.id.sort_bar_default);
        this.defaultSortView.setOnClickListener(this);
        this.saleSortView = (TextView) findViewById(R.id.sort_bar_sale);
        this.saleSortView.setOnClickListener(this);
        this.newArrivalView = (TextView) findViewById(R.id.sort_bar_new_arrival);
        this.newArrivalView.setOnClickListener(this);
        this.priceSortView = findViewById(R.id.sort_bar_price);
        this.priceSortView.setOnClickListener(this);
        this.priceText = (TextView) findViewById(R.id.sort_bar_price_text);
        this.priceIcon = (ImageView) findViewById(R.id.sort_bar_price_icon);
        findViewById(R.id.sort_bar_filter);
        this.filterLayout = findViewById(R.id.sort_bar_filter_layout);
        this.filterLayout.setOnClickListener(this);
        // sortType is still null here, so this draws every option gray with the neutral price
        // icon.
        refreshSortStyles();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setFilterVisible(boolean visible) {
        this.filterLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    private void refreshSortStyles() {
        // Every option is reset first, so at most one ends up dark.
        this.defaultSortView.setTextColor(grayColor);
        this.saleSortView.setTextColor(grayColor);
        this.priceText.setTextColor(grayColor);
        this.newArrivalView.setTextColor(grayColor);
        this.priceIcon.setImageResource(R.drawable.ic_sort_price);
        // Styling is applied only when CommonUtils.isEmpty(sortType) is false. An unrecognised type leaves every
        // option gray.
        if (!CommonUtils.isEmpty(this.sortType)) {
            if (SortType.DEFAULT.equals(this.sortType)) {
                this.defaultSortView.setTextColor(darkColor);
            } else if (SortType.SALES.equals(this.sortType)) {
                this.saleSortView.setTextColor(darkColor);
            } else if (SortType.PRICE_ASC.equals(this.sortType)) {
                this.priceText.setTextColor(darkColor);
                this.priceIcon.setImageResource(R.drawable.ic_sort_price_up);
            } else if (SortType.PRICE_DESC.equals(this.sortType)) {
                this.priceText.setTextColor(darkColor);
                this.priceIcon.setImageResource(R.drawable.ic_sort_price_down);
            } else if (SortType.NEW_ARRIVAL.equals(this.sortType)) {
                this.newArrivalView.setTextColor(darkColor);
            }
        }
    }

    /**
     * Restyles without calling the listener. Unlike refreshSortStyles it has no empty check, but
     * equals against the constants still leaves everything gray for a null or unknown type.
     */
    public void setSortType(String type) {
        this.sortType = type;
        this.defaultSortView.setTextColor(grayColor);
        this.saleSortView.setTextColor(grayColor);
        this.priceText.setTextColor(grayColor);
        this.newArrivalView.setTextColor(grayColor);
        this.priceIcon.setImageResource(R.drawable.ic_sort_price);
        if (SortType.DEFAULT.equals(this.sortType)) {
            this.defaultSortView.setTextColor(darkColor);
        } else if (SortType.SALES.equals(this.sortType)) {
            this.saleSortView.setTextColor(darkColor);
        } else if (SortType.PRICE_ASC.equals(this.sortType)) {
            this.priceText.setTextColor(darkColor);
            this.priceIcon.setImageResource(R.drawable.ic_sort_price_up);
        } else if (SortType.PRICE_DESC.equals(this.sortType)) {
            this.priceText.setTextColor(darkColor);
            this.priceIcon.setImageResource(R.drawable.ic_sort_price_down);
        } else if (SortType.NEW_ARRIVAL.equals(this.sortType)) {
            this.newArrivalView.setTextColor(darkColor);
        }
    }

    public final void selectSortType(String selectSortType) {
        // Does nothing when CommonUtils.isEmpty(selectSortType) is true or the type is already current, so
        // repeated taps never re-notify. The listener fires only for the five known types.
        if (!CommonUtils.isEmpty(selectSortType) && !selectSortType.equals(this.sortType)) {
            // Stored before restyling, so an unknown non-empty type is still kept and later taps
            // compare against it.
            this.sortType = selectSortType;
            // Same reset and highlight as setSortType, with a listener call added to each matching
            // branch.
            this.defaultSortView.setTextColor(grayColor);
            this.saleSortView.setTextColor(grayColor);
            this.priceText.setTextColor(grayColor);
            this.newArrivalView.setTextColor(grayColor);
            this.priceIcon.setImageResource(R.drawable.ic_sort_price);
            if (SortType.DEFAULT.equals(this.sortType)) {
                this.defaultSortView.setTextColor(darkColor);
                if (this.sortChangeListener != null) {
                    this.sortChangeListener.onSortChanged(SortType.DEFAULT);
                }
            } else if (SortType.SALES.equals(this.sortType)) {
                this.saleSortView.setTextColor(darkColor);
                if (this.sortChangeListener != null) {
                    this.sortChangeListener.onSortChanged(SortType.SALES);
                }
            } else if (SortType.PRICE_ASC.equals(this.sortType)) {
                this.priceText.setTextColor(darkColor);
                this.priceIcon.setImageResource(R.drawable.ic_sort_price_up);
                if (this.sortChangeListener != null) {
                    this.sortChangeListener.onSortChanged(SortType.PRICE_ASC);
                }
            } else if (SortType.PRICE_DESC.equals(this.sortType)) {
                this.priceText.setTextColor(darkColor);
                this.priceIcon.setImageResource(R.drawable.ic_sort_price_down);
                if (this.sortChangeListener != null) {
                    this.sortChangeListener.onSortChanged(SortType.PRICE_DESC);
                }
            } else if (SortType.NEW_ARRIVAL.equals(this.sortType)) {
                this.newArrivalView.setTextColor(darkColor);
                if (this.sortChangeListener != null) {
                    this.sortChangeListener.onSortChanged(SortType.NEW_ARRIVAL);
                }
            }
        }
    }

    public void setOnSortChangeListener(PriceSortView.OnSortChangeListener l) {
        this.sortChangeListener = l;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_bar_default:
                selectSortType(SortType.DEFAULT);
                return;
            case R.id.sort_bar_sale:
                selectSortType(SortType.SALES);
                return;
            case R.id.sort_bar_price:
                // Any state other than ascending, including null and descending, goes to
                // ascending; only ascending flips to descending. From the default state,
                // successive price taps give ascending, then descending, then ascending.
                if (this.sortType == null || !this.sortType.equals(SortType.PRICE_ASC)) {
                    selectSortType(SortType.PRICE_ASC);
                    return;
                } else {
                    selectSortType(SortType.PRICE_DESC);
                    return;
                }
            case R.id.sort_bar_new_arrival:
                selectSortType(SortType.NEW_ARRIVAL);
                return;
            default:
                return;
        }
    }
}
