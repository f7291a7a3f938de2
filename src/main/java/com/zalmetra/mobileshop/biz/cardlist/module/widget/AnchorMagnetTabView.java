/*
 * Horizontally scrolling strip of image tabs, each showing a normal or a selected image depending
 * on the current index. setTabs rebuilds the tab views from menu items and resets the selection to
 * none. setCurrentItem changes the highlighted tab, and scrollToCurrent then centers it. Scroll
 * movement, including offsets set through setScrollOffset, is reported to the registered
 * listener's onScrolled.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.home.block.TabMenuBlock.MenuItem;

import com.zalmetra.component.ui.view.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class AnchorMagnetTabView extends HorizontalScrollView {
    List<MenuItem> tabs = new ArrayList<>();
    AnchorTabClickListener tabClickListener;
    private int tabCount;
    private LinearLayout tabContainer;
    int currentIndex = -1;

    public AnchorMagnetTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the tab row to at least the strip width, which lets CENTER
        // gravity in setTabs center a row narrower than the strip.
        setFillViewport(true);
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabContainer);
    }

    /**
     * Stacks the two images in one frame; only one of them is visible at a time once setSelected
     * has run.
     */
    static class TabItemView extends FrameLayout {
        private NetImageView normalImage;
        private NetImageView selectedImage;

        public TabItemView(Context context) {
            super(context);
            normalImage = new NetImageView(getContext(), null);
            addView(normalImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            selectedImage = new NetImageView(getContext(), null);
            addView(selectedImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        static void setSelected(TabItemView tabItem, boolean isSelected) {
            if (isSelected) {
                tabItem.normalImage.setVisibility(GONE);
                tabItem.selectedImage.setVisibility(VISIBLE);
            } else {
                tabItem.normalImage.setVisibility(VISIBLE);
                tabItem.selectedImage.setVisibility(GONE);
            }
        }

        public void setAspectRatio(float scale) {
            normalImage.setAspectRatio(scale);
            selectedImage.setAspectRatio(scale);
        }

        public void setNormalUrl(String url) {
            normalImage.setGifUrl(url);
        }

        public void setSelectedUrl(String url) {
            selectedImage.setGifUrl(url);
        }
    }

    /**
     * Only the child at currentIndex is marked selected, so -1 leaves every tab showing its normal
     * image.
     */
    final void updateSelection() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TabItemView tabItem = (TabItemView) tabContainer.getChildAt(i);
            TabItemView.setSelected(tabItem, i == currentIndex);
        }
    }

    /**
     * currentIndex must be -1 or the index of an existing child; -1 jumps to the start without
     * animation.
     */
    public void scrollToCurrent() {
        if (currentIndex == -1) {
            this.scrollTo(0, 0);
            return;
        }
        TabItemView tabItem = (TabItemView) tabContainer.getChildAt(currentIndex);
        // Centers the tab in the strip: left 400, tab width 100 and strip width 360 give 400 - 180
        // + 50 = 270; a negative result near the start is clamped to 0.
        int offset = (tabItem.getLeft() - this.getWidth() / 2) + tabItem.getWidth() / 2;
        smoothScrollTo(Math.max(offset, 0), 0);
    }

    public int getCurrentItem() {
        return currentIndex;
    }

    /**
     * A containerWidth at or below 0 keeps the existing tab views and only replaces the list and
     * count.
     */
    public void setTabs(List<MenuItem> tabs, int containerWidth, int itemHeight) {
        this.tabs = tabs;
        tabCount = tabs.size();
        currentIndex = -1;
        if (containerWidth > 0) {
            tabContainer.removeAllViews();
            int tabWidth = 0;
            for (MenuItem item : this.tabs) {
                // Estimated row width is each item's scale times itemHeight, added up with
                // truncation at each step; three items of scale 2.0 at height 50 give 300, which
                // is centered in a 360 wide container and start-aligned in a 280 one.
                tabWidth += item.getScale() * itemHeight;
            }
            if (tabWidth < containerWidth) {
                tabContainer.setGravity(Gravity.CENTER);
            } else {
                tabContainer.setGravity(Gravity.START);
            }
            for (int i = 0; i < tabCount; i++) {
                TabItemView tabItem = new TabItemView(getContext());
                tabItem.setAspectRatio(this.tabs.get(i).getScale());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The tag records the tab's position in the list.
                tabItem.setTag(i);
                tabItem.setOnClickListener(new AnchorTabItemClickListener(this, tabItem));
                tabItem.setNormalUrl(this.tabs.get(i).getBgImage());
                tabItem.setSelectedUrl(this.tabs.get(i).getBgImageSelected());
                tabContainer.addView(tabItem, layoutParams);
            }
        }
        updateSelection();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        AnchorTabClickListener listener = this.tabClickListener;
        if (listener != null) {
            listener.onScrolled(l);
        }
    }

    /**
     * Updates the highlight only; it does not scroll, so scrollToCurrent is needed to bring the
     * tab into view.
     */
    public void setCurrentItem(int i) {
        currentIndex = i;
        updateSelection();
    }

    public void setOnTabClickListener(AnchorTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * setScrollX goes through scrollTo, so a changed offset also reaches onScrollChanged and the
     * listener.
     */
    public void setScrollOffset(int position) {
        setScrollX(position);
    }

    public AnchorMagnetTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface AnchorTabClickListener {
        void onTabClick(String key);
        void onScrolled(int l);
    }
}
