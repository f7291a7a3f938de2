/*
 * Binds a diary detail cell by handing the diary's imageGoods to its
 * DiaryFocusItemGoodsHorListView child, which is looked up by id on every bind.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.protocol.Diary

class DiaryGoodsItemView(context: Context, attrs: AttributeSet) : DiaryDetailCell(context, attrs) {
    override fun bind(diary: Diary) {
        val listView = findViewById<DiaryFocusItemGoodsHorListView>(R.id.goodsListView)
        val goodsList = diary.imageGoods
        listView.setData(goodsList)
    }
}
