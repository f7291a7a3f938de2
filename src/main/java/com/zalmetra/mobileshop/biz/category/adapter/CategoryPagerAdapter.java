/*
 * Builds one goods list page per category for a tab pager, and gives the tab strip each category's
 * name and icon. buildFragments recreates every fragment from the current categories list. Each
 * fragment carries its category's catId under the key cate_id, so page i matches category i. The
 * constructor that takes a list builds pages at once. The bare constructor leaves categories null
 * and the page count at zero until setCategories runs.
 */
package com.zalmetra.mobileshop.biz.category.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.category.CategoryItem;
import com.zalmetra.mobileshop.biz.category.CategoryGoodsListFragment;
import com.zalmetra.mobileshop.biz.category.widget.CategoryPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类PagerAdapter
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter implements CategoryPagerSlidingTabStrip.TabDataProvider {
    private List<CategoryGoodsListFragment> fragments = new ArrayList<>();
    private List<CategoryItem> categories;

    private void buildFragments() {
        // Clearing first keeps the page count equal to the category count. Fragments from the
        // previous list are not reused.
        fragments.clear();
        for (CategoryItem category : categories) {
            CategoryGoodsListFragment fragment = new CategoryGoodsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cate_id", category.catId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        notifyDataSetChanged();
    }

    /**
     * Reads categories directly. After the bare constructor and before setCategories, that field
     * is still null.
     */
    @Override
    public String getTabTitle(int position) {
        return categories.get(position).catName;
    }

    @Override
    public String getTabIconUrl(int position) {
        return categories.get(position).catIcon;
    }

    public CategoryPagerAdapter(FragmentManager fm, List<CategoryItem> categories) {
        super(fm);
        this.categories = categories;
        buildFragments();
    }

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CategoryGoodsListFragment getItem(int position) {
        // Returns null when there are no pages or the position is negative. Any other out-of-range
        // position throws from the list.
        return fragments.size() == 0 || position < 0 ? null : fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every setCategories, so no existing page keeps its place.
        return POSITION_NONE;
    }

    /**
     * Same index as the page, because buildFragments adds one fragment per category in list order.
     */
    public CategoryItem getCategory(int pos) {
        return this.categories.get(pos);
    }

    public void setCategories(List<CategoryItem> categories) {
        // Keeps the caller's list itself. Later edits to it change tab titles and getCategory, but
        // the pages only change when this method is called again.
        this.categories = categories;
        buildFragments();
    }

}
