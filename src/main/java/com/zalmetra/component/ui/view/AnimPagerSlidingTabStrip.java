/*
 * Shows a horizontally scrolling row of TextView tabs bound to a ViewPager. setViewPager builds
 * one centered, single-line tab per adapter page and registers PageChangeListener. Its
 * onPageScrolled stores selectedPosition and positionOffset, scrolls the strip through scrollToTab
 * and invalidates. onDraw reads those two fields to restyle the tabs, highlighting the page the
 * swipe is nearer to, and to paint a rounded indicator that slides between tab centers and
 * stretches mid-swipe. Sizes start in dp or sp, become pixels in the constructor, and may then be
 * replaced by PagerSlidingTabStrip attributes.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.util3.ViewUtils;

import com.zalmetra.mobileshop.R;

public class AnimPagerSlidingTabStrip extends HorizontalScrollView {
    private final PageChangeListener pageChangeListener = new PageChangeListener();
    private boolean allCaps = false;
    private int dividerColor = 436207616;
    private int dividerPadding = 12;
    private int indicatorBottomMargin = 0;
    private int indicatorColor = ContextCompat.getColor(getContext(), R.color.BgColorBlack);
    /**
     * Indicator thickness: 2 dp, converted to pixels in the constructor.
     */
    private int indicatorHeight = 2;
    private boolean indicatorAlignBottom = false;
    /**
     * Pixels added below the text-centered position when the indicator is not bottom-aligned; this
     * value is not converted from dp.
     */
    private int indicatorTopOffset = 6;
    /**
     * When positive, the widest the indicator may stretch mid-swipe; otherwise it stretches to
     * twice indicatorWidth.
     */
    private int indicatorMaxWidth = -1;
    /**
     * Resting indicator length in pixels, centered under the tab.
     */
    private int indicatorWidth = -1;
    private Paint indicatorPaint;
    /**
     * Last scroll position applied by scrollToTab, used to skip repeating the same scrollTo.
     */
    private int lastScrollX = 0;
    /**
     * Swipe progress from selectedPosition toward the next page, from 0 up to below 1; written by
     * the listener and read by onDraw.
     */
    float positionOffset = 0.0f;
    /**
     * Gap kept to the left of the target tab when scrolling the strip: 52 dp, converted to pixels
     * in the constructor.
     */
    private int scrollOffset = 52;
    private boolean smoothScroll = true;
    /**
     * Left-hand page of the current swipe as reported by onPageScrolled, which can differ from the
     * pager's current item.
     */
    int selectedPosition = 0;
    private int selectTextColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
    /**
     * A negative value means selected tabs use textSize.
     */
    private int selectedTabTextSize = -1;
    private boolean selectedBold = true;
    private int tabCount;
    private LinearLayout.LayoutParams tabLayoutParams;
    private int tabPadding = 1;
    private int tabHorizontalPadding;
    private LinearLayout tabsContainer;
    private int textColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle);
    private int textSize = 12;
    private int underlineColor = 436207616;
    private int underlineHeight = 2;
    ViewPager viewPager;

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            AnimPagerSlidingTabStrip.this.selectedPosition = position;
            AnimPagerSlidingTabStrip.this.positionOffset = positionOffset;
            // No tabs exist until setViewPager has run.
            if (AnimPagerSlidingTabStrip.this.tabsContainer.getChildCount() > 0) {
                View selectedTitle = AnimPagerSlidingTabStrip.this.tabsContainer.getChildAt(position);
                int selectedWidth = selectedTitle.getWidth();
                LinearLayout.LayoutParams selectedTitleLayoutParams = (LinearLayout.LayoutParams) selectedTitle.getLayoutParams();
                // The scroll offset is the swiped share of the tab's full width including margins:
                // a 100 px tab with no margins at offset 0.5 adds 50 px.
                AnimPagerSlidingTabStrip.scrollToTab(AnimPagerSlidingTabStrip.this, position, (int) (((float) ((selectedWidth + selectedTitleLayoutParams.leftMargin) + selectedTitleLayoutParams.rightMargin)) * positionOffset));
                AnimPagerSlidingTabStrip.this.invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is SCROLL_STATE_IDLE: once a swipe settles, the strip snaps to the pager's
            // current tab with no offset.
            if (state == 0) {
                AnimPagerSlidingTabStrip.scrollToTab(AnimPagerSlidingTabStrip.this, AnimPagerSlidingTabStrip.this.viewPager.getCurrentItem(), 0);
            }
        }
    }

    public AnimPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setIndicatorWidth(int indicatorLineWidthPx) {
        this.indicatorWidth = indicatorLineWidthPx;
        invalidate();
    }

    public void setIndicatorMaxWidth(int indicatorMaxWidth) {
        this.indicatorMaxWidth = indicatorMaxWidth;
        invalidate();
    }

    /**
     * Neither bottom-alignment setter invalidates, so their change shows at the next draw.
     */
    public void setIndicatorAlignBottom(boolean indicatorAlignBottom) {
        this.indicatorAlignBottom = indicatorAlignBottom;
    }

    public void setIndicatorBottomMargin(int indicatorBottomMargin) {
        this.indicatorBottomMargin = indicatorBottomMargin;
    }

    public int getIndicatorHeight() {
        return this.indicatorHeight;
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public int getUnderlineHeight() {
        return this.underlineHeight;
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public int getUnderlineColor() {
        return this.underlineColor;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public int getDividerColor() {
        return this.dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public int getDividerPadding() {
        return this.dividerPadding;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    /**
     * Read by selectTab to choose between animated and instant page changes.
     */
    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /**
     * Applied at the next updateTabStyles; that method only turns caps on, never back off.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setSelectTextColorResource(int resId) {
        this.selectTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setSelectTextColor(int textColor) {
        this.selectTextColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTabTextSize(int selectedTabTextSizePx) {
        this.selectedTabTextSize = selectedTabTextSizePx;
        updateTabStyles();
    }

    public void setSelectedBold(boolean selectedTextBold) {
        this.selectedBold = selectedTextBold;
        updateTabStyles();
    }

    public int getTextSize() {
        return this.textSize;
    }

    /**
     * Resets every tab to the unselected look; onDraw gives the selected tab its color, size and
     * bold face back on the next draw.
     */
    private void updateTabStyles() {
        for (int i = 0; i < this.tabCount; i++) {
            View v = this.tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                // Unit 0 is COMPLEX_UNIT_PX, since textSize already holds pixels.
                tab.setTextSize(0, (float) this.textSize);
                tab.setTypeface(null, 0);
                tab.setTextColor(this.textColor);
                if (this.allCaps) {
                    tab.setAllCaps(true);
                }
            }
        }
    }

    /**
     * Throws IllegalStateException when the pager has no adapter; every page title must be
     * non-null, because each is converted with toString.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first keeps a repeated call from registering the listener twice.
        pager.removeOnPageChangeListener(this.pageChangeListener);
        pager.addOnPageChangeListener(this.pageChangeListener);
        // Old tabs are dropped so the row is rebuilt from the adapter's current count.
        this.tabsContainer.removeAllViews();
        this.tabCount = this.viewPager.getAdapter().getCount();
        for (int i = 0; i < this.tabCount; i++) {
            String title = this.viewPager.getAdapter().getPageTitle(i).toString();
            TextView tabTextView = new TextView(getContext());
            tabTextView.setText(title);
            // 17 is Gravity.CENTER.
            tabTextView.setGravity(17);
            tabTextView.setSingleLine();
            tabTextView.setFocusable(true);
            tabTextView.setOnClickListener(new com.qiyukf.unicorn.ui.worksheet.TabStripClickListener(this, i));
            tabTextView.setPadding(this.tabHorizontalPadding, 0, this.tabHorizontalPadding, 0);
            this.tabsContainer.addView(tabTextView, i, this.tabLayoutParams);
        }
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
    }

    /**
     * Moves the pager to the tapped tab, animated when smoothScroll is set.
     */
    public static void selectTab(AnimPagerSlidingTabStrip tabStrip, int position, View v) {
        tabStrip.viewPager.setCurrentItem(position, tabStrip.smoothScroll);
    }

    /**
     * Scrolls the strip so the tab at tabIndex, plus positionOffset2 pixels, sits scrollOffset
     * from the left edge; nothing happens when there are no tabs.
     */
    static void scrollToTab(AnimPagerSlidingTabStrip tabStrip, int tabIndex, int positionOffset2) {
        if (tabStrip.tabCount != 0) {
            View tabView = tabStrip.tabsContainer.getChildAt(tabIndex);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // Example: tab left 300 with no container padding or margin and offset 50 gives 350,
            // and subtracting a scrollOffset of 156 gives 194.
            int newScrollX = (tabView.getLeft() - tabStrip.tabsContainer.getPaddingLeft() - p.leftMargin) + positionOffset2;
            // The first tab at rest is left flush at scroll 0 instead of being offset.
            if (tabIndex > 0 || positionOffset2 > 0) {
                newScrollX -= tabStrip.scrollOffset;
            }
            if (newScrollX != tabStrip.lastScrollX) {
                tabStrip.lastScrollX = newScrollX;
                tabStrip.scrollTo(newScrollX, 0);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor preview and when there are no tabs.
        if (!isInEditMode() && this.tabCount != 0) {
            int height = getHeight();
            int currentIndex = this.viewPager.getCurrentItem();
            // Picks the tab to highlight, switching to the other page once the swipe is at least
            // 60 percent toward it. Swiping from 2 toward 3 with offset 0.7 highlights 3. Swiping
            // back from 3 toward 2 (current item 3, selectedPosition 2) with offset 0.3 gives 1 -
            // 0.3 = 0.7 and highlights 2.
            if (currentIndex > this.selectedPosition) {
                if (((double) (1.0f - this.positionOffset)) >= 0.6d) {
                    currentIndex = this.selectedPosition;
                }
            } else if (((double) this.positionOffset) >= 0.6d) {
                currentIndex = this.selectedPosition + 1;
            }
            for (int i = 0; i < this.tabsContainer.getChildCount(); i++) {
                // Every child is a TextView because setViewPager adds only TextViews.
                TextView tabView = (TextView) this.tabsContainer.getChildAt(i);
                if (i == currentIndex) {
                    tabView.setTextColor(this.selectTextColor);
                    tabView.setTextSize(0, (float) (this.selectedTabTextSize < 0 ? this.textSize : this.selectedTabTextSize));
                    // Typeface style 1 is bold and 0 is normal.
                    tabView.setTypeface(null, this.selectedBold ? 1 : 0);
                } else {
                    tabView.setTextColor(this.textColor);
                    tabView.setTextSize(0, (float) this.textSize);
                    tabView.setTypeface(null, 0);
                }
            }
            this.indicatorPaint.setColor(this.indicatorColor);
            View currentTabView = this.tabsContainer.getChildAt(this.selectedPosition);
            // Null for the last tab; it is only read when a next tab exists.
            View nextTabView = this.tabsContainer.getChildAt(this.selectedPosition + 1);
            // The resting indicator is centered in the tab: tab left 0, width 100 and
            // indicatorWidth 20 give a line from 40 to 60.
            float lineLeft = ((float) currentTabView.getLeft()) + ((((float) currentTabView.getWidth()) - ((float) this.indicatorWidth)) / 2.0f);
            float lineRight = lineLeft + ((float) this.indicatorWidth);
            // Mid-swipe the indicator is recomputed around a moving center.
            if (this.positionOffset > 0.0f && this.selectedPosition < this.tabCount - 1) {
                int currentTabCenterX = currentTabView.getLeft() + (currentTabView.getWidth() / 2);
                int nextTabCenterX = nextTabView.getLeft() + (nextTabView.getWidth() / 2);
                int expandWidth = this.indicatorWidth * 2;
                if (this.indicatorMaxWidth > 0) {
                    expandWidth = this.indicatorMaxWidth;
                }
                // Half-width of the line: sine of offset times pi grows it from indicatorWidth to
                // expandWidth and back. With indicatorWidth 20 and expandWidth 40, offset 0.5
                // gives (1 * 20 + 20) / 2 = 20, a 40 px line, while offsets near 0 or 1 give 10, a
                // 20 px line.
                expandWidth = ((int) ((Math.sin(((double) this.positionOffset) * 3.141592653589793d) * ((double) (expandWidth - this.indicatorWidth))) + ((double) this.indicatorWidth))) / 2;
                // The center moves linearly between the two tab centers; for example, centers 50
                // and 150 at offset 0.25 give 75.
                int lineCenterX = (int) (((float) currentTabCenterX) + (((float) (nextTabCenterX - currentTabCenterX)) * this.positionOffset));
                lineLeft = (float) (lineCenterX - expandWidth);
                lineRight = (float) (lineCenterX + expandWidth);
            }
            // Top edge of the indicator. When bottom-aligned it is height minus margin and
            // thickness; otherwise it sits just under the vertically centered text line. For
            // example, height 120 and font height 40 give 120 - 40 + 6 = 86.
            int lineBottom = this.indicatorAlignBottom ? (getHeight() - this.indicatorBottomMargin) - this.indicatorHeight : (((int) (((float) height) - ((((float) height) - (((TextView) currentTabView).getPaint().getFontMetrics().bottom - ((TextView) currentTabView).getPaint().getFontMetrics().top)) / 2.0f)))) + this.indicatorTopOffset;
            // The corner radius derives from half the indicator height through dpToPxOrZero.
            canvas.drawRoundRect(lineLeft, (float) lineBottom, lineRight, (float) (lineBottom + this.indicatorHeight), (float) ViewUtils.dpToPxOrZero(getContext(), this.indicatorHeight / 2), (float) ViewUtils.dpToPxOrZero(getContext(), this.indicatorHeight / 2), this.indicatorPaint);
        }
    }

    public AnimPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower.
        setFillViewport(true);
        // Lets onDraw run so the indicator is painted.
        setWillNotDraw(false);
        this.tabsContainer = new LinearLayout(context);
        // Orientation 0 is horizontal; -1 below is MATCH_PARENT.
        this.tabsContainer.setOrientation(0);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        addView(this.tabsContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Unit 1 is dp; textSize below uses unit 2, sp.
        this.scrollOffset = (int) TypedValue.applyDimension(1, (float) this.scrollOffset, dm);
        this.indicatorHeight = (int) TypedValue.applyDimension(1, (float) this.indicatorHeight, dm);
        this.underlineHeight = (int) TypedValue.applyDimension(1, (float) this.underlineHeight, dm);
        this.dividerPadding = (int) TypedValue.applyDimension(1, (float) this.dividerPadding, dm);
        this.tabPadding = (int) TypedValue.applyDimension(1, (float) this.tabPadding, dm);
        this.textSize = (int) TypedValue.applyDimension(2, (float) this.textSize, dm);
        // Attribute values replace the converted defaults; the indices follow the
        // PagerSlidingTabStrip styleable.
        TypedArray pagerSlidingTabStrip = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        this.indicatorColor = pagerSlidingTabStrip.getColor(2, this.indicatorColor);
        this.underlineColor = pagerSlidingTabStrip.getColor(9, this.underlineColor);
        this.dividerColor = pagerSlidingTabStrip.getColor(0, this.dividerColor);
        this.indicatorHeight = pagerSlidingTabStrip.getDimensionPixelSize(3, this.indicatorHeight);
        this.underlineHeight = pagerSlidingTabStrip.getDimensionPixelSize(10, this.underlineHeight);
        this.dividerPadding = pagerSlidingTabStrip.getDimensionPixelSize(1, this.dividerPadding);
        this.scrollOffset = pagerSlidingTabStrip.getDimensionPixelSize(4, this.scrollOffset);
        this.allCaps = pagerSlidingTabStrip.getBoolean(8, this.allCaps);
        this.tabHorizontalPadding = ViewUtils.dpToPxOrZero(getContext(), 9);
        pagerSlidingTabStrip.recycle();
        this.indicatorPaint = new Paint();
        this.indicatorPaint.setAntiAlias(true);
        this.indicatorPaint.setStyle(Paint.Style.FILL);
        // -2 is WRAP_CONTENT width and -1 is MATCH_PARENT height, shared by every tab.
        this.tabLayoutParams = new LinearLayout.LayoutParams(-2, -1);
    }
}
