/*
 * Shows new-follower notices as rows, each with the follower's photo, an optional level badge,
 * name, post and fan counts, date and a follow button. Tapping the button sends the user id and
 * row position to the listener as a follow or unfollow request, chosen by the current followed
 * flag. The new state is recorded through setFollowed, which updates the item and redraws. Tapping
 * elsewhere on the row opens the item's link through SchemeRouter.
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
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.message.NewFansMessageListActivity;

import app.click.SchemeRouter;
import app.grid.ClickableAdapter;
import entity.FansMessage;

import java.util.ArrayList;
import java.util.List;

public class FansMessageAdapter extends BaseAdapter {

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
	public View getView(final int position, View convertView, ViewGroup parent) {

		FansViewHolder holder;
		if (convertView == null) {
			convertView = ViewInflater.inflate2(parent, R.layout.new_fans_message_list_cell, parent, false);
			holder = new FansViewHolder();

			holder.userPhoto = (NetImageView) convertView
					.findViewById(R.id.new_fans_message_user_photo);
			holder.userLevelImage = (SimpleDraweeView) convertView
					.findViewById(R.id.new_fans_message_user_level_image);
			holder.userName = (TextView) convertView
					.findViewById(R.id.new_fans_message_user_name);
			holder.userInfo = (TextView) convertView
					.findViewById(R.id.new_fans_message_user_info);
			holder.date = (TextView) convertView
					.findViewById(R.id.new_fans_message_date);
			holder.followButton = (TextView) convertView
					.findViewById(R.id.new_fans_message_follow);

			convertView.setTag(holder);
		} else {
			holder = (FansViewHolder) convertView.getTag();
		}

		final FansMessage item = items.get(position);
		holder.position = position;

		holder.date.setText(item.date);
		holder.userPhoto.setImageURI(Uri.parse(item.user.imgUrl));
		holder.userName.setText(item.user.displayName);
		// The post count and the fan count fill the two format arguments of
		// message_follow_user_info, in that order.
		holder.userInfo.setText(context.getString(R.string.message_follow_user_info, item.user.postCount, item.user.fansCount));
		// The handler casts the listener, so the one given to setListener has to be a
		// NewFansMessageListActivity and must be set before the first tap.
		holder.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is read at tap time, so once setFollowed flips it, the same button
				// sends the opposite request.
				if (! item.user.followed) {
					((NewFansMessageListActivity) listener).setItemChecked(item.user.userId,position);
				} else {
					((NewFansMessageListActivity) listener).setItemUnchecked(item.user.userId,position);
				}
			}
		});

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

		// The button is hidden for rows where UserInfo.isSameUser returns true. Both branches set
		// visibility because recycled cells keep their last state.
		if (UserInfo.isSameUser(item.user)) {
			holder.followButton.setVisibility(View.GONE);
		}else {
			holder.followButton.setVisibility(View.VISIBLE);
		}

		// Followed users get a gray button labelled followed; all others get a gold button
		// labelled follow.
		if(item.user.followed) {
			holder.followButton.setBackgroundResource(R.drawable.btn_round_gray);
			holder.followButton.setText(context.getString(R.string.followed));
		} else {
			holder.followButton.setBackgroundResource(R.drawable.btn_gold_round);
			holder.followButton.setText(context.getString(R.string.follow));
		}
		return convertView;
	}

	/**
	 * Follow taps on a row: follow or unfollow the row's user. They reach the activity through a
	 * cast.
	 */
	public interface FansActionListener {
		void setItemChecked(String uid, int position);

		void setItemUnchecked(String uid, int position);
	}

	public FansMessageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null list is ignored; otherwise the list is kept by reference and the rows redrawn.
	 */
	public void setItems(List<FansMessage> items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	public void setListener(FansActionListener listener) {
		this.listener = listener;
	}

	/**
	 * index must be a valid position in the current list. The user object is changed in place, and
	 * notifyDataSetChanged makes getView redraw the button from the new flag.
	 */
	public void setFollowed(int index, boolean isFollow) {
		FansMessage item = items.get(index);
		item.user.followed = isFollow;
		notifyDataSetChanged();
	}


	private List<FansMessage> items = new ArrayList<>();
	private Context context;
	private FansActionListener listener;

	private class FansViewHolder extends ClickableAdapter.ItemTag {
		private NetImageView userPhoto;
		private SimpleDraweeView userLevelImage;
		private TextView userName;
		private TextView userInfo;
		private TextView date;
		private TextView followButton;
	}

}
