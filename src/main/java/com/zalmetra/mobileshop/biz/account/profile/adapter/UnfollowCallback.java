/*
 * Reacts to a finished unfollow request by switching the holder's follow button back to the gold
 * rounded background and the follow text, and marking the holder's user as not followed.
 */
package com.zalmetra.mobileshop.biz.account.profile.adapter;

import app.net.callback.TaskCallback;
import com.zalmetra.mobileshop.R;
import notice.RequestError;

class UnfollowCallback implements TaskCallback<Boolean> {
    final PersonDetailAdapter.UserInfoHolder holder;

    UnfollowCallback(PersonDetailAdapter.UserInfoHolder userInfoHolder) {
        this.holder = userInfoHolder;
    }

    @Override
    public void onMessage(String str, RequestError requestError) {
    }

    @Override
    public void onResult(String str, boolean z, Boolean obj) {
        Boolean bool = obj;
        // onResult reads none of its arguments, so any result delivered here resets the button and
        // the flag; onMessage does nothing.
        this.holder.getBinding().personFollowBtn.setBackgroundResource(R.drawable.btn_gold_round25dp);
        PersonDetailAdapter.UserInfoHolder userInfoHolder = this.holder;
        userInfoHolder.getBinding().personFollowBtn.setText(userInfoHolder.itemView.getContext().getString(R.string.follow));
        this.holder.getUser().followed = false;
    }
}
