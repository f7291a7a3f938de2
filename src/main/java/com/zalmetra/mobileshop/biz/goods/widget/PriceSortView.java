/*
 * A tappable price-sort control whose icon mirrors a sort type string: "general", "price_asc" or
 * "price_desc". Each tap flips between ascending and descending and reports the new type to the
 * listener. setSortType and applySortType change the type from code without notifying anyone.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;

public class PriceSortView extends LinearLayout implements View.OnClickListener {
    private ImageView icon;
    private String sortType = "general";
    private SortChangeListener sortListener;
    
    public PriceSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.sort_price, this);
        setOnClickListener(this);
        icon = (ImageView) findViewById(R.id.sort_price_icon);
        
        // Shows the neutral icon for the default "general" type before any tap.
        applySortType(sortType);
    }
    
    public void applySortType(String type) {
        sortType = type;
    
        // A null type throws NullPointerException here; an unknown type is stored but leaves the
        // icon unchanged.
        if (type.equals("general")) {
            icon.setImageResource(R.drawable.ic_sort_price);
        }
        if (sortType.equals("price_asc")) {
            icon.setImageResource(R.drawable.ic_sort_price_up);
        } else if (sortType.equals("price_desc")) {
            icon.setImageResource(R.drawable.ic_sort_price_down);
        }
    }
    
    public void onClick(View v) {
        // Anything other than "price_asc", including "general", goes to ascending, so a tap from
        // the default state sorts ascending.
        if (sortType.equals("price_asc")) {
            applySortType("price_desc");
        } else {
            applySortType("price_asc");
        }
        // The listener is told after the icon changes and receives the new type.
        if (sortListener != null) {
            sortListener.onSortChanged(sortType);
        }
    }
    
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    
    public void setOnSortChangeListener(SortChangeListener listener) {
        this.sortListener = listener;
    }
    
    public void setSortType(String type) {
        sortType = type;
        
        if (type.equals("general")) {
            icon.setImageResource(R.drawable.ic_sort_price);
        } else if (sortType.equals("price_asc")) {
            icon.setImageResource(R.drawable.ic_sort_price_up);
        } else if (sortType.equals("price_desc")) {
            icon.setImageResource(R.drawable.ic_sort_price_down);
        }
    }

    public interface SortChangeListener {
        void onSortChanged(String sortType);
    }
}
