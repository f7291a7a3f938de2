/*
 * Checkout row that shows the amount to pay, an optional tag and a tax line. All of these come
 * from the order total. inflateContent looks up the views into fields, so bindData needs it to
 * have run first. The tax line is filled in on every bind. Its visibility depends only on the
 * app-wide free-tax setting, not on the order data.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.checkout.CheckoutData;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import app.config.AppConfig;
import app.security.TextSpans;

/**
 *  订单金额视图
 */
public class PopCheckOrderTotalView extends PopCheckOrderItemView implements View.OnClickListener {
    private TextView contentView;
    private TextView taxView;
    private TextView tagsDescView;
    private View tagsView;

    public PopCheckOrderTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return findViewById(R.id.check_order_indicator);
    }

    @Override
    public void inflateContent(RelativeLayout container) {
        // The tags container and its description text are separate views, so the container can be
        // hidden as a whole.
        LinearLayout.inflate(getContext(), R.layout.check_order_item_total, container);
        contentView = findViewById(R.id.check_order_total_content);
        taxView = findViewById(R.id.check_order_total_tax);
        tagsView = findViewById(R.id.check_order_total_tags_view);
        tagsDescView = findViewById(R.id.check_order_total_tags_desc);
    }

    @Override
    public boolean showsIndicator() {
        return true;
    }

    @Override
    public void bindData(CheckoutData checkoutData, Address address, Bonus bonus, Payment payment, HbFqCell hBcell, CouponSecret secret) {
        // Pay amount is shown as plain text, dropping any span styling.
        contentView.setText(TextSpans.toPlainText(checkoutData.orderTotal.payAmount));
        // orderDetailTag must be non-null (loadFromJson always sets it). An empty or null name hides
        // the whole tags container, not just the text.
        if (TextUtils.isEmpty(checkoutData.orderTotal.orderDetailTag.name)) {
            tagsView.setVisibility(View.GONE);
        } else {
            tagsView.setVisibility(View.VISIBLE);
            tagsDescView.setText(checkoutData.orderTotal.orderDetailTag.name);
            // Text colour is parsed from a hex string on each bind and is always white.
            tagsDescView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // The tax price is converted to plain text and then inserted into the formatted string
        // resource.
        String taxPrice = TextSpans.toPlainText(checkoutData.orderTotal.taxPrice);
        taxView.setText(getResources().getString(R.string.checkout_total_tax, taxPrice));
        // When the free-tax setting is active the line is hidden, but its text has still been set
        // above.
        if (AppConfig.isFreeTaxActive()) {
            taxView.setVisibility(View.GONE);
        } else {
            taxView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
