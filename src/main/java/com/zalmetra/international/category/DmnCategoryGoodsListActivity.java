/*
 * Shows a category's goods as one tab per sub-category, each tab a goods-list fragment in a
 * ViewPager, with a sort bar, a floating up-to-top button and a title that opens a category popup.
 * onCreate reads "cat_name" and "cat_id" from the intent, shows the loading view, binds an empty
 * pager adapter and requests the category tree. The static helpers take the activity as an
 * argument and change its fields directly: showSubCategories fills the tabs, showEmptyState shows
 * the empty view, and requestCategoryTree repeats the tree request. Picking a popup entry runs
 * selectCategory and then loadSubCategories.
 */
package com.zalmetra.international.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.SortBarView;
import com.zalmetra.international.category.adapter.DmnCategoryPagerAdapter;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.category.widget.CategoryPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import animation2.AnimationUtils2;
import app.category.CategoryItem;
import app.event.popup.EventPopupRequest;
import app.network.category.CategoryProtocol;
import app.popup.DropDownPopup;
import app.popup.ListPopup;
import app.util3.ViewUtils;

public class DmnCategoryGoodsListActivity extends BaseActivity implements View.OnClickListener {
    LoadingView loadingView;
    View contentView;

    private AppBarLayout appBarLayout;
    private View appbarScrollHeader;

    private String catName;

    private CategoryProtocol categoryRequest;
    String catId;
    private EventPopupRequest apiClient;

    private CategoryPagerSlidingTabStrip tabStrip;
    DmnCategoryPagerAdapter pagerAdapter;
    FloatCartUpView floatView;
    ViewPager productViewPager;
    private TextView titleText;
    private ImageView expandIcon;
    DmnCategoryGoodsListFragment currentFragment;
    private SortBarView sortBar;

    /**
     * The page that showSubCategories jumps to after it fills the tabs; it is 0 unless it is set
     * first.
     */
    int initialPosition;

    /**
     * showSubCategories reads its catName for the title, so it must be non-null before that call.
     */
    CategoryItem selectedCategory;
    /**
     * Backs the popup's adapter; a click at popup row n selects categories.get(n).
     */
    List<CategoryItem> categories;

