/*
 * A goods-detail cell that lists the goods' top-ranking entries, one data-binding row each, inside
 * a container looked up after inflation. bindGoods goes through setData to setActivityData, which
 * clears and rebuilds the rows on every call, so onFinishInflate must have run before any binding.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.click.SchemeRouter;
import text.StringUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsPopularity;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.databinding.GoodsDetailPopularityItemBinding;

public class GoodsDetailPopularityView extends GoodsDetailCell {
    private LinearLayout container;

    public GoodsDetailPopularityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindGoods(Goods goods) {
        this.setData(goods);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.container = (LinearLayout) this
                .findViewById(R.id.goods_detail_popularity_container);
    }

    /**
     * 活动
     *
     */
    public void setActivityData(Goods goods) {
        // Clearing first keeps repeated binding from stacking rows; goods.topRanks must be
        // non-null, and an empty list leaves the container empty without changing the cell's
        // visibility.
        this.container.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < goods.topRanks.size(); i++) {
            final GoodsPopularity rank = goods.topRanks.get(i);
            // Passing true attaches the row to the container during inflation, so no separate
            // addView is needed.
            GoodsDetailPopularityItemBinding binding = GoodsDetailPopularityItemBinding.inflate(
                    layoutInflater,
                    this.container,
                    true
            );
            // Each listener captures its own final rank, so every row opens its own action.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.openLink(getContext(), rank.action);
                }
            });
            binding.setPopularity(rank);
            binding.icon.setImageURI(rank.icon);
            // The arrow is shown only when the rank has a non-empty action.
            binding.actionArrow.setVisibility(StringUtils.isEmpty(rank.action) ? View.GONE : View.VISIBLE);
        }

    }

    public void setData(Goods goods) {
        this.setActivityData(goods);
    }

}
