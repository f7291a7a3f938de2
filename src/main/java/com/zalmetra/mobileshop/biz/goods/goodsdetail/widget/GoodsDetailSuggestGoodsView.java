/*
 * A deprecated list of suggested goods laid out two per row, each row a GoodsTwoView. setGoodsList
 * hides the view for null or empty input and otherwise clears and rebuilds every row.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 建议商品
 *
 */
@Deprecated
public class GoodsDetailSuggestGoodsView extends LinearLayout {
    private List<SimpleGoods> goodsList = new ArrayList<>();
    private LinearLayout content;

    public GoodsDetailSuggestGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.goods_detail_suggest_goods, this);
        content = (LinearLayout) this.findViewById(R.id.goods_detail_suggest_goods_content);
    }

    public void setGoodsList(List<SimpleGoods> goodsList) {
        // Stored even when null or empty; in that case the rows already shown stay in place, since
        // they are removed only for non-empty input.
        this.goodsList = goodsList;
        if (goodsList != null && goodsList.size() != 0) {
            setVisibility(View.VISIBLE);
            List<SimpleGoods> lis = this.goodsList;
            content.removeAllViews();
            int iteratorLength = lis.size();

            // Steps by two and pairs neighbours; an odd count leaves the last pair's right side
            // null, e.g. five goods give (0,1), (2,3) and (4,null).
            for (int i = 0; i < iteratorLength; i = i + 2) {
                SimpleGoods left = lis.get(i);
                SimpleGoods right = (i + 1) < iteratorLength ? lis.get(i + 1) : null;
                GoodsTwoView view = new GoodsTwoView(getContext(), null);
                view.setData(new Pair<>(left, right), 0);
                // Each row spans the full width and wraps its height.
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                this.content.addView(view, lp);
            }

        } else {
            setVisibility(View.GONE);
        }

    }

}
