/*
 * Routes a click by the type given at construction: 0 opens the card list screen with a fixed
 * argument, and any other value calls the activity's onRetryClicked with the clicked view.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import android.view.View
import com.zalmetra.mobileshop.biz.cardlist.CardListActivity

class CommentCenterClickListener(activity: CommentCenterActivity, type: Int) :
    View.OnClickListener {

    val type: Int
    val activity: CommentCenterActivity

    override fun onClick(v: View) {
        when (type) {
            0 -> CardListActivity.launch(
                activity,
                "41084"
            )
            else -> activity.onRetryClicked(
                v
            )

        }
    }

    init {
        this.type = type
        this.activity = activity
    }
}
