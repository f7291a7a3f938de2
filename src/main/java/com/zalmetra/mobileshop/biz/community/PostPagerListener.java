/*
 * Keeps the toolbar title in step with the diary pager, showing the selected page as a one-based
 * position over the adapter's page count.
 */
package com.zalmetra.mobileshop.biz.community;

import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;

class PostPagerListener implements ViewPager.OnPageChangeListener {
    final MultiEditDiaryTagActivity activity;

    PostPagerListener(MultiEditDiaryTagActivity multiEditDiaryTagActivity) {
        this.activity = multiEditDiaryTagActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // For example, selecting position 2 of 5 pages formats the title with an empty first
        // argument and "3/5" as the second; the count is read again on every selection.
        this.activity.toolbar.setTitle(this.activity.getString(R.string.community_post_diary_title, new Object[]{"", (position + 1) + "/" + this.activity.pagerAdapter.getCount()}));
    }
}
