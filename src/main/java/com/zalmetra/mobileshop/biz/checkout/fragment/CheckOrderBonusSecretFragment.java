/*
 * Builds a checkout page section, on top of CheckOrderFragment, that shows the coupon chooser
 * inside a ViewPager. onCreate recovers the child CheckOrderBonusFragment by its saved tag or
 * creates it, and the pager adapter serves it as the only page. bindCheckOrder pushes the order's
 * bonus list into the child, and onSelectionChanged pushes the currently chosen bonus. Selections
 * arriving through CheckOrderSecretListener go to the inherited applyBonus and applyCouponSecret.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.checkout.listener.CheckOrderSecretListener;
import com.zalmetra.mobileshop.biz.checkout.model.CheckOrderData;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

/**
 * 结算页面-优惠券密令选择
 */
public class CheckOrderBonusSecretFragment extends CheckOrderFragment
        implements View.OnClickListener, CheckOrderSecretListener {
    /**
     * Set in onCreate and kept for the fragment's lifetime; bindCheckOrder, onSelectionChanged and
     * the adapter all read it.
     */
    private CheckOrderBonusFragment bonusFragment;
    private ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the child exists before inflateContent builds the pager that returns
        // it.
        restoreBonusFragment(savedInstanceState);
    }

    @Override
    public final void inflateContent(LayoutInflater inflater, LinearLayout container) {
        View view = inflater.inflate(R.layout.check_order_frag_bonus_secret, container);
        initViewPager(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved tag is the one FragmentPagerAdapter gave the child when it added it to the
        // child fragment manager.
        outState.putString("bonus_tag", bonusFragment.getTag());
    }

    private void restoreBonusFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentManager fm = getChildFragmentManager();
            String bonusTag = savedInstanceState.getString("bonus_tag");
            if (!TextUtils.isEmpty(bonusTag)) {
                // A child found under the saved tag is reused, so the pager does not get a second
                // instance after recreation.
                CheckOrderBonusFragment bonusFragment = (CheckOrderBonusFragment) fm.findFragmentByTag(bonusTag);
                if (bonusFragment != null) {
                    this.bonusFragment = bonusFragment;
                }
            }
        }
        if (bonusFragment == null) {
            // A new child holds no bonuses until bindCheckOrder calls setBonuses on it.
            bonusFragment = new CheckOrderBonusFragment();
        }
    }

    private void initViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        FragmentManager fm = getChildFragmentManager();
        // Uses the child fragment manager so the pager's page is nested under this fragment.
        viewPager.setAdapter(new BonusPagerAdapter(fm));
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.checkout_coupon_group_title);
    }

    @Override
    public final void bindCheckOrder(final CheckOrderData checkOrder) {
        super.bindCheckOrder(checkOrder);
        // The base class handles the order first; only the bonus list is then passed to the child.
        bonusFragment.setBonuses(checkOrder.bonuses);
    }

    @Override
    public final void onSelectionChanged(Address address, Bonus bonus, Payment payment, HbFqCell hbFqCell, String deliveryId) {
        // Of the new selection, only the bonus is passed to the child; address, payment,
        // installment and delivery are ignored here.
        bonusFragment.updateBonus(bonus);
    }

    @Override
    public final void onBonusSelected(final Bonus bonus) {
        applyBonus(bonus);
    }

    @Override
    public final void onCouponSecretSelected(CouponSecret couponSecret) {
        applyCouponSecret(couponSecret);
    }

    @Override
    public void onClick(View v) {

    }

    final class BonusPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = new String[]{"优惠券", "密令"};
        private CheckOrderBonusSecretFragment owner;

        public BonusPagerAdapter(FragmentManager fm) {
            super(fm);
            // Holds the enclosing fragment so getItem can read its current bonusFragment field.
            owner = CheckOrderBonusSecretFragment.this;
        }

        @Override
        public final Fragment getItem(int position) {
            // Returns the same child for any position.
            return owner.bonusFragment;
        }

        @Override
        public final int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles are picked by position; with a count of 1, only the first title is requested.
            return titles[position];
        }

        @Override
        public final int getCount() {
            // A single page, so the pager only ever asks for position 0.
            return 1;
        }
    }
}
