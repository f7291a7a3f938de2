package com.zalmetra.international.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.fragment.OrderListFragment;

/**
 * The overseas orders in five tabs, one order list fragment each (the same tabs and list as the
 * mainland order list; the server answers for the session's region); the "order_type" extra picks
 * the open tab.
 */
public class DmnOrderListActivity extends BaseActivity {
    /** The order types of the tabs (all, to pay, to ship, to receive, to comment), as the order_list link maps its index. */
    private static final int[] ORDER_TYPES = {-1, 0, 10, 20, 30};
    /** Parallel to ORDER_TYPES. */
    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "待评价"};

    public static void start(Context context, int orderType) {
        Intent intent = new Intent(context, DmnOrderListActivity.class);
        intent.putExtra("order_type", orderType);
        context.startActivity(intent);
    }

    public static void T(Context context, int orderType) {
        start(context, orderType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(ORDER_TYPES.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // a restored fragment keeps its own type (onSaveInstanceState); a new one gets it here
                OrderListFragment fragment = new OrderListFragment();
                fragment.setOrderType(ORDER_TYPES[position]);
                return fragment;
            }

            @Override
            public int getCount() {
                return ORDER_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        PagerSlidingTabStrip tabStrip = findViewById(R.id.pagerTab);
        tabStrip.setIndicatorColor(ContextCompat.getColor(this, R.color.BgColorBlack));
        tabStrip.setSelectTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark));
        tabStrip.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayMiddle));
        tabStrip.setAutoExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // the tab shown is brought up to date (its list and the order_list popup)
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
                if (fragment instanceof OrderListFragment) {
                    ((OrderListFragment) fragment).refreshIfVisible();
                }
            }
        });
        int orderType = getIntent().getIntExtra("order_type", -1);
        for (int i = 0; i < ORDER_TYPES.length; i++) {
            if (ORDER_TYPES[i] == orderType) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }
}
