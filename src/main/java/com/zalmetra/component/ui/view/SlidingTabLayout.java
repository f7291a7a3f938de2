/*
 * Keeps a row of TextView tabs in step with a ViewPager. Every style setter stores its value and
 * calls updateTabStyles, which restyles the tabs already built, so styles may be set before or
 * after setViewPager. setViewPager builds the tabs and registers this layout as the pager's page
 * listener; onPageSelected then moves currentTab, restyles and scrolls the chosen tab toward the
 * middle.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip bound to a ViewPager with one text tab per title. The selected tab gets the select
 * background and text colour/weight, the others the normal ones; a tap on a tab switches the page
 * (TabClickListener) and a page swipe moves the selection. The tabs are laid out side by side
 * with the margins set by setTabMargins and scroll horizontally when they do not fit.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * The scroll view's only child; each child of it is one tab, at the same index as its page.
     */
    final LinearLayout tabsContainer;
    ViewPager viewPager;
    /**
     * Index of the selected tab; updateTabStyles compares each child's index against it.
     */
    int currentTab;
    boolean snapOnTabClick = false;
    OnTabSelectListener tabSelectListener;

    /**
     * A value of 0 means no background for that state.
     */
    private int selectIconRes;
    private int normalIconRes;
    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;
    private boolean textSelectBold;
    private boolean textUnSelectBold;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab row to the full width when the tabs are narrower than the strip.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Margins in px around every tab. */
    public void setTabMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        updateTabStyles();
    }

    /** Background drawable of the selected tab. */
    public void setSelectIconRes(int resId) {
        selectIconRes = resId;
        updateTabStyles();
    }

    /** Background drawable of the other tabs. */
    public void setNormalIconRes(int resId) {
        normalIconRes = resId;
        updateTabStyles();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabStyles();
    }

    public void setTextSelectBold(boolean bold) {
        textSelectBold = bold;
        updateTabStyles();
    }

    public void setTextUnSelectBold(boolean bold) {
        textUnSelectBold = bold;
        updateTabStyles();
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Builds one tab per title. The pager must have an adapter and as many pages as there are
     * titles.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        // Both checks throw instead of building a strip with no pages or no tabs.
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        // Unhooks this layout from a previous pager, and removes it from the new one before
        // adding, so a repeated call registers it only once.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = vp;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Tabs from an earlier call are dropped and rebuilt from the new titles.
        tabsContainer.removeAllViews();
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(title);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 12dp of side padding in pixels, e.g. 24px at a density of 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            // Each tab gets its own TabClickListener holding this layout.
            tab.setOnClickListener(new TabClickListener(this));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The selection starts at the pager's current page, not at the first tab.
        currentTab = viewPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        // Restyles every tab; before setViewPager there are none, so the setters only store their
        // values.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            // Each tab gets the same margins, written back through setLayoutParams so the new
            // values are applied.
            lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            child.setLayoutParams(lp);
            boolean selected = i == currentTab;
            int background = selected ? selectIconRes : normalIconRes;
            // A resource id of 0 clears the tab's background.
            if (background != 0) {
                child.setBackgroundResource(background);
            } else {
                child.setBackgroundResource(0);
            }
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                tab.setTextColor(selected ? textSelectColor : textUnselectColor);
                // The bold flag for the tab's state picks a bold or normal default typeface.
                tab.setTypeface(Typeface.DEFAULT, (selected ? textSelectBold : textUnSelectBold) ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    /**
     * Selection changes only when a page is selected, not during the swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab selection in step with the pager, whether the page changed by a swipe or
        // by code.
        currentTab = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Aims to centre the tab: left 900 and width 200 in a 1080px strip give 900 - (1080 -
            // 200) / 2 = 460; the scroll view keeps the target inside its scroll range, so early
            // tabs stop at 0.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Listener for tab selection: onTabSelect for a new tab and onTabReselect for the one already
     * selected.
     */
    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }
}
