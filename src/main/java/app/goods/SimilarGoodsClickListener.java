/*
 * One click listener class serves two roles, chosen by the constructor. Type 0 opens the
 * addCartAction link of the SimpleGoods tagged on a given view. Type 1 forwards the click to the
 * fragment's static onHeaderClick. target holds either the view or the fragment and is cast back
 * according to type.
 */
package app.goods;

import android.view.View;

import text.StringUtils;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.fragment.GoodsDetailSimilarGoodsFragment;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

public final class SimilarGoodsClickListener implements View.OnClickListener {

    /**
     * 0 when built with a view and 1 when built with a fragment; any value other than 0 takes the
     * fragment branch.
     */
    public final int type;
    public final Object target;

    public SimilarGoodsClickListener(View targetView) {
        this.type = 0;
        this.target = targetView;

    }

    public SimilarGoodsClickListener(GoodsDetailSimilarGoodsFragment fragment) {
        this.type = 1;
        this.target = fragment;

    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // The tag is read from the view given at construction, not from the clicked view,
                // and must be a SimpleGoods. Nothing opens when addCartAction is empty.
                View targetView = (View) target;
                SimpleGoods goods = (SimpleGoods) targetView.getTag();
                if (!StringUtils.isEmpty(goods.addCartAction)) {
                    SchemeRouter.openLink(targetView.getContext(), goods.addCartAction);
                }
                return;
            }
            default:
                // The clicked view, not the stored target, is passed on.
                GoodsDetailSimilarGoodsFragment.onHeaderClick((GoodsDetailSimilarGoodsFragment) this.target, view);
        }
    }
}
