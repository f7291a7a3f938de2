/*
 * Shows comment notices as rows, each with the commenter's photo, an optional level badge, name,
 * comment text, date and a diary image, from a list replaced by setItems. getView reuses recycled
 * cells through a holder kept in the view tag. On each bind it sets a fresh click listener that
 * opens the item's link through SchemeRouter with the adapter's context.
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
import messagemodel.CommentMessage;

import java.util.ArrayList;
import java.util.List;

public class CommentMessageAdapter extends BaseAdapter {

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

		CommentViewHolder holder;
		if (convertView == null) {
			convertView = ViewInflater.inflate2(parent, R.layout.new_comments_message_list_cell, parent, false);
			holder = new CommentViewHolder();

			holder.userPhoto = (NetImageView) convertView
					.findViewById(R.id.new_comments_message_user_photo);
			holder.userLevelImage = (SimpleDraweeView) convertView
					.findViewById(R.id.new_comments_message_user_level_image);
			holder.userName = (TextView) convertView
					.findViewById(R.id.new_comments_message_user_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.new_comments_message_comment_content);
			holder.date = (TextView) convertView
					.findViewById(R.id.new_comments_message_date);
			holder.diaryImage = (NetImageView) convertView
					.findViewById(R.id.new_comments_message_diary_img);

			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// Declared final so the click listener below can capture it. Each bind replaces the
		// listener, so a recycled row opens the link of the item it now shows.
		final CommentMessage item = items.get(position);
		holder.position = position;

		holder.date.setText(item.date);
		holder.userPhoto.setImageURI(Uri.parse(item.user.imgUrl));
		holder.userName.setText(item.user.displayName);
		holder.content.setText(item.comment.getText());
		holder.diaryImage.setImageURI(Uri.parse(item.diaryImage));
		// An empty or null levelIcon hides the badge. Both branches set visibility because a
		// recycled cell may still carry the previous row's state.
		if (!TextUtils.isEmpty(item.user.levelIcon)) {
			holder.userLevelImage.setVisibility(View.VISIBLE);
			holder.userLevelImage.setImageURI(Uri.parse(item.user.levelIcon));
		} else {
			holder.userLevelImage.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SchemeRouter.openLink(context, item.link);
			}
		});

		return convertView;
	}

	public CommentMessageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null list is ignored, leaving the current rows; otherwise the list reference is kept and
	 * the view refreshed.
	 */
	public void setItems(List<CommentMessage> items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	private List<CommentMessage> items = new ArrayList<>();
	private Context context;

	private class CommentViewHolder extends ClickableAdapter.ItemTag {
		private NetImageView userPhoto;
		private SimpleDraweeView userLevelImage;
		private TextView userName;
		private NetImageView diaryImage;
		private TextView date;
		private TextView content;
	}

}
