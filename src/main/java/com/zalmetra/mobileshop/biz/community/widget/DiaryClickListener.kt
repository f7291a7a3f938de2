/*
 * Routes a click on a diary cell to the cell's listener, picking the callback by the mode given at
 * construction; when the cell has no listener, nothing happens.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.view.View
import com.zalmetra.mobileshop.biz.community.protocol.Diary

class DiaryClickListener(internal val cell: DiaryCommentItemView, private val diary: Diary, private val mode: Int) : View.OnClickListener {
    /**
     * This constructor fixes the mode at 1.
     */
    constructor(diary: Diary, cell: DiaryCommentItemView) : this(cell, diary, 1)

    override fun onClick(view: View) {
        when (mode) {
            0 -> cell.mListener?.onShareClick(diary)
            // Mode 1 depends on the diary: a comment count of 3 calls onCollectClick, while 0
            // calls onLikeClick. Modes outside 0 to 3 act like mode 2.
            1 -> when {
                diary.commentCount > 0 -> cell.mListener?.onCollectClick(diary)
                else -> cell.mListener?.onLikeClick(diary)
            }
            2 -> cell.mListener?.onLikeClick(diary)
            3 -> cell.mListener?.onCollectClick(diary)
            else -> cell.mListener?.onLikeClick(diary)
        }
    }
}
