/*
 * Forwards a tap on a pager page to the image list view's own click listener through callOnClick,
 * which runs only the attached listener.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.view.View;

class ImagePagerClickListener implements View.OnClickListener {
    final DiaryImageListView.ImagePagerAdapter adapter;

    ImagePagerClickListener(DiaryImageListView.ImagePagerAdapter imagePagerAdapter) {
        this.adapter = imagePagerAdapter;
    }

    @Override
    public void onClick(View arg0) {
        this.adapter.listView.callOnClick();
    }
}
