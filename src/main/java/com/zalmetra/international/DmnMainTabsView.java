/*
 * Builds a four-slot bottom tab bar. Each tab's fragment is created the first time the tab is
 * visited, inside the activity's fragment container, and a switch hides the old fragment and shows
 * the new one in a single transaction. The constructor inflates the tab items, selects tab 0 and
 * then styles the bar from the navigation config. It passes a background loader a main-looper
 * Handler and a callback that feeds the loaded icon lists into setBitmaps. TabHolder draws icon
 * state: animateIcon fades and scales the selected icon over the normal one, and bindIcons resets
 * both icons and assigns bitmaps from the loaded lists or from bundled drawables. While attached,
 * the view listens on the default event bus and either reloads the bar or rebinds icons and
 * returns to tab 0, depending on the message type.
 */
package com.zalmetra.international;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.config.AppConfig;
import app.util3.StatusBarUtils;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.international.cart.DmnCartFragment;
import com.zalmetra.international.category.DmnCategoryFragment;
import com.zalmetra.international.home.DmnHomeCardFragment;
import com.zalmetra.international.profile.DmnProfileFragment;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment;
import event.EventMessage;
import text.StringUtils;
import stats.PageTracker;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页Tab
 */
public class DmnMainTabsView extends FrameLayout {
    /**
     * Navigation styling read from AppConfig in initTabBar; when it is null the bar keeps the
     * default white background, the visible divider and the bundled icons.
     */
    MainTabConfig tabBarConfig;
    /**
     * One holder per tab, added in the constructor in index order 0 to 3, so a holder's list
     * position equals its index; the loops below assume exactly four entries.
     */
    private ArrayList<TabHolder> tabHolders = new ArrayList<>(4);
    /**
     * Index of the shown tab; it stays -1 until the first selectTab call, which therefore has no
     * previous fragment to hide or icon to deselect.
     */
    int currentIndex = -1;
    private View tabDivider;
    private View tabBackground;
    private NetImageView tabBarImage;
    /**
     * Remote icons per tab, stored by setBitmaps; they are used only when the list has at least
     * four entries, otherwise bundled drawables are decoded.
     */
    private List<Bitmap> normalBitmaps;
    List<Bitmap> selectedBitmaps;
    /**
     * Order matters: the holders must exist before selectTab(0, ...) runs, and selectTab runs
     * before initTabBar so that updateTabStates binds icons against currentIndex 0. The context
     * must be a FragmentActivity, because selectTab starts a fragment transaction right away.
     */
    public DmnMainTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.toolbar, this);
        tabDivider = this.findViewById(R.id.tab_bar_divider);
        tabBackground = this.findViewById(R.id.tab_bar_bg);
        tabBarImage = (NetImageView) this.findViewById(R.id.tab_bar_image);
        tabBarImage.reset();
        LinearLayout container = (LinearLayout) this.findViewById(R.id.tab_bar_container);
        tabHolders.clear();
        for (int i = 0; i < 4; i++) {
            TabHolder holder = new TabHolder();
            // attachToRoot is false so the item can be added below with its own weighted layout
            // params.
            holder.view = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_item_dmn, container, false);
            holder.index = i;
            holder.selectIcon = (ImageView) holder.view.findViewById(R.id.mainTabBarIconSelect);
            holder.normalIcon = (ImageView) holder.view.findViewById(R.id.mainTabBarIconNormal);
            holder.view.setTag(holder);
            holder.view.setOnClickListener(new TabClickListener(holder));
            tabHolders.add(holder);
            // Width 0 with weight 1 on each of the four items splits the container into equal
            // slots.
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            rlp.weight = 1.0f;
            container.addView(holder.view, rlp);
        }
        // first is false, so the initial tab swaps its icons by visibility instead of running the
        // select animation.
        selectTab(0, -1, false);
        initTabBar();
    }

    public interface TabRefreshListener {
        void onRefresh();
    }

    public OnTabChangeListener tabChangeListener;
    /**
     * 切换tab
     */
    final void selectTab(int index, int fromTab, boolean first) {
        // Reselecting the current tab does nothing unless fromTab carries a sub-page; e.g.
        // selectTab(1, 2, false) while tab 1 is shown still runs so the category page can move to
        // page 2.
        if (currentIndex == index && fromTab == -1) {
            return;
        }
        if (tabHolders.size() <= 0) {
            return;
        }
        // 埋点
        if (index == 0) {
           PageTracker.trackPage(getContext(), "page_card");
        } else if (index == 1) {
          PageTracker.trackPage(getContext(), "page_category");
        } else if (index == 2) {
           PageTracker.trackPage(getContext(), "page_community");
        }
        // The listener fires only on a real change, so a fromTab reselect of the current tab does
        // not notify it.
        if (currentIndex != index && tabChangeListener != null) {
            tabChangeListener.onTabChanged(index);
        }
        // Creation, hide and show all go into this one transaction so the swap is committed
        // together.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        MainTabFragment fragment = this.tabHolders.get(index).fragment;
        // A tag lookup comes before creation so that a fragment the manager already holds under
        // that tag, for example after the activity is recreated, is reused instead of added a
        // second time.
        if (fragment == null) {
            TabHolder holder = this.tabHolders.get(index);
            FragmentManager fm = getFragmentManager();
            Fragment tabFragment;
            switch (index) {
                case 0:
                    tabFragment = fm.findFragmentByTag("MAIN_FRAGMENT_HOME_FOREIGN");
                    if (tabFragment == null) {
                        tabFragment = new DmnHomeCardFragment();
                        ft.add(R.id.fragment_container, tabFragment, "MAIN_FRAGMENT_HOME_FOREIGN");
                    }
                    break;
                case 1:
                    tabFragment = fm.findFragmentByTag("MAIN_FRAGMENT_CATEGORY_FOREIGN");
                    if (tabFragment == null) {
                        tabFragment = new DmnCategoryFragment();
                        ft.add(R.id.fragment_container, tabFragment, "MAIN_FRAGMENT_CATEGORY_FOREIGN");
                    }
                    break;
                case 2:
                    tabFragment = fm.findFragmentByTag("MAIN_FRAGMENT_CART_FOREIGN");
                    if (tabFragment == null) {
                        tabFragment = new DmnCartFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_new_activity", false);
                        // Arguments are set before the fragment is added; only the cart tab is
                        // given any.
                        tabFragment.setArguments(bundle);
                        ft.add(R.id.fragment_container, tabFragment, "MAIN_FRAGMENT_CART_FOREIGN");
                    }
                    break;
                case 3:
                    tabFragment = fm.findFragmentByTag("MAIN_FRAGMENT_PROFILE_FOREIGN");
                    if (tabFragment == null) {
                        tabFragment = new DmnProfileFragment();
                        ft.add(R.id.fragment_container, tabFragment, "MAIN_FRAGMENT_PROFILE_FOREIGN");
                    }
                    break;
                default:
                    tabFragment = null;
                    break;
            }
            // Cached in the holder so later switches skip the lookup; the cast requires every tab
            // fragment to extend MainTabFragment.
            holder.fragment = (MainTabFragment) tabFragment;
        }
        // Skipped on the first call, when currentIndex is still -1.
        if (currentIndex >= 0) {
            TabHolder.animateIcon(this.tabHolders.get(currentIndex), false, first);
            ft.hide(this.tabHolders.get(currentIndex).fragment);
        }
        TabHolder.animateIcon(this.tabHolders.get(index), true, first);
        ft.show(this.tabHolders.get(index).fragment);
        // Any other tab whose animator is still running gets cancelled, so after the switch only
        // the old and new tabs have touched animator state.
        for (int i = 0; i < 4; i++) {
            TabHolder holder = this.tabHolders.get(i);
            if (i != index && i != currentIndex && holder.animator != null && holder.animator.isRunning()) {
                holder.animator.cancel();
            }
        }
        // commitAllowingStateLoss lets the switch proceed even after the activity has saved its
        // state; a switch made then can be lost if that saved state is later restored.
        ft.commitAllowingStateLoss();
        // Updated only after the old tab has been hidden and deselected above, which needed the
        // previous value.
        currentIndex = index;

        // fromTab reaches only the category tab; on the other tabs it only forces the reselect.
        if (index == 1 && fromTab != -1) {
            ((DmnCategoryFragment) this.tabHolders.get(index).fragment).selectPage(fromTab);
        }
        if (index < 4) {
            // The new tab's fragment decides whether the status bar uses dark mode, and the window
            // is reached only when the context is an Activity.
            boolean enable = this.tabHolders.get(index).fragment.isTabEnabled();
            if (getContext() instanceof Activity) {
                StatusBarUtils.setStatusBarDarkMode(((Activity) getContext()).getWindow(), enable);
            }
        }
    }

    private FragmentManager getFragmentManager() {
        // The cast requires the hosting context to be a FragmentActivity.
        return ((FragmentActivity) getContext()).getSupportFragmentManager();
    }

    /**
     * Per-tab state: the item view, its two stacked icons, the fragment created on first visit and
     * the last icon animation.
     */
    class TabHolder {
        final DmnMainTabsView owner = DmnMainTabsView.this;
        ImageView selectIcon;
        ImageView normalIcon;
        MainTabFragment fragment;
        View view;
        int index;
        AnimatorSet animator;

        /**
         * A running animation is cancelled first so two animators never drive the same icons. With
         * first true, the selected icon scales from 0.8 to 1.0 and fades in while the normal icon
         * fades out, all started together; otherwise the visibility flips at once.
         */
        static void animateIcon(TabHolder holder, boolean selected, boolean first) {
            if (holder.animator != null && holder.animator.isRunning()) {
                holder.animator.cancel();
            }
            if (selected) {
                if (first) {
                    holder.animator = new AnimatorSet();
                    ObjectAnimator selectIconScaleAnimatorX = ObjectAnimator.ofFloat(holder.selectIcon, "scaleX", new float[]{0.8f, 1.0f});
                    ObjectAnimator selectIconScaleAnimatorY = ObjectAnimator.ofFloat(holder.selectIcon, "scaleY", new float[]{0.8f, 1.0f});
                    ObjectAnimator selectIconAlphaAnimator = ObjectAnimator.ofFloat(holder.selectIcon, "alpha", new float[]{0.0f, 1.0f});
                    ObjectAnimator normalIconAlphaAnimator = ObjectAnimator.ofFloat(holder.normalIcon, "alpha", new float[]{1.0f, 0.0f});
                    normalIconAlphaAnimator.setDuration(300);
                    normalIconAlphaAnimator.setInterpolator(new DecelerateInterpolator());
                    holder.animator.setDuration(400);
                    // Tension 5 makes the scale overshoot past 1.0 and settle back, which gives
                    // the icon a bounce.
                    holder.animator.setInterpolator(new OvershootInterpolator(5.0f));
                    // Each play(scaleX).with(...) ties one more animator to the X scale, so all
                    // four start at the same moment.
                    holder.animator.play(selectIconScaleAnimatorX).with(selectIconScaleAnimatorY);
                    holder.animator.play(selectIconScaleAnimatorX).with(selectIconAlphaAnimator);
                    holder.animator.play(selectIconScaleAnimatorX).with(normalIconAlphaAnimator);
                    holder.animator.addListener(new TabAnimatorListener(holder));
                    holder.animator.start();
                } else {
                    // Both icons keep their layout space, so they
                    // stay stacked on top of each other.
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    holder.normalIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                // Alpha and scale are reset because an interrupted select animation can leave the
                // normal icon faded out part-way.
                holder.selectIcon.setVisibility(View.INVISIBLE);
                holder.normalIcon.setVisibility(View.VISIBLE);
                holder.normalIcon.setAlpha(1.0f);
                holder.normalIcon.setScaleY(1.0f);
                holder.normalIcon.setScaleX(1.0f);
            }
        }

        /**
         * Rebinds both icons from scratch without animating: it clears any scale or alpha left by
         * an animation, loads the bitmaps for index and shows the selected or the normal icon.
         */
        static void bindIcons(TabHolder holder, int index, boolean selected) {
            holder.normalIcon.setScaleX(1.0f);
            holder.normalIcon.setScaleY(1.0f);
            holder.normalIcon.setAlpha(1.0f);
            holder.selectIcon.setScaleX(1.0f);
            holder.selectIcon.setScaleY(1.0f);
            holder.selectIcon.setAlpha(1.0f);

            // When remote bitmaps are absent, each call decodes the bundled drawable again.
            holder.normalIcon.setImageBitmap(DmnMainTabsView.getNormalBitmap(holder.getOuter(), index));
            holder.selectIcon.setImageBitmap(DmnMainTabsView.getSelectedBitmap(holder.getOuter(), index));

            if (selected) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.normalIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.INVISIBLE);
                holder.normalIcon.setVisibility(View.VISIBLE);
            }
        }

        private DmnMainTabsView getOuter() {
            return DmnMainTabsView.this;
        }
    }

    /**
     * Uses the remote bitmap at index only when the list holds at least four entries and that
     * entry is non-null; otherwise it decodes the bundled drawable, with the home icon for any
     * index outside 0 to 3. E.g. a list of three loaded bitmaps is ignored entirely.
     */
    static Bitmap getNormalBitmap(DmnMainTabsView container, int index) {
        if (container.normalBitmaps != null && container.normalBitmaps.size() >= 4 && container.normalBitmaps.get(index) != null) {
            return container.normalBitmaps.get(index);
        }
        switch (index) {
            case 0:
                return BitmapFactory.decodeResource(container.getResources(), R.drawable.main_tab_home_nor);
            case 1:
                return BitmapFactory.decodeResource(container.getResources(), R.drawable.main_tab_category_nor);
            case 2:
                return BitmapFactory.decodeResource(container.getResources(), R.drawable.main_tab_cart_nor);
            case 3:
                return BitmapFactory.decodeResource(container.getResources(), R.drawable.main_tab_profile_nor);
            default:
                return BitmapFactory.decodeResource(container.getResources(), R.drawable.main_tab_home_nor);
        }
    }

    /**
     * Same selection rule as getNormalBitmap, for the selected-state icons.
     */
    static Bitmap getSelectedBitmap(DmnMainTabsView container, int index) {
        if (container.selectedBitmaps != null && container.selectedBitmaps.size() >= 4 && container.selectedBitmaps.get(index) != null) {
            return container.selectedBitmaps.get(index);
        }
        switch (index) {
            case 0:
                return BitmapFactory.decodeResource(container.getResources(), R.drawable.main_tab_home_select);
            case 1:
                return BitmapFactory.decodeResource(container.getResources(), R.drawable.main_tab_category_select);
            case 2:
                return BitmapFactory.decodeResource(container.getResources(), R.drawable.main_tab_cart_select);
            case 3:
                return BitmapFactory.decodeResource(container.getResources(), R.drawable.main_tab_profile_select);
            default:
                return BitmapFactory.decodeResource(container.getResources(), R.drawable.main_tab_home_select);
        }
    }

    /**
     * The defaults are applied first, so a refresh that finds no config still resets the
     * background and divider.
     */
    private void initTabBar() {
        tabBarConfig = AppConfig.getInstance().internationalNavigation;
        tabBackground.setBackgroundResource(org.jaltara.push.R.color.white);
        tabDivider.setVisibility(VISIBLE);
        if (tabBarConfig != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            // 在子线程中加载Tab图标
            new Thread(new TabImageLoader(tabBarConfig, handler,
                    (normalBitmaps, selectedBitmaps) -> DmnMainTabsView.setBitmaps(DmnMainTabsView.this, normalBitmaps, selectedBitmaps))).start();

            // Divider, color and image are applied at once; only the icons wait for the background
            // load.
            tabDivider.setVisibility(tabBarConfig.hasLine ? VISIBLE : GONE);
            tabBackground.setBackgroundColor(tabBarConfig.backgroundColor);
            // An empty image string hides the image view so the background color shows through.
            if (!StringUtils.isEmpty(tabBarConfig.backgroundImage)) {
                tabBarImage.setImageURI(tabBarConfig.backgroundImage);
                tabBarImage.setVisibility(VISIBLE);
            } else {
                tabBarImage.setVisibility(GONE);
            }
        }
        // Binds icons now with whatever bitmaps are available; setBitmaps rebinds them once the
        // loader delivers.
        updateTabStates();
    }

    /**
     * Ignored unless both lists are non-null; lists shorter than four are stored but not applied.
     */
    public static void setBitmaps(DmnMainTabsView view, List<Bitmap> normal, List<Bitmap> selected) {
        if (normal != null && selected != null) {
            view.normalBitmaps = normal;
            view.selectedBitmaps = selected;
            view.applyCachedBitmaps();
        }
    }

    /**
     * Returns false, leaving the icons untouched, when either list is missing or has fewer than
     * four entries, so the caller can bind from the bitmap getters instead.
     */
    private boolean applyCachedBitmaps() {
        if (normalBitmaps != null && selectedBitmaps != null && normalBitmaps.size() >= 4 && selectedBitmaps.size() >= 4) {
            for (int i = 0; i < 4; i++) {
                TabHolder holder = tabHolders.get(i);
                if (i == currentIndex) {
                    TabHolder.bindIcons(holder, i, true);
                } else {
                    TabHolder.bindIcons(holder, i, false);
                }
            }
            return true;
        }
        return false;
    }

    public interface OnTabChangeListener {
        void onTabChanged(int tabIndex);
    }

    /**
     * The constructor already selects tab 0, so currentIndex points at a created fragment whenever
     * the list is filled.
     */
    public BaseFragment getCurrFragment() {
        if (tabHolders.size() > 0) {
            return this.tabHolders.get(this.currentIndex).fragment;
        }
        return null;
    }

    public int getCurrent() {
        return currentIndex;
    }

    /**
     * Entry point for other classes; first is false, so no icon animation runs.
     */
    public void selectTabFromOutside(int index, int fromTab) {
        selectTab(index, fromTab, false);
    }

    public void updateTabStates() {
        // When the cached lists are unusable, every tab is bound through the getters, which decode
        // bundled icons.
        if (!applyCachedBitmaps()) {
            int selectIndex = currentIndex;
            for (int i = 0; i < 4; i++) {
                TabHolder holder = tabHolders.get(i);
                if (i != selectIndex) {
                    TabHolder.bindIcons(holder, i, false);
                } else {
                    TabHolder.bindIcons(holder, i, true);
                }
            }
        }
    }

    /**
     * Hides and removes every tab fragment created so far in one transaction; tabs never visited
     * are skipped.
     */
    public void clearFragments() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (int i = 0; i < this.tabHolders.size(); i++) {
            MainTabFragment fragment = this.tabHolders.get(i).fragment;
            if (fragment != null) {
                ft.hide(fragment);
                ft.remove(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so the bus delivers events only to a bar that is on
        // screen and releases it on detach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because both branches change views. Type 23 empties the cached
     * icon lists and reruns initTabBar; type 31 rebinds the icons and returns to tab 0 if another
     * tab is shown.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage message) {
        if (message.getType() == 23) {
            if (normalBitmaps != null) {
                // Clearing leaves the lists shorter than four, so updateTabStates inside
                // initTabBar falls back to bundled icons until the new load arrives.
                normalBitmaps.clear();
            }
            if (selectedBitmaps != null) {
                selectedBitmaps.clear();
            }
            initTabBar();
        } else if (message.getType() == 31) {
            updateTabStates();
            if (currentIndex != 0) {
                selectTab(0, -1, false);
            }
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }
}
