/*
 * Routes clicks on GoodsCommentAddAct: type 0 acts as back, and every other type submits with the
 * clicked view.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import android.view.View

class GoodsCommentAddClickListener(val activity: GoodsCommentAddAct,
                                   val type: Int) : View.OnClickListener {


    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.onBackPressed()
            else -> activity.onSubmitClick(v)
        }
    }
}
