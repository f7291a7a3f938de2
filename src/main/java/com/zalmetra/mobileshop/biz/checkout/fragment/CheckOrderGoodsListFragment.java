/*
 * Lists the goods of the order in a checkout panel. createContent inflates a ListView and attaches
 * GoodsAdapter, which reads the goodsList field on each call. bindOrder fills the shared title,
 * swaps in the order's goods list and redraws.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.checkout.CheckoutData;
import app.security.TextSpans;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;
import com.zalmetra.mobileshop.databinding.GoodsListItemSimpleBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckOrderGoodsListFragment extends CheckOrderFragment {
    private ListView goodsListView;
    private GoodsAdapter goodsAdapter;
    /**
     * Starts empty so the adapter can draw before bindOrder; afterwards it is the same list object
     * as orderInfo.goodsList.
     */
    private List<CartGoods> goodsList = new ArrayList<>();

    /**
     * The base call sets the title first; createContent must have run so the adapter exists to
     * notify.
     */
    @Override
    public void bindOrder(CheckoutData orderInfo) {
        super.bindOrder(orderInfo);
        goodsList = orderInfo.goodsList;
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return getString(R.string.checkout_goods_list_title);
    }

    @Override
    public void createContent(LayoutInflater inflater, @Nullable LinearLayout v) {
        View cv = inflater.inflate(R.layout.check_order_frag_goods_list, v, true);
        goodsListView = cv.findViewById(R.id.list);
        goodsAdapter = new GoodsAdapter();
        goodsListView.setAdapter(goodsAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private class GoodsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        /**
         * Rows reuse the data binding stored in the view tag. The count is written as "X" plus
         * buyCount, so a count of 3 shows "X3", and the price is turned into plain text by
         * TextSpans.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsListItemSimpleBinding binding;
            if (convertView == null) {
                binding = GoodsListItemSimpleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                convertView = binding.getRoot();
                convertView.setTag(binding);
            } else {
                binding = (GoodsListItemSimpleBinding) convertView.getTag();
            }
            final CartGoods item = goodsList.get(position);
            binding.setGoods(item);
            binding.imageView.setImageURI(goodsList.get(position).photo.url);
            binding.priceText.setText(TextSpans.toPlainText(item.finalPrice));
            binding.countText.setText(String.format(Locale.CHINA,"X%d", item.buyCount));
            return convertView;
        }
    }
}
