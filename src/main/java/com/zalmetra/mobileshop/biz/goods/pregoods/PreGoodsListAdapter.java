/*
 * Backs a ListView in which each row is a GoodsTwoView showing one pair of goods. The activity
 * fills the package-visible items list directly. getView builds or reuses a row and gives it the
 * pair at that position, whose second entry is null when the goods count is odd.
 */
package com.zalmetra.mobileshop.biz.goods.pregoods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.util.Pair;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoView;

import java.util.ArrayList;
import java.util.List;

public class PreGoodsListAdapter extends BaseAdapter {
    /**
     * One entry per row. The second element is null for a trailing single good.
     */
    List<Pair<SimpleGoods, SimpleGoods>> items = new ArrayList();

    public PreGoodsListAdapter(Context context) {
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PreGoodsListAdapter.ViewHolder holder;
        // A new row is built only when the ListView offers no recycled view. A recycled row
        // carries its holder in its tag, which is set below on every bind.
        if (convertView == null) {
            GoodsTwoView goodsView = new GoodsTwoView(parent.getContext(), null);
            convertView = goodsView;
            holder = new PreGoodsListAdapter.ViewHolder();
            holder.goodsView = goodsView;
        } else {
            holder = (PreGoodsListAdapter.ViewHolder) convertView.getTag();
        }

        Pair<SimpleGoods, SimpleGoods> item = this.items.get(position);

        holder.goodsView.setData(item, 0);
        // Storing the holder as the tag is what lets the cast on a recycled row find the
        // GoodsTwoView again.
        convertView.setTag(holder);
        return convertView;
    }

    private class ViewHolder {
        GoodsTwoView goodsView;

        private ViewHolder() {
        }
    }
}
