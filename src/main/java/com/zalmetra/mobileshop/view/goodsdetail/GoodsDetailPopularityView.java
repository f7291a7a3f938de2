/*
 * Lists the goods' top-rank entries as one data-bound row each, and each row opens its own action
 * when tapped. setActivityData empties the container and rebuilds all rows from goods.topRanks on
 * every bind, so rows don't pile up across rebinds.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.databinding.GoodsDetailPopularityItemBinding;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsPopularity;
import com.zalmetra.mobileshop.util.ActionUtil;

public class GoodsDetailPopularityView extends GoodsDetailCell {

    private LinearLayout container;

    public GoodsDetailPopularityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initContainer();
    }

    @Override
    public final void bindGoods(Goods goods) {
        setData(goods);
    }

    /**
     * Runs from onFinishInflate because the container only exists after inflation; setActivityData
     * must not run earlier.
     */
    private void initContainer() {
        container = (LinearLayout) findViewById(R.id.goods_detail_popularity_container);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(Goods goods) {
        setActivityData(goods);
    }

    /**
     * Requires a non-null goods.topRanks. An empty list leaves the container empty while this view
     * stays visible.
     */
    public void setActivityData(Goods goods) {
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < goods.topRanks.size(); i++) {
            final GoodsPopularity popularity = goods.topRanks.get(i);
            // Inflated with container as parent; each row's listener captures its own popularity
            // entry.
            GoodsDetailPopularityItemBinding binding = GoodsDetailPopularityItemBinding.inflate(inflater, container);
            binding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionUtil.openUri(getContext(), popularity.action);
                }
            });
            binding.setPopularity(popularity);
            binding.icon.setImageURI(popularity.icon);
            // The arrow shows only when CommonUtils.isEmpty reports the action as not empty.
            binding.arrow.setVisibility(anetwork.channel.h.CommonUtils.isEmpty((CharSequence) popularity.action) ? GONE : VISIBLE);
        }
    }
}
