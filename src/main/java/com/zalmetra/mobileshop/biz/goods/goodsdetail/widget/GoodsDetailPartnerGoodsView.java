/*
 * Shows the goods' best-partner items in a horizontal list, under a title that includes their
 * count. onFinishInflate wires the list to a GoodsDetailPartnerGoodsAdapter with 10 dp gaps
 * between items. setData passes this cell and the items to the adapter and starts an exposure
 * record, or hides the cell when the list is empty.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter.GoodsDetailPartnerGoodsAdapter;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailPartnerGoodsView extends GoodsDetailCell {

    private HorRecyclerView partnerList;
    private GoodsDetailPartnerGoodsAdapter adapter;
    private TextView titleView;

    private List<SimpleGoods> partnerGoods = new ArrayList<>();

    public GoodsDetailPartnerGoodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindGoods(Goods goods) {
        setData(goods.bestPartnerGoods);
    }

    @Override
    public void recordExposure(int position) {
        super.recordExposure(position);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.goods_detail_partner_goods_title);
        partnerList = findViewById(R.id.goods_detail_goods_partner_horizontal_list);
        partnerList.setDividerWidth(ViewUtils.dpToPxOrZero(getContext(), 10));
        adapter = new GoodsDetailPartnerGoodsAdapter();
        partnerList.setAdapter(adapter);
        partnerList.setFocusable(false);
    }

    public void setData(List<SimpleGoods> partnerGoodsList) {
        partnerGoods = partnerGoodsList;
        // The title is set from the list size before the emptiness check below.
        titleView.setText(getResources().getString(R.string.goods_detail_partner_goods_title, partnerGoods.size()));
        if (partnerGoods != null && partnerGoods.size() > 0) {
            // The item count becomes the analytics level; initAnalysis does nothing without a
            // tracker.
            initAnalysis(partnerGoodsList.size());
            adapter.setPartnerView(this);
            adapter.setGoods(partnerGoods);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected String getMainResSubType() {
        return "zuijiapaidang";
    }
}
