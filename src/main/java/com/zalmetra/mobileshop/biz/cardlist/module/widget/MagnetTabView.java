/*
 * A horizontally scrolling strip of icon-and-title tabs built from TabBarModule menu items.
 * setData inflates one child per item into an inner LinearLayout and tags each child with a
 * TabViewHolder. The click listener and refreshTabs read those holders back, so children and the
 * tabs list must stay index-aligned. refreshTabs restyles every child from selectedIndex and the
 * style fields; most setters call it right away. onMeasure fixes the height from the tab width,
 * the image aspect ratio and the text area.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.home.block.TabBarModule;
import app.util3.ViewUtils;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

public class MagnetTabView extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; holds one inflated tab per menu item, in tabs order.
     */
    private LinearLayout container;

    /**
     * Set by setData; onMeasure uses it to choose the per-tab width.
     */
    private int itemCount;

    /**
     * Image width divided by image height; onMeasure divides by it to get the image height.
     */
    private float aspectRatio = 1f;
    /**
     * Held in pixels; setData and setTextAreaHeight take dp and convert.
     */
    private int textAreaHeight = ViewUtils.dpToPxOrZero(getContext(), 25);
    /**
     * Index into tabs and container children; package-visible so MagnetTabClickListener can change
     * it.
     */
    int selectedIndex = 0;

    /**
     * Both sizes are applied in dip units by refreshTabs.
     */
    public int textSize = 12;
    public int textSizeSelect = 12;
    public int textColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
    public int selectTextColor = Color.parseColor("#ea4141");
    public boolean selectedBold = false;

    /**
     * 0 is a fully transparent color, so by default the selected tab has no background color.
     */
    private int tabSelectedBgColor = 0;
    private boolean indicatorVisible = true;

    public interface OnTabChangeListener {
        void onTabSelected(int index);

        void onScroll(int scrollX);
    }

    OnTabChangeListener tabChangeListener;

    private List<TabBarModule.MenuItem> tabs = new ArrayList<>();

    public MagnetTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagnetTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Lets the inner container stretch to the viewport when the tabs are narrower than the
        // view.
        setFillViewport(true);
        setWillNotDraw(false);//调用super的onDraw

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(container);
    }


    static class TabViewHolder {

        View background;
        NetImageView image;
        TextView title;
        View indicator;
        int position;
    }

    /**
     * Child i is styled from tabs.get(i), so tabs must have at least as many items as the
     * container has children.
     */
    final void refreshTabs() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TabViewHolder view = (TabViewHolder) container.getChildAt(i).getTag();

            TabBarModule.MenuItem item = tabs.get(i);
            if (i == this.selectedIndex) {
                view.title.setText(item.text);
                view.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeSelect);
                view.title.setTextColor(selectTextColor);
                // Unselected tabs reset to 0 below, so only the selected tab shows this color.
                view.background.setBackgroundColor(tabSelectedBgColor);
                if (selectedBold) {
                    view.title.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    view.title.setTypeface(Typeface.DEFAULT);
                }
                view.indicator.setVisibility(indicatorVisible ? VISIBLE : GONE);
                view.indicator.setBackgroundColor(selectTextColor);
                view.image.setImageURI(item.iconSelected);
            } else {
                view.title.setText(item.text);
                view.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                view.title.setTextColor(textColor);
                view.title.setTypeface(Typeface.DEFAULT);
                view.background.setBackgroundColor(0);
                view.indicator.setVisibility(GONE);
                view.image.setImageURI(item.icon);
            }
        }
    }

    /**
     * 设置显示用的数据
     */
    public void setData(List<TabBarModule.MenuItem> items, int containerWidth, float aspectRatio, int textAreaHeightDp) {
        // The list is kept by reference and the selection goes back to the first tab.
        tabs = items;
        itemCount = items.size();
        this.aspectRatio = aspectRatio;
        textAreaHeight = ViewUtils.dpToPxOrZero(getContext(), textAreaHeightDp);
        selectedIndex = 0;
        // When containerWidth is zero or less, the existing child views are kept and only the data
        // and sizes change.
        if (containerWidth > 0) {
            container.removeAllViews();

            int itemWidth;
            // With more than five tabs, each is width / 5.5, so 1100 px gives 200 px tabs and five
            // and a half show. With five or fewer, the tabs split the width evenly, so at least
            // one item is needed here.
            if (itemCount > 5) {
                itemWidth = (int) (containerWidth / 5.5f);
            } else {
                itemWidth = containerWidth / itemCount;
            }
            // Integer remainder of the even split: 1000 px over 3 tabs gives 333 each with 1 left
            // over.
            int margin = itemCount > 5 ? 0 : containerWidth % itemCount;
            for (int i = 0; i < itemCount; i++) {
                View sub = LayoutInflater.from(getContext()).inflate(R.layout.module_magnet_page_tab_item, container, false);
                TabViewHolder holder = new TabViewHolder();
                holder.background = sub;
                holder.image = sub.findViewById(R.id.netImageView);
                holder.image.setAspectRatio(this.aspectRatio);
                holder.title = sub.findViewById(R.id.title);
                holder.indicator = sub.findViewById(R.id.indicator);
                // True for every tab except the last, so only the last tab takes the leftover
                // pixels (334 in the example above).
                boolean lastElement = i < itemCount - 1;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lastElement ? itemWidth : itemWidth + margin, LayoutParams.MATCH_PARENT);
                holder.position = i;
                sub.setOnClickListener(new MagnetTabClickListener(this));
                // MagnetTabClickListener and refreshTabs read this holder back from the view's
                // tag.
                sub.setTag(holder);
                container.addView(sub, params);
            }
            refreshTabs();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced: tab width / aspectRatio + textAreaHeight. For 1000 px width, 4
        // tabs and aspect 1, that is 250 plus the text area. With no items, the 5.5 branch is
        // used.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (itemCount > 0 && itemCount <= 5) {
            // width / itemCount is integer division before the float divide.
            height = (int) (width / itemCount / this.aspectRatio + textAreaHeight);
        } else {
            height = (int) ((width / 5.5f) / this.aspectRatio + textAreaHeight);
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Forwards the new horizontal offset, which the listener receives as onScroll.
        super.onScrollChanged(l, t, oldl, oldt);

        if (tabChangeListener != null)
            tabChangeListener.onScroll(l);
    }

    /**
     * Restyles the tabs only; it neither calls onTabSelected nor scrolls.
     */
    public void setCurrentItem(int index) {
        this.selectedIndex = index;
        this.refreshTabs();
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        refreshTabs();
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * setScrollX goes through the normal scroll path, so a changed offset also reaches onScroll.
     */
    public void setScrollOffset(int x) {
        setScrollX(x);
    }

    public void setSelectTextColor(int textColor) {
        this.selectTextColor = textColor;
        refreshTabs();
    }

    public void setSelectedBold(boolean bold) {
        selectedBold = bold;
        refreshTabs();
    }

    /**
     * No refresh here; the color shows at the next refreshTabs.
     */
    public void setTabSelectedBgColor(int color) {
        this.tabSelectedBgColor = color;
    }

    /**
     * Takes dp; requestLayout makes onMeasure recompute the fixed height.
     */
    public void setTextAreaHeight(int height) {
        textAreaHeight = ViewUtils.dpToPxOrZero(getContext(), height);
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        refreshTabs();
    }

    public void setTextSize(int textSizeSp) {
        textSize = textSizeSp;
        refreshTabs();
    }

    public void setTextSizeSelect(int textSizeSelectSp) {
        textSizeSelect = textSizeSelectSp;
        refreshTabs();
    }
}
