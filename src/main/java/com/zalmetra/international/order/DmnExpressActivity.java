/*
 * Builds one tab per sub-order from the "sub_orders" parcelable list extra. Each page is a
 * DmnExpressFragment that receives its sub-order under the "sub_order" argument key. The adapter
 * reads the same list for both the page count and each page's content.
 */
package com.zalmetra.international.order;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.SubOrder;

import java.util.ArrayList;

/**
 * The parcels of an overseas order: one DmnExpressFragment per sub-order of the "sub_orders"
 * extra, in tabs; back closes the screen.
 */
public class DmnExpressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        findViewById(R.id.back).setOnClickListener(new ExpressCloseClickListener(this));
        ArrayList<SubOrder> extra = getIntent().getParcelableArrayListExtra("sub_orders");
        // A missing extra gives an empty list, so the pager shows no pages instead of failing on
        // null.
        final ArrayList<SubOrder> subOrders = extra != null ? extra : new ArrayList<SubOrder>();
        ViewPager viewPager = findViewById(R.id.viewPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in view is resumed, and the
        // other created pages stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Passing the sub-order through arguments lets the fragment get it back when the
                // system recreates it.
                DmnExpressFragment fragment = new DmnExpressFragment();
                Bundle args = new Bundle();
                args.putParcelable("sub_order", subOrders.get(position));
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return subOrders.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tabs are numbered from 1, so position 0 gets the title for parcel 1.
                return getString(R.string.dmn_express_parcel_title, position + 1);
            }
        });
        PagerSlidingTabStrip tabStrip = findViewById(R.id.pagerTab);
        tabStrip.setIndicatorColor(ContextCompat.getColor(this, R.color.BgColorBlack));
        tabStrip.setSelectTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark));
        tabStrip.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayMiddle));
        tabStrip.setAutoExpand(true);
        tabStrip.setViewPager(viewPager);
    }
}
