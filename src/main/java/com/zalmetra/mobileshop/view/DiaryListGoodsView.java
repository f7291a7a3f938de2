/*
 * Shows a vertical strip of goods rows inside a diary list item, each with an image, a name and a
 * price; tapping a row opens the goods action. setGoodsList stores the list, rebuilds the rows
 * only when the row count differs from the list size, and then rebinds every row. A reused view
 * with the same number of goods therefore only updates its contents. Each row keeps a GoodsHolder
 * tag that holds its child views and the goods currently bound to it.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志列表视图中的商品条
 */

public class DiaryListGoodsView extends LinearLayout {

    private List<SimpleGoods> goodsList = new ArrayList<>();
    private Context context;

    public DiaryListGoodsView(Context context) {
        this(context, null);
    }

    public DiaryListGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
    }

    public void setGoodsList(List<SimpleGoods> goodsItems) {
        // The caller's list is kept rather than copied, and it must not be null.
        goodsList = goodsItems;
        // For example, a view showing 2 rows that is given 3 goods is rebuilt. Given 2 different
        // goods, only bindViews runs.
        if (getChildCount() != goodsList.size()) {
            rebuildViews();
        }

        bindViews();
    }

    private void rebuildViews() {
        removeAllViews();
        if (goodsList.size() > 0) {
            setVisibility(VISIBLE);

            int count = goodsList.size();
            for (int i = 0; i < count; ++i) {
                View cell = LayoutInflater.from(getContext()).inflate(R.layout.diary_list_goods_cell, this, false);
                GoodsHolder holder = new GoodsHolder();
                holder.image = (SimpleDraweeView) cell.findViewById(R.id.diary_list_goods_cell_image);
                holder.name = (TextView) cell.findViewById(R.id.diary_list_goods_cell_name);
                holder.price = (TextView) cell.findViewById(R.id.diary_list_goods_cell_price);
                cell.setTag(holder);

                final DiaryListGoodsView listGoodsView = this;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsHolder holder = (GoodsHolder) v.getTag();
                        // The click reads the goods bound at click time from the holder, so the
                        // listener stays correct after rebinding.
                        ActionUtil.openUri(listGoodsView.context, holder.goods.action);
                    }
                });

                addView(cell);
            }
        } else {
            // Visibility is changed only on the rebuild path. An empty list given to a view that
            // already has no children skips the rebuild and keeps its current visibility.
            setVisibility(GONE);
        }
    }

    private void bindViews() {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View v = getChildAt(i);
            GoodsHolder holder = (GoodsHolder) v.getTag();

            // Row i binds goods i. The counts match because rebuildViews ran whenever they
            // differed.
            SimpleGoods goods = goodsList.get(i);
            holder.goods = goods;
            holder.image.setImageURI(Uri.parse(goods.photo.main_url));
            holder.name.setText(goods.goodsName);
            // Goods that UiUtil selects show finalPriceJp with a yuan suffix span at size 12 in
            // red. All other goods show finalPrice with a yen sign.
            if (UiUtil.isShowJpPrice(goods)) {
                holder.price.setText(MoneyFormatUtils.addYuanSuffixSpan(goods.finalPriceJp, 12));
                holder.price.setTextColor(ContextCompat.getColor(context, R.color.Red));
            } else {
                holder.price.setTextColor(ContextCompat.getColor(context,R.color.TextColorRed));
                holder.price.setText(MoneyFormatUtils.addYenSignNullable(goods.finalPrice));
            }
        }
    }

    final class GoodsHolder {
        SimpleGoods goods;
        SimpleDraweeView image;
        TextView name;
        TextView price;
    }
}
