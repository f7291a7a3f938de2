/*
 * Lays out the goods' product images as a vertical column of image views inside a container found
 * in onFinishInflate. setData replaces the list, clears the old views and inflates one view per
 * image. It hides the cell when there are no images.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDetailImage;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailGraphicView extends GoodsDetailCell {

    private LinearLayout contentContainer;
    private List<GoodsDetailImage> images = new ArrayList<>();

    public GoodsDetailGraphicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindGoods(Goods goods) {
        setData(goods.productImages);
    }

    /**
     * Reflects the list passed to the most recent setData.
     */
    public int getImageCount() {
        return images.size();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentContainer = findViewById(R.id.goods_detail_graphic_content);
    }

    public void setData(List<GoodsDetailImage> imageList) {
        images = imageList;
        contentContainer.removeAllViews();
        if (images.size() > 0) {
            setVisibility(VISIBLE);
            int len = images.size();
            for (int i = 0; i < len; ++i) {
                GoodsDetailImage image = images.get(i);
                SimpleDraweeView view = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_graphic_image, this, false);
                // Each view's aspect ratio (width over height) is taken from image.scale, so its
                // height is fixed before the image loads; a scale of 0.5 makes the view twice as
                // tall as it is wide.
                view.setAspectRatio(image.scale);
                view.setImageURI(Uri.parse(image.img));
                contentContainer.addView(view);
            }
            return;
        }
        setVisibility(GONE);
    }
}
