/*
 * Shows the goods of one category as a tabbed pager of CategoryGoodsListFragment pages. Above the
 * pager sit a title that opens a popup of sibling categories, a sort bar, a filter bar and a
 * floating back-to-top view. onCreate reads the category name and id from the intent, wires the
 * views and requests the category tree through GoodsListCallback. The static helpers take the
 * activity as an argument so listener and callback classes can drive it. They share the fields
 * categories, currentCategory, initialPage, pagerAdapter and currentFragment: applyCategories
 * fills the pager, selectCategory swaps in a new adapter, and refreshHeader and updateFilterBar
 * sync the bars with the current page.
 */
package com.zalmetra.mobileshop.biz.category;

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
import com.zalmetra.component.ui.view.FilterBarView;
import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.SortBarView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.category.adapter.CategoryPagerAdapter;
import com.zalmetra.mobileshop.biz.category.widget.CategoryPagerSlidingTabStrip;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;

import app.category.CategoryItem;
import app.event.popup.EventPopupRequest;
import app.network.category.CategoryProtocol;
import app.popup.DropDownPopup;
import app.popup.ListPopup;
import app.util3.ViewUtils;
import animation2.AnimationUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryGoodsListActivity extends BaseActivity implements View.OnClickListener {
    String categoryId;
    private String categoryName;
    private TextView titleView;
    private ImageView expandIcon;
    View contentView;
    private View scrollHeader;
    CategoryPagerAdapter pagerAdapter;
    CategoryGoodsListFragment currentFragment;
    private CategoryPagerSlidingTabStrip tabs;
    ViewPager productPager;
    private AppBarLayout appBarLayout;
    private CategoryProtocol dataLoader;

    FloatCartUpView floatView;
    private SortBarView sortBar;
    private FilterBarView filterBar;
    /**
     * applyCategories writes this category's name into the title, so it must be set before that
     * call.
     */
    CategoryItem currentCategory;
    /**
     * Backs the header popup list. While it is null the popup adapter reports zero rows.
     */
    List<CategoryItem> categories;
    LoadingView loadingView;
    /**
     * Page applyCategories jumps to once tabs are set. ViewPager clamps an out-of-range value to
     * the last page.
     */
    int initialPage;
    private EventPopupRequest categoryApi;

    /**
     * One centered TextView per popup row. A view is styled only when first created, and a
     * recycled view just gets new text.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                TextView textView = new TextView(CategoryGoodsListActivity.this);
                view = textView;
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
                textView.setMinHeight(ViewUtils.dpToPxOrZero(CategoryGoodsListActivity.this, 40));
                textView.setGravity(Gravity.CENTER);
                textView.setClickable(false);
            }
            TextView textView = (TextView)view;
            textView.setText(categories.get(position).catName);
            return view;
        }
    }

    static void applyCategories(CategoryGoodsListActivity instance, List<CategoryItem> cats) {
        // The tabs are hidden when cats is empty. currentFragment is read back from the pager's
        // actual current item, not from initialPage, so it stays right even after clamping.
        instance.titleView.setText(instance.currentCategory.catName);
        instance.expandIcon.setVisibility(View.VISIBLE);
        if (cats.size() > 0) {
            instance.tabs.setVisibility(View.VISIBLE);
        } else {
            instance.tabs.setVisibility(View.GONE);
        }
        instance.pagerAdapter.setCategories(cats);
        instance.tabs.setViewPager(instance.productPager);
        instance.productPager.setCurrentItem(instance.initialPage, false);
        instance.currentFragment = instance.pagerAdapter.getItem(instance.productPager.getCurrentItem());
    }

    static void loadCategories(CategoryGoodsListActivity instance) {
        // Creates the loader on first use and reuses it afterwards.
        if (instance.dataLoader == null) {
            instance.dataLoader = new CategoryProtocol(instance);
        }
        instance.dataLoader.loadCategoryTree(new GoodsListCallback(instance));
    }

    static void loadCategoryGoods(CategoryGoodsListActivity instance, String catId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", catId);
        instance.categoryApi.requestPopup("cat_list", params, null, new EventPopupCallback(instance, instance.getActivity()));
    }

    static void selectCategory(CategoryGoodsListActivity instance, CategoryItem category) {
        // Replaces the adapter with a new one over the flattened subcategories and starts on page
        // 0. currentFragment becomes the first page, or null when the flattened list is empty.
        // refreshHeader then syncs the sort and filter bars with it.
        instance.pagerAdapter = new CategoryPagerAdapter(instance.getSupportFragmentManager(), instance.flattenSubCategories(category));
        instance.productPager.setAdapter(instance.pagerAdapter);
        instance.tabs.populateTabs();
        instance.productPager.setCurrentItem(0);
        instance.titleView.setText(category.catName);
        if (instance.pagerAdapter.getCount() > 0) {
            instance.currentFragment = instance.pagerAdapter.getItem(0);
        } else {
            instance.currentFragment = null;
        }
        instance.refreshHeader();
    }

    static void showErrorState(CategoryGoodsListActivity instance) {
        // Falls back to the name from the intent and makes the title unclickable, so the popup
        // cannot open. The content is replaced by the loading view's empty state with its button
        // hidden.
        instance.expandIcon.setVisibility(View.GONE);
        instance.titleView.setText(instance.categoryName);
        instance.titleView.setClickable(false);
        instance.contentView.setVisibility(View.GONE);
        instance.loadingView.setVisibility(View.VISIBLE);
        instance.loadingView.showEmpty();
        instance.loadingView.setEmptyBtnVisible(false);
    }

    /**
     * A child whose name equals the literal is kept as is. Any other child is replaced by its own
     * children. Example: children [L, B{b1, b2}, C{c1}], where L has the literal name, give [L,
     * b1, b2, c1]. Each non-matching child must have a non-null children list.
     */
    final List<CategoryItem> flattenSubCategories(CategoryItem root) {
        List<CategoryItem> list = new ArrayList<>();
        for (CategoryItem item : root.children) {
            if (item.catName.equals("全部")) {
                list.add(item);
            }else {
                for (CategoryItem subItem : item.children) {
                    list.add(subItem);
                }
            }

        }
        return list;
    }

    private ListPopup popupWindow;

    final void initPopup() {
        popupWindow = new ListPopup(this);
        popupWindow.setAdapter(new CategoryNameAdapter());
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                selectCategory(CategoryGoodsListActivity.this, categories.get(position));
                // Skipped when the new category produced no tab, as getCategory(0) needs one.
                if (pagerAdapter.getCount() > 0) {
                    loadCategoryGoods(CategoryGoodsListActivity.this, pagerAdapter.getCategory(0).catId);
                }
            }
        });
        popupWindow.setListener(new DropDownPopup.DropDownListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onDismiss() {
                expandIcon.clearAnimation();
                expandIcon.startAnimation(AnimationUtils2.rotateIn(true));
            }
        });
    }

    final void refreshHeader() {
        // With no current page, the sort falls back to general. Passing currentFragment to
        // updateFilterBar clears its check only when that fragment is still the page shown.
        if (currentFragment != null) {
            String sortKey = currentFragment.getKeyword();
            sortBar.setSortType(sortKey);
        } else {
            sortBar.setSortType("general");
        }
        appBarLayout.setExpanded(true);
        updateFilterBar(currentFragment);
    }
    
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_view_text:
            case R.id.top_view_icon_expand:
                // Built on first tap. Its adapter shows no entries until categories is set.
                if (popupWindow == null) {
                    initPopup();
                }
                if (popupWindow.isShowing()) {
                    expandIcon.clearAnimation();
                    expandIcon.startAnimation(AnimationUtils2.rotateIn(true));
                    popupWindow.dismiss();
                } else {
                    View anchorView = findViewById(R.id.top_view);
                    popupWindow.showAtAnchor(anchorView);
                    expandIcon.clearAnimation();
                    expandIcon.startAnimation(AnimationUtils2.rotateOut(true));
                }
                break;
            case R.id.upToTop:
                // Read again from the pager, since the page may have changed since currentFragment
                // was last set. The scroll runs only when the fragment is attached.
                currentFragment = pagerAdapter.getItem(productPager.getCurrentItem());
                if (currentFragment != null && currentFragment.isAdded())
                    currentFragment.scrollToTop();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_goods_list);
        categoryApi = new EventPopupRequest(this);
        // Without an intent, categoryName and categoryId stay null.
        Intent intent = getIntent();
        if (intent != null) {
            categoryName = intent.getStringExtra("cat_name");
            categoryId = intent.getStringExtra("cat_id");
        }

        appBarLayout = (AppBarLayout)findViewById(R.id.app_bar_layout);
        scrollHeader = findViewById(R.id.appbar_scroll_header);
        findViewById(R.id.top_view_back).setOnClickListener(this);
        sortBar = (SortBarView)findViewById(R.id.sort_bar);
        sortBar.setSortType("general");
        sortBar.setOnSortChangeListener(new SortBarListener(this));
        sortBar.setFilterVisible(false);
        filterBar = (FilterBarView)findViewById(R.id.filter_bar);
        filterBar.setOnSortChangeListener(new FilterBarListener(this));
        filterBar.setVisibility(View.GONE);
        titleView = (TextView)findViewById(R.id.top_view_text);
        titleView.setOnClickListener(this);
        expandIcon = (ImageView)findViewById(R.id.top_view_icon_expand);
        expandIcon.setOnClickListener(this);
        floatView = (FloatCartUpView) findViewById(R.id.float_view);
        floatView.setCartSrc(14);
        floatView.setFloatMode(FloatCartUpView.FloatMode.MODE_FLOAT_AD);
        floatView.setUpToTopListener(new FloatCartListener(this));
        contentView = findViewById(R.id.content);
        // Hidden while the loading view shows, until the category tree result arrives.
        contentView.setVisibility(View.GONE);
        loadingView = (LoadingView)findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new HideCartBarClickListener(this));
        loadingView.showLoading();
        tabs = (CategoryPagerSlidingTabStrip)findViewById(R.id.tabs);
        productPager = (ViewPager)findViewById(R.id.product_list_viewpager);
        productPager.addOnPageChangeListener(new GoodsPageChangeListener(this));
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Starts with no categories. Pages appear once applyCategories passes them in.
        pagerAdapter = new CategoryPagerAdapter(fragmentManager);
        productPager.setAdapter(pagerAdapter);
        if (dataLoader == null) {
            dataLoader = new CategoryProtocol(this);
        }
        dataLoader.loadCategoryTree(new GoodsListCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    public void updateFloatViewVisibility(int position) {
        // The float is shown only past position 8. Example: 9 shows it, 8 hides it.
        if (position > 8) {
            floatView.showFloat();
        } else {
            floatView.hideFloat();
        }
    }

    public void updateFilterBar(CategoryGoodsListFragment from) {
        // A call from any fragment other than the page shown returns early, so a background page
        // cannot overwrite the bar. The bar is visible only when the current page has at least one
        // filter option. A null page, a null list or an empty list hides it.
        CategoryGoodsListFragment categoryList = pagerAdapter.getItem(productPager.getCurrentItem());
        if (categoryList != from) {
            return;
        }
        if (categoryList != null) {
            List<FilterOption> keys = categoryList.getFilterOptions();
            if (keys != null && keys.size() > 0) {
                filterBar.setVisibility(View.VISIBLE);
                filterBar.setData(categoryList.getFilterOptions(), categoryList.getSelectedFilters());
            }else {
                filterBar.setVisibility(View.GONE);
            }
        } else {
            filterBar.setVisibility(View.GONE);
        }
    }


    @Nullable
    @Override
    public HashMap<String, String> getSrc() {
        // Gives the shown page's tracking parameters, or null when the pager, the adapter or the
        // current item is missing.
        if (productPager != null && pagerAdapter != null && pagerAdapter.getItem(productPager.getCurrentItem()) != null) {
            return pagerAdapter.getItem(productPager.getCurrentItem()).getTrackParams();
        }
        return null;
    }
}
