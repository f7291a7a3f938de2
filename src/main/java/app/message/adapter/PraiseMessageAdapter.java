/*
 * Shows rows of user notices with a photo, an optional level badge, name, date and diary image,
 * from a list replaced by setItems. The messageType passed to the constructor only changes the
 * operator label, and only when a cell is first inflated. getView reuses cells through a holder
 * tag and gives each bind a new click listener that opens the item's link through SchemeRouter.
 */
package app.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;

import app.click.SchemeRouter;
import app.grid.ClickableAdapter;
import entity.PraiseItem;

import java.util.ArrayList;
import java.util.List;

public class PraiseMessageAdapter extends BaseAdapter {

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

		PraiseViewHolder holder;
		if (convertView == null) {
			convertView = ViewInflater.inflate2(parent, R.layout.new_praise_message_list_cell, parent, false);
			holder = new PraiseViewHolder();
			// The label is written only at inflation. This holds across recycling because
			// messageType never changes after construction, so every cell this adapter inflates
			// gets the same label.
			if(messageType == 14) {
				TextView textView = (TextView) convertView.findViewById(R.id.message_operator_text);
				textView.setText("购买了");
			}
			holder.userPhoto = (NetImageView) convertView
					.findViewById(R.id.new_praise_message_user_photo);
			holder.userLevelImage = (SimpleDraweeView) convertView
					.findViewById(R.id.new_praise_message_user_level_image);
			holder.userName = (TextView) convertView
					.findViewById(R.id.new_praise_message_user_name);
			holder.date = (TextView) convertView
					.findViewById(R.id.new_praise_message_date);
			holder.diaryImage = (NetImageView) convertView
					.findViewById(R.id.new_praise_message_diary_img);
			convertView.setTag(holder);
		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}

		final PraiseItem item = items.get(position);
		holder.position = position;

		holder.userPhoto.setImageURI(Uri.parse(item.user.imgUrl));
		holder.userName.setText(item.user.displayName);
		holder.date.setText(item.date);
		holder.diaryImage.setImageURI(Uri.parse(item.diaryImage));
		// An empty or null levelIcon hides the badge. Both branches set visibility because a
		// recycled cell may still show the previous row's badge.
		if(!TextUtils.isEmpty(item.user.levelIcon)) {
			holder.userLevelImage.setVisibility(View.VISIBLE);
			holder.userLevelImage.setImageURI(Uri.parse(item.user.levelIcon));
		} else {
			holder.userLevelImage.setVisibility(View.GONE);
		}
		// A fresh listener on each bind replaces the recycled one, so a tap opens the link of the
		// item now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SchemeRouter.openLink(context, item.link);
			}
		});

		return convertView;
	}

	public PraiseMessageAdapter(Context context,int messageType) {
		this.context = context;
		this.messageType = messageType;
	}

	/**
	 * A null list is ignored; otherwise the list is kept by reference and the rows redrawn.
	 */
	public void setItems(List<PraiseItem> items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	private int messageType;
	private List<PraiseItem> items = new ArrayList<>();
	private Context context;

	private class PraiseViewHolder extends ClickableAdapter.ItemTag {
		private NetImageView userPhoto;
		private SimpleDraweeView userLevelImage;
		private TextView userName;
		private NetImageView diaryImage;
		private TextView date;
	}

}
