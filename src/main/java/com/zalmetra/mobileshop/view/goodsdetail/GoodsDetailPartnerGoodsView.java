/*
 * Shows the goods' bestPartners in a horizontal list, titled with the number of partners, and
 * hides the whole cell when the list is null or empty. bindViews runs from onFinishInflate,
 * creates the adapter and attaches it to the list, so setData must only be called after inflation.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.framework.view.HorRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.goods.SimpleGoodsAdapter;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailPartnerGoodsView extends GoodsDetailCell {
	@Nullable private TextView titleView;
	@Nullable private HorRecyclerView goodsListView;
	@Nullable private SimpleGoodsAdapter goodsAdapter;

	/**
	 * setData replaces this reference as a whole, so it can become null.
	 */
	private List<SimpleGoods> partnerGoods = new ArrayList<>();

	public GoodsDetailPartnerGoodsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	@Override
	public final void bindGoods(Goods goods) {
		setData(goods.bestPartners);
	}

	public void setData(List<SimpleGoods> goods) {
		partnerGoods = goods;
		// A null list counts as 0; three partners pass 3 as the format argument of the title.
		titleView.setText(getResources().getString(R.string.goods_detail_partner_goods_title,
				partnerGoods != null ? partnerGoods.size() : 0));
		if (partnerGoods != null && partnerGoods.size() > 0) {
			// The adapter gets the same list reference. On empty input the adapter is not cleared,
			// so it keeps the previous items while the cell is hidden.
			goodsAdapter.setData(partnerGoods);
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	private void bindViews() {
		titleView = (TextView)findViewById(R.id.goods_detail_partner_goods_title);
		goodsListView = (HorRecyclerView)findViewById(R.id.goods_detail_goods_partner_horizontal_list);
		goodsListView.setDividerWidth(UiUtil.dp2px(getContext(), 10));
		goodsAdapter = new SimpleGoodsAdapter();
		goodsListView.setAdapter(goodsAdapter);
		goodsListView.setFocusable(false);
	}
}
