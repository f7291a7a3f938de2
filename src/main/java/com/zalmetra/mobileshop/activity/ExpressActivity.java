/*
 * Shows the packages of an order as swipeable pages under a tab strip, one SubOrderFragment per
 * sub-order that has an invoice. The start helper puts the sub-order list into the intent.
 * onCreate reads the list back, builds the fragments, connects the tab strip to the ViewPager
 * through PackagePagerAdapter, and then sets up the top bar. The tab listener keeps currentPage in
 * step with the visible page. The top bar's service button reads currentPage to pick which
 * sub-order to quote in the chat message.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.widget.PagerSlidingTabStrip;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.fragment.SubOrderFragment;
import com.zalmetra.mobileshop.protocol.net.order.SubOrder;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：包裹详情，主要采用切换fragment。
 */
public class ExpressActivity extends BaseActivity {
    /**
     * Index of the page last reported by onPageSelected, starting at 0. It counts positions within
     * fragments, not within subOrders, because only invoiced sub-orders get a page.
     */
    private int currentPage;
    private ArrayList<SubOrder> subOrders;//子订单信息

    private ArrayList<SubOrderFragment> fragments = new
            ArrayList<SubOrderFragment>();//每个子订单对应一个相应的包裹

    /**
     * The list travels under the key "sub_orders", the same key onCreate reads with
     * getParcelableArrayListExtra.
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
        subOrders = this.getIntent().getParcelableArrayListExtra("sub_orders");
        // A missing or empty list ends the screen before any view is wired up, so later code can
        // assume there is at least one sub-order.
        if (subOrders == null || subOrders.size() == 0) {
            UiUtil.showToast(this, R.string.express_order_id_empty);
            finish();
            return;
        }

        // Sub-orders without an invoice are skipped, so page positions can differ from indexes
        // into subOrders. For example, with three sub-orders where only the second and third have
        // invoices, page 0 shows the second one.
        for (SubOrder sub : subOrders) {
            if (sub.hasInvoice()) {
                SubOrderFragment fragment = new SubOrderFragment();
                Bundle bundle = new Bundle();
                // Each fragment carries its sub-order in its arguments bundle under "sub_order".
                // The service button's click handler reads it back from there to find the current
                // page's order.
                bundle.putParcelable("sub_order", sub);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) this.findViewById(R.id.indicator);
        tabs.setTextSize(UiUtil.dpToPx(this, 15));
        tabs.setDividerColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        tabs.setTabPaddingLeftRight(UiUtil.dpToPx(this, 16));
        tabs.setShouldExpand(true);
        tabs.setUnderlineColor(ContextCompat.getColor(this, R.color.transparent));
        // Only page selection matters here; the two scroll callbacks are left empty.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                currentPage = position;
            }
        });

        ViewPager pager = (ViewPager) this.findViewById(R.id.pager);
        PackagePagerAdapter adapter = new PackagePagerAdapter(this.getSupportFragmentManager());
        adapter.setFragments(fragments);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);

        // With zero or one page there is nothing to switch to, so the tab strip is hidden.
        if (fragments.size() <= 1) {
            tabs.setVisibility(View.GONE);
        }

        initTopBar();
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.top_view_text)).setText(getString(R.string.express_title));
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The view named share is reused as a customer-service button with its own icon.
        ImageView share = (ImageView) findViewById(R.id.top_view_share);
        share.setVisibility(View.VISIBLE);
        share.setImageResource(R.drawable.ic_contact_service);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat is prefilled with the orderSn of the sub-order shown on page
                // currentPage.
                SubOrder current = fragments.isEmpty() ? subOrders.get(currentPage)
                        : (SubOrder) fragments.get(currentPage).getArguments().getParcelable("sub_order");
                // The chat content is the goods_order_message_pre format string with the order's
                // orderSn filled in, passed under the "content" key.
                HashMap<String, String> customMessage = new HashMap<String, String>();
                customMessage.put("content",
                        String.format(getResources().getString(R.string.goods_order_message_pre),
                                current.orderSn));
                ActivityUtils.openMechat(getActivity(), customMessage);
            }
        });
    }

    /**
     * Serves a list of fragments supplied by the caller. FragmentPagerAdapter keeps fragments it
     * has already created in the FragmentManager, so the list is consulted when a position is
     * first requested.
     */
    final class PackagePagerAdapter extends FragmentPagerAdapter {
        private List<SubOrderFragment> fragments = new ArrayList<SubOrderFragment>();

        public PackagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The list is held by reference, so the adapter sees the same list object the activity
         * filled.
         */
        public final void setFragments(List<SubOrderFragment> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles count from 1, so position 0 becomes the express_package string followed by
            // "1".
            return getString(R.string.express_package) + (position + 1);
        }
    }
}
