/*
 * Shows an ad image with an optional close button, both bound from one info object. The layout is
 * inflated in the constructor, and the child views are looked up lazily, so the lookups only run
 * after inflation.
 */
package com.zalmetra.mobileshop.biz.cardlist.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.cardlist.ui.CloseableAdClickListener
import com.zalmetra.component.ui.view.NetPagImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.protocol.CloseableAdInfo

/**
 * 可关闭的广告视图
 */
class CloseableAdView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.closeable_ad_view, this)
    }

    private val netImageView: NetPagImageView by lazy {
        findViewById<NetPagImageView>(R.id.netImageView)
    }

    private val closeBtn by lazy {
        findViewById<View>(R.id.closeBtn)
    }

    fun getCloseBtnView(): View {
        return closeBtn
    }

    fun setData(info: CloseableAdInfo?) {
        // A null info leaves the view and its old listeners as they were.
        info ?: return
        // The whole view gets code 0 and the close button gets code 1 below, both with the same
        // info.
        setOnClickListener(CloseableAdClickListener(0, this, info))
        netImageView.setUrls(info.image, info.imagePag)
        if (info.isCloseable) {
            closeBtn.visibility = View.VISIBLE
        } else {
            closeBtn.visibility = View.GONE
        }
        closeBtn.setOnClickListener(CloseableAdClickListener(1, this, info))
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
