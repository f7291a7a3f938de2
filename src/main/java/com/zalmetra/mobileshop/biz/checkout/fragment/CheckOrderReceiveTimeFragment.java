/*
 * Lets the user pick a delivery day and then a time slot within that day for the current address,
 * and sends the choice to the address service. bindOrder keeps the checkout data and createContent
 * builds two lists, and both must run before onSelectionChanged. That method loads the days from
 * the shipping block that matches the address, restores any saved choice, and refreshes both
 * lists. The day list and the time list share selectedDelivery and selectedTime: tapping a day
 * changes which slots the time list shows, and tapping a slot marks it. The commit button sends
 * the chosen date and time only when both are set.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.address.AddressApi;
import app.net.callback.TaskCallback;
import app.checkout.CheckoutData;
import app.model2.AirportDelivery;
import app.model2.BonusStatus;
import app.model2.DeliveryDay;
import app.util3.ViewUtils;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import text.StringUtils;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货时间
 */

public class CheckOrderReceiveTimeFragment extends CheckOrderFragment {
    /**
     * Days offered for the current address. onSelectionChanged replaces this list outright, and
     * both adapters read it. It starts empty so the lists report zero rows before the first
     * selection change.
     */
    private List<DeliveryDay> deliveries = new ArrayList<>();
    /**
     * The day whose slots the time list shows. Once any day is loaded, onSelectionChanged falls
     * back to the first day, so this is null only while no days exist.
     */
    private DeliveryDay selectedDelivery;

    /**
     * The chosen slot string. Tapping another day does not clear it, so it stays checked there
     * only if that day offers an equal string.
     */
    private String selectedTime;
    private AddressApi presenter;
    private RecyclerView timeRecycler;
    private RecyclerView.Adapter timeAdapter;
    private RecyclerView.Adapter dayAdapter;
    private RecyclerView dayRecycler;

    /**
     * Keeps the checkout data because onSelectionChanged reads the shipping blocks from it. This
     * must therefore run before any selection change.
     */
    @Override
    public void bindOrder(CheckoutData orderInfo) {
        super.bindOrder(orderInfo);
        this.orderInfo = orderInfo;
    }

    private TextView tipsView;
    private Address address;
    private CheckoutData orderInfo;

    @Override
    public String getTitle() {
        return getString(R.string.checkout_receive_time_title_airport);
    }

