/*
 * Combines two WheelPicker wheels from an inflated layout into an hour-and-minute picker. Each
 * wheel is filled with numbers starting at 0, so a wheel's position is also the number it shows.
 * getSelectTime and setSelectTime convert between a Date and those positions through a Calendar,
 * which is switched to the Asia/Tokyo zone when the isJapan flag is set. Styling setters pass the
 * same value to both wheels. The matching getters return that value only while both wheels agree
 * and throw RuntimeException otherwise. A group of deprecated accessors throws
 * UnsupportedOperationException on every call, since data, alignment and width text are fixed
 * inside this view.
 */
package com.zalmetra.mobileshop.dialog.wheeldate;

import android.arch.lifecycle.ViewEventListener;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WheelTimePicker extends LinearLayout implements WheelPicker.OnItemSelectedListener {

    /**
     * The hour wheel holds 0–23 and the minute wheel 0–59, so each position equals the value shown
     * at it.
     */
    private WheelPicker<Integer> hourPicker, minutePicker;
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
    /**
     * Read on every getSelectTime and setSelectTime call rather than at construction, so a change
     * affects only later conversions; when false, the Calendar keeps the device's default zone.
     */
    private boolean isJapan = false;

    public WheelTimePicker(Context context) {
        this(context, null);
    }

    public WheelTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the parent attaches the layout's children here, which must
        // happen before findViewById below can find the two wheels.
        LayoutInflater.from(context).inflate(R.layout.view_wheel_time_picker, this);
        hourPicker = (WheelPicker) findViewById(R.id.wheel_date_picker_hour);
        minutePicker = (WheelPicker) findViewById(R.id.wheel_date_picker_min);

        // Both wheels report to this view, but onItemSelected is empty, so the chosen time is read
        // only when getSelectTime is called.
        hourPicker.setOnItemSelectedListener(this);
        minutePicker.setOnItemSelectedListener(this);

        // The two-digit sample text lets each wheel size its width for its widest value, such as
        // 23 or 59.
        minutePicker.setMaximumWidthText("00");
        hourPicker.setMaximumWidthText("00");

        // Filling here means both wheels already hold items when a caller first uses setSelectTime
        // to move to a position.
        fillItems();
    }

    public void setIsJapan(boolean isJapan) {
        this.isJapan = isJapan;
    }

    /**
     * Starts from the current instant, so the date, seconds and milliseconds come from now and
     * only the hour and minute are replaced. At 10:15:42 with the wheels on 8 and 30, the result
     * is today at 08:30:42 in the chosen zone.
     */
    public Date getSelectTime() {
        Calendar calendar = Calendar.getInstance();
        if (isJapan) {
            calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        }
        // The position is used directly as the hour because fillItems placed value i at position
        // i.
        calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getCurrentItemPosition());
        calendar.set(Calendar.MINUTE, minutePicker.getCurrentItemPosition());
        return calendar.getTime();
    }

    /**
     * Reads the hour and minute of time as seen in the chosen zone and turns the wheels to those
     * positions. With isJapan set, an instant at 00:30 UTC selects hour 9, minute 30.
     */
    public void setSelectTime(Date time) {
        Calendar dateCalendar = Calendar.getInstance();
        if (isJapan) {
            dateCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        }
        dateCalendar.setTime(time);
        int hourOfDay = dateCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = dateCalendar.get(Calendar.MINUTE);
        hourPicker.setSelectedItemPosition(hourOfDay);
        minutePicker.setSelectedItemPosition(minute);
    }


    /**
     * Builds 24 hour values and 60 minute values counting from 0, which lets both time methods
     * treat a position and its value as the same number.
     */
    private void fillItems() {
        List<Integer> hoursList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hoursList.add(i);
        }
        hourPicker.setData(hoursList);

        List<Integer> minuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minuteList.add(i);
        }
        minutePicker.setData(minuteList);
    }


    /**
     * Required by the listener interface; nothing is tracked here because the time is read from
     * the wheels on demand.
     */
    @Override
    public final void onItemSelected(WheelPicker picker, Object data) {

    }


    public void setDebug(boolean isDebug) {
        hourPicker.setDebug(isDebug);
        minutePicker.setDebug(isDebug);
    }


    /**
     * Reads only the minute wheel; setVisibleItemCount gives both wheels the same count, so they
     * match when set through this view.
     */
    public int getVisibleItemCount() {
        return minutePicker.getVisibleItemCount();
    }


    public void setVisibleItemCount(int count) {
        hourPicker.setVisibleItemCount(count);
        minutePicker.setVisibleItemCount(count);
    }


    public void setCyclic(boolean isCyclic) {
        hourPicker.setCyclic(isCyclic);
        minutePicker.setCyclic(isCyclic);
    }

    /**
     * This and the other deprecated accessors below always throw, so callers must use the time
     * methods and the per-property styling methods instead.
     */
    @Deprecated
    public void setOnItemSelectedListener(WheelPicker.OnItemSelectedListener listener) {
        throw new UnsupportedOperationException("You can not set OnItemSelectedListener for" + "WheelDatePicker");
    }

    @Deprecated
    
    public int getSelectedItemPosition() {
        throw new UnsupportedOperationException("You can not get position of selected item from" + "WheelDatePicker");
    }

    @Deprecated
    
    public void setSelectedItemPosition(int position) {
        throw new UnsupportedOperationException("You can not set position of selected item for" + "WheelDatePicker");
    }

    @Deprecated
    
    public int getCurrentItemPosition() {
        throw new UnsupportedOperationException("You can not get position of current item from" + "WheelDatePicker");
    }

    @Deprecated
    
    public List getData() {
        throw new UnsupportedOperationException("You can not get data source from WheelDatePicker");
    }

    @Deprecated
    
    public void setData(List data) {
        throw new UnsupportedOperationException("You don't need to set data source for" + "WheelDatePicker");
    }

    @Deprecated
    
    public void setSameWidth(boolean hasSameWidth) {
        throw new UnsupportedOperationException("You don't need to set same width for" + "WheelDatePicker");
    }

    @Deprecated
    
    public void setOnWheelChangeListener(ViewEventListener listener) {
        throw new UnsupportedOperationException("WheelDatePicker unsupport setOnWheelChange" + "Listener");
    }

    @Deprecated
    
    public String getMaximumWidthText() {
        throw new UnsupportedOperationException("You can not get maximum width text from" + "WheelDatePicker");
    }

    @Deprecated
    
    public void setMaximumWidthText(String text) {
        throw new UnsupportedOperationException("You don't need to set maximum width text for" + "WheelDatePicker");
    }

    @Deprecated
    
    public int getMaximumWidthTextPosition() {
        throw new UnsupportedOperationException("You can not get maximum width text position" + "from WheelDatePicker");
    }

    @Deprecated
    
    public void setMaximumWidthTextPosition(int position) {
        throw new UnsupportedOperationException("You don't need to set maximum width text" + "position for WheelDatePicker");
    }


    /**
     * Returns the color both wheels share and throws if they differ; after
     * setSelectedItemTextColor both hold the same value, so the check passes.
     */
    public int getSelectedItemTextColor() {
        if (hourPicker.getSelectedItemTextColor() ==
                minutePicker.getSelectedItemTextColor()) {
            return hourPicker.getSelectedItemTextColor();
        }
        throw new RuntimeException("Can not get color of selected item text correctly from" +
                "WheelDatePicker!");
    }


    public void setSelectedItemTextColor(int color) {
        hourPicker.setSelectedItemTextColor(color);
        minutePicker.setSelectedItemTextColor(color);
    }


    /**
     * Follows the same agreement rule as the other getters: one value if both wheels match,
     * otherwise a RuntimeException.
     */
    public int getItemTextColor() {
        if (hourPicker.getItemTextColor() ==
                minutePicker.getItemTextColor()) {
            return hourPicker.getItemTextColor();
        }
        throw new RuntimeException("Can not get color of item text correctly from" +
                "WheelDatePicker!");
    }


    public void setItemTextColor(int color) {
        hourPicker.setItemTextColor(color);
        minutePicker.setItemTextColor(color);
    }


    public int getItemTextSize() {
        if (hourPicker.getItemTextSize() ==
                minutePicker.getItemTextSize()) {
            return hourPicker.getItemTextSize();
        }
        throw new RuntimeException("Can not get size of item text correctly from" +
                "WheelDatePicker!");
    }


    public void setItemTextSize(int size) {
        hourPicker.setItemTextSize(size);
        minutePicker.setItemTextSize(size);
    }


    public int getItemSpace() {
        if (hourPicker.getItemSpace() ==
                minutePicker.getItemSpace()) {
            return hourPicker.getItemSpace();
        }
        throw new RuntimeException("Can not get item space correctly from" +
                " WheelDatePicker!");
    }


    public void setItemSpace(int space) {
        hourPicker.setItemSpace(space);
        minutePicker.setItemSpace(space);
    }


    public void setIndicator(boolean hasIndicator) {
        hourPicker.setIndicator(hasIndicator);
        minutePicker.setIndicator(hasIndicator);
    }


    public int getIndicatorSize() {
        if (hourPicker.getIndicatorSize() ==
                minutePicker.getIndicatorSize()) {
            return hourPicker.getIndicatorSize();
        }
        throw new RuntimeException("Can not get indicator size correctly from" +
                " WheelDatePicker!");
    }


    public void setIndicatorSize(int size) {
        hourPicker.setIndicatorSize(size);
        minutePicker.setIndicatorSize(size);
    }


    public int getIndicatorColor() {
        if (hourPicker.getIndicatorColor() ==
                minutePicker.getIndicatorColor()) {
            return hourPicker.getIndicatorColor();
        }
        throw new RuntimeException("Can not get indicator color correctly from" +
                " WheelDatePicker!");
    }


    public void setIndicatorColor(int color) {
        hourPicker.setIndicatorColor(color);
        minutePicker.setIndicatorColor(color);
    }


    public void setCurtain(boolean hasCurtain) {
        hourPicker.setCurtain(hasCurtain);
        minutePicker.setCurtain(hasCurtain);
    }


    public int getCurtainColor() {
        if (hourPicker.getCurtainColor() ==
                minutePicker.getCurtainColor()) {
            return hourPicker.getCurtainColor();
        }
        throw new RuntimeException("Can not get curtain color correctly from" +
                " WheelDatePicker!");
    }


    public void setCurtainColor(int color) {
        hourPicker.setCurtainColor(color);
        minutePicker.setCurtainColor(color);
    }


    public void setAtmospheric(boolean hasAtmospheric) {
        hourPicker.setAtmospheric(hasAtmospheric);
        minutePicker.setAtmospheric(hasAtmospheric);
    }


    public void setCurved(boolean isCurved) {
        hourPicker.setCurved(isCurved);
        minutePicker.setCurved(isCurved);
    }

    @Deprecated
    
    public int getItemAlign() {
        throw new UnsupportedOperationException("You can not get item align from" +
                " WheelDatePicker");
    }

    @Deprecated
    
    public void setItemAlign(int align) {
        throw new UnsupportedOperationException("You don't need to set item align for" +
                "WheelDatePicker");
    }


    /**
     * Compares with equals rather than ==, so two equal Typeface objects still count as a match.
     */
    public Typeface getTypeface() {
        if (hourPicker.getTypeface().equals(minutePicker.getTypeface())) {
            return hourPicker.getTypeface();
        }
        throw new RuntimeException("Can not get typeface correctly from" +
                " WheelDatePicker!");
    }


    public void setTypeface(Typeface tf) {
        hourPicker.setTypeface(tf);
        minutePicker.setTypeface(tf);
    }
}
