/*
 * A bottom-aligned dialog for choosing a take day and time slot for an airport, which reports the
 * choice to its target fragment. newInstance stores the airport id and timestamp as arguments, and
 * onCreate reads them back. onCreateView shows the loading state and calls loadTimeSlots; its
 * TakeTimeCallback fills slotsByDate and both wheels. Selecting a day reloads the hour wheel from
 * that day's times. Confirm sends shipping_date and shipping_time to the target through
 * onActivityResult with RESULT_OK, then dismisses.
 */
package com.zalmetra.mobileshop.biz.address.airport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelPicker;

import app.address.AddressApi;
import app.model2.DeliveryDay;
import app.util3.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class TakeTimePickerDialogFragment extends DialogFragment {
    private AddressApi addressApi;
    LoadingView loadingView;
    WheelPicker<String> dayPicker;
    WheelPicker<String> hourPicker;
    private String airportId;
    private long timestamp;
    /**
     * Keyed by each day's dateText, the same strings shown in the day wheel, so a selected wheel
     * item maps back to its DeliveryDay.
     */
    Map<String, DeliveryDay> slotsByDate = new HashMap<>();

    public TakeTimePickerDialogFragment() {
    }

    /**
     * Also wired to the loading view's retry button, so the request can be started again.
     */
    static void loadTimeSlots(TakeTimePickerDialogFragment fragment) {
        fragment.addressApi.getAirportSelfServiceTimes(fragment.airportId, fragment.timestamp,
                new TakeTimeCallback(fragment));
    }

    /**
     * Use this factory: onCreate dereferences the arguments, which the no-arg constructor alone
     * does not set.
     */
    public static TakeTimePickerDialogFragment newInstance(String airportId, long timestamp) {
        TakeTimePickerDialogFragment dialogFragment = new TakeTimePickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("airport_id", airportId);
        bundle.putLong("timestamp", timestamp);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.Dialog_Bottom);

        addressApi = new AddressApi(getContext());
        Bundle bundle = getArguments();
        airportId = bundle.getString("airport_id");
        timestamp = bundle.getLong("timestamp");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_select_airport_take_time, container, false);
        loadingView = view.findViewById(R.id.loadingView);
        loadingView.showLoading();
        // Retry reruns the same request with the same airport id and timestamp.
        loadingView.setRetryBtnClick(v -> loadTimeSlots(this));
        loadingView.setContentView(view.findViewById(R.id.content));
        dayPicker = view.findViewById(R.id.wheel_picker_day);
        // slotsByDate.get finds the selected string because the wheel items and the map keys both
        // come from dateText.
        dayPicker.setOnItemSelectedListener((picker, data, position) -> {
            String date = (String) data;
            hourPicker.setData(slotsByDate.get(date).times);
        });
        // The day listener reads hourPicker only when it fires, and by then this assignment has
        // run.
        hourPicker = view.findViewById(R.id.wheel_picker_hour);
        // day
        dayPicker.setCurved(true);
        dayPicker.setIndicator(true);
        dayPicker.setDebug(false);
        dayPicker.setItemTextSize(ViewUtils.dpToPxOrZero(getContext(), 16));
        dayPicker.setItemTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
        dayPicker.setSelectedItemTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        dayPicker.setIndicatorColor(Color.parseColor("#E5E5E5"));
        dayPicker.setIndicatorSize(3);
        // hour
        hourPicker.setCurved(true);
        hourPicker.setIndicator(true);
        hourPicker.setDebug(false);
        hourPicker.setItemTextSize(ViewUtils.dpToPxOrZero(getContext(), 16));
        hourPicker.setIndicatorColor(Color.parseColor("#E5E5E5"));
        hourPicker.setIndicatorSize(3);
        hourPicker.setItemTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
        hourPicker.setSelectedItemTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));

        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            // Before any slots have loaded, confirm does nothing.
            if (slotsByDate.isEmpty()) {
                return;
            }
            Intent data = new Intent();
            String day = (String) dayPicker.getData().get(dayPicker.getCurrentItemPosition());
            String hour = (String) hourPicker.getData().get(hourPicker.getCurrentItemPosition());
            // The result carries the DeliveryDay's date field, not the displayed dateText.
            data.putExtra("shipping_date", slotsByDate.get(day).date);
            data.putExtra("shipping_time", hour);
            // The caller must set a target fragment; otherwise getTargetFragment returns null.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
            dismiss();
        });

        // The load starts as soon as the view is created, while the loading view covers the
        // content.
        loadTimeSlots(this);

        return view;
    }
}
