/*
 * Opens the detail screen for a tapped diary in the list, passing its postId as "diary_id".
 */
package com.zalmetra.mobileshop.biz.community

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.grid.ClickableAdapter

/**
 * The position is used directly as an index into activity.diaries.
 */
class DiaryListItemClickListener(
    private val activity: DiaryListActivity
) : ClickableAdapter.OnItemActionListener {
    /**
     * The row argument is ignored and only position is used.
     */
    override fun onItemAction(view: View, row: Int, position: Int) {
        // TextUtils.isEmpty is true for both null and "", so an entry without a postId is simply
        // not opened.
        if (!TextUtils.isEmpty(activity.diaries[position].postId)) {
            val context: Context = activity.context
            val intent = Intent(context, DiaryDetailActivity::class.java)
            intent.putExtra("diary_id", activity.diaries[position].postId)
            context.startActivity(intent)
        }
    }
}
