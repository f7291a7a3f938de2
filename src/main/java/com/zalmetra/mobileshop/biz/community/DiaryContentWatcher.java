/*
 * Reacts to edits in the diary content field. On each change it shows the current length in
 * typeCountView, turning it red and shaking it at 1000 characters, and asks the activity to
 * refresh its publish button. After each edit the activity highlights tags in the text.
 */
package com.zalmetra.mobileshop.biz.community;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

// 发布日记内容输入监听
class DiaryContentWatcher implements TextWatcher {
    final DiaryPublishActivity activity;

    DiaryContentWatcher(DiaryPublishActivity diaryPublishActivity) {
        this.activity = diaryPublishActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    // 实时统计输入字数，达到 1000 字时红色抖动警示
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The length is read from contentEdit itself rather than worked out from the start, before
        // and count arguments.
        int length = this.activity.contentEdit.getText().length();
        // Only a length of exactly 1000 gives red and the shake; any other length, such as 999
        // after a deletion, resets the colour to light grey.
        if (length == 1000) {
            this.activity.typeCountView.setTextColor(ContextCompat.getColor(this.activity.getActivity(), R.color.TextColorRed));
            this.activity.typeCountView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.shake));
        } else {
            this.activity.typeCountView.setTextColor(ContextCompat.getColor(this.activity.getActivity(), R.color.TextColorGrayLight));
        }
        this.activity.typeCountView.setText(this.activity.getString(R.string.type_count, Integer.valueOf(length)));
        this.activity.updatePublishButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Highlighting runs in afterTextChanged, once the Editable holds the final text; the count
        // is set earlier, in onTextChanged.
        DiaryPublishActivity.highlightTags(this.activity, editable);
    }
}
