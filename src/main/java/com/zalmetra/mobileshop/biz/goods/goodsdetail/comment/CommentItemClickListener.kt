/*
 * Handles clicks on a commented row by the type given at construction. The row's
 * GoodsCommentListItemData is read from the clicked view's tag, which must hold one or the cast
 * throws. Type 0 opens the ordered goods' action link, 1 opens the comment detail screen, and any
 * other value passes the item to the adapter's listener when one is set.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import android.app.Activity
import android.content.Intent
import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData

class CommentItemClickListener(holder: CommentCenterAdapter.CommentedViewHolder, type: Int) : View.OnClickListener {

    val type: Int
    val holder: CommentCenterAdapter.CommentedViewHolder

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val data = v.tag as GoodsCommentListItemData
                SchemeRouter.openLink(
                    this.holder.adapter.context,
                    data.orderGoods.action
                )
            }
            1 -> {
                val data = v.tag as GoodsCommentListItemData
                // The adapter's context must be an Activity here, since startActivityForResult is
                // called on it with request code 2.
                val context = this.holder.adapter.context as Activity
                val commentId = data.comment.commentId
                val intent = Intent(context, GoodsCommentDetailAct::class.java)
                intent.putExtra("comment_id", commentId)
                context.startActivityForResult(intent, 2)
            }
            else -> this.holder.adapter.listener?.onCommentClicked(v.tag as GoodsCommentListItemData)

        }
    }

    init {
        this.type = type
        this.holder = holder
    }
}
