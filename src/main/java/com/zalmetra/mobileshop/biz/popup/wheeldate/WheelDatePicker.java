/*
 * Builds a date chooser from three WheelPicker columns: years 1900 to next year, months 1 to 12,
 * and the days of the chosen month. Each wheel is set up by position only: year = 1900 + position,
 * month = position + 1, day = position + 1. When the year or month wheel settles,
 * onWheelValueChanged rebuilds the day wheel through updateDays. Setting positions from code does
 * not notify the listener, so this never loops. getSelectDateStamp turns the three positions into
 * a local-midnight Date, which getSelectDate formats and isDateTooLarge compares with today.
 */
package com.zalmetra.mobileshop.biz.popup.wheeldate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Three wheels, year, month and day, as one date picker; it starts on today. The day wheel follows
 * the month's length. Style setters apply to all three wheels. getSelectDate gives "yyyy-M-d".
 */
public class WheelDatePicker extends LinearLayout implements WheelPicker.OnPickedListener {

    /**
     * Year positions count from this value. Position 0 is 1900, so 2024 sits at position 124.
     */
    private static final int FIRST_YEAR = 1900;

    private final WheelPicker<Integer> yearPicker;
    private final WheelPicker<Integer> monthPicker;
    private final WheelPicker<Integer> dayPicker;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = addWheel(context);
        monthPicker = addWheel(context);
        dayPicker = addWheel(context);
        // These texts fix each wheel's measured width, so the columns do not change width when the
        // day list changes.
        yearPicker.setMaximumWidthText("0000");
        monthPicker.setMaximumWidthText("00");
        dayPicker.setMaximumWidthText("00");

        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        // range is inclusive at both ends, so next year is also offered. In 2024 the list runs
        // from 1900 to 2025.
        yearPicker.setData(range(FIRST_YEAR, thisYear + 1));
        monthPicker.setData(range(1, 12));
        yearPicker.setSelectedItemPosition(thisYear - FIRST_YEAR);
        // Calendar.MONTH is 0-based, which matches the month wheel's position directly.
        monthPicker.setSelectedItemPosition(today.get(Calendar.MONTH));
        // The day wheel has no items until updateDays fills it, so it must run before the day
        // selection is set.
        updateDays();
        dayPicker.setSelectedItemPosition(today.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private WheelPicker<Integer> addWheel(Context context) {
        WheelPicker<Integer> picker = new WheelPicker<>(context);
        picker.setOnItemSelectedListener(this);
        // Width 0 with weight 1 gives the three wheels equal shares of the width.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> values = new ArrayList<>();
        // Both ends are included: range(1, 12) yields twelve values.
        for (int i = from; i <= to; i++) {
            values.add(i);
        }
        return values;
    }

    /** The day wheel holds the days of the chosen month; a day past the end becomes the last. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day set here count.
        calendar.clear();
        // Day 1 is always valid, so getActualMaximum reports the length of exactly this month,
        // including leap Februaries.
        calendar.set(getYear(), getMonth() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // On the first call the day list is empty, so day 1 is assumed.
        int day = dayPicker.getData().isEmpty() ? 1 : dayPicker.getCurrentItemPosition() + 1;
        dayPicker.setData(range(1, days));
        // A day past the new month's end is clamped. For example, day 31 before switching to
        // February 2023 gives min(31, 28) = 28, so position 27.
        dayPicker.setSelectedItemPosition(Math.min(day, days) - 1);
    }

    @Override
    public void onWheelValueChanged(WheelPicker picker, Object data, int position) {
        // Only the year and month wheels change a month's length. A settled day wheel needs no
        // work.
        if (picker == yearPicker || picker == monthPicker) {
            updateDays();
        }
    }

    private int getYear() {
        return FIRST_YEAR + yearPicker.getCurrentItemPosition();
    }

    private int getMonth() {
        return monthPicker.getCurrentItemPosition() + 1;
    }

    private int getDay() {
        return dayPicker.getCurrentItemPosition() + 1;
    }

    /** The chosen day at midnight. */
    public Date getSelectDateStamp() {
        // clear() zeroes hours, minutes, seconds and milliseconds, so the result is midnight in
        // the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), getMonth() - 1, getDay());
        return calendar.getTime();
    }

    public String getSelectDate() {
        // The pattern does not pad, so 5 March 2024 becomes "2024-3-5".
        return new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(getSelectDateStamp());
    }

    /** Whether the chosen day is after today. */
    public boolean isDateTooLarge() {
        Calendar today = Calendar.getInstance();
        Calendar startOfToday = Calendar.getInstance();
        startOfToday.clear();
        // Only today's date is copied into a cleared calendar, giving today at midnight. Today
        // itself is therefore not "after" it, and only tomorrow onward returns true.
        startOfToday.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        return getSelectDateStamp().after(startOfToday.getTime());
    }

    public void setCurved(boolean curved) {
        yearPicker.setCurved(curved);
        monthPicker.setCurved(curved);
        dayPicker.setCurved(curved);
    }

    public void setIndicator(boolean indicator) {
        yearPicker.setIndicator(indicator);
        monthPicker.setIndicator(indicator);
        dayPicker.setIndicator(indicator);
    }

    /**
     * WheelPicker only stores this flag and draws nothing differently for it.
     */
    public void setDebug(boolean debug) {
        yearPicker.setDebug(debug);
        monthPicker.setDebug(debug);
        dayPicker.setDebug(debug);
    }

    public void setIndicatorColor(int color) {
        yearPicker.setIndicatorColor(color);
        monthPicker.setIndicatorColor(color);
        dayPicker.setIndicatorColor(color);
    }

    public void setIndicatorSize(int size) {
        yearPicker.setIndicatorSize(size);
        monthPicker.setIndicatorSize(size);
        dayPicker.setIndicatorSize(size);
    }
}
