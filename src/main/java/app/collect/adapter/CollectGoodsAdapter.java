/*
 * Single-column list adapter for collected goods. setGoods replaces the list, appendGoods extends
 * it and removeGoods shrinks it, each followed by a redraw. createItemView inflates a row with a
 * square image and caches its views in a GoodsHolder tag; bindItem fills it and styles the cart
 * button by sale state. Clicks go to onItemClicked with an action code, and a long press goes to
 * dispatchSelect with the row position.
 */
package app.collect.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.CollectGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import app.grid.ClickableAdapter;
import app.grid.MultiColumnAdapter;
import app.security.TextSpans;

public class CollectGoodsAdapter extends MultiColumnAdapter {
    /**
     * getGoods and getItem hand each item out as a SimpleGoods.
     */
    private List<CollectGoods> goods = new ArrayList();

    protected class GoodsHolder extends ClickableAdapter.ItemTag {
        private SimpleDraweeView image;
        private TextView name;
        private TextView price;
        private TextView saleAll;
        private TextView cartButton;

        protected GoodsHolder() {
        }
    }

    public CollectGoodsAdapter() {
        setPadding(0, 0, 0, 0);
        setColumnCount(1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public SimpleGoods getGoods(int pos){
        return goods.get(pos);
    }


    @Override
    public Object getItem(int position) {
        return (SimpleGoods) this.goods.get(position);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        View v = ViewInflater.inflate2(parent, R.layout.collect_goods_list_item_list, parent, false);
        GoodsHolder holder = new GoodsHolder();
        holder.image = (SimpleDraweeView) v.findViewById(R.id.goods_img);
        // A ratio of 1.0 keeps the image as tall as it is wide.
        holder.image.setAspectRatio(1.0f);
        holder.name = (TextView) v.findViewById(R.id.goods_name);
        holder.price = (TextView) v.findViewById(R.id.goods_price);
        holder.cartButton = (TextView) v.findViewById(R.id.add_cart);
        holder.saleAll = (TextView) v.findViewById(R.id.goods_sale_all);
        bindClick(v);
        bindLongClick(v);
        bindClick(holder.cartButton);
        // The holder is the tag of both the row and the cart button, so onItemClicked can read the
        // position from whichever one was clicked.
        v.setTag(holder);
        holder.cartButton.setTag(holder);
        return v;
    }


    public void setGoods(List<CollectGoods> list){
        goods.clear();
        goods.addAll(list);
        notifyDataSetChanged();
    }
    public void removeGoods(int index){
        // index must be in range, or List.remove throws IndexOutOfBoundsException; later items
        // shift down one place.
        goods.remove(index);
        notifyDataSetChanged();
    }

    public void appendGoods(List<CollectGoods> list){
        goods.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    protected void bindItem(View v, int pos) {
        GoodsHolder holder = (GoodsHolder) v.getTag();
        // Kept on the holder because the row view is reused for other positions, and click and
        // long-press handling read it from there.
        holder.position = pos;
        CollectGoods item = this.goods.get(pos);
        holder.image.setImageURI(Uri.parse(item.photo.url));
        holder.name.setText(item.goodsName);
        holder.price.setText(TextSpans.toPlainText(item.finalPrice));
        // Off-sale is checked before stock, so an off-sale item with stock still shows the
        // off-sale tip.
        if (!item.isOnsell) {
            holder.saleAll.setVisibility(View.VISIBLE);
            holder.saleAll.setText(R.string.not_on_sale_tips);
            holder.cartButton.setBackgroundResource(R.drawable.btn_round_gray);
        } else if (item.residueCount <= 0) {
            holder.saleAll.setVisibility(View.VISIBLE);
            holder.saleAll.setText(R.string.sale_all_tips);
            holder.cartButton.setBackgroundResource(R.drawable.btn_round_gray);
        } else {
            holder.saleAll.setVisibility(View.GONE);
            holder.cartButton.setBackgroundResource(R.drawable.btn_gold_round);
        }
    }

    @Override
    protected int getItemCount() {
        return this.goods.size();
    }

    @Override
    protected void onItemClicked(View v, int pos) {
        GoodsHolder holder = (GoodsHolder) v.getTag();
        // Action 1 for the row itself, 0 for the cart button.
        if(v.getId() != R.id.add_cart){
            dispatchAction(v,1,holder.position);
        }else {
            dispatchAction(v,0,holder.position);
        }
    }

    @Override
    protected boolean onItemLongClicked(View v, int pos) {
        // Selection action 0, with the position taken from the holder rather than from pos.
        dispatchSelect(v,0,((GoodsHolder) v.getTag()).position);
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
