package com.facebook.imagepipeline.cache;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.zalmetra.mobileshop.biz.community.TakePhotoFragment;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter.GoodsDetailListAdapter;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailPhotoView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailSkuSlidingTabLayout;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailSpuTabView;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

/**
 * The app's own listener (not a Fresco class, though it lies in a Fresco package), one class for
 * several listeners, each holding its two captured values in first and second:
 * the goods detail photos' right pull (first = the list adapter, second = its layout manager;
 * scrolls the list to the guarantee section) and the SPU tab selection (first = the SPU tab view,
 * second = its goods; GoodsDetailSkuSlidingTabLayout's tab click reads them and selects the SPU).
 */
public final class TwoValueListener implements GoodsDetailPhotoView.RightPullListener, GoodsDetailSkuSlidingTabLayout.OnTabSelectListener, BitmapCallback {
    public final Object first;
    public final Object second;

    public TwoValueListener(GoodsDetailListAdapter adapter, StaggeredGridLayoutManager layoutManager) {
        this.first = adapter;
        this.second = layoutManager;
    }

    public TwoValueListener(GoodsDetailSpuTabView spuTabView, Goods goods) {
        this.first = spuTabView;
        this.second = goods;
    }

    /** The camera's picture turned into a bitmap (first = the take-photo fragment, second = the picture). */
    public TwoValueListener(TakePhotoFragment fragment, PictureResult result) {
        this.first = fragment;
        this.second = result;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        TakePhotoFragment.onPictureReady((TakePhotoFragment) first, bitmap);
    }

    @Override
    public void onRightPull() {
        GoodsDetailListAdapter.scrollToGuarantee((GoodsDetailListAdapter) first, (StaggeredGridLayoutManager) second);
    }
}
