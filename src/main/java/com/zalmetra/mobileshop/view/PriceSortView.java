/*
 * Shows a price-sort icon and switches the sort on each click, reporting the new type to a
 * registered listener. applySortType and setSortType both store the type and pick the matching
 * drawable; a type matching none of the three constants leaves the icon as it was.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.model.SortType;

public class PriceSortView extends LinearLayout implements View.OnClickListener {

    /**
     * Starts as DEFAULT, so a fresh view shows the neutral icon.
     */
    private String sortType = SortType.DEFAULT;
    private OnSortChangeListener sortListener;

    private ImageView sortIcon;

    public PriceSortView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.sort_price, this);
        setOnClickListener(this);

        sortIcon = (ImageView) findViewById(R.id.sort_price_icon);
        applySortType(sortType);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void applySortType(String sortType) {
        this.sortType = sortType;
        if (this.sortType.equals(SortType.DEFAULT)) {
            sortIcon.setImageResource(R.drawable.ic_sort_price);
        }
        if (this.sortType.equals(SortType.PRICE_UP)) {
            sortIcon.setImageResource(R.drawable.ic_sort_price_up);
        } else if (this.sortType.equals(SortType.PRICE_DOWN)) {
            sortIcon.setImageResource(R.drawable.ic_sort_price_down);
        }
    }

    /**
     * Unlike a click, this does not notify the listener.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
        if (this.sortType.equals(SortType.DEFAULT)) {
            sortIcon.setImageResource(R.drawable.ic_sort_price);
        } else if (this.sortType.equals(SortType.PRICE_UP)) {
            sortIcon.setImageResource(R.drawable.ic_sort_price_up);
        } else if (this.sortType.equals(SortType.PRICE_DOWN)) {
            sortIcon.setImageResource(R.drawable.ic_sort_price_down);
        }
    }

    public void setOnSortChangeListener(OnSortChangeListener listener) {
        this.sortListener = listener;
    }

    @Override
    public void onClick(View v) {
        //PriceSortView点击时，改变显示成相应的样式并回调;
        if (sortType.equals(SortType.PRICE_UP)) {
            // PRICE_UP goes to PRICE_DOWN; DEFAULT, PRICE_DOWN or any other value goes to
            // PRICE_UP, so the first click from the default sorts up.
            applySortType(SortType.PRICE_DOWN);
        } else {
            applySortType(SortType.PRICE_UP);
        }
        // The listener receives the type after the switch.
        if (sortListener != null) {
            sortListener.onSortChanged(sortType);
        }
    }


    public interface OnSortChangeListener {
        void onSortChanged(String type);
    }
}
