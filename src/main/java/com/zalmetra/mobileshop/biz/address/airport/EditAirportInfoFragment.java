package com.zalmetra.mobileshop.biz.address.airport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.address.protocol.Airport;
import com.zalmetra.mobileshop.biz.address.protocol.AirportAddress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.address.AddressApi;
import app.net.callback.TaskCallback;
import app.util3.ViewUtils;
import notice.RequestError;

/**
 * Edits an airport pick-up address (duty-free orders): name, phone, departure airport (from the
 * "airport_list" argument), flight number, departure date and a pick-up slot of that airport
 * (TakeTimePickerDialogFragment). Saves through Address.addSelfServiceV2, or updateSelfServiceV2
 * when the "address" argument is an existing address, and hands the saved address to the
 * OnSaveListener.
 */
public class EditAirportInfoFragment extends Fragment implements View.OnClickListener {

    /** Told once the address is saved on the server. */
    public interface OnSaveListener {
        void onAddressSaved(Address address);
    }

    private static final int REQUEST_TAKE_TIME = 1;

    OnSaveListener listener;
    Address address;
    ArrayList<Airport> airports = new ArrayList<>();
    private AddressApi addressApi;
    private Airport airport;
    private Date departureDate;
    private String shippingDate;
    private String shippingHours;

    EditText nameEdit;
    EditText phoneEdit;
    EditText flightEdit;
    TextView airportText;
    TextView dateText;
    TextView takeTimeText;

    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_airport_info_edit, container, false);
        addressApi = new AddressApi(getContext());
        nameEdit = view.findViewById(R.id.airport_info_name);
        phoneEdit = view.findViewById(R.id.airport_info_phone);
        flightEdit = view.findViewById(R.id.airport_info_flight);
        airportText = view.findViewById(R.id.airport_info_airport);
        dateText = view.findViewById(R.id.airport_info_date);
        takeTimeText = view.findViewById(R.id.airport_info_take_time);
        airportText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        takeTimeText.setOnClickListener(this);
        view.findViewById(R.id.airport_info_save).setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            address = arguments.getParcelable("address");
            ArrayList<Airport> list = arguments.getParcelableArrayList("airport_list");
            if (list != null) {
                airports.addAll(list);
            }
        }
        if (address != null) {
            nameEdit.setText(address.consignee);
            phoneEdit.setText(address.mobile);
            AirportAddress info = address.airportInfo;
            if (info != null) {
                airport = info.airport;
                departureDate = info.departureTime;
                shippingDate = info.shippingDate;
                shippingHours = info.shippingHours;
                flightEdit.setText(info.flightNumber);
            }
        }
        showAirport();
        showDate();
        showTakeTime();
        return view;
    }

    private void showAirport() {
        airportText.setText(airport != null ? airport.name : null);
    }

    private void showDate() {
        dateText.setText(departureDate != null ? new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(departureDate) : null);
    }

    private void showTakeTime() {
        takeTimeText.setText(TextUtils.isEmpty(shippingDate) ? null : shippingDate + " " + (shippingHours == null ? "" : shippingHours));
    }

    /** Another airport or day makes the chosen pick-up slot invalid. */
    private void clearTakeTime() {
        shippingDate = null;
        shippingHours = null;
        showTakeTime();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.airport_info_airport) {
            pickAirport();
        } else if (id == R.id.airport_info_date) {
            pickDate();
        } else if (id == R.id.airport_info_take_time) {
            if (airport == null || departureDate == null) {
                ViewUtils.showBottomToastRes(requireContext(), R.string.airport_info_incomplete);
                return;
            }
            TakeTimePickerDialogFragment dialog = TakeTimePickerDialogFragment.newInstance(airport.id, departureDate.getTime());
            dialog.setTargetFragment(this, REQUEST_TAKE_TIME);
            dialog.show(getParentFragmentManager(), TakeTimePickerDialogFragment.class.getName());
        } else if (id == R.id.airport_info_save) {
            save();
        }
    }

    private void pickAirport() {
        if (airports.isEmpty()) {
            return;
        }
        String[] names = new String[airports.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = airports.get(i).name;
        }
        new AlertDialog.Builder(requireContext()).setItems(names, (dialog, which) -> {
            Airport picked = airports.get(which);
            if (airport == null || !TextUtils.equals(airport.id, picked.id)) {
                clearTakeTime();
            }
            airport = picked;
            showAirport();
        }).show();
    }

    private void pickDate() {
        Calendar calendar = Calendar.getInstance();
        if (departureDate != null) {
            calendar.setTime(departureDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            if (departureDate == null || departureDate.getTime() != picked.getTimeInMillis()) {
                clearTakeTime();
            }
            departureDate = picked.getTime();
            showDate();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_TIME && resultCode == Activity.RESULT_OK && data != null) {
            shippingDate = data.getStringExtra("shipping_date");
            shippingHours = data.getStringExtra("shipping_time");
            showTakeTime();
        }
    }

    private void save() {
        final String name = nameEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();
        final String flight = flightEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || airport == null || TextUtils.isEmpty(flight) || departureDate == null || TextUtils.isEmpty(shippingDate)) {
            ViewUtils.showBottomToastRes(requireContext(), R.string.airport_info_incomplete);
            return;
        }
        if (address != null && !TextUtils.isEmpty(address.addressId)) {
            addressApi.updateSelfServiceAddress(address.addressId, name, phone, airport.id, flight, departureDate.getTime() / 1000,
                    shippingDate, shippingHours, new TaskCallback<Boolean>() {
                        @Override
                        public void onResult(String tag, boolean fromCache, Boolean data) {
                            onSaved(address.addressId, name, phone, flight);
                        }

                        @Override
                        public void onMessage(String tag, RequestError error) {
                        }
                    });
        } else {
            addressApi.addSelfServiceAddress(name, phone, airport.id, flight, departureDate.getTime() / 1000,
                    shippingDate, shippingHours, new TaskCallback<String>() {
                        @Override
                        public void onResult(String tag, boolean fromCache, String addressId) {
                            onSaved(addressId, name, phone, flight);
                        }

                        @Override
                        public void onMessage(String tag, RequestError error) {
                        }
                    });
        }
    }

    private void onSaved(String addressId, String name, String phone, String flight) {
        Address saved = address != null ? address : new Address();
        saved.addressId = addressId;
        saved.consignee = name;
        saved.mobile = phone;
        saved.shippingType = 1;
        AirportAddress info = saved.airportInfo != null ? saved.airportInfo : new AirportAddress();
        info.airport = airport;
        info.airportId = airport.id;
        info.flightNumber = flight;
        info.departureTime = departureDate;
        info.shippingDate = shippingDate;
        info.shippingHours = shippingHours;
        info.contactWay = phone;
        saved.airportInfo = info;
        address = saved;
        if (listener != null && isAdded()) {
            listener.onAddressSaved(saved);
        }
    }
}
