/*
 * Shows a horizontally scrolling row of brand images. HorizontalScrollView takes one child, so a
 * single horizontal LinearLayout holds the items. setData stores the brand list and calls
 * populate, which inflates one brand_item per brand. Each item loads the brand's image URL into a
 * drawee view, is tagged with a holder, and gets the shared click listener.
 */
package com.zalmetra.mobileshop.view;

import android.arch.lifecycle.ViewEventListener;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.brand.Brand;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平列表,实例条目为水平列表元素
 */
public class HorizontalBrandListView extends HorizontalScrollView {

    /**
     * Replaced by setData and read by populate, so it must be non-null when populate runs.
     */
    private List<Brand> brands = new ArrayList<>();

    /**
     * The only direct child of the scroll view; all item views are added to it.
     */
    private LinearLayout container;

    public HorizontalBrandListView(Context context) {
        this(context, null);
    }

    public HorizontalBrandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        this.addView(container);
    }

    private ViewEventListener listener;

    public void setData(List<Brand> data) {
        brands = data;
        populate();
    }

    public void setOnItemClickListener(ViewEventListener listener) {
        this.listener = listener;
    }

    private void populate() {
        for (int i = 0; i < brands.size(); i++) {
            // Inflated without a parent, so the layout params come from getParams when the item is
            // added below.
            View item = inflate(getContext(), R.layout.brand_item, null);
            BrandViewHolder viewHolder = new BrandViewHolder();
            Brand brand = brands.get(i);
            viewHolder.imageView =  (SimpleDraweeView) item.findViewById(R.id.brand_item_image);
            // The brand's imageUrl string is parsed into a Uri for the drawee view to load.
            viewHolder.imageView.setImageURI(Uri.parse(brand.imageUrl));
            item.setTag(viewHolder);
            item.setOnClickListener(clickListener);
            container.addView(item, getParams());
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            view.getTag();
            if (listener != null) {
                ViewEventListener itemListener = listener;
            }
        }
    };


    private LinearLayout.LayoutParams getParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Stored as each item's tag so a click handler can get back to the item's views.
     */
    final class BrandViewHolder {
        SimpleDraweeView imageView;
    }
}
