/*
 * Builds the home tab: a header with search box, scan and message icons and a tab strip above a
 * ViewPager holding one CardListFragment per TabPage of the loaded HomeData. loadHomeData fetches
 * the page data, rebuilds cardFragments, binds or refreshes the pager adapter and then updates the
 * header, while onCardClick merges a replaced HomeData into the existing fragment list. The
 * header's colors, background alphas and status bar mode come from the current page's scroll
 * offset and whether its tab has a bgImage, and PageListener blends them while a swipe is in
 * progress. Header code reads homeData, cardFragments and viewPager together and expects
 * cardFragments to line up index for index with homeData.tabPages. EventBus events and a delayed
 * handler message trigger reloads and badge updates.
 */
package com.zalmetra.mobileshop.biz.homepage;

import android.animation.ArgbEvaluator;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import animation3.FlipAnimation;
import app.net.callback.RequestCallback2;
import cardlist.callback.CardListCallback;
import app.config.AppConfig;
import dialog.PushSwitchDialog;
import event.EventMessage;
import events.EventPoster;
import app.login.listeners.UserSession;
import message.MessageCallback;
import message.MessageHandler;
import json.model.HomeData;
import json.model.TabPage;
import notice.RequestError;
import app.cart.service.PageCardApi;
import app.popup.DialogFactory;
import text.StringUtils;
import app.util3.ContextUtils;
import app.util3.DisplayOptionPrefs;
import app.util3.StatusBarUtils;
import app.util3.ViewUtils;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.cardlist.CardListFragment;
import com.zalmetra.mobileshop.biz.homepage.showroom.fragment.ShowRoomFragment;
import com.zalmetra.mobileshop.biz.homepage.widget.HomeBgView;
import com.zalmetra.mobileshop.biz.homepage.widget.HomeCardTabView;
import com.zalmetra.mobileshop.biz.homepage.widget.HomeSearchView;
import com.zalmetra.mobileshop.biz.scan.CaptureActivity;
import com.zalmetra.mobileshop.biz.search.SearchActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

@Deprecated
public class MainCardFragment extends MainTabFragment implements View.OnClickListener, CardListCallback, MessageCallback {
    /**
     * Last applied page data, null until the first successful load; most header and tab methods
     * dereference it without a check, so they must only run after a load.
     */
    private HomeData homeData;

    private HomeCardTabView cardTabView;

    private RelativeLayout searchContainer;
    private LoadingView loadingView;
    private View homeTopView;
    private ViewPager viewPager;
    private CardPagerAdapter pagerAdapter;
    private HomeBgView homeBgView;
    private View homeTopBgView;
    private PushSwitchDialog pushSwitchDialog;
    // 提示打开推送通知的dialog
    private Dialog pushSwitchWarnDialog;
    private PageCardApi cardLoader;
    private String tabName = "home";
    /**
     * Pager pages, indexed like homeData.tabPages; the adapter reads its count and items straight
     * from this list, so the list must be changed before notifyDataSetChanged is called.
     */
    private List<CardListFragment> cardFragments = new ArrayList<>();
    private ImageView scanIcon, informIcon;
    // 指定选中的tab的index，-1表示未指定
    private int pendingPageIndex = -1;
    /**
     * Calls back into handleMessage; loadHomeData schedules message 0 one second after a
     * successful load unless pageAnimMode is 1.
     */
    private MessageHandler delayedHandler = new MessageHandler(this);
    private HomeSearchView searchView;

    ShowRoomFragment showRoomFragment;

    @Override
    public HashMap<String, String> getTrackParams() {
        if (viewPager == null || cardFragments == null) {
            return null;
        }
        int currentItem = viewPager.getCurrentItem();
        int count = cardFragments.size();

        HashMap<String, String> params = new HashMap<>();
        if (currentItem < count && currentItem >= 0) {
            params.put("sa", Analysis.KeyWrapper.toKeyD(cardFragments.get(currentItem).getPageId()));
        } else {
            params.put("sa", Analysis.KeyWrapper.toKeyD(tabName));
        }
        return params;
    }

