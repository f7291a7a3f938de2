/*
 * Horizontally scrolling row of text tabs that draws a selection indicator and an optional bottom
 * underline itself. populateTabs builds one TextView per title inside a single horizontal
 * LinearLayout. It chooses between wrap-content tabs and equal-weight tabs from measured text
 * widths, or just relabels the existing views when the count is unchanged. Taps go through
 * selectTab, which stores selectedTab, invalidates and notifies the OnTabChangeListener; onDraw
 * then restyles every tab and paints the indicator under the selected one. selectedTab is kept
 * across state save and restore, and scroll changes reach the listener as the new x offset.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util3.ViewUtils;

import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabStrip extends HorizontalScrollView {
    /**
     * Shared by the indicator and the underline; onDraw sets its color before each of the two
     * rectangles.
     */
    private final Paint indicatorPaint;
    /**
     * Width 0 with weight 1, so tabs added with it split the container width equally; one instance
     * is shared by all such tabs.
     */
    private final LinearLayout.LayoutParams expandedTabParams;
    /**
     * These sizes and textSize start in dp or sp and are converted to pixels in the constructor;
     * indicatorBottomMargin and indicatorTopOffset are never converted and are used as raw pixels.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 2;
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int tabPaddingLeftRight = 12;
    private int indicatorBottomMargin = 0;
    private int indicatorTopOffset = 6;
    private int textSize = 12;
    /**
     * Field initializers run after the View super constructor, so getContext() already returns the
     * context here.
     */
    private int textColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayLight);
    private int selectTextColor = ContextCompat.getColor(getContext(), R.color.TextColorRed);
    private int indicatorColor = ContextCompat.getColor(getContext(), R.color.BgColorRed);
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private boolean shouldExpand = false;
    private boolean showBottomLine = true;
    private boolean indicatorAlignTextLen = true;
    private boolean indicatorAlignBottom = false;
    private int tabBackground = com.google.zxing.R.color.transparent;
    private boolean autoExpand = true;
    /**
     * Index of the highlighted child in tabContainer; onDraw reads that child without a null
     * check, so it must be in range whenever at least one tab exists.
     */
    private int selectedTab;
    private OnTabChangeListener tabChangeListener;
    private final LinearLayout tabContainer;
    /**
     * Tab count from the previous populateTabs call; 0 or a different count forces a full rebuild.
     */
    private int lastTabCount;
    private int strokeWidth;
    private boolean selectBold = false;
    private final LinearLayout.LayoutParams tabParams;
    private List<String> tabTitles;
    /**
     * 0 is fully transparent, so by default the selected tab gets no background color.
     */
    private int tabSelectedBgColor=0;

    /**
     * Resets every tab to the unselected look: background resource, pixel text size, normal
     * typeface and textColor. The selected tab's color and background are put back by onDraw on
     * its next pass.
     */
    private void refreshTabStyles() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View v = tabContainer.getChildAt(i);
            v.setBackgroundResource(tabBackground);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTypeface(null, Typeface.NORMAL);
                tab.setTextColor(textColor);
            }
        }
    }

    /**
     * Like the other size setters, the value is stored as given and used as pixels; only the
     * defaults were converted from dp.
     */
    public void setUnderlineHeight(int heightDp) {
        underlineHeight = heightDp;
        invalidate();
    }

    public void setDividerPadding(int paddingDp) {
        dividerPadding = paddingDp;
        invalidate();
    }

    /**
     * Only wrap-content tabs share the tabParams instance, so this identity test skips
     * equal-weight tabs, which get no side padding.
     */
    public void setTabPaddingLeftRight(int paddingDp) {
        tabPaddingLeftRight = paddingDp;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View v = tabContainer.getChildAt(i);
            if (v.getLayoutParams() == tabParams) {
                v.setPadding(paddingDp, 0, paddingDp, 0);
            }
        }
        refreshTabStyles();
    }

    public void setIndicatorHeight(int heightDp) {
        indicatorHeight = heightDp;
        invalidate();
    }

    /**
     * refreshTabStyles applies the value with COMPLEX_UNIT_PX, so it is taken as pixels.
     */
    public void setTextSize(int textSizeSp) {
        textSize = textSizeSp;
        refreshTabStyles();
    }


    public void setTextColor(int color) {
        textColor = color;
        refreshTabStyles();
    }

    public void setTextColorResource(int resId) {
        textColor = ContextCompat.getColor(getContext(), resId);
        refreshTabStyles();
    }


    /**
     * refreshTabStyles does not use selectTextColor; the new color shows on the selected tab when
     * onDraw next runs.
     */
    public void setSelectTextColor(int color) {
        selectTextColor = color;
        refreshTabStyles();
    }

    public void setSelectTextColorResource(int resId) {
        selectTextColor = ContextCompat.getColor(getContext(), resId);
        refreshTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        dividerColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    /**
     * Does not invalidate; like setIndicatorAlignBottom, setIndicatorAlignTextLen and
     * setIndicatorBottomMargin, the change only shows on the next redraw.
     */
    public void setIsShowBottomLine(boolean isShow) {
        showBottomLine = isShow;
    }


    public void setIndicatorAlignBottom(boolean alignBottom) {
        indicatorAlignBottom = alignBottom;
    }

    public void setIsSelectBold(boolean isBold) {
        selectBold = isBold;
        invalidate();
    }

    public void setIndicatorAlignTextLen(boolean indicatorAlignTextLen) {
        this.indicatorAlignTextLen = indicatorAlignTextLen;
    }

    public void setIndicatorBottomMargin(int dp) {
        indicatorBottomMargin = dp;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * Applied only by refreshTabStyles, so existing tabs keep their old background until a style
     * setter or populateTabs runs.
     */
    public void setTabBackground(int resId) {
        tabBackground = resId;
    }

    /**
     * Read in onDraw; does not trigger a redraw by itself.
     */
    public void setTabSelectedBgColor(int color) {
        tabSelectedBgColor = color;
    }

    /**
     * Sets the selection without calling the listener and without scrolling the tab into view;
     * index is not range-checked.
     */
    public void setTabSelected(int index) {
        this.selectedTab = index;
        invalidate();
    }

    public int getTabBackground() {
        return tabBackground;
    }

    /**
     * Only tabs created afterwards take their layout params from this flag, and populateTabs
     * overwrites it when autoExpand is true.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    /**
     * Read only when populateTabs rebuilds the tabs.
     */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setScrollOffset(int scrollOffsetDp) {
        scrollOffset = scrollOffsetDp;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Always selects the first tab and leaves the scroll position unchanged.
     */
    public void setData(List<String> data){
        this.populateTabs(data,0,0);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * fillViewport stretches tabContainer to at least the strip's width so weighted tabs can fill
     * it, and setWillNotDraw(false) is required for onDraw to run on this ViewGroup.
     */
    public SlidingTabStrip(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.selectedTab = 0;
        this.setFillViewport(true);
        this.setWillNotDraw(false);
        this.tabContainer = new LinearLayout(context);
        this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout params because HorizontalScrollView is a FrameLayout holding this single
        // child.
        this.tabContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.addView(this.tabContainer);


        // Example: at density 3 the 2dp indicatorHeight becomes 6px; the int casts drop fractions.
        DisplayMetrics e = this.getResources().getDisplayMetrics();
        this.scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.scrollOffset, e);
        this.indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.indicatorHeight, e);
        this.underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.underlineHeight, e);
        this.dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.dividerPadding, e);
        this.tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.tabPaddingLeftRight, e);
        this.strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.strokeWidth, e);
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) this.textSize, e);
        this.indicatorPaint = new Paint();
        this.indicatorPaint.setAntiAlias(true);
        this.indicatorPaint.setStyle(Paint.Style.FILL);
        Paint rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStrokeWidth((float) this.strokeWidth);
        this.tabParams = new LinearLayout.LayoutParams(-2, -1);
        this.expandedTabParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
        this.tabTitles = new ArrayList<>();

        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    /**
     * Rebuilds or relabels the tabs, sets the selection to selectTabIndex without notifying the
     * listener, reapplies styles, then restores a horizontal scroll offset. tabTitles must not be
     * null, and selectTabIndex must be a valid index when the list is non-empty.
     */
    public void populateTabs(List<String> tabTitles, int scrollX, int selectTabIndex) {
        this.tabTitles = tabTitles;
        this.selectedTab = selectTabIndex;
        setAutoExpand(autoExpand);
        int tabCount = this.tabTitles.size();
        // lastTabCount == 0 covers the first call; an unchanged non-zero count takes the cheaper
        // relabel path below, which also keeps the previous expand mode.
        if (lastTabCount == 0 || lastTabCount != tabCount) {
            tabContainer.removeAllViews();
            if (autoExpand) {
                int totalWidth = 0;
                int maxTabWidth = 0;
                for (int i = 0; i < this.tabTitles.size(); i++) {
                    final String tabTitle = this.tabTitles.get(i);

                    TextView tabView = new TextView(getContext());
                    // Sums each title width plus padding on both sides. Example: titles of 40px
                    // and 60px with 24px padding give 40+48 + 60+48 = 196. The configured
                    // textSize is applied before measuring.
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    int tabWidth = (int) (tabView.getPaint().measureText(tabTitle) + (float) (tabPaddingLeftRight * 2));
                    totalWidth = tabWidth + totalWidth;
                    maxTabWidth = Math.max(maxTabWidth, tabWidth);

                }
                // Example: a widest tab of 200px and five tabs give 1000, which fits a 1080px
                // screen, so every tab gets equal weight.
                if (maxTabWidth * tabCount <= ViewUtils.getScreenWidth(getContext())) { //最宽标签乘以数量小于屏幕，平分 否则给予最小宽度居左
                    this.shouldExpand = true;
                } else {
                    this.shouldExpand = false;
                }
            }

            for (int i = 0; i < tabCount; i++) {
                final String tabTitle = this.tabTitles.get(i);

                TextView tabView = new TextView(getContext());
                tabView.setText(tabTitle);
                tabView.setGravity(Gravity.CENTER);
                tabView.setSingleLine();
                tabView.setFocusable(true);
                final int index = i;
                // index is captured per tab, so each click selects its own position.
                tabView.setOnClickListener(v -> selectTab(this, index, v));
                if (!shouldExpand) {
                    // Wrap-content tabs need explicit side padding; equal-weight tabs are centered
                    // in their share instead.
                    this.tabContainer.addView(tabView, i, tabParams);
                    tabView.setPadding(this.tabPaddingLeftRight, 0, this.tabPaddingLeftRight, 0);
                } else {
                    this.tabContainer.addView(tabView, i, expandedTabParams);
                }
            }
        } else {
            // Same tab count as before: reuse the existing views and only update their titles
            for (int i = 0; i < tabCount; i++) {
                ((TextView) this.tabContainer.getChildAt(i)).setText(this.tabTitles.get(i));
            }
        }
        // Recorded after both paths so the next call can compare counts; an empty list leaves 0
        // and forces a rebuild next time.
        lastTabCount = this.tabTitles.size();
        refreshTabStyles();

        // Only positive offsets are applied; 0 keeps whatever scroll position the view already
        // has.
        if (scrollX > 0) {
            SlidingTabStrip.this.setScrollX(scrollX);
        }
    }


    /**
     * Tapping the already selected tab does nothing, so the listener only hears about real
     * changes; the redraw from invalidate restyles the tabs and moves the indicator.
     */
    public static void selectTab(SlidingTabStrip slidingTabStrip, int index, View view) {
        if (slidingTabStrip.selectedTab != index) {
            slidingTabStrip.selectedTab = index;

            slidingTabStrip.invalidate();
            if (slidingTabStrip.tabChangeListener != null) {
                slidingTabStrip.tabChangeListener.onTabSelected(slidingTabStrip.selectedTab);
            }

        }
    }

    /**
     * Drawn in content coordinates, so the indicator and underline scroll with the tabs. Skipped
     * in the layout editor and when there are no tabs.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.isInEditMode() && this.tabContainer.getChildCount() != 0) {
            int height = this.getHeight();
            int currentTab = this.selectedTab;
            // Casts every child to TextView, which holds because populateTabs only adds TextViews.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                TextView tabView = (TextView) this.tabContainer.getChildAt(i);
                if (i == currentTab) {
                    tabView.getPaint().setTypeface(Typeface.DEFAULT);
                    tabView.setTextColor(this.selectTextColor);
                    // setBackgroundColor replaces the tabBackground drawable set by
                    // refreshTabStyles, here for the selected tab and, with 0, for all others.
                    tabView.setBackgroundColor(tabSelectedBgColor);
                    if (selectBold) {
                        tabView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                    }
                } else {
                    tabView.getPaint().setTypeface(Typeface.DEFAULT);
                    tabView.setBackgroundColor(0);
                    tabView.setTextColor(textColor);
                    if (selectBold) {
                        tabView.getPaint().setTypeface(Typeface.DEFAULT);
                    }
                }
            }

            //画指示器
            this.indicatorPaint.setColor(this.indicatorColor);
            View currentTabView = this.tabContainer.getChildAt(this.selectedTab);
            float lineLeft = (float) currentTabView.getLeft();
            float lineRight = (float) currentTabView.getRight();
            // Example: a 200px tab with 80px of text gives a 60px margin, so the indicator spans
            // left+60 to right-60.
            if (this.indicatorAlignTextLen) {
                TextView tabView = (TextView) currentTabView;
                float tabViewWidth = tabView.getPaint().measureText(tabView.getText().toString());
                float averageMargin = (((float) currentTabView.getWidth()) - tabViewWidth) / 2.0F;
                lineLeft = (float) currentTabView.getLeft() + averageMargin;
                lineRight = (float) currentTabView.getRight() - averageMargin;
            }
            if (indicatorAlignBottom) {
                // Sits indicatorBottomMargin pixels above the bottom edge; example: height 120,
                // margin 0 and indicatorHeight 6 give 114 to 120.
                canvas.drawRect(lineLeft, (float) (this.getHeight() - indicatorBottomMargin - indicatorHeight), lineRight,
                        (float) (this.getHeight() - indicatorBottomMargin), this.indicatorPaint);
            }else{

                Paint.FontMetrics fontMetrics=((TextView) currentTabView).getPaint().getFontMetrics();

                // Full line height of the selected tab's font.
                float distance=fontMetrics.bottom-fontMetrics.top;

                float space2=(height-distance)/2f;
                // startY is the bottom of the text box when centered vertically. Example: height
                // 120 and line height 40 leave 40 above and below, so startY is 80, and with the
                // 6px top offset and a 6px indicator the bar spans 86 to 92.
                int startY=(int) (height-space2);

                canvas.drawRect(lineLeft, startY+indicatorTopOffset, lineRight, startY+indicatorTopOffset+indicatorHeight, indicatorPaint);
            }
            //画下划线
            if (showBottomLine) {
                this.indicatorPaint.setColor(this.underlineColor);
                // Drawn after the indicator and across the whole tab row width, so where they
                // overlap at the bottom the underline covers the indicator.
                canvas.drawRect(0.0F, (float) (height - this.underlineHeight), (float) this.tabContainer.getWidth(), (float) height, this.indicatorPaint);
            }


        }
    }

    /**
     * The cast assumes the state came from onSaveInstanceState below.
     */
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.selectedTab = savedState.selectedTab;
        this.requestLayout();
    }

    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedTab = this.selectedTab;
        return savedState;
    }

    /**
     * Passes the new horizontal offset, which a caller can later hand back to populateTabs to
     * restore the position.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (tabChangeListener != null) {
            tabChangeListener.onTabScrolled(l);
        }
    }

    /**
     * onTabSelected gets the new index; onTabScrolled gets the horizontal scroll x in pixels.
     */
    public interface OnTabChangeListener {
        void onTabSelected(int i);

        void onTabScrolled(int i);
    }

    private static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int selectedTab;

        SavedState(Parcelable state) {
            super(state);
        }

        /**
         * Reads the int after the super state, in the same order writeToParcel writes it.
         */
        private SavedState(Parcel in) {
            super(in);
            this.selectedTab = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.selectedTab);
        }
    }

}
