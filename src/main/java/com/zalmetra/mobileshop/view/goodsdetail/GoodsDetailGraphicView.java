/*
 * Renders a vertical stack of product detail images, with one inflated image view per entry, each
 * sized by its own aspect ratio. bindGoods passes the goods' productImages to setData, which
 * replaces the stored list and rebuilds the container. The cell hides itself when the list is
 * empty.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsDetailImage;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailGraphicView extends GoodsDetailCell {
    private LinearLayout container;

    /**
     * Starts as an empty list, so getImageCount returns 0 before the first bind.
     */
    private List<GoodsDetailImage> images = new ArrayList<>();

    public GoodsDetailGraphicView(Context context) {
        this(context, null);
    }

    public GoodsDetailGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.container = (LinearLayout) findViewById(R.id.goods_detail_graphic_content);
    }

    public void setData(List<GoodsDetailImage> list) {
        this.images = list;
        renderImages();
    }

    private void renderImages() {
        // Clearing first means each call shows only the latest list.
        this.container.removeAllViews();
        if (this.images.size() > 0) {
            setVisibility(View.VISIBLE);
            int size = this.images.size();
            for (int i = 0; i < size; i++) {
                GoodsDetailImage image = this.images.get(i);
                // Passing this as parent with attachToRoot false only supplies layout params. The
                // view is added to the container below.
                SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_graphic_image, this, false);
                // The height follows from scale as a width-to-height ratio: a scale of 2.0 on a
                // 1080px-wide view gives 540px.
                imageView.setAspectRatio(image.scale);
                imageView.setImageURI(Uri.parse(image.imageUrl));
                this.container.addView(imageView);
            }
            return;
        }
        setVisibility(View.GONE);
    }

    public int getImageCount() {
        return this.images.size();
    }

    @Override
    public final void bindGoods(Goods data) {
        this.setData(data.productImages);
    }
}
