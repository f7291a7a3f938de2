/*
 * Shows the goods of one category as swipeable tabs, where each tab is a CategoryFragment2 page.
 * On create it reads the category id and name from the Intent, builds the views, then loads the
 * full category tree. On success it finds the top-level category holding that id, flattens that
 * category's subcategories into tab pages and opens the matching tab. Tapping the title or the
 * expand icon toggles a popup that lists the top-level categories, and picking one rebuilds the
 * pager from scratch. The sort bar, filter bar and floating cart button act on the page the pager
 * shows, and currentFragment is read again from the adapter before most of those calls.
 */
package com.zalmetra.mobileshop.activity;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.CategoryPagerAdapter;
import com.zalmetra.mobileshop.cornfield.CategoryFragment2;
import com.zalmetra.mobileshop.popup.BasePopup;
import com.zalmetra.mobileshop.popup.FilterPopup;
import com.zalmetra.mobileshop.profile.CategoryDataLoader;
import com.zalmetra.mobileshop.protocol.constant.SortType;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.goods.CategoryItem;
import com.zalmetra.mobileshop.protocol.net.search.FilterOption;
import com.zalmetra.mobileshop.protocol.net.search.Option;
import com.zalmetra.mobileshop.util.AnimationUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.CategoryPagerSlidingTabStrip;
import com.zalmetra.mobileshop.view.FilterBarView;
import com.zalmetra.mobileshop.view.FloatCartUpView;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.PriceSortView;
import com.zalmetra.mobileshop.view.SortBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryGoodsListActivity extends BaseActivity implements ComponentCallbacks2, View.OnClickListener {
    private String catId;
    private String catName;
    /**
     * Top-level category whose subcategories fill the tabs. It stays null when the loaded tree
     * holds no match for catId, and that selects the empty state.
     */
    private CategoryItem selectedCategory;
    private List<CategoryItem> categories;
    /**
     * Cached page of the pager. onPageSelected, the sort and scroll listeners and setupPager
     * overwrite it, and setupPager sets it to null when the pager has no pages.
     */
    private CategoryFragment2 currentFragment;
    private CategoryDataLoader dataLoader;
    private LoadingView loadingView;
    private View contentView;
    private AppBarLayout appBarLayout;

    private CategoryPagerSlidingTabStrip tabStrip;
    private CategoryPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    private TextView titleView;
    private ImageView expandIcon;

    private SortBarView sortBar;
    private FilterBarView filterBar;
    private FilterPopup filterPopup;
    private FloatCartUpView floatCartView;
    /**
     * Position of catId within the flattened tab list of selectedCategory. The search in
     * loadCategories computes it, and showCategories uses it.
     */
    private int selectedIndex;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_goods_list);
        Intent intent = getIntent();
        if (intent != null) {
            catName = intent.getStringExtra("cat_name");
            catId = intent.getStringExtra("cat_id");
        }
        this.initViews();
        this.loadCategories();
    }

    /**
     * The loader is created lazily, so a retry from the loading view reuses it. The callback shows
     * the content and stores the tree for the popup, then shows either the empty state or the
     * tabs.
     */
    private void loadCategories() {
        if (dataLoader == null) dataLoader = new CategoryDataLoader(this);
        dataLoader.getCategories(new ResponseCallback<List<CategoryItem>>() {
            @Override
            public final void onSuccess(String pTag, List<CategoryItem> categoryList) {
                floatCartView.setCartImageUrl(AppConfig.getInstance().cartImageUrl);
                contentView.setVisibility(View.VISIBLE);
                loadingView.hide();
                categories = categoryList;
                // find the top category containing catId and the tab index of catId within it
                mainLoop:
                for (CategoryItem category : categories) {
                    // The counting follows the flattened tab order: the first child counts as one
                    // tab, and each later child adds one tab per grandchild. Example: with
                    // children [A, B{b1,b2}, C{c1}] and catId c1, A brings the count to 1, b1 to 2
                    // and b2 to 3, then c1 matches with selectedIndex 3.
                    for (int i = 0; i < category.children.size(); i++) {
                        CategoryItem sub = category.children.get(i);
                        if (i == 0) {
                            if (sub.id.equals(catId)) {
                                selectedCategory = category;
                                break mainLoop;
                            }
                            selectedIndex++;
                        } else {
                            for (int j = 0; j < sub.children.size(); j++) {
                                CategoryItem sub2 = sub.children.get(j);
                                if (sub2.id.equals(catId)) {
                                    selectedCategory = category;
                                    break mainLoop;
                                }
                                selectedIndex++;
                            }
                        }
                    }
                    // Resets the count when this top-level category holds no match, so the next
                    // category is counted from zero. After a failed search the count ends at 0.
                    selectedIndex = 0;
                }
                if (selectedCategory == null) {
                    showEmptyState();
                } else {
                    // The popup is built here because the tree is now stored. onClick also builds
                    // it on demand if it is still null.
                    initFilterPopup();
                    showCategories(flattenCategories(selectedCategory));
                }
            }

            @Override
            public final void onError(String pTag, NetError error) {
                loadingView.showNetworkError();
            }
        });
    }

    private void showEmptyState() {
        expandIcon.setVisibility(View.GONE);
        titleView.setText(catName);
        titleView.setClickable(false);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showEmpty();
        loadingView.setEmptyBtnVisible(false);
    }

    /**
     * Fills the adapter created in initViews and hides the tab strip when there are no pages. It
     * then jumps to selectedIndex without animation and reads back the fragment for that page.
     */
    private void showCategories(List<CategoryItem> categories) {
        titleView.setText(selectedCategory.name);
        expandIcon.setVisibility(View.VISIBLE);
        if (categories.size() > 0) {
            tabStrip.setVisibility(View.VISIBLE);
        } else {
            tabStrip.setVisibility(View.GONE);
        }
        pagerAdapter.setCategories(categories);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(selectedIndex, false);
        currentFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    /**
     * Replaces the adapter instead of updating it, so the pages of the previous category are
     * dropped. The pager returns to the first tab, and the sort and filter bars are refreshed for
     * that tab, or reset when the category yields no pages.
     */
    private void setupPager(CategoryItem c) {
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), flattenCategories(c));
        viewPager.setAdapter(pagerAdapter);
        tabStrip.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        titleView.setText(c.name);
        if (pagerAdapter.getCount() > 0) {
            currentFragment = pagerAdapter.getFragment(0);
        } else {
            currentFragment = null;
        }
        refreshSortBar();
    }

    /**
     * Flattens two levels into one tab list. A child whose name equals the literal becomes a
     * single tab, and any other child is replaced by its own children in order. Example: [literal,
     * B{b1,b2}] yields [literal, b1, b2]; a child with no children adds nothing.
     */
    private static List<CategoryItem> flattenCategories(CategoryItem category) {
        List<CategoryItem> res = new ArrayList<>();
        for (CategoryItem item : category.children) {
            if (item.name.equals("全部")) {
                res.add(item);
                continue;
            }
            for (CategoryItem sub : item.children) {
                res.add(sub);
            }
        }
        return res;
    }

    private void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        findViewById(R.id.appbar_scroll_header);

        View topLayout = findViewById(R.id.top_view_back);
        topLayout.setOnClickListener(this);

        sortBar = (SortBarView) findViewById(R.id.sort_bar);
        sortBar.setSortType(SortType.DEFAULT);
        sortBar.setOnSortChangeListener(new PriceSortView.OnSortChangeListener() {
            @Override
            public final void onSortChanged(String orderby) {
                // Reads the fragment again from the adapter so the sort goes to the visible page.
                // A page that is not yet attached is skipped.
                currentFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (currentFragment != null && currentFragment.isAdded()) {
                    currentFragment.setSortType(orderby);
                    currentFragment.scrollToTop();
                }
            }
        });
        sortBar.setFilterVisible(false);

        filterBar = (FilterBarView) findViewById(R.id.filter_bar);
        filterBar.setOnSortChangeListener(new FilterBarView.SortChangeListener() {
            @Override
            public final void onSortChanged(Map<FilterOption, Option[]> selects) {
                currentFragment.setFilters(selects);
            }
        });
        filterBar.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setOnClickListener(this);
        expandIcon = (ImageView) findViewById(R.id.top_view_icon_expand);
        expandIcon.setOnClickListener(this);
        floatCartView = (FloatCartUpView) findViewById(R.id.float_view);
        floatCartView.setCartSrc(14);
        floatCartView.setFloatMode(2);
        floatCartView.setUpToTopListener(new FloatCartUpView.UpToTopListener() {
            @Override
            public final void onUpToTop() {
                currentFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (currentFragment != null && currentFragment.isAdded()) {
                    currentFragment.scrollToTop();
                }
            }
        });

        contentView = findViewById(R.id.content_layout);
        contentView.setVisibility(View.GONE);

        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Hides the content first, so only the loading state shows while the tree is
                // fetched again.
                contentView.setVisibility(View.GONE);
                loadingView.showLoading();
                loadCategories();
            }
        });
        loadingView.showLoading();

        tabStrip = (CategoryPagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.product_list_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public final void onPageScrollStateChanged(int pState) {
            }

            public final void onPageScrolled(int pPosition, float pPositionOffset, int pPositionOffsetPixels) {
            }

            // On each page change, the cart button is slid up or down based on the new page's
            // first visible position. The sort and filter bars are then synced to that page.
            public final void onPageSelected(int pPosition) {
                currentFragment = pagerAdapter.getFragment(pPosition);
                if (currentFragment != null)
                    updateCartVisibility(currentFragment.getFirstVisiblePosition());
                refreshSortBar();
            }
        });

        // An empty adapter is attached up front so the pager always has one. showCategories later
        // fills it, and setupPager replaces it.
        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new CategoryPagerAdapter(fm);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Restores the sort type kept by the current page, or the default when there is no page. It
     * then expands the app bar and syncs the filter bar.
     */
    private void refreshSortBar() {
        if (currentFragment != null) {
            String sortType = currentFragment.getSortType();
            sortBar.setSortType(sortType);
        } else {
            sortBar.setSortType(SortType.DEFAULT);
        }
        appBarLayout.setExpanded(true);
        updateFilterBar(currentFragment);
    }

    /**
     * 更新filterbar的数据
     */
    public final void updateFilterBar(CategoryFragment2 fragment) {
        // Acts only when the given fragment is the page now shown, so calls for other pages are
        // ignored. When the page has at least one filter option, the bar shows those options and
        // the page's current selections. The bar is hidden when the options are null or empty, or
        // when there is no page.
        CategoryFragment2 current = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (current == fragment) {
            if (current != null) {
                List<FilterOption> options = current.getFilterOptions();
                if (options != null && options.size() > 0) {
                    filterBar.setVisibility(View.VISIBLE);
                    filterBar.setData(current.getFilterOptions(), current.getSelectedFilters());
                } else {
                    filterBar.setVisibility(View.GONE);
                }
            } else {
                filterBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 滑动时通知cart的消失与出现
     */
    public final void updateCartVisibility(int dy) {
        // Values above 8 call slideUp, and anything up to 8, including 0 and negatives, calls
        // slideDown. onPageSelected passes the first visible list position.
        if (dy > 8) {
            floatCartView.slideUp();
        } else {
            floatCartView.slideDown();
        }
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_view_icon_expand:
            case R.id.top_view_text:
                // Ignores taps until the category tree has loaded, because the popup lists that
                // tree.
                if (categories == null) {
                    break;
                }
                if (filterPopup == null) {
                    initFilterPopup();
                }
                if (filterPopup.isShowing()) {
                    hideFilterPopup();
                } else {
                    showFilterPopup();
                }
                break;
            case R.id.upToTop:
                currentFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (currentFragment != null && currentFragment.isAdded()) {
                    currentFragment.scrollToTop();
                }
                break;
            default:
                break;
        }
    }

    private void initFilterPopup() {
        filterPopup = new FilterPopup(this);
        filterPopup.setAdapter(new CategoryGoodsAdapter());
        filterPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Popup rows match the positions in categories, so the clicked row rebuilds the
                // pager for that top-level category.
                setupPager(categories.get(position));
            }
        });
        filterPopup.setPopupListener(new BasePopup.PopupListener() {
            @Override
            public final void onDismiss() {
                expandIcon.clearAnimation();
                expandIcon.startAnimation(AnimationUtil.getCollapseRotateAnimation());
            }

            @Override
            public final void onShow() {

            }
        });
    }

    private void showFilterPopup() {
        filterPopup.show(findViewById(R.id.top_view));
        expandIcon.clearAnimation();
        expandIcon.startAnimation(AnimationUtil.getExpandRotateAnimation());
    }

    private void hideFilterPopup() {
        expandIcon.clearAnimation();
        expandIcon.startAnimation(AnimationUtil.getCollapseRotateAnimation());
        filterPopup.dismiss();
    }

    /**
     * Returns the source map of the page now shown, or null when there is no pager, adapter or
     * page.
     */
    public HashMap<String, String> getSrc() {
        if (viewPager != null && pagerAdapter != null
                && pagerAdapter.getFragment(viewPager.getCurrentItem()) != null) {
            return pagerAdapter.getFragment(viewPager.getCurrentItem()).getSrc();
        }
        return null;
    }

    /**
     * Lists every top-level category name, one centered TextView per row. It reads the activity's
     * categories list directly, so it must only be used after that list is loaded.
     */
    final class CategoryGoodsAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return categories.size();
        }

        @Override
        public final Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Builds a row TextView only when there is none to reuse. The text is set every time
            // because rows are recycled.
            if (convertView == null) {
                TextView t = new TextView(CategoryGoodsListActivity.this);
                t.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
                t.setMinHeight(UiUtil.dpToPx(CategoryGoodsListActivity.this, 40));
                t.setGravity(Gravity.CENTER);
                t.setClickable(false);
                convertView = t;
            }
            TextView t = (TextView) convertView;
            t.setText(categories.get(position).name);
            return convertView;
        }
    }
}
