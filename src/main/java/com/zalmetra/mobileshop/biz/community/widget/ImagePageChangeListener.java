/*
 * Keeps the image pager's counter text in step with the selected page; scroll callbacks need no
 * action.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.text.Html;

import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final DiaryImageListView imageListView;

    ImagePageChangeListener(DiaryImageListView imageListView) {
        this.imageListView = imageListView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions are zero-based, so the first of five images passes 1 and 5 to the format
        // string, and the result is parsed as HTML.
        this.imageListView.indicator.setText(Html.fromHtml(this.imageListView.getContext().getString(R.string.community_img_count_mark, (position + 1), this.imageListView.images.size())));
    }
}
