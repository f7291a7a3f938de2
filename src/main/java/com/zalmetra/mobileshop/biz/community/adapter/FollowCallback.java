/*
 * Handles the reply to a follow request. It marks the User as followed and, if the button is still
 * alive and still tied to this user, switches it to the gray followed look and label.
 */
package com.zalmetra.mobileshop.biz.community.adapter;

import android.widget.TextView;

import app.net.callback.TaskCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.User;
import notice.RequestError;

import java.lang.ref.Reference;

class FollowCallback implements TaskCallback {
    final DiaryRecyclerAdapter adapter;
    final User user;
    final Reference viewRef;

    FollowCallback(DiaryRecyclerAdapter adapter, User user, Reference viewRef) {
        this.adapter = adapter;
        this.user = user;
        this.viewRef = viewRef;
    }

    @Override
    public void onResult(String taskId, boolean success, Object rslt) {
        Boolean result = (Boolean) rslt;
        this.user.followed = true;
        // Reference.get returns null once the view is cleared, so a late reply still updates the
        // model but touches no view.
        TextView view = (TextView) viewRef.get();
        // Only update the button if it still belongs to this user
        if (view != null && this.user.userId.equals(DiaryRecyclerAdapter.removeTargetId(this.adapter, view))) {
            view.setBackgroundResource(R.drawable.btn_round_gray);
            view.setText(this.adapter.context.getString(R.string.followed));
        }
    }

    @Override
    public void onMessage(String taskId, RequestError error) {

    }
}
