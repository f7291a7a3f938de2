/*
 * Builds a five-item bottom tab bar and keeps it in step with the fragments that each tab shows in
 * R.id.fragment_container of the host activity. Clicks and the public select methods all lead into
 * switchTab. It sets currentIndex, creates the chosen tab's fragment on first use, hides the
 * others, recolors icons and labels, and sets the status bar style from the shown fragment. Icons
 * come from TabConfig bitmaps when both lists hold five, otherwise from bundled drawables. Bus
 * events received while attached either reload the config or redraw the icons and return to the
 * first tab.
 */
package com.zalmetra.mobileshop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.framework.fragment.PageFragment;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.RedDotManager;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.community.fragment.CommunityFragment;
import com.zalmetra.mobileshop.config.TabConfig;
import com.zalmetra.mobileshop.cornfield.CartFragment;
import com.zalmetra.mobileshop.cornfield.CategoryFragment;
import com.zalmetra.mobileshop.cornfield.HomeFragment;
import com.zalmetra.mobileshop.cornfield.ProfileFragment;
import com.zalmetra.mobileshop.cornfield.TabFragment;
import com.zalmetra.mobileshop.profile.PageTracker;
import com.zalmetra.mobileshop.util.StatusBarUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MainTabsView extends FrameLayout {
    private View background;
    private View divider;
    private int normalColor;
    /**
     * Item position last passed to switchTab, with -1 meaning none; on the home tab it is handed
     * to selectPage.
     */
    private int pendingPosition = -1;
    /**
     * Starts at -1 so the switchTab call from buildTabs during construction is never skipped as a
     * reselection.
     */
    private int currentIndex = -1;
    private OnTabChangeListener tabChangeListener;
    private TabConfig tabConfig;
    private NetImageView tabBarImage;
    /**
     * Filled by buildTabs with exactly five items, indexed by tab position; the loops below assume
     * that count.
     */
    private ArrayList<TabItem> tabs = new ArrayList<>(5);
    private int selectedColor;

    /**
     * Per-tab views plus the tab's fragment, which stays null until the tab is first shown or an
     * existing fragment is found by tag.
     */
    private final class TabItem {
        int index;
        TabFragment fragment;
        ImageView icon;
        TextView label;
        ImageView badge;

        private TabItem() {
        }
    }

    /**
     * Only changes made through changeTab reach this, which means clicks and selectTab, not
     * selectTabWithPosition or the initial selection.
     */
    public interface OnTabChangeListener {
        void onTabChanged(int i);
    }

    public int getCurrent() {
        return this.currentIndex;
    }

    public MainTabsView(Context context) {
        this(context, null);
    }

    /**
     * Order matters here: the colors must be read before buildTabs, whose initial switchTab
     * applies them, and applyConfig needs background, divider and tabBarImage already found.
     */
    public MainTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.toolbar, this);
        this.divider = findViewById(R.id.tab_bar_divider);
        this.background = findViewById(R.id.tab_bar_bg);
        this.tabBarImage = (NetImageView) findViewById(R.id.tab_bar_image);
        this.tabBarImage.setScaleToWidth();
        this.selectedColor = ContextCompat.getColor(context, R.color.TextColorGrayDark);
        this.normalColor = ContextCompat.getColor(context, R.color.TextColorGrayMiddle);
        buildTabs((LinearLayout) findViewById(R.id.tab_bar_container));
        applyConfig();
    }

    /**
     * Delivered only between attach and detach. Type 23 drops the cached bitmaps and reloads the
     * config, so later redraws use drawables until new icons arrive. Type 31 redraws the icons and
     * selects the first tab, which does nothing if that tab is already current.
     */
    @Subscribe
    public void onEvent(BusEvent event) {
        if (event.getType() == 23) {
            if (this.normalIcons != null) {
                this.normalIcons.clear();
            }
            if (this.selectedIcons != null) {
                this.selectedIcons.clear();
            }
            applyConfig();
        } else if (event.getType() == 31) {
            loadTabIcons();
            selectTab(0);
        }
    }

    /**
     * Resets to a white background with a visible divider. If a config exists, it then overrides
     * both and shows the banner image only when imageUrl is non-empty. Icons load asynchronously,
     * and the callback keeps them only when both lists are non-null.
     */
    private void applyConfig() {
        this.tabConfig = AppConfig.getInstance().tabConfig;
        this.background.setBackgroundResource(R.color.white);
        this.divider.setVisibility(0);
        if (this.tabConfig != null) {
            this.tabConfig.loadIcons(new TabConfig.OnIconsLoadedListener() {
                @Override
                public void onIconsLoaded(List<Bitmap> list, List<Bitmap> list2) {
                    if (list != null && list2 != null) {
                        MainTabsView.this.normalIcons = list;
                        MainTabsView.this.selectedIcons = list2;
                        MainTabsView.this.applyIconsIfLoaded();
                    }
                }
            });
            // Visibility 0 is VISIBLE and 8 is GONE.
            this.divider.setVisibility(this.tabConfig.showDivider ? 0 : 8);
            this.background.setBackgroundColor(this.tabConfig.backgroundColor);
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) this.tabConfig.imageUrl)) {
                this.tabBarImage.setImageURI(this.tabConfig.imageUrl);
                this.tabBarImage.setVisibility(0);
            } else {
                this.tabBarImage.setVisibility(8);
            }
        }
    }

    /**
     * Public entry that notifies the listener; reselecting the current tab is ignored.
     */
    public final void selectTab(int position) {
        if (this.currentIndex != position) {
            changeTab(position);
        }
    }

    /**
     * Assumes the profile tab is index 4 and that buildTabs has already filled tabs.
     */
    public final void updateProfileBadge() {
        this.tabs.get(4).badge.setVisibility(RedDotManager.hasProfileDot() ? 0 : 8);
    }

    /**
     * Titles exist for positions 0 to 4; any other position yields null.
     */
    private String getTabTitle(int position) {
        switch (position) {
            case 0:
                return getContext().getString(R.string.tab_home);
            case 1:
                return getContext().getString(R.string.tab_category);
            case 2:
                return getContext().getString(R.string.tab_community);
            case 3:
                return getContext().getString(R.string.tab_cart);
            case 4:
                return getContext().getString(R.string.tab_profile);
            default:
                return null;
        }
    }

    private static int selectedIconRes(int position) {
        switch (position) {
            case 0:
                return R.drawable.main_tab_home_select;
            case 1:
                return R.drawable.main_tab_category_select;
            case 2:
                return R.drawable.main_tab_community_select;
            case 3:
                return R.drawable.main_tab_cart_select;
            case 4:
                return R.drawable.main_tab_profile_select;
            default:
                return R.drawable.main_tab_home_select;
        }
    }

    /**
     * Unlike selectedIconRes, an out-of-range position gives 0 instead of a drawable.
     */
    private static int normalIconRes(int position) {
        switch (position) {
            case 0:
                return R.drawable.main_tab_home_nor;
            case 1:
                return R.drawable.main_tab_category_nor;
            case 2:
                return R.drawable.main_tab_community_nor;
            case 3:
                return R.drawable.main_tab_cart_nor;
            case 4:
                return R.drawable.main_tab_profile_nor;
            default:
                return 0;
        }
    }

    private List<Bitmap> normalIcons;
    private List<Bitmap> selectedIcons;

    /**
     * Downloaded icons are applied only when both lists hold at least five bitmaps. The return
     * value tells callers whether they must fall back to drawables.
     */
    private boolean applyIconsIfLoaded() {
        if (this.normalIcons != null && this.selectedIcons != null && this.normalIcons.size() >= 5 && this.selectedIcons.size() >= 5) {
            updateTabIcons();
            return true;
        }
        return false;
    }

    /**
     * The current tab gets its selected bitmap and the others their normal one; a null bitmap
     * leaves that tab's existing image in place.
     */
    private void updateTabIcons() {
        for (int i = 0; i < 5; i++) {
            TabItem tab = this.tabs.get(i);
            Bitmap bmp = (i == this.currentIndex ? this.selectedIcons : this.normalIcons).get(i);
            if (bmp != null) {
                tab.icon.setImageBitmap(bmp);
            }
        }
    }

    /**
     * Each state falls back on its own, so with five selected bitmaps but fewer normal ones the
     * selected tab shows a bitmap while the rest show drawables.
     */
    private void setTabIcon(ImageView icon, int index, boolean flagSelect) {
        if (flagSelect) {
            if (this.selectedIcons == null || this.selectedIcons.size() < 5) {
                icon.setImageResource(selectedIconRes(index));
            } else {
                icon.setImageBitmap(this.selectedIcons.get(index));
            }
        } else if (this.normalIcons == null || this.normalIcons.size() < 5) {
            icon.setImageResource(normalIconRes(index));
        } else {
            icon.setImageBitmap(this.normalIcons.get(index));
        }
    }

    /**
     * When the bitmaps are incomplete, every tab is reset to its bundled drawable in the right
     * selected or normal state.
     */
    private void loadTabIcons() {
        if (!applyIconsIfLoaded()) {
            int currentIndex = this.currentIndex;
            for (int i = 0; i < 5; i++) {
                TabItem tab = this.tabs.get(i);
                if (i != currentIndex) {
                    setTabIcon(tab.icon, i, false);
                } else {
                    setTabIcon(tab.icon, i, true);
                }
            }
        }
    }

    /**
     * The TabItem is stored as each button's tag, and the click handler reads the tab index back
     * from it. The method ends by selecting tab 0 with the pending position, still -1 during
     * construction, and by setting the profile badge.
     */
    private void buildTabs(LinearLayout tabBar) {
        this.tabs.clear();
        for (int i = 0; i < 5; i++) {
            final TabItem tab = new TabItem();
            View toolbarBtn = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_item, tabBar, false);
            tab.index = i;
            tab.icon = (ImageView) toolbarBtn.findViewById(R.id.tab_bar_icon);
            tab.label = (TextView) toolbarBtn.findViewById(R.id.tab_bar_text);
            tab.label.setText(getTabTitle(i));
            tab.badge = (ImageView) toolbarBtn.findViewById(R.id.tab_bar_num);
            toolbarBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabItem t = (TabItem) v.getTag();
                    // Cart clicks are tracked before switching; a profile click also clears its
                    // red dot after the switch and hides the badge.
                    if (MainTabsView.this.currentIndex != t.index) {
                        if (t.index == 3) {
                            Analysis.trackCart(1);
                        }
                        MainTabsView.this.changeTab(t.index);
                        if (t.index == 4) {
                            RedDotManager.clearProfileDot();
                            MainTabsView.this.updateProfileBadge();
                        }
                    }
                }
            });
            toolbarBtn.setTag(tab);
            this.tabs.add(tab);
            tabBar.addView(toolbarBtn, createTabLayoutParams());
        }
        switchTab(0, this.pendingPosition, -1);
        updateProfileBadge();
    }

    /**
     * Looks up the tab's fragment by its fixed tag, so fragments that the FragmentManager already
     * holds are reused. A missing fragment is built and added to the caller's transaction only
     * when create is true. An index outside 0 to 4 returns null.
     */
    private TabFragment getOrCreateFragment(FragmentTransaction trans, int index, boolean create) {
        Fragment frag = null;
        FragmentManager fm = getFragmentManager();
        switch (index) {
            case 0:
                frag = fm.findFragmentByTag("MAIN_FRAGMENT_HOME");
                if (frag == null && create) {
                    frag = new HomeFragment();
                    trans.add(R.id.fragment_container, frag, "MAIN_FRAGMENT_HOME");
                }
                break;
            case 1:
                frag = fm.findFragmentByTag("MAIN_FRAGMENT_CATEGORY");
                if (frag == null && create) {
                    frag = new CategoryFragment();
                    trans.add(R.id.fragment_container, frag, "MAIN_FRAGMENT_CATEGORY");
                }
                break;
            case 2:
                frag = fm.findFragmentByTag("MAIN_FRAGMENT_COMMUNITY");
                if (frag == null && create) {
                    frag = new CommunityFragment();
                    trans.add(R.id.fragment_container, frag, "MAIN_FRAGMENT_COMMUNITY");
                }
                break;
            case 3:
                frag = fm.findFragmentByTag("MAIN_FRAGMENT_CART");
                if (frag == null && create) {
                    frag = new CartFragment();
                    ((CartFragment) frag).setShowBack(false);
                    trans.add(R.id.fragment_container, frag, "MAIN_FRAGMENT_CART");
                }
                break;
            case 4:
                frag = fm.findFragmentByTag("MAIN_FRAGMENT_PROFILE");
                if (frag == null && create) {
                    frag = new ProfileFragment();
                    trans.add(R.id.fragment_container, frag, "MAIN_FRAGMENT_PROFILE");
                }
                break;
        }
        return (TabFragment) frag;
    }

    private static LinearLayout.LayoutParams createTabLayoutParams() {
        // Zero width with weight 1 makes the five items share the bar width equally; -1 is
        // MATCH_PARENT height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1);
        lp.weight = 1.0f;
        return lp;
    }

    /**
     * Colors are read again on each attach. The bus registration here pairs with the unregister in
     * onDetachedFromWindow, so events stop once the view leaves the window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.selectedColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
        this.normalColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns null only when no tabs were built.
     */
    public PageFragment getCurrFragment() {
        return this.tabs.size() > 0 ? this.tabs.get(this.currentIndex).fragment : null;
    }

    /**
     * Switches without an item or secondary position, then reports the new index to the listener.
     */
    private void changeTab(int index) {
        switchTab(index, -1, -1);
        if (this.tabChangeListener != null) {
            this.tabChangeListener.onTabChanged(index);
        }
    }

    /**
     * Work is skipped for the current tab unless a secondary position is given, so a category can
     * be chosen again on the open category tab. For example, selectTabWithPosition(1, -1, 3) while
     * on tab 1 still runs and ends in selectCategory(3).
     */
    private void switchTab(int index, int position, int secondaryPosition) {
        if (this.currentIndex == index && secondaryPosition == -1) {
            return;
        }
        // Only the first three tabs report a page view here.
        if (index == 0) {
            PageTracker.trackPage(getContext(), "page_card");
        } else if (index == 1) {
            PageTracker.trackPage(getContext(), "page_category");
        } else if (index == 2) {
            PageTracker.trackPage(getContext(), "page_community");
        }
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        // currentIndex changes before the transaction commits, so the loop below already treats
        // index as the selected tab.
        this.currentIndex = index;
        if (this.tabs.get(this.currentIndex).fragment == null) {
            this.tabs.get(this.currentIndex).fragment = getOrCreateFragment(trans, this.currentIndex, true);
        }
        this.pendingPosition = position;
        if (this.tabs.size() > 0) {
            for (int i = 0; i < 5; i++) {
                TabItem tab = this.tabs.get(i);
                if (i != index) {
                    setTabIcon(tab.icon, i, false);
                    tab.label.setTextColor(this.normalColor);
                    // Other tabs are only looked up, never created, so an unvisited tab stays
                    // without a fragment; any found are hidden.
                    if (tab.fragment == null) {
                        tab.fragment = getOrCreateFragment(trans, i, false);
                    }
                    if (tab.fragment != null) {
                        trans.hide(tab.fragment);
                    }
                } else {
                    setTabIcon(tab.icon, i, true);
                    tab.label.setTextColor(this.selectedColor);
                    trans.show(tab.fragment);
                }
            }
            // commitAllowingStateLoss does not throw if the activity has already saved its state.
            trans.commitAllowingStateLoss();
            // Sub-selections run after the commit. On the home tab, a position of 2 leads to
            // selectPage(2), and negative positions are ignored.
            if (index == 1 && secondaryPosition != -1) {
                ((CategoryFragment) this.tabs.get(index).fragment).selectCategory(secondaryPosition);
            }
            if (index == 0 && position >= 0) {
                ((HomeFragment) this.tabs.get(index).fragment).selectPage(this.pendingPosition);
            }
            if (index < 5) {
                // The status bar follows the shown fragment's preference and is applied only when
                // the context is an Activity.
                boolean darkText = this.tabs.get(index).fragment.isStatusBarDark();
                if (getContext() instanceof Activity) {
                    StatusBarUtil.setStatusBarDark(((Activity) getContext()).getWindow(), darkText);
                }
            }
        }
    }

    /**
     * Unlike selectTab, this forwards the item and secondary positions and does not notify the
     * listener.
     */
    public final void selectTabWithPosition(int position, int itemPosition, int secondaryPosition) {
        switchTab(position, itemPosition, secondaryPosition);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Requires the view's context to be a FragmentActivity; any other context fails this cast.
     */
    private FragmentManager getFragmentManager() {
        return ((FragmentActivity) getContext()).getSupportFragmentManager();
    }
}
