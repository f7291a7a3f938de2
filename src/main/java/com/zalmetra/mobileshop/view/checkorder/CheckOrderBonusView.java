/*
 * Writes a one-line summary of the bonus chosen for an order. bind counts the available entries in
 * orderInfo.bonuses. With no bonus chosen, it shows the order's bonusText in red if there is any.
 * Failing that, it shows a "none" string when the count is zero, or an HTML-formatted string
 * holding the count. With a bonus chosen, it shows bonusText in dark gray.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;

public class CheckOrderBonusView extends FrameLayout {
    private TextView titleView;

    public CheckOrderBonusView(Context context) {
        super(context);
        initView();
    }

    public CheckOrderBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.check_order_fs_item_bonus, this);
        this.titleView = (TextView) findViewById(R.id.check_order_bonus_title);
    }

    /**
     * orderInfo.bonuses and orderInfo.detail must be non-null. The count is worked out on every
     * call but only used when bonus is null. Example: four bonuses, two of them available, no
     * bonus chosen and empty bonusText gives check_order_bonus_unselect formatted with 2.
     */
    public final void bind(OrderInfo orderInfo, Bonus bonus) {
        Spanned spanned;
        int available = 0;
        for (Bonus item : orderInfo.bonuses) {
            if (item.available) {
                available++;
            }
        }
        if (bonus == null) {
            if (!CommonUtils.isEmpty((CharSequence) orderInfo.detail.bonusText)) {
                this.titleView.setText(orderInfo.detail.bonusText);
                this.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
                return;
            }
            // The color is set before the branches so both remaining texts are dark gray,
            // replacing red left by an earlier bind.
            this.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            if (available == 0) {
                this.titleView.setText(R.string.check_order_bonus_unselect_zero);
                return;
            }
            // Html.fromHtml parses the formatted resource, so markup inside the string resource
            // can style the count.
            spanned = Html.fromHtml(getResources().getString(R.string.check_order_bonus_unselect, Integer.valueOf(available)));
            this.titleView.setText(spanned);
            return;
        }
        // When a bonus is chosen, bonusText is shown as-is, even if it is empty.
        this.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        this.titleView.setText(orderInfo.detail.bonusText);
    }
}
