/*
 * Shows a 48 dp high row of centered, equal-width text links, one per item of an ItemListModule,
 * inside a horizontal LinearLayout made in createContentView. renderModule rebuilds the text views
 * only when the item count changes; otherwise it just resets their titles, so the views are reused
 * across renders. Each text view's tag records its index, and one shared listener uses that index
 * to open the matching item's action. updateTimeRange reports exposure for every item of the last
 * rendered module.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

import app.home.block.ItemListModule;
import app.card.PageCard;
import json.model.ImageTextLink;
import app.util3.ViewUtils;
import app.click.SchemeRouter;
import exposure.ExposureTracker;

public class ItemTextListView extends ModuleView {
    private LinearLayout container;
    private ItemListModule items;
    /**
     * Number of text views now in the container. It starts at 0, so the first render with items
     * builds them, and a render with an empty list builds nothing.
     */
    private int count;

    public ItemTextListView(Context context) {
        super(context, null);
    }

    /**
     * Width 0 with weight 1 splits the row evenly, so with four items each view gets a quarter of
     * the width.
     */
    private LinearLayout.LayoutParams getParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        return params;
    }

    @Override
    public void updateTimeRange(long startTime, long endTime) {
        for (ImageTextLink item : items.items) {
            ExposureTracker.track(item.action, module.type, startTime, endTime);
        }
    }

    @Override
    public void renderModule(PageCard data) {
        ItemListModule moduleResp = (ItemListModule) data;
        // This local count shadows the field, and comparing the two decides whether the views must
        // be rebuilt.
        int count = moduleResp.items.size();
        if (this.count != count) {
            this.count = count;
            container.removeAllViews();
            for (int i = 0; i < this.count; ++i) {
                TextView textView = new TextView(getContext());
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                textView.setGravity(Gravity.CENTER);

                ItemTag tag = new ItemTag();
                tag.textView = textView;
                tag.index = i;
                textView.setTag(tag);

                textView.setOnClickListener(itemClickListener);
                container.addView(textView, getParams());
            }
            rebuildItems();
        }

        // Stored after any rebuild; the click listener and updateTimeRange read this field, so
        // both see the latest module.
        items = moduleResp;
        for (int i = 0; i < this.count; ++i) {
            final ItemTag tag = (ItemTag) container.getChildAt(i).getTag();
            final ImageTextLink item = items.items.get(i);
            tag.textView.setText(item.title);
        }
    }

    @Override
    public void createContentView(FrameLayout parent) {
        this.container = new LinearLayout(getContext());
        this.container.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPxOrZero(getContext(), 48));
        parent.addView(this.container, params);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ItemTag tag = (ItemTag) v.getTag();
            ImageTextLink item = items.items.get(tag.index);
            SchemeRouter.openLinkWithSource(getContext(), item.action, items.extraParams);
        }
    };

    /** Lays the row out again after its text views were replaced. */
    private void rebuildItems() {
        container.requestLayout();
        container.invalidate();
    }

    private class ItemTag {
        TextView textView;
        int index;
    }
}
