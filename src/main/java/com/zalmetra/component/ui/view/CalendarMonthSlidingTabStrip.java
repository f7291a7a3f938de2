/*
 * Shows a horizontally scrolling row of month tabs, each a month label over a year label built
 * from a MonthItem date, and marks the tab at selectedPosition with a bold month, a darker year
 * colour and an underline drawn in onDraw. Taps go through onTabClick, which also notifies the
 * listener; setMonths, selectMonth, setCurrentPosition and setTabSelected change the index without
 * notifying. Every path ends in updateTabs, which restyles the labels and, after the next layout
 * pass, scrolls the selected tab into the middle. Each scroll is reported through onScrolled, and
 * the selected index survives instance state save and restore.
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

import time.TimeFormatter;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarMonthSlidingTabStrip extends HorizontalScrollView {

    public static final int INITIAL_INDEX = 0;
    private OnTabChangeListener tabChangeListener;
    private int selectedPosition = 0;
    private final Paint indicatorPaint;
    /**
     * Read in a field initializer, so getContext already returns the context passed to the super
     * constructor.
     */
    private int indicatorColor = ContextCompat.getColor(getContext(), R.color.BgColorBlack);
    /**
     * These four values start as dp and textSize as sp; the constructor replaces each with its
     * pixel size.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 2;
    private int dividerPadding = 12;
    private int tabPadding = 15;
    private int textSize = 12;
    private List<MonthItem> months = new ArrayList<>();
    private LinearLayout tabContainer;
    /**
     * Tab count at the last rebuild; updateTabs recreates the tab views when it is 0 or differs
     * from the list size.
     */
    private int lastTabCount;
    /**
     * One params object is shared by every tab: wrap content, vertically centred.
     */
    private final LinearLayout.LayoutParams tabLayoutParams;

    public CalendarMonthSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarMonthSlidingTabStrip(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab container to the strip's width when the tabs together are narrower.
        setFillViewport(true);
        // Scroll containers skip onDraw by default; the underline is drawn there, so drawing must
        // stay enabled.
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(layoutParams);
        addView(tabContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
        // initialize indicatorPaint
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    }

    /**
     * A tap on the tab that is already selected does nothing. Otherwise the index changes first,
     * then labels are restyled, the strip is centred and the listener runs last, so the listener
     * sees the new state.
     */
    public static void onTabClick(CalendarMonthSlidingTabStrip strip, int position, View view) {
        if (strip.selectedPosition != position) {
            strip.selectedPosition = position;
            strip.updateTabs();
            strip.scrollToCenter();
            OnTabChangeListener listener = strip.tabChangeListener;
            if (listener != null) {
                listener.onTabSelected(position);
            }
        }
    }

    /**
     * Keeps the caller's list itself, not a copy. If the new list has the same size as the old
     * one, the existing tab views are reused and only rebound to the new dates.
     */
    public void setMonths(List<MonthItem> months, int position) {
        this.months = months;
        selectedPosition = position;
        updateTabs();
        scrollToCenter();
    }

    /**
     * month is 1-based, since Calendar.MONTH counts from 0. The first matching tab wins; without a
     * match the selection stays as it was.
     */
    public void selectMonth(int year, int month) {
        for (int i = 0; i < months.size(); i++) {
            MonthItem item = months.get(i);
            if (TimeFormatter.toCalendar(item.date).get(Calendar.YEAR) == year &&
                    (TimeFormatter.toCalendar(item.date).get(Calendar.MONTH) + 1) == month) {
                setTabSelected(i);
                break;
            }
        }
    }

    private void scrollToCenter() {
        View tab = tabContainer.getChildAt(selectedPosition);
        if(tab == null)return ;
        // Puts the tab's centre at the strip's centre. Example: tab left 600, width 100, strip
        // width 400 gives 600 - 150 = 450, and HorizontalScrollView clamps the value to the
        // scrollable range.
        int scrollX = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        scrollTo(scrollX, 0);
    }

    /**
     * Scrolls by the gap between the tab's on-screen centre, measured from the view's left edge,
     * and half the view width. Example: view at window x 0, tab at window x 500, width 100, view
     * width 400 scrolls by 500 + 50 - 200 = 350.
     */
    private void scrollToTab(int pos) {
        View tab = tabContainer.getChildAt(pos);
        if(tab == null)return ;
        int[] location = new int[2];
        tab.getLocationInWindow(location);
        int[] stripLocation = new int[2];
        getLocationInWindow(stripLocation);
        final int x = location[0];
        final int y = location[1];
        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth = getWidth();
        scrollBy(location[0] - stripLocation[0] + tab.getWidth()/2-screenWidth/2, 0);
    }

    /**
     * Rebuilds the children only when the count changed, then restyles every tab against
     * selectedPosition and queues a one-shot scroll to the selected tab.
     */
    public void updateTabs(){
        int tabCount = months.size();
        if (lastTabCount == 0||lastTabCount != tabCount) {
            tabContainer.removeAllViews();
            for (int i = 0; i < tabCount; i++) {
                final MonthItem item = months.get(i);

                LinearLayout v = new LinearLayout(getContext());
                v.setOrientation( LinearLayout.VERTICAL );
                v.setGravity( Gravity.CENTER_HORIZONTAL );

                // The label holder is kept in the tab's tag so the restyle loop below can reach
                // both TextViews without searching the children.
                CalendarMonthSlidingTabStrip.TabLabels labels = new CalendarMonthSlidingTabStrip.TabLabels( v );
                labels.bindDate(item.date);
                v.setTag( labels );

                v.setFocusable(true);
                // Copied into a final local because each click listener needs its own index.
                final int pos = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTabClick(CalendarMonthSlidingTabStrip.this, pos, view);
                    }
                });
                v.setPadding(tabPadding, 0, tabPadding, 0);
                tabContainer.addView(v, i, tabLayoutParams);
            }
        }
        // Rebinds every date on each call, so a same-size list with different months still shows
        // the right text.
        for (int i=0;i<tabCount;i++) {
            ((TabLabels) tabContainer.getChildAt(i).getTag()).bindDate(months.get(i).date);
            TabLabels tabLabels = (TabLabels) tabContainer.getChildAt(i).getTag();
            if(i==selectedPosition) {
                tabLabels.monthLabel.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                tabLabels.yearLabel.setTextColor(ContextCompat.getColor(getContext(),R.color.TextColorGrayDark));
            }else {
                tabLabels.monthLabel.getPaint().setTypeface(Typeface.DEFAULT);
                tabLabels.yearLabel.setTextColor(ContextCompat.getColor(getContext(),R.color.TextColorGrayMiddle));
            }
        }
        lastTabCount = months.size();
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // Child positions are only valid after layout, so the scroll to the selected tab waits for
        // the next global layout, and the listener removes itself so it runs once per call.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollToTab(selectedPosition);
            }
        });
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stops when there are no tabs, so getChildAt below is only reached when at least one
        // child exists; selectedPosition must still be a valid child index.
        if (isInEditMode() || tabContainer.getChildCount() == 0) {
            return;
        }

        indicatorPaint.setColor( indicatorColor );
        // draw indicator line
        View currentTab = tabContainer.getChildAt( selectedPosition );
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // A bar indicatorHeight pixels tall across the bottom of the selected tab, in content
        // coordinates, so it scrolls with the tabs.
        canvas.drawRect( lineLeft, getHeight() - indicatorHeight, lineRight, getHeight(), indicatorPaint );
    }

    @Override
    public void onRestoreInstanceState(Parcelable state){
        // Only the selected index is restored; the tabs are restyled for it the next time
        // updateTabs runs.
        SavedState savedState=(SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        selectedPosition=savedState.selectedPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState(){
        Parcelable superState=super.onSaveInstanceState();
        SavedState savedState=new SavedState(superState);
        savedState.selectedPosition=selectedPosition;
        return savedState;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(tabChangeListener!=null){
            // Passes the new horizontal scroll offset in pixels.
            tabChangeListener.onScrolled(l);
        }
    }

    public void setCurrentCalendarDay(CalendarDay day) {
    }

    /**
     * Matches the 1-based month number alone and ignores the year, so when the list spans more
     * than a year the first tab with that month in list order is chosen.
     */
    public void setCurrentPosition(int curMonthPosition) {
        for (int i = 0; i < months.size(); i++) {
            MonthItem item = months.get(i);
            if ((TimeFormatter.toCalendar(item.date).get(Calendar.MONTH) + 1) == curMonthPosition) {
                setTabSelected(i);
                break;
            }
        }
    }

    /**
     * Carries only the selected index, written after the superclass state and read back in the
     * same order by the Parcel constructor.
     */
    private static class SavedState extends BaseSavedState{
        /**
         * Android rebuilds the state from a parcel through this CREATOR.
         */
        public static final Parcelable.Creator<SavedState> CREATOR=new Parcelable.Creator<SavedState>(){
            @Override
            public SavedState createFromParcel(Parcel source){
                return new SavedState(source);
            }
            @Override
            public SavedState[] newArray(int size){
                return new SavedState[size];
            }
        };
        int selectedPosition;
        SavedState(Parcelable superState){
            super(superState);
        }
        @Override
        public void writeToParcel(Parcel dest, int flags){
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedPosition);
        }
        SavedState(Parcel in){
            super(in);
            selectedPosition = in.readInt();
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    /**
     * Unlike onTabClick it does not notify the listener. It scrolls with the current child
     * positions right away, and updateTabs then queues another scroll for after the next layout.
     */
    public void setTabSelected(int position) {
        selectedPosition = position;
        scrollToTab(position);
        updateTabs();
    }

    /**
     * Builds a vertical pair of single-line labels, a 14sp month over a 10sp year, both centred in
     * the tab.
     */
    private class TabLabels {
        TextView monthLabel;
        TextView yearLabel;

        public TabLabels(LinearLayout v) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;

            monthLabel = new TextView(getContext());
            monthLabel.setSingleLine();
            monthLabel.setTextSize(14);
            monthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            v.addView(monthLabel, lp);

            yearLabel = new TextView(getContext());
            yearLabel.setSingleLine();
            yearLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
            yearLabel.setTextSize(10);
            v.addView(yearLabel, lp);
        }

        /**
         * Uses the device's default time zone and appends the year and month unit characters. The
         * month is shown 1-based.
         */
        void bindDate(Date datetime) {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(datetime.getTime());
            yearLabel.setText(now.get(Calendar.YEAR) + "年");

            Calendar now1 = Calendar.getInstance();
            now1.setTimeInMillis(datetime.getTime());
            monthLabel.setText((now1.get(Calendar.MONTH) + 1) + "月");
        }
    }

    /**
     * onTabSelected fires only for user taps; onScrolled fires on every horizontal scroll of the
     * strip.
     */
    public interface OnTabChangeListener {
        void onTabSelected(int tabPosition);

        void onScrolled(int l);
    }

    /**
     * Only the year and month of date are read; the day and time of day do not matter.
     */
    public static class MonthItem {
        public Date date;

        public MonthItem(Date date) {
            this.date = date;
        }
    }
}
