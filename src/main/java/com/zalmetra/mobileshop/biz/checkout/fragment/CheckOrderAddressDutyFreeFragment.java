/*
 * Hosts two swipeable pages for a duty-free order's delivery choice under a tab strip: airport
 * pickup on page 0 and domestic express on page 1, both as nested child fragments. bindOrder keeps
 * the order so that onSelectionChanged can refresh both children and move the pager to the
 * shipping mode the order has selected. Both children receive the same house_id argument, taken
 * from this fragment's own arguments in onCreate. Title clicks first give the children a chance to
 * consume the action before the popup closes.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.checkout.CheckoutData;
import app.util3.ViewUtils;
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

public class CheckOrderAddressDutyFreeFragment extends CheckOrderFragment implements View.OnClickListener {
    private CheckOrderAirportFragment airportFragment;
    private CheckOrderExpressFragment expressFragment;

    private CheckoutData orderData;
    private String houseId;

    private ViewPager pager;

    @Override
    public void bindOrder(CheckoutData orderData) {
        super.bindOrder(orderData);
        // Stored for onSelectionChanged, which dereferences it, so bindOrder must run before any
        // selection change.
        this.orderData = orderData;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.checkout_title_address);
    }

    @Override
    public void onTitleClick() {
        // The or short-circuits: if the express page handles the back press, the airport page's
        // confirmSelection is not called. When either returns true, the popup stays open only
        // while the pager is off page 0. On page 0, or when neither handles it, closePop runs.
        if (expressFragment.handleBackPress() || airportFragment.confirmSelection()) {
            if (pager.getCurrentItem() != 0) {
                return;
            }
        }
        closePop();
    }

    @Override
    public void createContent(LayoutInflater inflater, @Nullable LinearLayout content) {
        View v = inflater.inflate(R.layout.check_order_frag_dutyfree, content);
        PagerSlidingTabStrip tabStrip = v.findViewById(R.id.pagerSlidingTab);
        pager = v.findViewById(R.id.viewpager);
        tabStrip.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.BgColorBlack));
        tabStrip.setTextSize(ViewUtils.dpToPxOrZero(getActivity(), 14));
        tabStrip.setAutoExpand(true);
        tabStrip.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));
        tabStrip.setTabPaddingLeftRight(ViewUtils.dpToPxOrZero(getActivity(), 16));
        tabStrip.setUnderlineColor(ContextCompat.getColor(getContext(), R.color.transparent));
        tabStrip.setTypeface(null, Typeface.NORMAL);

        // The pages are nested fragments, so they go through the child fragment manager rather
        // than the activity's.
        FragmentManager fm = getChildFragmentManager();
        pager.setAdapter(new DutyFreePagerAdapter(fm));
        tabStrip.setViewPager(pager);
    }

    @Override
    public void onSelectionChanged(Address address, Bonus bonus, Payment payment, HbFqCell hbFqCell, CouponSecret couponSecret, String s) {
        // Both children are refreshed whichever page ends up shown, so switching tabs later shows
        // current data.
        airportFragment.bindOrderData(orderData);
        expressFragment.updateFromOrder(address, orderData);
        // Airport pickup wins when both modes are marked selected, and with neither selected page
        // 0 is shown.
        if (orderData.airportShipping != null && orderData.airportShipping.selected) {
            pager.setCurrentItem(0);
        } else if (orderData.wdShipping != null && orderData.wdShipping.selected) {
            pager.setCurrentItem(1);
        } else {
            // 默认机场自提
            pager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            houseId = arg.getString("house_id");
        }
        // After recreation, fragments the child manager already holds under their class-name tags
        // are reused. Otherwise, and on a first start, new instances are made below.
        if (savedInstanceState != null) {
            String tagAirport = CheckOrderAirportFragment.class.getName();
            String tagExpress = CheckOrderExpressFragment.class.getName();
            FragmentManager fm = getChildFragmentManager();
            if (!TextUtils.isEmpty(tagAirport)) {
                CheckOrderAirportFragment temp = (CheckOrderAirportFragment) fm.findFragmentByTag(tagAirport);
                if (temp != null) {
                    airportFragment = temp;
                }
            }
            if (!TextUtils.isEmpty(tagExpress)) {
                CheckOrderExpressFragment temp = (CheckOrderExpressFragment) fm.findFragmentByTag(tagExpress);
                if (temp != null) {
                    expressFragment = temp;
                }
            }
        }
        if (expressFragment == null) {
            expressFragment = new CheckOrderExpressFragment();
        }
        if (airportFragment == null) {
            airportFragment = new CheckOrderAirportFragment();
        }
        // One bundle instance is shared by both children. The house id it carries is null when
        // this fragment had no arguments.
        Bundle bundle = new Bundle();
        bundle.putString("house_id", houseId);
        expressFragment.setArguments(bundle);
        airportFragment.setArguments(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private class DutyFreePagerAdapter extends FragmentPagerAdapter {

        /**
         * The array length fixes the page count at two. The first tab title is empty and the
         * second reads Japan domestic express.
         */
        private String[] titles = {"", "日本国内快递"};

        public DutyFreePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position other than 0 maps to the express page, and the same instances come
            // back on each call, so the fields above stay the live pages.
            if (position == 0) {
                return airportFragment;
            }
            return expressFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
