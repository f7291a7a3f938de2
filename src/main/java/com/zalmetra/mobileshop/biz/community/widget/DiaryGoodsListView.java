/*
 * Shows the goods attached to a diary as a list of rows, one inflated row per goods item with
 * image, name, price and a click handler bound to that item. setData keeps its own copy of the set
 * and rebuilds every row on each call, hiding the whole view when there is nothing to show.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.security.TextSpans;

public class DiaryGoodsListView extends LinearLayout {
	private LinearLayout topList;
	/**
	 * Own copy of the last non-null set passed to setData.
	 */
	private Set<SimpleGoods> goodsSet = new HashSet<>();
	public DiaryGoodsListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public DiaryGoodsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addView(LayoutInflater.from(context).inflate(R.layout.diary_publish_goods_list_view, this, false));
		
		
		topList = (LinearLayout) findViewById(R.id.internal_list_view_top);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	public void setData(Set<SimpleGoods> goodsList) {
		// A null argument keeps the previous set, so setData(null) redraws the last goods, or
		// hides the view if there were none.
		if (goodsList != null) {
			goodsSet.clear();
			goodsSet.addAll(goodsList);
		}
		if (goodsSet == null || goodsSet.size() == 0) {
			setVisibility(View.GONE);
			return;
		} else {
			setVisibility(View.VISIBLE);
		}
		// Old rows are removed first, so repeated calls do not stack duplicates.
		topList.removeAllViews();
		int length = Math.min(goodsSet.size(), goodsSet.size());
		// Rows follow the HashSet's iteration order, which need not match the order the caller
		// added them in.
		List<SimpleGoods> varGoods = new ArrayList<>();
		varGoods.addAll(goodsSet);
		for (int i = 0; i < length; ++i) {
			LinearLayout layout = topList;
			SimpleGoods simpleGoods = varGoods.get(i);

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.expand_goods_item, layout, false);
			itemView.setOnClickListener(new DiaryGoodsClickListener2(this, simpleGoods));
            SimpleDraweeView picFront = (SimpleDraweeView) itemView.findViewById(R.id.goods_image);
            TextView titleView = (TextView) itemView.findViewById(R.id.goods_name);
            TextView priceView = (TextView) itemView.findViewById(R.id.goods_final_price);
			// Fields left unset, such as a missing photo or empty imgSmall, keep whatever the item
			// layout shows by default; the row is added either way.
			if (simpleGoods != null) {
				if (simpleGoods.photo != null) {
					if (!TextUtils.isEmpty(simpleGoods.photo.imgSmall)) {
						picFront.setImageURI(Uri.parse(simpleGoods.photo.imgSmall));
					} else if (!TextUtils.isEmpty(simpleGoods.photo.imgSmall)) {
						picFront.setImageURI(Uri.parse(simpleGoods.photo.imgSmall));
					}
				}

				titleView.setText(simpleGoods.goodsName);
				priceView.setText(TextSpans.toPlainText(simpleGoods.finalPrice));
			}
			layout.addView(itemView);
		}
	}
}
