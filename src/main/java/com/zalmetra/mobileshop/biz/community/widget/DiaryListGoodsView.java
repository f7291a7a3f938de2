/*
 * Shows goods as a vertical stack of cells, each with photo, name and price. setGoodsList inflates
 * cells only when the goods count changes and reuses them otherwise. It then binds every cell from
 * the matching list entry through the GoodsViewHolder kept in the cell's tag. Each cell gets a
 * ListGoodsClickListener when it is created.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.security.TextSpans;

import java.util.ArrayList;
import java.util.List;

public class DiaryListGoodsView extends LinearLayout {
    private List<SimpleGoods> goodsList = new ArrayList();
    Context context;

    public DiaryListGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(VERTICAL);
    }

    /**
     * The list is kept by reference. Going from three cells to three goods rebinds them in place,
     * while going to two removes all cells and inflates two. An empty list removes the cells and
     * sets the view to GONE, but only when cells existed before.
     */
    public void setGoodsList(List<SimpleGoods> goodsList) {
        this.goodsList = goodsList;
        int lastCount = this.getChildCount();
        int newCount = this.goodsList.size();
        // Rebuild the cells only when the count changed
        if (lastCount != newCount) {
            this.removeAllViews();
            if (this.goodsList.size() > 0) {
                this.setVisibility(VISIBLE);
                int count = this.goodsList.size();

                for (int i = 0; i < count; ++i) {
                    View view = LayoutInflater.from(this.getContext()).inflate(R.layout.diary_list_goods_cell, this, false);
                    DiaryListGoodsView.GoodsViewHolder holder = new DiaryListGoodsView.GoodsViewHolder();
                    holder.image = view.findViewById(R.id.diary_list_goods_cell_image);
                    holder.name = view.findViewById(R.id.diary_list_goods_cell_name);
                    holder.price = view.findViewById(R.id.diary_list_goods_cell_price);
                    view.setTag(holder);
                    view.setOnClickListener(new ListGoodsClickListener(this));
                    this.addView(view);
                }
            } else {
                this.setVisibility(GONE);
            }
        }

        lastCount = this.getChildCount();

        // Cell i is bound to goodsList.get(i); the count check above keeps the cell count equal to
        // the list size.
        for (int i = 0; i < lastCount; ++i) {
            DiaryListGoodsView.GoodsViewHolder holder = (DiaryListGoodsView.GoodsViewHolder) this.getChildAt(i).getTag();
            SimpleGoods goods = goodsList.get(i);
            // The holder in the cell's tag keeps the goods bound to that cell.
            holder.goods = goods;
            holder.image.setImageURI(Uri.parse(goods.photo.url));
            holder.name.setText(goods.goodsName);
            // When the shop utility says the yen price applies, finalPriceJp is shown with a
            // size-12 suffix in one red color. Otherwise finalPrice is shown in a different red.
            if (com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods)) {
                holder.price.setText(TextSpans.appendSizedSuffix(goods.finalPriceJp, 12));
                holder.price.setTextColor(ContextCompat.getColor(this.context, R.color.Red));
            } else {
                holder.price.setTextColor(ContextCompat.getColor(this.context, R.color.TextColorRed));
                holder.price.setText(TextSpans.toDisplayText(goods.finalPrice));
            }
        }

    }

    class GoodsViewHolder {
        SimpleDraweeView image;
        TextView name;
        TextView price;
        SimpleGoods goods;
    }
}
