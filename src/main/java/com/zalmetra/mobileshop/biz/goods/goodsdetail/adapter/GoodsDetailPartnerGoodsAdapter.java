/*
 * Lists partner goods as rows of image, name and price, each opening the goods' link when tapped.
 * setGoods swaps in a new list and redraws every row. onBindViewHolder first reports the position
 * to the partner view for exposure, if one was given, then fills the row and records the adapter
 * position on the holder. The click listener reads that position back through the row's tag and
 * indexes the current goods list with it.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailPartnerGoodsView;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import app.click.SchemeRouter;

public class GoodsDetailPartnerGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<SimpleGoods> goodsList = new ArrayList<>();
    private GoodsDetailPartnerGoodsView partnerView;

    private class PartnerGoodsViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView name;
        TextView price;
        /**
         * Written on each bind; the click listener uses it to find which goods was tapped.
         */
        int itemPosition;

        public PartnerGoodsViewHolder(View view) {
            super(view);
            this.image = (SimpleDraweeView) view.findViewById(R.id.goods_detail_partner_goods_image);
            this.name = (TextView) view.findViewById(R.id.goods_detail_partner_goods_name);
            this.price = (TextView) view.findViewById(R.id.goods_detail_partner_goods_price);
            view.setTag(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    PartnerGoodsViewHolder partnerGoodsViewHolder = (PartnerGoodsViewHolder) clickedView.getTag();
                    // Looks the goods up in the adapter's current list at click time rather than
                    // keeping a reference from the bind.
                    SchemeRouter.openLink(clickedView.getContext(), GoodsDetailPartnerGoodsAdapter.this.goodsList.get(partnerGoodsViewHolder.itemPosition).action);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.goodsList.size();
    }

    public void setGoods(List<SimpleGoods> list) {
        // Keeps the caller's list object rather than a copy, and notifyDataSetChanged makes every
        // row rebind from it.
        this.goodsList = list;
        notifyDataSetChanged();
    }

    public void setPartnerView(GoodsDetailPartnerGoodsView goodsDetailPartnerGoodsView) {
        this.partnerView = goodsDetailPartnerGoodsView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GoodsDetailPartnerGoodsView goodsDetailPartnerGoodsView = this.partnerView;
        if (goodsDetailPartnerGoodsView != null) {
            // Exposure is reported with the position argument before any view is filled.
            goodsDetailPartnerGoodsView.recordExposure(position);
        }
        // Binding uses the holder's adapter position rather than the position argument, and the
        // same index is stored for clicks.
        int adapterPosition = viewHolder.getAdapterPosition();
        SimpleGoods simpleGoods = this.goodsList.get(adapterPosition);
        PartnerGoodsViewHolder partnerGoodsViewHolder = (PartnerGoodsViewHolder) viewHolder;
        // photo must be non-null, because its url goes straight into Uri.parse.
        partnerGoodsViewHolder.image.setImageURI(Uri.parse(simpleGoods.photo.url));
        partnerGoodsViewHolder.name.setText(simpleGoods.goodsName);
        partnerGoodsViewHolder.price.setText(simpleGoods.finalPrice);
        partnerGoodsViewHolder.itemPosition = adapterPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = ViewInflater.inflate2(viewGroup, R.layout.goods_detail_partner_goods_list_item, viewGroup, false);
        PartnerGoodsViewHolder partnerGoodsViewHolder = new PartnerGoodsViewHolder(itemView);
        itemView.setTag(partnerGoodsViewHolder);
        return partnerGoodsViewHolder;
    }
}
