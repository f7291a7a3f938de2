/*
 * A horizontal tab strip bound to a ViewPager. setViewPager registers an internal page listener
 * and calls setupTabs, which builds one child per adapter page: a single-line TextView from the
 * page title, or, when the adapter also implements TabIconProvider, an inflated icon-plus-title
 * view. As the pager scrolls, the internal listener stores the current page and fraction in
 * selectedPosition and positionOffset, scrolls the strip to keep the tab in view, and invalidates.
 * onDraw reads those two fields to restyle text tabs and to draw the sliding indicator, and each
 * page event is then forwarded to an optional external listener.
 */
package com.zalmetra.component.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import app.util3.ViewUtils;
import text.StringUtils;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Implemented by a pager adapter to put the strip into icon mode; the returned URL is loaded
     * into a tab's image only when StringUtils.isEmpty reports it non-empty.
     */
    public interface TabIconProvider {
        String getIconUrl(int position);
    }

    /**
     * Runs the strip's own reaction to each pager event first, then passes the same arguments on
     * to pageChangeListener if one is set.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is ViewPager.SCROLL_STATE_IDLE: once a swipe settles, the strip snaps so the
            // current page's tab sits at its resting position with no partial shift.
            if (state == 0) {
                PagerSlidingTabStrip.this.scrollToChild(PagerSlidingTabStrip.this.viewPager.getCurrentItem(), 0);
            }
            if (PagerSlidingTabStrip.this.pageChangeListener != null) {
                PagerSlidingTabStrip.this.pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // These two fields are the state onDraw reads to place the indicator, so they must be
            // stored before the invalidate below.
            PagerSlidingTabStrip.this.selectedPosition = position;
            PagerSlidingTabStrip.this.positionOffset = positionOffset;

            // Guards against a scroll event that arrives before setupTabs has added any tabs.
            if (tabsContainer.getChildCount() <= 0) {
                return;
            }

            View selectedTab = PagerSlidingTabStrip.this.tabsContainer.getChildAt(position);
            int width = selectedTab.getWidth();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selectedTab.getLayoutParams();
            // Shifts the strip by the same fraction of the tab's full footprint, width plus both
            // horizontal margins, that the page has scrolled: a 100px tab with 5px margins each
            // side at offset 0.5 gives 55px.
            PagerSlidingTabStrip.this.scrollToChild(position, (int) ((((float) (layoutParams.leftMargin + layoutParams.rightMargin + width)) * positionOffset)));
            invalidate();
            if (PagerSlidingTabStrip.this.pageChangeListener != null) {
                PagerSlidingTabStrip.this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (PagerSlidingTabStrip.this.pageChangeListener != null) {
                PagerSlidingTabStrip.this.pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Persists only the selected tab index; the int is written after, and read after, the
     * superclass state, and the two orders must match for the parcel to decode.
     */
    static class SavedState extends BaseSavedState {
        int savedPosition;
        public static final Creator<SavedState> CREATOR = new Creator() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };

        SavedState(Parcel parcel) {
            super(parcel);
            this.savedPosition = parcel.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(this.savedPosition);
        }
    }

    /**
     * Platform attributes read from the view's XML; only index 0, textSize, is read, while text
     * colours come from colour resources in the constructor.
     */
    private static final int[] TEXT_ATTRS = new int[]{android.R.attr.textSize, android.R.attr.textColor};
    private int tabCount;
    private boolean autoExpand;
    private int indicatorColor = 0;
    private int underlineColor = 0;
    private int dividerColor = 0;
    private boolean showUnderline;
    private boolean shouldExpand = false;
    private boolean indicatorAlignTextLen = true;
    private boolean allCaps = false;
    /**
     * Size defaults are in dp (sp for textSize) until the constructor converts them; after that
     * every size field here holds pixels.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 2;
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int tabPaddingLeftRight = 12;
    private int dividerWidth = 1;
    private int indicatorBottomMargin = 0;
    /**
     * Unlike the sizes above, indicatorOffset is never converted, so it is a raw pixel gap between
     * the tab's text or bottom edge and the indicator.
     */
    private int indicatorOffset = 6;
    private boolean indicatorAlignBottom = false;
    private int textSize = 12;
    private int textColor = 0;
    private int selectTextColor = 0;
    private Typeface typeface = null;
    private int typefaceStyle = Typeface.NORMAL;
    private boolean selectedBold = false;
    /**
     * A negative value means the selected tab uses textSize like the others.
     */
    private int selectedTabTextSize = -1;
    /**
     * Page index last reported by onPageScrolled, which during a swipe is the left page of the
     * pair on screen; positionOffset is how far, from 0 up to but not including 1, the view has
     * moved toward the next page.
     */
    private int selectedPosition = 0;
    private float positionOffset = 0.0f;
    /**
     * Last x passed to scrollTo, kept so scrollToChild skips calls that would not move the strip.
     */
    private int lastScrollX = 0;
    private int tabBackground = R.color.transparent;
    boolean smoothScroll = true;
    private final PageChangeListener internalPageListener = new PageChangeListener();
    ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    private LinearLayout tabsContainer;
    private Paint rectPaint;
    private Paint dividerPaint;
    /**
     * Shared by every text tab: wrap-content width when tabs keep their natural size, or zero
     * width with weight 1 when shouldExpand divides the strip evenly.
     */
    private LinearLayout.LayoutParams tabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        indicatorColor = ContextCompat.getColor(getContext(), R.color.BgColorBlack);
        // 26 * 0x1000000 is 0x1A000000, which in Android's ARGB colour int is black with alpha 26
        // of 255.
        underlineColor = 26 * 0x1000000;
        dividerColor = 26 * 0x1000000;
        // Fill-viewport stretches the content to at least the strip's width so weighted tabs can
        // fill it, and setWillNotDraw(false) makes sure onDraw, which paints the indicator, is
        // called.
        setFillViewport(true);
        setWillNotDraw(false);
        // All tabs live in this single horizontal LinearLayout, the scroll view's only child.
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        addView(tabsContainer);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Unit 1 is COMPLEX_UNIT_DIP and unit 2 below is COMPLEX_UNIT_SP; converting before the
        // attributes are read makes every fallback default a pixel value, so a 52dp scrollOffset
        // becomes 156px at density 3.
        this.scrollOffset = ((int) TypedValue.applyDimension(1, (float) this.scrollOffset, displayMetrics));
        this.indicatorHeight = ((int) TypedValue.applyDimension(1, (float) this.indicatorHeight, displayMetrics));
        this.underlineHeight = ((int) TypedValue.applyDimension(1, (float) this.underlineHeight, displayMetrics));
        this.dividerPadding = ((int) TypedValue.applyDimension(1, (float) this.dividerPadding, displayMetrics));
        this.tabPaddingLeftRight = ((int) TypedValue.applyDimension(1, (float) this.tabPaddingLeftRight, displayMetrics));
        this.dividerWidth = ((int) TypedValue.applyDimension(1, (float) this.dividerWidth, displayMetrics));
        this.textSize = ((int) TypedValue.applyDimension(2, (float) this.textSize, displayMetrics));

        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        // The android:textSize attribute, when present, replaces the 12sp default.
        this.textSize = a.getDimensionPixelSize(0, this.textSize);
        a.recycle();
        this.textColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayLight);
        this.selectTextColor = ContextCompat.getColor(context, R.color.TextColorGrayDark);
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        // Each styleable index falls back to the current field, so attributes left out of the XML
        // keep the pixel defaults computed above.
        this.indicatorColor = a.getColor(2, indicatorColor);
        this.underlineColor = a.getColor(9, underlineColor);
        this.dividerColor = a.getColor(0, dividerColor);
        this.indicatorHeight = a.getDimensionPixelSize(3, indicatorHeight);
        this.underlineHeight = a.getDimensionPixelSize(10, underlineHeight);
        this.dividerPadding = a.getDimensionPixelSize(1, dividerPadding);
        this.tabPaddingLeftRight = a.getDimensionPixelSize(7, tabPaddingLeftRight);
        this.tabBackground = a.getResourceId(6, tabBackground);
        this.shouldExpand = a.getBoolean(5, shouldExpand);
        this.scrollOffset = a.getDimensionPixelSize(4, scrollOffset);
        this.allCaps = a.getBoolean(8, allCaps);

        a.recycle();
        this.rectPaint = new Paint();
        this.rectPaint.setAntiAlias(true);
        this.rectPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint = new Paint();
        this.dividerPaint.setAntiAlias(true);
        this.dividerPaint.setStrokeWidth((float) this.dividerWidth);
        this.tabLayoutParams = new LinearLayout.LayoutParams(-2, -1);
        this.expandedTabLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
    }

    public int getDividerColor() {
        return this.dividerColor;
    }

    public int getDividerPadding() {
        return this.dividerPadding;
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public int getIndicatorHeight() {
        return this.indicatorHeight;
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    public boolean getShouldExpand() {
        return this.shouldExpand;
    }

    public int getTabBackground() {
        return this.tabBackground;
    }

    public int getTabPaddingLeftRight() {
        return this.tabPaddingLeftRight;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public int getUnderlineColor() {
        return this.underlineColor;
    }

    public int getUnderlineHeight() {
        return this.underlineHeight;
    }

    public void setupTabs() {
        // Clearing first means a repeated call rebuilds the tabs rather than appending to them;
        // viewPager must already be set and have an adapter, as setViewPager ensures.
        tabsContainer.removeAllViews();
        tabCount = this.viewPager.getAdapter().getCount();
        // With autoExpand, each title's width plus padding on both sides is summed, and tabs
        // expand only if the total fits the screen: 40px and 60px titles with 36px padding give
        // 112 + 132 = 244px. Widths come from a fresh TextView's default paint, not textSize. For
        // an icon adapter nothing is summed, so the total stays 0 and shouldExpand becomes true.
        if (autoExpand) {
            int paddingW = 0;
            for (int i = 0; i < this.tabCount; i++) {
                if (!(this.viewPager.getAdapter() instanceof TabIconProvider)) {
                    String tabTitle = this.viewPager.getAdapter().getPageTitle(i).toString();
                    TextView btn = new TextView(getContext());
                    paddingW = (int) (btn.getPaint().measureText(tabTitle) + (float) (this.tabPaddingLeftRight * 2 + paddingW));
                }
            }
            this.shouldExpand = paddingW <= ViewUtils.getScreenWidth(getContext());
        }
        // Icon tabs get 5dp of padding at each end of the container, which scrollToChild subtracts
        // when aligning a tab.
        if ((this.viewPager.getAdapter() instanceof TabIconProvider)) {
            tabsContainer.setPadding(ViewUtils.dpToPxOrZero(getContext(), 5), 0, ViewUtils.dpToPxOrZero(getContext(), 5), 0);
        }
        for (int i = 0; i < this.tabCount; i++) {
            if ((this.viewPager.getAdapter() instanceof TabIconProvider)) {
                PagerSlidingTabStrip.this.tabsContainer.addView(inflateView(i));
            } else {
                String title = this.viewPager.getAdapter().getPageTitle(i).toString();
                TextView tab = new TextView(getContext());
                tab.setText(title);
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine();
                tab.setFocusable(true);
                tab.setOnClickListener(new PagerTabSmoothClickListener(this, i));
                // Expanded tabs take their width from the weight, so horizontal padding is added
                // only to wrap-content tabs.
                if (!shouldExpand) {
                    tab.setPadding(this.tabPaddingLeftRight, 0, this.tabPaddingLeftRight, 0);
                }
                tabsContainer.addView(tab, i, this.shouldExpand ? this.expandedTabLayoutParams : this.tabLayoutParams);
            }
        }
        // Styles are applied only after every tab exists, because updateTabStyles walks children
        // by index up to tabCount.
        updateTabStyles();
        // Child positions are known only after layout, so the first scroll waits for the next
        // global layout; the listener removes itself so it runs once per setupTabs call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint({"NewApi"})
            public void onGlobalLayout() {
                PagerSlidingTabStrip.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                PagerSlidingTabStrip.this.selectedPosition = PagerSlidingTabStrip.this.viewPager.getCurrentItem();
                PagerSlidingTabStrip.this.scrollToChild(PagerSlidingTabStrip.this.selectedPosition, 0);
            }
        });
    }

    private View inflateView(final int position) {
        // Inflated without a parent, so the layout params set below are the only ones the view
        // gets.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pager_sliding_icon_with_text, null);
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
        tv.setText(this.viewPager.getAdapter().getPageTitle(position).toString());
        String imgUrl = ((TabIconProvider) this.viewPager.getAdapter()).getIconUrl(position);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
        if (!StringUtils.isEmpty(imgUrl)) {
            image.setImageURI(Uri.parse(imgUrl));
        }
        view.setFocusable(true);
        view.setOnClickListener(new PagerTabClickListener(this, position));
        // The 5dp side margins are part of the tab footprint used by onPageScrolled and
        // scrollToChild; the 10dp vertical margins keep the tab's bottom, and so the icon-mode
        // indicator, above the strip's bottom edge.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -1);
        lp.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
        lp.rightMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
        lp.topMargin = ViewUtils.dpToPxOrZero(getContext(), 10);
        lp.bottomMargin = ViewUtils.dpToPxOrZero(getContext(), 10);
        view.setLayoutParams(lp);
        return view;
    }

    // The typeface argument is ignored; tabs keep the default typeface with the given style.
    public void setTypeface(Typeface typeface, int typefaceStyle) {
        this.typeface = null;
        this.typefaceStyle = typefaceStyle;
        updateTabStyles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before setupTabs has set tabCount.
        if (!isInEditMode() && this.tabCount != 0) {
            int height = getHeight();
            // Text tabs are restyled on every frame so colour, size and boldness follow the swipe;
            // icon tabs keep their inflated styling.
            if (!(this.viewPager.getAdapter() instanceof TabIconProvider)) {
                // Highlight the neighbouring tab once the scroll has passed 60% of the way.
                int tabIndex = this.viewPager.getCurrentItem();
                // Example: dragging from page 2 toward 1 reports selectedPosition 1, and at offset
                // 0.3, 1 - 0.3 = 0.7 reaches 0.6, so tab 1 lights. Dragging from 1 toward 2 lights
                // tab 2 at offset 0.65, but at 0.5 the highlight stays on the current item.
                if (tabIndex > this.selectedPosition) {
                    if (1.0f - this.positionOffset >= 0.6d) {
                        tabIndex = this.selectedPosition;
                    }
                } else if (this.positionOffset >= 0.6d) {
                    tabIndex = this.selectedPosition + 1;
                }
                for (int i = 0; i < this.tabsContainer.getChildCount(); i++) {
                    // Each child is cast to TextView, which holds because this branch runs only
                    // for title-only tabs.
                    TextView scrollingChild = (TextView) PagerSlidingTabStrip.this.tabsContainer.getChildAt(i);
                    if (i == tabIndex) {
                        scrollingChild.setTextColor(selectTextColor);
                        scrollingChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (PagerSlidingTabStrip.this.selectedTabTextSize < 0 ? PagerSlidingTabStrip.this.textSize : PagerSlidingTabStrip.this.selectedTabTextSize));
                        // Passing null keeps the default typeface with the given style, as
                        // setTypeface does; selectedBold ORs BOLD into that style.
                        scrollingChild.setTypeface(null, selectedBold ? (typefaceStyle | Typeface.BOLD) : typefaceStyle);
                    } else {
                        scrollingChild.setTextColor(textColor);
                        scrollingChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) PagerSlidingTabStrip.this.textSize);
                        scrollingChild.setTypeface(null, typefaceStyle);
                    }
                }
            }
            this.rectPaint.setColor(indicatorColor);
            // The indicator starts from the tab at selectedPosition and spans that tab's full
            // width unless it is narrowed to the text below.
            View currentTab = this.tabsContainer.getChildAt(this.selectedPosition);
            float lineLeft = (float) currentTab.getLeft();
            float lineRight = (float) currentTab.getRight();
            if (indicatorAlignTextLen && !(this.viewPager.getAdapter() instanceof TabIconProvider)) {
                TextView tv = (TextView) currentTab;
                float textLen = tv.getPaint().measureText(tv.getText().toString());
                // This centres a span as wide as the measured title: a tab at left 100 and width
                // 120 holding 80px of text gives an indicator from 120 to 200.
                lineLeft = ((float) currentTab.getLeft()) + ((((float) currentTab.getWidth()) - textLen) / 2.0f);
                lineRight = ((float) currentTab.getRight()) - ((((float) currentTab.getWidth()) - textLen) / 2.0f);
            }
            // Mid-swipe, each edge moves linearly toward the next tab's edge, so at offset 0.25 an
            // edge sits 75% of the way at the current tab and 25% at the next. The last tab has no
            // next tab, so this step is skipped for it.
            if (this.positionOffset > 0.0f && this.selectedPosition < this.tabCount - 1) {
                View nextTab = this.tabsContainer.getChildAt(this.selectedPosition + 1);
                float nextTabLeft = (float) nextTab.getLeft();
                float nextTabRight = (float) nextTab.getRight();
                if (indicatorAlignTextLen && !(this.viewPager.getAdapter() instanceof TabIconProvider)) {
                    TextView tv = (TextView) nextTab;
                    float nextTextLen = tv.getPaint().measureText(tv.getText().toString());
                    nextTabLeft = ((float) nextTab.getLeft()) + ((((float) nextTab.getWidth()) - nextTextLen) / 2.0f);
                    nextTabRight = ((float) nextTab.getRight()) - ((((float) nextTab.getWidth()) - nextTextLen) / 2.0f);
                }
                lineLeft = (this.positionOffset * nextTabLeft) + ((1.0f - this.positionOffset) * lineLeft);
                lineRight = (this.positionOffset * nextTabRight) + ((1.0f - this.positionOffset) * lineRight);
            }
            int lineBottom;
            // There are three placements: indicatorBottomMargin above the strip's bottom, just
            // below an icon tab's bottom edge, or just below the vertically centred text line.
            if (indicatorAlignBottom) {
                lineBottom = getHeight() - indicatorBottomMargin;
                canvas.drawRect(lineLeft, (float) (lineBottom - indicatorHeight), lineRight, (float) lineBottom, this.rectPaint);
            } else if (this.viewPager.getAdapter() instanceof TabIconProvider) {
                lineBottom = currentTab.getBottom();
                canvas.drawRect(lineLeft, (float) (lineBottom + indicatorOffset), lineRight, (float) (lineBottom + indicatorOffset + indicatorHeight), this.rectPaint);
            } else {
                Paint.FontMetrics fontMetrics = ((TextView) currentTab).getPaint().getFontMetrics();
                // This is the bottom of a text line centred in the strip: a height of 48 with a
                // 16px line gives 48 - (48 - 16) / 2 = 32.
                lineBottom = (int) (height - ((((float) height) - (fontMetrics.bottom - fontMetrics.top)) / 2.0f));
                canvas.drawRect(lineLeft, (float) (lineBottom + indicatorOffset), lineRight, (float) (lineBottom + indicatorOffset + indicatorHeight), this.rectPaint);
            }
            // The underline spans the whole tab container, which can be wider than the visible
            // strip when it scrolls.
            if (showUnderline) {
                this.rectPaint.setColor(underlineColor);
                canvas.drawRect(0.0f, (float) (height - underlineHeight), (float) PagerSlidingTabStrip.this.tabsContainer.getWidth(), (float) height, this.rectPaint);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the state produced by onSaveInstanceState; only selectedPosition is restored,
        // not the offset, and requestLayout has the strip laid out again.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.selectedPosition = savedState.savedPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.savedPosition = this.selectedPosition;
        return savedState;
    }

    void scrollToChild(int position, int offset) {
        // Does nothing until tabs exist; otherwise position must index an existing child.
        if (this.tabCount != 0) {
            View child = this.tabsContainer.getChildAt(position);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            // Aligns the tab's outer left edge, margin included, with the viewport edge, plus the
            // drag offset. A resting tab at left 300 with no padding or margin gives 300, and
            // subtracting a 156px scrollOffset then gives 144.
            int newScrollX = ((child.getLeft() - this.tabsContainer.getPaddingLeft()) - lp.leftMargin) + offset;
            // Only the first tab at rest skips scrollOffset, so it stays flush left instead of
            // asking for a negative scroll.
            if (position > 0 || offset > 0) {
                newScrollX -= this.scrollOffset;
            }
            if (newScrollX != this.lastScrollX) {
                this.lastScrollX = newScrollX;
                scrollTo(newScrollX, 0);
            }
        }
    }

    private void updateTabStyles() {
        // Walks only the first tabCount children, so it must run after the tabs are added; a false
        // allCaps leaves each tab's current caps setting as it is.
        for (int i = 0; i < this.tabCount; i++) {
            View v = this.tabsContainer.getChildAt(i);
            // The background goes to every tab, while text size, typeface and colour reach only
            // TextView children.
            v.setBackgroundResource(this.tabBackground);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
                tab.setTypeface(this.typeface, this.typefaceStyle);
                tab.setTextColor(this.textColor);
                if (this.allCaps) {
                    tab.setAllCaps(true);
                }
            }
        }
    }

    /**
     * Takes effect at the next updateTabStyles, which setupTabs and several setters below call.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    /**
     * Read only by setupTabs, so it must be set before setViewPager to decide tab widths.
     */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        invalidate();
    }

    /**
     * Read in onDraw; nothing is invalidated here, so the change appears on the next redraw.
     */
    public void setIndicatorAlignBottom(boolean indicatorAlignBottom) {
        this.indicatorAlignBottom = indicatorAlignBottom;
    }

    public void setIndicatorAlignTextLen(boolean indicatorAlignTextLen) {
        this.indicatorAlignTextLen = indicatorAlignTextLen;
    }

    public void setIndicatorBottomMargin(int indicatorBottomMargin) {
        this.indicatorBottomMargin = indicatorBottomMargin;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    /**
     * The selected colour is applied in onDraw rather than in updateTabStyles, so it shows on the
     * next redraw.
     */
    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        updateTabStyles();
    }

    public void setSelectTextColorResource(int resId) {
        this.selectTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
        updateTabStyles();
    }

    public void setSelectedTabTextSize(int selectedTabTextSize) {
        this.selectedTabTextSize = selectedTabTextSize;
        updateTabStyles();
    }

    /**
     * Tab layout params are picked in setupTabs, so existing tabs keep theirs until the tabs are
     * rebuilt.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public void setShowUnderLine(boolean show) {
        this.showUnderline = show;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /**
     * Applied to tabs by the next updateTabStyles call.
     */
    public void setTabBackground(int resId) {
        this.tabBackground = resId;
    }

    /**
     * Horizontal padding is set on tabs only in setupTabs; updateTabStyles does not touch it.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // Throws IllegalStateException when the pager has no adapter, because setupTabs reads the
        // page count and titles from it.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first keeps the internal listener registered only once when the same pager is
        // set again.
        pager.removeOnPageChangeListener(this.internalPageListener);
        pager.addOnPageChangeListener(this.internalPageListener);
        setupTabs();
    }
}
