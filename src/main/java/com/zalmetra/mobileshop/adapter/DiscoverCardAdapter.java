/*
 * Shows a list of DiscoverGoods as cards in a RecyclerView and reports button taps by adapter
 * position. setData copies the given list into the adapter's own list and redraws everything.
 * onCreateViewHolder inflates a card, and CardHolder wires its four buttons once, so each tap
 * reads the holder's current position rather than the one it was bound with. The listener is read
 * at tap time, so it can be set or swapped after the cards exist.
 */
package com.zalmetra.mobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.discover.DiscoverGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods cards of a card-style discovery article, one page each: picture, name, price and the
 * article's words on it, with collect, buy, shop and author buttons that the listener handles by
 * position.
 */
public class DiscoverCardAdapter extends RecyclerView.Adapter<DiscoverCardAdapter.CardHolder> {
    /**
     * Each callback gets the holder's adapter position, which getItem turns back into the card's
     * goods.
     */
    public interface OnCardActionListener {
        void onCollectClick(int position);

        void onBuyClick(int position);

        void onShopClick(int position);

        void onAuthorClick(int position);
    }

    private final Context context;
    private final List<DiscoverGoods> cards = new ArrayList<>();
    private OnCardActionListener listener;

    public DiscoverCardAdapter(Context context) {
        this.context = context;
    }

    public void setOnCardActionListener(OnCardActionListener listener) {
        this.listener = listener;
    }

    /**
     * The list is copied, so later changes to data reach the adapter only through another setData;
     * a null data makes addAll throw.
     */
    public void setData(List<DiscoverGoods> data) {
        cards.clear();
        cards.addAll(data);
        notifyDataSetChanged();
    }

    public DiscoverGoods getItem(int position) {
        return cards.get(position);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.discover_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        DiscoverGoods goods = cards.get(position);
        // A missing photo still calls setImageURI, with null, so the image is set on every bind of
        // a recycled card.
        holder.image.setImageURI(goods.photo == null ? null : goods.photo.url);
        holder.name.setText(goods.goodsName);
        holder.price.setText(goods.finalPrice);
        holder.introduce.setText(goods.introduce);
        // Only isCollected == 1 shows the collected label; 0 or any other value shows the collect
        // label.
        holder.collect.setText(goods.isCollected == 1 ? R.string.discover_card_collected : R.string.discover_card_collect);
    }

    final class CardHolder extends RecyclerView.ViewHolder {
        final NetImageView image;
        final TextView name;
        final TextView price;
        final TextView introduce;
        final TextView collect;

        CardHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.discover_card_image);
            name = itemView.findViewById(R.id.discover_card_name);
            price = itemView.findViewById(R.id.discover_card_price);
            introduce = itemView.findViewById(R.id.discover_card_introduce);
            collect = itemView.findViewById(R.id.discover_card_collect);
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a card is being
            // removed or a data change is pending, and the listener gets that value as it is.
            collect.setOnClickListener(v -> {
                if (listener != null) listener.onCollectClick(getAdapterPosition());
            });
            itemView.findViewById(R.id.discover_card_buy).setOnClickListener(v -> {
                if (listener != null) listener.onBuyClick(getAdapterPosition());
            });
            itemView.findViewById(R.id.discover_card_shop).setOnClickListener(v -> {
                if (listener != null) listener.onShopClick(getAdapterPosition());
            });
            itemView.findViewById(R.id.discover_card_author).setOnClickListener(v -> {
                if (listener != null) listener.onAuthorClick(getAdapterPosition());
            });
        }
    }
}
