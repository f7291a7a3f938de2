/*
 * Sends a click to one of three static GoodsDetailActivity handlers, chosen by the index fixed at
 * construction, so one listener class can serve several views of the same activity.
 */
package goods.clicks;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;

/**
 * GoodsDetailActivity click listener
 */
public final class GoodsDetailClickListener implements View.OnClickListener {
    public final int index;
    public final GoodsDetailActivity activity;

    public GoodsDetailClickListener(GoodsDetailActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 goes to onRetryClick and 1 goes to onVipTipsClose; any other value, negatives
        // included, goes to onVipClick.
        switch (index) {
            case 0:
                GoodsDetailActivity.onRetryClick(activity, view);
                break;
            case 1:
                GoodsDetailActivity.onVipTipsClose(activity, view);
                break;
            default:
                GoodsDetailActivity.onVipClick(activity, view);
                break;
        }
    }
}
