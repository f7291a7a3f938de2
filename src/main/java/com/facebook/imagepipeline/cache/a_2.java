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
 * The app's own listener (R8 parked it in this Fresco package; it is not a Fresco class), one
 * class for several listeners, each holding its two captured values in a and b:
 * the goods detail photos' right pull (a = the list adapter, b = its layout manager; scrolls the
 * list to the guarantee section) and the SPU tab selection (a = the SPU tab view, b = its goods;
 * GoodsDetailSkuSlidingTabLayout's tab click reads them and selects the SPU).
 */
public final class a_2 implements GoodsDetailPhotoView.RightPullListener, GoodsDetailSkuSlidingTabLayout.OnTabSelectListener, BitmapCallback {
    public final Object a;
    public final Object b;

    public a_2(GoodsDetailListAdapter adapter, StaggeredGridLayoutManager layoutManager) {
        this.a = adapter;
        this.b = layoutManager;
    }

    public a_2(GoodsDetailSpuTabView spuTabView, Goods goods) {
        this.a = spuTabView;
        this.b = goods;
    }

    /** The camera's picture turned into a bitmap (a = the take-photo fragment, b = the picture). */
    public a_2(TakePhotoFragment fragment, PictureResult result) {
        this.a = fragment;
        this.b = result;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        TakePhotoFragment.onPictureReady((TakePhotoFragment) a, bitmap);
    }

    @Override
    public void onRightPull() {
        GoodsDetailListAdapter.scrollToGuarantee((GoodsDetailListAdapter) a, (StaggeredGridLayoutManager) b);
    }
}
