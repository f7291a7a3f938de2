/*
 * Loads cart data for the intent's house id and activity id through CartApi and shows one
 * CartGoodsFragment page per group, a tips line with '#'-marked highlights, and a checkout bar
 * with the total and an optional price-dialog button. cartData holds the latest response, read by
 * tab titles, tips and bar. A full load (refresh true) shows the loading view, rebuilds pages and
 * tabs and jumps to the selected group; a page reporting changed data reloads with refresh false,
 * redrawing only tips and bar. Sort changes go to the current page, and one bus event type closes
 * the screen.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.cornfield.CartGoodsFragment;
import com.zalmetra.mobileshop.dialog.PriceDetailDialog;
import com.zalmetra.mobileshop.profile.CartApi;
import com.zalmetra.mobileshop.protocol.sort.SortType;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.cart.CartData;
import com.zalmetra.mobileshop.protocol.net.cart.CartGroup;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.CardTabView;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.PriceSortView;
import com.zalmetra.mobileshop.view.SortBarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 凑单页面
 */
public class ActivityCouDanActivity extends BaseActivity implements PriceSortView.OnSortChangeListener {

    private View topView;
    private TextView tipsView;
    private List<CartGoodsFragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private CardTabView cardTab;
    private LoadingView loadingView;
    private CartApi loader;
    private String houseId;
    private String activityId; // 活动id
    private CheckoutBar checkoutBar;
    private SortBarView sortBar;
    /**
     * Created on the first buy-other click and reused afterwards.
     */
    private PriceDetailDialog priceDialog;
    private CartData cartData;
    /**
     * buildFragments sets this to the last group marked selected and never resets it, so a rebuild
     * with no selected group keeps the previous index.
     */
    private int selectedIndex = 0; // 初始tab的index

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coudan);
        // Paired with the unregister in onDestroy so events stop once the screen is gone.
        EventBus.getDefault().register(this);
        houseId = getIntent().getStringExtra("house_id");
        activityId = getIntent().getStringExtra("activity_id");

        sortBar = (SortBarView) getViewById(R.id.sort_bar);
        sortBar.setFilterVisible(false);
        sortBar.setOnSortChangeListener(this);
        sortBar.setSortType(SortType.DEFAULT);
        topView = findViewById(R.id.top_view);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.cart_cou_dan_title);
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tipsView = (TextView) findViewById(R.id.coudan_tips);
        tipsView.setText("");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate nearby fragments.
        viewPager.setOffscreenPageLimit(3);
        cardTab = (CardTabView) findViewById(R.id.card_tab);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        cardTab.setViewPager(viewPager);
        cardTab.setIndicatorColor(getResources().getColor(R.color.BgColorBlack));
        cardTab.setSelectTextColor(getResources().getColor(R.color.BgColorBlack));
        cardTab.setTextColor(getResources().getColor(R.color.TextColorGrayMiddle));
        cardTab.setIndicatorContentMargin(-1);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs a full load again, rebuilding all pages.
                loadData(true);
            }
        });
        checkoutBar = new CheckoutBar(findViewById(R.id.checkout_bottom));
        if (loader == null) {
            loader = new CartApi(getActivity());
        }
        loadData(true);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Any other event type is ignored.
        if (event.getType() == 0x1a) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter implements CardTabView.TabAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are prebuilt into fragments by buildFragments; the adapter only hands them out
            // by position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public String getTabTitle(int position) {
            return anetwork.channel.h.CommonUtils.a(cartData.groups) ? "" :
                    cartData.groups.get(position).title;
        }

        @Override
        public boolean hasDot(int position) {
            return false;
        }

        @Override
        public void notifyPageSelected(int position) {
            // Each tab switch puts the sort bar back to the default order.
            sortBar.selectSortType(SortType.DEFAULT);
        }
    }

    /**
     * 去掉文本中的'#'标记，highlight为true时把成对'#'之间的文字标红
     */
    private static CharSequence formatTags(String tips, boolean highlight) {
        SpannableString spannableString = new SpannableString(tips);
        int index = 0;
        List<Integer> tagsPositions = new ArrayList<>();
        // Collects the index of every '#' in the original text.
        while ((index = tips.indexOf('#', index)) >= 0) {
            tagsPositions.add(index);
            index++;
        }

        if (!tagsPositions.isEmpty()) {
            if (highlight) {
                // Marks are paired in order, (0,1), (2,3) and so on; an odd last '#' gets no span.
                // For "Buy #2# more" the marks sit at 4 and 6, so the span covers "#2".
                for (int i = 0; i + 1 < tagsPositions.size(); i += 2) {
                    int a = tagsPositions.get(i);
                    int b = tagsPositions.get(i + 1);
                    spannableString.setSpan(new ForegroundColorSpan(0xFFea4141), a, b, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spannableString);
            int firstTagIndex = tagsPositions.get(0);
            // Removes one '#' at a time and searches again, since each deletion shifts every later
            // index; the spans shift with the text, so "Buy #2# more" ends as "Buy 2 more" with
            // only "2" colored.
            while (firstTagIndex >= 0) {
                stringBuilder.delete(firstTagIndex, firstTagIndex + 1);
                firstTagIndex = stringBuilder.toString().indexOf('#');
            }
            return stringBuilder;
        }
        // Text with no '#' is returned as is.
        return tips;
    }

    /**
     * refresh true means a full load with the loading view and rebuilt pages; false is a quiet
     * reload that keeps the current pages.
     */
    private void loadData(final boolean refresh) {
        if (refresh)
            loadingView.showLoading();
        loader.loadCouDanData(houseId, activityId, new ResponseCallback() {
            @Override
            public void onSuccess(String taskId, Object data) {
                final CartData cartData = (CartData) data;
                loadingView.hide();
                // A null response shows the empty view and leaves the previous cartData in place.
                if (cartData == null) {
                    showEmptyView();
                } else {
                    // Stored before refreshViews, because the pages, tab titles and checkout bar
                    // all read this field.
                    ActivityCouDanActivity.this.cartData = cartData;
                    refreshViews(refresh);
                }
            }

            @Override
            public void onError(String taskId, NetError error) {
                // Shown for reloads with refresh false as well.
                loadingView.showNetworkError();
            }
        });
    }

    private void refreshViews(boolean refresh) {
        if (refresh) {
            // Pages are rebuilt before the adapter and tab strip are notified, so both read the
            // new count and titles.
            buildFragments();
            pagerAdapter.notifyDataSetChanged();
            cardTab.populateTabs();
            topView.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(0, false);
        }
        // The top line highlights '#'-marked text; the checkout bar's copy of the same tips only
        // strips the marks.
        tipsView.setText(formatTags(cartData.tips, true));
        checkoutBar.bindView();
        // Only a refresh moves the pager to the group marked selected at that rebuild; a reload
        // triggered by a page keeps the user's tab.
        if (refresh) {
            viewPager.setCurrentItem(selectedIndex, false);
        }
    }

    private void showEmptyView() {
        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        // The button only closes this screen.
        findViewById(R.id.back_to_cart_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void buildFragments() {
        fragments.clear();
        // When this check on the groups holds, the tab strip is hidden and one placeholder group
        // is appended, so the loop below still builds at least one page.
        if (anetwork.channel.h.CommonUtils.a(cartData.groups)) {
            cardTab.setVisibility(View.GONE);
            CartGroup group = new CartGroup("", "0");
            cartData.groups.add(group);
        }

        for (int i = 0; i < cartData.groups.size(); i++) {
            CartGroup group = cartData.groups.get(i);
            CartGoodsFragment fragment = new CartGoodsFragment();
            Bundle args = new Bundle();
            // The activity id comes from the response, not from the intent value kept in
            // activityId.
            args.putString("activity_id", cartData.activityId);
            args.putString("price_range_id", group.priceRangeId);
            args.putString("house_id", houseId);
            fragment.setArguments(args);
            fragment.setCallback(new CartGoodsFragment.FragmentCallback() {
                @Override
                public void onDataChanged() {
                    // Changes inside a page reload quietly, keeping the pages and the current tab.
                    loadData(false);
                }
            });
            fragments.add(fragment);

            if (group.selected)
                selectedIndex = i;
        }
    }

    /**
     * Drives the shared cart footer layout in a reduced form: the constructor hides its pay,
     * coupon and warning parts and shows the back-to-cart button, and bindView fills it from
     * cartData after each load.
     */
    final class CheckoutBar {

        private View rootView;
        private TextView priceView;
        private TextView buyOtherButton;
        private View backToCartButton;
        private TextView warnView;
        private TextView groupTipsView; // 凑单tips

        CheckoutBar(View bottomView) {
            this.rootView = bottomView;
            View payLayout = bottomView.findViewById(R.id.cart_item_footer_pay);
            View couponLayout = bottomView.findViewById(R.id.cart_item_footer_coupon_container);
            priceView = (TextView) bottomView.findViewById(R.id.cart_item_footer_price);
            warnView = (TextView) bottomView.findViewById(R.id.cart_item_footer_warn);

            backToCartButton = bottomView.findViewById(R.id.go_back_to_cart_btn);
            buyOtherButton = (TextView) bottomView.findViewById(R.id.buy_other_goods_btn);

            groupTipsView = (TextView) bottomView.findViewById(R.id.cart_group_tips);

            payLayout.setVisibility(View.GONE);
            backToCartButton.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.GONE);
            warnView.setVisibility(View.GONE);

        }

        void bindView() {
            if (!rootView.isShown()) {
                rootView.setVisibility(View.VISIBLE);
            }
            groupTipsView.setText(formatTags(cartData.tips, false));
            priceView.setText(MoneyFormatUtils.addYenSign(cartData.totalPrice));
            backToCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outerActivity().finish();
                }
            });
            buyOtherButton.setText(cartData.buyOtherText);
            buyOtherButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is created once and refilled with the current text and other
                    // goods on each click.
                    if (outerActivity().priceDialog == null) {
                        outerActivity().priceDialog = new PriceDetailDialog(outerActivity().getActivity(), false);
                    }
                    outerActivity().priceDialog.setData(cartData.buyOtherText, cartData.otherGoods);
                    outerActivity().priceDialog.show();
                }
            });

            ViewGroup.LayoutParams layoutParams = backToCartButton.getLayoutParams();
            // The buy-other button shows only when canBuyOther is set and the otherGoods check
            // does not hold; the back button then shrinks to 86dp to sit beside it, otherwise it
            // widens to 140dp.
            if (!anetwork.channel.h.CommonUtils.a(cartData.otherGoods) && cartData.canBuyOther) {
                // The isShown checks resize only when visibility actually flips, so repeated binds
                // in the same state skip the relayout.
                if (!buyOtherButton.isShown()) {
                    buyOtherButton.setVisibility(View.VISIBLE);
                    layoutParams.width = UiUtil.dpToPx(getActivity(), 86);
                    backToCartButton.requestLayout();
                }
            } else {
                if (buyOtherButton.isShown()) {
                    buyOtherButton.setVisibility(View.GONE);
                    layoutParams.width = UiUtil.dpToPx(getActivity(), 140);
                    backToCartButton.requestLayout();
                }
            }
        }

        /**
         * Names the enclosing activity from inside the anonymous listeners, where this means the
         * listener.
         */
        final ActivityCouDanActivity outerActivity() {
            return ActivityCouDanActivity.this;
        }
    }

    @Override
    public final void onSortChanged(String newSortType) {
        // fragments is indexed like the pager, so the sort applies only to the page on screen.
        int position = viewPager.getCurrentItem();
        CartGoodsFragment fragment = fragments.get(position);
        fragment.sortBy(newSortType);
    }
}
