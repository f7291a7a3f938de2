/*
 * Shows a fixed wheel of the months 1 to 12, starting on the device's current month. A selected
 * month maps to wheel position month minus one.
 */
package com.zalmetra.mobileshop.biz.popup.wheeldate;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.trackselection.ListAppender;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelMonthPicker extends WheelPicker {
    private int selectedMonth;

    public WheelMonthPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ArrayList arrayList = new ArrayList<>();
        // fills the months 1..12, the helper returns the next index
        for (int i = 1; i <= 12; i = ListAppender.appendAndAdvance(i, arrayList, i, 1)) {
        }
        // The superclass method is called directly because this class's own setData always throws.
        super.setData(arrayList);
        // Calendar field 2 is the zero-based month, so January gives 0 + 1 = 1 and position 0.
        this.selectedMonth = Calendar.getInstance().get(2) + 1;
        setSelectedItemPosition(this.selectedMonth - 1);
    }

    @Override
    public void setData(List list) {
        throw new UnsupportedOperationException("You can not invoke setData in WheelMonthPicker");
    }

    public int getSelectedMonth() {
        return this.selectedMonth;
    }

    public void setSelectedMonth(int i) {
        this.selectedMonth = i;
        setSelectedItemPosition(i - 1);
    }

    /**
     * Reads the month under the wheel's current position. getSelectedMonth returns the stored
     * value instead, set only in the constructor and setSelectedMonth.
     */
    public int getCurrentMonth() {
        return Integer.valueOf(String.valueOf(getData().get(getCurrentItemPosition()))).intValue();
    }
}
