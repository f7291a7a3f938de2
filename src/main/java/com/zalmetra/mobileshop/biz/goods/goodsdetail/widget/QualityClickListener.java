/*
 * Lets one listener class serve two click targets of the quality view. It passes the view and the
 * clicked View to one of two static handlers.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.view.View;

/**
 * Kind 0 routes to onAdClick; any other value routes to onQaClick.
 */
public final class QualityClickListener implements View.OnClickListener {
    public final int kind;
    public final GoodsDetailQualityView qualityView;

    public QualityClickListener(GoodsDetailQualityView qualityView, int kind) {
        this.kind = kind;
        this.qualityView = qualityView;
    }

    @Override
    public final void onClick(View view) {
        // kind is fixed at construction, so an instance always routes to the same handler.
        switch (this.kind) {
            case 0:
                GoodsDetailQualityView.onAdClick(this.qualityView, view);
                return;
            default:
                GoodsDetailQualityView.onQaClick(this.qualityView, view);
                return;
        }
    }
}
