/*
 * Shows a bottom popup where the user picks a refund reason on a wheel. onCreate reads the reason
 * texts ("items") and the Order from the intent and styles the wheel. The ensure button sends a
 * refund request for the chosen refund item's id, and RefundResultCallback handles the result,
 * while cancel simply closes the popup.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.util3.ViewUtils;
import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelPicker;
import order.network.OrderApi;

import java.util.ArrayList;

public class PopBottomWithWheelActivity extends PopBottomActivity implements View.OnClickListener {
    public static final int DEFAULT_CODE;

    private Order order;

    private ArrayList<String> items;

    private WheelPicker wheelPicker;

    private OrderApi orderApi;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.cancel) {
            finish();
        } else if (viewId == R.id.ensure) {
            // The wheel position indexes order.refundInfo.refundItems directly, so the "items"
            // extra must list the reasons in the same order and count.
            int index = this.wheelPicker.getCurrentItemPosition();
            // The request uses the order id together with the id of the refund item at the wheel
            // position, not the displayed text.
            this.orderApi.refundOrder(this.order.orderId, this.order.refundInfo.refundItems.get(index).itemId, new RefundResultCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_pop);
        this.orderApi = new OrderApi(this);
        // The texts only label the wheel; both extras must be present, or onCreate and later
        // clicks dereference null.
        this.items = getIntent().getStringArrayListExtra("items");
        this.order = (Order) getIntent().getParcelableExtra("order");
        this.wheelPicker = (WheelPicker) findViewById(R.id.wheel);
        this.wheelPicker.setCurved(true);
        this.wheelPicker.setIndicator(true);
        this.wheelPicker.setDebug(false);
        this.wheelPicker.setIndicatorColor(Color.parseColor("#E1E1E1"));
        this.wheelPicker.setIndicatorSize(3);
        this.wheelPicker.setItemSpace(ViewUtils.dpToPxOrZero(this, 40));
        this.wheelPicker.setItemTextSize(ViewUtils.dpToPxOrZero(this, 16));
        // The wheel shows the reason texts in list order, so wheel position i is the i-th string.
        this.wheelPicker.setData(this.items);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ensure).setOnClickListener(this);
    }
}
