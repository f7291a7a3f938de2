/*
 * A compound view that shows two wheel columns, hours 0 to 23 and minutes 0 to 59, and converts
 * between their positions and a Date. The constructor inflates the layout, looks up both wheels
 * and fills them. After that, getSelectTime and setSelectTime read and write the wheel positions
 * through a Calendar whose zone depends on the isJapan flag. Styling setters push the same value
 * into both wheels, and the matching getters return it only when the two wheels agree, throwing
 * otherwise. Methods that would change a wheel's data, alignment, listeners or selection directly
 * are deprecated and throw UnsupportedOperationException.
 */
package com.zalmetra.mobileshop.biz.popup.wheeldate;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WheelTimePicker extends LinearLayout implements WheelPicker.OnPickedListener {

    private WheelPicker<Integer> hourPicker;
    private WheelPicker<Integer> minutePicker;
    /**
     * Chooses the zone used by both getSelectTime and setSelectTime: false means the device
     * default zone and true means Asia/Tokyo. It is read at each call, so setIsJapan must run
     * before a time is set or read for that zone to apply.
     */
    private boolean isJapan = false;

    // Creates a date format that is never used
    static {
        new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
    }

    public WheelTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        View root = LayoutInflater.from(context).inflate(R.layout.view_wheel_time_picker, this);

        // The same two wheel instances are kept for the life of the view, and every delegating
        // method below goes to them.
        hourPicker = root.findViewById(R.id.wheel_date_picker_hour);
        minutePicker = root.findViewById(R.id.wheel_date_picker_min);

        //初始化时间选择时，注册监听
        hourPicker.setOnItemSelectedListener(this);
        minutePicker.setOnItemSelectedListener(this);

        // 设置最大宽度
        minutePicker.setMaximumWidthText("00");
        // Both wheels are sized to the width of a two-digit label, which covers every value from 0
        // to 59.
        hourPicker.setMaximumWidthText("00");

        //初始化Hour与Minute
        List<Integer> data;
        //初始化时
        data = new ArrayList<>();
        // Values are added in order from zero in steps of one, so in each wheel an item's position
        // equals its value. getSelectTime and setSelectTime rely on this to use positions directly
        // as hours and minutes.
        for (int i = 0; i < 24; i++) {
            data.add(i);
        }
        hourPicker.setData(data);
        //初始化分
        data = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            data.add(i);
        }
        minutePicker.setData(data);
    }

    /**
     * Selections are not tracked as they change; the chosen time is read from the wheel positions
     * only when getSelectTime is called.
     */
    @Override
    public void onWheelValueChanged(WheelPicker picker, Object data, int position) {

    }

    /**
     * 获取选择项的索引
     */
    @Deprecated
    public int getCurrentItemPosition() {
        throw new UnsupportedOperationException("You can not get position of current item from" +
                "WheelDatePicker");
    }

    /**
     * 获取幕帘颜色
     */
    public int getCurtainColor() {
        // The composite keeps no curtain color of its own, so it reports the hour wheel's value
        // only after checking that the minute wheel has the same one. The other style getters
        // follow the same check-then-return pattern.
        if (hourPicker.getCurtainColor() != minutePicker.getCurtainColor()) throw new RuntimeException("Can not get curtain color correctly from WheelDatePicker!");
        return hourPicker.getCurtainColor();
    }

    /**
     * 获取数据源
     */
    @Deprecated
    public List getData() {
        throw new UnsupportedOperationException("You can not get data source from WheelDatePicker");
    }

    /**
     * 获取指示器颜色
     */
    public int getIndicatorColor() {
        if (hourPicker.getIndicatorColor() != minutePicker.getIndicatorColor()) throw new RuntimeException("Can not get indicator color correctly from WheelDatePicker!");
        return hourPicker.getIndicatorColor();
    }

    /**
     * 获取指示器尺寸
     */
    public int getIndicatorSize() {
        if (hourPicker.getIndicatorSize() != minutePicker.getIndicatorSize()) throw new RuntimeException("Can not get indicator size correctly from WheelDatePicker!");
        return hourPicker.getIndicatorSize();
    }

    /**
     * 获取对齐方式
     */
    @Deprecated
    public int getItemAlign() {
        throw new UnsupportedOperationException("You can not get item align from WheelDatePicker");
    }

    /**
     * 获取每一项的间距
     */
    public int getItemSpace() {
        if (hourPicker.getItemSpace() != minutePicker.getItemSpace()) throw new RuntimeException("Can not get item space correctly from WheelDatePicker!");
        return hourPicker.getItemSpace();
    }

    /**
     * 获取文字颜色
     */
    public int getItemTextColor() {
        if (hourPicker.getItemTextColor() != minutePicker.getItemTextColor()) throw new RuntimeException("Can not get color of item text correctly from" +
                "WheelDatePicker!");
        return hourPicker.getItemTextColor();
    }

    /**
     * 获取文字尺寸
     */
    public int getItemTextSize() {
        if (hourPicker.getItemTextSize() != minutePicker.getItemTextSize()) throw new RuntimeException("Can not get size of item text correctly from" +
                "WheelDatePicker!");
        return hourPicker.getItemTextSize();
    }

    /**
     * 获取最大宽度的文字
     */
    @Deprecated
    public String getMaximumWidthText() {
        throw new UnsupportedOperationException("You can not get maximum width text from" +
                "WheelDatePicker");
    }

    /**
     * 获取最大宽度的文字的位置
     */
    @Deprecated
    public int getMaximumWidthTextPosition() {
        throw new UnsupportedOperationException("You can not get maximum width text position" +
                "from WheelDatePicker");
    }

    /**
     * Starts from the current instant, so the date is today in the chosen zone and seconds and
     * milliseconds keep their current values; only hour and minute are replaced by the wheel
     * positions. For example, with the hour wheel at 9 and the minute wheel at 30, the result is
     * today at 09:30 plus the current seconds.
     */
    public Date getSelectTime() {
        Calendar cal = Calendar.getInstance();
        if (isJapan) {
            // The zone is switched before the fields are set, so the chosen hour and minute count
            // as Tokyo wall-clock time when the instant is computed.
            cal.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        }
        cal.set(Calendar.HOUR_OF_DAY, hourPicker.getCurrentItemPosition());
        cal.set(Calendar.MINUTE, minutePicker.getCurrentItemPosition());
        return cal.getTime();
    }

    public void setIsJapan(boolean japan) {
        isJapan = japan;
    }

    /**
     * 获取已选中项的索引
     */
    @Deprecated
    public int getSelectedItemPosition() {
        throw new UnsupportedOperationException("You can not get position of selected item from" +
                "WheelDatePicker");
    }

    /**
     * 获取已选中项的文字颜色
     */
    public int getSelectedItemTextColor() {
        if (hourPicker.getSelectedItemTextColor() != minutePicker.getSelectedItemTextColor()) throw new RuntimeException("Can not get color of selected item text correctly from" +
                "WheelDatePicker!");
        return hourPicker.getSelectedItemTextColor();
    }

    /**
     * 获取字体
     */
    public Typeface getTypeface() {
        if (!hourPicker.getTypeface().equals(minutePicker.getTypeface())) throw new RuntimeException("Can not get typeface correctly from WheelDatePicker!");
        return hourPicker.getTypeface();
    }

    /**
     * 获取可见的数据项的数量
     */
    public int getVisibleItemCount() {
        // Reads only the minute wheel; setVisibleItemCount writes the same count to both wheels.
        return minutePicker.getVisibleItemCount();
    }

    /**
     * 设置是否开启空气感效果
     */
    public void setAtmospheric(boolean isAtmospheric) {
        hourPicker.setAtmospheric(isAtmospheric);
        minutePicker.setAtmospheric(isAtmospheric);
    }

    /**
     * 设置幕帘效果是否开启
     */
    public void setCurtain(boolean hasCurtain) {
        hourPicker.setCurtain(hasCurtain);
        minutePicker.setCurtain(hasCurtain);
    }

    /**
     * 设置幕帘颜色
     */
    public void setCurtainColor(int curtainColor) {
        // Writing one value to both wheels keeps them in step, which is what lets getCurtainColor
        // return instead of throwing. The other paired setters do the same for their getters.
        hourPicker.setCurtainColor(curtainColor);
        minutePicker.setCurtainColor(curtainColor);
    }

    /**
     * 设置弧形效果是否开启
     */
    public void setCurved(boolean curved) {
        hourPicker.setCurved(curved);
        minutePicker.setCurved(curved);
    }

    /**
     * 设置是否循环滚动
     */
    public void setCyclic(boolean isCyclic) {
        hourPicker.setCyclic(isCyclic);
        minutePicker.setCyclic(isCyclic);
    }

    /**
     * 设置数据源
     */
    @Deprecated
    public void setData(List data) {
        // The hour and minute lists are built once in the constructor, so outside data is refused.
        throw new UnsupportedOperationException("You don't need to set data source for" +
                "WheelDatePicker");
    }

    /**
     * 设置是否开启debug模式
     */
    public void setDebug(boolean debug) {
        hourPicker.setDebug(debug);
        minutePicker.setDebug(debug);
    }

    /**
     * 要不要显示指示器
     */
    public void setIndicator(boolean hasIndicator) {
        hourPicker.setIndicator(hasIndicator);
        minutePicker.setIndicator(hasIndicator);
    }

    /**
     * 设置指示器颜色
     */
    public void setIndicatorColor(int indicatorColor) {
        hourPicker.setIndicatorColor(indicatorColor);
        minutePicker.setIndicatorColor(indicatorColor);
    }

    /**
     * 设置指示器尺寸
     */
    public void setIndicatorSize(int indicatorSize) {
        hourPicker.setIndicatorSize(indicatorSize);
        minutePicker.setIndicatorSize(indicatorSize);
    }

    /**
     * 设置对齐方式
     */
    @Deprecated
    public void setItemAlign(int align) {
        throw new UnsupportedOperationException("You don't need to set item align for" +
                "WheelDatePicker");
    }

    /**
     * 设置每一项的间距
     */
    public void setItemSpace(int itemSpace) {
        hourPicker.setItemSpace(itemSpace);
        minutePicker.setItemSpace(itemSpace);
    }

    /**
     * 设置文字颜色
     */
    public void setItemTextColor(int itemTextColor) {
        hourPicker.setItemTextColor(itemTextColor);
        minutePicker.setItemTextColor(itemTextColor);
    }

    /**
     * 设置文字尺寸
     */
    public void setItemTextSize(int itemTextSize) {
        hourPicker.setItemTextSize(itemTextSize);
        minutePicker.setItemTextSize(itemTextSize);
    }

    /**
     * 设置最大宽度的文字
     */
    @Deprecated
    public void setMaximumWidthText(String text) {
        throw new UnsupportedOperationException("You don't need to set maximum width text for" +
                "WheelDatePicker");
    }

    /**
     * 设置最大宽度的文字的位置
     */
    @Deprecated
    public void setMaximumWidthTextPosition(int position) {
        throw new UnsupportedOperationException("You don't need to set maximum width text" +
                "position for WheelDatePicker");
    }

    /**
     * 设置滚轮选择监听器
     */
    @Deprecated
    public void setOnItemSelectedListener(WheelPicker.OnPickedListener listener) {
        // Each wheel already reports to this view through the registration in the constructor, so
        // another listener is refused.
        throw new UnsupportedOperationException("You can not set OnItemSelectedListener for" +
                "WheelDatePicker");
    }

    /**
     * 设置滚轮滚动监听器
     */
    @Deprecated
    public void setOnWheelChangeListener(WheelPicker.OnWheelChangeListener listener) {
        throw new UnsupportedOperationException("WheelDatePicker unsupport setOnWheelChangeListener");
    }

    /**
     * 设置文字的宽度是否一致
     */
    @Deprecated
    public void setSameWidth(boolean hasSameWidth) {
        throw new UnsupportedOperationException("You don't need to set same width for" +
                "WheelDatePicker");
    }

    /**
     * Reads the hour and minute of the given instant in the chosen zone and moves each wheel to
     * that position; the date, seconds and milliseconds are dropped. For example, an instant at
     * 00:15 UTC shows as 09:15 when isJapan is true, because Tokyo is nine hours ahead. On a
     * device set to UTC it shows as 00:15 when isJapan is false.
     */
    public void setSelectTime(Date date) {
        Calendar cal;
        if (isJapan) {
            cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        } else {
            cal = Calendar.getInstance();
        }
        cal.setTime(date);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // HOUR_OF_DAY runs 0 to 23 and MINUTE runs 0 to 59, matching the wheel sizes, so both
        // positions are always in range.
        hourPicker.setSelectedItemPosition(hour);
        minutePicker.setSelectedItemPosition(minute);
    }

    /**
     * 设置已选中项的索引
     */
    @Deprecated
    public void setSelectedItemPosition(int position) {
        throw new UnsupportedOperationException("You can not set position of selected item for" +
                "WheelDatePicker");
    }

    /**
     * 设置已选中项的文字颜色
     */
    public void setSelectedItemTextColor(int selectedItemTextColor) {
        hourPicker.setSelectedItemTextColor(selectedItemTextColor);
        minutePicker.setSelectedItemTextColor(selectedItemTextColor);
    }

    /**
     * 设置字体
     */
    public void setTypeface(Typeface typeface) {
        hourPicker.setTypeface(typeface);
        minutePicker.setTypeface(typeface);
    }

    /**
     * 设置可见的项数
     */
    public void setVisibleItemCount(int count) {
        hourPicker.setVisibleItemCount(count);
        minutePicker.setVisibleItemCount(count);
    }

}
