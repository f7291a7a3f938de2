package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.view.View;

class PhotoIndicatorClickListener implements View.OnClickListener {

    final GoodsDetailPhotoIndicator indicator;

    PhotoIndicatorClickListener(GoodsDetailPhotoIndicator goodsDetailPhotoIndicator) {
        this.indicator = goodsDetailPhotoIndicator;
    }

    @Override
    public void onClick(View view) {
        // A tag of another type makes the cast throw, and a null tag fails when its position is
        // read.
        GoodsDetailPhotoIndicator.PhotoTag photoTag = (GoodsDetailPhotoIndicator.PhotoTag) view.getTag();
        if (this.indicator.selectedIndex != photoTag.position) {
            this.indicator.selectPage(photoTag.position);
        }
    }
}
