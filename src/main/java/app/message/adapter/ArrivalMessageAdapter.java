/*
 * Fills a list of goods-arrival notices, one row each, from a list swapped in by setItems. getView
 * inflates a cell once, caches its views in a holder stored as the view tag, then binds image,
 * name, price, date and a stock label. Taps on the row and on its add-to-cart button go through
 * bindClick to onItemClicked, which reads the row position back from the holder tag and reports
 * action 0 or 1 through dispatchAction.
 */
package app.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.grid.ClickableAdapter;
import app.security.TextSpans;
import messagemodel.ArrivalGoodsMessage;

import java.util.ArrayList;
import java.util.List;

public class ArrivalMessageAdapter extends ClickableAdapter {

	private Context context;
	private List<ArrivalGoodsMessage> items = new ArrayList<>();

	public ArrivalMessageAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected void onItemClicked(View view, int position) {
		// The position comes from the holder rather than the argument, because getView tags both
		// the row and its button with the holder bound to the item currently shown.
		ArrivalViewHolder holder = (ArrivalViewHolder) view.getTag();
		switch (view.getId()) {
		// The add-to-cart button gives action 0; any other bound view, which in getView is only
		// the row itself, gives action 1.
		case R.id.arrival_message_add_cart:
			dispatchAction(view, 0, holder.position);
			break;
		default:
			dispatchAction(view, 1, holder.position);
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

		ArrivalViewHolder holder;
		if (convertView == null) {
			convertView = ViewInflater.inflate2(parent, R.layout.arrival_message_list_cell, parent, false);
			holder = new ArrivalViewHolder();

			holder.goodsImage = (NetImageView) convertView
					.findViewById(R.id.arrival_message_goods_img);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.arrival_message_goods_name);
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.arrival_message_goods_price);;
			holder.date = (TextView) convertView
					.findViewById(R.id.arrival_message_date);
			holder.addCartButton = (TextView) convertView
					.findViewById(R.id.arrival_message_add_cart);
			holder.saleAllLabel = (TextView) convertView
					.findViewById(R.id.arrival_message_goods_sale_all);
			convertView.setTag(holder);
		} else {
			holder = (ArrivalViewHolder) convertView.getTag();
		}

		ArrivalGoodsMessage item = items.get(position);
		holder.position = position;

		SimpleGoods goods = item.goods;
		// The checks run in order, so an item off sale shows the not-on-sale tip even when its
		// stock is also zero. For example, isOnsell true with residueCount 0 shows the sold-out
		// tip and a gray button, while residueCount 3 hides the label and uses the gold button.
		if (!goods.isOnsell) {
			holder.saleAllLabel.setVisibility(View.VISIBLE);
			holder.saleAllLabel.setText(context.getString(R.string.not_on_sale_tips));
			holder.addCartButton.setBackgroundResource(R.drawable.btn_round_gray);
		} else if (goods.residueCount <= 0) {
			holder.saleAllLabel.setVisibility(View.VISIBLE);
			holder.saleAllLabel.setText(context.getString(R.string.sale_all_tips));
			holder.addCartButton.setBackgroundResource(R.drawable.btn_round_gray);
		} else {
			holder.saleAllLabel.setVisibility(View.GONE);
			holder.addCartButton.setBackgroundResource(R.drawable.btn_gold_round);
		}

		holder.goodsImage.setImageURI(Uri.parse(item.goods.photo.url));
		holder.goodsName.setText(item.goods.goodsName);
		holder.goodsPrice.setText(TextSpans.toPlainText(item.goods.finalPrice));
		holder.date.setText(item.date);

		bindClick(holder.addCartButton);
		bindClick(convertView);

		// Re-tagging both bound views keeps the cast in onItemClicked working whichever one is
		// tapped.
		convertView.setTag(holder);
		holder.addCartButton.setTag(holder);
		return convertView;
	}

	public ArrivalGoodsMessage getEntry(int position) {
		return items.get(position);
	}

	/**
	 * A null list is ignored and the current rows stay shown; otherwise the given list is kept by
	 * reference and the view refreshed.
	 */
	public void setItems(List<ArrivalGoodsMessage> items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	private class ArrivalViewHolder extends ItemTag {
		private NetImageView goodsImage;
		private TextView goodsName;
		private TextView goodsPrice;
		private TextView addCartButton;
		private TextView date;
		private TextView saleAllLabel;
	}

}
