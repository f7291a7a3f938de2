/*
 * Shows a bottom-anchored dialog that hosts a child bonus fragment and passes the user's bonus or
 * coupon-secret choice on to the hosting activity, then closes. newInstance copies the checkout's
 * bonus list and the current bonus into fields, and puts two strings into the arguments.
 * onCreateView requires the activity to implement OnMoneyBonusCheckListener. It reuses the child
 * fragment found under the saved tag, or creates and seeds a new one, then places it in the
 * container. onSaveInstanceState stores the child's tag so that the next onCreateView can find it.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.checkout.listener.OnMoneyBonusCheckListener;
import com.zalmetra.mobileshop.biz.checkout.protocol.CheckoutInfo;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;

import java.util.ArrayList;
import java.util.List;

public class CheckOrderMoneyBonusSecretDialogFragment extends DialogFragment implements OnMoneyBonusCheckListener {
    /**
     * Taken from the activity in onCreateView; the three callbacks dereference it, so they depend
     * on that method having run.
     */
    private OnMoneyBonusCheckListener listener;
    /**
     * These two fields live only in memory, not in the arguments, and are handed only to a newly
     * created child fragment.
     */
    private List<Bonus> bonusList = new ArrayList<>();
    private Bonus bonus;
    private CheckOrderMoneyBonusFragment bonusFragment;

    public static CheckOrderMoneyBonusSecretDialogFragment newInstance(CheckoutInfo checkoutInfo, Bonus bonus, String str, String str2) {
        CheckOrderMoneyBonusSecretDialogFragment checkOrderBonusSecretDialogFragment = new CheckOrderMoneyBonusSecretDialogFragment();
        // Keeps a reference to the checkout's list rather than copying its elements.
        checkOrderBonusSecretDialogFragment.bonusList = checkoutInfo.bonusList;
        Bundle args = new Bundle();
        args.putString("pay_src", str);
        args.putString("attach_info", str2);
        checkOrderBonusSecretDialogFragment.setArguments(args);
        checkOrderBonusSecretDialogFragment.bonus = bonus;
        return checkOrderBonusSecretDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if called before the dialog is built in onCreateDialog.
        setStyle(1, R.style.Dialog_Bottom);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // getWindow can return null, so the gravity is set only when a window exists.
        if (window != null) {
            window.setGravity(80);
        }
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_dialog_check_order_frag_bonus_secret, container);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("pay_src");
            bundle.getString("attach_info");
        }
        // Any other host activity falls through to the exception below, so nothing is inflated
        // into a usable dialog without a listener.
        if (getActivity() instanceof OnMoneyBonusCheckListener) {
            this.listener = (OnMoneyBonusCheckListener) getActivity();
            // After recreation the child manager has already restored the child, so looking it up
            // by the saved tag keeps that instance instead of adding a second one.
            if (savedInstanceState != null) {
                FragmentManager fm = getChildFragmentManager();
                String bonusTag = savedInstanceState.getString("bonus_tag");
                Fragment bodyFrag;
                if (!TextUtils.isEmpty(bonusTag)) {
                    bodyFrag = fm.findFragmentByTag(bonusTag);
                    if (bodyFrag != null) {
                        this.bonusFragment = (CheckOrderMoneyBonusFragment) bodyFrag;
                    }
                }
            }
            // Only a freshly built child receives setData; a restored child keeps its own state.
            if (this.bonusFragment == null) {
                this.bonusFragment = new CheckOrderMoneyBonusFragment();
                this.bonusFragment.setData(this.bonusList, this.bonus);
            }
            fragment.findViewById(R.id.iv_close_dialog).setOnClickListener(new OnCloseClickListener(this));
            // The tag given here is what getTag returns in onSaveInstanceState, which is what lets
            // the lookup above succeed.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, this.bonusFragment, "bonus_fragment").commit();
            ((TextView) fragment.findViewById(com.lihang.R.id.title)).setText(R.string.checkout_coupon_group_money_bonus_title);
            return fragment;
        }
        throw new RuntimeException("activity contain CheckOrderMoneyBonusSecretDialogFragment should impl OnMoneyBonusCheckListener");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bonus_tag", this.bonusFragment.getTag());
    }

    @Override
    public void onBonusChecked(Bonus bonus) {
        // The listener is called before dismiss, so the activity handles the choice first and the
        // dialog then closes; the two other callbacks follow the same order.
        this.listener.onBonusChecked(bonus);
        dismiss();
    }

    @Override
    public void onSecretChecked(CouponSecret couponSecret) {
        this.listener.onSecretChecked(couponSecret);
        dismiss();
    }

    @Override
    public void onBonusCleared(Bonus bonus) {
        this.listener.onBonusCleared(bonus);
        dismiss();
    }
}
