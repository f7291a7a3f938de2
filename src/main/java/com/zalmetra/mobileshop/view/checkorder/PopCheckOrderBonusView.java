/*
 * Renders the title line of the bonus row from order data. bindData counts the available entries
 * in orderInfo.bonusList. When neither a bonus nor a coupon secret is selected, it shows the
 * server tip in red, or, without a tip, a gray prompt chosen by that count. Once either is
 * selected, it shows the server tip in gray.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;

public class PopCheckOrderBonusView extends PopCheckOrderItemView implements View.OnClickListener {
    /**
     * Single line updated by bindData; no initializer, as it is assigned during the base
     * constructor.
     */
    private TextView titleText;

    public PopCheckOrderBonusView(Context context) {
        super(context);
    }

    public PopCheckOrderBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasExpandIndicator() {
        return true;
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public final void inflateExpandContent(RelativeLayout rootView) {
        inflate(getContext(), R.layout.check_order_item_bonus, rootView);
        titleText = (TextView) findViewById(R.id.check_order_bonus_title);
    }

    @Override
    public final void bindData(OrderInfo orderInfo, Address address, Bonus selectedBonus, Payment payment, CouponSecret selectedSecret) {
        int availableCount = 0;
        // orderInfo.bonusList must be non-null; for three entries of which two are available,
        // availableCount becomes 2.
        for (Bonus b : orderInfo.bonusList) {
            if (b.available) {
                availableCount++;
            }
        }

        // 默认没有选中任何红包
        if (selectedBonus == null && selectedSecret == null) {
            if (!TextUtils.isEmpty(orderInfo.summary.bonusTip)) {
                // 有提示文案时以红色显示
                titleText.setText(orderInfo.summary.bonusTip);
                titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
            } else {
                titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                // With no available entries, a fixed string is shown instead of the counted
                // prompt.
                if (availableCount == 0) {
                    titleText.setText(R.string.check_order_bonus_unselect_zero);
                } else {
                    // The resource is formatted with the count and then parsed as HTML, so markup
                    // in the string, such as color tags, takes effect.
                    Spanned spanned = Html.fromHtml(getResources().
                            getString(R.string.check_order_bonus_unselect, availableCount));
                    titleText.setText(spanned);
                }
            }
        } else {
            // Color is reset on every bind because a previous unselected bind may have turned the
            // text red.
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            // Shown as-is even when the tip is empty.
            titleText.setText(orderInfo.summary.bonusTip);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
