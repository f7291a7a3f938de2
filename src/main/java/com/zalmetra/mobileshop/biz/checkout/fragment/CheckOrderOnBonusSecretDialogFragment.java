/*
 * A bottom-aligned dialog that hosts a CheckOrderBonusFragment as a child and relays that child's
 * OrderBonusListener callbacks to the hosting activity, dismissing itself after each one.
 * newInstance puts the checkout data and preselected coupon into plain fields and the flags into
 * arguments. onCreateView reads the arguments, requires the activity to be the listener, reuses a
 * child restored under the saved tag or builds a new one from the fields, and places the child in
 * the container. onSaveInstanceState records the child's tag so a recreated dialog finds the child
 * again.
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

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;

import app.checkout.CheckoutData;
import order.callbacks.OrderBonusListener;

public class CheckOrderOnBonusSecretDialogFragment extends DialogFragment implements OrderBonusListener {

    private CheckOrderBonusFragment bonusFragment;

    private OrderBonusListener listener;
    private CheckoutData checkOrderInfo;
    private Bonus bonus;
    private boolean isSelectMembership;


    public CheckOrderOnBonusSecretDialogFragment() {
    }

    public static CheckOrderOnBonusSecretDialogFragment newInstance(CheckoutData checkOrderInfo, Bonus bonus, boolean isSelectMembership, String paySrc, String attachInfo) {
        CheckOrderOnBonusSecretDialogFragment f = new CheckOrderOnBonusSecretDialogFragment();
        // checkOrderInfo and bonus live in fields rather than in the arguments, so only a freshly
        // built child receives them.
        f.checkOrderInfo = checkOrderInfo;
        Bundle args = new Bundle();
        args.putString("pay_src", paySrc);
        args.putString("attach_info", attachInfo);
        args.putBoolean("is_select_membership", isSelectMembership);
        f.setArguments(args);
        f.bonus = bonus;
        return f;
    }

    @Override
    public void onBonusUsed(Bonus bonus) {
        // Each callback forwards to the activity first and then dismisses the dialog.
        listener.onBonusUsed(bonus);
        this.dismiss();
    }

    @Override
    public void onBonusCleared(Bonus bonus) {
        listener.onBonusCleared(bonus);
        this.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Bottom);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 设置Content前设定
        Window window = dialog.getWindow();
        // The window can be null. When it exists, bottom gravity puts the dialog at the bottom of
        // the screen, together with the Dialog_Bottom style set in onCreate.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_check_order_frag_bonus_secret, container);
        if (getArguments() != null) {
            getArguments().getString("pay_src");
            getArguments().getString("attach_info");
            isSelectMembership = getArguments().getBoolean("is_select_membership", false);
        }
        // The activity must implement OrderBonusListener or this throws, since every callback
        // forwards to it.
        if (getActivity() instanceof OrderBonusListener) {
            listener = (OrderBonusListener) getActivity();
        } else {
            throw new RuntimeException("activity contain CheckOrderBonusSecretDialogFragment should impl OnBonusSecretCheckListener");
        }
        // After recreation, the child that the fragment manager restored is looked up by the saved
        // tag, so no second copy is built.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            String tag = savedInstanceState.getString("bonus_tag");
            if (!TextUtils.isEmpty(tag)) {
                CheckOrderBonusFragment fragment = (CheckOrderBonusFragment) fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    bonusFragment = fragment;
                }
            }
        }

        // A new child is given the checkout data and the membership flag, and the passed coupon is
        // preselected through selectBonusSilently.
        if (bonusFragment == null) {
            bonusFragment = new CheckOrderBonusFragment();
            bonusFragment.bindData(checkOrderInfo, isSelectMembership);
            bonusFragment.selectBonusSilently(bonus);
        }

        view.findViewById(R.id.close).setOnClickListener(new CheckOrderOnBonusSecretDismissListener(this));
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Adding the child under the tag "check_order_bonus" makes that the tag
        // onSaveInstanceState saves.
        fragmentTransaction.replace(R.id.fragment_container, bonusFragment, "check_order_bonus").commit();
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This tag is what onCreateView looks up after recreation.
        outState.putString("bonus_tag", bonusFragment.getTag());
    }

    @Override
    public void onCouponSecretSelected(CouponSecret secret) {
        listener.onCouponSecretSelected(secret);
        this.dismiss();
    }

}
