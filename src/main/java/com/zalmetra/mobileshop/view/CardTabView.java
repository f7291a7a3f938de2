/*
 * Draws a horizontally scrolling row of text tabs for a ViewPager whose adapter must also
 * implement TabAdapter, which supplies titles, red-dot flags and a page-selected callback.
 * setViewPager registers the inner page listener and builds one TextView per page. That listener
 * records the current page and swipe offset, scrolls the strip to keep the tab visible and
 * invalidates. onDraw then recolors the titles, paints the dots and draws an indicator bar that
 * slides between the current and the next tab. The selected position is kept across saved instance
 * state.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

public class CardTabView extends HorizontalScrollView {
    private ViewPager viewPager;
    /**
     * Optional outside listener; the inner listener forwards the pager callbacks to it.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    private LinearLayout tabContainer;
    private final TabPageChangeListener internalPageListener = new TabPageChangeListener();
    private Paint fillPaint;
    private Paint strokePaint;
    private LinearLayout.LayoutParams tabLayoutParams;
    /**
     * Page index the indicator starts from. During a swipe it is the left page reported by
     * onPageScrolled, not necessarily the settled page.
     */
    private int selectedPosition = 0;
    private int tabCount;
    /**
     * Swipe fraction from 0 to 1 toward the next tab, used to slide the indicator.
     */
    private float positionOffset;
    private int indicatorColor;
    /**
     * When true, the indicator spans only the title text; otherwise it spans the whole tab.
     */
    private boolean indicatorWrapsText;
    private int tabHeight;
    private int indicatorHeight;
    private int tabTopPadding;
    private int tabMargin;
    private int tabPadding;
    private int indicatorStrokeWidth;
    /**
     * Gap between the bottom of the text box and the indicator, in raw pixels because the
     * constructor does not convert it. A value of -1 draws the bar at the view's bottom edge, and
     * other negative values draw no bar.
     */
    private int indicatorOffset;
    private int textSize;
    private int textColor;
    private int selectTextColor;
    private Drawable dotDrawable;

    public interface TabAdapter {

        String getTabTitle(int type);

        void notifyPageSelected(int type);

        boolean hasDot(int type);
    }

    public CardTabView(Context context) {
        this(context, null);
    }

    public CardTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.positionOffset = 0;
        this.indicatorColor = ContextCompat.getColor(getContext(), R.color.BgColorRed);
        this.indicatorWrapsText = true;
        this.tabHeight = 52;
        this.indicatorHeight = 2;
        this.tabTopPadding = 2;
        this.tabMargin = 12;
        this.tabPadding = 12;
        this.indicatorStrokeWidth = 1;
        this.indicatorOffset = 6;
        this.textSize = 14;
        this.textColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
        this.selectTextColor = ContextCompat.getColor(getContext(), R.color.TextColorRed);
        // Stretches the tab container to the full width when the tabs are narrower than the view,
        // so the container's gravity can center them.
        setFillViewport(true);
        // FrameLayout subclasses skip onDraw by default, and the indicator and dots are painted
        // there.
        setWillNotDraw(false);
        this.tabContainer = new LinearLayout(context);
        this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // -1 is MATCH_PARENT in both directions; -2 further down is WRAP_CONTENT.
        this.tabContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.tabContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(this.tabContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Unit 1 is dip, and textSize below uses unit 2, scaled pixels, so the defaults above are
        // dp and sp values until converted here. For example, 52 dp at density 2 gives 104 px.
        this.tabHeight = (int) TypedValue.applyDimension(1, (float) this.tabHeight, dm);
        this.indicatorHeight = (int) TypedValue.applyDimension(1, (float) this.indicatorHeight, dm);
        this.tabTopPadding = (int) TypedValue.applyDimension(1, (float) this.tabTopPadding, dm);
        this.tabMargin = (int) TypedValue.applyDimension(1, (float) this.tabMargin, dm);
        this.tabPadding = (int) TypedValue.applyDimension(1, (float) this.tabPadding, dm);
        this.indicatorStrokeWidth = (int) TypedValue.applyDimension(1, (float) this.indicatorStrokeWidth, dm);
        this.textSize = (int) TypedValue.applyDimension(2, (float) this.textSize, dm);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeWidth((float) this.indicatorStrokeWidth);
        this.tabLayoutParams = new LinearLayout.LayoutParams(-2, -1);
        this.dotDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_point_red);
    }

    public void setIndicatorContentMargin(int indicatorContentMargin) {
        this.indicatorOffset = indicatorContentMargin;
    }

    /**
     * Precondition: the adapter must be set and must implement TabAdapter, because populateTabs
     * and onDraw cast it.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(this.internalPageListener);
        populateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setTavGravity(int gravity) {
        this.tabContainer.setGravity(gravity);
    }

    public final void populateTabs() {
        this.tabContainer.removeAllViews();
        // tabCount also serves as the guard that scrollToTab and onDraw check before touching
        // children.
        this.tabCount = this.viewPager.getAdapter().getCount();
        for (int i = 0; i < this.tabCount; i++) {
            addTab(i, ((TabAdapter) this.viewPager.getAdapter()).getTabTitle(i));
        }
        // Runs once all tabs exist and replaces the text size set in addTab with textSize, in
        // pixels.
        resetTabStyles();
        final CardTabView parent = this;

        // Tab widths and positions are only known after layout, so the first scroll and selection
        // wait for a global layout, and the listener removes itself so it runs once. The adapter
        // then hears about the starting page through the same notifyPageSelected call that later
        // page changes use.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                selectedPosition = parent.viewPager.getCurrentItem();
                scrollToTab(selectedPosition);
                TabAdapter adapter = (TabAdapter) parent.viewPager.getAdapter();
                if (adapter != null && parent.viewPager.getAdapter().getCount() > 0) {
                    adapter.notifyPageSelected(parent.selectedPosition);
                }
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setFocusable(true);
        final CardTabView parent = this;
        textView.setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                // Jumps without animation; the pager's callbacks then move the indicator and
                // scroll the strip.
                parent.viewPager.setCurrentItem(position, false);
            }
        });
        textView.setTextSize(UiUtil.dpToPx(getContext(), 16));
        textView.setPadding(this.tabPadding, 0, this.tabPadding, 0);
        this.tabContainer.addView(textView, position, this.tabLayoutParams);
    }

    private void resetTabStyles() {
        for (int i = 0; i < this.tabCount; i++) {
            View v = this.tabContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(0, (float) this.textSize);
                // A null typeface with style 0 resets each title to the default normal face.
                tab.setTypeface(null, 0);
                tab.setTextColor(this.textColor);
            }

        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    private void scrollToTab(int tabPosition) {
        if (this.tabCount != 0) {
            int i;
            View tabView = this.tabContainer.getChildAt(tabPosition);
            int[] location = new int[2];
            // Window x coordinates are compared with this view's width, so a tab counts as visible
            // when it lies between 0 and getWidth in window space.
            tabView.getLocationInWindow(location);
            int l = location[0];
            int r = l + tabView.getWidth();
            int width = getWidth();
            if (r >= width || l < 0) {
                if (l < 0) {
                    if (tabPosition == 0) {
                        i = 0;
                    } else {
                        // Also brings half of the previous tab into view. For example, l = -30
                        // with a 100 px previous tab gives scrollBy(-80).
                        i = (this.tabContainer.getChildAt(tabPosition - 1).getWidth() / 2) + 0;
                    }
                    scrollBy(l - i, 0);
                    return;
                } else if (r <= width) {
                    return;
                } else {
                    if (tabPosition == this.tabContainer.getChildCount() - 1) {
                        i = 0;
                    } else {
                        // Also brings half of the next tab into view. For example, r = 1100 with
                        // width 1080 and a 120 px next tab scrolls right by 20 + 60 = 80.
                        i = (this.tabContainer.getChildAt(tabPosition + 1).getWidth() / 2) + 0;
                    }
                    scrollBy((r - width) + i, 0);
                    return;
                }
            }
            return;
        }
        return;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (!isInEditMode()) {
            if (this.tabCount != 0) {
                float lineLeft;
                float lineRight;
                for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
                    TextView view = (TextView) this.tabContainer.getChildAt(i);
                    // Title colors are set from selectedPosition on every draw, so setTextColor
                    // and setSelectTextColor show on the next redraw.
                    if (i == this.selectedPosition) {
                        view.setTextColor(this.selectTextColor);
                    } else {
                        view.setTextColor(this.textColor);
                    }
                    int width = view.getWidth();
                    float textWidth = view.getPaint().measureText(view.getText().toString());
                    Paint.FontMetrics fm = view.getPaint().getFontMetrics();
                    // Although named left, this is the dot's top y: it centers the font box
                    // vertically in the tab. With a tab height of 100, fm.top -40 and fm.bottom
                    // 10, it gives (-40 + 90) / 2 = 25.
                    int left = (int) ((fm.top + (((float) view.getHeight()) - fm.bottom)) / 2.0F);
                    // The x where the centered title ends. A tab with right edge 300, width 120
                    // and 80 px of text gives 300 - 20 = 280, so the 7 dp dot sits just after the
                    // text.
                    int right = (int) (((float) view.getRight()) - ((((float) width) - textWidth) / 2.0F));
                    int dotSize = UiUtil.dpToPx(getContext(), 7);
                    if (((TabAdapter) this.viewPager.getAdapter()).hasDot(i)) {
                        this.dotDrawable.setBounds(right, left, right + dotSize, dotSize + left);
                        this.dotDrawable.draw(canvas);
                    }
                }
                this.fillPaint.setColor(this.indicatorColor);
                View currentTab = this.tabContainer.getChildAt(this.selectedPosition);
                lineLeft = (float) currentTab.getLeft();
                lineRight = (float) currentTab.getRight();
                if (this.indicatorWrapsText) {
                    TextView view = (TextView) currentTab;
                    int width = currentTab.getWidth();
                    float textWidth = view.getPaint().measureText(view.getText().toString());
                    // Narrows the bar to the centered text: a tab spanning 200 to 320 with 80 px
                    // of text gives 220 to 300.
                    lineLeft = (((float) currentTab.getLeft()) + ((((float) width) - textWidth) / 2.0F)) + 0.0f;
                    lineRight = ((((float) currentTab.getRight()) + 0.0f) - ((((float) width) - textWidth) / 2.0F)) - 0.0f;
                }
                // No blending happens on the last tab or when the pager rests exactly on a page.
                if (this.positionOffset > 0.0f && this.selectedPosition < this.tabCount - 1) {
                    View nextTab = this.tabContainer.getChildAt(this.selectedPosition + 1);
                    float nextLeft = (float) nextTab.getLeft();
                    float nextRight = (float) nextTab.getRight();
                    if (this.indicatorWrapsText) {
                        TextView view = (TextView) nextTab;
                        int width = nextTab.getWidth();
                        float textWidth = view.getPaint().measureText(view.getText().toString());
                        nextLeft = (((float) nextTab.getLeft()) + ((((float) width) - textWidth) / 2.0F)) + 0.0f;
                        nextRight = ((((float) nextTab.getRight()) + 0.0f) - ((((float) width) - textWidth) / 2.0F)) - 0.0f;
                    }
                    // Linear blend toward the next tab. At offset 0.25 with lineLeft 100 and
                    // nextLeft 300, the left edge is 0.25 * 300 + 0.75 * 100 = 150.
                    lineLeft = (this.positionOffset * nextLeft) + ((1.0f - this.positionOffset) * lineLeft);
                    lineRight = (this.positionOffset * nextRight) + ((1.0f - this.positionOffset) * lineRight);
                }
                Paint.FontMetrics fontMetrics = ((TextView) currentTab).getPaint().getFontMetrics();
                float textHeight = fontMetrics.bottom - fontMetrics.top;
                // lineTop is the bottom of a vertically centered font box: a height of 104 with
                // text height 40 gives 104 - 32 = 72, and the bar starts indicatorOffset below
                // that.
                int lineTop = (int) (((float) height) - ((((float) height) - textHeight) / 2.0F));
                if (this.indicatorOffset >= 0) {
                    canvas.drawRect(lineLeft, (float) (this.indicatorOffset + lineTop), lineRight, (float) (lineTop + this.indicatorOffset + this.indicatorHeight), this.fillPaint);
                } else if (this.indicatorOffset == -1) {
                    canvas.drawRect(lineLeft, (float) (getHeight() - this.indicatorHeight), lineRight, (float) getHeight(), this.fillPaint);
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only selectedPosition is restored; the relayout lets the next draw use it.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.selectedPosition = savedState.selectedPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedPosition = this.selectedPosition;
        return savedState;
    }

    final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        private CardTabView tabView = CardTabView.this;

        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a swipe, position is the left page of the visible pair, and together with
            // positionOffset it places the indicator. At rest it equals the current page.
            this.tabView.selectedPosition = position;
            this.tabView.positionOffset = positionOffset;
            // Callbacks that arrive before any tab exists update the fields but are not forwarded.
            if (this.tabView.tabContainer.getChildCount() > 0) {
                View selectedTitleView = this.tabView.tabContainer.getChildAt(position);
                selectedTitleView.getWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectedTitleView.getLayoutParams();
                CardTabView cardTabView = this.tabView;
                cardTabView.scrollToTab(position);
                this.tabView.invalidate();
                if (this.tabView.pageChangeListener != null) {
                    this.tabView.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        public final void onPageScrollStateChanged(int state) {
            // State 0 is SCROLL_STATE_IDLE. Once paging settles, the strip is aligned to the final
            // current item.
            if (state == 0) {
                this.tabView.scrollToTab(this.tabView.viewPager.getCurrentItem());
            }
            if (this.tabView.pageChangeListener != null) {
                this.tabView.pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        public final void onPageSelected(int position) {
            if (this.tabView.pageChangeListener != null) {
                this.tabView.pageChangeListener.onPageSelected(position);
            }
            // Gives the adapter the same notification that populateTabs sends for the starting
            // page.
            TabAdapter adapter = (TabAdapter) this.tabView.viewPager.getAdapter();
            if (adapter != null) {
                adapter.notifyPageSelected(position);
            }
        }
    }

    /**
     * Adds selectedPosition after the superclass state so the tab choice survives recreation.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public final SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public final SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int selectedPosition;

        private SavedState(Parcel in) {
            super(in);
            // The read order must mirror writeToParcel: superclass fields first, then the int.
            this.selectedPosition = in.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.selectedPosition);
        }
    }
}
