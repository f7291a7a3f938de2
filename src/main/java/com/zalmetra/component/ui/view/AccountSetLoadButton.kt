/*
 * Wraps an inflated layout of a text label and two indicator images into a button that switches
 * between a plain state and a loading state. showLoading shows the images, puts in the loading
 * text (or a default string when none is set) and spins the circle image without end. hideLoading
 * stops the spin, hides the images and restores the text last given to setPreText.
 */
package com.zalmetra.component.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ViewAccountLoadingBinding
import text.StringUtils

class AccountSetLoadButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding = ViewAccountLoadingBinding.inflate(LayoutInflater.from(context), this, true)

    private var preText: String? = null

    private var loadAnimation: RotateAnimation? = null
    private var loadText: String? = null

    fun showLoading() {
        binding.ivCircle.visibility = VISIBLE
        binding.ivDot.visibility = VISIBLE
        if (!StringUtils.isEmpty(loadText)) {
            binding.tvContent.text = loadText
        } else {
            binding.tvContent.setText(R.string.common_loading)
        }

        // Each call makes a new one-second rotation about the image's centre, which repeats until
        // hideLoading clears it.
        loadAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        loadAnimation?.duration = 1000
        loadAnimation?.repeatCount = Animation.INFINITE
        binding.ivCircle.startAnimation(loadAnimation)
    }

    fun hideLoading() {
        binding.ivCircle.clearAnimation()
        binding.tvContent.text = preText

        binding.ivCircle.visibility = GONE
        binding.ivDot.visibility = GONE
    }

    fun setLoadText(loadingContent: String) {
        loadText = loadingContent
    }

    fun setPreText(pre: String) {
        preText = pre
        binding.tvContent.text = preText
    }

    fun setStateEnabled(enabled: Boolean) {
        binding.root.isEnabled = enabled
        isEnabled = enabled
    }
}
