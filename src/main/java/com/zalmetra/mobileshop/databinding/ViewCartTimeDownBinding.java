/*
 * Binds the view_cart_time_down layout, a LinearLayout holding seven TextViews in the order day,
 * daySpace, hour, hourSpace, minute, minuteSpace, second. inflate looks them up in that order and
 * throws with the name of the first one it cannot find.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ViewCartTimeDownBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    /**
     * Fields are public so callers write the countdown texts directly; the binding itself sets no
     * text.
     */
    @NonNull
    public final TextView day;
    @NonNull
    public final TextView daySpace;
    @NonNull
    public final TextView hour;
    @NonNull
    public final TextView hourSpace;
    @NonNull
    public final TextView minute;
    @NonNull
    public final TextView minuteSpace;
    @NonNull
    public final TextView second;

    private ViewCartTimeDownBinding(@NonNull LinearLayout root, @NonNull TextView day, @NonNull TextView daySpace, @NonNull TextView hour, @NonNull TextView hourSpace, @NonNull TextView minute, @NonNull TextView minuteSpace, @NonNull TextView second) {
        this.root = root;
        this.day = day;
        this.daySpace = daySpace;
        this.hour = hour;
        this.hourSpace = hourSpace;
        this.minute = minute;
        this.minuteSpace = minuteSpace;
        this.second = second;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ViewCartTimeDownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int id;
        // Inflating unattached keeps parent's layout parameters. The explicit addView runs only
        // when attachToParent is true and needs a non-null parent.
        View root = inflater.inflate(R.layout.view_cart_time_down, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The lookups run in declaration order and stop at the first null. If time_hour is absent,
        // id holds time_hour and the four views after it are never searched.
        missingId: {
            id = R.id.time_day;
            TextView day = ViewBindings.findChildViewById(root, R.id.time_day);
            if (day == null) break missingId;
            id = R.id.time_day_space;
            TextView daySpace = ViewBindings.findChildViewById(root, R.id.time_day_space);
            if (daySpace == null) break missingId;
            id = R.id.time_hour;
            TextView hour = ViewBindings.findChildViewById(root, R.id.time_hour);
            if (hour == null) break missingId;
            id = R.id.time_hour_space;
            TextView hourSpace = ViewBindings.findChildViewById(root, R.id.time_hour_space);
            if (hourSpace == null) break missingId;
            id = R.id.time_min;
            TextView minute = ViewBindings.findChildViewById(root, R.id.time_min);
            if (minute == null) break missingId;
            id = R.id.time_min_space;
            TextView minuteSpace = ViewBindings.findChildViewById(root, R.id.time_min_space);
            if (minuteSpace == null) break missingId;
            id = R.id.time_sec;
            TextView second = ViewBindings.findChildViewById(root, R.id.time_sec);
            if (second == null) break missingId;
            // Reached only when all seven views were found; a root that is not a LinearLayout
            // throws ClassCastException here.
            return new ViewCartTimeDownBinding((LinearLayout)root, day, daySpace, hour, hourSpace, minute, minuteSpace, second);
        }
        String missingId;
        missingId = root.getResources().getResourceName(id);
        // The thrown message carries the resource name resolved from the id that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
