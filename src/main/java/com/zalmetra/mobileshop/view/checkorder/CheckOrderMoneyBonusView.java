/*
 * Writes a summary line for the money bonuses on an order. It reuses the bonus item layout and
 * replaces the group title with a money-bonus title. bind counts the entries in
 * orderInfo.moneyBonuses whose selected flag is set. With no money bonus passed, it shows a zero
 * string or an HTML-formatted string holding the count. With one passed, it formats that bonus's
 * name together with the order's discount label. The text is always dark gray.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.order.MoneyBonus;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;

public class CheckOrderMoneyBonusView extends FrameLayout {
    private TextView titleView;

    public CheckOrderMoneyBonusView(Context context) {
        super(context);
        initView();
    }

    public CheckOrderMoneyBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.check_order_fs_item_bonus, this);
        this.titleView = (TextView) findViewById(R.id.check_order_bonus_title);
        ((TextView) findViewById(R.id.group_title)).setText(R.string.checkout_coupon_group_money_bonus_title);
    }

    /**
     * This counts selected entries, unlike CheckOrderBonusView, which counts available ones.
     * Example: three entries, two selected, moneyBonus null gives check_order_bonus_unselect
     * formatted with 2.
     */
    public final void bind(OrderInfo orderInfo, MoneyBonus moneyBonus) {
        Spanned spanned;
        int i = 0;
        for (MoneyBonus bonus : orderInfo.moneyBonuses) {
            if (bonus.selected) {
                i++;
            }
        }
        if (moneyBonus == null) {
            this.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            if (i == 0) {
                this.titleView.setText(R.string.check_order_bonus_unselect_zero);
                return;
            }
            spanned = Html.fromHtml(getResources().getString(R.string.check_order_bonus_unselect, Integer.valueOf(i)));
            this.titleView.setText(spanned);
            return;
        }
        // This branch needs orderInfo.detail.discountInfo to be non-null for its label.
        this.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        this.titleView.setText(
                getResources().getString(R.string.check_order_bonus_select_tips, moneyBonus.name, orderInfo.detail.discountInfo.label));
    }
}
