/*
 * Shows a looping pair of countdown items whose remaining time comes from each Long item, and
 * reports the end of either item's countdown to one listener. The switcher base supplies itemViewA
 * and itemViewB. init hooks each item's count_down_view end callback to onItemAEnd or onItemBEnd.
 * Each of these looks up that item's countdown view and passes it to onCountdownEndListener, so
 * the listener can tell which item ended.
 */
package com.zalmetra.mobileshop.biz.seckill.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zalmetra.component.ui.view.TimeCountDownView
import com.zalmetra.component.ui.view.TimeCountDownViewV2
import com.zalmetra.component.ui.view.WDAnimatorViewSwitcher
import com.zalmetra.mobileshop.R

class SeckillOnSaleCardCountdownLoopView(context: Context, attrs: AttributeSet?) :
    WDAnimatorViewSwitcher<Long>(context, attrs) {

    interface OnCountdownEndListener {
        fun onCountdownEnd(t: TimeCountDownView)
    }

    /**
     * Set by the host. While it is null, countdown ends are silently dropped.
     */
    var onCountdownEndListener: OnCountdownEndListener? = null

    init {
        itemViewA.findViewById<TimeCountDownViewV2>(R.id.count_down_view).apply {
            setTimeEndListsner {
                this@SeckillOnSaleCardCountdownLoopView.onItemAEnd()
            }
        }

        itemViewB.findViewById<TimeCountDownViewV2>(R.id.count_down_view).apply {
            setTimeEndListsner {
                this@SeckillOnSaleCardCountdownLoopView.onItemBEnd()
            }
        }
    }

    private fun onItemAEnd() {
        val countdownView = itemViewA.findViewById<TimeCountDownView>(R.id.count_down_view)
        onCountdownEndListener?.onCountdownEnd(countdownView)
    }

    private fun onItemBEnd() {
        val countdownView = itemViewB.findViewById<TimeCountDownView>(R.id.count_down_view)
        onCountdownEndListener?.onCountdownEnd(countdownView)
    }

    override fun getLoopItemLayoutID(): Int {
        return R.layout.seckill_and_on_sale_countdown_loop_view
    }

    /**
     * The Long item is passed unchanged to setLeftTime on the item's countdown view, which
     * restarts that view's count from this value.
     */
    override fun bindItem(data: Long, itemView: View, index: Int) {
        val countdownView = itemView.findViewById<TimeCountDownView>(R.id.count_down_view)
        countdownView.setLeftTime(data)
    }

    /**
     * Static entry points that let callers outside the class trigger an item's end handling on a
     * given view, exactly as if its countdown had finished.
     */
    companion object {
        /** The items' countdown ends in the form CountdownFinishListener calls. */
        @JvmStatic
        fun onItemAEnd(view: SeckillOnSaleCardCountdownLoopView) = view.onItemAEnd()

        @JvmStatic
        fun onItemBEnd(view: SeckillOnSaleCardCountdownLoopView) = view.onItemBEnd()
    }
}
