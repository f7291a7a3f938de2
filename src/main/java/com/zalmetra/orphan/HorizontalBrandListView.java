/*
 * Shows a horizontally scrolling row of brand images and reports taps by list position. The
 * constructor adds one horizontal LinearLayout as the scroll view's only child; setData inflates
 * one item per brand into it, loads the brand url as the image and tags the item with its index. A
 * shared click listener turns that tag back into a position for the registered listener.
 */
package com.zalmetra.orphan;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;

import java.util.ArrayList;
import java.util.List;

public class HorizontalBrandListView extends HorizontalScrollView {
    public interface OnItemClickListener {
        void onClick(int position);
    }

    private List<Brand> brands = new ArrayList<>();
    private LinearLayout container = null;
    private OnItemClickListener listener;

    private class BrandItemTag {
        int position;
    }

    public HorizontalBrandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // create and add container
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);

        this.addView(container);
    }

    /**
     * Returns fresh WRAP_CONTENT params on each call, so every item is sized by its own layout
     * rather than stretched across the row.
     */
    private LinearLayout.LayoutParams getParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    /**
     * Each call appends one child per brand to the container; existing children are not removed
     * here.
     */
    public void setData(List<Brand> brands) {
        this.brands = brands;

        for (int loop = 0; loop < this.brands.size(); ++loop) {
            View view = HorizontalBrandListView.inflate(getContext(), R.layout.brand_item, null);
            BrandItemTag tag = new BrandItemTag();
            Brand brand = this.brands.get(loop);

            // image
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.brand_item_image);
            imageView.setImageURI(Uri.parse(brand.url));

            tag.position = loop;
            view.setTag(tag);
            view.setOnClickListener(itemClickListener);

            // add view
            container.addView(view, getParams());
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    /**
     * Initialized with the instance, so it exists before any setData call; taps that arrive while
     * no listener is set are ignored.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            BrandItemTag tag = (BrandItemTag) view.getTag();
            int position = tag.position;

            if (null != listener) {
                listener.onClick(position);
            }
        }
    };
}
