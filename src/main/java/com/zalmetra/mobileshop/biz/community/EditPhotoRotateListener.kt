/*
 * Keeps the crop image in step with the wheel, showing its whole-degree angle and rotating the
 * image to match.
 */
package com.zalmetra.mobileshop.biz.community

import com.github.shchurov.horizontalwheelview.HorizontalWheelView
import com.zalmetra.mobileshop.R

class EditPhotoRotateListener internal constructor(private val activity: EditPhotoActivity) : HorizontalWheelView.Listener() {

    override fun onRotationChanged(radians: Double) {
        val binding = this.activity.binding
        val angle = binding.wheelView.degreesAngle.toInt()
        binding.rotateDegreeText.text = this.activity.getString(R.string.community_rotate_degree, angle)
        val imageView = binding.cropView.cropImageView
        // postRotate adds to the current rotation, so only the difference is posted. For example,
        // going from 10° to 25° posts 15.
        imageView.postRotate((angle - imageView.currentAngle).toFloat())
        // Refits the rotated image so it covers the crop bounds again.
        imageView.setImageToWrapCropBounds()
    }
}
