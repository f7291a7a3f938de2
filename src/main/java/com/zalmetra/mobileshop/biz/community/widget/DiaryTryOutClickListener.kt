/*
 * Forwards a click either to DiaryTryOutView's link handler or to the add callback of an
 * ImageSelectRecyclerView; the constructor used decides which.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.view.View

class DiaryTryOutClickListener private constructor(val kind: Int, val target: Any): View.OnClickListener {

    constructor(target: DiaryTryOutView) : this(0, target)

    constructor(target: ImageSelectRecyclerView) : this(1, target)

    override fun onClick(view: View?) {
        when (kind) {
            // Only kind 0 uses the clicked view; for the other kind, nothing happens when listener
            // is null.
            0 -> DiaryTryOutView.onLinkClick(target as DiaryTryOutView, view!!)
            else -> (target as ImageSelectRecyclerView).listener?.onAddClick()
        }
    }
}
