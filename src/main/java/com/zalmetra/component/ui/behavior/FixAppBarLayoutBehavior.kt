/*
 * Stops a fling once the app bar reaches its fully expanded or fully collapsed offset, by ending
 * the non-touch nested scroll on the scrolling target. Both nested-scroll callbacks first let
 * AppBarLayout.Behavior move the bar, then pass the vertical delta to the shared edge check, so
 * the check sees the offset after this step.
 */
package com.zalmetra.component.ui.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout

class FixAppBarLayoutBehavior : AppBarLayout.Behavior {
    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * 惯性滑动到顶部或底部时停止嵌套滑动
     */
    private fun stopScrollAtEdge(dyUnconsumed: Int, child: AppBarLayout, target: View, type: Int) {
        if (ViewCompat.TYPE_NON_TOUCH == type) {
            val pendingAction = topAndBottomOffset
            // Offset 0 is fully expanded and -totalScrollRange is fully collapsed; e.g. with range
            // 300, a positive dy at offset -300 ends the fling, as does a negative dy at offset 0.
            if ((dyUnconsumed < 0 && pendingAction == 0) || (dyUnconsumed > 0 && pendingAction == -child.totalScrollRange)) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View,
                                dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        stopScrollAtEdge(dyUnconsumed, child, target, type)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        stopScrollAtEdge(dy, child, target, type)
    }
}
