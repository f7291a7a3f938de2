/*
 * Shows a list of FollowUser rows, each with an avatar, an optional level badge, a name, a post
 * and fan count line and a follow toggle. The hosting screen passes a whole list to
 * setFollowUsers, which copies it into the adapter's own list. After a follow request it calls
 * setFollowed with the row position to flip that user's flag and redraw. Taps on the toggle and on
 * the row reach the host by casting the listener to FansListActivity, so the constructor's
 * listener must be that activity; the empty OnFansActionListener interface declares no methods.
 */
package com.zalmetra.mobileshop.biz.account.fans;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity;
import com.zalmetra.mobileshop.biz.account.protocol.FollowUser;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;

import java.util.ArrayList;

public class FansAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter: setFollowUsers clears and refills it instead of keeping the caller's
     * list, so later changes to the caller's list show only after another call.
     */
    private ArrayList<FollowUser> followUsers = new ArrayList<>();
    private OnFansActionListener listener;

    public interface OnFansActionListener {
    }

    public FansAdapter(Context context, OnFansActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null argument makes addAll throw before notifyDataSetChanged runs; an empty list leaves
     * getCount at 0 and the list blank.
     */
    public void setFollowUsers(ArrayList<FollowUser> followUsers) {
        this.followUsers.clear();
        this.followUsers.addAll(followUsers);
        notifyDataSetChanged();
    }

    /**
     * Mutates the FollowUser object that this row's click handler also holds, so the next tap
     * picks the opposite action. Position must be within 0..getCount()-1.
     */
    public void setFollowed(int position, boolean followed) {
        this.followUsers.get(position).following = followed;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.followUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.followUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the cell's child views; it is stored as the inflated view's tag so recycled cells
     * skip findViewById.
     */
    private class ViewHolder {
        View listCellView;
        SimpleDraweeView photoView;
        SimpleDraweeView levelImageView;
        TextView nameView;
        TextView infoView;
        TextView followButton;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final FollowUser user;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.follow_user_list_cell, null);
            holder = new ViewHolder();
            holder.listCellView = convertView.findViewById(R.id.follow_list_cell_view);
            holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.follow_user_photo);
            holder.levelImageView = (SimpleDraweeView) convertView.findViewById(R.id.follow_user_level_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.follow_user_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.follow_user_info);
            holder.followButton = (TextView) convertView.findViewById(R.id.follow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both click handlers are rebuilt on every bind because a recycled cell still carries the
        // handlers of the row it showed before; they capture this row's user and position.
        final int finalPosition = position;
        user = this.followUsers.get(position);
        holder.followButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads following at click time, not bind time, so a flag changed by
                        // setFollowed is honoured.
                        if (!user.following) {
                            ((FansListActivity) FansAdapter.this.listener).onFollow(user.userId, finalPosition);
                        } else {
                            ((FansListActivity) FansAdapter.this.listener).onUnfollow(user.userId, finalPosition);
                        }
                    }
                }
        );
        holder.listCellView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonDetailActivity.start((FansListActivity) FansAdapter.this.listener, user.userId);
                    }
                }
        );
        if (!TextUtils.isEmpty(user.imgUrl)) {
            holder.photoView.setImageURI(Uri.parse(user.imgUrl));
        } else {
            // Clearing matters for recycled cells, which would otherwise keep the previous user's
            // avatar.
            holder.photoView.setImageURI((Uri) null);
        }
        if (TextUtils.isEmpty(user.levelIcon)) {
            holder.levelImageView.setVisibility(View.GONE);
        } else {
            holder.levelImageView.setVisibility(View.VISIBLE);
            holder.levelImageView.setImageURI(Uri.parse(user.levelIcon));
        }
        holder.nameView.setText(user.displayName);
        holder.infoView.setText(this.context.getString(R.string.follow_user_info, user.postCount, user.fansCount));
        // Visibility is set in both branches because a recycled cell may arrive with the button
        // hidden by an earlier row.
        if (UserInfo.isSameUser(user)) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }
        // Followed rows get the gray background and followed label, others the gold background and
        // follow label; both states are set on every bind for the same recycling reason.
        if (user.following) {
            holder.followButton.setBackgroundResource(R.drawable.btn_round_gray);
            holder.followButton.setText(this.context.getString(R.string.followed));
        } else {
            holder.followButton.setBackgroundResource(R.drawable.btn_gold_round);
            holder.followButton.setText(this.context.getString(R.string.follow));
        }
        return convertView;
    }
}
