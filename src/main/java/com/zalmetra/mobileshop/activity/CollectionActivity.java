/*
 * Shows two tabs, collected goods and liked brands. initFragments fills a fragment list that
 * CollectionPagerAdapter serves to the pager, and the styled tab strip is then bound to that
 * pager. The back button finishes the activity.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.external.widget.PagerSlidingTabStrip;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.view.AnalysisViewPager;
import com.zalmetra.mobileshop.fragment.BrandCollectionFragment;
import com.zalmetra.mobileshop.fragment.GoodsCollectionFragment;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity implements View.OnClickListener {

    private AnalysisViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private List<Fragment> fragments = new ArrayList();
    private CollectionPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrack("favorite");
        setContentView(R.layout.activity_collection);
        // Must run before the adapter is built, since the adapter keeps this same list and its
        // size sets the tab count.
        initFragments();
        this.viewPager = (AnalysisViewPager) findViewById(R.id.pager);
        findViewById(R.id.back).setOnClickListener(this);
        this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerSlidingTab);
        this.tabStrip.setIndicatorColor(ContextCompat.getColor(this, R.color.BgColorBlack));
        this.tabStrip.setTextSize(UiUtil.dpToPx(getActivity(), 15));
        this.tabStrip.setSelectTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark));
        this.tabStrip.setAutoExpand(true);
        this.tabStrip.setTabPaddingLeftRight(UiUtil.dpToPx(getActivity(), 16));
        this.tabStrip.setUnderlineColor(ContextCompat.getColor(this, R.color.transparent));
        this.tabStrip.refreshTabs();
        this.tabStrip.setIndicatorAlignBottom(true);
        this.tabStrip.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayMiddle));
        this.adapter = new CollectionPagerAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.adapter);
        // Bound after the adapter is set, so the strip can read page titles and the page count.
        this.tabStrip.setViewPager(this.viewPager);
    }

    private void initFragments() {
        GoodsCollectionFragment goodsCollectionFragment = new GoodsCollectionFragment();
        BrandCollectionFragment brandCollectionFragment = new BrandCollectionFragment();
        this.fragments.add(goodsCollectionFragment);
        this.fragments.add(brandCollectionFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                return;
            default:
                return;
        }
    }

    final class CollectionPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        /**
         * Titles are matched to fragments by index, so each fragment added to the list needs a
         * title at the same position, or getPageTitle will index past the array.
         */
        private String[] titles;

        public CollectionPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.titles = new String[]{"收藏的商品", "喜欢的品牌"};
            this.fragments = fragments;
        }

        @Override
        public final Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public final int getCount() {
            return this.fragments.size();
        }

        @Override
        public final int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return this.titles[position];
        }
    }
}
