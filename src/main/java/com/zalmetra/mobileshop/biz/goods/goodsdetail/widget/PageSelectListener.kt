package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import androidx.viewpager.widget.ViewPager

/** Stops the cover video when its page (page 0) is left. */
class PageSelectListener(private val photoView: GoodsDetailPhotoView) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        if (position != 0) {
            photoView.videoView?.pause()
        }
    }
}
