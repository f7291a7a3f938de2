/*
 * Lays out a horizontal strip of image cells and shares the width between them by each item's
 * priority against the module's total ratio. renderModule rebuilds every cell from scratch on each
 * call and adds either 1px dividers or spacing margins between cells. It then loads the images in
 * a second pass over the container's children. updateTimeRange reads the stored data, so a render
 * must come before it.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

import app.card.PageCard;
import app.home.block.PaddedRatioModule;
import exposure.ExposureTracker;
import json.model.ImageLink;

// 地铁格子
public class MetroNModuleView extends ModuleView {
    private LinearLayout container;
    /**
     * Set by renderModule and read by updateTimeRange, so it is null until the first render.
     */
    PaddedRatioModule data;
    private OnClickListener itemClickListener;
    private int itemCount;
    private int itemSpacing = 0;
    private int totalWeight;

    /**
     * Tagged onto each cell view. position is the cell's index in data.items and is used to find
     * its image link after all views are built.
     */
    class MetroItemHolder {
        int position;
        NetImageView image;

        MetroItemHolder() {
        }
    }

    public MetroNModuleView(Context context) {
        super(context, null);
    }

    /**
     * Reports one exposure per item with the module's type by iterating data.items, so it needs an
     * earlier renderModule.
     */
    @Override
    public void updateTimeRange(long timeStart, long duration) {
        for (ImageLink imageLink : this.data.items) {
            ExposureTracker.track(imageLink.action, this.module.type, timeStart, duration);
        }
    }

    @Override
    public void renderModule(PageCard card) {
        int min;
        View child;
        ImageLink imageLink;
        PaddedRatioModule paddedRatioModule = (PaddedRatioModule) card;
        this.data = paddedRatioModule;
        min = paddedRatioModule.items.size();
        this.totalWeight = paddedRatioModule.totalRatio;
        this.itemCount = min;
        this.itemSpacing = paddedRatioModule.paddingMiddle;
        // All cells and dividers are discarded and rebuilt, so nothing from an earlier module
        // survives.
        this.container.removeAllViews();
        for (int i = 0; i < this.itemCount; i++) {
            imageLink = paddedRatioModule.items.get(i);
            child = FrameLayout.inflate(getContext(), R.layout.module_metro_item, null);
            MetroItemHolder metroItemHolder = new MetroItemHolder();
            metroItemHolder.image = (NetImageView) child.findViewById(R.id.module_navigation_image);
            metroItemHolder.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            metroItemHolder.position = i;
            child.setTag(metroItemHolder);
            // One listener is created lazily and shared by every cell, and the clicked cell is
            // told apart by its tag.
            if (this.itemClickListener == null) {
                this.itemClickListener = new ItemClickListener(this);
            }
            child.setOnClickListener(this.itemClickListener);
            // A divider goes before every cell but the first, so n items get n - 1 dividers. Each
            // is 1px wide and full height, with half the spacing on each side.
            if (i > 0 && this.data.hasDividers) {
                View divider = new View(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, -1);
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                if (this.itemSpacing > 0) {
                    layoutParams.leftMargin = this.itemSpacing / 2;
                    layoutParams.rightMargin = this.itemSpacing / 2;
                }
                this.container.addView(divider, layoutParams);
            }
            // width left after dividers and spacing, shared by priority
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((imageLink.priority * ((getModuleViewWidth() - (paddedRatioModule.hasDividers ? paddedRatioModule.items.size() - 1 : 0)) - (this.data.paddingMiddle > 0 ? this.data.paddingMiddle * this.data.items.size() : 0))) / this.totalWeight, -1);
            // Without dividers, the spacing becomes a left margin on every cell after the first.
            if (this.itemSpacing > 0 && !this.data.hasDividers && i > 0) {
                itemParams.leftMargin = this.itemSpacing;
            }
            // The width above is the priority times the module width, less one pixel per divider
            // and paddingMiddle per item, divided by totalRatio. With 1000 px, 3 items, dividers
            // and paddingMiddle 10, that is 1000 - 2 - 30 = 968, so priority 1 of a total of 3
            // gives 322. The last cell takes MATCH_PARENT instead and absorbs the rounding
            // remainder.
            if (i == this.itemCount - 1) {
                itemParams.width = -1;
            }
            this.container.addView(child, itemParams);
        }
        this.container.setPadding(paddedRatioModule.paddingLeft, paddedRatioModule.paddingTop, paddedRatioModule.paddingRight, paddedRatioModule.paddingBottom);
        min = this.container.getChildCount();
        for (int i = 0; i < min; i++) {
            MetroItemHolder metroItemHolder = (MetroItemHolder) this.container.getChildAt(i).getTag();
            // Dividers carry no tag, so this check skips them and only cells get their image
            // loaded.
            if (metroItemHolder != null) {
                ImageLink link = this.data.items.get(metroItemHolder.position);
                metroItemHolder.image.setGifUrl(link.img);
            }
        }
        applyRatio();
    }

    @Override
    public void createContentView(FrameLayout frameLayout) {
        // A LinearLayout is horizontal by default, so the cells line up side by side across the
        // frame.
        this.container = new LinearLayout(getContext());
        frameLayout.addView(this.container, new FrameLayout.LayoutParams(-1, -1));
    }
}
