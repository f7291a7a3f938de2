/*
 * Shows a countdown for how much activity time a goods item has left, and stays hidden unless that
 * time is in range. The view starts out GONE after inflation. setData stores the goods, makes the
 * view visible, and then hides it again unless actLeftTime is above zero and no more than 3600 *
 * 72. setTitleColor only changes the title text and does not depend on setData.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalmetra.component.ui.view.TimeCountDownView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods

class GoodsDetailActivityTimerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var goods: Goods? = null

    init {
        View.inflate(context, R.layout.goods_detail_activity_timer, this)
        // Hidden from the start, so the view takes no layout space until setData decides the
        // countdown should show.
        visibility = View.GONE
    }

    fun setData(goods: Goods) {
        this.goods = goods
        visibility = View.VISIBLE
        this.goods!!.let {
            val actLeftTime = it.actLeftTime
            // The limit is 3600 * 72 = 259200, so 259201 hides the view while 259200 is passed to
            // the timer.
            if (actLeftTime > 3600 * 72) {
                visibility = View.GONE
                return
            }
            // A left time of zero or less hides the view instead of starting the countdown.
            if (actLeftTime > 0) {
                findViewById<TimeCountDownView>(R.id.timer).setLeftTime(actLeftTime)
            } else {
                visibility = View.GONE
            }
        }

    }

    fun setTitleColor(color: Int) {
        findViewById<TextView>(R.id.timer_title).setTextColor(color)
    }
}
