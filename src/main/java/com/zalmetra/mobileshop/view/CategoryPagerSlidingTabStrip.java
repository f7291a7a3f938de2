/*
 * A horizontally scrolling row of tabs, one per ViewPager page, each with a title and an optional
 * icon supplied by the pager's adapter, which must implement TabProvider. setViewPager attaches an
 * internal PageChangeForwarder and builds the tabs. The forwarder records the scroll position and
 * offset, scrolls the strip to follow the swipe, invalidates so onDraw can move the selection
 * indicator, and passes events on to the optional pageListener. After the first layout the strip
 * scrolls to the pager's current item, and currentPosition survives state save and restore.
 */
package com.zalmetra.mobileshop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

public class CategoryPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Implemented by the pager's adapter; addTab casts the adapter to it to get each tab's icon
     * URL and title.
     */
    public interface TabProvider {
        String getIconUrl(int position);

        String getTitle(int position);
    }

    /**
     * Optional external listener that receives pager events after the strip has handled them.
     */
    public ViewPager.OnPageChangeListener pageListener;
    private final CategoryPagerSlidingTabStrip.PageChangeForwarder internalPageListener = new CategoryPagerSlidingTabStrip.PageChangeForwarder();
    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private int tabCount;
    /**
     * currentPosition and positionOffset mirror the last onPageScrolled values: the left page of
     * the swipe and the fraction scrolled towards the next.
     */
    private int currentPosition = 0;
    private float positionOffset = 0f;

    // 滚动时选中Tab与左侧的距离，单位为px
    private int tabOffset = 52;

    // 单位为px
    private int tabTextPadding = 12;

    // 字体大小，单位为px
    private int tabTextSize = 13;

    // 字体颜色
    private int tabTextColor;

    /**
     * Last scroll position applied, so scrollToChild skips scrollTo calls that would not move the
     * strip.
     */
    private int lastScrollX = 0;

    public CategoryPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CategoryPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tabTextColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayLight);
        // Stretches the tab row to at least the strip's width when the tabs are narrower.
        setFillViewport(true);
        // Ensures onDraw runs, since that is where the selection indicator is updated.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converted once from their initial values into pixels for this display: tabOffset and
        // tabTextPadding as dp, tabTextSize as sp.
        tabOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabOffset, dm);
        tabTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabTextPadding, dm);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);
    }

    /**
     * The pager must already have an adapter; it is stored before the check, so the field stays
     * set even when the exception is thrown.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(internalPageListener);
        populateTabStrip();
    }

    /**
     * Holds a single external listener; a later call replaces the earlier one.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter's current count, so it can be called again after the
     * adapter's data changes.
     */
    public void populateTabStrip() {
        tabsContainer.removeAllViews();

        this.tabCount = viewPager.getAdapter().getCount();

        int marginHorizon = UiUtil.dp2px(getContext(), 5);
        tabsContainer.setPadding(marginHorizon, 0, marginHorizon, 0);

        for (int i = 0; i < tabCount; i++) {
            addTab(i);
        }
        updateTabStyles();

        // Tab positions are known only after layout, so the scroll to the current item waits for
        // the next global layout and removes the listener to run once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = viewPager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position) {
        View container = LayoutInflater.from(getContext()).inflate(R.layout.cate_pager_sliding_tab_item, null);
        TextView tabView = (TextView) container.findViewById(R.id.text);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        String url = ((TabProvider) viewPager.getAdapter()).getIconUrl(position);
        tabView.setText(((TabProvider) viewPager.getAdapter()).getTitle(position));
        SimpleDraweeView tabIconView = (SimpleDraweeView) container.findViewById(R.id.image);
        // The icon is loaded only for a non-empty URL.
        if (!CommonUtils.isEmpty((CharSequence) url)) {
            tabIconView.setImageURI(Uri.parse(url));
        }
        container.setFocusable(true);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a tab selects its page; the forwarder then scrolls the strip as the
                // pager moves.
                viewPager.setCurrentItem(position);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = UiUtil.dp2px(getContext(), 5);
        lp.rightMargin = UiUtil.dp2px(getContext(), 5);
        lp.topMargin = UiUtil.dp2px(getContext(), 10);
        lp.bottomMargin = UiUtil.dp2px(getContext(), 10);
        // Inserting at the tab's own position keeps child index equal to page index, which
        // scrollToChild and onDraw rely on.
        tabsContainer.addView(container, position, lp);
    }

    /**
     * Applies text size and color to each tab's text child, skipping any whose R.id.text view is
     * not a TextView.
     */
    private void updateTabStyles() {
        for (int i = 0; i < this.tabCount; ++i) {
            View v = this.tabsContainer.getChildAt(i).findViewById(R.id.text);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTextColor(tabTextColor);
            }
        }
    }

    /**
     * Scrolls so the tab sits tabOffset pixels from the left edge, plus the swipe offset; the
     * first tab at rest is scrolled fully left. E.g. a tab at left 200 with 15 px padding, a 15 px
     * margin, offset 0 and tabOffset 156 gives 200 - 15 - 15 - 156 = 14.
     */
    private void scrollToChild(int position, int offset) {

        if (this.tabCount == 0) {
            return;
        }

        View child = this.tabsContainer.getChildAt(position);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
        int newScrollX = child.getLeft() - this.tabsContainer.getPaddingLeft() - layoutParams.leftMargin + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= tabOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is no indicator to place.
        if (this.isInEditMode() || this.tabCount == 0) {
            return;
        }
        // Mid-swipe the pager's current item may already differ from currentPosition; the
        // indicator moves only past the 0.6 mark. E.g. currentPosition 2, current item 3 and
        // offset 0.3 give 1 - 0.3 = 0.7, so tab 2 keeps it; at offset 0.5 it moves to tab 3.
        int nextPosition = viewPager.getCurrentItem();
        if (nextPosition > this.currentPosition) {
            if (1.0f - this.positionOffset >= 0.6) {
                nextPosition = currentPosition;
            }
        } else {
            if (this.positionOffset >= 0.6) {
                nextPosition = currentPosition + 1;
            }
        }
        for (int i = 0; i < this.tabsContainer.getChildCount(); ++i) {
            View indicator;

            // Child 3 of each tab item is its indicator, so every tab item must have at least four
            // children.
            indicator = ((ViewGroup) this.tabsContainer.getChildAt(i)).getChildAt(3);
            if (i == nextPosition) {
                indicator.setVisibility(VISIBLE);
            } else {
                indicator.setVisibility(GONE);
            }
        }
    }

    /**
     * Expects the SavedState built by onSaveInstanceState; any other Parcelable fails the cast.
     */
    public void onRestoreInstanceState(Parcelable state) {
        CategoryPagerSlidingTabStrip.SavedState savedState = (CategoryPagerSlidingTabStrip.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.currentPosition;
        this.requestLayout();
    }

    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        CategoryPagerSlidingTabStrip.SavedState savedState = new CategoryPagerSlidingTabStrip.SavedState(superState);
        savedState.currentPosition = this.currentPosition;
        return savedState;
    }

    private class PageChangeForwarder implements ViewPager.OnPageChangeListener {
        private PageChangeForwarder() {
        }

        /**
         * Scrolling by the offset fraction of the tab's width plus both margins makes the strip
         * glide with the pager, e.g. a 100 px tab with 10 px margins at offset 0.5 adds 60 px.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            CategoryPagerSlidingTabStrip.this.positionOffset = positionOffset;
            if (tabsContainer.getChildCount() > 0) {
                View selectedTab = tabsContainer.getChildAt(position);
                int selectedWidth = selectedTab.getWidth();
                LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) selectedTab.getLayoutParams();

                scrollToChild(position, (int) ((selectedWidth + leftLayoutParams.leftMargin + leftLayoutParams.rightMargin) * positionOffset));
                invalidate();
                // Forwarding from onPageScrolled happens only when tabs exist.
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        public void onPageScrollStateChanged(int state) {
            // State 0 is ViewPager.SCROLL_STATE_IDLE; once a swipe settles the strip snaps to the
            // selected tab with no offset.
            if (state == 0) {
                scrollToChild(viewPager.getCurrentItem(), 0);
            }
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }

        public void onPageSelected(int position) {
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

    }

    /**
     * Carries currentPosition through the saved-state parcel, written and read right after the
     * superclass state so both sides use the same order.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<CategoryPagerSlidingTabStrip.SavedState> CREATOR = new Parcelable.Creator<CategoryPagerSlidingTabStrip.SavedState>() {
            public CategoryPagerSlidingTabStrip.SavedState createFromParcel(Parcel in) {
                return new CategoryPagerSlidingTabStrip.SavedState(in);
            }

            public CategoryPagerSlidingTabStrip.SavedState[] newArray(int size) {
                return new CategoryPagerSlidingTabStrip.SavedState[size];
            }
        };
        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.currentPosition = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.currentPosition);
        }
    }
}
