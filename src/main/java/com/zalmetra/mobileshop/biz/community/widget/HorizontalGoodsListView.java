/*
 * Shows a horizontally scrolling row of goods cards built from a list. setData inflates one card
 * per item into a single horizontal LinearLayout, fills in its image, name and price, and attaches
 * a click listener. A null or empty list hides the whole view instead.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.util3.ViewUtils;
import app.security.TextSpans;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的商品列表
 */
public class HorizontalGoodsListView extends HorizontalScrollView {
    private LinearLayout container;
    private List<SimpleGoods> goods = new ArrayList<>();

    public HorizontalGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // HorizontalScrollView holds one direct child, so all cards go into this row container.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        int padding = ViewUtils.dpToPxOrZero(context, 5);
        setPadding(padding, 0, padding, 0);
        addView(container);
        setHorizontalScrollBarEnabled(false);
    }

    private LinearLayout.LayoutParams getParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public int getCount() {
        // Counts the last list passed to setData, and gives 0 after a null.
        return goods == null ? 0 : goods.size();
    }

    public void setData(List<SimpleGoods> goods) {
        // Stored before the emptiness check, so getCount reports the new list even when the view
        // is hidden. Old cards are removed only on a non-empty update, so a hide leaves them in
        // place, out of sight.
        this.goods = goods;
        if (goods == null || goods.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        container.removeAllViews();
        for (int i = 0; i < this.goods.size(); i++) {
            // Inflated against the container for its layout params but not attached; addView below
            // attaches it at wrap-content size.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.hor_goods_list_item, container, false);
            GoodsViewHolder holder = new GoodsViewHolder();
            SimpleGoods goodsItem = this.goods.get(i);
            holder.imageView = itemView.findViewById(R.id.draweeView);
            holder.nameView = itemView.findViewById(R.id.goods_name);
            holder.priceView = itemView.findViewById(R.id.goods_price);

            holder.imageView.setImageURI(Uri.parse(goodsItem.photo.url));
            holder.nameView.setText(goodsItem.goodsName);
            // The price goes through TextSpans.toPlainText before display.
            holder.priceView.setText(TextSpans.toPlainText(goodsItem.finalPrice));
            holder.goods = goodsItem;
            // The holder is kept in the tag so the click listener can find the goods of the tapped
            // card.
            itemView.setTag(holder);

            itemView.setOnClickListener(new GoodsItemClickListener(this));
            container.addView(itemView, getParams());
        }
    }

    class GoodsViewHolder {
        SimpleGoods goods;
        SimpleDraweeView imageView;
        TextView nameView;
        TextView priceView;
    }
}
