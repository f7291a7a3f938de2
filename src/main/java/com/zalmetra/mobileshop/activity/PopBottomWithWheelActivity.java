/*
 * Shows a bottom popup whose wheel lists the strings passed in, and submits a refund for the
 * passed order when the user confirms. The wheel's selected index is used to pick an entry from
 * order.refundInfo.reasons, so the items list must match that reason list in order and length. A
 * successful refund shows a toast, posts BusEvent 29 on the default EventBus and closes the popup.
 * Cancel simply closes it.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.zalmetra.framework.activity.BaseActivity3;
import com.zalmetra.framework.http.ResponseCallback;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.dialog.wheeldate.WheelPicker;
import com.zalmetra.mobileshop.api.AddressSyncer;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.order.Order;
import com.zalmetra.mobileshop.util.UiUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PopBottomWithWheelActivity extends BaseActivity3 implements View.OnClickListener {
    private WheelPicker wheelPicker;
    private ArrayList<String> items;

    /**
     * Both extras are read back in onCreate, so the order and the wheel labels must be passed
     * together.
     */
    public static void start(Activity activity, Order order, ArrayList<String> items) {
        Intent intent = new Intent(activity, PopBottomWithWheelActivity.class);
        intent.putExtra("order", order);
        intent.putStringArrayListExtra("items", items);
        activity.startActivity(intent);
    }

    private AddressSyncer refundApi;
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wheel_pop);
        refundApi = new AddressSyncer(this);
        items = getIntent().getStringArrayListExtra("items");
        order = getIntent().getParcelableExtra("order");
        setupWheel();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ensure).setOnClickListener(this);
    }

    private void setupWheel() {
        wheelPicker = (WheelPicker) findViewById(R.id.wheel);
        wheelPicker.setCurved(true);
        wheelPicker.setIndicator(true);
        wheelPicker.setDebug(false);
        wheelPicker.setIndicatorColor(Color.parseColor("#E1E1E1"));
        wheelPicker.setIndicatorSize(3);
        // dp2px converts both the spacing and the text size to pixels for this screen's density.
        // For example, 16dp becomes 32px at density 2.
        wheelPicker.setItemSpace(UiUtil.dp2px(this, 40));
        wheelPicker.setItemTextSize(UiUtil.dp2px(this, 16));
        wheelPicker.setData(items);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.ensure:
                // The wheel's current position is passed as an index into the order's refund
                // reasons, not as the displayed string.
                refund(wheelPicker.getCurrentItemPosition());
                break;
        }
    }

    private void refund(int position) {
        final PopBottomWithWheelActivity activity = this;
        // The reason id is looked up by the same index as the wheel row. If there are more labels
        // than reasons, get(position) will throw.
        refundApi.applyRefund(order.id, order.refundInfo.reasons.get(position).id, new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object response) {
                onRefundSuccess();
            }

            private void onRefundSuccess() {
                UiUtil.showToastRes(activity.getActivity(), R.string.order_refund_success_tips);
                // Event code 29 is posted after the refund succeeds, so any subscriber keyed on it
                // can refresh order state. The popup finishes afterward.
                EventBus.getDefault().post(new BusEvent(29));
                activity.finish();
            }

            @Override
            public void onError(String tag, NetError error) {

            }
        });
    }
}