    /**
     * Created on the first title or arrow click, not in onCreate.
     */
    private ListPopup categoryPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmn_activity_category_goods_list);
        apiClient = new EventPopupRequest(this);
        Intent i = getIntent();
        // Without an intent, catName and catId stay null; catName is the title that showEmptyState
        // falls back to.
        if (i != null) {
            this.catName = i.getStringExtra("cat_name");
            this.catId = i.getStringExtra("cat_id");
        }

        this.appBarLayout = (AppBarLayout) this.findViewById(R.id.app_bar_layout);
        this.appbarScrollHeader = this.findViewById(R.id.appbar_scroll_header);

        this.findViewById(R.id.top_view_back).setOnClickListener(this);

        this.sortBar = (SortBarView) this.findViewById(R.id.sort_bar);
        // Starts at "general", matching the default sort each goods-list fragment builds in its
        // constructor.
        this.sortBar.setSortType("general");
        this.sortBar.setOnSortChangeListener(new SortChangeListener(this));
        this.sortBar.setFilterVisible(false);

        this.titleText = this.findViewById(R.id.top_view_text);
        this.titleText.setOnClickListener(this);
        this.expandIcon = this.findViewById(R.id.top_view_icon_expand);
        this.expandIcon.setOnClickListener(this);

        this.floatView = (FloatCartUpView) this.findViewById(R.id.float_view);
        this.floatView.setCartSrc(14);
        this.floatView.setFloatMode(FloatCartUpView.FloatMode.MODE_FLOAT_AD);
        this.floatView.setUpToTopListener(new CartUpListener(this));
        this.contentView = findViewById(com.lihang.R.id.content);
        // The content stays hidden while the loading view shows progress; the retry button repeats
        // the tree request through ReloadClickListener.
        this.contentView.setVisibility(View.GONE);
        this.loadingView = (LoadingView) this.findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(new ReloadClickListener(this));
        this.loadingView.showLoading();
        this.tabStrip = (CategoryPagerSlidingTabStrip) this.findViewById(R.id.tabs);
        this.productViewPager = (ViewPager) this.findViewById(R.id.product_list_viewpager);
        this.productViewPager.addOnPageChangeListener(new CategoryPageChangeListener(this));

        FragmentManager fm = this.getSupportFragmentManager();
        // The adapter starts with no categories; showSubCategories fills it later, and
        // selectCategory replaces it.
        pagerAdapter = new DmnCategoryPagerAdapter(fm);
        this.productViewPager.setAdapter(pagerAdapter);

        // The same lazy creation as requestCategoryTree, which reuses this instance when the tree
        // is requested again.
        if (this.categoryRequest == null) {
            categoryRequest = new CategoryProtocol(this);
        }
        this.categoryRequest.loadCategoryTree(new CategoryGoodsLoadCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public HashMap<String, String> getSrc() {
        // Returns the current page fragment's tracking parameters, or null when there is no pager,
        // no adapter or no fragment at the current index.
        if (this.productViewPager != null && this.pagerAdapter != null && this.pagerAdapter.getItem(this.productViewPager.getCurrentItem()) != null) {
            return this.pagerAdapter.getItem(this.productViewPager.getCurrentItem()).getTrackParams();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly.
        this.finish();
    }

    /**
     * The float appears only after the list has scrolled past index 8: a first visible item of 9
     * shows it, and 8 hides it.
     */
    public void updateFloatVisibility(int firstVisibleItem) {
        if (firstVisibleItem > 8) this.floatView.showFloat();
        else this.floatView.hideFloat();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                this.finish();
                break;
            case R.id.top_view_text:
            case R.id.top_view_icon_expand:
                // The popup is built on first use. Its adapter reads categories and shows no
                // entries until categories is set.
                if (this.categoryPopup == null) this.initCategoryPopup();
                // Toggles the popup; the arrow rotates out when the popup opens and back in when
                // it closes.
                if (categoryPopup.isShowing()) {
                    this.expandIcon.clearAnimation();
                    this.expandIcon.startAnimation(AnimationUtils2.rotateIn(true));
                    this.categoryPopup.dismiss();
                } else {
                    this.categoryPopup.showAtAnchor(this.findViewById(R.id.top_view));
                    this.expandIcon.clearAnimation();
                    this.expandIcon.startAnimation(AnimationUtils2.rotateOut(true));
                }
                break;
            case R.id.upToTop:
                // Refreshes currentFragment from the visible page before scrolling, and skips
                // fragments that are not attached.
                currentFragment = pagerAdapter.getItem(productViewPager.getCurrentItem());
                if (currentFragment != null && currentFragment.isAdded()) currentFragment.scrollToTop();
                break;
            default:
                break;
        }
    }

    public void onFragmentDataLoaded(DmnCategoryGoodsListFragment fragment) {
        pagerAdapter.getItem(productViewPager.getCurrentItem());
    }

    /**
     * Picking an entry rebuilds the tabs from that category. The sub-category request then uses
     * the id of tab 0, and is skipped when the chosen category flattens to no items.
     */
    final void initCategoryPopup() {
        this.categoryPopup = new ListPopup(this);
        CategoryNameAdapter adapter = new CategoryNameAdapter();
        this.categoryPopup.setAdapter(adapter);
        this.categoryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCategory(DmnCategoryGoodsListActivity.this, categories.get(position));
                // The count check keeps getCategory(0) from running on an empty adapter.
                if (pagerAdapter.getCount() > 0) loadSubCategories(DmnCategoryGoodsListActivity.this, pagerAdapter.getCategory(0).catId);
            }
        });
        this.categoryPopup.setListener(new DropDownPopup.DropDownListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onDismiss() {
                // Also resets the arrow when the popup closes by an outside touch or an item pick,
                // not only when it is toggled from the title.
                expandIcon.clearAnimation();
                expandIcon.startAnimation(AnimationUtils2.rotateIn(true));
            }
        });
    }

    /**
     * Makes the sort bar match the current fragment's sort, or "general" when no fragment is
     * current, and expands the app bar so the tabs and sort bar come back into view.
     */
    final void updateSortBar() {
        if (currentFragment != null) {
            String sortType = currentFragment.getSortType();
            this.sortBar.setSortType(sortType);
        } else {
            this.sortBar.setSortType("general");
        }
        this.appBarLayout.setExpanded(true);
        this.pagerAdapter.getItem(this.productViewPager.getCurrentItem());
    }

    /**
     * The "全部" entry is taken as it is; every other group contributes its own children.
     */
    final List<CategoryItem> flattenSubCategories(CategoryItem parent) {
        // Example: children [全部, A{a1, a2}, B{b1}, C{}] flatten to [全部, a1, a2, b1]. C adds
        // nothing, and each child's catName must be non-null for the equals call.
        ArrayList<CategoryItem> items = new ArrayList<>();
        String allText = "全部";
        Iterator children = parent.children.iterator();
        while (children.hasNext()) {
            CategoryItem category = (CategoryItem) children.next();
            if (category.catName.equals(allText)) {
                items.add(category);
                continue;
            }
            Iterator value = category.children.iterator();
            while (value.hasNext()) {
                CategoryItem category1 = (CategoryItem) value.next();
                items.add(category1);
            }
        }
        return items;
    }

    /**
     * Hides the tab strip for an empty list, loads the list into the existing adapter, rebinds the
     * tabs to the pager and jumps to initialPosition without animation. currentFragment then
     * tracks that page.
     */
    static void showSubCategories(DmnCategoryGoodsListActivity activity, List list) {
        activity.titleText.setText(activity.selectedCategory.catName);
        activity.expandIcon.setVisibility(View.VISIBLE);
        if (list.size() > 0) {
            activity.tabStrip.setVisibility(View.VISIBLE);
        } else {
            activity.tabStrip.setVisibility(View.GONE);
        }
        activity.pagerAdapter.setCategories(list);
        activity.tabStrip.setViewPager(activity.productViewPager);
        activity.productViewPager.setCurrentItem(activity.initialPosition, false);
        activity.currentFragment = activity.pagerAdapter.getItem(activity.productViewPager.getCurrentItem());
    }

    /**
     * Each call sends a fresh CategoryGoodsLoadCallback and reuses the protocol instance when one
     * exists.
     */
    static void requestCategoryTree(DmnCategoryGoodsListActivity activity) {
        if (activity.categoryRequest == null) {
            activity.categoryRequest = new CategoryProtocol(activity);
        }
        activity.categoryRequest.loadCategoryTree(new CategoryGoodsLoadCallback(activity));
    }

    /**
     * Swaps in a new pager adapter built from the flattened children, rebuilds the tabs and
     * returns to tab 0. currentFragment becomes tab 0's fragment, or null when there are no
     * children, so that updateSortBar can match it.
     */
    static void selectCategory(DmnCategoryGoodsListActivity activity, CategoryItem category) {
        List<CategoryItem> children = activity.flattenSubCategories(category);
        activity.pagerAdapter = new DmnCategoryPagerAdapter(activity.getSupportFragmentManager(), children);
        activity.productViewPager.setAdapter(activity.pagerAdapter);
        activity.tabStrip.populateTabs();
        activity.productViewPager.setCurrentItem(0);
        activity.titleText.setText(category.catName);
        if (activity.pagerAdapter.getCount() > 0) activity.currentFragment = activity.pagerAdapter.getItem(0);
        else activity.currentFragment = null;
        activity.updateSortBar();
    }

    /**
     * Sends a "cat_list" request whose only parameter is cat_id; CategoryPopupCallback receives
     * both the activity and getActivity().
     */
    static void loadSubCategories(DmnCategoryGoodsListActivity activity, String parentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", parentId);
        CategoryPopupCallback callback = new CategoryPopupCallback(activity, activity.getActivity());
        activity.apiClient.requestPopup("cat_list", params, null, callback);
    }

    /**
     * The title shows the intent's catName and stops responding to clicks, and the arrow is
     * hidden, so the popup can't be opened from this state; the empty view has no button.
     */
    static void showEmptyState(DmnCategoryGoodsListActivity activity) {
        activity.expandIcon.setVisibility(View.GONE);
        activity.titleText.setText(activity.catName);
        activity.titleText.setClickable(false);
        activity.contentView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadingView.showEmpty();
        activity.loadingView.setEmptyBtnVisible(false);
    }

    /**
     * The count is 0 while categories is null, which lets the popup be built before any data
     * arrives; every row's id is 0.
     */
    private class CategoryNameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built only when there is no recycled view; recycled rows just get
            // new text.
            if (convertView == null) {
                TextView tv = new TextView(DmnCategoryGoodsListActivity.this);
                convertView = tv;
                tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
                tv.setMinHeight(ViewUtils.dpToPxOrZero(DmnCategoryGoodsListActivity.this, 40));
                // Centres the text both ways. Rows are at least 40dp tall.
                tv.setGravity(Gravity.CENTER);
                tv.setClickable(false);
            }
            TextView textView = (TextView) convertView;
            textView.setText((categories.get(position)).catName);
            return convertView;
        }
    }
}
