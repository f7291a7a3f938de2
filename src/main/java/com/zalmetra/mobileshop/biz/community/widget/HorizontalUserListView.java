/*
 * Shows a horizontally scrolling row of user avatars. setData inflates one item per user into a
 * horizontal LinearLayout and loads its image, and a single shared click handler passes the tapped
 * item's user to the registered UserClickListener. A null or empty list hides the view.
 */
package com.zalmetra.mobileshop.biz.community.widget;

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
import com.zalmetra.mobileshop.biz.account.protocol.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的用户列表
 */
public class HorizontalUserListView extends HorizontalScrollView {
    private LinearLayout container;
    private List<User> users = new ArrayList<>();
    private UserClickListener listener;

    public HorizontalUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(container);
        setHorizontalScrollBarEnabled(false);
    }

    private LinearLayout.LayoutParams getParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public int getCount() {
        return users == null ? 0 : users.size();
    }

    public void setData(List<User> users) {
        // Stored before the emptiness check, so getCount follows it even when hidden; earlier
        // items are removed only on a non-empty update.
        this.users = users;
        if (users == null || users.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        container.removeAllViews();
        for (int i = 0; i < this.users.size(); i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.hor_user_list_item, container, false);
            UserViewHolder holder = new UserViewHolder();
            User user = this.users.get(i);
            SimpleDraweeView imageView = itemView.findViewById(R.id.fresco_imageview);
            imageView.setImageURI(Uri.parse(user.imgUrl));
            holder.user = user;
            // The holder carries the user so the shared handler can tell which item was tapped.
            itemView.setTag(holder);

            itemView.setOnClickListener(itemClickHandler);
            container.addView(itemView, getParams());
        }
    }

    /**
     * One handler serves every item and reads listener at click time. setOnItemClickListener may
     * therefore come before or after setData, and taps do nothing while no listener is set.
     */
    private View.OnClickListener itemClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            UserViewHolder holder = (UserViewHolder) v.getTag();
            if (listener != null) {
                listener.onUserClick(holder.user);
            }
        }
    };

    public void setOnItemClickListener(UserClickListener listener) {
        this.listener = listener;
    }

    private static class UserViewHolder {
        User user;
    }

    public interface UserClickListener {
        void onUserClick(User user);
    }
}
