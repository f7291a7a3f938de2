/*
 * Keeps the character counter on GoodsCommentAddAct in step with the comment field as the user
 * types.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import android.text.Editable
import android.text.TextWatcher
import com.zalmetra.mobileshop.R

class CommentContentWatcher(private val activity: GoodsCommentAddAct) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The length is read from the content field itself rather than from s, then formatted into
        // comment_content_count.
        activity.binding.commentTextCount.text = activity.getString(
                R.string.comment_content_count,
                activity.binding.commentContent.text.toString().length)
    }
}
