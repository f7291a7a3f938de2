/*
 * Displays one image cell per out-of-stock product. setGoods swaps in the list and refreshes, and
 * each cell loads the product's photo URL into a Fresco drawee view.
 */
package com.zalmetra.mobileshop.biz.order.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.List;

public class OutOfStockGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Null until setGoods runs; getItemCount reads its size, so the list has to be set before a
     * count is requested. The passed list is kept, not copied.
     */
    List<SimpleGoods> goods;

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public void setGoods(List<SimpleGoods> newGoods) {
        goods = newGoods;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        GoodsImageViewHolder holder = (GoodsImageViewHolder) vh;
        SimpleGoods item = goods.get(position);
        holder.imageView.setImageURI(item.photo.url);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Every row uses the same layout, so the view type is ignored.
        View view = ViewInflater.inflate2(viewGroup, R.layout.cart_out_stock_one_goods, viewGroup, false);
        return new GoodsImageViewHolder(view);
    }

    private class GoodsImageViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;

        public GoodsImageViewHolder(View v) {
            super(v);
            // Found once at creation so that binding only sets the URI.
            imageView = (SimpleDraweeView) v.findViewById(R.id.imageView);
        }
    }
}
