/*
 * Renders the header of an order detail screen: tax-refund info, airport pickup details, order
 * status with a payment countdown, creation time, order id, address, payment method and delivery
 * info. The constructor inflates the layout and caches child views once; bindOrder then fills them
 * in three passes from one Order. bindOrderStatus stores that Order in a field, and the tax row,
 * airport map, airport card and status row click handlers read it when tapped. A pending-payment
 * order starts a CountdownUtil whose ticks rewrite the warning text and whose finish notifies the
 * listener set through setOnOrderChangeListener.
 */
package com.zalmetra.mobileshop.view.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.framework.net.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.DutyFreeAirportCardActivity;
import com.zalmetra.mobileshop.activity.ExpressActivity;
import com.zalmetra.mobileshop.service.AddressSyncer;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.order.DutyFreeCardInfo;
import com.zalmetra.mobileshop.protocol.net.order.Order;
import com.zalmetra.mobileshop.protocol.net.order.OrderTaxInfo;
import com.zalmetra.mobileshop.protocol.net.order.presale.SubOrderInfo;
import com.zalmetra.mobileshop.protocol.net.order.presale.SubOrderItemInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.CountdownUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;
import com.zalmetra.mobileshop.view.logic.TimeCountDownView;

public class OrderInfoHeaderView extends FrameLayout implements View.OnClickListener {
    private AddressSyncer addressSyncer;
    /**
     * Assigned only in bindOrderStatus; the click handlers read it, so it is null until bindOrder
     * has run at least once.
     */
    private Order order;

    /**
     * Current payment countdown, or null when none applies; isCountingDown reports on it and each
     * rebind stops the previous one.
     */
    private CountdownUtil countdown;

    /**
     * Called from the countdown's onFinish, so it has to be set before a pending-payment order's
     * timer can run out.
     */
    private TimeCountDownView.TimeEndListener orderChangeListener;

    private NetImageView houseIcon;
    private TextView taxStatusDesc;
    private TextView taxApplyDeadline;
    private View taxApplyView;
    private TextView taxAction;
    private View taxView;

    private TextView priceTaxAmount;

    private ImageView statusImage;
    private TextView statusState;
    private TextView statusWarn;
    private TextView statusTime;
    private TextView creationTime;
    private TextView orderId;
    private TextView houseName;
    private OrderGoodsListView goodsListView;
    private TextView addressName;
    private TextView addressPhone;
    private TextView addressDetail;
    private TextView paymentStyle;
    private View orderIdCopyView;
    private View addressContainer;

    //机场提货
    private View airportContainer;
    private TextView airportFlightNo;
    private TextView airportName;
    private TextView airportReceiveTime;
    private TextView airportBusinessTime;
    private View airportMapView;
    private View airportCardView;


