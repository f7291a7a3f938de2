/*
 * Base class for one row of the check-order panel. The two-argument constructor inflates the
 * shared expand-item frame and lets the subclass inflate its own content into the
 * checkout_expand_group RelativeLayout. It then shows or hides the arrow indicator; rotateArrowUp
 * and rotateArrowDown later swap the arrow image. Subclasses fill the row through bindData and may
 * override the switch hooks, whose defaults do nothing and report unchecked.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;

public abstract class PopCheckOrderItemView extends LinearLayout {
    /**
     * Stays null when the subclass returns no indicator or the one-argument constructor was used;
     * the rotate methods then do nothing.
     */
    private ImageView indicatorView;

    public PopCheckOrderItemView(Context context) {
        // Inflates nothing, so subclass views and the indicator stay null on this path.
        super(context);
    }

    public PopCheckOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.check_order_expand_item, this);
        // Subclass hooks run here, inside the superclass constructor, so any field they assign
        // must not have an initializer in the subclass.
        inflateExpandContent((RelativeLayout) findViewById(R.id.checkout_expand_group));

        // Looked up after the content is inflated, so the indicator may come from either layout.
        indicatorView = getExpandIndicatorView();
        if (indicatorView != null) {
            if (hasExpandIndicator()) {
                // Rows start collapsed, showing the down arrow.
                indicatorView.setImageResource(R.drawable.ic_arrow_down);
                indicatorView.setVisibility(VISIBLE);
            } else {
                indicatorView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Swaps the drawable rather than rotating the view.
     */
    public final void rotateArrowUp() {
        if (indicatorView != null) {
            indicatorView.setImageResource(R.drawable.ic_arrow_up);
        }
    }

    public final void rotateArrowDown() {
        if (indicatorView != null) {
            indicatorView.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    public static void onExpanded() {

    }

    public static void onCollapsed() {

    }

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {

    }

    /**
     * Default for rows without a switch; PopCheckOrderIntegralView overrides it.
     */
    public boolean isSwitchChecked() {
        return false;
    }

    public abstract boolean hasExpandIndicator();
    public abstract ImageView getExpandIndicatorView();
    protected abstract void inflateExpandContent(RelativeLayout rootView);
    /**
     * Called with the current selections, any of which a subclass may ignore.
     */
    public abstract void bindData(final OrderInfo orderInfo, Address currentAddress,
                        Bonus selectedBonus, Payment selectedPayment, CouponSecret selectedCouponSecret);
}
