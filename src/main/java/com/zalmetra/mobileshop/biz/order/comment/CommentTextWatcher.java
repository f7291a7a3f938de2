/*
 * Updates the character count and the score reminder after each edit to the comment text, and only
 * afterTextChanged does any work. The count uses the trimmed text, so spaces at the start or end
 * are not counted.
 */
package com.zalmetra.mobileshop.biz.order.comment;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalmetra.mobileshop.R;

class CommentTextWatcher implements TextWatcher {
    final CommentActivity activity;

    CommentTextWatcher(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = activity.views.contentEdit.getText().toString().trim().length();
        activity.views.textCount.setText(activity.getString(R.string.comment_content_count, length));
        activity.updateScoreRemind();
    }
}
