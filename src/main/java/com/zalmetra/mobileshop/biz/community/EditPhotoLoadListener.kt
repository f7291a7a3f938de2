/*
 * Reacts to image loading in the uCrop TransformImageView for EditPhotoActivity. On success it
 * makes the loading view's progress color black before hiding it. On failure it hides the view and
 * asks the user to leave and retry. Rotate and scale updates are ignored.
 */
package com.zalmetra.mobileshop.biz.community

import android.graphics.Color
import com.yalantis.ucrop.view.TransformImageView
import app.util3.ViewUtils

class EditPhotoLoadListener internal constructor(private val activity: EditPhotoActivity) : TransformImageView.TransformImageListener {

    override fun onLoadComplete() {
        val binding = this.activity.binding
        binding.loadingView.setProgressViewColor(Color.BLACK)
        binding.loadingView.hide()
    }

    override fun onLoadFailure(e: Exception) {
        val binding = this.activity.binding
        binding.loadingView.hide()
        ViewUtils.showBottomToast(this.activity.activity, "加载失败，请退出此页面重试")
    }

    override fun onRotate(currentAngle: Float) {
    }

    override fun onScale(currentScale: Float) {
    }
}
