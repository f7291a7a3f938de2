/*
 * Checkout row for the amount payable. It shows totalAmount with a currency sign, an optional tag
 * strip holding totalTag.desc, and a tax line built from taxAmount. The tax line is shown only
 * when AppConfig.showTaxItem() is false. PopCheckOrderView uses the same switch to show its
 * separate tax row, so the tax amount is listed either in that row or here, not both. All views
 * are cached by inflateExpandContent, which must run before bindData.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

/**
 * 结算单金额合计视图
 */
public class PopCheckOrderTotalView extends PopCheckOrderItemView implements View.OnClickListener {

    private TextView contentView;
    private TextView taxView;
    private TextView tagsDescView;
    private View tagsView;

    public PopCheckOrderTotalView(Context context) {
        super(context);
    }

    public PopCheckOrderTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasExpandIndicator() {
        return true;
    }

    @Override
    public final void inflateExpandContent(RelativeLayout parent) {
        inflate(getContext(), R.layout.check_order_item_total, parent);
        contentView = (TextView) findViewById(R.id.check_order_total_content);
        taxView = (TextView) findViewById(R.id.check_order_total_tax);
        tagsView = findViewById(R.id.check_order_total_tags_view);
        tagsDescView = (TextView) findViewById(R.id.check_order_total_tags_desc);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public final void bindData(com.zalmetra.mobileshop.protocol.net.order.OrderInfo orderInfo, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
        // 设置应付总计
        contentView.setText(MoneyFormatUtils.addYenSign(orderInfo.checkoutInfo.totalAmount));

        // 设置金额合计标签
        if (TextUtils.isEmpty(orderInfo.checkoutInfo.totalTag.desc)) {
            // totalTag itself is dereferenced, so it must be non-null. A null or empty desc hides
            // the whole tag container, not just the text.
            tagsView.setVisibility(View.GONE);
        } else {
            tagsView.setVisibility(View.VISIBLE);
            tagsDescView.setText(orderInfo.checkoutInfo.totalTag.desc);
            // The colour is applied on every bind that shows a tag. #FFFFFF is opaque white.
            tagsDescView.setTextColor(Color.parseColor(("#FFFFFF")));
        }
        // 设置税费
        String content = MoneyFormatUtils.addYenSign(orderInfo.checkoutInfo.taxAmount);
        // checkout_total_tax is a format resource whose placeholder receives the signed amount.
        // The text is set even when the line is hidden just below.
        taxView.setText(getResources().getString(R.string.checkout_total_tax, content));

        // When showTaxItem is true, PopCheckOrderView shows its own tax row, so this line hides to
        // keep tax from appearing twice.
        if (AppConfig.showTaxItem()) {
            taxView.setVisibility(View.GONE);
        } else {
            taxView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
