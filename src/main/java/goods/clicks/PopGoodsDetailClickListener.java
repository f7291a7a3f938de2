/*
 * Handles clicks for a PopGoodsDetailActivity, choosing the action by the index fixed at
 * construction: index 0 finishes the activity through its PopBottomActivity type, and every other
 * index calls the activity's static onRetryClick with the clicked view.
 */
package goods.clicks;

import android.view.View;

import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.PopGoodsDetailActivity;

/**
 * pop goods detail click listener
 */
public final class PopGoodsDetailClickListener implements View.OnClickListener {
    public final int index;
    public final PopGoodsDetailActivity activity;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                PopBottomActivity popActivity = activity;
                int flag = PopGoodsDetailActivity.DEFAULT_FLAG;
                popActivity.finish();
                break;
            }
            // Any index other than 0, including negative ones, ends up here.
            default:
                PopGoodsDetailActivity.onRetryClick(activity, view);
                break;
        }
    }

    public PopGoodsDetailClickListener(PopGoodsDetailActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }
}
