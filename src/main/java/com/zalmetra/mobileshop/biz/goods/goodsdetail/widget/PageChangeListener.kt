package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import androidx.viewpager.widget.ViewPager

/** Counts an exposure of each goods photo page that gets selected. */
class PageChangeListener(private val photoView: GoodsDetailPhotoView) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        photoView.recordExposure(position)
    }
}
