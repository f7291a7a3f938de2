/*
 * Shows a two-page screen, category then brand hall, as fragments in a ViewPager with a tab strip
 * above it. onCreate binds the header views, fills the shared fragment list, attaches the pager
 * adapter and only then selects the start page from the integer "action" extra, so 0 opens the
 * category page and 1 the brand page. The back and search icons in the header are handled in
 * onClick.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.external.widget.PagerSlidingTabStrip;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.fragment.BrandFragment;
import com.zalmetra.mobileshop.fragment.CategoryFragment;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类-品牌馆容器
 */
public class CategoryBrandActivity extends BaseActivity implements View.OnClickListener {
  private ViewPager viewPager;
  private PagerSlidingTabStrip tabStrip;
  /**
   * Holds the pages in tab order; the adapter reads this same list, so its order must match the
   * adapter's titles.
   */
  private List fragments = new ArrayList();

  /**
   * Starts this screen with the page index to open, which onCreate reads back under the same
   * "action" key.
   */
  private static void launch(Context context, int action) {
    Intent intent = new Intent(context, CategoryBrandActivity.class);
    intent.putExtra("action", action);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_category_brand);
    bindViews();
    addFragments();
    setupViewPager();
    // Read after the adapter is set so setCurrentItem has pages to move to; a missing extra
    // defaults to page 0, the category page.
    int action = getIntent().getIntExtra("action", 0);
    viewPager.setCurrentItem(action);
  }

  private void bindViews() {
    ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
    ((ImageView) findViewById(R.id.top_search)).setOnClickListener(this);
    tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerSlidingTab);
    viewPager = (ViewPager) findViewById(R.id.viewpager);
  }

  private void setupViewPager() {
    FragmentManager fm = getSupportFragmentManager();
    viewPager.setAdapter(new CategoryPagerAdapter(fm, fragments));
    // The tab strip is linked to the pager after the adapter is set, so it can build one tab per
    // page title.
    tabStrip.setViewPager(viewPager);
    tabStrip.setTextSize(UiUtil.dpToPx(this, 15));
    tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
    tabStrip.setTabPaddingLeftRight(UiUtil.dpToPx(this, 16));
    tabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
    tabStrip.b();
  }

  /**
   * The add order fixes the page indices: category is 0 and brand is 1.
   */
  private void addFragments() {
    CategoryFragment categoryFragment = new CategoryFragment();
    fragments.add(categoryFragment);

    BrandFragment brandFragment = new BrandFragment();
    fragments.add(brandFragment);
  }

  final class CategoryPagerAdapter extends FragmentPagerAdapter {
    /**
     * Indexed by page position in parallel with the fragment list; a third fragment without a
     * third title would make getPageTitle throw an out-of-bounds exception.
     */
    private String[] titles = new String[] { "分类", "品牌馆" };
    private List fragments;
    private CategoryBrandActivity activity;

    public CategoryPagerAdapter(FragmentManager fm, List fragments) {
      super(fm);
      this.fragments = fragments;
    }

    @Override public final int getItemPosition(Object object) {
      return super.getItemPosition(object);
    }

    @Override public final Fragment getItem(int i) {
      return (Fragment) fragments.get(i);
    }

    @Override public final int getCount() {
      return fragments.size();
    }

    @Override public final CharSequence getPageTitle(int position) {
      return titles[position];
    }
  }

  /**
   * Back closes this screen; search opens SearchActivity on top of it.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.top_view_back:
        finish();
        break;
      case R.id.top_search:
        startActivity(new Intent(this, SearchActivity.class));
        break;
    }
  }
}
