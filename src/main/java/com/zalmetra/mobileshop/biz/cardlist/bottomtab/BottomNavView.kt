/*
 * Builds a horizontal row of image tabs from a PageConfig and tracks which one is selected.
 * setNavInfo must run before setSelectedItem: it stores the config and creates one NetImageView
 * per tab, and each image's click calls setSelectedItem with that tab's index. setSelectedItem
 * shows the subtitle image on the selected tab and the title image on the others, then may notify
 * the listener.
 */
package com.zalmetra.mobileshop.biz.cardlist.bottomtab

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import app.util3.ViewUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.zalmetra.component.ui.view.NetImageView
import json.model.MenuItem
import json.model.PageConfig

/**
 * 底部导航栏组件
 */
class BottomNavView constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private lateinit var bottomNavInfo: PageConfig

    /**
     * 底部导航选中项变化的回调
     */
    interface OnTabChangedListener {
        fun onTabSelected(item: MenuItem, index: Int)
    }

    /**
     * 选中项变化时通知的监听器
     */
    private var tab: OnTabChangedListener? = null

    /**
     * 设置当前底部导航的选中项
     */
    fun setSelectedItem(position: Int, notify: Boolean) {
        // Selecting the current index again returns early, so no images reload and the listener is
        // not called.
        if (selectedIndex == position) {
            return
        }
        selectedIndex = position
        for (i in 0 until childCount) {
            // The cast holds only while every child was added by setNavInfo.
            val view = getChildAt(i) as NetImageView
            if (i == selectedIndex) {
                view.setGifUrl(bottomNavInfo.tabs[i].subtitle)
            } else {
                view.setGifUrl(bottomNavInfo.tabs[i].title)
            }
        }
        if (notify) {
            val listener = tab
            if (listener != null) {
                listener.onTabSelected(bottomNavInfo.tabs[selectedIndex], position)
            }
        }
    }

    /**
     * -1 means nothing is selected yet, so the first call with any tab index goes through.
     */
    private var selectedIndex: Int = -1

    val cntSelectedItem: Int
        get() = selectedIndex

    fun setOnTabChangedListener(listener: OnTabChangedListener?) {
        tab = listener
    }

    /**
     * 根据返回的数据绘制导航条
     */
    fun setNavInfo(navInfo: PageConfig) {
        this.bottomNavInfo = navInfo
        // 进行View的更替
        removeAllViews()
        orientation = HORIZONTAL
        // layoutParams must already exist. For example, a screen height of 1920 with 12 columns
        // gives a 160 px bar.
        layoutParams.height = (ViewUtils.getScreenHeight(context) / navInfo.columns).toInt()
        requestLayout()
        for (index in 0 until navInfo.tabs.size) {
            val item = navInfo.tabs[index]
            val image = NetImageView(context, null)
            image.setPlaceHolderImage(ColorDrawable(Color.TRANSPARENT))
            image.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_XY
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
            // Tabs with sort values 1 and 2 split the spare width one third to two thirds.
            lp.weight = item.sort.toFloat()
            image.setGifUrl(item.title)
            image.tag = index
            image.setOnClickListener { setSelectedItem(image.tag as Int, true) }
            addView(image, lp)
        }
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
