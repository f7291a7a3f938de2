/*
 * Looks up child views of a MultiSpotView as a no-argument function. Kind 0 returns the horizontal
 * RecyclerView, kind 1 the indicator container, and any other kind the indicator line.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalmetra.mobileshop.R
import kotlin.jvm.internal.Lambda

/**
 * MultiSpotView 中子视图的查找
 */
internal class MultiSpotViewLambda(private val view: MultiSpotView, private val kind: Int) :
    Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any =

        when (kind) {
            0 -> view.findViewById<RecyclerView>(R.id.horRecyclerView)
            1 -> findIndicatorView()
            else -> findIndicatorView()
        }


    /**
     * invoke never reaches this with kind 0. Called directly with kind 0, it returns the indicator
     * line.
     */
    fun findIndicatorView(): View {
        return when (kind) {
            1 -> view.findViewById(R.id.indicate_container)
            else -> view.findViewById(R.id.indicate_line)
        }
    }
}
