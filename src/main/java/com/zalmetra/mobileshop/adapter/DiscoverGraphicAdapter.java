package com.zalmetra.mobileshop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.discover.DiscoverGraphicGoods;

import java.util.ArrayList;
import java.util.List;

import app.click.SchemeRouter;

/**
 * The pictures of a graphic discovery article, each with its text and the goods it shows; a tap
 * on a goods opens it.
 */
public class DiscoverGraphicAdapter extends BaseAdapter {
    private final List<DiscoverGraphicGoods> items = new ArrayList<>();

    /** The article's screen makes it before any data has come (the argument is not read). */
    public DiscoverGraphicAdapter(byte unused) {
    }

    public void setData(List<DiscoverGraphicGoods> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DiscoverGraphicGoods getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_graphic_item, parent, false);
        final DiscoverGraphicGoods item = items.get(position);
        ((NetImageView) view.findViewById(R.id.discover_graphic_cover)).setImageURI(item.cover);
        ((TextView) view.findViewById(R.id.discover_graphic_introduce)).setText(item.introduce);
        TextView goods = view.findViewById(R.id.discover_graphic_goods);
        goods.setText(item.goodsName);
        goods.setOnClickListener(v -> SchemeRouter.openLink(v.getContext(), item.action));
        return view;
    }
}
