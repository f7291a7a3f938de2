/*
 * Shows new-goods notices as rows, each with an optional sell-date header, goods image, name,
 * price and stock state. getView caches views in a holder tag and registers the add-to-cart button
 * and the goods area with bindClick, while the row root itself is not bound. onItemClicked reads
 * the position from the holder tag and reports action 0 for the cart button or 1 for the goods
 * area through dispatchAction.
 */
package app.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.grid.ClickableAdapter;
import app.security.TextSpans;
import entity.NewGoodsMessage;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsMessageAdapter extends ClickableAdapter {

	private Context context;
	private List<NewGoodsMessage> items = new ArrayList<>();

	public NewGoodsMessageAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected void onItemClicked(View view, int position) {
		// Both bound views carry the holder as their tag, so the position is that of the item they
		// currently show.
		GoodsViewHolder holder = (GoodsViewHolder) view.getTag();
		switch (view.getId()) {
		case R.id.new_goods_message_add_cart:
			dispatchAction(view, 0, holder.position);
			break;
			case R.id.new_goods_message_good_view:
				dispatchAction(view, 1, holder.position);
				break;
		// Any other view id produces no action.
		default:
			break;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GoodsViewHolder holder;
		if (convertView == null) {
			convertView = ViewInflater.inflate2(parent, R.layout.new_goods_message_list_cell, parent, false);
			holder = new GoodsViewHolder();

			holder.goodsImage = (NetImageView) convertView
					.findViewById(R.id.new_goods_message_goods_img);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.new_goods_message_goods_name);
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.new_goods_message_goods_price);;
			holder.sellDate = (TextView) convertView
					.findViewById(R.id.new_goods_message_sell_date);
			holder.addCartButton = (TextView) convertView
					.findViewById(R.id.new_goods_message_add_cart);
			holder.titleView = convertView.
					findViewById(R.id.new_goods_message_title);
			holder.goodView = convertView.
					findViewById(R.id.new_goods_message_good_view);
			holder.saleAllLabel = (TextView) convertView
					.findViewById(R.id.new_message_goods_sale_all);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		NewGoodsMessage item = items.get(position);
		// A null or empty sellDate hides the header. Visibility is set in both branches because
		// recycled cells keep their last state.
		if(!TextUtils.isEmpty(item.sellDate)) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.sellDate.setText(item.sellDate);
		} else {
			holder.titleView.setVisibility(View.GONE);
		}

		holder.position = position;

		SimpleGoods goods = item.goods;
		// Order matters: an item off sale shows the not-on-sale tip whatever its stock. For
		// example, isOnsell true with residueCount -1 counts as sold out, while residueCount 2
		// hides the label and uses the gold button.
		if(!goods.isOnsell) {
			holder.saleAllLabel.setVisibility(View.VISIBLE);
			holder.saleAllLabel.setText(context.getString(R.string.not_on_sale_tips));
			holder.addCartButton.setBackgroundResource(R.drawable.btn_round_gray);
		}else if (goods.residueCount <= 0) {
			holder.saleAllLabel.setVisibility(View.VISIBLE);
			holder.saleAllLabel.setText(context.getString(R.string.sale_all_tips));
			holder.addCartButton.setBackgroundResource(R.drawable.btn_round_gray);
		}else {
			holder.saleAllLabel.setVisibility(View.GONE);
			holder.addCartButton.setBackgroundResource(R.drawable.btn_gold_round);
		}

		holder.goodsImage.setImageURI(Uri.parse(item.goods.photo.url));
		holder.goodsName.setText(item.goods.goodsName);
		holder.goodsPrice.setText(TextSpans.toPlainText(item.goods.finalPrice));

		bindClick(holder.addCartButton);
		bindClick(holder.goodView);
		// Both bound views are tagged with the holder so the cast in onItemClicked succeeds for
		// either of them.
		holder.goodView.setTag(holder);
		holder.addCartButton.setTag(holder);
		return convertView;
	}

	/**
	 * Returns the item at position from the current list; an index outside the list throws.
	 */
	public NewGoodsMessage getEntry(int position) {
		return items.get(position);
	}

	/**
	 * A null list is ignored; otherwise the list is kept by reference and the rows redrawn.
	 */
	public void setItems(List<NewGoodsMessage> items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	private class GoodsViewHolder extends ItemTag {
		private NetImageView goodsImage;
		private TextView goodsName;
		private TextView goodsPrice;
		private TextView addCartButton;
		private TextView sellDate;
		private View titleView;
		private View goodView;
		private TextView saleAllLabel;
	}

}
