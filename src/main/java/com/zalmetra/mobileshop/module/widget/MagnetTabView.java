/*
 * Horizontally scrolling strip of icon-and-title tabs, with one view per tab item in a single
 * horizontal LinearLayout. setTabs stores the items and sizes, then builds the tab views for a
 * given parent width. onMeasure fixes the strip's height from the same tab width, aspect ratio and
 * text area height. A tab click or setCurrentItem changes currentIndex, and updateTabStates then
 * restyles every tab from it. Scroll changes and tab clicks are passed to the SlidingTabStrip
 * listener when one is set.
 */
package com.zalmetra.mobileshop.module.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.widget.SlidingTabStrip;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.module.model.MagnetModule;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 吸附的TabView
 */

public class MagnetTabView extends HorizontalScrollView {
    private LinearLayout container;
    private List<MagnetModule.TabItem> tabs;
    private int currentIndex;
    /**
     * Set only by setTabs. It drives the tab width split in onMeasure and addTabViews.
     */
    private int tabCount;
    /**
     * Icon width divided by icon height, used to size both the icons and the strip height.
     */
    private float aspectRatio = 1;
    /**
     * Text sizes are in sp, and colors are ARGB ints.
     */
    private int textSize, textSizeSelect, textColor, selectTextColor;
    private SlidingTabStrip.OnTabChangeListener tabChangeListener;
    // 文字区域的高度,px
    private int textAreaHeight;

    public MagnetTabView(Context context) {
        this(context, null);
    }

