/*
 * Feeds a list view with goods rows that show an image, a name and a final price. setGoods
 * replaces the private list and appendGoods extends it, and each then tells the view to redraw.
 * getView inflates a row only when no recycled view is passed, and it keeps the row's child views
 * in a holder stored as the row's tag.
 */
package app.order.list2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.security.TextSpans;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

public class SimpleGoodsAdapter extends BaseAdapter {
    private Context _context;
    /**
     * getItem, getGoodsAt and getView index this list directly, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<SimpleGoods> _goods = new ArrayList<>();

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        SimpleDraweeView imageView;
        TextView nameView;
        TextView priceView;

        ViewHolder() {
        }
    }

    public SimpleGoodsAdapter(Context context) {
        this._context = context;
    }

    public void appendGoods(List<SimpleGoods> goodses) {
        this._goods.addAll(goodses);
        notifyDataSetChanged();
    }

    public SimpleGoods getGoodsAt(int index) {
        return this._goods.get(index);
    }

    /**
     * Clearing before adding leaves the list equal to the argument's elements. The caller's list
     * object itself is not kept.
     */
    public void setGoods(List<SimpleGoods> goodses) {
        this._goods.clear();
        this._goods.addAll(goodses);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this._goods.size();
    }

    @Override
    public Object getItem(int position) {
        return this._goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are replaced.
        return (long) position;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View paramView, ViewGroup parent) {
        View convertView;
        ViewHolder holder;
        if (paramView == null) {
            convertView = LayoutInflater.from(this._context).inflate(R.layout.order_import_goods_item, null);
            holder = new ViewHolder();
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.draweeView);
            holder.nameView = (TextView) convertView.findViewById(R.id.goods_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.goods_price);
            convertView.setTag(holder);
        } else {
            convertView = paramView;
            // A recycled row must come from this adapter, because its tag is cast to ViewHolder.
            holder = (ViewHolder) paramView.getTag();
        }
        SimpleGoods goods = this._goods.get(position);
        // Every field is rebound on each call because a recycled row still shows its previous
        // item. goods.photo must be non-null.
        holder.imageView.setImageURI(Uri.parse(goods.photo.url));
        holder.nameView.setText(goods.goodsName);
        holder.priceView.setText(TextSpans.toPlainText(goods.finalPrice));
        return convertView;
    }
}
