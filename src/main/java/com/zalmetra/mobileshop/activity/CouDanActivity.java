/*
 * Tracks how far the cart still is from a target amount (diffPrice) while the user adds goods, and
 * shows a tip line about it. onCreate reads the house, type, price range, running total, gap and
 * coupon from the Intent, then starts two fetches: getCouDan for the tip templates and the tab
 * list, and getCheckout for the bottom bar. A successful getCouDan runs refreshViews, which builds
 * one CouDanItemFragment per tab inside the ViewPager. Each fragment reports item-count changes
 * through a listener, which moves money from diffPrice to totalPrice, rewrites the tip and forces
 * a fresh checkout fetch. CheckoutBar shows the checkout totals and either starts checkout or
 * closes the screen.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.cornfield.CouDanItemFragment;
import com.zalmetra.mobileshop.profile.CartApi;
import com.zalmetra.mobileshop.protocol.constant.SortType;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.card.CoudanItem;
import com.zalmetra.mobileshop.protocol.net.cart.CartGoods;
import com.zalmetra.mobileshop.protocol.net.cart.CartHouseActivityGoodsItemInfo;
import com.zalmetra.mobileshop.protocol.net.cart.CartInfo2;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.view.CardTabView;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.PriceSortView;
import com.zalmetra.mobileshop.view.SortBarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CouDanActivity extends BaseActivity implements PriceSortView.PriceSortListener {

    private View topView;
    private ImageView topViewBack;
    private TextView topViewText;
    private LoadingView loadingView;
    private CartApi model;
    private View couDanTipsLayout;
    private TextView couDanTips;
    private ViewPager viewPager;
    private CouDanPagerAdapter pagerAdapter;
    private CardTabView cardTabView;
    /**
     * One fragment per CoudanItem, in the same order as items, so a pager position indexes both
     * lists; the adapter and onSortChanged read it directly.
     */
    private List<CouDanItemFragment> fragments = new ArrayList<>();
    private List<CoudanItem> items = new ArrayList<>();
    /**
     * Index of the last CoudanItem flagged selected in buildItems; refreshViews opens the pager on
     * this page, which is 0 when none is flagged.
     */
    private int currentIndex = 0;
    private CheckoutBar checkoutBar;

    private String houseId;
    private String type;
    private String priceRangeId;
    /**
     * Both amounts start from the Intent, defaulting to 0, and are then changed only by the
     * fragments' count listener; the sign of diffPrice decides which tip template is shown.
     */
    private float totalPrice;
    private float diffPrice;
    private String userCouponId;

    /**
     * Filled from the getCouDan response; refreshViews and the count listener check each one for
     * emptiness before using it.
     */
    private String diffTipsTemplate;
    private String totalTipsTemplate;
    /**
     * houseGiftId of the first selected gift in the latest checkout response; it is passed to the
     * check activity when the pay button starts a group checkout.
     */
    private String defaultItemId;

    private SortBarView sortBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coudan);
        EventBus.getDefault().register(this);

        houseId = getIntent().getStringExtra("house_id");
        type = getIntent().getStringExtra("type");
        priceRangeId = getIntent().getStringExtra("price_range_id");
        totalPrice = getIntent().getFloatExtra("total_price", 0);
        diffPrice = getIntent().getFloatExtra("diff_price", 0);
        userCouponId = getIntent().getStringExtra("user_coupon_id");

        sortBar = (SortBarView) getViewById(R.id.sort_bar);
        // Only sorting is offered here, and this activity receives sort changes through
        // onSortChanged.
        sortBar.setFilterVisible(false);
        sortBar.setOnSortChangeListener(this);
        sortBar.setSortType(SortType.DEFAULT);

        topView = findViewById(R.id.top_view);
        topViewText = (TextView) findViewById(R.id.top_view_text);
        topViewText.setText(R.string.cart_cou_dan_title);
        topViewBack = (ImageView) findViewById(R.id.top_view_back);
        topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        couDanTipsLayout = findViewById(R.id.coudan_tips_layout);
        couDanTips = (TextView) findViewById(R.id.coudan_tips);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so neighbouring fragments
        // are not torn down while swiping between tabs.
        viewPager.setOffscreenPageLimit(3);
        cardTabView = (CardTabView) findViewById(R.id.card_tab);
        pagerAdapter = new CouDanPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        cardTabView.setViewPager(viewPager);
        cardTabView.setIndicatorColor(getResources().getColor(R.color.BgColorBlack));
        cardTabView.setSelectTextColor(getResources().getColor(R.color.BgColorBlack));
        cardTabView.setTextColor(getResources().getColor(R.color.TextColorGrayMiddle));
        cardTabView.setIndicatorContentMargin(-1);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setEmptyBtnVisible(false);
        // Retry repeats both initial fetches, because either one may have failed on its own.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                loadCouDan();
                loadCheckout(false);
            }
        });

        checkoutBar = new CheckoutBar(findViewById(R.id.checkout_bottom));

        // The loading indicator is shown only while the model is first created; loadCouDan hides
        // it on success or switches it to the network error view on failure.
        if (model == null) {
            model = new CartApi(getActivity());
            loadingView.showLoading();
        }
        loadCouDan();
        loadCheckout(false);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // A BusEvent of type 26 closes this screen; other event types are ignored.
        if (event.getType() == 26) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void loadCouDan() {
        // Amounts travel as String.valueOf text, so a total of 80 is sent as "80.0".
        model.getCouDan(houseId, type, String.valueOf(totalPrice),
                String.valueOf(diffPrice), userCouponId, priceRangeId, new ResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(String message, Object[] arr) {
                        loadingView.hide();
                        // The response array is read by position: the gap template, then the total
                        // template, then the list of tabs.
                        diffTipsTemplate = (String) arr[0];
                        totalTipsTemplate = (String) arr[1];
                        items = (List<CoudanItem>) arr[2];
                        refreshViews();
                    }

                    @Override
                    public void onFailure(String message, NetError error) {
                        loadingView.showNetworkError();
                    }
                });
    }

    private void refreshViews() {
        buildItems();
        // When both templates are empty the tip row is hidden. If diffPrice is positive but only
        // the total template is present, no branch runs and the row keeps whatever visibility it
        // had before.
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) diffTipsTemplate)
                && anetwork.channel.h.CommonUtils.isEmpty((CharSequence) totalTipsTemplate)) {
            couDanTipsLayout.setVisibility(View.GONE);
        } else if (diffPrice <= 0 && !anetwork.channel.h.CommonUtils.isEmpty((CharSequence) totalTipsTemplate)) {
            couDanTipsLayout.setVisibility(View.VISIBLE);
            couDanTips.setText(buildTotalPriceText());
        } else if (diffPrice > 0 && !anetwork.channel.h.CommonUtils.isEmpty((CharSequence) diffTipsTemplate)) {
            couDanTipsLayout.setVisibility(View.VISIBLE);
            couDanTips.setText(buildDiffPriceText());
        }
        // Runs after buildItems so the adapter count and the tab titles match the rebuilt
        // fragments list.
        pagerAdapter.notifyDataSetChanged();
        cardTabView.populateTabs();
        topView.setVisibility(View.VISIBLE);
        // Jumps straight to the selected tab, without a scroll animation.
        viewPager.setCurrentItem(currentIndex, false);
    }

    /**
     * Adds one fragment per item. Each fragment gets that item's id as its price_range_id
     * argument, not the activity's own priceRangeId. If several items are flagged selected, the
     * last one wins for currentIndex.
     */
    private void buildItems() {
        if (items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                CoudanItem coudanItem = items.get(i);
                CouDanItemFragment fragment = new CouDanItemFragment();
                Bundle bundle = new Bundle();
                bundle.putString("house_id", houseId);
                bundle.putString("price_range_id", coudanItem.id);
                fragment.setArguments(bundle);
                fragment.setOnItemCountChangeListener(new CouDanItemFragment.OnItemCountChangeListener() {
                    @Override
                    public void onItemCountChanged(SimpleGoods simpleGoods, int diffCount) {
                        // For example, a finalPrice of "12.50" with diffCount 2 gives 25, which
                        // moves totalPrice from 80 to 105 and diffPrice from 20 to -5, so the tip
                        // switches to the total template. A negative diffCount moves money the
                        // other way.
                        float diffMoney = 0;
                        // An unparsable or null price leaves diffMoney at 0, so the totals stay
                        // unchanged but the checkout bar is still reloaded.
                        try {
                            diffMoney = Float.parseFloat(simpleGoods.finalPrice) * diffCount;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        totalPrice = totalPrice + diffMoney;
                        diffPrice = diffPrice - diffMoney;
                        // Only the text is updated here; the tip row's visibility stays as
                        // refreshViews left it.
                        if (diffPrice <= 0 && !anetwork.channel.h.CommonUtils.isEmpty((CharSequence) totalTipsTemplate)) {
                            couDanTips.setText(buildTotalPriceText());
                        } else if (diffPrice > 0 && !anetwork.channel.h.CommonUtils.isEmpty((CharSequence) diffTipsTemplate)) {
                            couDanTips.setText(buildDiffPriceText());
                        }
                        // Forces a fresh checkout fetch so the bottom bar reflects the changed
                        // cart.
                        loadCheckout(true);
                    }
                });
                fragments.add(fragment);
                if (coudanItem.selected) {
                    currentIndex = i;
                }
            }
        }
    }

    private SpannableString buildDiffPriceText() {
        // Fills the first #total_price# and #diff_price# placeholders with two-decimal text, e.g.
        // 80 becomes "80.00" and 20 becomes "20.00".
        String template = diffTipsTemplate.replaceFirst("#total_price#", String.format(Locale.CHINA, "%.2f", totalPrice))
                .replaceFirst("#diff_price#", String.format(Locale.CHINA, "%.2f", diffPrice));
        // The gap figure is located by searching from the end of the text and the total from the
        // start. Both spans get the same coudan_diff_price style, so the two amounts stand out
        // from the rest of the sentence.
        int priceIndex = template.lastIndexOf(String.format(Locale.CHINA, "%.2f", diffPrice));
        SpannableString content = new SpannableString(template);
        content.setSpan(new TextAppearanceSpan(getActivity(), R.style.coudan_diff_price), priceIndex,
                priceIndex + String.format(Locale.CHINA, "%.2f", diffPrice).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceIndex = template.indexOf(String.format(Locale.CHINA, "%.2f", totalPrice));
        content.setSpan(new TextAppearanceSpan(getActivity(), R.style.coudan_diff_price), priceIndex,
                priceIndex + String.format(Locale.CHINA, "%.2f", totalPrice).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return content;
    }

    private String buildTotalPriceText() {
        // The total tip has no styled span and only fills its #total_price# placeholder.
        return totalTipsTemplate.replaceFirst("#total_price#", String.format(Locale.CHINA, "%.2f", totalPrice));
    }

    private void loadCheckout(boolean force) {
        // force is false for the initial and retry loads and true after a count change. A failure
        // is ignored, so the bar keeps the last data it was bound with.
        model.getCheckout(houseId, force, new ResponseCallback() {
            @Override
            public void onSuccess(String message, Object object) {
                CartInfo2 cartInfo = (CartInfo2) object;
                checkoutBar.bind(cartInfo);
                // defaultItemId is updated only when some gift is selected; otherwise it keeps its
                // earlier value.
                if (cartInfo.activityInfo != null) {
                    for (CartHouseActivityGoodsItemInfo data : cartInfo.activityInfo.goodsItems) {
                        if (data.selected) {
                            defaultItemId = data.houseGiftId;
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message, NetError errorNo) {

            }
        });

    }


    @Override
    public void onSortChanged(String newType) {
        // This local shadows the field; the new sort is applied only to the fragment on the
        // visible page.
        int currentIndex = viewPager.getCurrentItem();
        fragments.get(currentIndex).setSortType(newType);
    }

    /**
     * Reads the activity's fragments and items lists directly, so refreshViews must call
     * notifyDataSetChanged after changing them.
     */
    final class CouDanPagerAdapter extends FragmentStatePagerAdapter implements CardTabView.TabAdapter {

        private CouDanActivity activity;

        public CouDanPagerAdapter(FragmentManager fm) {
            super(fm);
            this.activity = CouDanActivity.this;
        }

        @Override
        public Fragment getItem(int position) {
            return activity.fragments.get(position);
        }

        @Override
        public int getCount() {
            return activity.fragments.size();
        }

        @Override
        public String getTabTitle(int position) {
            // Returns an empty title when no items have loaded.
            String title = "";
            if (activity.items.size() > 0) {
                title = activity.items.get(position).name;
            }
            return title;
        }

        @Override
        public boolean hasDot(int position) {
            return false;
        }

        @Override
        public void notifyPageSelected(int currentPosition) {
            // Switching tabs puts the sort bar back to the default sort.
            activity.sortBar.selectSortType(SortType.DEFAULT);
        }
    }

    /**
     * Binds the checkout_bottom view. Until the first successful checkout response, cartInfo is
     * null and the pay button does nothing for a logged-in user.
     */
    public final class CheckoutBar {
        private CartInfo2 cartInfo;
        private TextView priceText, payButton, couponText, warnText;
        private View bottomView;

        public CheckoutBar(View view) {
            bottomView = view;

            payButton = (TextView) bottomView.findViewById(R.id.cart_item_footer_pay);
            priceText = (TextView) bottomView.findViewById(R.id.cart_item_footer_price);
            couponText = (TextView) bottomView.findViewById(R.id.cart_item_footer_coupon);
            payButton.setTag(this);
            final CheckoutBar checkoutBar = this;
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to the register popup. Otherwise a group
                    // checkout copies the cart goods and opens the check activity with
                    // defaultItemId, but only when there is at least one good. Without group
                    // checkout the button just closes this screen.
                    if (!UserSession.isLogin()) {
                        ActivityUtils.startPopRegisterActivity(CouDanActivity.this.getActivity(),
                                Analysis.Register.REASON_12);
                    } else if (checkoutBar.cartInfo != null) {
                        if (checkoutBar.cartInfo.summary.groupCheckout) {
                            List<CartGoods> goods = new ArrayList<>();
                            for (CartGoods cartGoods : checkoutBar.cartInfo.goods) {
                                goods.add(cartGoods);
                            }
                            if (goods.size() > 0 && checkoutBar.cartInfo.summary.groupCheckout) {
                                ActivityUtils.startCheckActivity(CouDanActivity.this.getActivity(), goods,
                                        defaultItemId);
                            }
                        } else {
                            CouDanActivity.this.finish();
                        }
                    }
                }
            });
            warnText = (TextView) bottomView.findViewById(R.id.cart_item_footer_warn);
        }

        public void bind(CartInfo2 cartInfo) {
            // The bar is made visible on the first successful bind.
            if (!bottomView.isShown()) {
                bottomView.setVisibility(View.VISIBLE);
            }
            this.cartInfo = cartInfo;
            couponText.setText(MoneyFormatUtils.addYenSign(cartInfo.summary.couponPrice));
            priceText.setText(MoneyFormatUtils.addYenSign(cartInfo.summary.totalPrice));
            // The button label shows the group count and limit when group checkout applies;
            // otherwise it shows the text for returning to the cart.
            if (cartInfo.summary.groupCheckout) {
                payButton.setText(getString(R.string.cart_group_checkout, cartInfo.summary.groupCount, cartInfo
                        .summary.groupLimit));
            } else {
                payButton.setText(R.string.cart_coudan_back_to_cart);
            }

            // warnMessage takes priority over hintMessage, and the line is hidden when both are
            // empty.
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) cartInfo.summary.warnMessage)) {
                warnText.setText(cartInfo.summary.warnMessage);
                warnText.setVisibility(View.VISIBLE);
            } else if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) cartInfo.summary.hintMessage)) {
                warnText.setText(cartInfo.summary.hintMessage);
                warnText.setVisibility(View.VISIBLE);
            } else {
                warnText.setVisibility(View.GONE);
            }
            // A colorFlag of "1" under the gold theme uses the Red colour for the price; every
            // other case uses TextColorRed. Both branches give the button the same background.
            if (AppConfig.isGoldTheme() && cartInfo.summary.colorFlag.equals("1")) {
                int red = ContextCompat.getColor(CouDanActivity.this.getActivity(), R.color.Red);
                priceText.setTextColor(red);
                payButton.setBackgroundResource(R.drawable.btn_gold_round2dp);
            } else {
                int red = ContextCompat.getColor(CouDanActivity.this.getActivity(), R.color.TextColorRed);
                priceText.setTextColor(red);
                payButton.setBackgroundResource(R.drawable.btn_gold_round2dp);
            }
        }
    }
}
