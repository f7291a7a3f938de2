/*
 * Handles the result of an unfollow request for one user row. On success it marks the User as not
 * followed and tells the holder's bound adapter to redraw every row, so the follow state shown
 * matches the data.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import com.zalmetra.mobileshop.biz.account.protocol.User;
import notice.RequestError;
import app.net.callback.TaskCallback;

class UnfollowCallback implements TaskCallback {
    final CommunitySearchResultAdapter.UserViewHolder holder;
    final User user;

    UnfollowCallback(CommunitySearchResultAdapter.UserViewHolder holder, User user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onResult(String tag, boolean fromCache, Object data) {
        Boolean ret = (Boolean) data;
        user.followed = false;
        holder.getBindingAdapter().notifyDataSetChanged();
    }

    @Override
    public void onMessage(String tag, RequestError error) {

    }
}
