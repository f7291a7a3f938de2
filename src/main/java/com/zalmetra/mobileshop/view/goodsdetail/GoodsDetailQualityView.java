/*
 * Shows a guarantee banner image from goods.guaranteeAd at the ad's aspect ratio. Tapping it opens
 * the ad's action, and the cell is hidden when no ad is given.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsAd;
import com.zalmetra.mobileshop.util.ActionUtil;

/**
 * 商品详情-正品保证
 */
public class GoodsDetailQualityView extends GoodsDetailCell {
    private SimpleDraweeView image;

    private GoodsAd ad;

    public GoodsDetailQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = (SimpleDraweeView) findViewById(R.id.goods_detail_quality_image);
        // ad is checked at tap time, so taps before the first non-null setData do nothing.
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    ActionUtil.openUri(getContext(), ad.action);
                }
            }
        });
    }

    @Override
    public final void bindGoods(Goods goods) {
        setData(goods.guaranteeAd);
    }

    /**
     * With a null ad the cell is hidden and the image is left untouched. Otherwise ad.scale sets
     * the image's width-to-height ratio before the picture loads.
     */
    public void setData(GoodsAd ad) {
        if (ad == null) {
            setVisibility(GONE);
        } else {
            this.ad = ad;
            setVisibility(VISIBLE);
            image.setAspectRatio(ad.scale);
            image.setImageURI(Uri.parse(ad.imageUrl));
        }
    }
}
