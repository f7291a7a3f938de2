/*
 * Shows a horizontal row of user avatars that can be rebuilt, shrunk or prepended to. setData
 * shows and rebuilds the row, or hides it for a null or empty list. removeUser takes the user out
 * of the list and rebuilds every view. addUser puts the user at index 0 of the list and inserts a
 * single view at index 0, which keeps the view order matching the list. All items share one click
 * listener, which reads the user from the tag's holder and passes it to the OnUserClickListener if
 * one is set.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.user.User;

import java.util.ArrayList;
import java.util.List;

public class HorizontalUserListView extends HorizontalScrollView {
    private List<User> users = new ArrayList<>();

    private LinearLayout container;

    public HorizontalUserListView(Context context) {
        this(context, null);
    }

    public HorizontalUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout params are used because HorizontalScrollView lays out its single child as a
        // FrameLayout does.
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        this.addView(container);
        this.setHorizontalScrollBarEnabled(false);
    }

    private OnUserClickListener listener;

    public void setData(List<User> data) {
        // The caller's list is kept as given, so addUser and removeUser later change that same
        // list. Both need setData to have been given a non-null list, since they call methods on
        // it.
        users = data;
        if (users != null && users.size() > 0) {
            this.setVisibility(VISIBLE);
            populate();
        } else {
            this.setVisibility(GONE);
        }
    }

    public int getCount() {
        return users == null ? 0 : users.size();
    }

    /**
     * Removal uses the list's equals-based remove. If no match is found the list is unchanged, but
     * the row is still rebuilt, and visibility is not updated even if the list becomes empty.
     */
    public final void removeUser(User user) {
        users.remove(user);
        populate();
    }

    /**
     * Only one view is inflated here rather than rebuilding the row. Visibility is left as it is,
     * so a row hidden by an empty setData stays hidden.
     */
    public final void addUser(User user) {
        users.add(0, user);
        insertUserView(user);
    }

    public void setOnItemClickListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    private void populate() {
        container.removeAllViews();
        for (int i = 0; i < users.size(); i++) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.hor_user_list_item, container, false);
            UserViewHolder viewHolder = new UserViewHolder();
            User user = users.get(i);
            viewHolder.imageView =  (SimpleDraweeView) item.findViewById(R.id.fresco_imageview);
            viewHolder.imageView.setImageURI(Uri.parse(user.imgUrl));
            viewHolder.user = user;
            item.setTag(viewHolder);
            item.setOnClickListener(clickListener);
            container.addView(item, getParams());
        }
    }

    /**
     * Builds one item the same way populate does, but inserts it at index 0 so it matches the list
     * position set in addUser.
     */
    private void insertUserView(User user) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.hor_user_list_item, container, false);
        UserViewHolder viewHolder = new UserViewHolder();
        viewHolder.imageView =  (SimpleDraweeView) item.findViewById(R.id.fresco_imageview);
        viewHolder.imageView.setImageURI(Uri.parse(user.imgUrl));
        viewHolder.user = user;
        item.setTag(viewHolder);
        item.setOnClickListener(clickListener);
        container.addView(item, 0, getParams());
    }

    /**
     * Shared by every item; each view's tag supplies the user that was clicked.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            UserViewHolder holder = (UserViewHolder) view.getTag();
            if (listener != null)
                listener.onUserClick(holder.user);
        }
    };

    private LinearLayout.LayoutParams getParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    final class UserViewHolder {
        SimpleDraweeView imageView;
        User user;
    }

    /**
     * Receives the User stored with the clicked avatar.
     */
    public interface OnUserClickListener {
        void onUserClick(User user);
    }
}
