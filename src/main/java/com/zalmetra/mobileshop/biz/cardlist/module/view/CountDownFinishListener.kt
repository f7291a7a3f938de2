/*
 * Forwards a countdown view's end event to one of four kinds of target. Each public constructor
 * stores its target with a fixed kind code, and onTimeEnd switches on that code to cast the target
 * back and call its click notify, label hide or list refresh.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import com.zalmetra.component.ui.view.TimeCountDownView
import com.zalmetra.mobileshop.biz.seckill.subpage.SeckillFlashSubFragment

/**
 * 倒计时结束的监听类
 */
class CountDownFinishListener private constructor(private val kind: Int, private val target: Any) :
    TimeCountDownView.OnTimeEndListener {

    /**
     * The casts in onTimeEnd hold only because each public constructor pairs its own parameter
     * type with the matching kind; the private constructor keeps callers from passing any other
     * pairing.
     */
    constructor(target: SeckillActivityTuanModuleView) : this(0, target)

    constructor(target: SeckillAndSaleModuleView) : this(1, target)

    constructor(target: CouponStatusModuleView) : this(2, target)

    constructor(target: SeckillFlashSubFragment) : this(3, target)

    /**
     * kind 3 is handled by the else branch and refreshes the fragment's list.
     */
    override fun onTimeEnd() {
        when (kind) {
            0 -> (target as SeckillActivityTuanModuleView).notifyModuleClick()
            1 -> (target as SeckillAndSaleModuleView).notifyModuleClick()
            2 -> CouponStatusModuleView.hideValidLabel(target as CouponStatusModuleView)
            else -> (target as SeckillFlashSubFragment).onRefresh()
        }
    }

}
