/*
 * Builds a bottom bar of five tabs, each with an icon, a label and a badge, and switches one
 * shared container between five child fragments by showing the chosen one and hiding the rest.
 * onCreateView inflates the bar and calls buildTabs, which creates or reuses the child fragments
 * in one transaction and then selects tab 0. If there is saved state, the saved index then
 * reselects the earlier tab. Every selection goes through selectTab to showTab, which updates the
 * icons, label colours, community badge and fragment visibility together. Icon bitmaps may arrive
 * later from a source held in AppConfig, and they replace the drawable resources once both lists
 * hold at least five entries.
 */
package com.zalmetra.orphan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.ProfileFragment;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.analysis.page.PageAnalytics;
import com.zalmetra.mobileshop.biz.category.CategoryBrandFragment;
import com.zalmetra.mobileshop.biz.community.fragment.CommunityMainFragment;
import com.zalmetra.mobileshop.biz.config.AppConfig;
import com.zalmetra.mobileshop.biz.homepage.tab.HomeBitmapSource;
import com.zalmetra.mobileshop.biz.homepage.MainCardFragment;
import com.zalmetra.mobileshop.biz.shoppingcart.CartFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MainTabsFragment extends BaseFragment {
    private ArrayList<TabItem> tabs; // Tab标签条目列表
    private int selectedIndex = -1;  // 被选中的Tab标签条目序号
    /**
     * The label colours are resolved once in onCreate. The dark one marks the selected tab and the
     * middle one marks all the others.
     */
    private int grayDarkColor;
    private int grayMiddleColor;

    /**
     * Supplies the downloadable icons. Its listener fills the two lists below, which setTabIcon
     * and applyBitmaps read by tab index and prefer over drawable resources.
     */
    private HomeBitmapSource bitmapSource;
    private List<Bitmap> normalBitmaps;
    private List<Bitmap> selectedBitmaps;

    public MainTabsFragment() {
        // The capacity matches the five tabs. Because the instance is retained, this list outlives
        // each view and buildTabs clears it on every rebuild.
        tabs = new ArrayList<>(5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toolbar, container, false);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.tab_bar_container);
        // buildTabs already selects tab 0, so the saved-index branch below only changes the
        // selection when another tab was showing.
        buildTabs(inflater, layout);

        if (savedInstanceState != null) {
            // The index is written by onSaveInstanceState, and 0 is used if the key is missing.
            selectTab(savedInstanceState.getInt("index", 0));
        }

        bitmapSource = AppConfig.getInstance().tabBitmapSource;
        if (bitmapSource != null) {
            bitmapSource.setOnBitmapsReadyListener(new HomeBitmapSource.OnBitmapsReadyListener() {
                @Override
                public final void onBitmapsReady(List<Bitmap> normal, List<Bitmap> selected) {
                    // A callback with either list null is ignored, so the current icons stay.
                    if (normal != null && selected != null) {
                        normalBitmaps = normal;
                        selectedBitmaps = selected;

                        // Repaints at once, since the tabs were already drawn, possibly from
                        // drawable resources.
                        applyBitmaps();
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView to restore the same tab after the fragment is recreated.
        outState.putInt("index", selectedIndex);
    }

    /**
     * Maps tab positions 0 to 4 to their string resources. buildTabs only passes those five.
     */
    private String getTabTitle(int index) {
        switch (index) {
            case 0:
                return this.getString(R.string.tab_home);
            case 1:
                return this.getString(R.string.tab_category);
            case 2:
                return this.getString(R.string.tab_community);
            case 3:
                return this.getString(R.string.tab_cart);
            case 4:
                return this.getString(R.string.tab_profile);
            default:
                return null;
        }
    }

    /**
     * Unlike setTabIcon, this never falls back to drawable resources: with fewer than five bitmaps
     * in either list it does nothing, and a null entry leaves that icon as it was. For example,
     * with selectedIndex 2, tabs 0, 1, 3 and 4 get normalBitmaps and tab 2 gets
     * selectedBitmaps.get(2).
     */
    private void applyBitmaps() {
        if (normalBitmaps != null &&
                selectedBitmaps != null &&
                normalBitmaps.size() >= 5 &&
                selectedBitmaps.size() >= 5) {
            for (int i = 0; i < 5; i++) {
                TabItem tab = tabs.get(i);
                Bitmap bmp = i != selectedIndex ? normalBitmaps.get(i) : selectedBitmaps.get(i);
                if (bmp != null) {
                    tab.icon.setImageBitmap(bmp);
                }
            }
        }
    }

    /**
     * 初始化Tab标签条目（icon + text）
     */
    private void buildTabs(LayoutInflater inflater, LinearLayout container) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The retained instance keeps the old list across view recreation. Without clearing,
        // tabs.get(0..4) would still return the items bound to the previous view.
        tabs.clear();
        for (int i = 0; i < 5; i++) {
            final TabItem tab = new TabItem();
            View view = inflater.inflate(R.layout.toolbar_item, null);

            tab.index = i;

            tab.icon = (ImageView) view.findViewById(R.id.tab_bar_icon);

            tab.label = (TextView) view.findViewById(R.id.tab_bar_text);
            tab.label.setText(getTabTitle(i));

            tab.badge = (ImageView) view.findViewById(R.id.tab_bar_num);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the tab already shown returns early, so no new transaction or
                    // page tracking runs.
                    if (selectedIndex == tab.index) {
                        return;
                    }

                    TabItem tabItem = (TabItem) v.getTag();
                    if (tabItem.index == 3) { // 购物车Tab
                        // Set before selectTab runs, so the cart is selected with this source
                        // already in place.
                        Analysis.setSource(1);
                    }
                    selectTab(tabItem.index);
                }
            });
            // The click listener reads the item back from this tag.
            view.setTag(tab);

            // Any adds go into ft, which is committed once after the loop.
            tab.fragment = getOrAddFragment(ft, i);

            tabs.add(tab);
            container.addView(view, createTabParams());
        }

        showCommunityBadge(); // 初始显示社区徽章
        // Committed before selectTab(0), so that the hide/show transaction is queued after the
        // adds and finds every fragment attached.
        ft.commitAllowingStateLoss();
        selectTab(0); // 选中Tab条目0
    }

    /**
     * Looks up each child by a fixed tag first, so fragments the FragmentManager already holds
     * after recreation are reused instead of added twice. Only missing ones are created and added
     * to the caller's transaction, and an index outside 0 to 4 returns null.
     */
    private BaseFragment getOrAddFragment(FragmentTransaction ft, int index) {
        FragmentManager fm = getFragmentManager();
        Fragment fragment = null;

        switch (index) {
            case 0:
                fragment = fm.findFragmentByTag("MAIN_FRAGMENT_HOME");
                if (fragment == null) {
                    fragment = new MainCardFragment();
                    ft.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_HOME");
                }
                break;
            case 1:
                fragment = fm.findFragmentByTag("MAIN_FRAGMENT_CATEGORY");
                if (fragment == null) {
                    fragment = new CategoryBrandFragment();
                    ft.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_CATEGORY");
                }
                break;
            case 2:
                fragment = fm.findFragmentByTag("MAIN_FRAGMENT_COMMUNITY");
                if (fragment == null) {
                    fragment = new CommunityMainFragment();
                    ft.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_COMMUNITY");
                }
                break;
            case 3:
                fragment = fm.findFragmentByTag("MAIN_FRAGMENT_CART");
                if (fragment == null) {
                    // A new cart fragment gets setShowBack(false) before it is added.
                    fragment = new CartFragment();
                    ((CartFragment) fragment).setShowBack(false);
                    ft.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_CART");
                }
                break;
            case 4:
                fragment = fm.findFragmentByTag("MAIN_FRAGMENT_PROFILE");
                if (fragment == null) {
                    fragment = new ProfileFragment();
                    ft.add(R.id.fragment_container, fragment, "MAIN_FRAGMENT_PROFILE");
                }
            default:
                break;
        }

        return (BaseFragment) fragment;
    }

    private static LinearLayout.LayoutParams createTabParams() {
        // Zero width with weight 1 splits the bar equally. In a container 1080 pixels wide, each
        // of the five tabs gets 216 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        return lp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, with its tab list and bitmaps, across configuration changes.
        // onCreateView then rebuilds the views against it.
        setRetainInstance(true);

        grayDarkColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
        grayMiddleColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 显示TabBar中指定序号的Tab视图
    private void showTab(int index) {
        // Only tabs 0 to 2 report a page view here. Cart and profile are not tracked by this
        // method.
        switch (index) {
            case 0:
                PageAnalytics.trackPage(this.getContext(), "page_card");
                break;
            case 1:
                PageAnalytics.trackPage(this.getContext(), "page_category");
                break;
            case 2:
                PageAnalytics.trackPage(this.getContext(), "page_community");
                break;
        }

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Stored first, so the badge check below and any later applyBitmaps call see the new tab.
        selectedIndex = index;

        clearCommunityBadge(selectedIndex); // 社区Tab被选中时，移除徽章

        // One transaction hides the other four fragments and shows the chosen one. For an index in
        // 0 to 4, exactly one child is visible after the commit.
        for (int i = 0; i < 5; i++) {
            TabItem tab = tabs.get(i);
            if (i != index) {
                // 设置未选中的图标、字体
                setTabIcon(tab.icon, i, false);
                tab.label.setTextColor(grayMiddleColor);
                ft.hide(tab.fragment);
            } else {
                // 设置选中的图标、字体
                setTabIcon(tab.icon, i, true);
                tab.label.setTextColor(grayDarkColor);
                ft.show(tab.fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    // 主要做显示在FragmentManager中指定index的Fragment
    private void selectTab(int index) {
        showTab(index);
    }


    // 隐藏社区内容更新徽章
    private void clearCommunityBadge(int index) {
        // Also clears the shared AppConfig flag, so showCommunityBadge does not show the badge
        // again when the bar is rebuilt.
        if (index == 2 && AppConfig.getInstance().communityUpdated) { // 社区Tab被选中
            AppConfig.getInstance().communityUpdated = false;
            tabs.get(2).badge.setVisibility(View.GONE);
        }
    }

    private void showCommunityBadge() {
        // Called only after buildTabs has added all five items, so index 2 exists whenever the
        // list is non-empty.
        if (tabs.size() > 0 && AppConfig.getInstance().communityUpdated) { // 存在社区Tab条目
            tabs.get(2).badge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bitmaps are used only when the matching list has at least five entries, and then a null
     * entry leaves the icon unchanged instead of falling back to the resource. For example, if
     * normalBitmaps has size 3, every unselected tab uses normalIconRes.
     */
    private void setTabIcon(ImageView icon, int index, boolean selected) {
        if (selected) {
            if (selectedBitmaps != null && selectedBitmaps.size() >= 5) {
                if (selectedBitmaps.get(index) != null) {
                    icon.setImageBitmap(selectedBitmaps.get(index));
                }
            } else {
                icon.setImageResource(selectedIconRes(index));
            }
        } else {
            if (normalBitmaps != null && normalBitmaps.size() >= 5) {
                if (normalBitmaps.get(index) != null) {
                    icon.setImageBitmap(normalBitmaps.get(index));
                }
            } else {
                icon.setImageResource(normalIconRes(index));
            }
        }
    }

    /**
     * 底部Tab标签 icon选中图 资源映射
     */
    private static int selectedIconRes(int i) {
        // Any index outside 0 to 4 returns 0, which is not a drawable id.
        switch (i) {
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
                return 0;
        }
    }

    /**
     * 底部Tab标签 icon未选中图 资源映射
     */
    private static int normalIconRes(int i) {
        // Same positions as selectedIconRes, using the unselected images.
        switch (i) {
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

    // Tab对象，用来维护页面自己所有tab界面信息。包括icon，及对应的fragment
    final class TabItem {
        /**
         * Equals the item's position in tabs, which the click handler passes to selectTab.
         */
        int index;            // 对应的下标，0 - 4的取值
        ImageView icon;       // 底部栏图片ImageView
        TextView label;       // 底部栏标签TextView
        BaseFragment fragment; // 标签对应页面的Fragment
        ImageView badge;    // 右上角徽标
    }
}
