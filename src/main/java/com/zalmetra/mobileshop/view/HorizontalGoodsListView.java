/*
 * Shows a scrolling row of goods cards without a scrollbar. Each card shows a photo, a name and a
 * final price with a yen sign. For a non-empty list, setData shows the row and populate rebuilds
 * every card from scratch. Each card's holder keeps its SimpleGoods and is stored as the view tag,
 * so the click handler can look up the goods behind the tapped card. A tap opens the goods' action
 * URI if it has one, and otherwise the goods detail screen.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.GoodsDetailActivity;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平列表,实例条目为水平列表元素
 */
public class HorizontalGoodsListView extends HorizontalScrollView {
    private List<SimpleGoods> goods = new ArrayList<>();

    private LinearLayout container;

    public HorizontalGoodsListView(Context context) {
        this(context, null);
    }

    public HorizontalGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // The 5dp padding on each side keeps the first and last cards off the scroll view's edges.
        this.setPadding(UiUtil.dp2px(context, 5), 0, UiUtil.dp2px(context, 5), 0);
        this.addView(container);
        this.setHorizontalScrollBarEnabled(false);
    }

    /**
     * A null or empty list hides the view without calling populate, so the old item views stay in
     * the container.
     */
    public void setData(List<SimpleGoods> goods) {
        this.goods = goods;
        if (this.goods == null || this.goods.size() <= 0) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            populate();
        }
    }

    /**
     * Returns 0 rather than failing after setData was given null.
     */
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    private void populate() {
        // The container is cleared first, so repeated setData calls replace the cards instead of
        // adding more.
        container.removeAllViews();
        for (int i = 0; i < goods.size(); i++) {
            // Passing the container lets the item's root layout attributes be resolved. With
            // attachToRoot false the item is added by addView below instead, and its WRAP_CONTENT
            // params replace the inflated ones.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.hor_goods_list_item, container, false);
            GoodsViewHolder viewHolder = new GoodsViewHolder();
            SimpleGoods sg = goods.get(i);
            viewHolder.imageView =  (SimpleDraweeView) item.findViewById(R.id.draweeView);
            viewHolder.nameText = (TextView) item.findViewById(R.id.goods_name);
            viewHolder.priceText = (TextView) item.findViewById(R.id.goods_price);
            // Every SimpleGoods needs a non-null photo, because its url is parsed here without a
            // check.
            viewHolder.imageView.setImageURI(Uri.parse(sg.photo.url));
            viewHolder.nameText.setText(sg.goodsName);
            viewHolder.priceText.setText(MoneyFormatUtils.addYenSign(sg.finalPrice));
            viewHolder.goods = sg;
            item.setTag(viewHolder);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsViewHolder holder = (GoodsViewHolder) view.getTag();
                    // A null or empty action falls back to the detail screen, opened by goods id
                    // and house id; anything else is treated as a URI and opened through
                    // ActionUtil.
                    if (CommonUtils.isEmpty((CharSequence) holder.goods.action)) {
                        GoodsDetailActivity.start(getContext(), holder.goods.goodsId, holder.goods.houseId);
                    } else {
                        ActionUtil.openUri(getContext(), holder.goods.action);
                    }
                }
            });
            container.addView(item, getParams());
        }
    }

    private LinearLayout.LayoutParams getParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * The goods field holds the item data for the click handler, so it does not have to index back
     * into the list.
     */
    final class GoodsViewHolder {
        SimpleDraweeView imageView;
        TextView nameText;
        TextView priceText;
        SimpleGoods goods;
    }
}
