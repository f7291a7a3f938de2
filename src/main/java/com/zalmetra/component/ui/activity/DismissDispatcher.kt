package com.zalmetra.component.ui.activity

import android.app.Activity
import android.content.DialogInterface
import app.popup.BaseDialog
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsCommentAddAct

/**
 * One dismiss listener for the dialogs whose closing the owner answers: a BaseDialog takes its id
 * off the dialog queue, the comment screen cancels its upload, any other screen finishes.
 */
class DismissDispatcher(private val owner: Any) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (owner) {
            is BaseDialog -> owner.onDismiss(dialog)
            is GoodsCommentAddAct -> owner.onProgressCancelled(dialog)
            is Activity -> owner.finish()
        }
    }
}
