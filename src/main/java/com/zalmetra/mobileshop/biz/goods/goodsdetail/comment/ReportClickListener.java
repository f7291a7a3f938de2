/*
 * Acts on the report choice for one comment. It first dismisses the adapter's popup. A user who is
 * not logged in is sent to the login screen with request code 68. A logged-in user gets the
 * adapter's report dialog for the commentId, which is created on first use.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.view.View;

import app.login.listeners.UserSession;
import app.popup.CommentReportDialog;
import com.zalmetra.component.util.ActivityUtils;

class ReportClickListener implements View.OnClickListener {
    final GoodsCommentAdapter.CommentViewHolder holder;
    final String commentId;

    ReportClickListener(GoodsCommentAdapter.CommentViewHolder holder, String commentId) {
        this.holder = holder;
        this.commentId = commentId;
    }

    @Override
    public void onClick(View view) {
        GoodsCommentAdapter adapter = holder.getAdapter();
        adapter.popupWindow.dismiss();
        if (!UserSession.isLoggedIn()) {
            ActivityUtils.startUniversalLoginActivity(adapter.context, 68);
        } else {
            // A single dialog is kept on the adapter and reused by every row.
            if (adapter.reportDialog == null) {
                adapter.reportDialog = new CommentReportDialog(adapter.context);
            }
            adapter.reportDialog.showForComment(commentId);
        }
    }
}