    @Override
    public boolean isLazyLoad() {
        if (showRoomFragment != null && showRoomFragment.isAnimationShown()) {
            showRoomFragment.stopAnimation();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isTabEnabled() {
        if (homeData == null || homeData.tabPages.isEmpty()) {
            return true;
        }
        if (viewPager == null) {
            return true;
        }
        int currentItem = viewPager.getCurrentItem();
        boolean isTransparent = cardFragments.get(currentItem).getScrollOffset() < ViewUtils.dpToPxOrZero(getContext(), 50)
                && !StringUtils.isEmpty(homeData.tabPages.get(currentItem).bgImage);
        return !isTransparent;
    }

    @Override
    public void onCardExposed(HomeData card, RecyclerView recyclerView, LinearLayoutManager layoutManager, int position) {
        int firstCompletelyVisiblePos = layoutManager.findFirstVisibleItemPosition();

        View firstView = layoutManager.findViewByPosition(firstCompletelyVisiblePos);
        updateHeaderAlpha(firstCompletelyVisiblePos == 0 ? Math.abs(firstView.getTop()) : Integer.MAX_VALUE);
    }

    @Override
    public void onTabSelected(int index) {
        if (showRoomFragment != null && showRoomFragment.isAdded()) {
            showRoomFragment.setAnimationStage(index);
        }
    }

    @Override
    public void onCardClick(String cardId, String oldHashCode, HomeData newCard, boolean isChanged) {
        if (!isChanged) {
            return;
        }
        if (tabName == null || !tabName.equals(oldHashCode)) {
            return;
        }
        homeData = newCard;
        final List<TabPage> pages = homeData.tabPages;
        updateSearchAndTabs();
        updateHeaderState(true);

        boolean changed = false;
        List<CardListFragment> newCardFragments = new ArrayList<>(pages.size());
        int currentItem = 0;
        // With no pages the old fragment list is kept as it is and the pager is not touched.
        if (pages.size() > 0) {
            // A different page count is a change even if every fragment is reused.
            if (pages.size() != cardFragments.size()) {
                changed = true;
            }
            for (int i = 0; i < pages.size(); i++) {
                TabPage page = pages.get(i);
                if (page.pageId.equals(homeData.url)) {
                    currentItem = i;
                }
                boolean ok = false;
                for (CardListFragment fragment : cardFragments) {
                    if (page.pageId.equals(fragment.getPageId())
                            || (homeData.url.equals(page.pageId) && tabName.equals(fragment.getPageScene()))) {
                        newCardFragments.add(fragment);
                        ok = true;
                        break;
                    }
                }
                if (!ok) {
                    changed = true;
                    CardListFragment fragment = new CardListFragment();
                    fragment.setPageArguments(page.pageId, null, 3, true, null);
                    newCardFragments.add(fragment);
                }
            }
            cardFragments = newCardFragments;
            // The adapter is notified only when the set of pages changed; the selection then jumps
            // to the page matching homeData.url, or 0 if none matches.
            if (changed) {
                pagerAdapter.notifyDataSetChanged();

                viewPager.setCurrentItem(currentItem);
            }

            // Repopulated even when nothing changed, so tab titles taken from the new homeData
            // appear.
            cardTabView.populate();
        }
    }

    final void updateHeaderState(boolean immediate) {
        // With no pages the background is hidden and released and the header forced black and
        // opaque; otherwise the current page background is shown and its neighbours' images are
        // preloaded so a swipe can cross-fade.
        int count = homeData.tabPages.size();

        if (count == 0) {
            homeBgView.setVisibility(View.GONE);
            homeBgView.release();
            cardTabView.setTextColor(Color.BLACK);
            scanIcon.setColorFilter(Color.BLACK);
            informIcon.setColorFilter(Color.BLACK);
            homeTopBgView.setAlpha(1f);
        } else {
            homeBgView.setVisibility(View.VISIBLE);
            int currPos = viewPager.getCurrentItem();

            String imageUrl = homeData.tabPages.get(currPos).bgImage;
            homeBgView.showBackground(imageUrl, homeData.tabPages.get(currPos).bgVideo, immediate);
            if (currPos > 0) {
                homeBgView.setLeftImageUrl(homeData.tabPages.get(currPos - 1).bgImage);
            }
            // At index 0 only the right neighbour is set, at the last index only the left; with 3
            // pages and index 1 both are set.
            if (currPos < count - 1) {
                homeBgView.setRightImageUrl(homeData.tabPages.get(currPos + 1).bgImage);
            }

            // 更新顶部背景颜色的 alpha
            updateHeaderAlpha(cardFragments.get(currPos).getScrollOffset());
        }
    }

    /**
     * Shared evaluator for the white-to-black blend in updateHeaderAlpha.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Derives header colors from a scroll offset. If 70dp is 210px and the offset is 105px,
     * progress is 0.5, so icons and tab text get a grey between white and black. If the page has a
     * bgImage and 105px is under 50dp, the top background and page background are each at 0.5
     * alpha with light status bar icons. Since the transparent state needs offset under 50dp,
     * progress there stays below about 50/70.
     */
    private void updateHeaderAlpha(float offset) {
        if (homeData.tabPages.isEmpty()) {
            return;
        }
        // 滚动多少算是全屏变色
        int scrollDistance = ViewUtils.dpToPxOrZero(getContext(), 70);
        int index = viewPager.getCurrentItem();

        boolean transitNeeded = offset < ViewUtils.dpToPxOrZero(getContext(), 50)
                && !StringUtils.isEmpty(homeData.tabPages.get(index).bgImage);
        float progress = Math.min(offset / scrollDistance, 1);
        int color = (int) argbEvaluator.evaluate(progress, Color.WHITE, Color.BLACK);
        // Outside the transparent state the color is black whatever progress is, so MAX_VALUE
        // offsets end here.
        color = transitNeeded ? color : Color.BLACK;
        scanIcon.setColorFilter(color);
        informIcon.setColorFilter(color);
        cardTabView.setTextColor(color);

        if (transitNeeded) {
            homeTopBgView.setAlpha(progress);
            homeBgView.setAlpha(1 - progress);
            StatusBarUtils.setStatusBarDarkMode(getActivity().getWindow(), false);
        } else {
            // 1. 顶部背景覆盖
            homeTopBgView.setAlpha(1);
            homeBgView.setAlpha(0);
            // 2. 状态栏颜色
            StatusBarUtils.setStatusBarDarkMode(getActivity().getWindow(), true);
        }
    }

    private void updateSearchAndTabs() {
        // Search text color and hint come from topBar when present, otherwise from the default
        // gray color and default hint string.
        if (homeData.topBar.textColor != null) {
            searchView.setTextColor(homeData.topBar.textColor.argb);
        } else {
            searchView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
        }
        if (StringUtils.isEmpty(homeData.topBar.hint)) {
            searchView.setText(R.string.search_hint_category);
        } else {
            searchView.setText(homeData.topBar.hint);
        }

        final int cardPageCount = homeData.tabPages.size();
        // With two or more tabs the header is the status bar height plus 100dp and the pager
        // starts right under it: a 72px status bar and 300px for 100dp give a 372px header and a
        // 372px top margin. With one or no tab the strip is hidden and a fixed dimension is used
        // for both.
        if (cardPageCount > 1) {
            cardTabView.setVisibility(View.VISIBLE);
            // 重新计算Top高度
            FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) homeTopView.getLayoutParams();
            int top = StatusBarUtils.getStatusBarHeight(getContext());
            topParams.height = top + ViewUtils.dpToPxOrZero(getContext(), 100);
            homeTopView.setLayoutParams(topParams);

            FrameLayout.LayoutParams vpParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            vpParams.topMargin = topParams.height;
            viewPager.setLayoutParams(vpParams);
        } else {
            cardTabView.setVisibility(View.GONE);
            // 隐藏分类tab之后
            // 重新计算Top高度
            FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) homeTopView.getLayoutParams();
            topParams.height = getResources().getDimensionPixelSize(R.dimen.home_top_height_whitout_nav);
            homeTopView.setLayoutParams(topParams);
            FrameLayout.LayoutParams vpParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            vpParams.topMargin = getResources().getDimensionPixelSize(R.dimen.home_top_height_whitout_nav);
            viewPager.setLayoutParams(vpParams);
        }
    }

