/*
 * Shows either a PAG animation from a local path or a network image from a URL, either one filling
 * the frame. setMedia picks which child to attach by whether the path is non-empty, and creates
 * each child only the first time it is needed. The visibility overrides then keep the attached
 * child's visibility and playback in step with the frame's own visibility.
 */
package com.zalmetra.component.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import org.libpag.PAGImageView
import text.StringUtils

/**
 * Description : 简单通用的十片预览。　可兼容网络图和正序的十秒十片
 */
open class PagImageView : RatioFrameLayout {
    /**
     * Used to create the child views in setMedia; it is assigned only when a constructor receives
     * non-null attrs.
     */
    private var context: Context? = null
    private var gifUrl: String? = null                  // 网络图url
    private var path: String? = null                    // 动态十片的路径
    var mPagImageView: PAGImageView? = null
    var mImageView: NetImageView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) this.context = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (attrs != null) this.context = context
    }

    /**
     * Selected with a path set: the image view is hidden and the PAG view is shown and played.
     * Selected without a path: only the image view is shown. Not selected: both are hidden with
     * INVISIBLE, so their layout space is kept.
     */
    private fun setSelect(select: Boolean) {
        if (select) {
            if (StringUtils.isNotEmpty(path)) {
                mImageView?.visibility = View.INVISIBLE
                mPagImageView?.apply {
                    visibility = View.VISIBLE
                    play()
                }
            } else {
                mPagImageView?.visibility = View.INVISIBLE
                mImageView?.visibility = View.VISIBLE
            }
        } else {
            mPagImageView?.visibility = View.INVISIBLE
            mImageView?.visibility = View.INVISIBLE
        }
    }

    fun setMedia(uri: String?, pagPath: String?) {
        // Clears the previous child, so only the view for the current media type stays attached.
        removeAllViews()
        gifUrl = uri
        path = pagPath
        // The choice rests only on pagPath: a non-empty path wins even when a URL is also given.
        if (StringUtils.isNotEmpty(pagPath)) {
            if (mPagImageView == null) {
                mPagImageView = PAGImageView(context)
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                mPagImageView?.layoutParams = params
            }
            mPagImageView?.setRepeatCount(-1)
            mPagImageView?.setPath(path)
            addView(mPagImageView)
        } else {
            if (mImageView == null) {
                mImageView = NetImageView(context, null)
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                mImageView?.apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    layoutParams = params
                }
            }
            mImageView?.setGifUrl(gifUrl)
            addView(mImageView)
        }
    }

    /**
     * The Int overload below already calls setSelect, so setSelect runs twice with the same value
     * here.
     */
    fun setVisibility(visible: Boolean) {
        setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
        setSelect(visible)
    }

    /**
     * Any caller that changes the frame's visibility also starts or hides the media through
     * setSelect.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        setSelect(visibility == View.VISIBLE)
    }
}
