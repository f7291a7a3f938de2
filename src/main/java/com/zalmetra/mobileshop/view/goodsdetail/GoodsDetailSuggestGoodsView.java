/*
 * Lays out suggested goods two per row, with one GoodsTwoView per row, inside a vertical content
 * layout. setGoodsList hides the whole view for a null or empty list; otherwise it shows the view
 * and rebuilds every row from scratch.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.view.GoodsTwoView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GoodsDetailSuggestGoodsView extends LinearLayout {
    private LinearLayout contentLayout;
    private List<SimpleGoods> goodsList = new ArrayList<>();

    public GoodsDetailSuggestGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.goods_detail_suggest_goods, this);
        contentLayout = (LinearLayout) findViewById(R.id.goods_detail_suggest_goods_content);
    }

    public void setGoodsList(List<SimpleGoods> goodsList) {
        this.goodsList = goodsList;
        if (this.goodsList == null || this.goodsList.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        addGoodsViews(this.goodsList);
    }

    /**
     * Steps by two, so for an odd count the last pair's second item is null; for example, 5 goods
     * give rows (0,1), (2,3), (4,null). Existing rows are removed first so rebinding does not
     * duplicate them.
     */
    private void addGoodsViews(List<SimpleGoods> list) {
        contentLayout.removeAllViews();

        int size = list.size();
        for (int i = 0; i < size; i += 2) {
            SimpleGoods goods1 = list.get(i), goods2 = null;
            if (i + 1 < size) goods2 = list.get(i + 1);

            GoodsTwoView view = new GoodsTwoView(getContext());
            Pair<SimpleGoods, SimpleGoods> pair = new Pair<>(goods1, goods2);
            view.bindGoods(pair);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentLayout.addView(view, params);
        }
    }
}
