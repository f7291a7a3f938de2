/*
 * A horizontally scrolling row of SKU option tabs, each with an image, a title and a stock tip.
 * setTabData rebuilds the row from its own copy of the given list and makes only primary options
 * clickable through SkuTabClickListener. setCurrentTab outlines the chosen tab with a dark stroke
 * and the rest with a light one, then scrolls toward it. Both use tabCount, so setCurrentTab works
 * only on tabs built by an earlier setTabData.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SpuPrimaryAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * SKU筛选中滑动的分类
 */
public class GoodsDetailSkuSlidingTabLayout extends HorizontalScrollView {
    /**
     * Tab count from the last non-empty setTabData; bounds the loop in setCurrentTab.
     */
    private int tabCount;
    private int currentTab;
    /**
     * Target of the last smooth scroll, used to skip scrolling to the same spot twice.
     */
    private int lastScrollX;

    /**
     * Own copy of the options, so later changes to the caller's list do not reach it.
     */
    private List<SpuPrimaryAttr> tabs = new ArrayList<>();
    LinearLayout container;

    private final Context context;
    OnTabSelectListener tabSelectListener;

    /**
     * Declares no methods; here it only types the stored listener.
     */
    public static interface OnTabSelectListener {
    }

    public GoodsDetailSkuSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public int getTabCount() {
        return tabCount;
    }

    public GoodsDetailSkuSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentTab = 0;
        new Rect();
        new GradientDrawable();
        // Fill-viewport stretches the row to at least the scroll view's width when there are few
        // tabs, and turning clipping off lets tabs draw into the padding.
        setFillViewport(true);
        setClipChildren(false);
        setClipToPadding(false);
        this.context = context;
        container = new LinearLayout(context);
        ViewGroup.LayoutParams lp_c =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(container, lp_c);
    }


    /**
     * Position should be below tabCount, since every child up to tabCount is read and restyled.
     */
    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < tabCount; i++) {
            View img = container.getChildAt(i).findViewById(R.id.tab_item);
            if (i == position) {
                img.setBackgroundResource(R.drawable.bg_stroke_191919);
            } else {
                img.setBackgroundResource(R.drawable.bg_stroke_cccccc);
            }
        }
        currentTab = position;
        if (tabCount > 0) {

            final View selectedTab = this.container.getChildAt(position);
            if (selectedTab == null) {
                return;
            }
            // Holds the tab's width; the target becomes left - width + paddingLeft, e.g. left 400,
            // width 150 and padding 20 give 270.
            int selectTabLeft = selectedTab.getWidth();
            int scrollX = container.getChildAt(currentTab).getLeft();
            // The adjustment is skipped only for the first tab before it has a measured width,
            // which scrolls to its left edge.
            if (currentTab > 0 || selectTabLeft > 0) {
                scrollX -= selectTabLeft - getPaddingLeft();
            }
            if (scrollX != lastScrollX) {
                lastScrollX = scrollX;
                smoothScrollTo(lastScrollX, 0);
            }
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }


    public void setTabData(List<SpuPrimaryAttr> skuTabs) {
        // A null or empty list is ignored, keeping the previous tabs and count.
        if (skuTabs != null && skuTabs.size() != 0) {
            this.tabs.clear();
            this.tabs.addAll(skuTabs);
            this.container.removeAllViews();
            tabCount = tabs.size();
            for (int i = 0; i < tabCount; i++) {
                // This local view shadows the row field; the row is reached through
                // this.container.
                View container = View.inflate(context, R.layout.goods_detail_sku_sliding_item, null);
                SpuPrimaryAttr selection = tabs.get(i);
                NetImageView skuImage = (NetImageView) container.findViewById(R.id.img);
                TextView tab_title = (TextView) container.findViewById(R.id.title);
                TextView stockTip = (TextView) container.findViewById(R.id.stock_tips);
                skuImage.setGifUrl(selection.getImageUrl());
                tab_title.setText(selection.getSubValue());
                if (selection.isPrimary()) {
                    stockTip.setVisibility(GONE);
                    tab_title.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                    container.setOnClickListener(new SkuTabClickListener(this));
                } else {
                    stockTip.setVisibility(VISIBLE);
                    tab_title.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorDisable));
                }
                // Index i is always the end of the row, since it was just cleared.
                this.container.addView(container, i);
            }
        }
    }
}
