/*
 * A goods-detail cell for a guarantee ad, with an image and a Q&A button that each open a link
 * through SchemeRouter. bindGoods passes goods.guaranteeAd to setData, which hides the cell on
 * null and otherwise stores the ad and shows the cell. Clicks on the image and the button go to
 * QualityClickListener with 0 and 1 respectively, and the static handlers read the stored ad.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsAd;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import app.click.SchemeRouter;

/**
 * 质检报告
 *
 */
public class GoodsDetailQualityView extends GoodsDetailCell {
    private GoodsAd ad;
    private SimpleDraweeView image;

    public GoodsDetailQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing until setData has stored a non-null ad.
     */
    public static void onAdClick(GoodsDetailQualityView view, View v) {
        if (view.ad != null) {
            SchemeRouter.openLink(view.getContext(), view.ad.action);
        }
    }

    /**
     * Expects setData to have stored a non-null ad first, as this reads its qaAction directly.
     */
    public static void onQaClick(GoodsDetailQualityView view, View v) {
        SchemeRouter.openLink(view.getContext(), view.ad.qaAction);
    }

    @Override
    public void bindGoods(Goods goods) {
        this.setData(goods.guaranteeAd);
    }

    @Override
    protected String getMainResSubType() {
        return com.bumptech.glide.EnumValueUtils.recordTypeCode(10);
    }

    @Override
    protected void onShown() {
        recordExposure(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.image = (SimpleDraweeView) this.findViewById(R.id.goods_detail_quality_image);
        this.image.setOnClickListener(new QualityClickListener(this, 0));
        this.findViewById(R.id.goods_detail_qa_btn).setOnClickListener(new QualityClickListener(this, 1));
    }

    public void setData(GoodsAd ad) {
        // A null ad hides the cell but keeps any ad stored earlier.
        if (ad == null) {
            setVisibility(View.GONE);
            return;
        }
        initAnalysis(1);
        this.ad = ad;
        setVisibility(View.VISIBLE);
    }

    /**
     * Both click targets are toggled together, so neither can be tapped while the other is
     * disabled.
     */
    public void setItemClickable(boolean clickable) {
        this.image.setClickable(clickable);
        this.findViewById(R.id.goods_detail_qa_btn).setClickable(clickable);
    }

}
