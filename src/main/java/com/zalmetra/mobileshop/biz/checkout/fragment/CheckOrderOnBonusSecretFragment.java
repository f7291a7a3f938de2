/*
 * A checkout popup section that shows the coupon chooser, a CheckOrderBonusFragment, inside a
 * one-page ViewPager. The child is recovered or created in onCreate, fed checkout data in
 * bindOrder, and given the current coupon in onSelectionChanged. Its OrderBonusListener callbacks
 * come back here and become onBonusChanged or onSecretChanged on the inherited listener, after
 * which the popup closes. bindOrder, onSelectionChanged and onSaveInstanceState all dereference
 * bonusFragment, so they rely on onCreate having run first.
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
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.checkout.CheckoutData;
import order.callbacks.OrderBonusListener;

/**
 * 结算页-选优惠券和优惠密令列表的popup上
 */

public class CheckOrderOnBonusSecretFragment extends CheckOrderFragment implements View.OnClickListener, OrderBonusListener {

    private ViewPager viewPager;

    private CheckOrderBonusFragment bonusFragment;

    /**
     * Every page is the same bonusFragment, and with getCount fixed at 1 only the first title is
     * ever used.
     */
    private class BonusPagerAdapter extends FragmentPagerAdapter {
        public BonusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private String[] titles = new String[]{"优惠券", "密令"};

        @Override
        public Fragment getItem(int position) {
            return bonusFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindOrder(CheckoutData checkoutData) {
        super.bindOrder(checkoutData);
        // The membership flag is always passed as false here.
        bonusFragment.bindData(checkoutData, false);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.checkout_coupon_group_title);
    }

    @Override
    public void createContent(LayoutInflater inflater, @Nullable LinearLayout parent) {
        View view = inflater.inflate(R.layout.check_order_frag_bonus_secret, parent);
        viewPager = view.findViewById(R.id.viewpager);
        FragmentManager fragmentManager = this.getChildFragmentManager();
        // The pager adapter adds bonusFragment through the child fragment manager and gives it the
        // tag that onSaveInstanceState later stores.
        viewPager.setAdapter(new BonusPagerAdapter(fragmentManager));

    }

    @Override
    public void onSelectionChanged(Address address, Bonus bonus, Payment payment, HbFqCell hbFqCell, CouponSecret couponSecret, String voucherCard) {
        // Pushes the checkout's current coupon into the chooser.
        bonusFragment.setSelectedBonus(bonus);
    }

    @Override
    public void onBonusUsed(Bonus bonus) {
        // A chosen coupon and a cleared coupon both become onBonusChanged. With no listener, the
        // popup just closes.
        if (listener != null)
            listener.onBonusChanged(bonus);
        closePop();
    }

    @Override
    public void onBonusCleared(Bonus bonus) {
        if (listener != null)
            listener.onBonusChanged(bonus);
        closePop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the child the fragment manager restored, found by the saved tag. A null or empty
        // tag, as when the child was never added, falls through to a new instance.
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

        if (bonusFragment == null) {
            bonusFragment = new CheckOrderBonusFragment();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getTag returns the pager-assigned tag, or null if the child was never added.
        outState.putString("bonus_tag", bonusFragment.getTag());
    }

    @Override
    public void onCouponSecretSelected(CouponSecret secret) {
        // A chosen coupon secret is reported through onSecretChanged, and then the popup closes.
        if (listener != null)
            listener.onSecretChanged(secret);
        closePop();
    }

}
