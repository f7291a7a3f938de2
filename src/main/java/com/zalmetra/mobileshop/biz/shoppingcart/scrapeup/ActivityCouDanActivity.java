/*
 * Shows a "cou dan" screen for one activity and house, taken from the launching intent, with a
 * shopping list split into one tab per price range. onCreate wires the views and calls
 * loadData(true), which asks CartService for a CouDanData. On success applyData builds the tab
 * fragments once and then binds the header total and the SummaryBar from the shared couDanData
 * field. Each ActivityCouDanFragment loads its own goods, and after a matching cart event it calls
 * back through ReloadListener. That callback runs loadData(false), which refreshes the texts
 * without rebuilding tabs. Sort changes from the SortBarView go only to the fragment on screen.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.common.CommonUtils;
import com.zalmetra.component.event.MessageEvent;
import com.zalmetra.component.protocol.ApiError;
import com.zalmetra.component.protocol.SortTypes;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.component.ui.view.CardTabView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.SortBarView;
import com.zalmetra.component.util.app.DisplayUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.CartService;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CouDanData;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CouDanItem;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ActivityCouDanActivity extends BaseActivity implements SortBarView.OnSortChangeListener {
    private LoadingView loadingView;
    private SortBarView sortBar;

    private CartService cart;

    private View headerView;
    private TextView totalText;
    private ViewPager viewPager;
    private CardTabView tabView;

    private SummaryBar summaryBar;

    private TabPagerAdapter tabAdapter;
    /**
     * Holds one fragment per price range in tab order, and TabPagerAdapter reads it directly. It
     * is filled only on the first successful load, so later reloads leave the pages as they are.
     */
    private List<ActivityCouDanFragment> fragments = new ArrayList<>();
    /**
     * Index of the price range the response marked as selected, or 0 when none is marked.
     */
    private int defaultTab = 0;

    /**
     * Latest server response, replaced on every successful load and read by SummaryBar,
     * TabPagerAdapter and the rule dialog.
     */
    private CouDanData couDanData;

    private String houseId;
    private String activityId;
    private CouDanDialog couDanDialog;

    /**
     * Registers on the EventBus before the first load. onDestroy unregisters it, so this object
     * gets events only while it is alive.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_act_coudan);
        EventBus.getDefault().register(this);
        houseId = getIntent().getStringExtra("house_id");
        activityId = getIntent().getStringExtra("activity_id");
        sortBar = (SortBarView) getViewById(R.id.select_view);
        sortBar.setFilterVisible(false);
        sortBar.setOnSortChangeListener(this);
        sortBar.setSortType(SortTypes.DEFAULT);

        headerView = findViewById(R.id.header);
        TextView nameText = (TextView) findViewById(R.id.title_text);
        nameText.setText(R.string.cart_cou_dan_title);
        ImageView closeButton = (ImageView) findViewById(R.id.close_img);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        totalText = (TextView) findViewById(R.id.total_text);
        totalText.setText("");
        viewPager = (ViewPager) findViewById(R.id.content_vp);
        viewPager.setOffscreenPageLimit(3);
        tabView = (CardTabView) findViewById(R.id.header_tab);
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabView.setViewPager(viewPager);
        tabView.setIndicatorColor(getResources().getColor(R.color.BgColorBlack));
        tabView.setSelectTextColor(getResources().getColor(R.color.BgColorBlack));
        tabView.setTextColor(getResources().getColor(R.color.TextColorGrayMiddle));
        tabView.setIndicatorContentMargin(-1);

        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            public void onClick(View view) {
                loadData(true);
            }
        });
        this.summaryBar = new SummaryBar(findViewById(R.id.summary_bar));
        // The service is created once and reused for every later loadData call, including reloads
        // started by fragments.
        if (cart == null) {
            cart = new CartService(getActivity());
        }
        loadData(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MessageEvent event) {
        if (event.getType() == 26) {
            finish();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes the '#' markers from the text; when highlighting, each text range
     * between a pair of markers is colored.
     */
    private static CharSequence buildHighlightedText(String name, boolean everythingExceptName) {
        SpannableString content = new SpannableString(name);
        List<Integer> indexes = new ArrayList<>();

        // Collects the position of every '#' in the raw string. The ++index moves the search one
        // past the last hit, so "a#b#c" yields [1, 3].
        for (int index = 0; (index = name.indexOf('#', index)) >= 0; ++index) {
            indexes.add(index);
        }

        // Text with no markers comes back unchanged as the original String, with no spans.
        if (indexes.isEmpty()) {
            return name;
        } else {
            Object span;
            int startIndex;
            if (everythingExceptName) {
                // Markers are read in pairs (0,1), (2,3) and so on. Each span starts at the
                // opening '#' and ends just before the closing one.
                for (startIndex = 0; startIndex < indexes.size(); startIndex += 2) {
                    int beginIndex = ((Integer) indexes.get(startIndex)).intValue();
                    int endIndex = ((Integer) indexes.get(startIndex + 1)).intValue();
                    content.setSpan(new ForegroundColorSpan(0xFFEA4141), beginIndex, endIndex, 18);
                }
            }

            span = new SpannableStringBuilder(content);

            // Deletes one '#' at a time and finds the next one again, because each deletion shifts
            // later positions. The builder moves spans with the text. So "Save #10# more" becomes
            // "Save 10 more" with only "10" colored.
            for (startIndex = ((Integer) indexes.get(0)).intValue();
                 startIndex >= 0; startIndex = span.toString().indexOf('#')) {
                ((SpannableStringBuilder) span).delete(startIndex, startIndex + 1);
            }

            return (CharSequence) span;
        }
    }

    /**
     * Only the first load covers the screen with the loading view. A reload started by a fragment
     * keeps the current content visible until the response arrives.
     */
    private void loadData(final boolean isFirst) {
        if (isFirst) {
            loadingView.showLoading();
        }

        cart.getActivityCouDan(houseId, activityId, new BannerView.Callback<CouDanData>() {
            @Override
            public void onSuccess(String host, CouDanData attribute) {
                loadingView.showContent();
                // A successful call with no data shows the empty-result panel, whose button closes
                // the screen. The tabs are never built in that case.
                if (attribute == null) {
                    showBackButton();
                    return;
                }
                couDanData = attribute;
                applyData(isFirst);
            }

            @Override
            public void onError(String key, ApiError error) {
                loadingView.showError();
            }
        });
    }

    /**
     * Tab building and pager reset happen only on the first load. Every load, first or reload,
     * rebinds the highlighted total and the summary bar from the new couDanData.
     */
    private void applyData(boolean isFirst) {
        if (isFirst) {
            buildFragments();
            tabAdapter.notifyDataSetChanged();
            tabView.notifyDataSetChanged();
            headerView.setVisibility(View.VISIBLE);
            // The pager is first put on tab 0 without animation, and later moved to defaultTab
            // once the summary is bound.
            viewPager.setCurrentItem(0, false);
        }
        totalText.setText(buildHighlightedText(couDanData.title, true));
        summaryBar.bindSummary();
        // defaultTab is set only while the tabs are built, so only the first load moves the pager
        // to the tab the first response marked as selected.
        if (isFirst) {
            viewPager.setCurrentItem(defaultTab, false);
        }
    }

    private void showBackButton() {
        View view = findViewById(R.id.empty_result);
        view.setVisibility(View.VISIBLE);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        };
        findViewById(R.id.back_to_cart_btn).setOnClickListener(listener);
    }

    /**
     * Creates one list fragment per price range. Each one gets the activity id from the response,
     * the range id and the house id, and each one reports reloads back here.
     */
    private void buildFragments() {
        // With no price ranges the tab strip is hidden and one placeholder range is added, so a
        // single fragment is still created.
        if (CommonUtils.isEmpty(couDanData.priceRanges)) {
            tabView.setVisibility(View.GONE);
            CouDanItem attribute = new CouDanItem("", "0");
            couDanData.priceRanges.add(attribute);
        }

        for (int i = 0; i < couDanData.priceRanges.size(); ++i) {
            CouDanItem priceRange = couDanData.priceRanges.get(i);
            ActivityCouDanFragment fragment = new ActivityCouDanFragment();
            Bundle args = new Bundle();
            args.putString("activity_id", couDanData.activityId);
            args.putString("price_range_id", priceRange.id);
            args.putString("house_id", houseId);
            fragment.setArguments(args);
            fragment.setListener(new ActivityCouDanFragment.ReloadListener() {
                @Override
                public void onReload() {
                    loadData(false);
                }
            });
            fragments.add(fragment);
            // Each selected range overwrites defaultTab, so when several are marked the last one
            // wins.
            if (priceRange.selected) {
                defaultTab = i;
            }
        }

    }

    @Override
    public final void onSortChange(String sortType) {
        int currentItem = viewPager.getCurrentItem();
        fragments.get(currentItem).setSortType(sortType);
    }

    /**
     * Binds the bottom bar inside the shared summary layout. The constructor hides the cart
     * selector, the cut line and the original price, and shows the action button.
     */
    final class SummaryBar {
        private View container;
        private TextView titleText;
        private TextView priceText;
        private TextView originalPriceText;
        private View actionView;
        private TextView couDanNameText;

        SummaryBar(View container) {
            this.container = container;
            View selectorView = container.findViewById(R.id.cart_selector);
            View cutLine = container.findViewById(R.id.cut_line);
            priceText = (TextView) container.findViewById(R.id.price_text);
            originalPriceText = (TextView) container.findViewById(R.id.org_price_text);
            actionView = container.findViewById(R.id.action_btn);
            couDanNameText = (TextView) container.findViewById(R.id.coudan_name);
            titleText = (TextView) container.findViewById(R.id.name_text);
            selectorView.setVisibility(View.GONE);
            actionView.setVisibility(View.VISIBLE);
            cutLine.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.GONE);
        }

        /**
         * Rebinds the title with the markers removed but nothing colored, the formatted total
         * price, and a finish action. It is safe to call on every load because it only toggles
         * views whose visibility actually changes.
         */
        public final void bindSummary() {
            if (!container.isShown()) {
                container.setVisibility(View.VISIBLE);
            }

            titleText.setText(buildHighlightedText(couDanData.title, false));
            priceText.setText(CommonUtils.formatPrice(couDanData.totalPrice));

            actionView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    getOuter().finish();
                }
            });

            couDanNameText.setText(couDanData.ruleTitle);
            couDanNameText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The rule dialog is created on first tap and reused. Its contents are set
                    // again on each tap, so they follow the latest couDanData.
                    if (getOuter().couDanDialog == null) {
                        getOuter().couDanDialog = new CouDanDialog(getOuter().getActivity(), false);
                    }
                    getOuter().couDanDialog.setData(getOuter().couDanData.ruleTitle, getOuter().couDanData.ruleList);
                    getOuter().couDanDialog.show();
                }
            });
            ViewGroup.LayoutParams layoutParams = actionView.getLayoutParams();
            // The rule link appears only when rules exist and showRule is set. The action button
            // is then narrowed to 86dp, and it is widened back to 140dp when the link is hidden.
            // The width is changed only when visibility flips, so no relayout is asked for
            // otherwise.
            if (!CommonUtils.isEmpty(couDanData.ruleList) && couDanData.showRule) {
                if (!couDanNameText.isShown()) {
                    couDanNameText.setVisibility(View.VISIBLE);
                    layoutParams.width = DisplayUtils.dpToPx(getActivity(), 86);
                    actionView.requestLayout();
                }
            } else if (couDanNameText.isShown()) {
                couDanNameText.setVisibility(View.GONE);
                layoutParams.width = DisplayUtils.dpToPx(getActivity(), 140);
                actionView.requestLayout();
            }

        }

        final ActivityCouDanActivity getOuter() {
            return ActivityCouDanActivity.this;
        }
    }

    /**
     * Pages come straight from the activity's fragments list, so notifyDataSetChanged must follow
     * any change to that list. Titles come from couDanData's price ranges in the same order.
     */
    final class TabPagerAdapter extends FragmentStatePagerAdapter implements CardTabView.TabAdapter {
        private ActivityCouDanActivity activity;

        TabPagerAdapter(FragmentManager manager) {
            super(manager);
            activity = ActivityCouDanActivity.this;
        }

        public final Fragment getItem(int position) {
            return (Fragment) activity.fragments.get(position);
        }

        public final int getCount() {
            return activity.fragments.size();
        }

        @Override
        public final String getTabTitle(int position) {
            // Falls back to an empty title when there are no price ranges.
            return !CommonUtils.isEmpty(activity.couDanData.priceRanges) ? activity.couDanData.priceRanges.get(position).name : "";
        }

        @Override
        public final boolean isTabHighlighted(int position) {
            return false;
        }

        @Override
        public final void onTabClick(int position) {
            // Tapping a tab puts the sort bar back to the default sort type.
            sortBar.selectSortType(SortTypes.DEFAULT);
        }
    }
}
