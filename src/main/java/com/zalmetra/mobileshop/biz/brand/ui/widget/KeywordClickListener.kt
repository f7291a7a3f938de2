/*
 * Passes the first and second values of a tapped row, read from the list at tap time, to the
 * list's listener if one is set.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget

import android.view.View

/**
 * 类目关键词点击事件监听器
 */
class KeywordClickListener(val list: HorizontalImageKeywordListView, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        list.onItemClickListener?.onItemClick(list.getCategoryList()[position].first, list.getCategoryList()[position].second)
    }
}
