/*
 * Draws a scrollable row of title tabs for a ViewPager whose adapter implements TabProvider, which
 * supplies the titles, red-dot flags and selection callbacks. setViewPager registers a
 * PageListener and calls populateTabs to build one TextView per page. As the pager scrolls, the
 * listener stores the page index and swipe fraction, which onDraw uses to colour the titles, place
 * the dots and slide the indicator from one title to the next. ensureTabVisible scrolls the strip
 * when the current tab lies outside it, and pager events are passed on to an optional external
 * listener.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import androidx.viewpager.widget.ViewPager;

import app.util3.ViewUtils;

import com.zalmetra.mobileshop.R;

public class CardTabView extends HorizontalScrollView {

    /**
     * Optional; receives every pager callback after this view has handled it.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    private LinearLayout tabContainer;
    ViewPager viewPager;
    /**
     * Page count at the last populateTabs; while it is 0, onDraw and ensureTabVisible do nothing.
     */
    private int tabCount;
    private final PageListener pageListener = new PageListener();
    /**
     * Set by onPageScrolled to the page at the left of a swipe; positionOffset is how far, from 0
     * to 1, the swipe has moved toward the next page.
     */
    private int selectedPosition = 0;
    private float positionOffset = 0;
    private Paint indicatorPaint;
    private Paint strokePaint;
    private int indicatorColor = ContextCompat.getColor(getContext(), R.color.BgColorRed);
    /**
     * When true, the indicator spans the title text instead of the whole tab.
     */
    private boolean wrapIndicatorToText = true;
    /**
     * The constructor converts the following dp and sp values to pixels; indicatorMargin is not
     * converted and is used as pixels.
     */
    private int tabHeight = 52;
    private int indicatorThickness = 2;
    private int borderWidth = 2;
    private int horizontalPadding = 12;
    private int tabPadding = 12;
    private int strokeWidth = 1;
    /**
     * Gap between the text bottom and the indicator; -1 puts the indicator on the bottom edge.
     */
    private int indicatorMargin = 6;
    private int textSize = 14;
    private int textColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
    private int selectedTextColor = ContextCompat.getColor(getContext(), R.color.TextColorRed);
    /**
     * Shared by every tab: wrap content width, full height.
     */
    private LinearLayout.LayoutParams tabLayoutParams;
    private Drawable dotDrawable;

    public CardTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(layoutParams);
        // Centres the tabs when, together, they are narrower than the strip.
        tabContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(tabContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabHeight, dm);
        indicatorThickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorThickness, dm);
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, dm);
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
        // initialize indicatorPaint
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dotDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_point_red);
    }

    /**
     * Only acts when the tab's window x range is outside 0 to the strip width, and then also shows
     * half of the neighbouring tab. Example: strip width 400, tab left -30, previous tab 80 wide:
     * scrollBy(-30 - 40) = -70. pos must be a valid child index.
     */
    static void ensureTabVisible(CardTabView cardTabView, int pos, int offset) {
        if (cardTabView.tabCount == 0) {
            return;
        }
        View selectedChild = cardTabView.tabContainer.getChildAt(pos);
        //获取控件在布局中的位置
        int[] location = new int[2];
        selectedChild.getLocationInWindow(location);
        final int itemLeft = location[0];
        final int itemRight = itemLeft + selectedChild.getWidth();
        int screenWidth = cardTabView.getWidth();
        // A tab whose right edge equals the strip width passes this check but matches neither
        // branch below, so nothing scrolls.
        if(itemRight >= screenWidth || itemLeft < 0) {
            if (itemLeft < 0) {
                // The first and last tabs have no neighbour, so they scroll just far enough to
                // align with the edge.
                if (pos == 0) {
                    cardTabView.scrollBy(itemLeft, 0);
                } else {
                    View preChild = cardTabView.tabContainer.getChildAt(pos - 1);
                    int scrollDistance = itemLeft - preChild.getWidth() / 2;
                    cardTabView.scrollBy(scrollDistance, 0);
                }
            } else if(itemRight > screenWidth) {
                if (pos == cardTabView.tabContainer.getChildCount() - 1) {
                    cardTabView.scrollBy(itemRight - screenWidth, 0);
                } else {
                    View nextChild = cardTabView.tabContainer.getChildAt(pos + 1);
                    int scrollDistance = itemRight - screenWidth + nextChild.getWidth() / 2;
                    cardTabView.scrollBy(scrollDistance, 0);
                }
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once a swipe settles, the new current page is brought into view.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                ensureTabVisible(CardTabView.this, viewPager.getCurrentItem(), 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Both values are stored before the empty check so onDraw uses them once tabs exist.
            // Without tabs the method returns early and the external listener is not called.
            selectedPosition = position;
            CardTabView.this.positionOffset = positionOffset;
            if (tabContainer.getChildCount() <= 0) {
                return;
            }
            View selectedChild = tabContainer.getChildAt(position);
            int selectTabWidth = selectedChild.getWidth();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selectedChild.getLayoutParams();
            int selectOuterWidth = selectTabWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            int scrollDistance = (int) (selectOuterWidth * positionOffset);
            ensureTabVisible(CardTabView.this, position, scrollDistance);
            // Redraws so the indicator follows the swipe fraction.
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            // The provider hears of the selection after the external listener.
            TabProvider tabProvider = (TabProvider) viewPager.getAdapter();
            if (tabProvider != null) {
                tabProvider.onTabSelected(position);
            }
        }
    }

    /**
     * Replaces all tabs with one per adapter page. The adapter is cast to TabProvider, so it must
     * implement that interface.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            String title = ((TabProvider)viewPager.getAdapter()).getTabTitle(i);

            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new TabSelectClickListener(this, i));
            // This size is overridden in the loop below by textSize in pixels.
            tab.setTextSize(ViewUtils.dpToPxOrZero(getContext(), 16));
            tab.setPadding(tabPadding, 0, tabPadding, 0);

            tabContainer.addView(tab, i, tabLayoutParams);
        }

        // Every tab starts unselected; onDraw gives the selected one its colour.
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tab = (TextView)child;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTypeface(null, Typeface.NORMAL);
                tab.setTextColor(textColor);
            }
        }
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // Runs once after the next layout, when tab positions are known: it syncs with the pager's
        // current page, scrolls it into view and reports it to the provider if there are pages.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                selectedPosition = viewPager.getCurrentItem();
                ensureTabVisible(CardTabView.this, selectedPosition, 0);
                TabProvider tabProvider = (TabProvider) viewPager.getAdapter();
                if (tabProvider != null && viewPager.getAdapter().getCount() > 0) {
                    tabProvider.onTabSelected(selectedPosition);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before populateTabs has found pages.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        // Text colours are reapplied on every draw, so the selected colour follows
        // selectedPosition as the pager moves.
        for (int index = 0; index < tabContainer.getChildCount(); index++) {
            TextView childTextView = (TextView) tabContainer.getChildAt(index);
            if (index == selectedPosition) {
                childTextView.setTextColor(selectedTextColor);
            } else {
                childTextView.setTextColor(textColor);
            }
            int childWidth = childTextView.getWidth();
            float textWidth = childTextView.getPaint().measureText(childTextView.getText().toString());
            Paint.FontMetrics fm = childTextView.getPaint().getFontMetrics();
            // Top of the vertically centred text line, used as the dot's top.
            int delatHeight = (int) ((childTextView.getHeight() - fm.bottom + fm.top) / 2.0f);
            // X just past the end of the centred text. Example: tab 100 to 220, text 80 wide gives
            // 220 - 20 = 200, which is 100 + 20 + 80.
            int baseXPos = (int) (childTextView.getRight() - (childWidth - textWidth) / 2.0f);
            int baseYPos = delatHeight;
            int dotDiameter = ViewUtils.dpToPxOrZero(getContext(),7);
            // hasRedDot is asked again for every tab on each draw, so dots follow the provider
            // without rebuilding tabs.
            if (((TabProvider)viewPager.getAdapter()).hasRedDot(index)) {
                dotDrawable.setBounds(baseXPos, baseYPos, baseXPos + dotDiameter, baseYPos + dotDiameter);
                dotDrawable.draw(canvas);
            }
        }
        // draw indicator line
        float lineLeft;
        float lineRight;
        final int height = getHeight();
        indicatorPaint.setColor(indicatorColor);
        View currentTab = tabContainer.getChildAt(selectedPosition);
        float currentSelectStartPos = currentTab.getLeft();
        float currentSelectEndPos = currentTab.getRight();
        // Pulls each end inward by half the spare width, so the bar matches the centred text.
        if (wrapIndicatorToText) {
            TextView childTextView = (TextView) currentTab;
            float textWidth = childTextView.getPaint().measureText(childTextView.getText().toString());
            float deltaWidth = (currentTab.getWidth() - textWidth) / 2;
            currentSelectStartPos = currentTab.getLeft() + deltaWidth;
            currentSelectEndPos = currentTab.getRight() - deltaWidth;
        }
        lineLeft = currentSelectStartPos;
        lineRight = currentSelectEndPos;
        // if there is an offset, start interpolating left and right coordinates between current and next tab
        if (positionOffset > 0f && selectedPosition < (tabCount - 1)) {
            View nextTab = tabContainer.getChildAt(selectedPosition + 1);
            float nextTabSelectStartPos = nextTab.getLeft();
            float nextTabSelectEndPos = nextTab.getRight();
            if (wrapIndicatorToText) {
                TextView childTextView = (TextView) nextTab;
                float textWidth = childTextView.getPaint().measureText(childTextView.getText().toString());
                float deltaWidth = (nextTab.getWidth() - textWidth) / 2;
                nextTabSelectStartPos = nextTab.getLeft() + deltaWidth;
                nextTabSelectEndPos = nextTab.getRight() - deltaWidth;
            }
            lineLeft = (positionOffset * nextTabSelectStartPos + (1.0f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabSelectEndPos + (1.0f - positionOffset) * lineRight);
        }
        TextView textView = (TextView) currentTab;
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        // bottom of the vertically centered text line
        int textBottom = (int) (height - (height - (fm.bottom - fm.top)) / 2.0f);
        // Margins of 0 or more place the bar below the text, -1 places it on the bottom edge, and
        // any other negative value draws no bar.
        if (indicatorMargin >= 0) {
            canvas.drawRect(lineLeft, textBottom + indicatorMargin, lineRight, textBottom + indicatorMargin + indicatorThickness, indicatorPaint);
        } else if (indicatorMargin == -1) {
            canvas.drawRect(lineLeft, getHeight() - indicatorThickness, lineRight, getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state){
        // Restores only the index, which the next onPageScrolled overwrites.
        SavedState savedState=(SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        selectedPosition=savedState.selectedPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedPosition = selectedPosition;
        return savedState;
    }

    /**
     * These setters do not invalidate; the new values show on the next draw.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setIndicatorContentMargin(int margin) {
        this.indicatorMargin = margin;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setSelectTextColor(int color) {
        this.selectedTextColor = color;
    }

    public void setTavGravity(int gravity) {
        tabContainer.setGravity(gravity);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /**
     * The pager is stored before the adapter check, which throws when the adapter is missing, so
     * the adapter has to be set first. Each call adds the page listener to the pager again.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        populateTabs();
    }

    /**
     * Saves the selected index after the superclass state and reads it back in the same order.
     */
    static class SavedState extends BaseSavedState{
        public static final Parcelable.Creator<SavedState> CREATOR=new Parcelable.Creator<SavedState>(){
            @Override
            public SavedState createFromParcel(Parcel source){
                return new SavedState(source);
            }
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        int selectedPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedPosition);
        }
        SavedState(Parcel in) {
            super(in);
            selectedPosition = in.readInt();
        }
    }

    /**
     * The pager adapter implements this. getTabTitle is read once per tab in populateTabs,
     * hasRedDot on every draw, and onTabSelected on page selection and after the first layout.
     */
    public interface TabProvider {

        String getTabTitle(int pos);

        boolean hasRedDot(int pos);

        void onTabSelected(int pos);
    }
}
