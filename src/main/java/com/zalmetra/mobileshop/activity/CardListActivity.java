/*
 * Shows a page of cards for one page id: it loads the page description, applies its colour theme
 * and builds one CardFragment per card inside a ViewPager with a tab strip. The fragments list is
 * the shared state here: the pager adapter, the page-change listener, isPageCurrent and getSrc all
 * index into it, so it must stay in step with what the adapter was last told through
 * notifyDataSetChanged. Data flows from onCreate to loadInfo and then to showInfo, which fills the
 * list. Later, onCardsLoaded reconciles the list against fresher card data. A purchase bar is
 * filled by loadGoods followed by loadSkus, started from onActivityResult or again from
 * onCardsLoaded.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.cornfield.CardFragment;
import com.zalmetra.mobileshop.profile.BonusListManager;
import com.zalmetra.mobileshop.profile.CardPageLoader;
import com.zalmetra.mobileshop.protocol.net.CardListInfo;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.card.CardItem;
import com.zalmetra.mobileshop.protocol.net.common.CardListGoodsInfo;
import com.zalmetra.mobileshop.protocol.net.goods.SkuGoods;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.StatusBarUtil;
import com.zalmetra.mobileshop.view.CardTabView;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.TopView;
import com.zalmetra.mobileshop.view.card.CardListBuyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardListActivity extends BaseActivity implements CardFragment.CardFragmentListener {
    private CardTabView tabView;
    private CardPagerAdapter pagerAdapter;
    private CardPageLoader pageLoader;
    private LoadingView loadingView;
    private TopView topView;
    private ViewPager viewPager;
    private BonusListManager goodsLoader;
    private CardListInfo info;
    private CardListBuyView buyView;
    private View statusBarView;
    private View topContainer;

    /**
     * Puts the page id in the "page_id" extra only. onCreate also reads an optional "index" extra,
     * so an activity started from here keeps initialIndex at -1.
     */
    public static void start(Context context, String pageId) {
        Intent intent = new Intent(context, CardListActivity.class);
        intent.putExtra("page_id", pageId);
        context.startActivity(intent);
    }

    private String pageId;
    /**
     * Tab forced by the "index" extra. A value of -1 means none is forced, and showInfo then picks
     * the card whose id equals info.selectedId.
     */
    private int initialIndex = -1;

    private List<CardFragment> fragments = new ArrayList<>();
    private List<CardItem> cardItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        final CardListActivity activity = this;
        // The share button below and the theme in onResume both read info, which stays null until
        // loadInfo succeeds, so both do nothing before that.
        pageLoader = new CardPageLoader(getActivity());
        goodsLoader = new BonusListManager(this);
        pageId = getIntent().getStringExtra("page_id");
        initialIndex = getIntent().getIntExtra("index", -1);

        buyView = (CardListBuyView) findViewById(R.id.card_list_buy_view);
        statusBarView = findViewById(R.id.statusBarView);
        topContainer = findViewById(R.id.card_top_container);
        topView = (TopView) findViewById(R.id.top_view);
        topView.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null && info.share != null) {
                    DialogUtils.showShareDialog(getActivity(), info.share);
                }
            }
        });
        topView.setRightImageVisible(true);
        topView.setRightImageRes(R.drawable.ic_share);
        topView.setBackgroundColor(Color.TRANSPARENT);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabView = (CardTabView) findViewById(R.id.card_tab);
        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter must be set on the pager before tabView.setViewPager, which binds the tab
        // strip to that pager.
        tabView.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index comes from the pager, whose page count is fragments.size(), so it is
                // always a valid index into fragments.
                Analysis.trackPage(fragments.get(position).getPageId(), activity.getTrackLoc());
                refreshFragments();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Deactivates every fragment except the current one and activates the current one.
            // Only fragments currently added to the fragment manager are touched, since the state
            // pager keeps only some pages added.
            private void refreshFragments() {
                int position = viewPager.getCurrentItem();
                for (int i = 0; i < fragments.size(); i++) {
                    final CardFragment f = fragments.get(i);
                    if (i != viewPager.getCurrentItem()) {
                        if (f.isAdded()) fragments.get(i).deactivate();
                    }
                    if (i == position) {
                        if (f.isAdded()) fragments.get(i).activate();
                    }
                }
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setEmptyMsg("此页面被你们买空了，店员默默上架中");
        // Retry reloads the same page id. It shows the loading state first so that the error view
        // is replaced while the request runs.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadingView.showLoading();
                loadInfo(activity.pageId);
            }
        });
        loadInfo(pageId);
        loadingView.showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the status-bar mode that applyTheme set, passing the inverse of
        // info.theme.dark.
        if (info != null) {
            StatusBarUtil.setStatusBarDarkMode(getWindow(), !info.theme.dark);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the pages from freshly loaded info. With no cards it creates one untitled fragment
     * for pageId itself and hides the tabs; otherwise it creates one fragment per card. New
     * fragments are appended to fragments.
     */
    private void showInfo(CardListInfo info) {
        applyTheme(info);
        topView.setRightImageVisible(info.rightImageVisible);
        loadingView.hide();
        topView.setTitle(info.title);
        int initIndex = 0;
        cardItems = info.cards;
        if (cardItems.size() <= 0) {
            tabView.setVisibility(View.GONE);
            final CardFragment f = new CardFragment();
            // The fourth argument is 1 when the buy bar is showing and 2 otherwise. The same rule
            // is used wherever a fragment is created.
            f.init(pageId, null, null, buyView.isShown() ? 1 : 2, false);
            fragments.add(f);
        } else {
            for (int i = 0, size = cardItems.size(); i < size; i++) {
                final CardItem card = cardItems.get(i);
                final CardFragment f = new CardFragment();
                f.init(card.id, card.title, null, buyView.isShown() ? 1 : 2, false);
                fragments.add(f);
                // Keeps the last index whose id matches selectedId, else 0. For example, with
                // cards [a, b, c] and selectedId b, initIndex becomes 1; with selectedId x it
                // stays 0.
                initIndex = card.id.equals(info.selectedId) ? i : initIndex;
            }
        }
        pagerAdapter.notifyDataSetChanged();//建立FragmentStatePagerAdapter的Fragment的联系
        // The tabs are populated after the notify so they read the new page count and titles.
        tabView.populateTabs();
        // A forced index from the intent overrides the selectedId match. For example, "index" 2
        // wins over a match at 1.
        initIndex = initialIndex != -1 ? initialIndex : initIndex;
        //为了展示第一个的时候能统计到正确的pageId，先直接调用统计
        if (initIndex == viewPager.getCurrentItem()) {
            Analysis.trackPage(fragments.get(initIndex).getPageId(), getTrackLoc());
        }
        viewPager.setCurrentItem(initIndex, false);
    }

    /**
     * Stores info and shows it only while the activity is not finishing. Any error switches the
     * loading view to its network-error state, whose retry button calls this method again.
     */
    private void loadInfo(String pageId) {
        final CardListActivity activity = this;
        pageLoader.load(pageId, null, false, new ResponseCallback<CardListInfo>() {
            @Override
            public void onSuccess(String msg, CardListInfo data) {
                if (!activity.isFinishing()) {
                    info = data;
                    showInfo(data);
                }
            }

            @Override
            public void onError(String msg, NetError error) {
                activity.loadingView.showNetworkError();
            }
        });
    }

    /**
     * Reads info.listId, so it can only be called once info has been loaded.
     */
    private boolean hasListId() {
        return !anetwork.channel.h.CommonUtils.isEmpty(info.listId);
    }

    /**
     * Records pid and sgId in goodsId and goodsType so onCardsLoaded can repeat this request after
     * the list id changes. Without a list id the buy bar is hidden and nothing is requested.
     */
    private void loadGoods(final String pid, final String sgId) {
        final CardListActivity activity = this;

        if (!hasListId()) {
            buyView.setVisibility(View.GONE);
        } else {
            goodsId = pid;
            goodsType = sgId;
            goodsLoader.loadGoods(info.listId, pid, sgId, new ResponseCallback<CardListGoodsInfo>() {
                private boolean loaded = false;

                @Override
                public void onSuccess(String msg, CardListGoodsInfo data) {
                    // A null response or a failed request hides the bar. Otherwise the bar shows
                    // the goods and then requests its SKUs, using ids taken from the response
                    // rather than the method's arguments.
                    if (data == null) {
                        activity.buyView.setVisibility(View.GONE);
                    } else {
                        activity.buyView.setVisibility(View.VISIBLE);
                        activity.buyView.setData(data);
                        String goodsId = data.goodsId;
                        String houseId = data.houseId;
                        String attrGroupId = data.attrGroupId;
                        String actId = data.actId;
                        data.isCartable();
                        activity.loadSkus(goodsId, houseId, attrGroupId, actId);
                    }
                }

                @Override
                public void onError(String msg, NetError error) {
                    activity.buyView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Fills the bar's SKU list on success. A failure hides the whole buy bar, even though
     * loadGoods had already made it visible.
     */
    private void loadSkus(String goodsId, String houseId, String attrGroupId, String actid) {
        final CardListActivity activity = this;
        goodsLoader.loadSkus(goodsId, houseId, attrGroupId, actid, new ResponseCallback<ArrayList<SkuGoods>>() {
            @Override
            public void onSuccess(String msg, ArrayList<SkuGoods> data) {
                activity.buyView.setSkuGoodsList(data);
            }

            @Override
            public void onError(String msg, NetError error) {
                activity.buyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 105 returning RESULT_OK with data. Both extras must be
        // non-empty. The "act_id" value is passed as pid and "house_id" as sgId.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && data != null) {
            String houseId = data.getStringExtra("house_id");
            String sgGoodsId = data.getStringExtra("act_id");
            if (!anetwork.channel.h.CommonUtils.isEmpty(houseId) && !anetwork.channel.h.CommonUtils.isEmpty(sgGoodsId)) {
                loadGoods(sgGoodsId, houseId);
            }
        }
    }

    /**
     * A dark theme turns the top icons and all tab colours white. A light theme only sets the top
     * icons to dark gray, so tab colours change only in the dark branch.
     */
    private void applyTheme(CardListInfo info) {
        if (info.theme.dark) {//如果主题颜色是深色，则标题栏标题等都设置为白色,其他默认为灰色
            topView.setIconColor(Color.WHITE);
            tabView.setTextColor(Color.WHITE);
            tabView.setSelectTextColor(Color.WHITE);
            tabView.setIndicatorColor(Color.WHITE);
        } else {
            topView.setIconColor(ContextCompat.getColor(this, R.color.TextColorGrayDark));
        }
        StatusBarUtil.setStatusBarDarkMode(getWindow(), !info.theme.dark);
        // A theme background colours the top container, leaves the status-bar view transparent so
        // that colour shows through, and hides the title bar's bottom line. Without one, the
        // default status-bar and white colours are used.
        if (info.theme.background != null) {//背景：背景色
            topContainer.setBackgroundColor(info.theme.background.color);
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
            topView.setBottomLineVisible(View.GONE);            //标题栏：不显示底线
        } else {
            statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.statusBarColor));
            topContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isPageCurrent(CardFragment fragment) {
        // A fragment not in the list gives -1, which never equals the pager's current item, so it
        // is never current.
        return fragments.indexOf(fragment) == viewPager.getCurrentItem();
    }

    @Override
    public boolean isPageLoading(CardFragment fragm) {
        return false;
    }

    @Override
    public void onCardsLoaded(String pageId, String listId, CardListInfo info, boolean crowding) {

        if (this.pageId != null && this.pageId.equals(pageId)) {
            boolean changed = false;
            int initIndex = 0;
            List<CardItem> cardItems = info.cards;
            applyTheme(info);
            this.info.listId = info.listId;
            loadGoods(goodsId, goodsType);
            // An empty card list leaves both info.cards and the fragments as they were.
            if (cardItems.size() > 0) {
                this.info.cards = cardItems;
                for (int i = 0; i < cardItems.size(); i++) {
                    CardItem card = cardItems.get(i);
                    initIndex = card.id.equals(this.pageId) ? i : initIndex;
                    // Reconciles position by position. A new fragment is made where the index is
                    // past the end or the id differs. For example, old [a, b, c] and new [a, d]
                    // replace position 1 with d, then the loop below trims c.
                    boolean cardIdChanged = i >= fragments.size() || !fragments.get(i).getPageId().equals(card.id);
                    if (cardIdChanged) {
                        final CardFragment f = new CardFragment();
                        f.init(card.id, card.title, null, buyView.isShown() ? 1 : 2, false);
                        if (i < fragments.size()) {
                            fragments.set(i, f);
                        } else {
                            fragments.add(f);
                        }
                        changed = true;
                    }
                }
                if (cardItems.size() < fragments.size()) {
                    //个数有变化
                    while (fragments.size() > cardItems.size()) {
                        fragments.remove(fragments.size() - 1);
                    }
                    changed = true;
                }
                // The pager and tabs are refreshed only if a fragment was replaced, added or
                // removed. initIndex is the last card whose id equals this.pageId, else 0.
                if (changed) {
                    pagerAdapter.notifyDataSetChanged();
                    tabView.populateTabs();
                    viewPager.setCurrentItem(initIndex);
                }
            }

        }
    }

    @Override
    public void onLayoutChanged(LinearLayoutManager lm) {

    }

    @Override
    public void onIndexChanged(int position) {

    }

    private String goodsId;
    private String goodsType;

    /**
     * Serves pages straight from the activity's fragments list and also feeds the tab strip with
     * titles, dots and selection callbacks.
     */
    final class CardPagerAdapter extends FragmentStatePagerAdapter implements CardTabView.TabAdapter {
        private CardListActivity activity;

        CardPagerAdapter(FragmentManager fm) {
            super(fm);
            activity = CardListActivity.this;
        }

        private CardFragment getPage(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page on
            // notifyDataSetChanged, so fragments replaced in the list actually appear.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return getPage(position);
        }

        @Override
        public String getTabTitle(int position) {
            return getPage(position).getTitle();
        }


        @Override
        public boolean hasDot(int position) {
            // When there are no cards, the single fallback page has no card behind it, so it never
            // shows a dot and selecting it does nothing.
            return info.cards.size() == 0 ? false : info.cards.get(position).hasDot();
        }

        @Override
        public void notifyPageSelected(int position) {
            if (info.cards.size() > 0) {
                info.cards.get(position).onSelected();
            }
        }

        /**
         * The base class may hand back a fragment it restored or cached rather than the list's
         * instance at this position. In that case it is swapped for the list's fragment under the
         * same tag, so that activate, deactivate and isPageCurrent reach the fragment actually on
         * screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String tag = fragment.getTag();
            if (fragment != getPage(position)) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                fragment = getPage(position);
                transaction.add(container.getId(), fragment, tag);
                transaction.attach(fragment);
                transaction.commitAllowingStateLoss();
            }
            return fragment;
        }
    }

    /**
     * KEY_SA always carries the prefixed page id. KEY_SB is added only when there are two or more
     * pages, using the current page's id; with a single page only KEY_SA is sent.
     */
    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> src = new HashMap<>();
        src.put(Analysis.Keys.KEY_SA, Analysis.Keys.prefixProduct(pageId));
        if (fragments != null && fragments.size() > 1) {
            String sourceB = fragments.get(viewPager.getCurrentItem()).getPageId();
            src.put(Analysis.Keys.KEY_SB, Analysis.Keys.prefixProduct(sourceB));
        }
        return src;
    }

    /**
     * Counts fragments rather than cards, so after showInfo it returns 1 even when the page has no
     * cards.
     */
    public final int getCardCount() {
        return fragments.size();
    }
}
