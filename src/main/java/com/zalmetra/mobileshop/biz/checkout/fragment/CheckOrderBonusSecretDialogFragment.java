/*
 * Shows a bottom-anchored dialog on the checkout page that hosts one CheckOrderBonusFragment for
 * choosing a coupon. newInstance stores the bonus list and the current bonus in fields, and the
 * pay source and attach info in the arguments. onCreateView reads the arguments, requires the host
 * activity to implement BonusSecretCheckListener, reuses or creates the child fragment and commits
 * it into the container. Selections arriving through CheckOrderSecretListener are passed to the
 * activity, and the dialog is then dismissed. The child's tag is saved so that after recreation
 * the existing child is found again rather than a new one being made.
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

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.checkout.listener.CheckOrderSecretListener;
import com.zalmetra.mobileshop.biz.checkout.model.CheckOrderData;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算页面-优惠券密令选择
 */
public class CheckOrderBonusSecretDialogFragment extends DialogFragment implements CheckOrderSecretListener {
    private String paySrc;
    private String attachInfo;
    /**
     * Starts as an empty list so a child created without newInstance still receives a non-null
     * list.
     */
    private List<Bonus> bonuses = new ArrayList<>();
    private CheckOrderBonusFragment bonusFragment;
    private BonusSecretCheckListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Bottom);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_check_order_frag_bonus_secret, container);
        Bundle bundle = getArguments();
        if (bundle != null) {
            paySrc = bundle.getString("pay_src");
            attachInfo = bundle.getString("attach_info");
        }
        // Fails at creation when the host activity cannot receive selections, instead of failing
        // later when a selection is forwarded.
        if (getActivity() instanceof BonusSecretCheckListener) {
            listener = (BonusSecretCheckListener) getActivity();
        } else {
            throw new RuntimeException("activity contain CheckOrderBonusSecretDialogFragment should impl OnBonusSecretCheckListener");
        }
        // Must run before bindViews, which commits whatever fragment this step leaves in
        // bonusFragment.
        restoreBonusFragment(savedInstanceState);
        bindViews(view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // With the Dialog_Bottom style set in onCreate, this pins the dialog window to the
            // bottom edge of the screen.
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Relies on bonusFragment having been set in onCreateView; the saved tag is
        // "bonus_fragment", given when the child is committed.
        outState.putString("bonus_tag", bonusFragment.getTag());
    }

    private void restoreBonusFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentManager fm = getChildFragmentManager();
            String bonusTag = savedInstanceState.getString("bonus_tag");
            if (!TextUtils.isEmpty(bonusTag)) {
                // Looks the child up in the child fragment manager by the saved tag; if nothing is
                // found, the code below builds a new one.
                CheckOrderBonusFragment bonusFragment = (CheckOrderBonusFragment) fm.findFragmentByTag(bonusTag);
                if (bonusFragment != null) {
                    this.bonusFragment = bonusFragment;
                }
            }
        }
        if (bonusFragment == null) {
            bonusFragment = new CheckOrderBonusFragment();
            // Only a newly created child receives the list and the current bonus; a restored child
            // keeps its own state.
            bonusFragment.setBonuses(bonuses);
            bonusFragment.setBonus(bonus);
        }
    }

    private void bindViews(View view) {
        view.findViewById(R.id.layout_title).setOnClickListener(v -> dismiss());
        // The tag given here is the one onSaveInstanceState stores and restoreBonusFragment looks
        // up.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, bonusFragment, "bonus_fragment").commit();
    }

    public static CheckOrderBonusSecretDialogFragment newInstance(@NonNull CheckOrderData checkOrder, Bonus bonus, String paySrc, String attachInfo) {
        CheckOrderBonusSecretDialogFragment fragment = new CheckOrderBonusSecretDialogFragment();
        // The child later receives this same list object from the order data.
        fragment.bonuses = checkOrder.bonuses;
        Bundle bundle = new Bundle();
        bundle.putString("pay_src", paySrc);
        bundle.putString("attach_info", attachInfo);
        fragment.setArguments(bundle);
        // The bonus is held in a field rather than in the arguments bundle.
        fragment.bonus = bonus;
        return fragment;
    }

    @Override
    public final void onBonusSelected(final Bonus bonus) {
        // Each selection is passed to the host activity, and the dialog then closes; the
        // coupon-secret path below does the same.
        listener.onBonusSelected(bonus);
        dismiss();
    }

    @Override
    public final void onCouponSecretSelected(CouponSecret secret) {
        listener.onCouponSecretSelected(secret);
        dismiss();
    }

    /**
     * The currently chosen bonus, passed to a newly created child through setBonus.
     */
    private Bonus bonus;

    public interface BonusSecretCheckListener {
        void onBonusSelected(Bonus bonus);

        void onCouponSecretSelected(CouponSecret couponSecret);
    }
}
