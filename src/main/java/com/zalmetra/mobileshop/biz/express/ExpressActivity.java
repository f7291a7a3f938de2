/*
 * Shows shipment tracking for an order's sub-orders, one page per package. start passes the
 * sub-orders as a parcelable list extra, and onCreate reads it back. It then builds an
 * ExpressFragment for each sub-order that has an invoice id. OrderPagerAdapter feeds those
 * fragments to a ViewPager, with a tab strip above it.
 */
package com.zalmetra.mobileshop.biz.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util3.ViewUtils;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.SubOrder;

import java.util.ArrayList;
import java.util.List;

public class ExpressActivity extends BaseActivity {
    public static final int TAB_INDEX_DEFAULT = 0;

    private ArrayList<SubOrder> subOrders;
    private ArrayList<ExpressFragment> fragments = new ArrayList<>();

    /**
     * The list goes in under "sub_orders", the key onCreate reads with
     * getParcelableArrayListExtra, so SubOrder must be Parcelable.
     */
    public static void start(Context context, ArrayList<SubOrder> subOrders) {
        Intent intent = new Intent(context, ExpressActivity.class);
        intent.putExtra("sub_orders", subOrders);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_activity);

        subOrders = getIntent().getParcelableArrayListExtra("sub_orders");
        // A missing or empty list shows a toast and finishes. The return keeps the rest of
        // onCreate from running without data.
        if (subOrders == null || subOrders.size() == 0) {
            ViewUtils.showBottomToastRes(this, R.string.express_order_id_empty);
            finish();
            return;
        }
        for (SubOrder subOrder : subOrders) {
            // Only sub-orders with a non-empty invoiceId get a page. For example, three sub-orders
            // with one lacking an invoice give two pages, titled package 1 and package 2. If none
            // have one, the pager has no pages and the strip is hidden.
            if (!TextUtils.isEmpty(subOrder.invoiceId)) {
                ExpressFragment fragment = new ExpressFragment();
                Bundle args = new Bundle();
                args.putParcelable("sub_order", subOrder);
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }

        PagerSlidingTabStrip mIndicator = findViewById(R.id.indicator);
        // Sizes are given in dp and converted to pixels: 15 for tab text, 16 for tab side padding.
        mIndicator.setTextSize(ViewUtils.dpToPxOrZero(this, 15));
        mIndicator.setDividerColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        mIndicator.setTabPaddingLeftRight(ViewUtils.dpToPxOrZero(this, 16));
        mIndicator.setShouldExpand(true);
        mIndicator.setUnderlineColor(ContextCompat.getColor(this, R.color.transparent));
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
        ViewPager mPager = findViewById(R.id.pager);
        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        mPager.setAdapter(pagerAdapter);
        mIndicator.setViewPager(mPager);
        // With zero or one page the tab strip is hidden.
        if (fragments.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.top_view_text)).setText(getString(R.string.express_title));
        findViewById(R.id.top_view_back).setOnClickListener(new BackClickListener(this));
    }

    /**
     * Inner rather than static so getPageTitle can call the activity's getString.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {
        private List<ExpressFragment> fragments = new ArrayList<>();

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<ExpressFragment> fragments) {
            // Keeps the very list passed in. notifyDataSetChanged makes an attached pager re-read
            // the count.
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles count from 1. Position 0 becomes the package string followed by "1".
            return getString(R.string.express_package) + (position + 1);
        }
    }
}
