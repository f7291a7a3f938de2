/*
 * Shows the voucher list as a bottom dialog by hosting CheckOrderMoneyBonusFragment as a child.
 * The dialog is the child's OrderBonusListener. Every event (bonus used, bonus cleared, or coupon
 * code selected) is forwarded to the hosting activity, which must implement OrderBonusListener,
 * and then the dialog dismisses itself. Create it through newInstance so the order data and
 * current bonus are set before the view is built.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.checkout.CheckoutData;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import order.callbacks.OrderBonusListener;

public class CheckOrderVoucherDialogFragment extends DialogFragment implements OrderBonusListener {
    private CheckoutData orderInfo;
    private Bonus bonus;
    private CheckOrderMoneyBonusFragment bonusFragment;
    private OrderBonusListener listener;

    /**
     * Only pay_src and attach_info go into the arguments bundle. orderInfo and bonus are held in
     * fields and are not part of the saved state.
     */
    public static CheckOrderVoucherDialogFragment newInstance(CheckoutData orderInfo, Bonus bonusBalance, String paySrc, String attachInfo) {
        CheckOrderVoucherDialogFragment fragment = new CheckOrderVoucherDialogFragment();
        fragment.orderInfo = orderInfo;
        Bundle bundle = new Bundle();
        bundle.putString("pay_src", paySrc);
        bundle.putString("attach_info", attachInfo);
        fragment.setArguments(bundle);
        fragment.bonus = bonusBalance;
        return fragment;
    }

    @Override
    public void onBonusUsed(Bonus bonus) {
        listener.onBonusUsed(bonus);
        dismiss();
    }

    @Override
    public void onBonusCleared(Bonus bonus) {
        listener.onBonusCleared(bonus);
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the untitled style with the bottom dialog theme, and onCreateDialog also pins the
        // window to the bottom.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Bottom);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dialog_check_order_voucher, container);
        String paySrc = null, attachInfo = null;

        Bundle bundle = getArguments();
        if (bundle != null) {
            paySrc = bundle.getString("pay_src");
            attachInfo = bundle.getString("attach_info");
        }
        // Checked on each view creation, because the activity receives every forwarded event.
        if (!(getActivity() instanceof OrderBonusListener)) {
            throw new RuntimeException("activity contain CheckOrderBonusSecretDialogFragment should impl OnBonusSecretCheckListener");
        }
        listener = (OrderBonusListener) getActivity();

        // After recreation, the child fragment is looked up by the tag saved in
        // onSaveInstanceState instead of being rebuilt from orderInfo.
        if (savedInstanceState != null) {
            FragmentManager fm = getChildFragmentManager();
            String voucherTag = savedInstanceState.getString("voucher_tag");
            if (!TextUtils.isEmpty(voucherTag)) {
                CheckOrderMoneyBonusFragment fragment = (CheckOrderMoneyBonusFragment) fm.findFragmentByTag(voucherTag);
                if (fragment != null) {
                    bonusFragment = fragment;
                }
            }
        }

        // A newly built child is given the order's vouchers and the current bonus.
        if (bonusFragment == null) {
            bonusFragment = new CheckOrderMoneyBonusFragment();
            bonusFragment.setBonuses(orderInfo.vouchers, bonus);
        }

        root.findViewById(R.id.close).setOnClickListener(new CheckOrderVoucherDismissListener(this));

        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The class name serves as the tag, and that tag is what onSaveInstanceState later stores.
        ft.replace(R.id.fragment_container, bonusFragment, CheckOrderMoneyBonusFragment.class.getName()).commit();

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the child's tag so onCreateView can find the same fragment after recreation.
        outState.putString("voucher_tag", bonusFragment.getTag());
    }

    @Override
    public void onCouponSecretSelected(CouponSecret couponSecret) {
        listener.onCouponSecretSelected(couponSecret);
        dismiss();
    }
}
