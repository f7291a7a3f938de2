/*
 * Base for checkout panels shown inside a pop view. The final onCreateView inflates a shared frame
 * with a title bar, and subclasses supply the title through getTitle and fill the body through
 * createContent. bindOrder writes the title and the house icon from the order data. The host sets
 * a CheckOrderListener to receive choices, and closePop hides the keyboard and collapses the pop
 * view set by setPopView; onExtraUpdate and onSelectionChanged are empty hooks.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.checkout.CheckoutData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.checkout.widget.PopAbsCheckOrderView;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import text.StringUtils;

public abstract class CheckOrderFragment extends BaseFragment {
    protected CheckOrderListener listener;
    protected Dialog dialog;
    private LinearLayout contentLayout;
    private SimpleDraweeView titleIcon;
    protected TextView titleText;
    private PopAbsCheckOrderView popView;

    /**
     * Needs the views from onCreateView and a non-null orderInfo.orderTotal. The icon is hidden
     * when houseIcon is empty by StringUtils.isEmpty; otherwise it is loaded from that URI.
     */
    public void bindOrder(CheckoutData orderInfo) {
        String title = getTitle();
        titleText.setText(title);
        if (StringUtils.isEmpty(orderInfo.orderTotal.houseIcon)) {
            titleIcon.setVisibility(View.GONE);
        } else {
            titleIcon.setVisibility(View.VISIBLE);
            titleIcon.setImageURI(orderInfo.orderTotal.houseIcon);
        }
    }

    public abstract String getTitle();

    /**
     * Empty hook that subclasses may override.
     */
    public void onExtraUpdate() {

    }

    /**
     * Callbacks to the host for each checkout choice and for confirmation; the field may be null,
     * so callers check it first.
     */
    public interface CheckOrderListener {
        void onBonusChanged(Bonus bonus);

        void onPaymentChanged(Payment payment, HbFqCell hbFqCell);

        void onSecretChanged(CouponSecret secret);

        void onAddressChanged(Address address);

        void onConfirm();
    }

    protected void onAddressSelected(Address address) {
        if (listener != null) {
            listener.onAddressChanged(address);
        }
        closePop();
    }
    /**
     * Clears focus and hides the soft keyboard for the content window; needs the view created and
     * the fragment attached to an activity.
     */
    protected void hideKeyboard() {
        contentLayout.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentLayout.getWindowToken(), 0);
    }

    /**
     * The keyboard is hidden before the pop view is toggled, and the toggle happens only after
     * setPopView has supplied a view.
     */
    protected void closePop() {
        hideKeyboard();
        if (popView != null) {
            popView.toggle(false);
        }
    }
    protected void setPopVisible(boolean visible) {
        hideKeyboard();
        if (popView != null) popView.toggle(visible);
    }

    public void onTitleClick() {
        closePop();
    }

    public void setPopView(PopAbsCheckOrderView view) {
        this.popView = view;
    }

    public void setListener(CheckOrderListener listener) {
        this.listener = listener;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Final so every panel gets the same title frame; createContent runs after the title views are
     * found and adds the body to the content layout.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.check_order_frag, container, false);
        titleIcon = view.findViewById(R.id.check_order_title_icon);
        titleText = view.findViewById(R.id.check_order_title);
        view.findViewById(R.id.check_order_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClick();
            }
        });
        contentLayout = view.findViewById(R.id.check_order_frag_content);
        createContent(inflater, contentLayout);
        return view;
    }

    public abstract void createContent(LayoutInflater inflater, @Nullable LinearLayout v);


    /**
     * Ignores all five callbacks, for hosts that need a non-null listener that does nothing.
     */
    public static class NoOpCheckOrderListener implements CheckOrderListener {

        @Override
        public void onBonusChanged(Bonus bonus) {

        }

        @Override
        public void onPaymentChanged(Payment payment, HbFqCell hbFqCell) {

        }

        @Override
        public void onSecretChanged(CouponSecret couponSecret) {

        }

        @Override
        public void onAddressChanged(Address address) {

        }

        @Override
        public void onConfirm() {

        }
    }


    /**
     * Empty hook that subclasses may override to react to a changed selection.
     */
    public void onSelectionChanged(Address address, Bonus union, Payment payment, HbFqCell hbFqCell, CouponSecret secret, String message) {

    }
}
