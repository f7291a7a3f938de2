/*
 * Lays out a PaddedRatioModule's image links in one horizontal LinearLayout, giving each item a
 * width proportional to its priority over totalRatio. renderModule first rebuilds the children
 * when their structure changes. It then makes one pass over all children to reset widths and
 * images, and skips dividers because they carry no holder tag. All items share one
 * MetroItemClickListener, which reads moduleData when tapped. updateTimeRange reports an exposure
 * window for every item.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.home.block.PaddedRatioModule;
import exposure.ExposureTracker;
import json.model.ImageLink;
import app.card.PageCard;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

import java.util.Collection;

/**
 * Row of image links with widths set by ratio. Children are rebuilt only when the item count,
 * spacing or divider flag changes. Otherwise only images and item widths are refreshed.
 */
public class MetroModuleView extends ModuleView {
    /**
     * Package-private because MetroItemClickListener reads items and extraParams from it. It is
     * null until the first render.
     */
    PaddedRatioModule moduleData;
    private boolean dividerEnabled;
    private LinearLayout container;
    private View.OnClickListener itemClickListener;
    /**
     * Along with itemSpacing and dividerEnabled, this caches the layout the current children were
     * built for. It starts at 0, so a first module with no items, no spacing and no divider builds
     * nothing.
     */
    private int itemCount;
    /**
     * The divisor for every item width. A totalRatio of zero makes the width division throw
     * ArithmeticException.
     */
    private int widthUnits;
    private int itemSpacing = 0;

    public MetroModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long start, long end) {
        // Relies on renderModule having set moduleData first. Each item is tracked with the same
        // start and end.
        Collection<ImageLink> items = this.moduleData.items;
        for (ImageLink item : items) {
            ExposureTracker.track(item.action, this.module.type, start, end);
        }
    }

    @Override
    public void renderModule(PageCard module) {
        PaddedRatioModule paddedRatioModule = (PaddedRatioModule) module;
        this.moduleData = paddedRatioModule;
        int num = paddedRatioModule.items.size();
        this.widthUnits = paddedRatioModule.totalRatio;
        // Width left for items after dividers and spacing, shared out by each item's ratio.
        int w = (this.moduleData.hasMiddleLine ? (getModuleViewWidth() - num) + 1 : getModuleViewWidth()) - (this.moduleData.paddingMiddle > 0 ? this.moduleData.paddingMiddle * (num - 1) : 0);
        // A change to priorities or totalRatio alone keeps the children and only updates their widths below.
        if (this.itemCount != num || paddedRatioModule.paddingMiddle != this.itemSpacing || paddedRatioModule.hasMiddleLine != this.dividerEnabled) {
            this.itemCount = num;
            this.itemSpacing = paddedRatioModule.paddingMiddle;
            this.dividerEnabled = paddedRatioModule.hasMiddleLine;
            // Clears dividers and items together before the rebuild.
            this.container.removeAllViews();
            for (int i = 0; i < this.itemCount; i++) {
                ImageLink item = paddedRatioModule.items.get(i);
                View child = FrameLayout.inflate(getContext(), R.layout.module_metro_item, null);
                MetroItemHolder holder = new MetroItemHolder();
                holder.image = (NetImageView) child.findViewById(R.id.module_navigation_image);
                holder.index = i;
                child.setTag(holder);
                // Creates a single listener the first time and shares it across all later
                // rebuilds.
                if (this.itemClickListener == null) {
                    this.itemClickListener = new MetroItemClickListener(this);
                }
                child.setOnClickListener(this.itemClickListener);
                // A divider goes before every item except the first. It is 1 px wide and full
                // height, and it takes half the spacing as each side margin, so odd spacing loses
                // a pixel: 9 becomes 4 + 4.
                if (i > 0 && this.moduleData.hasMiddleLine) {
                    View divider = new View(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, -1);
                    divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    if (this.itemSpacing > 0) {
                        params.rightMargin = this.itemSpacing / 2;
                        params.leftMargin = this.itemSpacing / 2;
                    }
                    this.container.addView(divider, params);
                }
                // Example: a width of 1080 with 3 items and dividers gives w = 1080 − 3 + 1 =
                // 1078. With priorities 1, 1 and 2 over totalRatio 4, the widths are 269, 269 and
                // 539, because integer division drops the 0.5.
                int childWidth = (item.priority * w) / this.widthUnits;
                LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(childWidth, -1);
                // Without dividers, spacing becomes the left margin of every item after the first.
                if (this.itemSpacing > 0 && !this.moduleData.hasMiddleLine && i > 0) {
                    childParams.leftMargin = this.itemSpacing;
                }
                this.container.addView(child, childParams);
            }
        }
        // Padding is applied on every render, even when nothing was rebuilt.
        this.container.setPadding(paddedRatioModule.paddingLeft, paddedRatioModule.paddingTop, paddedRatioModule.paddingRight, paddedRatioModule.paddingBottom);
        int cn = this.container.getChildCount();
        for (int i = 0; i < cn; i++) {
            // Divider views have no tag, so holder is null for them and they are skipped. Items
            // re-read their priority, which lets width changes take effect without a rebuild.
            MetroItemHolder holder = (MetroItemHolder) this.container.getChildAt(i).getTag();
            if (holder != null) {
                ImageLink item = paddedRatioModule.items.get(holder.index);
                // The width is changed on the existing params object. The requestLayout below is
                // what makes the new width take effect.
                this.container.getChildAt(i).getLayoutParams().width = (item.priority * w) / this.widthUnits;
                holder.image.setGifUrl(item.img);
            }
        }
        this.container.requestLayout();
        applyRatio();
    }

    @Override
    protected void createContentView(FrameLayout container) {
        // A plain LinearLayout is horizontal by default and is sized to fill the frame.
        this.container = new LinearLayout(getContext());
        container.addView(this.container, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Tag on each item view: index points into moduleData.items, and image is the view that loads
     * that item's picture.
     */
    class MetroItemHolder {
        int index;
        NetImageView image;

        MetroItemHolder() {
        }
    }
}
