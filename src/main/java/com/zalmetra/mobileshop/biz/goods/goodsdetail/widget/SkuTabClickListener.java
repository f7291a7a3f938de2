package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

class SkuTabClickListener implements View.OnClickListener {
    final GoodsDetailSkuSlidingTabLayout tabLayout;

    SkuTabClickListener(GoodsDetailSkuSlidingTabLayout goodsDetailSkuSlidingTabLayout) {
        this.tabLayout = goodsDetailSkuSlidingTabLayout;
    }

    @Override
    public void onClick(View view) {
        int indexOfChild = this.tabLayout.container.indexOfChild(view);
        // A view outside the container gives -1 and is ignored, as is any click while no listener
        // is set; the listener must be a TwoValueListener holding the tab view first and the Goods
        // second.
        if (indexOfChild != -1 && this.tabLayout.tabSelectListener != null) {
            GoodsDetailSpuTabView.selectSkuTab((GoodsDetailSpuTabView) ((com.facebook.imagepipeline.cache.TwoValueListener) this.tabLayout.tabSelectListener).first, (Goods) ((com.facebook.imagepipeline.cache.TwoValueListener) this.tabLayout.tabSelectListener).second, indexOfChild);
        }
    }
}
