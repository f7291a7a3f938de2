/*
 * Shows the airport pickup address chosen for a duty-free order, and lets the user add or edit one
 * in AirportInfoActivity, passing in the airports the order offers. The parent duty-free fragment
 * feeds it the order through bindOrderData. An address returned by the activity replaces the
 * selection and sets hasNewAirport. The selection reaches the parent's onAddressSelected either
 * from the submit button or from confirmSelection when the parent handles a title click. The
 * default address is requested once the view is built, and AirportAddressCallback handles the
 * result.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.address.AddressApi;
import app.checkout.CheckoutData;
import app.model2.AirportDelivery;
import strings.TextBuilder;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.airport.AirportInfoActivity;
import com.zalmetra.mobileshop.biz.address.protocol.Address;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class CheckOrderAirportFragment extends BaseFragment implements View.OnClickListener {
    Address selectedAddress;
    private AddressApi airportPresenter;
    private AirportDelivery airportInfoData;
    /**
     * Becomes true once an activity returns an address with RESULT_OK, and nothing here resets it.
     */
    private boolean hasNewAirport;
    private View infoContainer;
    private View emptyView;
    private TextView airportNameText;
    private TextView flightNoText;
    private TextView flightTimeText;
    private TextView airportText;
    private TextView businessTimeText;
    private TextView takeTimeText;
    LoadingView loadingView;

    /**
     * Uses the views from onCreateView, so it must not run before the view exists. Details are
     * shown only when the selection carries airportInfo; otherwise the empty placeholder replaces
     * them.
     */
    public void updateAirportInfo() {
        if (selectedAddress != null && selectedAddress.airportInfo != null) {
            infoContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            airportNameText.setText(selectedAddress.consignee);
            airportText.setText(selectedAddress.airportInfo.airport.name + selectedAddress.airportInfo.airport.counter);
            businessTimeText.setText(TextBuilder.create("").append(selectedAddress.airportInfo.airport.shopHours).toString());
            takeTimeText.setText(String.format(Locale.CHINA, "", selectedAddress.airportInfo.shippingDate, selectedAddress.airportInfo.shippingHours));
            DateFormat sdf = new SimpleDateFormat("", Locale.JAPAN);
            // The departure time is formatted in Tokyo time, so the shown hour does not shift with
            // the device's own zone.
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            String departTime = sdf.format(selectedAddress.airportInfo.departureTime);
            sdf = new SimpleDateFormat("", Locale.JAPAN);
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            flightTimeText.setText(departTime + "");
            flightNoText.setText(selectedAddress.airportInfo.flightNumber);
        } else {
            infoContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    public void bindOrderData(CheckoutData orderData) {
        // Kept so that add and edit can pass the order's airport list. It may be null, in which
        // case an empty list is passed.
        this.airportInfoData = orderData.airportShipping;
        // Only an airport-shipping address replaces the selection, so a non-airport order address
        // leaves an earlier airport choice in place.
        if (orderData.address != null && orderData.address.isAirportShipping()) {
            selectedAddress = orderData.address;
        }
        updateAirportInfo();
        // An airport shipping entry that exists but is unavailable switches the loading view to
        // its empty state, whose message and icon are set in onCreateView.
        if (orderData.airportShipping != null && !orderData.airportShipping.available) {
            loadingView.showEmpty();
        }
    }

    public boolean confirmSelection() {
        // Returns false when no new airport came back from the activity, letting the parent fall
        // through. Otherwise it returns true even if the parent is not the duty-free fragment.
        if (!hasNewAirport) {
            return false;
        }
        if (getParentFragment() instanceof CheckOrderAddressDutyFreeFragment) {
            ((CheckOrderAddressDutyFreeFragment) getParentFragment()).onAddressSelected(selectedAddress);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request codes 10 and 11 are handled alike: any OK result takes the returned address
            // as the new selection.
            selectedAddress = data.getParcelableExtra("address");
            updateAirportInfo();
            hasNewAirport = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 添加新机场
            case R.id.check_order_airport_new:
                // A fresh list is built on each click and left empty when no order data has been
                // bound.
                ArrayList airports = new ArrayList<>();
                if (airportInfoData != null) {
                    airports.addAll(airportInfoData.airports);
                }
                Intent addIntent = new Intent(getContext(), AirportInfoActivity.class);
                addIntent.putParcelableArrayListExtra("airport_list", airports);
                startActivityForResult(addIntent, 10);
                break;
            case R.id.check_order_address_airport_edit:
                airports = new ArrayList<>();
                if (airportInfoData != null) {
                    airports.addAll(airportInfoData.airports);
                }
                Address oldSelect = this.selectedAddress;
                Intent editIntent = new Intent(getContext(), AirportInfoActivity.class);
                editIntent.putParcelableArrayListExtra("airport_list", airports);
                // Editing also sends the current selection, which may be null.
                editIntent.putExtra("address", oldSelect);
                startActivityForResult(editIntent, 11);
                break;
            case R.id.retry:
                loadingView.showLoading();
                // This case is reached because the fragment is set as the loading view's retry
                // listener. It shows loading again and repeats the default-address request.
                airportPresenter.getDefaultAddress(false, new AirportAddressCallback(this));
                break;
            case R.id.address_airport_submit:
                // The submit button forwards the current selection, possibly null, whether or not
                // it came from the activity.
                if (getParentFragment() instanceof CheckOrderAddressDutyFreeFragment) {
                    ((CheckOrderAddressDutyFreeFragment) getParentFragment()).onAddressSelected(this.selectedAddress);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        airportPresenter = new AddressApi(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.check_order_frag_airport, container, false);
        v.findViewById(R.id.check_order_airport_new).setOnClickListener(this);
        loadingView = v.findViewById(R.id.loadingView);
        loadingView.setRetryBtnClick(this);
        loadingView.setEmptyMsg("很抱歉，暂不支持机场自提");
        loadingView.setEmptyIcon(R.drawable.ic_empty_duty_free);
        // The empty-state button is hidden, so a page without airport pickup offers no action.
        loadingView.setEmptyBtnVisible(false);
        emptyView = v.findViewById(R.id.check_order_airport_empty);

        infoContainer = v.findViewById(R.id.check_order_airport_info_container);
        airportNameText = v.findViewById(R.id.check_order_address_airport_name);
        flightNoText = v.findViewById(R.id.check_order_address_airport_flight_no);
        flightTimeText = v.findViewById(R.id.check_order_address_airport_flight_time);
        airportText = v.findViewById(R.id.check_order_address_airport);
        businessTimeText = v.findViewById(R.id.check_order_address_airport_business_time);
        takeTimeText = v.findViewById(R.id.check_order_address_airport_take_time);
        v.findViewById(R.id.check_order_address_airport_edit).setOnClickListener(this);
        v.findViewById(R.id.address_airport_submit).setOnClickListener(this);

        // 拉取数据
        airportPresenter.getDefaultAddress(false, new AirportAddressCallback(this));
        loadingView.showLoading();
        return v;
    }
}
