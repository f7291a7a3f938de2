/*
 * Shows the shop's title, image, story and a "more" label from goods.shopInfo, and hides the whole
 * cell when shopInfo is null. Tapping anywhere on the cell opens shopInfo.action. setData keeps
 * goods because the click listener, set up once in initViews, reads it at tap time.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.view.NetImageView;

/**
 * 商品详情-本店详情
 */
public class GoodsDetailShopInfoView extends GoodsDetailCell {
    private TextView titleView;
    private TextView moreView;
    private NetImageView image;
    private TextView storyView;

    private Goods goods;

    public GoodsDetailShopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public final void bindGoods(Goods goods) {
        setData(goods);
    }

    /**
     * Requires a non-null goods. The more label shows only when CommonUtils.isEmpty reports the
     * action as not empty, but the whole cell stays clickable either way.
     */
    public void setData(Goods goods) {
        this.goods = goods;
        if (this.goods.shopInfo != null) {
            setVisibility(View.VISIBLE);
            titleView.setText(this.goods.shopInfo.title);
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) this.goods.shopInfo.action)) {
                moreView.setVisibility(VISIBLE);
            } else {
                moreView.setVisibility(GONE);
            }
            image.setImageURI(this.goods.shopInfo.imageUrl);
            storyView.setText(this.goods.shopInfo.story);
        } else {
            this.setVisibility(GONE);
        }
    }

    /**
     * Runs from onFinishInflate, after the child views exist.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.goods_detail_shop_info_title);
        moreView = (TextView) findViewById(R.id.goods_detail_shop_info_more);
        image = (NetImageView) findViewById(R.id.goods_detail_shop_info_img);
        storyView = (TextView) findViewById(R.id.goods_detail_shop_info_story);
        // goods.shopInfo is dereferenced at tap time; the cell is GONE whenever shopInfo is null,
        // and a GONE view receives no taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtil.openUri(getContext(), goods.shopInfo.action);
            }
        });
    }
}