    public OrderInfoHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public OrderInfoHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderInfoHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addressSyncer = new AddressSyncer(context);
        // Inflation has to come before initViews, because every findViewById there looks up
        // children of this inflated layout.
        inflate(context, R.layout.order_info_header, this);
        initViews();
    }

    public void setOnOrderChangeListener(TimeCountDownView.TimeEndListener listener) {
        this.orderChangeListener = listener;
    }

    private void initViews() {
        initTaxViews();
        initAirportViews();
        // Nothing later switches these two layouts, so the empty-address layout stays hidden and
        // the info layout stays shown for every order.
        findViewById(R.id.order_info_address_empty_layout).setVisibility(GONE);
        findViewById(R.id.order_info_address_info_layout).setVisibility(VISIBLE);

        addressContainer = findViewById(R.id.order_info_address_container);
        orderId = ((TextView) findViewById(R.id.order_id));
        orderIdCopyView = findViewById(R.id.order_id_copy);
        paymentStyle = ((TextView) findViewById(R.id.order_payment_style));
        creationTime = ((TextView) findViewById(R.id.order_creation_time));
        statusTime = ((TextView) findViewById(R.id.order_info_status_time));
        statusImage = ((ImageView) findViewById(R.id.order_info_status_image));

        houseName = ((TextView) findViewById(R.id.order_info_house_name));
        goodsListView = ((OrderGoodsListView) findViewById(R.id.order_goods_list));
        statusState = ((TextView) findViewById(R.id.order_info_status_state));
        statusWarn = ((TextView) findViewById(R.id.order_info_status_warn));

        addressName = ((TextView) findViewById(R.id.order_info_address_name));
        addressPhone = ((TextView) findViewById(R.id.order_info_address_phone));
        addressDetail = ((TextView) findViewById(R.id.order_info_address_address));

        airportCardView = findViewById(R.id.order_info_address_airport_card);
        // Taps on the airport card go to this view's onClick, which loads the duty-free card info.
        airportCardView.setOnClickListener(this);
    }

    private void initTaxViews() {
        final OrderInfoHeaderView header = this;

        taxView = findViewById(R.id.order_list_tax_view);
        taxView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the order field at tap time, so the link follows the most recently bound
                // order rather than the one present when the listener was made.
                if (!CommonUtils.isEmpty((CharSequence) header.order.taxInfo.action)) {
                    ActionUtil.openUri(header.getContext(), header.order.taxInfo.action);
                }
            }
        });

        houseIcon = (NetImageView) findViewById(R.id.order_info_house_icon);
        taxStatusDesc = (TextView) findViewById(R.id.order_info_tax_status_desc);
        taxApplyDeadline = (TextView) findViewById(R.id.order_info_tax_apply_deadline);
        taxApplyView = findViewById(R.id.order_info_tax_apply_view);
        taxAction = (TextView) findViewById(R.id.order_info_tax_action);

        priceTaxAmount = ((TextView) findViewById(R.id.order_info_price_tax_amount));
    }

    private void initAirportViews() {
        final OrderInfoHeaderView header = this;

        airportContainer = findViewById(R.id.order_info_airport_container);
        airportFlightNo = (TextView) findViewById(R.id.order_info_airport_flight_no);
        airportName = (TextView) findViewById(R.id.order_info_airport_name);
        airportReceiveTime = (TextView) findViewById(R.id.order_info_airport_receive_time);
        airportBusinessTime = (TextView) findViewById(R.id.order_info_airport_business_time);
        airportMapView = findViewById(R.id.order_info_airport_map);
        airportMapView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map URL from the airport info of whichever order is bound at tap time.
                ActionUtil.openUri(header.getContext(), header.order.address.airportInfo.mapUrl);
            }
        });
    }

    /**
     * bindAirportInfo writes the airport text into addressDetail, but bindOrderStatus runs after
     * it and overwrites that text with its own address string.
     */
    public final void bindOrder(Order order) {
        bindTaxInfo(order);
        bindAirportInfo(order);
        bindOrderStatus(order);
    }

    private void bindTaxInfo(Order order) {
        // The tax section is shown only for duty-free orders whose tax info title is non-empty;
        // otherwise the row and its container are both hidden.
        if (!CommonUtils.isEmpty((CharSequence) order.taxInfo.info.title) && order.isDutyFree()) {
            OrderTaxInfo taxInfo = order.taxInfo;
            taxView.setVisibility(View.VISIBLE);
            findViewById(R.id.order_list_tax_view_container).setVisibility(View.VISIBLE);
            houseIcon.setImageURI(order.taxInfo.houseIcon);
            // Falls back to the light gray theme color when the server sends no text color.
            if (taxInfo.info.textColor != null) {
                taxStatusDesc.setTextColor(taxInfo.info.textColor.color);
            } else {
                taxStatusDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
            }
            // Title and content are joined with no separator; for example, a title "A" and content
            // "B" display as "AB".
            String statusDescText = taxInfo.info.title + taxInfo.info.content;
            taxStatusDesc.setText(statusDescText);

            // Only the apply row depends on the action; the deadline and action label are filled
            // in either way.
            if (!CommonUtils.isEmpty((CharSequence) taxInfo.action)) {
                taxApplyView.setVisibility(View.VISIBLE);
            } else {
                taxApplyView.setVisibility(View.GONE);
            }
            taxApplyDeadline.setText(taxInfo.deadline);
            taxAction.setText(taxInfo.actionName);
            // The excise tax price gets a yen sign first and is then inserted into the price-tax
            // string resource.
            priceTaxAmount.setText(
                    getContext().getString(
                            R.string.order_info_price_tax_amount,
                            MoneyFormatUtils.addYenSign(order.taxInfo.exciseTaxPrice)
                    )
            );
        } else {
            taxView.setVisibility(View.GONE);
            findViewById(R.id.order_list_tax_view_container).setVisibility(View.GONE);
        }
    }

    private void bindAirportInfo(Order order) {
        if (order.address.isAirportPickup()) {
            airportContainer.setVisibility(VISIBLE);
            airportFlightNo.setText(order.address.airportInfo.flightNo);
            airportName.setText(order.address.airportName);
            // Date and time are joined with a single space, so a date "D" and time "T" display as
            // "D T".
            String airportTime = order.address.receiveDate + " " + order.address.receiveTime;
            airportReceiveTime.setText(airportTime);
            airportBusinessTime.setText(order.address.airportInfo.store.businessTime);
            addressDetail.setText("机场自提");
        } else {
            airportContainer.setVisibility(GONE);
        }
    }

    private void bindOrderStatus(Order order) {
        // Stored before any other step so the click handlers and onClick see the order being
        // bound.
        this.order = order;

        // Address container visibility changes only when a sub-order list exists; otherwise it
        // keeps whatever state the last bind left.
        if (this.order.subOrderList != null) {
            SubOrderItemInfo subOrderItem = order.subOrderList.itemInfo;
            if (subOrderItem == null || CommonUtils.isEmpty((CharSequence) subOrderItem.address)) {
                addressContainer.setVisibility(View.GONE);
            } else {
                addressContainer.setVisibility(View.VISIBLE);
            }
        }

        goodsListView.setData(order.goods);

        houseName.setText(order.houseName);
        // Stops the previous timer before a new one replaces it, so an old timer cannot keep
        // writing into statusWarn after a rebind.
        if (countdown != null) {
            countdown.stop();
        }
        // Status codes map to icons: 0 is awaiting payment (with countdown), 10 and 20 both show
        // the delivering icon, 30 the comment icon, 40 the success icon, and any other value the
        // cancelled icon.
        if (order.status == 0) {
            statusImage.setImageResource(R.drawable.ic_order_info_status_payment);
            statusState.setText(order.tips);
            statusWarn.setVisibility(View.VISIBLE);
            final OrderInfoHeaderView header = this;
            countdown = new CountdownUtil(new CountdownUtil.OnTimeCountdownListener() {
                @Override
                public void onTick(long ms) {
                    // Each part is zero-padded to two digits; for example, h=1, m=2, s=5 becomes
                    // "01", "02", "05" and picks the hour format.
                    int h = CountdownUtil.getHours(ms);
                    int m = CountdownUtil.getMinutes(ms);
                    int s = CountdownUtil.getSeconds(ms);

                    String timeText;
                    String hs = h < 10 ? ("0" + h) : String.valueOf(h);
                    String ms1 = m < 10 ? ("0" + m) : String.valueOf(m);
                    String ss = s < 10 ? ("0" + s) : String.valueOf(s);

                    // Uses the widest unit that is non-zero: hours, then minutes, otherwise
                    // seconds alone, so the seconds-only format shows the last minute.
                    if (h > 0) {
                        timeText = header.getContext().getString(
                                R.string.order_info_status_warn_time_hour,
                                hs, ms1, ss
                        );
                    } else if (m > 0) {
                        timeText = header.getContext().getString(
                                R.string.order_info_status_warn_time_minute,
                                ms1, ss
                        );
                    } else {
                        timeText = header.getContext().getString(
                                R.string.order_info_status_warn_time_second,
                                ss
                        );
                    }

                    // The formatted time goes to CommonUtils.a together with the cancel-remaining
                    // resource, and the result becomes the warning line.
                    String warnString = CommonUtils.a(
                            R.string.order_info_header_cancel_remaining,
                            new Object[]{timeText}
                    );
                    statusWarn.setText(warnString);
                }

                @Override
                public void onFinish() {
                    // On expiry the warning switches to the fixed second warning string and the
                    // owner is told the order state has changed.
                    statusWarn.setText(R.string.order_info_status_warn_value2);
                    orderChangeListener.onTimeEnd();
                }
            });

            // Sub-order status "1" starts the timer; "0" and "2" drop it and show the sub-order's
            // own description; any other value leaves the new timer unstarted, so isCountingDown
            // returns false.
            if (order.subOrderList != null) {
                SubOrderInfo subOrderInfo = order.subOrderList.orderInfo;
                switch (subOrderInfo.status) {
                    case "0":
                        countdown = null;
                        statusWarn.setText(subOrderInfo.statusDesc);
                        break;
                    case "1":
                        countdown.setRemainingSeconds(order.surplusTime);
                        countdown.start();
                        break;
                    case "2":
                        countdown = null;
                        statusWarn.setText(subOrderInfo.statusDesc);
                        break;
                }
            } else {
                // An order without sub-orders always counts down from the server's surplus time.
                countdown.setRemainingSeconds(order.surplusTime);
                countdown.start();
            }

        } else if (order.status == 10) {
            statusImage.setImageResource(R.drawable.ic_order_info_status_delivering);
            statusState.setText(order.tips);
            statusWarn.setVisibility(View.GONE);
        } else if (order.status == 20) {
            statusImage.setImageResource(R.drawable.ic_order_info_status_delivering);
            statusState.setText(order.tips);
            statusWarn.setVisibility(View.GONE);
        } else if (order.status == 30) {
            statusImage.setImageResource(R.drawable.ic_order_info_status_comment);
            statusState.setText(order.tips);
            statusWarn.setVisibility(View.GONE);
        } else if (order.status == 40) {
            statusImage.setImageResource(R.drawable.ic_order_info_status_success);
            statusState.setText(order.tips);
            statusWarn.setVisibility(View.GONE);
        } else {
            statusImage.setImageResource(R.drawable.ic_order_info_status_cancel);
            statusState.setText(order.tips);
            statusWarn.setVisibility(View.GONE);
        }

        creationTime.setText(getContext().getString(R.string.order_info_header_detail_creation_time, order.createTime));
        orderId.setText(getContext().getString(R.string.order_info_header_detail_order_id, order.orderSn));

        addressName.setText(order.address.consignee);
        addressPhone.setText(order.address.mobile);

        final Context context = getContext();

        // Recreated on every bind and captures this call's order parameter, so the copied id is
        // the order bound last.
        orderIdCopyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.d(context, order.orderSn);
                UiUtil.showToast(context, R.string.order_info_id_copy);
            }
        });

        String addressText;
        // Duty-free orders get the "日本 " prefix followed by the airport name for airport pickup or
        // the full address otherwise; all other orders get "中国 " plus the full address.
        if (order.isDutyFree()) {
            addressText = "日本 ";
            addressText += (order.address.isAirportPickup() ? order.address.airportName : order.address.getFullAddress());
        } else {
            addressText = "中国 " + order.address.getFullAddress();
        }

        addressDetail.setText(addressText);

        // The duty-free card entry appears only for airport pickup, matching the airport container
        // shown by bindAirportInfo.
        if (order.address.isAirportPickup()) {
            airportCardView.setVisibility(VISIBLE);
        } else {
            airportCardView.setVisibility(GONE);
        }

        paymentStyle.setText(getContext().getString(R.string.order_info_header_detail_pay_style, order.payName));

        // 物流信息
        View statusMoreView = findViewById(R.id.order_info_more);
        View statusContainer = findViewById(R.id.order_info_status);
        // When express content exists it replaces the tips text set above, shows the more arrow
        // and routes taps to onClick, which opens the express screen; otherwise the row is not
        // clickable.
        if (!CommonUtils.isEmpty((CharSequence) order.expressInfo.content)) {
            statusState.setText(order.expressInfo.content);
            statusMoreView.setVisibility(View.VISIBLE);
            statusContainer.setOnClickListener(this);
        } else {
            statusMoreView.setVisibility(View.GONE);
            statusContainer.setOnClickListener(null);
        }

        // 配送时间
        if (!CommonUtils.isEmpty((CharSequence) order.expressInfo.time)) {
            statusTime.setVisibility(VISIBLE);
            statusTime.setText(order.expressInfo.time);
        } else {
            statusTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the airport card and status row register this view as their listener, so these are
        // the two ids handled.
        switch (v.getId()) {
            case R.id.order_info_address_airport_card:
                getDutyFreeCardInfo();
                break;
            case R.id.order_info_status:
                // Passes the bound order's sub-orders to the express screen.
                ExpressActivity.start(getContext(), order.subOrders);
                break;
        }
    }

    /**
     * 获取免税卡信息
     */
    private void getDutyFreeCardInfo() {
        final OrderInfoHeaderView header = this;
        // Requests card info by the bound order's id; errors are ignored, and success opens the
        // airport card screen with the returned data.
        addressSyncer.getDutyFreeCardInfo(order.orderId, new ResponseCallback<DutyFreeCardInfo>() {
            @Override
            public void onError(String errno, NetError error) {}

            @Override
            public void onSuccess(String errno, DutyFreeCardInfo data) {
                DutyFreeAirportCardActivity.start(header.getContext(), data);
            }
        });
    }

    /**
     * False both when no timer exists and when one was created but never started or has stopped.
     */
    public final boolean isCountingDown() {
        return countdown != null && countdown.isRunning();
    }
}
