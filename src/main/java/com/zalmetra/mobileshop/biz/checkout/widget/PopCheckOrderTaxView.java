/*
 * Checkout row that shows the tax amount, a tip tag and a title. The style depends on whether the
 * order total is duty free. inflateContent looks up the views into fields, so bindData needs it to
 * have run first. On a duty-free order the row shows the actual tax price in red with a red tag.
 * On any other order it shows the regular tax price in grey with a grey tag. That price may be
 * struck through when the order total asks for it.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.checkout.CheckoutData;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import app.security.TextSpans;
import text.StringUtils;

/**
 *  关税描述视图
 */
public class PopCheckOrderTaxView extends PopCheckOrderItemView implements View.OnClickListener {
    private TextView priceView;
    private TextView tagView;
    private TextView titleView;

    public PopCheckOrderTaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public ImageView getExpandIndicatorView() {
        return findViewById(R.id.check_order_indicator);
    }

    @Override
    public void inflateContent(RelativeLayout container) {
        LinearLayout.inflate(getContext(), R.layout.check_order_item_tax, container);
        priceView = findViewById(R.id.check_order_tax_price);
        tagView = findViewById(R.id.check_order_tax_tag);
        titleView = findViewById(R.id.check_order_tax_title);
    }

    @Override
    public boolean showsIndicator() {
        return true;
    }

    @Override
    public void bindData(CheckoutData checkoutData, Address address, Bonus bonus, Payment payment, HbFqCell hBcell, CouponSecret secret) {
        if (checkoutData.orderTotal.isDutyFree()) {
            titleView.setText(R.string.checkout_tax_title_duty_free);
            tagView.setText(checkoutData.orderTotal.taxTips);
            tagView.setBackgroundResource(R.drawable.bg_tag_red);
            // Clears only the strike-through bit and keeps the other paint flags, undoing a strike
            // left from an earlier bind.
            priceView.getPaint().setFlags(priceView.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            priceView.setText(TextSpans.toPlainText(checkoutData.orderTotal.actualTaxPrice));
            priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
            // The tag is hidden when the tips text is empty, in both branches.
            tagView.setVisibility(StringUtils.isEmpty(checkoutData.orderTotal.taxTips) ? View.GONE : View.VISIBLE);
        } else {
            titleView.setText(R.string.checkout_tax_title);
            tagView.setText(checkoutData.orderTotal.taxTips);
            tagView.setBackgroundResource(R.drawable.bg_tag_gray);
            // Here the strike-through bit is ORed into the existing flags rather than replacing
            // them.
            if (checkoutData.orderTotal.isTaxDelLine) {
                priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
                priceView.getPaint().setAntiAlias(true);
                priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Replacing all flags with anti-aliasing alone removes any strike-through set by
                // an earlier bind.
                priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            }
            tagView.setVisibility(StringUtils.isEmpty(checkoutData.orderTotal.taxTips) ? View.GONE : View.VISIBLE);
            // The non-duty-free branch shows taxPrice, while the duty-free branch shows
            // actualTaxPrice.
            priceView.setText(TextSpans.toPlainText(checkoutData.orderTotal.taxPrice));
        }
    }

    @Override
    public void onClick(View v) {

    }
}
