package com.zalmetra.mobileshop.biz.account.session.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.app.Activity
import com.zalmetra.mobileshop.R

/**
 * Head row of the half-panel login: one back/close button (id top_back) at the start. By default
 * a tap finishes the hosting activity; setOnTopBackClickListener replaces that.
 */
class HalfPanelLoginTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val backView: ImageView = ImageView(context)

    init {
        val size = (44 * resources.displayMetrics.density).toInt()
        val pad = (12 * resources.displayMetrics.density).toInt()
        backView.id = R.id.top_back
        backView.setPadding(pad, pad, pad, pad)
        backView.setImageResource(R.drawable.ic_close)
        addView(backView, LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
        backView.setOnClickListener { (context as? Activity)?.finish() }
    }

    fun setOnTopBackClickListener(listener: View.OnClickListener?) {
        backView.setOnClickListener(listener)
    }
}
