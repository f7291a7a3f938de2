/*
 * Backs the magazine goods ListView: setGoods fills an internal list, and getView inflates or
 * reuses a row per item, binds price, image, name and intros, and attaches click listeners. A tap
 * on the row goes to GoodsLinkClickListener. A tap on the add-cart button goes to
 * GoodsBuyClickListener while stock remains, or to EmptyClickListener when residueCount is zero or
 * less. The action listener is kept package-visible so the buy listener can reach the owning
 * activity.
 */
package com.zalmetra.mobileshop.biz.magazine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.magazine.protocol.MagazineGoods;

import java.util.ArrayList;
import java.util.List;

import app.security.TextSpans;

public class GoodsAdapter extends BaseAdapter {
    protected Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and never replaced, so setGoods only changes its contents.
     */
    private List<MagazineGoods> goods = new ArrayList<MagazineGoods>();
    /**
     * Read by GoodsBuyClickListener to find the activity that opens add-cart links.
     */
    GoodsActionListener listener;

    public GoodsAdapter(Context context, GoodsActionListener act) {
        this.context = context;
        this.listener = act;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the caller's list into the adapter's own list, so the caller's list is never
     * cleared and may be passed again after it changes.
     */
    public void setGoods(List<MagazineGoods> goods) {
        this.goods.clear();
        this.goods.addAll(goods);
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return goods.size();
    }

    public Object getItem(int position) {
        return goods.get(position);
    }

    /**
     * Ids are the positions, so they do not follow an item across setGoods calls.
     */
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // A null convertView means no recycled row: inflate one and cache its child views in a
        // holder stored as the tag; otherwise reuse the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.magazine_good_cell, null);
            holder = new GoodsViewHolder();
            holder.goodsCell = convertView.findViewById(R.id.magazine_goods_cell);

            holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.magazine_detail_goods_image);
            holder.shopPriceView = (TextView) convertView.findViewById(R.id.magazine_detail_goods_price_shop);
            holder.chIntroView = (TextView) convertView.findViewById(R.id.magazine_detail_goods_ch_intro);
            holder.jpIntroView = (TextView) convertView.findViewById(R.id.magazine_detail_goods_jp_intro);
            holder.addCartView = (TextView) convertView.findViewById(R.id.magazine_detail_goods_add_cart);
            holder.nameView = (TextView) convertView.findViewById(R.id.magazine_detail_goods_name);
            holder.saleAllView = (TextView) convertView.findViewById(R.id.magazine_detail_goods_sale_all);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        // Every text, image and listener is set again on each call because a recycled row still
        // holds the previous item's values.
        final MagazineGoods cur = goods.get(position);
        holder.goodsCell.setOnClickListener(new GoodsLinkClickListener(this, cur));
        holder.shopPriceView.setText(TextSpans.toPlainText(cur.finalPrice));
        // With an empty photo URL the image is left as it was, which on a recycled row is the
        // earlier item's image.
        if (!TextUtils.isEmpty(cur.photo.url))
            holder.coverImage.setImageURI(Uri.parse(cur.photo.url));
        holder.nameView.setText(cur.goodsName);
        holder.chIntroView.setText(cur.chIntro);
        // The page and Japanese intro are formatted into the magazine_detail_info_intro string,
        // and the result is parsed as HTML.
        holder.jpIntroView.setText(Html.fromHtml(context.getString(R.string.magazine_detail_info_intro, cur.page,cur.jpIntro)));
        // This replaces all of the paint's flags with just underline plus anti-alias.
        holder.jpIntroView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Zero or negative residueCount means sold out: the sold-out tip shows and the button
        // turns gray, staying enabled but with a listener that does nothing.
        if (cur.residueCount <= 0) {
            holder.saleAllView.setVisibility(View.VISIBLE);
            holder.saleAllView.setText(context.getString(R.string.sale_all_tips));
            holder.addCartView.setEnabled(true);
            holder.addCartView.setBackgroundResource(R.drawable.btn_round_gray);
            holder.addCartView.setOnClickListener(new EmptyClickListener(this));
        } else {
            holder.saleAllView.setVisibility(View.GONE);
            holder.addCartView.setEnabled(true);
            holder.addCartView.setBackgroundResource(R.drawable.btn_gold_round);
            holder.addCartView.setOnClickListener(new GoodsBuyClickListener(this, cur));
        }
        return convertView;
    }

    private class GoodsViewHolder {

        public View goodsCell;
        public SimpleDraweeView coverImage;
        public TextView shopPriceView;
        public TextView chIntroView;
        public TextView jpIntroView;
        public TextView addCartView;
        public TextView nameView;
        public TextView saleAllView;
    }

    /**
     * Declares no methods; users cast it to the concrete type they need.
     */
    public interface GoodsActionListener {
    }
}