    @Override
    public void onClick(View v) {
        HomeData data;
        switch (v.getId()) {
            case R.id.main_tab_search_container: //搜索框
                data = homeData;
                SearchActivity.start(getContext(), data != null ? data.topBar.hint : null);
                break;
            case R.id.main_tab_inform_icon://消息按钮事件
                // Logged-out users go to login with request code 2; logged-in users may first get
                // the notification prompt, which returns before PushSwitchDialog is shown.
                if (UserSession.isLoggedIn()) {
                    if (!ContextUtils.isNotificationEnabled() && getActivity() != null) {
                        // The prompt reappears once the fixed interval has passed since the last
                        // recorded dismissal; a stored 0 means it was never dismissed.
                        if (System.currentTimeMillis() - DisplayOptionPrefs.getLong2("push_switch_price_close", 0) > 2592000000L || (DisplayOptionPrefs.getLong2("push_switch_price_close", 0) == 0)) {
                            pushSwitchWarnDialog = DialogFactory.createImageDialog(getActivity(), R.drawable.ic_notice_price_lowest, new DialogFactory.ConfirmCancelListener() {
                                @Override
                                public void onConfirm() {
                                    // Only when the settings screen cannot be opened does confirm
                                    // close the prompt, show a toast and record the time; if it
                                    // opens, the prompt stays until onResume finds notifications
                                    // enabled.
                                    if (!ContextUtils.openNotificationSettings(getActivity())) {
                                        pushSwitchWarnDialog.dismiss();
                                        ViewUtils.showBottomToast(getActivity(), getString(R.string.message_center_push_switch_warn));
                                        DisplayOptionPrefs.putLong("push_switch_price_close", System.currentTimeMillis());
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // Cancelling also records the time, so the prompt is held back
                                    // for the same interval.
                                    DisplayOptionPrefs.putLong("push_switch_price_close", System.currentTimeMillis());
                                }
                            });
                            return;
                        }
                    }
                    // Created once per fragment and shown again on later taps.
                    if (pushSwitchDialog == null) {
                        pushSwitchDialog = new PushSwitchDialog(getActivity());
                    }
                    pushSwitchDialog.show();
                } else {
                    ActivityUtils.startUniversalLoginActivity(getActivity(), 2);
                }
                break;
            case R.id.main_tab_scan_icon:  //扫码按钮事件
                CaptureActivity.start(getContext());
                break;
            case R.id.retry:
                loadingView.showLoading();
                loadHomeData(tabName, false);
                break;
            default:
                break;
        }
    }

    private void loadHomeData(String tabName, boolean sync) {
        // On error only the network error view is shown and the old pages stay. On success all old
        // child fragments are removed, one CardListFragment per TabPage is built (or one
        // scene-only fragment when there are no pages), the adapter is created or notified, and
        // the header is refreshed. sync fetches a fresh message count; otherwise the cached unread
        // count fills the badge.
        cardLoader.fetchPageCardDetailSimple(null, null, tabName, true, new RequestCallback2<HomeData>(this) {
            @Override
            public void onError(@Nullable String msg, @Nullable RequestError errCode) {
                loadingView.showNetworkError();
            }

            @Override
            public void onSuccess(@Nullable String requestId, boolean cached, HomeData data) {

                // A reply can arrive after the fragment is detached; returning here keeps views
                // and the child manager untouched.
                if (!isAdded()) return;
                loadingView.hide();

                homeData = data;
                final List<TabPage> pages = homeData.tabPages;

                // The old fragments are removed so the adapter's id-based lookup cannot reattach
                // them; the new fragments have new hash codes and are added fresh.
                if (cardFragments.size() > 0) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    for (Fragment fragment : cardFragments) {
                        transaction.remove(fragment);
                    }
                    transaction.commitAllowingStateLoss();
                }
                cardFragments.clear();

                if (sync) {
                    refreshCardData(MainCardFragment.this);
                } else {
                    int count = AppConfig.getInstance().messageUnreadCount;
                    updateCartBadge(MainCardFragment.this, count);
                }

                int currentItem = 0;
                if (pages.size() > 0) {

                    for (int i = 0; i < pages.size(); ++i) {
                        TabPage page = pages.get(i);

                        CardListFragment fragment = new CardListFragment();
                        // The page equal to homeData.url gets the tab scene and is seeded with the
                        // data already fetched.
                        if (homeData.url.equals(page.pageId)) {
                            fragment.setPageArguments(page.pageId, MainCardFragment.this.tabName, FloatCartUpView.FloatMode.MODE_HOVER, true, null);
                        } else {
                            fragment.setPageArguments(page.pageId, null, FloatCartUpView.FloatMode.MODE_HOVER, true, null);
                        }
                        if (homeData.url.equals(page.pageId)) {
                            fragment.restorePageData(homeData);
                        }
                        cardFragments.add(fragment);

                        if (page.pageId.equals(data.url)) {
                            currentItem = i;
                        }
                        // Checked on every pass, so a valid pendingPageIndex wins whatever page
                        // matched the url.
                        if (pendingPageIndex != -1 && pendingPageIndex < pages.size()) {
                            currentItem = pendingPageIndex;
                        }
                    }
                } else {
                    // With no pages a single fragment is keyed only by the scene and seeded with
                    // homeData; header methods then take their empty-page paths.
                    CardListFragment fragment = new CardListFragment();
                    fragment.setPageArguments(null, MainCardFragment.this.tabName, FloatCartUpView.FloatMode.MODE_HOVER, true, null);
                    fragment.restorePageData(homeData);
                    cardFragments.add(fragment);
                }
                // The first load creates the adapter and binds the tab strip; later loads only
                // notify, which rebuilds every item.
                if (pagerAdapter == null) {
                    pagerAdapter = new CardPagerAdapter(getChildFragmentManager());
                    pagerAdapter.registerDataSetObserver(new PagerDataObserver(this));
                    viewPager.setAdapter(pagerAdapter);

                    cardTabView.setViewPager(viewPager);
                    cardTabView.populate();
                } else {
                    pagerAdapter.notifyDataSetChanged();
                }
                // Tracked here only when the selection will not change; otherwise setCurrentItem
                // fires onPageSelected, which tracks it.
                if (currentItem == viewPager.getCurrentItem() && pages.size() > 0) {
                    Analysis.trackPageView(pages.get(currentItem).pageId, getTrackLoc2());
                }

                viewPager.setCurrentItem(currentItem);
                updateSearchAndTabs();
                updateHeaderState(true);

                // pageAnimMode starts at 1 and is changed only by event 24; once it is 3, every
                // later load schedules the message.
                if (pageAnimMode != 1) {
                    delayedHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isFreeTaxActive()) {
            tabName = "dutyfree";
        }
        cardLoader = new PageCardApi(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_card, container, false);

        homeTopView = view.findViewById(R.id.home_top);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new PageListener());

        homeTopBgView = view.findViewById(R.id.home_top_bg);
        // The top background starts transparent until the first header update sets its alpha.
        homeTopBgView.setAlpha(0);

        searchContainer = (RelativeLayout) view.findViewById(R.id.main_tab_search_container);
        searchContainer.setOnClickListener(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContainer.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(getActivity());
        searchContainer.setLayoutParams(params);

        homeBgView = (HomeBgView) view.findViewById(R.id.home_bg);
        cardTabView = (HomeCardTabView) view.findViewById(R.id.card_tab);
        cardTabView.setTavGravity(Gravity.CENTER);
        cardTabView.setTextColor(Color.BLACK);
        scanIcon = (ImageView) view.findViewById(R.id.main_tab_scan_icon);
        scanIcon.setOnClickListener(this);
        informIcon = (ImageView) view.findViewById(R.id.main_tab_inform_icon);
        informIcon.setOnClickListener(this);
        informPointView = (TextView) view.findViewById(R.id.inform_message_read_point);
        searchView = (HomeSearchView) view.findViewById(R.id.mainSearchView);

        loadingView = (LoadingView) view.findViewById(R.id.loading);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setEmptyMsg("此页面被买空了，小豌豆默默上架中");
        loadingView.setRetryBtnClick(this);

        loadHomeData(tabName, false);
        loadingView.showLoading();

        // Paired with unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so the pair must stay balanced.
        EventBus.getDefault().register(this);

        if (!StringUtils.isEmpty(null)) {
            showRoomFragment = new ShowRoomFragment();
            getFragmentManager().beginTransaction().add(R.id.showroom_container, showRoomFragment)
                    .commit();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        homeBgView.release();
        EventBus.getDefault().unregister(this);
        cardLoader.cancelRequests();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        if (event.getType() == 24) {
            if (AppConfig.isFreeTaxActive()) {
                tabName = "dutyfree";
            } else {
                tabName = "home";
            }
            pageAnimMode = event.getValue() == 1 ? 2 : 3;
            loadHomeData(tabName, UserSession.isLoggedIn());
            loadingView.showLoading();
        } else if (event.getType() == 27) {
            if (UserSession.isLoggedIn()) {
                cardLoader.fetchNewMessageCount(new IntCallbackAdapter(this));
            }
        } else if (event.getType() == 9
                || event.getType() == 17) {
            loadHomeData(tabName, true);
            loadingView.showLoading();
        } else if (event.getType() == 10) {
            loadHomeData(tabName, false);
            loadingView.showLoading();
        }
    }

    /**
     * Pauses each attached page that is not selected and refreshes the selected one; pages not yet
     * attached are skipped. Runs after a page settles and on every adapter data change.
     */
    static void updateCardVisibility(MainCardFragment fragment) {
        int currentTabIndex = fragment.viewPager.getCurrentItem();

        // 非当前页的Fragment暂停，当前页的Fragment刷新
        for (int i = 0; i < fragment.cardFragments.size(); i++) {
            CardListFragment listFragment = fragment.cardFragments.get(i);
            if (i != fragment.viewPager.getCurrentItem() && listFragment.isAdded()) {
                fragment.cardFragments.get(i).pauseModules();
            }
            if (i == currentTabIndex && listFragment.isAdded()) {
                fragment.cardFragments.get(i).refreshOnShow();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (cardFragments.size() > viewPager.getCurrentItem()) {
            cardFragments.get(viewPager.getCurrentItem()).onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        homeBgView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pushSwitchWarnDialog != null && pushSwitchWarnDialog.isShowing() && ContextUtils.isNotificationEnabled()) {
            pushSwitchWarnDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called during a drag with progress from 0 to 1 toward targetPos; skipped when targetPos has
     * no fragment, such as dragging right on the last page. Text and icon color change only when
     * exactly one of the two pages is transparent: leaving a transparent page at progress 0.25
     * gives grey 191, entering one gives 63.
     */
    static void applyScrollTransition(MainCardFragment fragment, float headerImageAlpha, float bgImageAlpha, float argb, float progress, int pos, int targetPos) {

        if (targetPos < fragment.cardFragments.size()){
            float in = fragment.cardFragments.get(targetPos).getScrollOffset();
            float out = fragment.cardFragments.get(pos).getScrollOffset();

            int scrollDistance = ViewUtils.dpToPxOrZero(fragment.getContext(), 70);

            boolean inT = in < ViewUtils.dpToPxOrZero(fragment.getContext(), 50) && !StringUtils.isEmpty(fragment.homeData.tabPages.get(targetPos).bgImage);
            boolean outT = out < ViewUtils.dpToPxOrZero(fragment.getContext(), 50) && !StringUtils.isEmpty(fragment.homeData.tabPages.get(pos).bgImage);

            if (inT != outT){
                //need color transit
                int newC;
                int a = (int) ((1 - progress) * 255);
                if (outT){
                    newC = Color.rgb(a, a, a);
                } else {
                    a = (int) (255 * progress);
                    newC = Color.rgb(a, a, a);
                }
                fragment.cardTabView.setTextColor(newC);
                fragment.scanIcon.setColorFilter(newC);
                fragment.informIcon.setColorFilter(newC);
            }

            // 偷梁换柱，"滑倒"背景色
            float progress1 = in;
            progress1 = Math.min(progress1 / scrollDistance, 1);

            float a = 1 - progress1 - bgImageAlpha, b = progress1 - headerImageAlpha;
            // When a is 0 the background is already at its target alpha and nothing is changed.
            if (a != 0) {
                fragment.homeTopBgView.setAlpha(b * progress + headerImageAlpha);
                fragment.homeBgView.setAlpha(a * progress + bgImageAlpha);
            }
        }
    }

    /**
     * Requests the latest unread count for the badge.
     */
    static void refreshCardData(MainCardFragment fragment) {
        fragment.cardLoader.fetchNewMessageCount(new IntCallbackAdapter(fragment));
    }

    /**
     * Logged in: stores the count and shows it, capped so 150 reads "99+"; zero or less hides the
     * badge. The post then queues work on the UI thread through the badge view. Logged out: shows
     * unloginMessageCount uncapped when positive, otherwise hides.
     */
    static void updateCartBadge(MainCardFragment fragment, int count) {
        if (UserSession.isLoggedIn()) {
            AppConfig.getInstance().messageUnreadCount = count;
            if (count > 0) {
                fragment.informPointView.setVisibility(View.VISIBLE);
                fragment.informPointView.setText(count > 99 ? "99+" : String.valueOf(count));
            } else {
                fragment.informPointView.setVisibility(View.GONE);
            }

            final View view = fragment.informPointView;
            view.post(new ExpandClickListener(fragment));
        } else if (AppConfig.getInstance().unloginMessageCount > 0) {
            fragment.informPointView.setVisibility(View.VISIBLE);
            fragment.informPointView.setText(String.valueOf(AppConfig.getInstance().unloginMessageCount));
        } else {
            fragment.informPointView.setVisibility(View.GONE);
        }

    }

    @Override
    public void handleMessage(Message msg) {
        EventPoster.postPositionEvent(31, EventBus.getDefault());
    }

    @Override
    public boolean shouldShow(CardListFragment current) {
        int index = cardFragments.indexOf(current);
        if (homeData.tabPages.size() == 0) {
            return false;
        }
        if (index >= 0 && !StringUtils.isEmpty(homeData.tabPages.get(index).bgImage)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isFragmentVisibleTab(BaseFragment fragment) {
        // The page counts as visible only while this fragment is visible and the page is the
        // selected item; an unknown page gives -1 and never matches.
        CardListFragment current = (CardListFragment) fragment;
        return this.isVisible() && cardFragments.indexOf(current) == viewPager.getCurrentItem();
    }

    @Override
    public void onRecyclerScrolled(RecyclerView view, int scrollState) {
    }

    /**
     * 1 is the default, 2 asks for one flip animation that onCreateAnimation consumes, 3 is set by
     * event 24 otherwise.
     */
    private int pageAnimMode = 1;

    /**
     * Message badge set in onCreateView and written by the static badge helpers.
     */
    TextView informPointView;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Mode 2 is one-shot: it is reset to 1 before the 800ms flip is returned.
        if (pageAnimMode == 2) {
            pageAnimMode = 1;
            return FlipAnimation.create(1, enter, 800L);
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /**
     * Tells user drags apart from taps and programmatic changes. A drag snapshots the start index
     * and alphas, onPageScrolled blends from them, and the header is refreshed only when a drag
     * settles on a new page; without a drag, onPageSelected refreshes at once.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        private boolean pageSettled;
        private boolean isDragging;
        private int dragStartIndex;
        private float dragStartHeaderAlpha;
        private float dragStartBgAlpha;
        private int dragStartTextColor;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // pageSettled is set only by onPageSelected, so a drag that returns to its start
                // page just clears the flags.
                if (isDragging && pageSettled) {
                    updateCardVisibility(MainCardFragment.this);
                    updateHeaderState(true);
                }
                pageSettled = false;
                isDragging = false;
            }

            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                dragStartIndex = viewPager.getCurrentItem();
                dragStartHeaderAlpha = homeTopBgView.getAlpha();
                dragStartBgAlpha = homeBgView.getAlpha();
                dragStartTextColor = cardTabView.getTextColor();
                isDragging = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            viewPager.getCurrentItem();
            if (!isDragging) {
                // not sliding
                return;
            }

            // position is the left page of the pair on screen. Dragging right from the start page
            // at offset 0.3 gives (0, 0.7, 0.3); dragging left fades the left image in and the
            // center out; past the right neighbour only the right image shows.
            if (position == dragStartIndex) {
                homeBgView.setImageAlphas(0, 1 - positionOffset, positionOffset);
            } else if (position == dragStartIndex - 1) {
                homeBgView.setImageAlphas(1 - positionOffset, positionOffset, 0);
            } else if (position == dragStartIndex + 1) {
                homeBgView.setImageAlphas(0, 0, 1);
            }
            if (position == dragStartIndex) {
                applyScrollTransition(MainCardFragment.this, dragStartHeaderAlpha, dragStartBgAlpha, dragStartTextColor, positionOffset, dragStartIndex, dragStartIndex + 1);
            } else if (position == dragStartIndex - 1) {
                // Toward the left page the offset runs backwards, so progress is 1 - offset: an
                // offset of 0.8 is 0.2 of the way.
                applyScrollTransition(MainCardFragment.this, dragStartHeaderAlpha, dragStartBgAlpha, dragStartTextColor, 1 - positionOffset, dragStartIndex, dragStartIndex - 1);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Tracks every selection, including programmatic setCurrentItem calls.
            Analysis.trackPageView(cardFragments.get(position).getPageId(), getTrackLoc2());

            pageSettled = true;
            if (!isDragging) {
                // 手动点击tab、吸附等情景时
                updateCardVisibility(MainCardFragment.this);
                updateHeaderState(true);
            }
        }
    }

    /**
     * Pages come from cardFragments and tab data from homeData.tabPages; getItem2 returns null
     * when there are no tabs. The observer set in the constructor runs updateCardVisibility on
     * every notify.
     */
    private class CardPagerAdapter extends FragmentPagerAdapter implements HomeCardTabView.TabAdapter {
        public CardPagerAdapter(FragmentManager fm) {
            super(fm);
            registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    updateCardVisibility(MainCardFragment.this);
                }
            });
        }

        @Override
        public TabPage getItem2(int position) {
            if (homeData.tabPages.size() == 0) {
                return null;
            }
            return homeData.tabPages.get(position);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return cardFragments.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return cardFragments.get(pos);
        }

        @Override
        public long getItemId(int position) {
            // Ids follow the fragment object, not its position, so FragmentPagerAdapter finds a
            // reused fragment again after the list is reordered.
            return cardFragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notify destroy and rebuild each item, as the list is
            // replaced wholesale.
            return POSITION_NONE;
        }
    }
}
