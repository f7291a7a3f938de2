package com.zalmetra.mobileshop.biz.account.profile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalmetra.mobileshop.biz.account.protocol.User;
import com.zalmetra.mobileshop.biz.community.TopicFavListActivity;

/**
 * Opens the favourite topic list of the given user, passing its userId under "dst_user_id". It
 * starts the activity from the holder's view context (the adapter's context).
 */
class TopicFavListClickListener implements View.OnClickListener {
    final User user;
    final PersonDetailAdapter.TopicTitleHolder holder;

    TopicFavListClickListener(PersonDetailAdapter.TopicTitleHolder topicTitleHolder, User user2) {
        this.holder = topicTitleHolder;
        this.user = user2;
    }

    @Override
    public void onClick(View view) {
        Context context = this.holder.itemView.getContext();
        String userId = this.user.userId;
        Intent intent = new Intent();
        intent.setClass(context, TopicFavListActivity.class);
        intent.putExtra("dst_user_id", userId);
        context.startActivity(intent);
    }
}
