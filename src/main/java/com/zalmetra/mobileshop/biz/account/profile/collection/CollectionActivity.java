/*
 * Screen with two swipeable tabs, collected goods and followed brands, built from a view pager and
 * a tab strip. onCreate creates both fragments once, keeps them in a list, styles the strip and
 * hands the list to CollectionPagerAdapter. That adapter serves pages and titles by the same
 * index. The back view finishes the activity.
 */
package com.zalmetra.mobileshop.biz.account.profile.collection;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisViewPager;

import java.util.ArrayList;
import java.util.List;

import app.util3.ViewUtils;

public class CollectionActivity extends BaseActivity implements View.OnClickListener {
    private AnalysisViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * The order of this list sets the tab order: index 0 is the goods page and index 1 is the
     * brands page.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrack("favorite");
        setContentView(R.layout.activity_collection);

        CollectGoodsFragment goodsFragment = new CollectGoodsFragment();
        CollectBrandFragment brandFragment = new CollectBrandFragment();

        fragments.add(goodsFragment);
        fragments.add(brandFragment);

        viewPager = (AnalysisViewPager) findViewById(R.id.viewpager);
        viewPager.setAnalysisEnable(true);
        findViewById(R.id.back).setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerSlidingTab);
        tabStrip.setIndicatorColor(ContextCompat.getColor(this, R.color.BgColorBlack));
        // Sizes are given in dp and converted to pixels for the strip: 15 dp for the text and 16
        // dp for the side padding.
        tabStrip.setTextSize(ViewUtils.dpToPxOrZero(getActivity(), 15));
        tabStrip.setSelectTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark));
        tabStrip.setAutoExpand(true);
        tabStrip.setTabPaddingLeftRight(ViewUtils.dpToPxOrZero(getActivity(), 16));
        tabStrip.setUnderlineColor(ContextCompat.getColor(this, R.color.transparent));
        tabStrip.setTypeface(null, 0);
        tabStrip.setIndicatorAlignBottom(true);
        tabStrip.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayMiddle));

        CollectionPagerAdapter adapter = new CollectionPagerAdapter(getSupportFragmentManager(), this.fragments);
        viewPager.setAdapter(adapter);
        // The strip is bound only after the adapter is set, so the pager it reads already has both
        // pages.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class CollectionPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are matched to fragments by position, so this array and the fragment list must
         * keep the same order and length; a third fragment would make getPageTitle read past the
         * end of this array.
         */
        private String[] titles = new String[]{"收藏的商品", "喜欢的品牌"};

        /**
         * Holds the activity's own list rather than a copy, so the pager sees the same two
         * fragment instances.
         */
        private List<Fragment> fragments;

        public CollectionPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // The page count follows the fragment list, not the titles.
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