    @Override
    public void createContent(LayoutInflater inflater, @Nullable LinearLayout container) {
        View root = inflater.inflate(R.layout.check_order_frag_select_time, container);
        tipsView = (TextView) root.findViewById(R.id.check_order_receive_time_tips);
        dayRecycler = (RecyclerView) root.findViewById(R.id.check_order_recycler_day);
        dayAdapter = new DayAdapter();
        dayRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        dayRecycler.setAdapter(dayAdapter);

        timeRecycler = (RecyclerView) root.findViewById(R.id.check_order_recycler_time);
        timeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        timeAdapter = new TimeAdapter();
        timeRecycler.setAdapter(timeAdapter);

        // Used here only as the empty state: it is hidden now, and onSelectionChanged shows it
        // when no day is offered.
        loadingView = (LoadingView) root.findViewById(R.id.loadingView);
        loadingView.setEmptyMsg("很抱歉，没有可选的时间");
        loadingView.setEmptyIcon(R.drawable.ic_empty_duty_free);
        loadingView.setEmptyBtnVisible(false);
        loadingView.hide();
        root.findViewById(R.id.check_order_receive_time_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a day and a slot are required. If either is missing the popup just closes
                // and no request is sent. For example, a restored day whose saved hour is no
                // longer offered leaves selectedTime null.
                String date = selectedDelivery == null ? null : selectedDelivery.date;
                String time = selectedTime;
                if (StringUtils.isEmpty(date) || StringUtils.isEmpty(time)) {
                    closePop();
                    return;
                }

                // Uses the address stored by the last onSelectionChanged and the presenter built
                // in onCreate.
                presenter.updateExpressTime(address.addressId, date, time, true, new TaskCallback() {
                    @Override
                    public void onResult(String message, boolean hideLoading, Object result) {
                        Boolean isSuccess = (Boolean) result;
                        setPopVisible(true);
                    }

                    @Override
                    public void onMessage(String message, RequestError error) {

                    }
                });
            }
        });
    }

    private LoadingView loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before the view exists, so the presenter is ready before the commit button
        // can be tapped.
        presenter = new AddressApi(getContext());
    }

    @Override
    public void onSelectionChanged(Address address,
                                   Bonus bonusBalance,
                                   Payment payment,
                                   HbFqCell hbFqCell,
                                   CouponSecret couponSecret,
                                   String integralPrice) {
        // Stored even when null, so the commit always sees the latest address.
        this.address = address;
        // Without an address id the shipping data is not read, and the previous day list and
        // selection are kept.
        if (address != null && !StringUtils.isEmpty(address.addressId)) {
            String tips;
            // Airport addresses take their days and tips from airportShipping and use the airport
            // title. All other addresses use wdShipping and the express title.
            if (address.isAirportShipping()) {
                AirportDelivery shipping = orderInfo.airportShipping;
                tips = shipping.timeDesc;
                deliveries = shipping.deliveryDays;
                titleText.setText(getString(R.string.checkout_receive_time_title_airport));
            } else {
                titleText.setText(getString(R.string.checkout_receive_time_title_express));
                BonusStatus shipping = orderInfo.wdShipping;
                deliveries = shipping.deliveryDays;
                tips = shipping.timeDesc;
            }
            tipsView.setText(tips);
            tipsView.setVisibility(StringUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
            // Clears the selection before matching, so a day picked for an earlier address does
            // not carry over.
            selectedDelivery = null;
            selectedTime = null;

            // Restores the saved choice: first the day whose date equals shippingDate, then within
            // it the slot equal to shippingHours. If the date matches but the hour does not, the
            // day stays selected with no slot, and the user must tap one.
            if (!StringUtils.isEmpty(address.shippingDate)) {
                for (DeliveryDay day : deliveries) {
                    if (day.date.equals(address.shippingDate)) {
                        selectedDelivery = day;
                        for (String time : day.times) {
                            if (!StringUtils.isEmpty(time) && time.equals(address.shippingHours)) {
                                selectedTime = time;
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
        // Defaults to the first day so the time list has rows whenever any day exists.
        // selectedTime stays null in that case.
        if (selectedDelivery == null && !deliveries.isEmpty()) {
            selectedDelivery = deliveries.get(0);
        }

        if (deliveries.isEmpty()) {
            loadingView.showEmpty();
        } else {
            loadingView.hide();
        }
        // Both lists are refreshed because the time list's row count depends on selectedDelivery.
        dayAdapter.notifyDataSetChanged();
        timeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Day column built in code: one centred 13dp TextView per DeliveryDay, each 40dp tall. The
     * selected day gets a white background and red text.
     */
    private class DayAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPxOrZero(getContext(), 40)));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position set in onBindViewHolder. A tap swaps only
                    // selectedDelivery and leaves selectedTime as it is, then refreshes both lists
                    // so the time list shows the new day's slots.
                    selectedDelivery = deliveries.get((Integer) v.getTag());
                    dayAdapter.notifyDataSetChanged();
                    timeAdapter.notifyDataSetChanged();
                }
            });
            return new RecyclerView.ViewHolder(view) {

            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView v = (TextView) holder.itemView;
            v.setText(deliveries.get(position).dateText);
            v.setTag(position);
            // indexOf gives the first element equal to selectedDelivery, or -1 when it is null or
            // absent, in which case no row is highlighted.
            if (position == deliveries.indexOf(selectedDelivery)) {
                v.setBackgroundColor(Color.WHITE);
                v.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
            } else {
                v.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public int getItemCount() {
            return deliveries.size();
        }
    }

    /**
     * Slot list for selectedDelivery. It has zero rows while no day is selected, which keeps bind
     * from reading a missing day.
     */
    private class TimeAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return selectedDelivery == null ? 0 : selectedDelivery.times.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding goes through the holder's static helper, which reaches the fragment state
            // via getFragment.
            TimeViewHolder.bind((TimeViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = ViewInflater.inflate2(parent, R.layout.check_order_receive_time_item, parent, false);
            return new TimeViewHolder(v);
        }

        /**
         * Gives the nested holder a path back to the outer fragment's selection fields.
         */
        final CheckOrderReceiveTimeFragment getFragment() {
            return CheckOrderReceiveTimeFragment.this;
        }

        private class TimeViewHolder extends RecyclerView.ViewHolder {
            private TextView text;
            private ImageView check;

            public TimeViewHolder(View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(R.id.check_order_receive_time_text);
                check = (ImageView) itemView.findViewById(R.id.check_order_receive_time_check);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is set only in bind, so a click on a row that has not been bound
                        // yet carries no position and is ignored.
                        Integer position = (Integer) v.getTag();
                        if (position == null) {
                            return;
                        }
                        // Only the time list is refreshed, because the day highlight does not
                        // depend on the slot.
                        selectedTime = selectedDelivery.times.get(position);
                        timeAdapter.notifyDataSetChanged();
                    }
                });
            }

            /**
             * Shows the slot text and marks the row red with the check icon when the slot equals
             * selectedTime. For example, slots [a, b] with selectedTime b checks only row 1. The
             * bound position is stored in the tag for the click listener.
             */
            static void bind(TimeViewHolder holder, int position) {
                holder.text.setText(holder.getAdapter().getFragment().selectedDelivery.times.get(position));
                if (holder.getAdapter().getFragment().selectedDelivery.times.get(position).equals(holder.getAdapter().getFragment().selectedTime)) {
                    holder.text.setTextColor(ContextCompat.getColor(holder.getAdapter().getFragment().getContext(), R.color.TextColorRed));
                    holder.check.setVisibility(View.VISIBLE);
                } else {
                    holder.text.setTextColor(ContextCompat.getColor(holder.getAdapter().getFragment().getContext(), R.color.TextColorGrayDark));
                    holder.check.setVisibility(View.GONE);
                }
                holder.itemView.setTag(position);
            }

            private TimeAdapter getAdapter() {
                return TimeAdapter.this;
            }
        }
    }
}