    public MagnetTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagnetTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textAreaHeight = UiUtil.dp2px(getContext(), 25);
        currentIndex = 0;
        tabs = new ArrayList<>();
        textSize = 12;
        textSizeSelect = 12;
        textColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
        selectTextColor = Color.parseColor("#ea4141");
        // Fill viewport lets the container stretch to the strip width when the tabs are narrower
        // than the strip.
        setFillViewport(true);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        float tabWidth;
        // Up to five tabs share the width. With more, 5.5 tabs fit, so the half tab shows the
        // strip scrolls. With no tabs yet the 5.5 split is used.
        if (tabCount > 0 && tabCount <= 5) {
            // The integer division happens before the float store, so a width of 1000 with 3 tabs
            // gives 333, not 333.33.
            tabWidth = parentWidth / tabCount;
        } else {
            tabWidth = parentWidth / 5.5f;
        }
        // The height is exact. With 4 tabs on 1080 px the tab width is 270, an aspect ratio of 1.5
        // gives a 180 px icon, and a 75 px text area (25 dp at density 3) brings the total to 255
        // px.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (tabWidth / aspectRatio + textAreaHeight), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (null != tabChangeListener) {
            tabChangeListener.onScrolled(l);
        }
    }

    public void setOnTabChangeListener(SlidingTabStrip.OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * textAreaHeight is given in dp and converted to px here. The selection resets to the first
     * tab, and the views are rebuilt only when parentWidth is positive.
     */
    public final void setTabs(List<MagnetModule.TabItem> tabs, int parentWidth, float aspectRatio, int textAreaHeight) {
        this.tabs = tabs;
        tabCount = this.tabs.size();
        this.aspectRatio = aspectRatio;
        this.textAreaHeight = UiUtil.dp2px(getContext(), textAreaHeight);
        this.currentIndex = 0;
        addTabViews(parentWidth);

    }

    private void addTabViews(int parentWidth) {
        // Without a positive width nothing is rebuilt and the old tab views stay. tabs must be
        // non-empty here, because tabCount is used as a divisor.
        if (parentWidth > 0) {
            container.removeAllViews();
            // With 7 tabs on 1080 px, each tab is 196 px wide, 1372 px in all, so the strip
            // scrolls. With 4 tabs on 1078 px, each tab is 269 px and the last one also gets the 2
            // px left over.
            int tabWidth = parentWidth;
            if (tabCount <= 5) {
                tabWidth /= tabCount;
            } else {
                tabWidth = (int) (tabWidth / 5.5f);
            }
            // 均分时除不尽的宽度补给最后一个tab
            int extra = tabCount > 5 ? 0 : parentWidth % tabCount;
            for (int i = 0; i < tabCount; i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.module_magnet_page_tab_item, container, false);
                TabHolder holder = new TabHolder();
                holder.icon = (NetImageView) view.findViewById(R.id.netImageView);
                holder.icon.setAspectRatio(aspectRatio);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.indicator = view.findViewById(R.id.indicator);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(i < tabCount - 1 ? tabWidth : tabWidth + extra, LayoutParams.MATCH_PARENT);
                holder.index = i;

                final MagnetTabView tabView = this;
                // Reads the holder from the view's tag, which is set below before the view is
                // added. A click on the current tab does nothing; otherwise the listener is told
                // first and then the index changes.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        TabHolder holder1 = (TabHolder) v.getTag();
                        if (tabView.currentIndex != holder1.index) {
                            if (tabChangeListener != null) {
                                tabChangeListener.onTabSelected(holder1.index);
                            }
                            tabView.currentIndex = holder1.index;

                            // Centers the tapped tab: in a 1080 px strip, a 196 px tab at left 784
                            // gives 784 - (540 - 98) = 342. Near the start of the strip the result
                            // is clamped to 0.
                            int scrollX = Math.max((v.getLeft() - (tabView.getWidth() / 2 - v.getWidth() / 2)), 0);
                            tabView.scrollTo(scrollX, 0);
                            tabView.updateTabStates();
                        }
                    }
                });
                view.setTag(holder);
                container.addView(view, lp);
            }
            updateTabStates();
        }
    }

    private void updateTabStates() {
        // Tab views match tabs by position; views beyond the end of this list are left as they
        // are.
        for (int i = 0; i < container.getChildCount() && i < tabs.size(); i++) {
            TabHolder holder = (TabHolder) container.getChildAt(i).getTag();
            MagnetModule.TabItem item = tabs.get(i);
            // Only the tab at currentIndex gets the selected size, color, indicator and icon, so
            // an out-of-range index leaves every tab unselected.
            if (i == this.currentIndex) {
                holder.title.setText(item.title);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSelect);
                holder.title.setTextColor(selectTextColor);
                holder.indicator.setVisibility(VISIBLE);
                holder.indicator.setBackgroundColor(selectTextColor);
                holder.icon.setImageURI(item.selectedIconUrl);
            } else {
                holder.title.setText(item.title);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                holder.title.setTextColor(textColor);
                holder.indicator.setVisibility(GONE);
                holder.icon.setImageURI(item.iconUrl);
            }
        }
    }

    /**
     * Restyles the tabs without notifying the listener and without scrolling.
     */
    public void setCurrentItem(int index) {
        this.currentIndex = index;
        updateTabStates();
    }

    /**
     * Takes dp. requestLayout makes onMeasure recompute the height.
     */
    public void setTextAreaHeight(int textAreaHeight) {
        this.textAreaHeight = UiUtil.dp2px(getContext(), textAreaHeight);
        requestLayout();
    }

    /**
     * A changed scrollX reaches onScrollChanged, so the listener's onScrolled also fires for
     * offsets set here.
     */
    public void setScrollOffset(int x) {
        setScrollX(x);
    }

    /**
     * Size in sp for unselected titles, applied to the tabs at once.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStates();
    }

    public void setTextSizeSelect(int textSizeSelect) {
        this.textSizeSelect = textSizeSelect;
        updateTabStates();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStates();
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        updateTabStates();
    }

    /**
     * index is the tab's position, and a click compares it with currentIndex.
     */
    final static class TabHolder {
        NetImageView icon;
        TextView title;
        View indicator;
        int index;

        private TabHolder() {
        }
    }
}
