package com.zalmetra.mobileshop.biz.account.profile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalmetra.mobileshop.biz.account.protocol.User;
import com.zalmetra.mobileshop.biz.community.DiaryListActivity;

/**
 * Opens the diary list of the given user, passing its userId under "dst_user_id". It starts the
 * activity from the holder's view context (the adapter's context).
 */
class DiaryListClickListener implements View.OnClickListener {
    final User user;
    final PersonDetailAdapter.DiaryTitleHolder holder;

    DiaryListClickListener(PersonDetailAdapter.DiaryTitleHolder diaryTitleHolder, User user2) {
        this.holder = diaryTitleHolder;
        this.user = user2;
    }

    @Override
    public void onClick(View view) {
        Context context = this.holder.itemView.getContext();
        String userId = this.user.userId;
        Intent intent = new Intent();
        intent.setClass(context, DiaryListActivity.class);
        intent.putExtra("dst_user_id", userId);
        context.startActivity(intent);
    }
}
