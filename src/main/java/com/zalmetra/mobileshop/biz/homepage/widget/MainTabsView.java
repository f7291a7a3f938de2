package com.zalmetra.mobileshop.biz.homepage.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.inputmethod.SharedScreenListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.config.AppConfig;
import app.config.RedPointManager;
import app.home.ui.MainTabChangeHandler;
import app.links.ShareLinks;
import app.util3.StatusBarUtils;
import strings.TextBuilder;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.PagImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.ProfileFragment;
import com.zalmetra.mobileshop.biz.category.CategoryBrandFragment;
import com.zalmetra.mobileshop.biz.community.fragment.CommunityMainFragment;
import com.zalmetra.mobileshop.biz.community.fragment.MainH5Fragment;
import com.zalmetra.mobileshop.biz.community.fragment.TabCardFragment;
import com.zalmetra.mobileshop.biz.homepage.HomeCardListFragment;
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment;
import com.zalmetra.mobileshop.biz.homepage.protocol.MainTab;
import com.zalmetra.mobileshop.biz.shoppingcart.CartFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import event.EventMessage;
import stats.PageTracker;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MainTabsView extends FrameLayout {

    /**
     * Indexed by tab position. The lists are used only when both hold at least five entries;
     * otherwise each getter falls back per index.
     */
    private List<String> normalUrls;
    /**
     * Keyed by tab index. It supplies the selected icon's label, which is null when the key is
     * missing or its text is empty.
     */
    private Map<Integer, String> labels;
    List<String> selectedUrls;
    /**
     * -1 means nothing is selected yet. The constructor's showTab(0, -1, false) moves it to 0, so
     * later code can index tabs with it.
     */
    int currentIndex = -1;
    private final NetImageView barImage;
    private final View background;
    /**
     * Always holds exactly five holders, built in the constructor. Later code uses fixed
     * positions: 2 for the community/card/web tab and 4 for the profile tab.
     */
    private final ArrayList<TabHolder> tabs = new ArrayList<>(5);
    private final View divider;
    /**
     * The config object is read once, at construction. If AppConfig later holds a different
     * mainTab object, this view keeps using the old one.
     */
    final MainTab tabConfig;// 主 Tab 配置

    public interface TabRefreshCallback {
        void onRefresh2();
    }

    /**
     * Inner class, so getOwner reaches the enclosing bar. fragment stays null until showTab first
     * builds that tab.
     */
    class TabHolder {
        int index;
        View itemView;
        PagImageView selectedIcon;
        NetImageView normalIcon;
        ImageView badge;
        AnimatorSet animator;

        MainTabFragment fragment;

        static void applySelection(TabHolder tabHolder, boolean isSelected, boolean shouldAnim) {
            // A running animation is cancelled first, so a fast second switch cannot leave two
            // sets fighting over the same icons.
            if (tabHolder.animator != null && tabHolder.animator.isRunning()) {
                tabHolder.animator.cancel();
            }
            if (isSelected) {
                if (shouldAnim) {
                    // On the animated path, the selected icon grows from 0.8 to full size with a
                    // strong overshoot and fades in, while the normal icon fades out. This path
                    // sets no visibility itself; the attached listener receives the set's events.
                    tabHolder.animator = new AnimatorSet();
                    ObjectAnimator a = ObjectAnimator.ofFloat(tabHolder.selectedIcon, "scaleX", 0.8f, 1);
                    ObjectAnimator b = ObjectAnimator.ofFloat(tabHolder.selectedIcon, "scaleY", 0.8f, 1);
                    ObjectAnimator c = ObjectAnimator.ofFloat(tabHolder.selectedIcon, "alpha", 0, 1);
                    ObjectAnimator d = ObjectAnimator.ofFloat(tabHolder.normalIcon, "alpha", 1, 0);
                    d.setDuration(300);
                    d.setInterpolator(new DecelerateInterpolator());
                    tabHolder.animator.setDuration(400);
                    tabHolder.animator.setInterpolator(new OvershootInterpolator(5));
                    tabHolder.animator.play(a).with(b).with(c).with(d);
                    tabHolder.animator.addListener(new MainTabAnimListener(tabHolder));
                    tabHolder.animator.start();
                    return;
                }
                tabHolder.selectedIcon.setVisibility(View.VISIBLE);
                tabHolder.normalIcon.setVisibility(INVISIBLE);
                return;
            }
            // Deselecting also resets the normal icon's alpha and scale to 1, because a cancelled
            // animation may have left it part-faded.
            tabHolder.selectedIcon.setVisibility(INVISIBLE);
            tabHolder.normalIcon.setVisibility(View.VISIBLE);
            tabHolder.normalIcon.setAlpha(1.0f);
            tabHolder.normalIcon.setScaleY(1.0f);
            tabHolder.normalIcon.setScaleX(1.0f);
        }



        /**
         * Puts both icons back to full scale and opacity, loads their URLs and label (from the
         * lists or the defaults), then sets visibility directly with no animation.
         */
        static void bindIcons(TabHolder tabHolder, int index, boolean isSelected) {
            tabHolder.normalIcon.setScaleX(1.0f);
            tabHolder.normalIcon.setScaleY(1.0f);
            tabHolder.normalIcon.setAlpha(1.0f);
            tabHolder.selectedIcon.setScaleX(1.0f);
            tabHolder.selectedIcon.setScaleY(1.0f);
            tabHolder.selectedIcon.setAlpha(1.0f);
            tabHolder.normalIcon.setGifUrl(MainTabsView.getNormalUrl(tabHolder.getOwner(), index));
            tabHolder.selectedIcon.setMedia(MainTabsView.getSelectedUrl(tabHolder.getOwner(), index), MainTabsView.getLabel(tabHolder.getOwner(), index));
            if (isSelected) {
                tabHolder.selectedIcon.setVisibility(View.VISIBLE);
                tabHolder.normalIcon.setVisibility(INVISIBLE);
                return;
            }
            tabHolder.selectedIcon.setVisibility(INVISIBLE);
            tabHolder.normalIcon.setVisibility(View.VISIBLE);
        }

        MainTabsView getOwner() {
            return MainTabsView.this;
        }
    }

    private boolean needsReload = false;
    public OnTabChangeListener tabChangeListener;

    public MainTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tabConfig = AppConfig.getInstance().mainTab;
        inflate(context, R.layout.toolbar, this);
        this.divider = findViewById(R.id.tab_bar_divider);
        this.background = findViewById(R.id.tab_bar_bg);
        this.barImage = (NetImageView) findViewById(R.id.tab_bar_image);
        this.barImage.reset();
        LinearLayout container = (LinearLayout) findViewById(R.id.tab_bar_container);
        this.tabs.clear();
        for (int i = 0; i < 5; i++) {
            TabHolder holder = new TabHolder();
            // Inflated against the container only so its layout params resolve. It is added below
            // with width 0 and weight 1, so the five items share the width equally.
            holder.itemView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_item, container, false);
            holder.index = i;
            holder.selectedIcon = (PagImageView) holder.itemView.findViewById(R.id.mainTabBarIconSelect);
            holder.normalIcon = (NetImageView) holder.itemView.findViewById(R.id.mainTabBarIconNormal);
            holder.badge = (ImageView) holder.itemView.findViewById(R.id.tab_bar_num);
            // The tag and the click listener both carry the holder, so a click can identify its
            // tab.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(new TabClickListener(holder));
            this.tabs.add(holder);
            container.addView(holder.itemView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        if (this.tabs.size() > 0 && AppConfig.getInstance().communityPoint) {
            // The community red dot lives on tab 2. showTab clears it, in both the config flag and
            // the view, once the user leaves that tab.
            this.tabs.get(2).badge.setVisibility(VISIBLE);
        }
        // Because currentIndex is still -1, the reselect guard does not fire and the home fragment
        // is created straight away. This also makes a FragmentActivity context a requirement at
        // construction.
        showTab(0, -1, false);
        // showTab runs before refreshBar, so currentIndex is 0 when refreshTabs draws tab 0 as
        // selected.
        updateMoreBadge();
        refreshBar();
    }

    public static void bindTabData(MainTabsView toolbar, List<String> normalUrls, List<String> selectedUrls, Map<Integer, String> labels) {
        Objects.requireNonNull(toolbar);
        // If either URL list is null, nothing is stored, the labels included. The lists are kept
        // by reference, so event type 23 later clears the caller's own lists.
        if (normalUrls != null && selectedUrls != null) {
            toolbar.normalUrls = normalUrls;
            toolbar.selectedUrls = selectedUrls;
            toolbar.labels = labels;
            toolbar.bindTabsFromData();
        }
    }

    private FragmentManager getFragmentManager() {
        // Throws ClassCastException unless the view's context is itself a FragmentActivity.
        return ((FragmentActivity) getContext()).getSupportFragmentManager();
    }

    private void refreshBar() {
        // The white background and visible divider are set first, so the bar returns to these
        // defaults when there is no config. The config values below then override them.
        this.background.setBackgroundResource(R.color.white);
        this.divider.setVisibility(View.VISIBLE);
        MainTab tab = this.tabConfig;
        if (tab != null) {
            tab.loadTabImagesAsync(new SharedScreenListener(this));
            this.divider.setVisibility(this.tabConfig.lineVisible ? View.VISIBLE : View.GONE);
            if (!StringUtils.isEmpty(this.tabConfig.bgImage)) {
                this.barImage.setImageURI(this.tabConfig.bgImage);
                this.barImage.setVisibility(View.VISIBLE);
            } else {
                this.barImage.setVisibility(View.GONE);
            }
        }
        refreshTabs();
    }

    private boolean bindTabsFromData() {
        // Returns false without touching any icon when either list is missing or has fewer than
        // five entries, or when free-tax mode is on. refreshTabs then binds per-index defaults.
        if (this.normalUrls == null || this.selectedUrls == null || this.normalUrls.size() < 5 || this.selectedUrls.size() < 5 || AppConfig.isFreeTaxActive()) {
            return false;
        }
        for (int i = 0; i < 5; i++) {
            TabHolder holder = this.tabs.get(i);
            TabHolder.bindIcons(holder, i, i == this.currentIndex);
        }
        return true;
    }

    final void showTab(int index, int position, boolean shouldAnim) {
        // Reselecting the current tab is ignored unless a position is passed. A position forces
        // the full path so it can reach the category tab.
        if (this.currentIndex == index && position == -1) {
            return;
        }
        if (this.tabs.isEmpty()) {
            return;
        }
        if (index == 0) {
            PageTracker.trackPage(getContext(), "page_card");
        } else if (index == 1) {
            PageTracker.trackPage(getContext(), "page_category");
        } else if (index == 2) {
            PageTracker.trackPage(getContext(), "page_community");
        }
        // The listener is told only when the tab actually changes. It must be a
        // MainTabChangeHandler, or this cast throws.
        if (this.currentIndex != index) {
            OnTabChangeListener listener = this.tabChangeListener;
            if (listener != null) {
                ((MainTabChangeHandler) listener).onTabChanged(index);
            }
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // A fragment is built when the tab has none, when its fragment is no longer added (e.g.
        // after removeFragments), or when tab 2 has a reload pending.
        if (this.tabs.get(index).fragment == null || !this.tabs.get(index).fragment.isAdded() || (this.needsReload && index == 2)) {
            TabHolder holder = this.tabs.get(index);
            FragmentManager fm = getFragmentManager();
            // Fragments are created and added in their own transaction, committed right away
            FragmentTransaction addTransaction = fm.beginTransaction();
            MainTab.TabItem item = this.tabConfig.tabItems.get(index);
            Fragment fragment;
            switch (index) {
                case 0:
                    // Looking up by tag first reuses any fragment the FragmentManager already
                    // holds under that tag instead of adding a duplicate.
                    fragment = fm.findFragmentByTag("MAIN_FRAGMENT_HOME");
                    if (fragment == null) {
                        fragment = new HomeCardListFragment();
                        addTransaction.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_HOME");
                    }
                    break;
                case 1:
                    fragment = fm.findFragmentByTag("MAIN_FRAGMENT_CATEGORY");
                    if (fragment == null) {
                        fragment = new CategoryBrandFragment();
                        addTransaction.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_CATEGORY");
                    }
                    break;
                case 2:
                    // && binds tighter than ||. So the community page is chosen either for a ready
                    // community item with a URL, or whenever free-tax mode is on, whatever the
                    // item says.
                    if (item != null && "community".equals(item.type) && !StringUtils.isEmpty(item.url) && this.tabConfig.ready || AppConfig.isFreeTaxActive()) {
                        fragment = fm.findFragmentByTag("MAIN_FRAGMENT_COMMUNITY");
                        if (fragment == null) {
                            fragment = new CommunityMainFragment();
                            addTransaction.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_COMMUNITY");
                        } else if (this.needsReload) {
                            this.needsReload = false;
                            addTransaction.remove(fragment);
                            fragment = new CommunityMainFragment();
                            addTransaction.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_COMMUNITY");
                            addTransaction.hide(fragment);
                        }
                    } else if (item != null && "card".equals(item.type) && !StringUtils.isEmpty(item.pageId)) {
                        fragment = fm.findFragmentByTag("MAIN_FRAGMENT_CARD");
                        if (fragment == null) {
                            fragment = new TabCardFragment();
                            Bundle args = new Bundle();
                            args.putString("page_id", item.pageId);
                            fragment.setArguments(args);
                            addTransaction.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_CARD");
                        } else if (this.needsReload) {
                            this.needsReload = false;
                            addTransaction.remove(fragment);
                            fragment = new TabCardFragment();
                            Bundle args2 = new Bundle();
                            args2.putString("page_id", item.pageId);
                            fragment.setArguments(args2);
                            addTransaction.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_CARD");
                            addTransaction.hide(fragment);
                        }
                    } else {
                        fragment = fm.findFragmentByTag("MAIN_FRAGMENT_H5");
                        if (fragment == null) {
                            fragment = new MainH5Fragment();
                            Bundle args3 = new Bundle();
                            String u;
                            // When item is null, u stays null, so the isEmpty(u) test below
                            // short-circuits before item.type is read.
                            if (item != null && !StringUtils.isEmpty(item.url)) {
                                u = item.url;
                            } else {
                                u = null;
                            }
                            // A fixed fallback URL replaces the item's URL when it is empty, when
                            // the item is of community type, or when the config is not ready.
                            if (StringUtils.isEmpty(u) || "community".equals(item.type) || !this.tabConfig.ready) {
                                String fromPage = ShareLinks.fromPage;
                                u = "https://m.shop.example/Index/menuJump";
                            }
                            if (item != null) {
                                // The item's top-left button is passed as a parcelable whenever an
                                // item exists, even if its URL was replaced.
                                args3.putParcelable("mainTabButton", item.topLeftButton);
                            }
                            args3.putString("url", u);
                            fragment.setArguments(args3);
                            addTransaction.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_H5");
                        } else if (this.needsReload) {
                            this.needsReload = false;
                            addTransaction.remove(fragment);
                            fragment = new MainH5Fragment();
                            Bundle args4 = new Bundle();
                            String u2;
                            if (item != null && !StringUtils.isEmpty(item.url)) {
                                u2 = item.url;
                            } else {
                                u2 = null;
                            }
                            if (StringUtils.isEmpty(u2) || "community".equals(item.type) || !this.tabConfig.ready) {
                                String fromPage = ShareLinks.fromPage;
                                u2 = "https://m.shop.example/Index/menuJump";
                            }
                            if (item != null) {
                                args4.putParcelable("mainTabButton", item.topLeftButton);
                            }
                            args4.putString("url", u2);
                            fragment.setArguments(args4);
                            addTransaction.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_H5");
                            addTransaction.hide(fragment);
                        }
                    }
                    break;
                case 3:
                    fragment = fm.findFragmentByTag("MAIN_FRAGMENT_CART");
                    if (fragment == null) {
                        fragment = new CartFragment();
                        Bundle args5 = new Bundle();
                        // Tells the cart fragment it is embedded in this bar rather than opened in
                        // an activity of its own.
                        args5.putBoolean("is_new_activity", false);
                        fragment.setArguments(args5);
                        addTransaction.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_CART");
                    }
                    break;
                case 4:
                    fragment = fm.findFragmentByTag("MAIN_FRAGMENT_PROFILE");
                    if (fragment == null) {
                        fragment = new ProfileFragment();
                        addTransaction.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_PROFILE");
                    }
                    break;
                default:
                    fragment = null;
                    break;
            }
            // Added fragments, and the stale ones a reload removes, go in with commit(), in their
            // own transaction, before the show/hide transaction below is committed with
            // commitAllowingStateLoss. commit() throws if the activity state is already saved.
            addTransaction.commit();
            // Every fragment built above must be a MainTabFragment, or this cast throws.
            holder.fragment = (MainTabFragment) fragment;
        }
        // Nothing is deselected on the first call, while currentIndex is -1. When the same tab is
        // re-entered with a position, it is deselected then reselected, and hidden then shown, in
        // one transaction.
        if (this.currentIndex >= 0) {
            TabHolder.applySelection(this.tabs.get(this.currentIndex), false, shouldAnim);
            transaction.hide(this.tabs.get(this.currentIndex).fragment);
        }
        TabHolder.applySelection(this.tabs.get(index), true, shouldAnim);
        transaction.show(this.tabs.get(index).fragment);
        // Animations on the other three tabs are cancelled, so only the old and new tabs animate.
        for (int j = 0; j < 5; j++) {
            TabHolder holder2 = this.tabs.get(j);
            if (!(j == index || j == this.currentIndex)) {
                AnimatorSet animatorSet = holder2.animator;
                if (animatorSet != null && animatorSet.isRunning()) {
                    holder2.animator.cancel();
                }
            }
        }
        // currentIndex still holds the previous tab here, so the community red dot is cleared
        // whenever tab 2 was the one shown before this call.
        if (this.currentIndex == 2) {
            AppConfig.getInstance().communityPoint = false;
            this.tabs.get(2).badge.setVisibility(GONE);
        }
        transaction.commitAllowingStateLoss();
        // currentIndex is updated only now, because every step above needs the previous value.
        this.currentIndex = index;
        if (index == 1) {
            if (position != -1) {
                ((CategoryBrandFragment) this.tabs.get(index).fragment).selectPage(position);
            }
        }
        if (index < 5) {
            // The shown fragment's isTabEnabled() result sets the status-bar dark mode. It is
            // applied only when the context is an Activity.
            boolean isDarkMode = this.tabs.get(index).fragment.isTabEnabled();
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                Window window = activity.getWindow();
                StatusBarUtils.setStatusBarDarkMode(window, isDarkMode);
            }
        }
    }

    static String getNormalUrl(MainTabsView view, int index) {
        // A bundled drawable is used when the lists are missing, shorter than five, or null at
        // this index. Tab 2's default depends on free-tax mode, and any other index falls back to
        // the home icon.
        if (view.normalUrls == null || view.normalUrls.size() < 5 || view.normalUrls.get(index) == null) {
            switch (index) {
                case 0:
                    return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_home_nor);
                case 1:
                    return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_category_nor);
                case 2:
                    if (AppConfig.isFreeTaxActive()) {
                        return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_community_nor);
                    }
                    return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_h5_nor);
                case 3:
                    return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_cart_nor);
                case 4:
                    return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_profile_nor);
                default:
                    return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_home_nor);
            }
        }
        return view.normalUrls.get(index);
    }

    static String getSelectedUrl(MainTabsView view, int index) {
        // Same fallback rules as getNormalUrl, but for the selected-state drawables.
        if (view.selectedUrls == null || view.selectedUrls.size() < 5 || view.selectedUrls.get(index) == null) {
            switch (index) {
                case 0:
                    return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_home_select);
                case 1:
                    return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_category_select);
                case 2:
                    if (AppConfig.isFreeTaxActive()) {
                        return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_community_select);
                    }
                    return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_h5_select);
                case 3:
                    return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_cart_select);
                case 4:
                    return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_profile_select);
                default:
                    return MainTabResUrls.buildResUrl(view, TextBuilder.start("res://"), "/", R.drawable.main_tab_home_select);
            }
        }
        return view.selectedUrls.get(index);
    }

    static String getLabel(MainTabsView view, int index) {
        // Returns null when there is no map, no entry, or an empty string, so the selected icon
        // gets no label.
        if (view.labels != null && StringUtils.isNotEmpty(view.labels.get(Integer.valueOf(index)))) {
            return view.labels.get(Integer.valueOf(index));
        }
        return null;
    }

    public BaseFragment getCurrFragment() {
        if (this.tabs.size() > 0) {
            // The constructor already set currentIndex to 0, so this never indexes with -1.
            return this.tabs.get(this.currentIndex).fragment;
        }
        return null;
    }

    public int getCurrent() {
        return this.currentIndex;
    }

    public void selectTab(int index) {
        // Does nothing when the tab is already current. selectTabWithArg has no such check, so a
        // category position is applied even on the same tab.
        if (this.currentIndex != index) {
            showTab(index, -1, false);
        }
    }

    public void selectTabWithArg(int index, int item) {
        showTab(index, item, false);
    }

    public void refreshTabs() {
        // When the data lists are not usable, each tab is rebound with its default icons, and the
        // current tab is drawn as selected.
        if (!bindTabsFromData()) {
            int currentIndex = this.currentIndex;
            for (int i = 0; i < 5; i++) {
                TabHolder.bindIcons(this.tabs.get(i), i, i == currentIndex);
            }
        }
    }

    public void removeFragments() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The holders keep their fragment references. Once the removal is carried out, showTab's
        // isAdded check makes it find or build each fragment again.
        for (int i = 0; i < this.tabs.size(); i++) {
            if (this.tabs.get(i).fragment != null) {
                transaction.hide(this.tabs.get(i).fragment);
                transaction.remove(this.tabs.get(i).fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so events arrive only while the view is in a window,
        // and a detached view is not held by the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        if (event.getType() == 23) {
            // Event type 23 empties the stored URL lists in place, which puts every getter on its
            // defaults. refreshBar then reapplies the config and redraws the icons.
            if (this.normalUrls != null) {
                this.normalUrls.clear();
            }
            if (this.selectedUrls != null) {
                this.selectedUrls.clear();
            }
            refreshBar();
        } else if (event.getType() == 31) {
            // Event type 31 marks tab 2 for rebuilding and redraws the icons, then returns to tab
            // 0. The tab 2 page is rebuilt the next time it is shown.
            this.needsReload = true;
            refreshTabs();
            selectTab(0);
        }
    }

    public void updateMoreBadge() {
        // The profile tab's badge is shown when RedPointManager reports any red point, and hidden
        // otherwise.
        this.tabs.get(4).badge.setVisibility(RedPointManager.hasAnyPoint() ? View.VISIBLE : GONE);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        // OnTabChangeListener declares no methods. showTab casts the listener to
        // MainTabChangeHandler, so only that type can be set here.
        this.tabChangeListener = listener;
    }

    public interface OnTabChangeListener {
    }
}
