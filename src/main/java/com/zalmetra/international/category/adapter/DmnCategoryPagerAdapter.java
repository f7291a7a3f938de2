/*
 * Pager adapter that holds one goods-list fragment per category and also supplies tab titles and
 * icons to the sliding tab strip. Setting categories rebuilds every fragment with the category id
 * in its arguments and notifies the pager.
 */
package com.zalmetra.international.category.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalmetra.international.category.DmnCategoryGoodsListFragment;
import com.zalmetra.mobileshop.biz.category.widget.CategoryPagerSlidingTabStrip;

import app.category.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表下的分页适配器
 * <br>绑定DmnCategoryGoodsListFragment实例
 */
public class DmnCategoryPagerAdapter extends FragmentStatePagerAdapter implements CategoryPagerSlidingTabStrip.TabDataProvider {

    /**
     * Indexed in step with fragments, because buildFragments creates both from the same list.
     */
    private List<CategoryItem> categories;

    private List<DmnCategoryGoodsListFragment> fragments = new ArrayList<>();

    /**
     * Leaves categories unset, so getCount is 0 until setCategories is called.
     */
    public DmnCategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public DmnCategoryPagerAdapter(FragmentManager fm, List<CategoryItem> categories) {
        super(fm);
        this.categories = categories;
        buildFragments();
    }


    /**
     * Each fragment gets its category id under "cate_id". The old fragments are cleared first, so
     * positions match the new list.
     */
    private void buildFragments() {
        fragments.clear();
        for (CategoryItem item : categories) {
            Fragment fragment = new DmnCategoryGoodsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cate_id", item.catId);
            fragment.setArguments(bundle);
            fragments.add((DmnCategoryGoodsListFragment) fragment);
        }
        notifyDataSetChanged();
    }

    @Override
    public String getTabTitle(int position) {
        return categories.get(position).catName;
    }

    @Override
    public String getTabIconUrl(int position) {
        return categories.get(position).catIcon;
    }

    @Override
    public DmnCategoryGoodsListFragment getItem(int position) {
        // Returns null for an empty list or a negative position, and the listeners check for null
        // before using the fragment.
        if (fragments.size() == 0) {
            return null;
        }
        if(position < 0){
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public CategoryItem getCategory(int position) {
        return categories.get(position);
    }

    public void setCategories(List<CategoryItem> data) {
        this.categories = data;
        buildFragments();
    }
}
