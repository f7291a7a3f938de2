/*
 * Handles the outcome of a uCrop bitmap crop for EditPhotoActivity. Both paths hide the loading
 * view first. Success returns the original big image, the edited file path and a width-to-height
 * ratio as RESULT_OK extras and finishes. Failure shows a retry toast.
 */
package com.zalmetra.mobileshop.biz.community

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.yalantis.ucrop.callback.BitmapCropCallback
import app.util3.ViewUtils

class EditPhotoCropCallback internal constructor(private val activity: EditPhotoActivity) : BitmapCropCallback {

    override fun onBitmapCropped(resultUri: Uri, imageWidth: Int, imageHeight: Int) {
        val binding = this.activity.binding
        binding.loadingView.hide()
        val image = this.activity.diaryImage
        // Without a diaryImage the activity stays open and no result is set.
        if (image != null) {
            val intent = Intent()
            intent.putExtra("origin", image.photo.imgBig)
            val croppedFile = this.activity.editedFile
            intent.putExtra("result", croppedFile?.absolutePath)
            // aspect ratio of the cropped image
            intent.putExtra("ratio", imageWidth.toFloat() / imageHeight)
            this.activity.setResult(Activity.RESULT_OK, intent)
            this.activity.finish()
        }
    }

    override fun onCropFailure(t: Throwable) {
        val binding = this.activity.binding
        binding.loadingView.hide()
        ViewUtils.showBottomToast(this.activity.activity, "编辑失败，请重试")
    }
}
